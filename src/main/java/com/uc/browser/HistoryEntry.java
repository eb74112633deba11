/*
 * Plain holder for one history row's title, URL and selection flag.
 */
package com.uc.browser;

public final class HistoryEntry
{
  public String title;
  public String url;
  boolean selected;
}
