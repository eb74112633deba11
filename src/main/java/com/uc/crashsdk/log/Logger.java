/*
 * Gates logging on CrashConfig.isLogEnabled(); only error(tag, message) writes output, passing its
 * two arguments to Log.e as tag and message.
 */
package com.uc.crashsdk.log;

import android.util.Log;

import com.uc.crashsdk.CrashConfig;

public final class Logger
{
  public static void info(String paramString)
  {
    CrashConfig.isLogEnabled();
  }

  public static void warn(String paramString)
  {
    CrashConfig.isLogEnabled();
  }

  public static void debug(String paramString)
  {
    CrashConfig.isLogEnabled();
  }

  public static void error(String paramString1, String paramString2)
  {
    if (CrashConfig.isLogEnabled())
    {
      Log.e(paramString1, paramString2);
    }
  }
}
