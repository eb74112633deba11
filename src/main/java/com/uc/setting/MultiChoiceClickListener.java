/*
 * Button handler for a multi-choice dialog. It passes the array of checked flags it was built with
 * to the owning panel's applyClearSelection, records a statistic sample and then dismisses the
 * dialog that was clicked.
 */
package com.uc.setting;

import android.content.DialogInterface;

import unnamed.StatCollector;

final class MultiChoiceClickListener
  implements DialogInterface.OnClickListener
{
  private boolean[] checkedItems;
  private SettingsPanel owner;

  MultiChoiceClickListener(SettingsPanel paramSettingsPanel, boolean[] paramArrayOfBoolean)
  {
    this.owner = paramSettingsPanel;
    this.checkedItems = paramArrayOfBoolean;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    boolean[] arrayOfBoolean = this.checkedItems;
    this.owner.applyClearSelection(arrayOfBoolean);
    StatCollector.recordSample("s139");
    paramDialogInterface.dismiss();
  }
}
