/*
 * Confirm handler that passes the input text to BookmarkPageView.createFolder, reloads the
 * bookmark tab and dismisses the dialog.
 */
package com.uc.browser.bookmark;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Listener invoked when renaming bookmark title.
 */
final class BookmarkRenameListener implements DialogInterface.OnClickListener {

    private BookmarkPageView view;
    private EditText input;
    
    BookmarkRenameListener(BookmarkPageView view, EditText input) {
        super();
        
        this.view = view;
        this.input = input;
    }
    
    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // create the folder
        String name = input.getText().toString();
        // The text is neither trimmed nor checked for emptiness here, unlike in
        // BookmarkSaveListener, so blank or empty names reach createFolder as typed.
        BookmarkPageView.createFolder(view, name);
        
        // refresh list
        view.tabContainer.loadBookmarks();
        dialog.dismiss();
    }
    
}
