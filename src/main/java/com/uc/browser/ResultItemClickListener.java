/*
 * Handles a tap on one entry in a search engine's sub-list. The tap makes that engine category
 * current in the dialog and in SearchManager, selects the tapped entry and hides the engine list.
 * It then sets the entry's bitmap as the tinted engine icon and resubmits the typed text when
 * keyboard suppression is on. Nothing happens until the dialog has a default engine.
 */
package com.uc.browser;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;

import unnamed.SearchCategory;
import unnamed.SearchManager;
import unnamed.StatCollector;
import unnamed.UrlItem;

final class ResultItemClickListener
  implements View.OnClickListener
{
  private AddressSearchDialog panel;
  private ArrayList results;
  /**
   * Entry views; a clicked view's index here picks the same index in results, so both lists must
   * keep the same order.
   */
  private ArrayList items;
  /**
   * Index of this category in the dialog's searchEngines list and in SearchManager.
   */
  private int position;

  ResultItemClickListener(AddressSearchDialog paramAddressSearchDialog, ArrayList paramArrayList1, int paramInt, ArrayList paramArrayList2)
  {
    this.panel = paramAddressSearchDialog;
    this.items = paramArrayList1;
    this.position = paramInt;
    this.results = paramArrayList2;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (this.panel.defaultSearchEngine != null)
    {
      // A view not in the list gives -1 and the click is ignored.
      int i = this.items.indexOf(paramView);
      if (i != -1)
      {
        this.panel.defaultSearchEngine = ((SearchCategory)this.panel.searchEngines.get(this.position));
        SearchManager.getInstance().setCurrentIndex(this.position);
        this.panel.defaultSearchEngine.setSelectedIndex(i);
        AddressSearchDialog.hideEngineList(this.panel);
        // The new icon comes from the chosen entry's bitmap and is tinted for night mode before it
        // is shown.
        this.panel.engineDrawable = new BitmapDrawable(((UrlItem)this.results.get(i)).getUrlBitmap());
        Drawable localDrawable = this.panel.tintEngineIcon(ActivityBrowser.isNightModeOn());
        this.panel.engineIcon.setImageDrawable(localDrawable);
        if (this.panel.getKeyboardSuppressed())
          this.panel.submitInput(this.panel.addressEditText.getText().toString());
        StatCollector.addEvent("f09");
        // The event name joins the engine name and the entry title, such as
        // "f09_<engine>_<title>".
        StatCollector.addEvent("f09_" + this.panel.defaultSearchEngine.getName() + "_" + ((UrlItem)this.results.get(i)).getUrlTitle());
      }
    }
  }
}
