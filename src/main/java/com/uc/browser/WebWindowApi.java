/*
 * Declares what a browser window's web content offers the rest of the browser. This covers page
 * identity (URL, original URL, title, thumbnail, page type), loading, navigation and history,
 * scrolling and the scroll timer, and context-menu queries for links, images and selected text. It
 * also covers input boxes, script evaluation, saving and restoring state, and redraw requests.
 * Only method signatures are declared here, so what each call does and in what order calls are
 * allowed depends on the implementing class.
 */
package com.uc.browser;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.ContextMenu;

import java.io.File;
import java.util.ArrayList;

public abstract interface WebWindowApi
{
        public abstract void flushWebState();

        public abstract String getLinkHref();

        public abstract int getMaxPages();

        public abstract int getPageCount();

        public abstract String getImageSrc();

        public abstract String getSelectedText();

        public abstract byte getPageType();

        public abstract boolean isEditing();

        public abstract boolean hasInputFocus();

        public abstract void stopLoading();

        public abstract void stopScrollTimer();

        public abstract void startScrollTimer(int i);

        public abstract boolean scrollWeb(int i);

        public abstract void hideMenu();

        public abstract int getTopOffset();

        public abstract void setScrollProgress(int i);

        public abstract boolean isWebReady();

        public abstract void setContextMenuPopuped(boolean flag);

        public abstract void postInvalidate();

        public abstract String getUrl();

        public abstract String getTitle();

        public abstract void requestFocusNodeHref(Message message);

        public abstract Bitmap getThumbnail();

        public abstract String getOriginalUrl();

        public abstract void resetTouchState();

        public abstract void requestRedraw();

        public abstract ArrayList getHistoryList();

        public abstract boolean saveToFile(File file, byte byte0);

        public abstract void evaluateScript(String s, String s1);

        public abstract void refreshPage();

        public abstract void goBack();

        public abstract void goForward();

        public abstract void resumeWebView();

        public abstract void populateContextMenu(ContextMenu contextmenu);

        public abstract void restoreState(byte abyte0[]);

        public abstract void setDrawExWebWindow(boolean flag);

        public abstract void setInputBoxValue(String s);

        public abstract void showOptionsDialog();

        public abstract void setCoreHeight(int i);

        /** Loading progress of the page, 0 to 100. */
        public abstract int getProgress();
}
