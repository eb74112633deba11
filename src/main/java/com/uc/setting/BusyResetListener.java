package com.uc.setting;

import unnamed.ViewAnimationListener;

/**
 * Clears the owner's busy flag once the show animation has ended.
 */
final class BusyResetListener
  implements ViewAnimationListener
{
  private SettingsPanel owner;

  BusyResetListener(SettingsPanel paramSettingsPanel)
  {
    this.owner = paramSettingsPanel;
  }

  @Override
  public final void call()
  {
    this.owner.busy = false;
  }
}
