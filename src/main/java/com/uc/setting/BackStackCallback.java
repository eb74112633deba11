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
   * closes the settings. busy is cleared on both paths.
   */
  @Override
  public final void call()
  {
    this.owner.currentPage.destroy();
    if (!this.owner.pageStack.isEmpty())
    {
      this.owner.currentPage = ((SettingScreenPageView)this.owner.pageStack.pop());
      if ((this.owner.currentPage.getSettingGroup() != null) && (this.owner.currentPage.getSettingGroup().getGroupId() == 573))
      {
        // Child 1 of this group must be a SettingGroup, or the cast throws.
        this.owner.currentGroup = ((SettingGroup)this.owner.currentPage.getSettingGroup().getChild(1));
        this.owner.refreshGroup();
      }
      Settings3.getInstance().notifyChanged();
    }
    else
    {
      this.owner.currentPage = null;
      Settings3.getInstance().notifyChanged();
      Settings3.getInstance().close();
    }
    this.owner.busy = false;
  }
}
