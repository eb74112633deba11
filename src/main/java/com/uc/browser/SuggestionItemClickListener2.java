/*
 * Submits a tapped suggestion row. It records the row position and the list origin in AppState,
 * then maps the item type to an input-source code and a statistics event. Finally it stores the
 * item and its type on the dialog and submits the item's address.
 */
package com.uc.browser;

import android.view.View;
import android.widget.AdapterView;

import unnamed.AppState;
import unnamed.StatCollector;
import unnamed.UrlItem;

final class SuggestionItemClickListener2
  implements AdapterView.OnItemClickListener
{
  private AddressSearchDialog panel;

  SuggestionItemClickListener2(AddressSearchDialog paramAddressSearchDialog)
  {
    this.panel = paramAddressSearchDialog;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    AppState.itemPosition = paramInt;
    UrlItem localUrlItem = (UrlItem)this.panel.suggestionAdapter.getItem(paramInt);
    AppState.fromList = 1;
    // Types not listed, such as 6, leave inputSource as it was and log no per-type event; type 3,
    // for example, gives inputSource 4 and event "f06".
    switch (localUrlItem.getType())
    {
    case 1:
      AppState.inputSource = 3;
      StatCollector.addEvent("f14");
      break;
    case 2:
      AppState.inputSource = 6;
      StatCollector.addEvent("f17");
      break;
    case 3:
      AppState.inputSource = 4;
      StatCollector.addEvent("f06");
      break;
    case 4:
      AppState.inputSource = 2;
      StatCollector.addEvent("f07");
      break;
    case 5:
      AppState.inputSource = 9;
      StatCollector.addEvent("f12");
      break;
    case 7:
      AppState.inputSource = 8;
      StatCollector.addEvent("f05");
      break;
    case 101:
      AppState.inputSource = 10;
      StatCollector.addEvent("f16");
      break;
    case 12:
      AppState.inputSource = 7;
      StatCollector.addEvent("f11");
      break;
    case 8:
      AppState.inputSource = 5;
      StatCollector.addEvent("f15");
      break;
    default:
      break;
    }
    // The item is read again through the AdapterView at the same position, and the stored item and
    // type come from this second read.
    UrlItem localUrlItem2 = (UrlItem)paramAdapterView.getItemAtPosition(paramInt);
    this.panel.matchedItem = localUrlItem2;
    this.panel.sourceType = localUrlItem2.getType();
    this.panel.pending = false;
    this.panel.submitInput(localUrlItem2.getUrlAddress());
    // Logged on every tap, after any per-type event.
    StatCollector.addEvent("f_07");
  }
}
