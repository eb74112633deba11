/*
 * Typed accessors over numbered setting slots inherited from BaseSettings, grouped under the name
 * "Setting". Each setter passes BaseSettings a slot index, a key string and the value through
 * setString, setInt, setBoolean or setLong. The plain getters read back by index alone, so a slot
 * must be written and read with the same type and the same index. A few getters pass true as an
 * extra argument. A few values are derived from other slots. Some setters take no argument and
 * always write one fixed value.
 */
package unnamed;

public final class BrowserSettings extends BaseSettings {
	/**
	 * The only public way in: callers always get the name "Setting" and cannot pick another.
	 */
	public BrowserSettings() {
		this("Setting");
	}

	private BrowserSettings(String name) {
		// The name and the fixed 2 go straight to BaseSettings; nothing here depends on the 2
		// beyond this call.
		super(name, 2);
	}

	/**
	 * Slot 1 pairs with key "sn"; getSn reads slot 1, so changing the index here without changing
	 * it there splits the value.
	 */
	public final void setSn(String sn) {
		setString(1, "sn", sn);
	}

	public final String getSn() {
		return getString(1);
	}

	public final void setDn(String dn) {
		setString(2, "dn", dn);
	}

	public final String getDn() {
		return getString(2);
	}

	/**
	 * snEncrypt has its own slot 3; writing sn through setSn does not update it, so callers keep
	 * the two in step themselves.
	 */
	public final void setSnEncrypt(String snEncrypt) {
		setString(3, "snEncrypt", snEncrypt);
	}

	public final String getSnEncrypt() {
		return getString(3);
	}

	/**
	 * WebSettingsUpdater turns this into a text size: 0 is smaller, 1 normal, 2 larger, and any
	 * other number such as 5 falls back to normal.
	 */
	public final void setFont(int font) {
		setInt(4, "font", font);
	}

	public final int getFont() {
		return getInt(4);
	}

	/**
	 * When true, WebSettingsUpdater switches the page layout to narrow columns; when false it uses
	 * the normal layout.
	 */
	public final void setAdaptScreen(boolean adaptScreen) {
		setBoolean(5, "adaptScreen", adaptScreen);
	}

	public final boolean getAdaptScreen() {
		return getBoolean(5);
	}

	/**
	 * One flag drives two things in WebSettingsUpdater: JavaScript and plugins are both turned on
	 * or off from slot 6.
	 */
	public final void setEnableJS(boolean enableJS) {
		setBoolean(6, "enableJS", enableJS);
	}

	public final boolean getEnableJS() {
		return getBoolean(6);
	}

	public final void setBlockPopup(boolean blockPopup) {
		setBoolean(7, "blockPopup", blockPopup);
	}

	public final void setHomePageUrl(String url) {
		setString(8, "homePageUrl", url);
	}

	public final void setUseProxy(boolean useProxy) {
		setBoolean(9, "useProxy", useProxy);
	}

	/**
	 * Stored as an int, but WebSettingsUpdater only tests it against zero, so 1 and 2 both enable
	 * password saving there.
	 */
	public final void setSavePassword(int savePassword) {
		setInt(10, "savePassword", savePassword);
	}

	public final int getSavePassword() {
		return getInt(10);
	}

	public final void setNeedCreateShortCut(boolean needCreate) {
		setBoolean(11, "needCreateShortCut", needCreate);
	}

	public final void setClearAllOnQuit(boolean clear) {
		setBoolean(12, "clearAllOnQuit", clear);
	}

	public final void setNightMode(boolean nightMode) {
		setBoolean(13, "nightMode", nightMode);
	}

	public final boolean getNightMode() {
		return getBoolean(13);
	}

	public final void setReadMode(boolean readMode) {
		setBoolean(14, "readMode", readMode);
	}

	public final boolean getReadMode() {
		return getBoolean(14);
	}

	public final void setUsingSkinIndex(int index) {
		setInt(15, "usingSkinIndex", index);
	}

	public final void setNeedSaveHistoryRecord(boolean record) {
		setBoolean(16, "needSaveHistoryRecord", record);
	}

	public final void setNeedSaveMostVisitedRecord(boolean record) {
		setBoolean(17, "needSaveMostVisitedRecord", record);
	}

	public final void setDownloadDefaultApp(int app) {
		setInt(18, "downloadDefaultApp", app);
	}

	public final void setDownloadDefaultPath(String path) {
		setString(19, "downloadDefaultPath", path);
	}

	public final String getDownloadDefaultPath() {
		return getString(19);
	}

	public final void setTaskRename(boolean rename) {
		setBoolean(20, "taskRename", rename);
	}

	public final void setDownloadTaskCount(int count) {
		setInt(21, "downloadTaskCount", count);
	}

	public final int getDownloadTaskCount() {
		return getInt(21);
	}

	public final void setDownloadFinishTips(int tips) {
		setInt(22, "downloadFinishTips", tips);
	}

	public final int getDownloadFinishTips() {
		return getInt(22);
	}

	/**
	 * The whole flag value is replaced; unlike addDialogFlag, bits set earlier are not kept.
	 */
	public final void setClearOptionFlag(int flag) {
		setInt(23, "clearOptionFlag", flag);
	}

	public final int getClearOptionFlag() {
		return getInt(23);
	}

	public final void setAutoLandScapeLock(int lock) {
		setInt(24, "autoLandScapeLock", lock);
	}

	public final int getAutoLandScapeLock() {
		return getInt(24);
	}

	/**
	 * A quality of 0 makes isNoImageMode true and stops automatic image loading in
	 * WebSettingsUpdater; any other value loads images.
	 */
	public final void setImageQuality(int quality) {
		setInt(25, "imageQuality", quality);
	}

	public final int getImageQuality() {
		return getInt(25);
	}

	public final void setDataSize(int size) {
		setInt(26, "dataSize", size);
	}

	public final int getDataSize() {
		return getInt(26);
	}

	public final void setPreReadType(int type) {
		setInt(27, "preReadType", type);
	}

	public final void setLocalNightThemeSource(String source) {
		setString(28, "localNightThemeSource", source);
	}

	public final String getLocalNightThemeSource() {
		return getString(28);
	}

	public final void setNovelMode(boolean mode) {
		setBoolean(29, "novelMode", mode);
	}

	public final boolean getNovelMode() {
		return getBoolean(29);
	}

	/**
	 * Takes no argument and always stores true; no method in this class writes false to slot 30.
	 */
	public final void setAcceptPopupInfo() {
		setBoolean(30, "acceptPopupInfo", true);
	}

	public final void setWapCompressTransit(boolean compress) {
		setBoolean(32, "wapCompressTransit", compress);
	}

	public final boolean getWapCompressTransit() {
		return getBoolean(32);
	}

	public final void setExtParam(String param) {
		setString(33, "extParam", param);
	}

	public final String getExtParam() {
		return getString(33);
	}

	public final void setScsId(String scsId) {
		setString(34, "scsId", scsId);
	}

	public final String getScsId() {
		return getString(34);
	}

	public final void setCpParam(String cpParam) {
		setString(35, "cpParam", cpParam);
	}

	public final String getCpParam() {
		return getString(35);
	}

	public final void setBrowserMode(int mode) {
		setInt(36, "browserMode", mode);
	}

	public final int getBrowserMode() {
		return getInt(36);
	}

	/**
	 * Always stores true in slot 37; no method here can set it back to false.
	 */
	public final void setEnableSound() {
		setBoolean(37, "enableSound", true);
	}

	public final void setBrightness(int brightness) {
		setInt(38, "brightness", brightness);
	}

	public final int getBrightness() {
		return getInt(38);
	}

	public final void setPageUpLocation(int y) {
		setInt(39, "pageUpLocation", y);
	}

	public final int getPageUpLocation() {
		return getInt(39);
	}

	public final void setShowPageUpDownTips(boolean show) {
		setBoolean(40, "showPageUpDownTips", show);
	}

	public final void setShowNightModeTips(boolean tips) {
		setBoolean(41, "showNightModeTips", tips);
	}

	public final boolean getShowNightModeTips() {
		return getBoolean(41);
	}

	/**
	 * A plain overwrite: counting a login means reading getLoginCount, adding one and writing it
	 * back, because this class offers no increment.
	 */
	public final void setLoginCount(int count) {
		setInt(42, "loginCount", count);
	}

	public final int getLoginCount() {
		return getInt(42);
	}

	public final void setClientVersion(String version) {
		setString(43, "clientVersion", version);
	}

	public final String getClientVersion() {
		return getString(43);
	}

	public final void setPreReadFlag(int flag) {
		setInt(44, "preReadFlag", flag);
	}

	public final int getPreReadFlag() {
		return getInt(44);
	}

	public final void setCancelAutoUpdate(boolean cancel) {
		setBoolean(46, "cancelAutoUpdate", cancel);
	}

	public final boolean getCancelAutoUpdate() {
		return getBoolean(46);
	}

	public final void setWifiMode(boolean wifiMode) {
		setBoolean(47, "wifiMode", wifiMode);
	}

	/**
	 * The Bak setters write their own slots, 48 to 51. Nothing here copies between a value and its
	 * Bak slot, so setImageQuality(0) leaves getImageQualityBak unchanged.
	 */
	public final void setImageQualityBak(int imageQuality) {
		setInt(48, "imageQualityBak", imageQuality);
	}

	public final int getImageQualityBak() {
		return getInt(48);
	}

	public final void setDownloadTaskCountBak(int taskCountBak) {
		setInt(49, "downloadTaskCountBak", taskCountBak);
	}

	public final void setDataSizeBak(int dataSize) {
		setInt(50, "dataSizeBak", dataSize);
	}

	public final void setPreReadFlagBak(int flag) {
		setInt(51, "preReadFlagBak", flag);
	}

	public final void setStatisticSwitch(int statisticSwitch) {
		setInt(52, "statisticSwitch", statisticSwitch);
	}

	public final int getStatisticSwitch() {
		return getInt(52);
	}

	public final void setFlCloseFlag(int flag) {
		setInt(53, "flCloseFlag", flag);
	}

	public final int getFlCloseFlag() {
		return getInt(53);
	}

	/**
	 * Always writes false to slot 54; there is no parameter to store true.
	 */
	public final void setSystemTitleBarFullscreen() {
		setBoolean(54, "systemTitleBarFullscreen", false);
	}

	/**
	 * Always writes true to slot 55.
	 */
	public final void setPopButtonFullscreen() {
		setBoolean(55, "popButtonFullscreen", true);
	}

	public final void setVolumePageFilp(int pageFilp) {
		setInt(56, "volumePageFilp", pageFilp);
	}

	public final int getVolumePageFilp() {
		return getInt(56);
	}

	public final void setUserSwitch(int userSwitch) {
		setInt(57, "userSwitch", userSwitch);
	}

	public final int getUserSwitch() {
		return getInt(57);
	}

	/**
	 * Times are kept as long values through setLong and getLong; this class fixes no unit, so
	 * callers must agree on one.
	 */
	public final void setLastInitLBSTime(long time) {
		setLong(58, "lastInitLBSTime", time);
	}

	public final long getLastInitLBSTime() {
		return getLong(58);
	}

	public final void setLiCloseFlag(int flag) {
		setInt(59, "liCloseFlag", flag);
	}

	public final int getLiCloseFlag() {
		return getInt(59);
	}

	public final void setPvCount(int pvCount) {
		setInt(60, "pvCount", pvCount);
	}

	public final int getPvCount() {
		return getInt(60);
	}

	public final void setXUserAgentSwitch(int userAgentSwitch) {
		setInt(61, "xUserAgentSwitch", userAgentSwitch);
	}

	public final int getXUserAgentSwitch() {
		return getInt(61);
	}

	public final void setNoTraceBrowsing(boolean should) {
		setBoolean(62, "noTraceBrowsing", should);
	}

	public final boolean getNoTraceBrowsing() {
		return getBoolean(62);
	}

	public final void setNeedShowTopBottomButton(boolean show) {
		setBoolean(63, "needShowTopBottomButton", show);
	}

	public final boolean getNeedShowTopBottomButton() {
		return getBoolean(63);
	}

	public final void setLastURLBeforeBackground(String lastURLBeforeBackground) {
		setString(64, "lastURLBeforeBackground", lastURLBeforeBackground);
	}

	public final void setDestServer(String destServer) {
		setString(65, "destServer", destServer);
	}

	public final String getDestServer() {
		return getString(65);
	}

	public final void setAcceptCookie(boolean acceptCookie) {
		setBoolean(66, "acceptCookie", acceptCookie);
	}

	public final void setFullScreen(boolean full) {
		setBoolean(67, "fullScreen", full);
	}

	public final boolean getFullScreen() {
		return getBoolean(67);
	}

	public final void setNeverTipsExit(boolean neverTips) {
		setBoolean(68, "neverTipsExit", neverTips);
	}

	public final boolean getNeverTipsExit() {
		return getBoolean(68);
	}

	public final void setAutoUpdateTime(long time) {
		setLong(69, "autoUpdateTime", time);
	}

	public final long getAutoUpdateTime() {
		return getLong(69);
	}

	public final void setStartTime(long time) {
		setLong(70, "startTime", time);
	}

	public final long getStartTime() {
		return getLong(70);
	}

	public final void setInstallTime(long installTime) {
		setLong(71, "installTime", installTime);
	}

	public final long getInstallTime() {
		return getLong(71);
	}

	public final void setHasTipGPDialog(boolean hasTip) {
		setBoolean(72, "hasTipGPDialog", hasTip);
	}

	public final boolean getHasTipGPDialog() {
		return getBoolean(72);
	}

	public final void setFrontUseTime(long time) {
		setLong(73, "frontUseTime", time);
	}

	public final long getFrontUseTime() {
		return getLong(73);
	}

	public final void setTotalDataStreamSize(int size) {
		setInt(75, "totalDataStreamSize", size);
	}

	public final void setNightThemeCheckCnt(int cnt) {
		setInt(76, "nightThemeCheckCnt", cnt);
	}

	public final int getNightThemeCheckCnt() {
		return getInt(76);
	}

	public final void setRefuseU3UpdateTimes(int times) {
		setInt(77, "refuseU3UpdateTimes", times);
	}

	public final int getRefuseU3UpdateTimes() {
		return getInt(77);
	}

	public final void setClientLastUpdateTime(long time) {
		setLong(78, "clientLastUpdateTime", time);
	}

	public final long getClientLastUpdateTime() {
		return getLong(78);
	}

	public final void setClientUpdateInterval(long interval) {
		setLong(79, "clientUpdateInterval", interval);
	}

	public final long getClientUpdateInterval() {
		return getLong(79);
	}

	public final void setOnlypreloadpagesonwifi(boolean enabled) {
		setBoolean(82, "onlypreloadpagesonwifi", enabled);
	}

	public final boolean getOnlypreloadpagesonwifi() {
		return getBoolean(82);
	}

	public final void setPagesegment(boolean enabled) {
		setBoolean(83, "pagesegment", enabled);
	}

	public final boolean getPagesegment() {
		return getBoolean(83);
	}

	public final void setHidebottombarwhenscrolling(boolean enabled) {
		setBoolean(84, "hidebottombarwhenscrolling", enabled);
	}

	public final boolean getHidebottombarwhenscrolling() {
		return getBoolean(84);
	}

	public final void setShowmostvisited(boolean enabled) {
		setBoolean(85, "showmostvisited", enabled);
	}

	/**
	 * Reads slot 85 through the two-argument getBoolean with true. Slots 86, 88, 93, 94, 100 and
	 * 101 are read the same way; the other boolean getters use the one-argument form.
	 */
	public final boolean getShowmostvisited() {
		return getBoolean(85, true);
	}

	public final void setDownloadinbackground(boolean downloadinbackground) {
		setBoolean(86, "downloadinbackground", downloadinbackground);
	}

	public final boolean getDownloadinbackground() {
		return getBoolean(86, true);
	}

	public final void setUrlstatic(int type) {
		setInt(87, "urlstatic", type);
	}

	public final int getUrlstatic() {
		return getInt(87);
	}

	public final void setSwipeforwardbackward(boolean enabled) {
		setBoolean(88, "swipeforwardbackward", enabled);
	}

	public final boolean getSwipeforwardbackward() {
		return getBoolean(88, true);
	}

	public final void setBitmapfontsupport(boolean enabled) {
		setBoolean(89, "bitmapfontsupport", enabled);
	}

	public final boolean getBitmapfontsupport() {
		return getBoolean(89);
	}

	public final void setYoutube(boolean enabled) {
		setBoolean(90, "youtube", enabled);
	}

	public final boolean getYoutube() {
		return getBoolean(90);
	}

	public final void setIsAutoUpdateOKWIFI(boolean enabled) {
		setBoolean(91, "isAutoUpdateOKWIFI", enabled);
	}

	public final boolean getIsAutoUpdateOKWIFI() {
		return getBoolean(91);
	}

	public final void setIsAutoUpdateOKLogin(boolean enabled) {
		setBoolean(92, "isAutoUpdateOKLogin", enabled);
	}

	public final boolean getIsAutoUpdateOKLogin() {
		return getBoolean(92);
	}

	public final void setAutoUpdateONOFF(boolean enabled) {
		setBoolean(93, "autoUpdateONOFF", enabled);
	}

	public final boolean getAutoUpdateONOFF() {
		return getBoolean(93, true);
	}

	public final void setExpandSpeedDail(boolean expand) {
		setBoolean(94, "expandSpeedDail", expand);
	}

	public final boolean getExpandSpeedDail() {
		return getBoolean(94, true);
	}

	public final void setFbkeyword(String keyword) {
		setString(95, "fbkeyword", keyword);
	}

	public final String getFbkeyword() {
		return getString(95);
	}

	public final void setFbhost(String host) {
		setString(96, "fbhost", host);
	}

	public final String getFbhost() {
		return getString(96);
	}

	public final void setWaUploadTime(long time) {
		setLong(97, "waUploadTime", time);
	}

	public final long getWaUploadTime() {
		return getLong(97);
	}

	/**
	 * Keys are passed exactly as written, so this slot uses the underscored key "wa_quota", as do
	 * slots 100 and 101. Renaming a key changes what BaseSettings receives for the same index.
	 */
	public final void setWaQuota(long time) {
		setLong(99, "wa_quota", time);
	}

	public final long getWaQuota() {
		return getLong(99);
	}

	public final void setUploadExpression(boolean expression) {
		setBoolean(100, "upload_expression", expression);
	}

	public final boolean getUploadExpression() {
		return getBoolean(100, true);
	}

	/**
	 * The getter is listed before its setter, but both use slot 101 with the two-argument read.
	 */
	public final boolean getNotificationPush() {
		return getBoolean(101, true);
	}

	public final void setNotificationPush(boolean enabled) {
		setBoolean(101, "notification_push", enabled);
	}

	/*
	 * Slots 103 and up were added for the callers of Settings3 and the config code; 124 holds the
	 * dialog flag bits.
	 */
	public final boolean getCrashPending() {
		return getBoolean(103);
	}

	/**
	 * The four url setters write consecutive string slots, 106 to 109; this class has no getters
	 * for them.
	 */
	public final void setUrlA(String value) {
		setString(106, "urlA", value);
	}

	public final void setUrlB(String value) {
		setString(107, "urlB", value);
	}

	public final void setUrlC(String value) {
		setString(108, "urlC", value);
	}

	public final void setUrlD(String value) {
		setString(109, "urlD", value);
	}

	/**
	 * Slots 110 to 112 have getters but no matching setter in this class.
	 */
	public final String getPid() {
		return getString(110);
	}

	public final int getCookieSource() {
		return getInt(111);
	}

	public final int getNotificationStyle() {
		return getInt(112);
	}

	public final void setFeatureEnabled(boolean value) {
		setBoolean(113, "featureEnabled", value);
	}

	/**
	 * Slot 113 is read back as written by setFeatureEnabled.
	 */
	public final boolean getFeatureEnabled() {
		return getBoolean(113);
	}

	public final void setWidgetEnabled(boolean value) {
		setBoolean(115, "widgetEnabled", value);
	}

	public final boolean getWidgetEnabled() {
		return getBoolean(115);
	}

	/**
	 * setCounter replaces the value; any counting is done by the caller reading getCounter first.
	 */
	public final void setCounter(int value) {
		setInt(116, "counter", value);
	}

	public final int getCounter() {
		return getInt(116);
	}

	public final String getLoginInfo() {
		return getString(117);
	}

	public final int getState() {
		return getInt(118);
	}

	public final String getServerUrl() {
		return getString(119);
	}

	public final int getTargetCheckCount() {
		return getInt(120);
	}

	/**
	 * A read-only boolean on slot 121.
	 */
	public final boolean isSilentInstall() {
		return getBoolean(121);
	}

	public final void setRequestState(int value) {
		setInt(122, "requestState", value);
	}

	/**
	 * sn2 lives in slot 123 and is separate from sn in slot 1.
	 */
	public final void setSn2(String value) {
		setString(123, "sn2", value);
	}

	public final void setOptionEnabled(boolean value) {
		setBoolean(125, "optionEnabled", value);
	}

	public final void setPageMode(int value) {
		setInt(126, "pageMode", value);
	}

	public final void setPowerMode(int value) {
		setInt(127, "powerMode", value);
	}

	public final int getPowerMode() {
		return getInt(127);
	}

	/**
	 * The saved power mode has its own slot, 128, apart from powerMode in slot 127; setting one
	 * never changes the other.
	 */
	public final void setSavedPowerMode(int value) {
		setInt(128, "savedPowerMode", value);
	}

	public final int getSavedPowerMode() {
		return getInt(128);
	}

	public final void setLastOperationTime(long value) {
		setLong(129, "lastOperationTime", value);
	}

	public final void setLastSaveTime(long value) {
		setLong(130, "lastSaveTime", value);
	}

	/**
	 * The byte is widened to int before storing, so (byte) -1 is kept as -1 and not as 255.
	 */
	public final void setNaviStyle(byte value) {
		setInt(131, "naviStyle", value);
	}

	public final void setSkinName(String value) {
		setString(132, "skinName", value);
	}

	/**
	 * Same widening as setNaviStyle: a negative byte stays negative in the int slot 133.
	 */
	public final void setThemeId(byte value) {
		setInt(133, "themeId", value);
	}

	/** No-image mode is image quality 0 (WebSettingsUpdater then loads no images). */
	public final boolean isNoImageMode() {
		return getImageQuality() == 0;
	}

	/**
	 * A read-only boolean on slot 135.
	 */
	public final boolean isForceWebkit() {
		return getBoolean(135);
	}

	/**
	 * The number in each isOption or getOption name is not its slot index: isOption1230On reads
	 * slot 137, and the series runs on to slot 147.
	 */
	public final boolean isOption1230On() {
		return getBoolean(137);
	}

	public final boolean isOption128On() {
		return getBoolean(138);
	}

	/**
	 * Reads slot 139 as an int, with no setter in this class.
	 */
	public final int getOption1490Value() {
		return getInt(139);
	}

	public final int getOption1570Value() {
		return getInt(140);
	}

	public final boolean isOption1600On() {
		return getBoolean(141);
	}

	public final boolean isOption1640On() {
		return getBoolean(142);
	}

	public final boolean isOption1680On() {
		return getBoolean(143);
	}

	public final boolean isOption1700On() {
		return getBoolean(144);
	}

	public final boolean isOption1720On() {
		return getBoolean(145);
	}

	public final boolean isOption1740On() {
		return getBoolean(146);
	}

	public final boolean isOption1760On() {
		return getBoolean(147);
	}

	/** Adds bits to the dialog flags (e.g. 2: "don't ask again" ticked). */
	public final void addDialogFlag(int flag) {
		// Read-modify-write on slot 124: with flags 1, adding 2 gives 3, and adding 2 again leaves
		// 3. Bits can be added but never cleared through this method.
		setInt(124, "dialogFlags", getInt(124) | flag);
	}

	/**
	 * Reads slot 47, the same slot setWifiMode writes.
	 */
	public final boolean getWifiMode() {
		return getBoolean(47);
	}

	/**
	 * Reads slot 8, which setHomePageUrl writes.
	 */
	public final String getHomePageUrl() {
		return getString(8);
	}

	/**
	 * Reads slot 18, written by setDownloadDefaultApp.
	 */
	public final int getDownloadDefaultApp() {
		return getInt(18);
	}
}
