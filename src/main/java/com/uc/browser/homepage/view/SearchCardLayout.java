/*
 * A search box card. It inflates a layout with an editor and a button, shows the item's title as
 * the hint, and hands clicks and focus changes to SearchClickListener and SearchFocusListener,
 * which read and change the package-visible editor.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.browser1042.handler400.R;

import unnamed.CardItem;
import unnamed.ThemeManager;

public final class SearchCardLayout extends HomeItemView
{
    EditText searchEditor;
    private RelativeLayout root;
    private ImageView searchButton;

    public SearchCardLayout(Context context, CardItem carditem)
    {
        super(context, carditem);
        searchButton = null;
        searchEditor = null;
        root = null;
        // Views are looked up inside the freshly inflated root, so every card gets its own editor
        // and button.
        root = (RelativeLayout)LayoutInflater.from(this.context).inflate(R.layout.card_search, null);
        searchButton = (ImageView)root.findViewById(R.id.searchbtn);
        searchButton.setOnClickListener(new SearchClickListener(this));
        searchEditor = (EditText)root.findViewById(R.id.searcheditor);
        searchEditor.setHint(item.getTitle());
        // The cursor stays hidden until the editor gains focus.
        searchEditor.setCursorVisible(false);
        searchEditor.setOnFocusChangeListener(new SearchFocusListener(this));
        refresh();
    }

    @Override
    public final void refresh()
    {
        // Colors and drawables are fetched from the theme on each call, so calling this again
        // restyles the button and editor after a theme change.
        ImageView imageview = searchButton;
        ThemeManager.getInstance();
        imageview.setBackgroundColor(ThemeManager.getColor(108));
        searchButton.setImageDrawable(ThemeManager.getInstance().getDrawable(10021));
        EditText edittext = searchEditor;
        ThemeManager.getInstance();
        edittext.setTextColor(ThemeManager.getColor(104));
        EditText edittext1 = searchEditor;
        ThemeManager.getInstance();
        edittext1.setHintTextColor(ThemeManager.getColor(109));
        searchEditor.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10045));
    }

    @Override
    public final void bindData()
    {
        // Fills the editor with the item title as real text, whereas the constructor only sets it
        // as the hint.
        searchEditor.setText(item.getTitle());
    }

    @Override
    public final View getView()
    {
        return root;
    }
}
