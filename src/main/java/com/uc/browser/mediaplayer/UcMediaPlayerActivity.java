/*
 * Activity that hosts the player. On create it reports values saved under four preference keys and
 * resets those keys. It then sets up device info and crash reporting and builds the
 * MediaPlayerController that does the rest. Volume and back keys, and the pause, stop and destroy
 * callbacks, are turned into the controller's action codes. Destroy also ends the process on
 * Android 4.0 and later.
 */
package com.uc.browser.mediaplayer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.uc.browser.crash.CrashReporter;
import com.uc.platform.DeviceInfo;
import com.uc.platform.PlatformPrefs;

import unnamed.PlayerConfig;
import unnamed.StatBuilder;

public class UcMediaPlayerActivity extends Activity {
    public MediaPlayerController controller = null;
    /**
     * Static reference to the latest created activity. It is set in onCreate and never cleared in
     * this class.
     */
    public static UcMediaPlayerActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatBuilder sb = StatBuilder.create();
        sb.setAction("pcrash");
        // Each value is read with its own fallback (-1, false, 0 or unknown) and sent as a string.
        sb.putString("_step", PlatformPrefs.getInt("6A729B2846CB7440E8352CF5E8ED3911", -1) + "");
        sb.putString("_ijc", (PlatformPrefs.getFlag("27AB80C39F3303BA975200889532FCC2") ? "1" : "0"));
        sb.putString("prlt", PlatformPrefs.getInt("D731750B8EFBD862B6147FEF6744DD2F", 0) + "");
        sb.putString("prvers", PlatformPrefs.getString("859ABD5237E491F20C9F3FDFB2B32418", "unknown"));
        PlayerConfig.report("video", sb);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext);
        if (sp != null) {
            // The same four key strings are written back through the default SharedPreferences.
            // commit blocks until the write is done, so the reset is stored before the controller
            // is built.
            SharedPreferences.Editor editor = sp.edit();
            if (editor != null) {
                editor.putBoolean("27AB80C39F3303BA975200889532FCC2", false);
                editor.putInt("6A729B2846CB7440E8352CF5E8ED3911", 0);
                editor.putInt("D731750B8EFBD862B6147FEF6744DD2F", 0);
                editor.putString("859ABD5237E491F20C9F3FDFB2B32418", "unknown");
                editor.commit();
            }
        }

        instance = this;
        DeviceInfo.init(this);
        CrashReporter.loadCrashSo();
        CrashReporter.reloadSampling();
        // The previous default handler is passed to the new one. The new one becomes the default
        // for threads that have no handler of their own.
        Thread.UncaughtExceptionHandler ueh = new CrashReportHandler(Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler(ueh);
        controller = new MediaPlayerController(this);
    }

    /**
     * 处理硬按键的点击
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Handled keys return true so the system does not also act on them, for example by
        // changing the volume itself or finishing the activity on back.
        boolean result = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_UP:
            // 增加音量
            controller.handleAction(MediaPlayerController.ACTION_INC_VOLUME);
            break;
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            // 减小音量
            controller.handleAction(MediaPlayerController.ACTION_DEC_VOLUME);
            break;

        case KeyEvent.KEYCODE_BACK:
            // 后退按键，退出当前界面。
            controller.markInterrupted();
            exitPlayer();
            break;
        default:
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void exitPlayer() {
        controller.handleAction(MediaPlayerController.ACTION_NORMAL_CLOSE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.handleAction(MediaPlayerController.ACTION_PLAY_STOP);
        PlayerConfig.notifyState(2);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing runs first and finishes with result 11. ACTION_STOP then ends the stats session
        // and calls setResult with 1.
        exitPlayer();
        controller.handleAction(MediaPlayerController.ACTION_STOP);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销广播监听
        controller.handleAction(MediaPlayerController.ACTION_DESTROY);
        // Stores 3 under the same key that onCreate reports as _step.
        PlatformPrefs.setInt("6A729B2846CB7440E8352CF5E8ED3911", 3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Process.killProcess(Process.myPid());
        }
    }
}
