package com.uc.browser;

import android.view.KeyEvent;
import android.view.View;

import unnamed.StringUtil;

final class EnterKeyListener2
  implements View.OnKeyListener
{
  private AddressSearchDialog panel;

  EnterKeyListener2(AddressSearchDialog paramAddressSearchDialog)
  {
    this.panel = paramAddressSearchDialog;
  }

  @Override
  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    // 23 = DPAD_CENTER, 66 = ENTER: submitted once, on the key going down; the field gets
    // neither event, as its own editor action would submit it again.
    if (((paramInt == 23) || (paramInt == 66)) && paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN)
    {
      if (StringUtil.hasText(this.panel.addressEditText.getText().toString()))
      {
        this.panel.submitInput(this.panel.addressEditText.getText().toString());
        AddressSearchDialog.logSubmit(this.panel);
      }
      else
        BrowserActions.resetState();
    }
    return (paramInt == 23) || (paramInt == 66);
  }
}
