package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.SeekBar;

import com.uc.browser.ActivityBrowser;
import com.uc.setting.SettingItem;
import com.uc.setting.SettingListController;

/**
 * The settings row for the night-mode screen brightness. A tap opens a slider; each move stores
 * the brightness (25 to 255) and applies it to the screen at once.
 */
public final class DialogSetting extends SettingItem {
   private Context context;

   public DialogSetting(Context context) {
      super(ThemeManager.getInstance().getString(465), null);
      this.context = context;
   }

   @Override
   public final void setActionListener(SettingListController controller) {
      SeekBar slider = new SeekBar(context);
      slider.setMax(230);
      slider.setProgress(Math.max(0, Settings3.getSettings().getBrightness() - 25));
      slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            Settings3.getSettings().setBrightness(progress + 25);
            ActivityBrowser.computeDensity((Activity) context);
         }

         public void onStartTrackingTouch(SeekBar bar) {
         }

         public void onStopTrackingTouch(SeekBar bar) {
         }
      });
      new AlertDialog.Builder(context).setTitle(getTitle()).setView(slider).setPositiveButton(ThemeManager.getInstance().getString(20), null).show();
   }
}
