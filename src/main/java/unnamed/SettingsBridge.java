/*
 * Adapts a MapCallback to the JokeNextClickListener interface, passing key lookups to resolveKey
 * and value maps to putBodyData unchanged.
 */
package unnamed;

import java.util.HashMap;

final class SettingsBridge implements JokeNextClickListener {
   private MapCallback settings;

   SettingsBridge(MapCallback callback) {
      this.settings = callback;
   }

   @Override
   public final String getValue(String key) {
      return this.settings.resolveKey(key);
   }

   @Override
   public final void setValues(HashMap values) {
      MapCallback callback = this.settings;
      callback.putBodyData(values);
   }
}
