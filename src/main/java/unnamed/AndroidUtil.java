/*
 * Static Android helpers: converting dip to pixels with a cached display density, reading the
 * brightness setting, checking the top task and installed packages, toggling the window
 * full-screen flag, starting activities with a toast on failure, collapsing the status bar by
 * reflection, and getting or releasing a partial wake lock. The helpers share no state except the
 * cached density. Most of them catch failures from the system calls and return a fallback value
 * instead of throwing.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public final class AndroidUtil {
   /**
    * Cached DisplayMetrics density; 0 means not yet read. It is read once from the first context
    * passed to dipToPx and reused for every later call, whatever context those calls pass.
    */
   private static float density = 0.0F;

   public static int dipToPx(Context context, float dip) {
      // A density within ±1e-5 of zero counts as unset; real densities are far above this, so the
      // lookup happens only once.
      if(density < 1.0E-5F && density > -1.0E-5F) {
         density = context.getResources().getDisplayMetrics().density;
      }

      // Adding 0.5 before the int cast rounds to nearest for non-negative input: 3 dip at density
      // 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
      return (int)(dip * density + 0.5F);
   }

   /**
    * Returns the system brightness setting, normally 0 to 255; if the setting cannot be read, the
    * maximum 255 is returned instead.
    */
   public static int getScreenBrightness(Context context) {
      try {
         int brightness = Settings.System.getInt(context.getContentResolver(), "screen_brightness");
         return brightness;
      } catch (Exception e) {
         return 255;
      }
   }

   /**
    * True when the component name of the foremost running task contains the given text as a
    * substring. A null task list, an empty list (get(0) throws) or any other exception yields
    * false.
    */
   public static boolean isTopActivity(Context context, String name) {
      try {
         ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
         List tasks = activityManager.getRunningTasks(1);
         String topActivity = null;
         if(tasks != null) {
            topActivity = ((ActivityManager.RunningTaskInfo)tasks.get(0)).topActivity.toString();
         }

         if(topActivity == null) {
            return false;
         }

         boolean contained = topActivity.contains(name);
         return contained;
      } catch (Exception e) {
         return false;
      }
   }

   /**
    * Scans every installed application and compares package names exactly; a null context or an
    * empty name returns false without querying.
    */
   public static boolean isPackageInstalled(Context context, String packageName) {
      if(context != null && !TextUtils.isEmpty(packageName)) {
         List apps = context.getPackageManager().getInstalledApplications(128);
         if(apps != null && !apps.isEmpty()) {
            Iterator iterator = apps.iterator();

            do {
               if(!iterator.hasNext()) {
                  return false;
               }
            } while(!packageName.equals(((ApplicationInfo)iterator.next()).packageName));

            return true;
         }

         return false;
      }

      return false;
   }

   public static boolean isFullScreen(Activity activity) {
      boolean fullScreen = false;
      if(activity != null) {
         Window window = activity.getWindow();
         if(window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN; the window counts as full screen
            // only when that bit is set in its current attributes.
            if(attributes != null && (attributes.flags & 1024) == 1024) {
               fullScreen = true;
            }
         }
      }

      return fullScreen;
   }

   public static void setFullScreen(Activity activity, boolean exitFullScreen) {
      if(activity != null) {
         Window window = activity.getWindow();
         setWindowFullScreen(window, exitFullScreen);
      }

   }

   /**
    * Passing true clears FLAG_FULLSCREEN (1024) and passing false sets it, so the flag means
    * "leave full screen", not "enter". A null window is ignored.
    */
   public static void setWindowFullScreen(Window window, boolean exitFullScreen) {
      if(window != null) {
         if(exitFullScreen) {
            window.clearFlags(1024);
         } else {
            window.setFlags(1024, 1024);
         }
      }

   }

   /**
    * Any exception from the launch shows a short toast with ThemeManager string id 659 and returns
    * false; a null context returns false with no toast.
    */
   public static boolean startActivitySafely(Context context, Intent intent) {
      boolean started = false;
      if(context != null) {
         try {
            context.startActivity(intent);
            started = true;
            return started;
         } catch (Exception e) {
            ThemeManager themeManager = ThemeManager.getInstance();
            Toast.makeText(context, themeManager.getString(659), 0).show();
            return false;
         }
      } else {
         return started;
      }
   }

   /**
    * A null activity or a null intent returns false before any call; only an exception thrown by
    * the launch shows the toast.
    */
   public static boolean startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
      boolean started = false;
      if(activity != null) {
         if(intent != null) {
            try {
               activity.startActivityForResult(intent, requestCode);
               started = true;
               return started;
            } catch (Exception e) {
               ThemeManager themeManager = ThemeManager.getInstance();
               Toast.makeText(activity, themeManager.getString(659), 0).show();
               return false;
            }
         } else {
            return started;
         }
      } else {
         return started;
      }
   }

   /**
    * Reaches the "statusbar" system service by reflection; every failure, including a missing
    * service or method, is swallowed, so the call may do nothing.
    */
   public static void collapseStatusBar(Context context) {
      try {
         Object statusBar = context.getSystemService("statusbar");
         // the hidden method was renamed after API level 16
         if(Build.VERSION.SDK_INT <= 16) {
            Method collapse = statusBar.getClass().getMethod("collapse", new Class[0]);
            collapse.invoke(statusBar, new Object[0]);
            return;
         }

         Method collapsePanels = statusBar.getClass().getMethod("collapsePanels", new Class[0]);
         collapsePanels.invoke(statusBar, new Object[0]);
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Releases only a held lock, so a second call or a null lock does nothing; errors thrown by
    * release are swallowed.
    */
   public static void releaseWakeLock(PowerManager.WakeLock wakeLock) {
      if(wakeLock != null) {
         if(wakeLock.isHeld()) {
            try {
               wakeLock.release();
            } catch (Throwable e) {
               ;
            }
         }
      }
   }

   /**
    * Creates a partial wake lock (level 1) with the given tag only when none is passed, then
    * acquires it. Callers must keep the returned lock, which is null if creation failed.
    * referenceCounted is applied only to a lock created here, and when it is true each acquire
    * needs its own release.
    */
   public static PowerManager.WakeLock acquireWakeLock(Context context, PowerManager.WakeLock wakeLock, String tag, boolean referenceCounted) {
      if(wakeLock == null) {
         try {
            wakeLock = ((PowerManager)context.getSystemService("power")).newWakeLock(1, tag);
            wakeLock.setReferenceCounted(referenceCounted);
         } catch (Throwable e) {
            ;
         }
      }

      if(wakeLock != null) {
         try {
            wakeLock.acquire();
         } catch (Throwable e) {
            ;
         }
      }

      return wakeLock;
   }
}
