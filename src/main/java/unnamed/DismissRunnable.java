/*
 * Auto-dismisses the shown popup when its timed delay ends, then runs two of onReady's per-id
 * follow-ups, a follow-up message for one id and an upgrade counter increment for another, and
 * finally clears current.
 */
package unnamed;

import com.uc.platform.PlatformPrefs;

final class DismissRunnable implements Runnable {

    @Override
    public final void run() {
        owner.handler.removeCallbacks(this);
        owner.dismiss();
        if(owner.current.id == IdAllocator.followUpPopup) {
            MessageBus.send(MessageIds.popupFollowUp);
        } else
        if(owner.current.id == IdAllocator.upgradePopup) {
            PlatformPrefs.setUpgradeInstallTime(1 + PlatformPrefs.getUpgradeInstallTime());
        }
        owner.current = null;
    }

    private PopupManager owner;

    DismissRunnable(PopupManager popupmanager) {
        owner = popupmanager;
    }
}
