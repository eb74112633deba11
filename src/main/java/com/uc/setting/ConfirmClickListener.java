/*
 * Handles the confirming button of a dialog. It dismisses the dialog, marks the stored switch item
 * as checked and asks the owning panel to switch the download directory to the stored position. It
 * then records a usage statistic.
 */
package com.uc.setting;

import android.content.DialogInterface;

import unnamed.CustomDialog;
import unnamed.StatCollector;

final class ConfirmClickListener
  implements DialogInterface.OnClickListener
{
  private CustomDialog dialog;
  private SettingSwitchItem item;
  private SettingsPanel owner;
  private int position;

  ConfirmClickListener(SettingsPanel paramSettingsPanel, CustomDialog paramCustomDialog, SettingSwitchItem paramSettingSwitchItem, int paramInt)
  {
    this.owner = paramSettingsPanel;
    this.dialog = paramCustomDialog;
    this.item = paramSettingSwitchItem;
    this.position = paramInt;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.dialog.dismiss();
    this.item.setChecked(true);
    this.owner.switchDownloadDir(this.position);
    StatCollector.recordSample("w02");
  }
}
