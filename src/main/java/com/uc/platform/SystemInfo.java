/*
 * Static queries about the device: CPU architecture and /proc/cpuinfo fields, CPU clock, Android
 * release and SDK level, Wi-Fi MAC address, RAM, locale, model and storage. Most results are
 * cached in static fields after the first call. A sentinel (null, -1 or a loaded flag) means not
 * yet read, and most failures are stored as "" or 0 so they are not retried. Nothing is locked, so
 * concurrent first calls may each compute a value. getOsVersion depends on supportsDisplayList,
 * whose result is cached the same way.
 */
package com.uc.platform;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

import com.uc.util.StringSplitter;

import unnamed.StringUtil;

public final class SystemInfo {

	private static byte cachedRelease = -1;// 1.5=0,1.6=1,2.0=2,2.1=3,2.2=4
	private static boolean displayListChecked = false;
	private static boolean displayListSupported = true;
	private static String locale = null;

	private static String cpuArch = null;
	private static String cpuFeatures = null;
	private static String cpuHardware = null;
	private static int cpuFrequency = -1;

	private static boolean memoryLoaded = false;
	private static long totalMemory = 0;

	public static String getCpuArch() {
		if (cpuArch == null) {
			String arch = System.getProperty("os.arch").toLowerCase();
			int index;
			// Maps the os.arch prefix to "v7", "v6" or "v5"; for example, "armv7l" gives "v7".
			// i686 counts as v5, and anything else gives "".
			if (arch.startsWith("armv7")) {
				index = 7;
			} else if (arch.startsWith("armv6")) {
				index = 6;
			} else if (arch.startsWith("armv5") || arch.startsWith("i686")) {
				index = 5;
			} else {
				index = -1;
			}
			if (index == -1) {
				cpuArch = "";
			} else {
				StringBuilder builder = new StringBuilder(2);
				builder.append("v");
				builder.append(index);
				cpuArch = builder.toString();
			}
		}
		return cpuArch;
	}
	
	public static boolean isArmArch() {
		// Not cached; the property is read on every call.
		String arch = System.getProperty("os.arch").toLowerCase();
		return arch.startsWith("arm");
	}
	
	public static boolean isArmV7Arch() {
		String arch = System.getProperty("os.arch").toLowerCase();
		return arch.startsWith("armv7");
	}

	/**
	 * reads /proc/cpuinfo
	 */
	public static String getCpuFeatures() {
		if (cpuFeatures == null) {
            BufferedReader reader = null;
            // Scans to the first line starting with "Features" and keeps the text after its first
            // colon, trimmed. End of file or an exception caches "", so the file is read only
            // once.
            try {
                reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
                String line;
                do {
                	line = reader.readLine();
                	if (line == null) {
                		// Returning inside try still runs finally, so the reader is closed.
                		return cpuFeatures = "";
                	}
                } while (!line.startsWith("Features"));
                // e.g. "Features      : swp half fastmult vfp edsp thumb \n"
                return cpuFeatures = new String(line.substring(line.indexOf(':') + 1).trim());
            } catch (Exception e) {
            } finally {
            	StringUtil.closeQuietly(reader);
            }
			return cpuFeatures = "";
		}
		return cpuFeatures;
	}

	/**
	 * reads /proc/cpuinfo
	 */
	public static String getCpuHardware() {
        if(cpuHardware == null) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
                String line;
                do {
                	line = reader.readLine();
                	if (line == null) {
                		return cpuHardware = "";
                	}
                } while (!line.startsWith("Hardware"));
                // Same scan as getCpuFeatures, but for the "Hardware" line.
                return cpuHardware = new String(line.substring(line.indexOf(':') + 1).trim());
            } catch (Exception e) {
            } finally {
            	StringUtil.closeQuietly(reader);
            }
            return cpuHardware = "";
        }
        return cpuHardware;
	}

	public static int getCpuFrequency() {
		if (cpuFrequency == -1) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"));
                String line = reader.readLine();
                // An empty file leaves cpuFrequency at -1, so the next call reads the file again.
                // A parse or read exception stores 0, which is cached.
                if (line != null) {
                	cpuFrequency = Integer.parseInt(line.trim());
                }
                return cpuFrequency;
            } catch (Exception e) {
            } finally {
            	StringUtil.closeQuietly(reader);
            }
            return cpuFrequency = 0;
		}
		return cpuFrequency;
	}

	public static byte getReleaseIndex() {
		// -1 means both not yet computed and an unlisted release. For releases after 2.3, such as
		// "4.4", the prefix checks therefore run on every call and return -1. A null release
		// caches 99.
		if (-1 != cachedRelease) {
			return cachedRelease;
		}
		final String release = Build.VERSION.RELEASE;
		if (release == null) {
			cachedRelease = 99;
		} else if (release.startsWith("1.5")) {
			cachedRelease = 0;
		} else if (release.startsWith("1.6")) {
			cachedRelease = 1;
		} else if (release.startsWith("2.0")) {
			cachedRelease = 2;
		} else if (release.startsWith("2.1")) {
			cachedRelease = 3;
		} else if (release.startsWith("2.2")) {
			cachedRelease = 4;
		} else if (release.startsWith("2.3")) {
			cachedRelease = 5;
		}
		
		return cachedRelease;
	}

	public static String getOsVersion() {
		final String os = Build.VERSION.RELEASE;
		if (os != null && os.length() > 0) {
			final char v = os.trim().charAt(0);
			// A release whose first character is 4 or more is reported as "2.2.2" when display
			// lists are not supported; for example, "4.0.3" without android.view.DisplayList.
			if (Character.getNumericValue(v) >= 4 && !supportsDisplayList()) {
				return "2.2.2";
			}
		}
		return os;
	}

	private static boolean supportsDisplayList() {
		if (displayListChecked) {
			return displayListSupported;
		}
		final char v = Build.VERSION.RELEASE.trim().charAt(0);
		boolean majorEnough = (Character.getNumericValue(v) >= 4);
		
		int sdkLevel = Build.VERSION.SDK_INT;
		// False below release 4 or SDK 14. For SDK 14 to 19 it is true only when the DisplayList
		// class loads, and from SDK 20 it keeps the default true.
		if (!majorEnough || sdkLevel < 14) {
			displayListSupported = false;
		} else if (sdkLevel < 20) { // android.view.DisplayList is only looked up below SDK 20
			Class<?> displayListClass = null;
			try {
				displayListClass = Class.forName("android.view.DisplayList");
			} catch (Throwable e) {
			}
			if (displayListClass == null) {
				displayListSupported = false;
			}
		}
		displayListChecked = true;
		
		return displayListSupported;
	}
	
	public static int getSdkLevel() {
		int sdkLevel = 3;
		try {
			// The field is probed by reflection first, so on a platform without SDK_INT the direct
			// read below is skipped and 3 is returned.
			Build.VERSION.class.getDeclaredField("SDK_INT");
			sdkLevel = Build.VERSION.SDK_INT;
		} catch (SecurityException e) {
		} catch (NoSuchFieldException e) {
		}
		return sdkLevel;
	}

	
	/**
	 * 获取设备的mac地址
	 */
	public static String getDeviceMacAddress() {
		// Same as getWifiMacAddress, using the context in AppUtils.appContext.
		return getWifiMacAddress(com.google.android.gcm.AppUtils.appContext);
	}

	/**
	 * 获取无线网卡Mac地址，必须在有WifiManager才可以使用
	 */
	public static String getWifiMacAddress(Context context) {
		String mac = null;
		
		// Null when there is no WifiManager or connection info, or on any exception; the result is
		// not cached.
		try {
			WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			if (wifi != null) {
				WifiInfo info = wifi.getConnectionInfo();
				if (info != null) {
					mac = info.getMacAddress();
				}
			}
		} catch (Exception e) {
		}
		
		return mac;
	}
	
	/**
	 * 获取当前设备的RAM的大小，单位KB
	 */
	public static long getTotalMemory() {
		if (memoryLoaded) {
			return totalMemory;
		}

		try {
			FileReader fr = new FileReader("/proc/meminfo");
			BufferedReader br = new BufferedReader(fr, 8192);
			// 结构为：MemTotal:         247072 kB
			String memLine = br.readLine();
			if (memLine != null) {
				// 按照空格切分，获得字符串数组
				String[] memInfo = memLine.split("\\s+");
				if (memInfo != null && memInfo.length > 1 && memInfo[1] != null) {
					// 获得真实的内存大小，单位KB
					totalMemory = Long.parseLong(memInfo[1].trim());
				}
			}
			br.close();
			fr.close();

		} catch (Exception e) {
		}

		if (totalMemory < 0) {
			totalMemory = 0;
		}
		
		// Set even when reading failed, so a failure is cached as 0.
		memoryLoaded = true;
		
		return totalMemory;
	}
	
	/**
	 * 获取当前语言国家
	 */
	public static String getLocale() {
		if (StringSplitter.isEmpty(locale)) {
			// Cached once non-empty. For example, language "en" and country "US" give "en-us", and
			// an empty country gives "en-".
			locale = new StringBuffer()
				.append(Locale.getDefault().getLanguage())
				.append("-")
				.append(Locale.getDefault().getCountry().toLowerCase()).toString();
		}
		return locale;
	}
	/**
	 * 获取SDKVersion
	 */
	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}
	
	/**
	 * 获取设备型号
	 */
	public static String getDeviceModel() {
		String content = Build.MODEL;
		if(content.length() > 0){
			// For example, "ABC 12" becomes "ABC_12".
			content = content.replaceAll(" ", "_");
		}
		return content;
	}
	
	/**
	 * 是否支持多点触控
	 */
	public static boolean hasMultiTouch(Context context) {
		if(context == null){
			return false;
		}
		return context.getPackageManager().hasSystemFeature("android.hardware.touchscreen.multitouch");
	}
	
	/**
	 * 手机内部存储容量大小（单位为Bytes）
	 */
	public static long getTotalStorage() {
    	StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
    	long blockSize = stat.getBlockSize();
    	long totalBlocks = stat.getBlockCount();
    	// Both factors are longs, so the product is not limited to int range; for example,
    	// 1,000,000 blocks of 4096 bytes give 4,096,000,000.
    	return totalBlocks * blockSize;
    }
    
	/**
	 * 手机内部存储可用容量大小（单位为Bytes）
	 */
	public static long getAvailableStorage() {
    	StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
    	long blockSize = stat.getBlockSize();
    	// Counts only the blocks available to applications on the data partition, times the block
    	// size.
    	long availableBlocks = stat.getAvailableBlocks();
    	return availableBlocks * blockSize;
    }
}
