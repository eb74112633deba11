/*
 * Stores and reads small app settings in the default SharedPreferences store, with one static
 * getter and setter per key plus generic typed accessors that take the key as an argument. Most
 * methods resolve the store from com.google.android.gcm.AppUtils.appContext on every call, so the
 * store they see is whatever that field holds at that moment. The methods that take a Context
 * resolve that context's default store instead. Every write goes through Editor.commit(), which
 * writes to disk before returning, and its boolean result is dropped. Getters only read, so an
 * absent key yields the default hard-coded in that getter.
 */
package com.uc.platform;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Holds no instance state and caches nothing between calls. Each method fetches the preferences
 * object anew, so the next read returns whatever any accessor last wrote, including code holding
 * the object from getPreferences(). A stored entry has one type, and reading it with a getter of
 * another type throws ClassCastException from SharedPreferences; for example, getFlag on a key
 * written by setInt.
 */
public final class PlatformPrefs
{
  /**
   * Evaluated once, when the class is initialized. Later changes to what getDataDir() returns are not
   * picked up. The trailing slash is required, because the apollo defaults below append a bare
   * folder name such as "apollo1/".
   */
  public static final String mediaPlayerDir = com.google.android.gcm.AppUtils.getDataDir() + "/files/uc/mediaplayer/";
  /**
   * Key names only. These fields are public and not final, so reassigning one changes the key for
   * every later user of that field.
   */
  public static String totalSaveSizeKey = "uct_total_save_size";
  public static String totalOriginalSizeKey = "uct_total_original_size";
  public static String lastShowTimeKey = "uct_last_show_time";
  public static String firstShowTipKey = "uct_first_show_tip";

  /**
   * Only ever stores true under the given key; getFlag is its reader and returns false until this
   * has run. Nothing in this method can store false.
   */
  public static void setFlag(String paramString)
  {
    SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext);
    // When the store or its editor is null, the write is skipped with no signal to the caller. The
    // key-specific setters further down chain the same calls with no such checks.
    if (localSharedPreferences != null)
    {
      SharedPreferences.Editor localEditor = localSharedPreferences.edit();
      if (localEditor != null)
      {
        localEditor.putBoolean(paramString, true);
        // commit() blocks until the file is written. Its success result is ignored, so a failed
        // write is not visible to the caller.
        localEditor.commit();
      }
    }
  }

  /**
   * Returns false both for an absent key and for a null store, so the caller cannot tell the two
   * apart.
   */
  public static boolean getFlag(String paramString)
  {
    SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext);
    if (localSharedPreferences != null)
      return localSharedPreferences.getBoolean(paramString, false);
    return false;
  }

  /**
   * The caller's default comes back for an absent key and for a null store; for example,
   * getInt("k", 7) on a fresh store returns 7.
   */
  public static int getInt(String paramString, int paramInt)
  {
    SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext);
    if (localSharedPreferences != null)
      return localSharedPreferences.getInt(paramString, paramInt);
    return paramInt;
  }

  /**
   * Same null-guarded write as setFlag, but with an int value. A later getFlag on the same key
   * throws ClassCastException, because the stored type is int.
   */
  public static void setInt(String paramString, int paramInt)
  {
    SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext);
    if (localSharedPreferences != null)
    {
      SharedPreferences.Editor localEditor = localSharedPreferences.edit();
      if (localEditor != null)
      {
        localEditor.putInt(paramString, paramInt);
        localEditor.commit();
      }
    }
  }

  /**
   * A null default is passed through as is, so getString(key, null) returns null for an absent
   * key.
   */
  public static String getString(String paramString1, String paramString2)
  {
    SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext);
    if (localSharedPreferences != null)
      return localSharedPreferences.getString(paramString1, paramString2);
    return paramString2;
  }

  /**
   * Per SharedPreferences, putString with a null value removes the entry, so a later getString
   * returns the caller's default again.
   */
  public static void setString(String paramString1, String paramString2)
  {
    SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext);
    if (localSharedPreferences != null)
    {
      SharedPreferences.Editor localEditor = localSharedPreferences.edit();
      if (localEditor != null)
      {
        localEditor.putString(paramString1, paramString2);
        localEditor.commit();
      }
    }
  }

  public static int getUpgradeInstallTime()
  {
    // -1 comes back for a key never written, so a stored value of -1 reads the same as no record.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getInt("upgrade_install_time", -1);
  }

  public static void setUpgradeInstallTime(int paramInt)
  {
    // Stores the int as passed, with no null checks on the chain, unlike setInt; passing -1 makes
    // the getter report the same as unset.
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putInt("upgrade_install_time", paramInt).commit();
  }

  public static String getUpgradeInstallFile()
  {
    // The empty string means no file name has been stored.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getString("upgrade_install_file", "");
  }

  public static void setUpgradeInstallFile(String paramString)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putString("upgrade_install_file", paramString).commit();
  }

  public static boolean getFeedbackStatus()
  {
    // False until markFeedbackStatus runs; no method in this class writes false back.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getBoolean("feedback_status", false);
  }

  public static void markFeedbackStatus()
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putBoolean("feedback_status", true).commit();
  }

  public static long getFeedbackRequestTime()
  {
    // 0L when unset, and setFeedbackRequestTime is the only writer of this key here.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getLong("feedback_request_time", 0L);
  }

  public static void setFeedbackRequestTime(long paramLong)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putLong("feedback_request_time", paramLong).commit();
  }

  public static long getFeedbackTime()
  {
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getLong("feedback_time", 0L);
  }

  public static void setFeedbackTime(long paramLong)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putLong("feedback_time", paramLong).commit();
  }

  public static String getFeedbackLastTime()
  {
    // Unlike the two long-valued feedback times above, this value is stored as a String, so
    // reading its key with getLong would throw ClassCastException.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getString("feedback_lasttime", "");
  }

  public static void setFeedbackLastTime(String paramString)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putString("feedback_lasttime", paramString).commit();
  }

  public static boolean getUploadingFb()
  {
    // Defaults to true, so it reads true on a fresh store and turns false only after
    // clearUploadingFb. No method here sets it back to true.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getBoolean("uploading_fb", true);
  }

  public static void clearUploadingFb()
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putBoolean("uploading_fb", false).commit();
  }

  public static boolean getUploadedFb()
  {
    // Same true-until-cleared rule as uploading_fb, under its own key, with clearUploadedFb as the
    // only writer here.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getBoolean("uploaded_fb", true);
  }

  public static void clearUploadedFb()
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putBoolean("uploaded_fb", false).commit();
  }

  public static int getCricketClickLaterCount()
  {
    // Starts at 0. The setter stores whatever it is given, so a caller that counts must read, add
    // and write the value itself.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getInt("cricket_click_later_cnt", 0);
  }

  public static void setCricketClickLaterCount(int paramInt)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putInt("cricket_click_later_cnt", paramInt).commit();
  }

  public static int getDownloadModeTryItFree()
  {
    // 0 when absent; stored as an int, like the download_mode_nope value below.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getInt("download_mode_try_it_free", 0);
  }

  public static void setDownloadModeTryItFree(int paramInt)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putInt("download_mode_try_it_free", paramInt).commit();
  }

  public static int getDownloadModeNope()
  {
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getInt("download_mode_nope", 0);
  }

  public static void setDownloadModeNope(int paramInt)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putInt("download_mode_nope", paramInt).commit();
  }

  public static boolean getDownloadModeSeeNextTime()
  {
    // Defaults to true, so it reads true until setDownloadModeSeeNextTime(false) is stored.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getBoolean("download_mode_see_next_time", true);
  }

  public static void setDownloadModeSeeNextTime(boolean paramBoolean)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putBoolean("download_mode_see_next_time", paramBoolean).commit();
  }

  /**
   * The has_show_* getters from here on default to false, and their mark methods only ever store
   * true, so once marked they stay true.
   */
  public static boolean getHasShowSpeedModeGuideTips()
  {
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getBoolean("has_show_speed_mode_guide_tips", false);
  }

  public static void markSpeedModeGuideTipsShown()
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putBoolean("has_show_speed_mode_guide_tips", true).commit();
  }

  public static boolean getHasShowPinFacebookToLauncherPopupView()
  {
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getBoolean("has_show_pin_facebook_to_launcher_popup_view", false);
  }

  public static void markPinFacebookToLauncherPopupViewShown()
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putBoolean("has_show_pin_facebook_to_launcher_popup_view", true).commit();
  }

  public static boolean getHasShowAddSiteGuideLayout()
  {
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getBoolean("has_show_add_site_guide_layout", false);
  }

  public static void markAddSiteGuideLayoutShown()
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putBoolean("has_show_add_site_guide_layout", true).commit();
  }

  public static boolean getHasShowDownloadAccelerateLayout()
  {
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getBoolean("has_show_download_accelerate_layout", false);
  }

  public static void markDownloadAccelerateLayoutShown()
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putBoolean("has_show_download_accelerate_layout", true).commit();
  }

  public static SharedPreferences getPreferences()
  {
    // Gives callers direct access to the store that the app-context accessors use. Values written
    // through it must keep the type each accessor expects for that key.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext);
  }

  public static SharedPreferences getPreferences(Context paramContext)
  {
    // Any context of the same package names the same default file, so this reaches the store
    // behind getPreferences() when given a context of this app.
    return PreferenceManager.getDefaultSharedPreferences(paramContext);
  }

  /**
   * The Context-taking accessors read the default preferences of the given context, not of
   * com.google.android.gcm.AppUtils.appContext.
   */
  public static long getIntelAppsLastStatTime(Context paramContext)
  {
    // -1L comes back until setIntelAppsLastStatTime has written a value into this context's store.
    return PreferenceManager.getDefaultSharedPreferences(paramContext).getLong("intel_apps_last_stat_time", -1L);
  }

  public static void setIntelAppsLastStatTime(Context paramContext, long paramLong)
  {
    // Writes into the given context's store, so the value is read back only by a getter given a
    // context with the same default file.
    PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putLong("intel_apps_last_stat_time", paramLong).commit();
  }

  public static long getDialUrlStatTime(Context paramContext)
  {
    return PreferenceManager.getDefaultSharedPreferences(paramContext).getLong("dial_url_stat_time", -1L);
  }

  public static void setDialUrlStatTime(Context paramContext, long paramLong)
  {
    PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putLong("dial_url_stat_time", paramLong).commit();
  }

  public static int getPageTopBottomButtonRightMargin()
  {
    // The key string must stay exactly as spelled, since a changed string would no longer find
    // values already saved under it. The top-margin key below follows the same rule.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getInt("page_top_bottom_button_right_mergin", 0);
  }

  public static void setPageTopBottomButtonRightMargin(int paramInt)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putInt("page_top_bottom_button_right_mergin", paramInt).commit();
  }

  public static int getPageTopBottomButtonTopMargin()
  {
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getInt("page_top_bottom_button_top_mergin", 0);
  }

  public static void setPageTopBottomButtonTopMargin(int paramInt)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putInt("page_top_bottom_button_top_mergin", paramInt).commit();
  }

  public static int getPrefTipsHideBottomBarWhenScrolling()
  {
    // Stored as an int rather than a boolean; 0 when absent, and reading the key through getFlag
    // would throw ClassCastException.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getInt("pref_tips_hide_bottom_bar_when_scrolling", 0);
  }

  public static void setPrefTipsHideBottomBarWhenScrolling(int paramInt)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putInt("pref_tips_hide_bottom_bar_when_scrolling", paramInt).commit();
  }

  public static int getPrefTipsForwardPreread()
  {
    // Same int-with-0-default scheme as the bottom-bar tip value above, under its own key.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getInt("pref_tips_forward_preread", 0);
  }

  public static void setPrefTipsForwardPreread(int paramInt)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putInt("pref_tips_forward_preread", paramInt).commit();
  }

  public static String getMultilanguage()
  {
    // The empty string means no language has been saved.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getString("uc-preference-multilanguage", "");
  }

  public static void setMultilanguage(String paramString)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putString("uc-preference-multilanguage", paramString).commit();
  }

  public static String getMultilanguageNewLanguage()
  {
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getString("uc-preference-multilanguage-new-language", "");
  }

  public static void setMultilanguageNewLanguage(String paramString)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putString("uc-preference-multilanguage-new-language", paramString).commit();
  }

  public static boolean getMultilanguageUserChanged()
  {
    // False until setMultilanguageUserChanged(true) is stored.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getBoolean("uc-preference-multilanguage-user-changed", false);
  }

  public static void setMultilanguageUserChanged(boolean paramBoolean)
  {
    // Stores the flag as given; false is a value in its own right here, not a removal of the key.
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putBoolean("uc-preference-multilanguage-user-changed", paramBoolean).commit();
  }

  public static int getTasksCount(Context paramContext)
  {
    // Reads from the given context's default store; 0 when absent.
    return PreferenceManager.getDefaultSharedPreferences(paramContext).getInt("tasks_count", 0);
  }

  public static void setTasksCount(Context paramContext, int paramInt)
  {
    PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putInt("tasks_count", paramInt).commit();
  }

  public static int getTasksBytesize(Context paramContext)
  {
    // Held as an int, so the largest storable value is Integer.MAX_VALUE (2147483647), and the
    // setter stores whatever int it is passed.
    return PreferenceManager.getDefaultSharedPreferences(paramContext).getInt("tasks_bytesize", 0);
  }

  public static void setTasksBytesize(Context paramContext, int paramInt)
  {
    PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putInt("tasks_bytesize", paramInt).commit();
  }

  public static int getBrowserHistoryCount()
  {
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getInt("browserhistory_cnt", 0);
  }

  public static void setBrowserHistoryCount(int paramInt)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putInt("browserhistory_cnt", paramInt).commit();
  }

  public static int getIsSaved(Context paramContext)
  {
    // Stored as an int; 0 comes back when the key was never written.
    return PreferenceManager.getDefaultSharedPreferences(paramContext).getInt("issaved", 0);
  }

  public static void setIsSaved(Context paramContext, int paramInt)
  {
    PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putInt("issaved", paramInt).commit();
  }

  public static String getChannel(Context paramContext)
  {
    // The empty string comes back when no value was stored.
    return PreferenceManager.getDefaultSharedPreferences(paramContext).getString("ch", "");
  }

  public static void setChannel(Context paramContext, String paramString)
  {
    // Writes into the given context's store. A value set with one context is read back by
    // getChannel only from a context whose default file is the same.
    PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putString("ch", paramString).commit();
  }

  public static String getSubPub(Context paramContext)
  {
    return PreferenceManager.getDefaultSharedPreferences(paramContext).getString("subpub", "");
  }

  public static void setSubPub(Context paramContext, String paramString)
  {
    PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putString("subpub", paramString).commit();
  }

  public static int getDownloadFinishNum(Context paramContext)
  {
    return PreferenceManager.getDefaultSharedPreferences(paramContext).getInt("download_finish_num", 0);
  }

  public static void setDownloadFinishNum(Context paramContext, int paramInt)
  {
    PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putInt("download_finish_num", paramInt).commit();
  }

  public static String getSilentFileLocalPath()
  {
    // The key string must stay exactly as spelled here, or values already saved under it would no
    // longer be found.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getString("silent_file_loaclPath", "");
  }

  public static void setSilentFileLocalPath(String paramString)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putString("silent_file_loaclPath", paramString).commit();
  }

  public static int getSilentState()
  {
    // Stored as an int; 0 when absent.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getInt("silent_state", 0);
  }

  public static void setSilentState(int paramInt)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putInt("silent_state", paramInt).commit();
  }

  public static String getSilentFile()
  {
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getString("silent_file", "");
  }

  public static void setSilentFile(String paramString)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putString("silent_file", paramString).commit();
  }

  public static String getUpgradeWithoutDataUsageMsg()
  {
    // As with the other key strings, the exact spelling is what locates the stored value, so it
    // must not be altered. The version key below follows the same rule.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getString("updrage_without_data_usage_msg", "");
  }

  public static void setUpgradeWithoutDataUsageMsg(String paramString)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putString("updrage_without_data_usage_msg", paramString).commit();
  }

  public static String getUpgradeWithoutDataVersion()
  {
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getString("updrage_without_data_version", "");
  }

  public static void setUpgradeWithoutDataVersion(String paramString)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putString("updrage_without_data_version", paramString).commit();
  }

  public static boolean getDownloadAvailableSpaceInsufficientShowTips()
  {
    // Defaults to false, as does the space-change flag below; each setter stores the boolean it is
    // given.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getBoolean("download_available_space_insufficient_show_tips", false);
  }

  public static void setDownloadAvailableSpaceInsufficientShowTips(boolean paramBoolean)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putBoolean("download_available_space_insufficient_show_tips", paramBoolean).commit();
  }

  public static boolean getDownloadAvailableSpaceChangeInsufficient()
  {
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getBoolean("download_available_space_change_insufficient", false);
  }

  public static void setDownloadAvailableSpaceChangeInsufficient(boolean paramBoolean)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putBoolean("download_available_space_change_insufficient", paramBoolean).commit();
  }

  public static String getApolloWorkPath()
  {
    // When no path is stored, the default is rebuilt from mediaPlayerDir on each call. For
    // example, if getDataDir() had given D, the result is D/files/uc/mediaplayer/apollo1/.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getString("apollo_work_path", mediaPlayerDir + "apollo1/");
  }

  public static void setApolloWorkPath(String paramString)
  {
    // A stored path replaces the default entirely. Passing null removes the entry, which brings
    // the mediaPlayerDir-based default back.
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putString("apollo_work_path", paramString).commit();
  }

  public static String getApolloBakPath()
  {
    // Same scheme as the work path but ending in apollo2/, so the two defaults never name the same
    // folder.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getString("apollo_bak_path", mediaPlayerDir + "apollo2/");
  }

  public static void setApolloBakPath(String paramString)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putString("apollo_bak_path", paramString).commit();
  }

  public static boolean getPageDownloadmodeButtonShowTips()
  {
    // Defaults to true, so it reads true until false is stored.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getBoolean("page_downloadmode_button_show_tips", true);
  }

  public static void setPageDownloadmodeButtonShowTips(boolean paramBoolean)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putBoolean("page_downloadmode_button_show_tips", paramBoolean).commit();
  }

  public static String getHbRecordDate()
  {
    // The default is null, not an empty string, so callers receive null when no date has been
    // saved.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getString("HB_RECORD_DATE", null);
  }

  public static void setHbRecordDate(String paramString)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putString("HB_RECORD_DATE", paramString).commit();
  }

  public static int getHbTotal()
  {
    // 0 when absent; the setter overwrites and does not add.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getInt("HB_TOTAL", 0);
  }

  public static void setHbTotal(int paramInt)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putInt("HB_TOTAL", paramInt).commit();
  }

  public static boolean getNightThemeUserGuide()
  {
    // The night_theme_user_guide, night_incognito_guide and download_guide flags follow one
    // pattern: false until their mark method stores true.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getBoolean("night_theme_user_guide", false);
  }

  public static void markNightThemeUserGuideShown()
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putBoolean("night_theme_user_guide", true).commit();
  }

  public static void incrementOpenNightCount()
  {
    // Reading through getOpenNightCount means an absent key counts as 0, so the first call stores
    // 1 and a stored 3 becomes 4.
    int i = getOpenNightCount();
    // The sum uses int arithmetic, so at Integer.MAX_VALUE the stored count wraps to
    // Integer.MIN_VALUE.
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putInt("open_night_count", i + 1).commit();
  }

  public static int getOpenNightCount()
  {
    // 0 when the key has never been written.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getInt("open_night_count", 0);
  }

  public static boolean getNightIncognitoGuide()
  {
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getBoolean("night_incognito_guide", false);
  }

  public static void markNightIncognitoGuideShown()
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putBoolean("night_incognito_guide", true).commit();
  }

  public static boolean getDownloadGuide()
  {
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getBoolean("download_guide", false);
  }

  public static void markDownloadGuideShown()
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putBoolean("download_guide", true).commit();
  }

  public static void markFirstMarketingOpened()
  {
    // Stored as the int 1 rather than a boolean, and isFirstMarketingOpened tests for exactly that
    // value.
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putInt("open_first_marketing", 1).commit();
  }

  public static boolean isFirstMarketingOpened()
  {
    // True only for the value 1. An absent key gives 0 and so false, and any other int, such as 2
    // written through setInt, also reads false.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getInt("open_first_marketing", 0) == 1;
  }

  public static boolean getFbScreenlockPush()
  {
    // The three screen-lock push switches all default to true, so each one is on until its setter
    // stores false.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getBoolean("fb_screenlock_push", true);
  }

  public static void setFbScreenlockPush(boolean paramBoolean)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putBoolean("fb_screenlock_push", paramBoolean).commit();
  }

  public static boolean getFbScreenlockPushLight()
  {
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getBoolean("fb_screenlock_push_light", true);
  }

  public static void setFbScreenlockPushLight(boolean paramBoolean)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putBoolean("fb_screenlock_push_light", paramBoolean).commit();
  }

  public static boolean getFbScreenlockPushSecretMode()
  {
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getBoolean("fb_screenlock_push_secret_mode", true);
  }

  public static void setFbScreenlockPushSecretMode(boolean paramBoolean)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putBoolean("fb_screenlock_push_secret_mode", paramBoolean).commit();
  }

  public static void setKeyNotificationPushDay(int paramInt)
  {
    // Stores the day as given; getKeyNotificationPushDay returns -1 until this has run once.
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putInt("key_notification_push_day", paramInt).commit();
  }

  public static int getKeyNotificationPushDay()
  {
    // -1 marks that no day has ever been stored.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getInt("key_notification_push_day", -1);
  }

  public static void setKeyNotificationPushCount(int paramInt)
  {
    PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).edit().putInt("key_notification_push_count", paramInt).commit();
  }

  public static int getKeyNotificationPushCount()
  {
    // Starts at 0 and changes only through setKeyNotificationPushCount, which overwrites the value
    // rather than adding to it.
    return PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext).getInt("key_notification_push_count", 0);
  }
}
