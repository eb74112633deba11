/*
 * Copies a picked suggestion into the address dialog's text field, query and source type, then
 * records the row position in shared application state.
 */
package com.uc.browser;

import unnamed.AppState;
import unnamed.StringUtil;

/**
 * 点击后 显示内容
 */
public final class SuggestionClickHandler {
    private AddressSearchDialog addressBar;

    public final void showSuggestion(int position, String url, String title, int type) {
        // The title is preferred, and an empty title lets the URL fill both the field and the
        // query. The cursor is then moved to the end and the pending flag is set for the dialog.
        if (StringUtil.isNotEmpty(title)) {
            addressBar.query = title;
            addressBar.addressEditText.setText(title);
        } else {
            addressBar.query = url;
            addressBar.addressEditText.setText(url);
        }
        addressBar.sourceType = type;
        AddressSearchDialog.moveCursorToEnd(addressBar.addressEditText);
        addressBar.pending = true;
        AppState.suggestionPosition = position;
    }

    SuggestionClickHandler(AddressSearchDialog addressBar) {
        this.addressBar = addressBar;
    }
}
