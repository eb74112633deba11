/*
 * Keeps one process-wide DeviceInfo, built by the first init call from an Application or an
 * Activity, and answers questions about device identifiers, the screen and the model. Identifier
 * getters query system services through the attached Activity, or through the Application when
 * there is none. They cache the answer in a field, turning null into "" so the lookup runs once.
 * Screen methods use the Activity directly, so they need init(Activity) first. getInstance returns
 * null until some init call has run.
 */
package com.uc.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

import com.uc.util.StringSplitter;

public class DeviceInfo {
	/**
	 * Created once under the DeviceInfo class lock; getInstance reads it without locking.
	 */
	private static DeviceInfo instance = null;
	private String dataDir = null;
	private Activity activity = null;
	private Application application = null;
	private String deviceId = null;
	private String subscriberId = null;
	private String macAddress = null;
	private String androidId = null;
	/**
	 * -1 means not yet computed, 0 means not listed and 1 means listed. blacklistedModels is read
	 * only on the first isBlacklistedDevice call, so later changes to it have no effect.
	 */
	private static int blacklistState = -1; 
	public static String blacklistedModels = "MotoE2(4G-LTE),XT1526,XT1528";

	private DeviceInfo(Activity activity) {
		this.activity = activity;
	}

	private DeviceInfo(Application app) {
		application = app;
	}

	public static final DeviceInfo getInstance() {
		return instance;
	}

	/** The first id of the page items of one engine frame: each frame has 65536 ids of its own. */
	public static int getBaseId(int frameId) {
		// For example, frame 3 starts at 196608 and ends at 262143.
		return frameId << 16;
	}

	public static final void init(Application app) {
		synchronized (DeviceInfo.class) {
			if (instance == null) {
				instance = new DeviceInfo(app);
				instance.initDataDir();
			}
		}
	}

	public static final void init(Activity activity) {
		synchronized (DeviceInfo.class) {
			if (instance == null) {
				instance = new DeviceInfo(activity);
				instance.initDataDir();
			}
			// If an Application init came first, this keeps that instance. The latest Activity, the
			// live one, is attached for the screen methods.
			if (instance.activity != activity) {
				instance.activity = activity;
			}
		}
	}

	private void initDataDir() {
		// Fixed from the first context. Later init(Activity) calls change the activity but not
		// dataDir.
		this.dataDir = (activity != null ? activity : application).getApplicationInfo().dataDir;
	}

	public final String getDataDir() {
		return dataDir;
	}

	/** The Activity, or the Application when no Activity has been attached. */
	public final Context getContext() {
		return activity != null ? activity : application;
	}
	
	public final String getDeviceId() { // 由IMEI组成的15位数字组成，不建议把使用DeviceID作为唯一标识
		// After the first call the field is never null, so "" means it was looked up and nothing
		// was found.
		if (deviceId == null) {
			deviceId = readDeviceId();
			if (deviceId == null) {
				deviceId = "";
			}
		}
		return deviceId;
	}
	
	public final String getSubscriberId() { // IMSI:厂商+MNC（网络类型）+用户ID（10位）
		if (subscriberId == null) {
			TelephonyManager phoneMgr = null;
			if (activity != null) {
				phoneMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			} else {
				phoneMgr = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
			}
			// Unlike readDeviceId, this read is not inside try, so an exception from the service
			// reaches the caller.
			subscriberId = (phoneMgr != null) ? phoneMgr.getSubscriberId() : null;
			if (subscriberId == null) {
				subscriberId = "";
			}
		}
		return subscriberId;
	}
	
	public final String getMacAddress() {
		if (macAddress == null) {
			if (activity != null) {
				macAddress = SystemInfo.getWifiMacAddress(activity);
			} else {
				macAddress = SystemInfo.getWifiMacAddress(application);
			}
			if (macAddress == null) {
				macAddress = "";
			}
		}
		return macAddress;
	}
	
	/** The SIM operator code (MCC+MNC), "" when there is none. */
	public final String getSimInfo() {
		// Not cached; the operator is queried on every call.
		TelephonyManager phoneMgr = (TelephonyManager) (activity != null ? activity : application).getSystemService(Context.TELEPHONY_SERVICE);
		String sim = (phoneMgr != null) ? phoneMgr.getSimOperator() : null;
		return (sim != null) ? sim : "";
	}

	private String readDeviceId() {
		String id = null;
		// Any exception, such as a missing permission, gives null, which getDeviceId turns into
		// "".
		try {
			TelephonyManager phoneMgr = null;
			if (activity != null) {
				phoneMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			} else {
				phoneMgr = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
			}
			id = (phoneMgr != null) ? phoneMgr.getDeviceId() : null;
		} catch(Exception e) {
		}
		return id;
	}

	public final String getAndroidId() { // 设备第一次启动时生成的16位数字
		// A null answer is not replaced by "", so the next call queries again.
		if (androidId == null) {
			if (activity != null) {
				androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
			} else {
				androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
		}
		return androidId;
	}

	public final ScreenSize getScreenSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		// Requires an attached Activity; the Application is not used here.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ScreenSize size = new ScreenSize();
		size.width = metrics.widthPixels;
		size.height = metrics.heightPixels;
		return size;
	}
	
	public final int getStatusBarHeight() {
		int statusBarHeight = 0;
		
		try {
			// Reads the id of the framework's internal status_bar_height dimension by reflection
			// and resolves it to pixels with the Activity's resources. Any exception gives 0.
			final Class<?> c = Class.forName("com.android.internal.R$dimen");
			final Object obj = c.newInstance();
			final Field field = c.getField("status_bar_height");
			final int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = activity.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			statusBarHeight = 0;
		}
		
		return statusBarHeight;
	}
	
	public static boolean isBlacklistedDevice() {
		if (blacklistState == -1) {
			blacklistState = 0;
			final String blacklist = blacklistedModels;
			if (!TextUtils.isEmpty(blacklist)) {
				final String[] models = StringSplitter.split(blacklist, ",");
				final int len = models.length;
				if (len > 0) {
					// Build.MODEL must match a listed name exactly, ignoring case: "xt1526"
					// matches, but "XT1526-2" does not. Empty entries are skipped.
					final String model = (Build.MODEL != null) ? Build.MODEL : "";
					
					for (int i = 0; i < len; i++) {
						if (!TextUtils.isEmpty(models[i]) && model.equalsIgnoreCase(models[i])) {
							blacklistState = 1;
							break;
						}
					}
				}
			}
		}
		
		return blacklistState == 1;
	}
	
	public final int getWindowTopOffset() {
		final Rect visibleRect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
		final int height = getScreenSize().height;
		// Screen height minus the visible frame, which leaves out the area covered by system
		// windows; for example, 1920 - 1845 gives 75.
		return height - visibleRect.height();
	}
}
