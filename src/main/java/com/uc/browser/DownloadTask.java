package com.uc.browser;

/**
 * A download or upgrade offer for the controller's confirm dialog: the text and title shown, the
 * address, and the labels of the two buttons. For an upgrade the controller also fills in the
 * package name and the upgrade type ("auto" or another).
 */
public final class DownloadTask {
    public String text;
    public String title;
    public String url;
    public String okLabel;
    public String cancelLabel;
    public String packageName;
    public String upgradeType;

    public DownloadTask(String text, String title, String url, String okLabel, String cancelLabel) {
        this.text = text;
        this.title = title;
        this.url = url;
        this.okLabel = okLabel;
        this.cancelLabel = cancelLabel;
    }
}
