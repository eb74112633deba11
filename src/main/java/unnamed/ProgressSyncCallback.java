/*
 * Reacts to value notifications: message -1 is ignored, message 0 updates the shared CacheBase
 * base and extra values from the reported parameter when enabled, and any other message id is
 * reported on two stat channels.
 */
package unnamed;

class ProgressSyncCallback implements ValueListener {
   private long baseValue;
   private long limit;
   private boolean enabled;

   public ProgressSyncCallback(long baseValue, long limit, boolean enabled) {
      this.baseValue = baseValue;
      this.limit = limit;
      this.enabled = enabled;
   }

   @Override
   public void onValueChanged(int msgId, int param, float progress, Object extra) {
      if(msgId != -1) {
         if(msgId == 0) {
            if(this.enabled) {
               long diff;
               // Above baseValue, the excess goes through SizeLimits.adjust and is added to limit,
               // and extra is cleared; baseValue 100 and param 150 give base adjust(50) plus
               // limit.
               if(param > baseValue) {
                  diff = (long)param - this.baseValue;
                  CacheBase.getInstance().setExtra(0L);
                  long converted = SizeLimits.adjust(diff);
                  CacheBase.getInstance().setBase(converted + this.limit);
               } else {
                  // At or below baseValue the shortfall goes to extra and base is reset to limit;
                  // param 80 with baseValue 100 stores extra 20, and param equal to baseValue
                  // stores 0.
                  diff = this.baseValue - (long)param;
                  // the shortfall is capped at the allowed maximum
                  if(diff > SizeLimits.getMax()) {
                     diff = SizeLimits.getMax();
                  }

                  CacheBase.getInstance().setExtra(diff);
                  CacheBase.getInstance().setBase(this.limit);
               }
            }
         } else {
            // The same failing message id is sent on both channels.
            PlayerConfig.report("system", (new StatBuilder()).putString("sv_upfail", String.valueOf(msgId)));
            PlayerConfig.report("forced", (new StatBuilder()).putString("svf_upfail", String.valueOf(msgId)));
         }
      }

   }
}
