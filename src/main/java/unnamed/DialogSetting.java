package unnamed;

import android.content.Context;

import com.uc.browser.BrowserController;
import com.uc.setting.SettingItem;
import com.uc.setting.SettingListController;

/**
 * The settings row for the night-mode screen brightness. A tap opens the hub's brightness slider.
 */
public final class DialogSetting extends SettingItem {
   private Context context;

   public DialogSetting(Context context) {
      super(ThemeManager.getInstance().getString(465), null);
      this.context = context;
   }

   @Override
   public final void setActionListener(SettingListController controller) {
      if (BrowserController.getInstance() != null)
         BrowserController.getInstance().showBrightnessDialog(context, getTitle());
   }
}
