package com.uc.browser.crash.oomadj;

/** The assist service of ForegroundNotifier in the main process; see ForegroundAssistService. */
public class ForegroundAssistServiceMain extends ForegroundAssistService {
}
