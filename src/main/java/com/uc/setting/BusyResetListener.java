package com.uc.setting;

import unnamed.ViewAnimationListener;

/**
 * Clears the owner's animating flag once the show animation has ended.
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
    this.owner.animating = false;
  }
}
