package com.uc.setting;

import unnamed.ResetCallback;

/**
 * Clears the owner's busy flag once the reset callback fires.
 */
final class BusyResetListener
  implements ResetCallback
{
  private SettingsPanel owner;

  BusyResetListener(SettingsPanel paramSettingsPanel)
  {
    this.owner = paramSettingsPanel;
  }

  @Override
  public final void onReset()
  {
    this.owner.busy = false;
  }
}
