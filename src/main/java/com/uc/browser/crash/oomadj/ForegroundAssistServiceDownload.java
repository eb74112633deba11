package com.uc.browser.crash.oomadj;

/** The assist service of ForegroundNotifier in the download process; see ForegroundAssistService. */
public class ForegroundAssistServiceDownload extends ForegroundAssistService {
}
