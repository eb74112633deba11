/*
 * Gathers the cell identity, an optional network location and nearby Wi-Fi access points into
 * static StringUtil fields, and asks TabController to rebuild its cell info from them.
 * collectNetworkInfo reads the cell through getCellInfo and hands a location request to a
 * main-looper handler. It then reads Wi-Fi results through updateWifiInfo, starts a new scan and
 * replaces any missing or "-1" field with "0". applyLocation and resetWifiFields overwrite the
 * shared fields directly. The instance methods need the context to be an ActivityBrowser.
 */
package com.uc.browser;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.List;

import unnamed.NetworkInfo;
import unnamed.Settings3;
import unnamed.StringUtil;
import unnamed.TabController;

public final class NetworkInfoCollector
{

    /**
     * A context that is not an ActivityBrowser fails the cast quietly and leaves browser null.
     * collectNetworkInfo then does nothing, while getCellInfo and updateWifiInfo dereference
     * browser.
     */
    public NetworkInfoCollector(Context context)
    {
        handler = new MainLooperHandler(Looper.getMainLooper());
        try
        {
            browser = (ActivityBrowser)context;
            return;
        }
        catch(Exception exception) { return; }
    }

    /**
     * Every exception is swallowed, so a failure midway leaves the StringUtil fields partly
     * updated with no sign to the caller.
     */
    public final void collectNetworkInfo(boolean collectWiFi, boolean collectLoc) {
		try {
			if (browser != null && (TelephonyManager) browser
					.getSystemService("phone") != null) {
				String netInfo[] = getCellInfo();
				String mcc = netInfo[0];
				String mnc = netInfo[1];
				String lac = netInfo[2];
				String cellId = netInfo[3];
				Settings3.getSettings().setLastInitLBSTime(System.currentTimeMillis());

				// The listener and the task refer to each other, so both are built and linked
				// before the message goes out. The handler receives them with the provider name as
				// message 0. With the network provider off, latitude and longitude become "0" at
				// once.
				if (collectLoc) {
					LocationManager locationmanager = (LocationManager) browser
							.getSystemService("location");
					if (locationmanager
							.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
						LocationUpdateListener locTask = new LocationUpdateListener(
								this, locationmanager);
						NetworkLocationTask nlc = new NetworkLocationTask(this,
								locationmanager, locTask,
								LocationManager.NETWORK_PROVIDER);
						locTask.setLocationTask(nlc);
						Message msg = Message.obtain(null, 0, new Object[] {
								locationmanager, // LocationManager.
										locTask, nlc, // NetworkLocationTask.
										LocationManager.NETWORK_PROVIDER }); // Name String.
						handler.sendMessage(msg);
					} else {
						applyLocation("0", "0", mcc, mnc, lac, cellId);
					}
				}

				// updateWifiInfo reads the results WifiManager already holds, so the scan started
				// after it only affects a later read.
				if (collectWiFi && NetworkInfo.isWifiEnabled()) {
					WifiManager wifimanager = (WifiManager) browser
							.getSystemService("wifi");
					updateWifiInfo();
					wifimanager.startScan();
				}

				TabController
						.getInstance();
				try {
					// Cell values replace the shared ones only when non-empty. The checks after
					// them turn every null, empty or "-1" field into "0", including location and
					// Wi-Fi fields set elsewhere, before buildCellInfo reads them.
					if ((mcc != null) && (mcc.length() > 0))
						StringUtil.mcc = mcc;
					if ((mnc != null) && (mnc.length() > 0))
						StringUtil.mnc = mnc;
					if ((lac != null) && (lac.length() > 0))
						StringUtil.lac = lac;
					if ((cellId != null) && (cellId.length() > 0))
						StringUtil.cellId = cellId;
					if ((StringUtil.mcc == null)
							|| (StringUtil.mcc.length() == 0)
							|| (StringUtil.mcc.equals("-1")))
						StringUtil.mcc = "0";
					if ((StringUtil.mnc == null)
							|| (StringUtil.mnc.length() == 0)
							|| (StringUtil.mnc.equals("-1")))
						StringUtil.mnc = "0";
					if ((StringUtil.lac == null)
							|| (StringUtil.lac.length() == 0)
							|| (StringUtil.lac.equals("-1")))
						StringUtil.lac = "0";
					if ((StringUtil.cellId == null)
							|| (StringUtil.cellId.length() == 0)
							|| (StringUtil.cellId.equals("-1")))
						StringUtil.cellId = "0";
					if ((StringUtil.latitude == null)
							|| (StringUtil.latitude.length() == 0)
							|| (StringUtil.latitude.equals("-1")))
						StringUtil.latitude = "0";
					if ((StringUtil.longitude == null)
							|| (StringUtil.longitude.length() == 0)
							|| (StringUtil.longitude.equals("-1")))
						StringUtil.longitude = "0";
					if ((StringUtil.wifiBssid1 == null)
							|| (StringUtil.wifiBssid1.length() == 0)
							|| (StringUtil.wifiBssid1.equals("-1")))
						StringUtil.wifiBssid1 = "0";
					if ((StringUtil.wifiLevel1 == null)
							|| (StringUtil.wifiLevel1.length() == 0)
							|| (StringUtil.wifiLevel1.equals("-1")))
						StringUtil.wifiLevel1 = "0";
					if ((StringUtil.wifiBssid2 == null)
							|| (StringUtil.wifiBssid2.length() == 0)
							|| (StringUtil.wifiBssid2.equals("-1")))
						StringUtil.wifiBssid2 = "0";
					if ((StringUtil.wifiLevel2 == null)
							|| (StringUtil.wifiLevel2.length() == 0)
							|| (StringUtil.wifiLevel2.equals("-1")))
						StringUtil.wifiLevel2 = "0";
					if ((StringUtil.wifiBssid3 == null)
							|| (StringUtil.wifiBssid3.length() == 0)
							|| (StringUtil.wifiBssid3.equals("-1")))
						StringUtil.wifiBssid3 = "0";
					if ((StringUtil.wifiLevel3 == null)
							|| (StringUtil.wifiLevel3.length() == 0)
							|| (StringUtil.wifiLevel3.equals("-1")))
						StringUtil.wifiLevel3 = "0";
					TabController.buildCellInfo();
				} catch (Exception exception) {
				}
			}
		} catch (Exception exception1) {
		}
	}

    /**
     * Overwrites all six fields without the "0" fallback that collectNetworkInfo applies, then
     * rebuilds the cell info.
     */
    public static void applyLocation(String latitude, String longitude, String mcc, String mnc, String lac, String cellId){
        StringUtil.latitude = latitude;
        StringUtil.longitude = longitude;
        StringUtil.mcc = mcc;
        StringUtil.mnc = mnc;
        StringUtil.lac = lac;
        StringUtil.cellId = cellId;
        TabController.getInstance();
        TabController.buildCellInfo();
    }

	/**
	 * Holds one scan result's BSSID without colons and its level without the minus sign. Both stay
	 * null when the result has no BSSID.
	 */
	private static class WifiScanEntry {
		public String bssid;
		public String level;
	}

	/**
	 * Takes the first three scan results in list order, not the strongest. Slots with no result
	 * stay "0", and a null or empty list leaves all six as "0". It then refreshes the cell fields,
	 * writes all ten fields together, records the session and rebuilds the cell info.
	 */
	public final void updateWifiInfo() {
		WifiManager wifimanager = (WifiManager) browser
				.getSystemService("wifi");
		List list = wifimanager.getScanResults();
		String bssid1 = "0";
		String level1 = "0";
		String bssid2 = "0";
		String level2 = "0";
		String bssid3 = "0";
		String level3 = "0";
		if (list != null && list.size() > 0) {
			int wifiScans = 0;
			for (int i = 0; i < list.size(); i++) {
				ScanResult scanresult = (ScanResult) list.get(i);
				// Reads the BSSID and level fields of the ScanResult
				WifiScanEntry entry = new WifiScanEntry();
				// A level of -67 gives "67". A result without a BSSID leaves bssid and level
				// null but still takes a slot.
				if (scanresult.BSSID != null) {
					entry.bssid = scanresult.BSSID.replaceAll(":", "").trim();
					String mark = String.valueOf(scanresult.level).trim();
					// A level with no minus sign, such as 5, is kept as "5".
					int index = mark.indexOf("-");
					if (index >= 0 && mark.length() > index + 1)
						mark = mark.substring(index + 1);
					entry.level = mark;
				}
				if (wifiScans == 0) {
					bssid1 = entry.bssid;
					level1 = entry.level;
					wifiScans++;
				} else if (wifiScans == 1) {
					bssid2 = entry.bssid;
					level2 = entry.level;
					wifiScans++;
				} else {
					bssid3 = entry.bssid;
					level3 = entry.level;
					break;
				}
			}

		}
		String ci[] = getCellInfo();
		String mcc = ci[0];
		String mnc = ci[1];
		String lac = ci[2];
		String cid = ci[3];
		StringUtil.mnc = mnc;
		StringUtil.mcc = mcc;
		StringUtil.lac = lac;
		StringUtil.cellId = cid;
		StringUtil.wifiBssid1 = bssid1;
		StringUtil.wifiLevel1 = level1;
		StringUtil.wifiBssid2 = bssid2;
		StringUtil.wifiLevel2 = level2;
		StringUtil.wifiBssid3 = bssid3;
		StringUtil.wifiLevel3 = level3;
		TabController.getInstance().recordCurrentSession();
		TabController.getInstance();
		TabController.buildCellInfo();
	}

	/**
	 * Every Wi-Fi field ends as "0", because the later five copy wifiBssid1 after it is set.
	 */
	public static void resetWifiFields() {
		StringUtil.wifiBssid1 = "0";
		StringUtil.wifiLevel1 = "0";
		StringUtil.wifiBssid2 = StringUtil.wifiBssid1;
		StringUtil.wifiLevel2 = StringUtil.wifiBssid1;
		StringUtil.wifiBssid3 = StringUtil.wifiBssid1;
		StringUtil.wifiLevel3 = StringUtil.wifiBssid1;
	}

	/**
	 * Returns {mcc, mnc, lac, cell id}. The operator's first three characters give mcc and the
	 * next two give mnc, so "31026" yields "310" and "26". Phone type 2 reads the CDMA ids only
	 * when cellTracker exists, and type 1 reads the GSM lac and cid.
	 */
	final String[] getCellInfo() {
		String mCellInfo[] = new String[4];
		TelephonyManager mTelManager = (TelephonyManager) browser
				.getSystemService("phone");
		if (mTelManager != null) {
			try {
				for (int i = 0; i < 4; i++) {
					String mOperatorString = mTelManager.getNetworkOperator();
					if (mOperatorString != null && mOperatorString.length() >= 5) {
						mCellInfo[0] = mOperatorString.substring(0, 3);
						mCellInfo[1] = mOperatorString.substring(3, 5);
					}
					try {
						if (mTelManager.getPhoneType() == 2
								&& cellTracker != null) {
							CellLocation cellLocation = mTelManager.getCellLocation();
							mCellInfo[2] = String
									.valueOf(cellLocation != null ? ((CdmaCellLocation) cellLocation)
											.getNetworkId() : 0);
							CellLocation cellLocation1 = mTelManager.getCellLocation();
							mCellInfo[3] = String
									.valueOf(cellLocation1 != null ? ((CdmaCellLocation) cellLocation1)
											.getBaseStationId() : 0);
						} else if (mTelManager.getPhoneType() == 1) {
							mCellInfo[2] = mTelManager.getCellLocation() == null ? null
									: String.valueOf(((GsmCellLocation) mTelManager
											.getCellLocation()).getLac());
							mCellInfo[3] = mTelManager.getCellLocation() == null ? null
									: String.valueOf(((GsmCellLocation) mTelManager
											.getCellLocation()).getCid());
						}
					} catch (Exception e) {
					}

					// Allows up to four attempts, stopping once no value equals "-1". A null is
					// not "-1", so a missing cell location causes no retry.
					if (!"-1".equals(mCellInfo[0])
							&& !"-1".equals(mCellInfo[1])
							&& !"-1".equals(mCellInfo[2])
							&& !"-1".equals(mCellInfo[3]))
						break;
				}
			} catch (Exception e) {
			}
			// Runs only when the telephony service exists; otherwise all four entries come back
			// null.
			for (int i = 0; i < 4; i++)
				if (mCellInfo[i] == null || "-1".equals(mCellInfo[i])
						|| mCellInfo[i].trim().length() == 0)
					mCellInfo[i] = "0";
		}
		return mCellInfo;
	}

	// Fields
	private ActivityBrowser browser;
	/**
	 * Null when the static block could not create it; getCellInfo only checks it for null.
	 */
	private static CellStateTracker cellTracker;
    /**
     * Bound to the main looper, so location messages are handled on the main thread whatever
     * thread calls collectNetworkInfo.
     */
    final Handler handler;

    // CDMA cell data is only read when the tracker class loads on this platform
    static{
        try
        {
            cellTracker = new CellStateTracker();
        }
        catch(VerifyError verifyerror) { }
    }
}
