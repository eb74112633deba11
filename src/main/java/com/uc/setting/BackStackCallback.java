package com.uc.setting;

import unnamed.ViewAnimationListener;
import unnamed.Settings3;

final class BackStackCallback
  implements ViewAnimationListener
{
  private SettingsPanel owner;

  BackStackCallback(SettingsPanel paramSettingsPanel)
  {
    this.owner = paramSettingsPanel;
  }

  /**
   * Destroys the current page, then either restores the previous page or, with an empty stack,
   * closes the settings. animating is cleared on both paths.
   */
  @Override
  public final void call()
  {
    this.owner.currentView.destroy();
    if (!this.owner.viewStack.isEmpty())
    {
      this.owner.currentView = ((SettingScreenPageView)this.owner.viewStack.pop());
      if ((this.owner.currentView.getSettingGroup() != null) && (this.owner.currentView.getSettingGroup().getGroupId() == 573))
      {
        // Child 1 of this group must be a SettingGroup, or the cast throws.
        this.owner.downloadDirGroup = ((SettingGroup)this.owner.currentView.getSettingGroup().getChild(1));
        this.owner.refreshDirTitles();
      }
      Settings3.getInstance().notifyChanged();
    }
    else
    {
      this.owner.currentView = null;
      Settings3.getInstance().notifyChanged();
      Settings3.getInstance().close();
    }
    this.owner.animating = false;
  }
}
