/*
 * Keeps the address dialog in step with the typed text. After each change it hides the engine list
 * and refreshes suggestions from the trimmed text. It then shows a fixed icon and disables the
 * engine picker for addresses and command prefixes, or shows the tinted engine icon and enables
 * the picker for search text. During a change it resets or keeps the shared input source, switches
 * hints and shows or hides the clear button.
 */
package com.uc.browser;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import unnamed.AppState;
import unnamed.ThemeManager;

final class SearchTextWatcher
  implements TextWatcher
{
  private AddressSearchDialog panel;

  SearchTextWatcher(AddressSearchDialog paramAddressSearchDialog)
  {
    this.panel = paramAddressSearchDialog;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    this.panel.engineScrollView.setVisibility(View.GONE);
    String str = paramEditable.toString().trim();
    this.panel.updateSuggestions(str);
    // Store addresses, local pages, web addresses and text starting with "t:", "ext:" or the
    // command URL prefix count as addresses to load, not searches.
    if ((com.google.android.gcm.AppUtils.isStoreAddress(str)) || (com.google.android.gcm.AppUtils.isLocalPage(str)) || (str.startsWith("t:")) || (str.startsWith("ext:")) || (str.startsWith("http://command/command=")) || (com.google.android.gcm.AppUtils.isWebAddress(str)))
    {
      this.panel.engineIcon.setImageDrawable(ThemeManager.getInstance().getDrawable(10011));
      this.panel.engineIconLayout.setEnabled(false);
    }
    else
    {
      this.panel.engineIcon.setImageDrawable(this.panel.tintEngineIcon(ActivityBrowser.isNightModeOn()));
      this.panel.engineIconLayout.setEnabled(true);
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // Three cases follow: the field became empty, all of its text arrived in one change, or an
    // ordinary edit.
    if (this.panel.addressEditText.getText().length() == 0)
    {
      AppState.inputSource = 5;
      AppState.itemPosition = -1;
      AddressSearchDialog.markEdited(this.panel);
      this.panel.addressIconDrawable.setOffText(this.panel.defaultHint);
      this.panel.addressEditText.setTextColor(ThemeManager.getInstance().getColor(45));
      AddressSearchDialog.setClearButtonVisible(false, this.panel.clearButton);
    }
    else if (this.panel.addressEditText.getText().length() == paramInt3)
    {
      // Input source and item position are kept only when the text equals the stored, non-empty
      // query; otherwise they are reset as for typed input.
      if ((this.panel.addressEditText.getText() == null) || (com.uc.util.StringSplitter.isEmpty(this.panel.query)) || (!this.panel.query.equals(this.panel.addressEditText.getText().toString())))
      {
        AppState.inputSource = 5;
        AppState.itemPosition = -1;
      }
      // Text equal to the initial query while submitting is off keeps the default hint and is not
      // marked as edited.
      if ((!this.panel.submitEnabled) && (this.panel.addressEditText.getText().toString().equals(this.panel.initialQuery)))
      {
        this.panel.addressIconDrawable.setOffText(this.panel.defaultHint);
      }
      else
      {
        this.panel.addressIconDrawable.setOffText(this.panel.secondaryHint);
        AddressSearchDialog.markEdited(this.panel);
      }
      this.panel.suggestionListView.setNextFocusUpId(this.panel.addressEditText.getId());
      AddressSearchDialog.setClearButtonVisible(true, this.panel.clearButton);
    }
    else if ((paramInt2 > 0) || (paramInt3 > 0))
    {
      this.panel.addressIconDrawable.setOffText(this.panel.secondaryHint);
      AddressSearchDialog.markEdited(this.panel);
    }
  }
}
