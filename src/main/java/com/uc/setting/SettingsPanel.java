/*
 * Runs the browser's settings screens, where each page is a SettingScreenPageView built from a
 * SettingGroup tree. The open message builds the root group. Its sub-groups are id-only shells
 * that onGroupChanged fills when one is opened, and showGroup pushes the previous page on
 * viewStack before fading the new one in. Edits come back through onValueChanged (by key, plus an
 * indexed variant for download folders) or onItemSelected, which write BrowserSettings, post
 * MessageBus events and record stat samples. The settings field is set only by the open message,
 * so builders and callbacks that read it rely on that message arriving first.
 */
package com.uc.setting;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.TextView;
import android.widget.Toast;

import com.dzebb.handler.RequestHandler;
import com.uc.base.push.PushNotifier;
import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser1042.handler400.R;
import com.uc.platform.StorageManager;
import com.uc.platform.PlatformPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import unnamed.AppContext;
import unnamed.BrowserSettings;
import unnamed.CustomDialog;
import unnamed.DefaultBrowserHandler;
import unnamed.DeviceInfo;
import unnamed.DialogSetting;
import unnamed.DownloadConfig;
import unnamed.HistoryManager;
import unnamed.LanguageUtil;
import unnamed.MessageBus;
import unnamed.MessageIds;
import unnamed.Settings3;
import unnamed.StatCollector;
import unnamed.StatsConfig;
import unnamed.StringUtil;
import unnamed.SdkSettings;
import unnamed.TabController;
import unnamed.ThemeManager;

/**
 * Acts as back, group-change and value listener for every page and item it builds, since each
 * constructor and setter below receives this panel.
 */
public final class SettingsPanel extends AppContext implements BackListener, GroupChangeListener, SettingValueListener {
	/**
	 * Receives the page that was on screen each time showGroup opens a new one; recreated on each
	 * open message and emptied on close.
	 */
	Stack viewStack;
	/**
	 * Page currently shown; hideGroup removes it, performReset rebuilds its root in place and
	 * switchDownloadDir redraws it, so the latter two need it non-null.
	 */
	SettingScreenPageView currentView;
	/**
	 * Set to true when a show or hide transition starts; while true, showGroup and hideGroup
	 * return at once, so a second tap during a fade is dropped.
	 */
	boolean animating = false;
	/**
	 * Loaded from Settings3 by the open message; nearly every builder and value handler reads or
	 * writes through it.
	 */
	private BrowserSettings settings;
	/**
	 * Holds the download-folder group, either the placeholder built for the download page or the
	 * full switch list from buildDirGroup, whichever was built last.
	 */
	SettingGroup downloadDirGroup;
	/**
	 * Filled from the storage paths each time dir titles or the dir group are built.
	 * switchDownloadDir and onValueChanged index into this list, so the list and the children of
	 * downloadDirGroup must come from the same call.
	 */
	private List downloadDirs;
    /**
     * Page-up-location choice from the page-scroll group; the PAGE_SCROLL_SET2 switch enables or
     * disables it.
     */
    private SettingItem scrollItem;
    /**
     * Whether page-up scrolling is on, taken from a positive page-up location when the page-scroll
     * group is built; compared against later switch changes so the scroll message is posted only
     * on a real change.
     */
    private boolean scrollFlag;
    /**
     * Last known volume-page-flip state, read as getVolumePageFilp() == 1 and updated by the
     * PAGE_SCROLL_SET1 switch.
     */
    private boolean wifiFlag;
    /**
     * Novel-mode state read when the page-scroll group is built and used as the first switch's
     * initial value.
     */
    private boolean novelFlag;

	/**
	 * Registers for the open, close and refresh messages that handleMessage dispatches on.
	 */
	public SettingsPanel() {
		registerMessage(MessageIds.MSG_SETTINGS_OPEN);
		registerMessage(MessageIds.MSG_SETTINGS_CLOSE);
		registerMessage(MessageIds.MSG_SETTINGS_REFRESH);
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == MessageIds.MSG_SETTINGS_OPEN) {
			// Settings must be fetched before buildRootGroup, which reads many values from this
			// field.
			this.settings = Settings3.getSettings();
			Settings3.ensureLoaded();
			this.viewStack = new Stack();
			SettingsPanel.this.showGroup(buildRootGroup());
		} else if (msg.what == MessageIds.MSG_SETTINGS_CLOSE) {
			if (this.viewStack != null) {
				this.viewStack.clear();
				hideGroup();
			}
		} else if (msg.what == MessageIds.MSG_SETTINGS_REFRESH) {
			hideGroup();
		}
	}

	/**
	 * Wraps a group in a new page view, picks its bottom button from the title, then fades it in.
	 * Returns without effect for a null group or while a transition is running, so nothing is
	 * pushed in those cases.
	 */
	private void showGroup(SettingGroup group) {
		if (group == null || animating)
			return;

		String title = group.getTitle();
		SettingScreenPageView view = new SettingScreenPageView(context);
		view.setSettingGroup(group);
		view.setTitle(title);
		view.setScreenPageListener(this);
		view.setSettingGroupChangeListener(this);
		
		// The root page's title comes from theme string 3 (buildRootGroup uses the same string),
		// so only the root gets the "reset" button. A page titled with theme string 586 gets
		// "ClearRecord", and every other page hides the bottom bar. These action strings are what
		// onBottomButtonClick matches.
		if (!TextUtils.isEmpty(title)
				&& title.equals(ThemeManager.getInstance().getString(3))) { 
			view.setBottomText(ThemeManager.getInstance().getString(548), "reset");
			view.setBottomViewVisible(View.VISIBLE);
		} else if(title.equals(ThemeManager.getInstance().getString(586))){
			view.setBottomText(ThemeManager.getInstance().getString(528), "ClearRecord");
			view.setBottomViewVisible(View.VISIBLE);
		} else {
			view.setBottomViewVisible(View.GONE);
		}

		// The outgoing page is saved before currentView is replaced; the first page shown has no
		// predecessor and pushes nothing.
		if (this.currentView != null)
			this.viewStack.push(this.currentView);
		this.animating = true;

		Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_settingview);
		viewManager.showView(view, animation, new BusyResetListener(this));
		this.currentView = view;
		ActivityBrowser.launchCount = 4;
	}

	/**
	 * Starts the fade-out of the current page and hands removal to viewManager with a
	 * BackStackCallback for this panel; currentView itself is not changed here.
	 */
	private void hideGroup() {
		if (this.currentView == null || animating)
			return;		
		this.animating = true;
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_out_settingview);
		viewManager.removeView(currentView, animation, new BackStackCallback(this));
	}

	/**
	 * Rebuilds downloadDirs from the storage paths and copies the title of the path equal to the
	 * default download path into downloadDirGroup's subtitle. Titles follow the position: index 0
	 * uses theme string 577, and index 2 becomes theme string 575 plus " 2". If no path matches,
	 * the subtitle is left as it was. Requires settings and downloadDirGroup to be set.
	 */
	final void refreshDirTitles() {
		ThemeManager theme = ThemeManager.getInstance();
		downloadDirs = StorageManager.getInstance().getPaths();
		for (int i = 0; i < downloadDirs.size(); i++) {
			String path = (String) downloadDirs.get(i);
			String title = theme.getString(577);
			if (i > 0)
				title = theme.getString(575) + " " + i; 
			if (path.equals(settings.getDownloadDefaultPath())) {
				downloadDirGroup.setSubtitle(title);
				break;
			}
		}
	}

	@Override
	public final void onBack() {
		hideGroup();
	}

	@Override
	public final void onBottomButtonClick(String action) {
		if (TextUtils.isEmpty(action))
			return;
		if ("reset".equals(action)) {
			CustomDialog dialog = new CustomDialog(context);
			dialog.setMessage(ThemeManager.getInstance().getString(532)); 
			dialog.setPositiveButton(ThemeManager.getInstance().getString(487),
					new ResetConfirmListener(this));
			dialog.setNegativeButton(ThemeManager.getInstance().getString(51),
					new ResetCancelListener());
			dialog.show();
		}
		
		if ("ClearRecord".equals(action)) {
			showClearRecordDialog();
		}
	}

	/**
	 * Builds the root page as three header sections. The service section holds only SettingGroup
	 * shells with ids 573, 566, 571 and 586; onGroupChanged builds their contents when one is
	 * opened. Items pass this panel as listener, and their keys are the ones matched in
	 * onValueChanged and onItemSelected.
	 */
	private SettingGroup buildRootGroup() {
		ThemeManager theme = ThemeManager.getInstance();
		SettingGroup root = new SettingGroup(theme.getString(3));

		SettingHeaderGroup displayGroup = new SettingHeaderGroup(theme.getString(565)); 

		// Values and labels pair by position: font value 1 shows the second label of theme array
		// 26.
		SettingItem item = buildChoiceItem(Settings3.KEY_FONT, 551, new Integer(settings.getFont()),
				new Integer[] { new Integer(0), new Integer(1), new Integer(2) },
				theme.getStringArray(26)); 
		displayGroup.addChild(item);

		String[] orientations = theme.getStringArray(16);
		item = buildChoiceItem(Settings3.KEY_SCREEN_ORIENTATION, 436, new Integer(
				Settings3.getScreenOrientation()), new Integer[] { new Integer(0), new Integer(1), new Integer(2) }, orientations);
		displayGroup.addChild(item);
		// Image quality has no value 1, so the four values 0, 2, 3, 4 map to label positions 0 to
		// 3; a stored 3 shows the third label.
		item = buildChoiceItem(Settings3.KEY_IMAGE_QUALITY, 546, new Integer(settings.getImageQuality()),
				new Integer[] { new Integer(0), new Integer(2), new Integer(3), new Integer(4) },
				theme.getStringArray(21)); 
		displayGroup.addChild(item);
		
		// The upload switch is added only when the stats config flag is on.
		if (StatsConfig.uploadCompressSwitch) {
			SettingSwitchItem swich = new SettingSwitchItem(Settings3.KEY_UPLOAD_EXPRESSION, 739, -1, settings.getUploadExpression(), this);
			displayGroup.addChild(swich);	
		}
		DialogSetting nightmode = new DialogSetting(context);
		displayGroup.addChild(nightmode);
		// The night-mode entry is always added but is disabled while night mode is off.
		boolean b = ActivityBrowser.isNightModeOn();
		if(!b)
			nightmode.disable();
		// Handled in onItemSelected, which opens the clear-record dialog.
		item = new SettingItem(theme.getString(569), "", Settings3.KEY_CLEAR_RECORD, null, this);
		displayGroup.addChild(item);
		
		SettingItem aboutUCBrowser = new SettingItem(theme.getString(425), null,
				Settings3.KEY_ABOUT, null, this);
		displayGroup.addChild(aboutUCBrowser);
		// Whichever of the push switch and the about entry ends up last in this section gets
		// setValue(null, 0), the same call the last item of several other sections receives.
		if(PushNotifier.notificationEnabled) {
			SettingSwitchItem swich = new SettingSwitchItem(Settings3.KEY_NOTIFICATION_PUSH, 626, -1, 
					settings.getNotificationPush(), this);
			swich.setValue(null, 0);
			displayGroup.addChild(swich);			
		} else						
			aboutUCBrowser.setValue(null, 0);

		SettingHeaderGroup serviceGroup = new SettingHeaderGroup(theme.getString(564));
		SettingGroup downloadGroup = new SettingGroup(573, null); 
		serviceGroup.addChild(downloadGroup);
		
		SettingGroup autoclear = new SettingGroup(566, null);
		serviceGroup.addChild(autoclear);
		
		SettingGroup displaySetGroup = new SettingGroup(571, null);
		serviceGroup.addChild(displaySetGroup);

		SettingGroup privacyGroup = new SettingGroup(586, null);
		privacyGroup.setValue(null, 0);
		serviceGroup.addChild(privacyGroup);

		SettingHeaderGroup otherGroup = new SettingHeaderGroup(theme.getString(563));
		
		// Shows the current default-browser state rather than a stored setting; onValueChanged
		// re-checks the real state under this key.
		SettingSwitchItem item3 = new SettingSwitchItem("pref_key_default_browser", 540,
				-1, DefaultBrowserHandler.isDefaultBrowser(), this);
		otherGroup.addChild(item3);		

		SettingSwitchItem swich = new SettingSwitchItem(Settings3.KEY_USER_SWITCH, 756,
				-1, Settings3.isHandlerEnabled(), this);
		otherGroup.addChild(swich);
		// Its "hui" key makes onItemSelected start RequestHandler and return before any other
		// branch.
		SettingItem menuItem = new SettingItem("Handler Menu", null, "hui", null, this);
		otherGroup.addChild(menuItem);
		item = new SettingItem(theme.getString(568), null, Settings3.KEY_CLEAR_CACHE, null, this); 
		otherGroup.addChild(item);
		// The two version checks are opposites, so exactly one of the auto-update switch and the
		// rate entry is added.
		if(!unnamed.BrowserController.isVersion355()){
			swich = new SettingSwitchItem(Settings3.KEY_AUTO_UPDATE, 25,
					-1, settings.getAutoUpdateONOFF(), this);
			otherGroup.addChild(swich);
		}
		item = new SettingItem(theme.getString(578), null, Settings3.KEY_SHARE_APP, null, this);
		otherGroup.addChild(item);		
		if(unnamed.BrowserController.isVersion355()){
			item = new SettingItem(theme.getString(627), null, Settings3.KEY_RATE_APP, null, this);
			otherGroup.addChild(item);
		}
		
		item = new SettingItem(theme.getString(443), null, Settings3.KEY_FEEDBACK, null, this);
        item.setValue(null, 0);	
		otherGroup.addChild(item);

		root.addChild(displayGroup);	
		root.addChild(serviceGroup);
		root.addChild(otherGroup);
		return root;
	}

	/**
	 * Builds the list of download paths as switches. Item i carries index i, which onValueChanged
	 * receives back. Reassigns downloadDirGroup, so switchDownloadDir afterwards works on this
	 * group.
	 */
	private SettingGroup buildDirGroup(int colorID) {
		// The new group replaces whatever downloadDirGroup held, including the placeholder from
		// the download page.
		downloadDirGroup = new SettingGroup(colorID, null);
		ThemeManager theme = ThemeManager.getInstance();
		downloadDirs = StorageManager.getInstance().getPaths();
		for (int i = 0; i < downloadDirs.size(); i++) {
			String path = (String) downloadDirs.get(i);
			String title = theme.getString(577);
			if (i > 0)
				title = theme.getString(575) + " " + i; 
			// The index i passed last is what the indexed onValueChanged receives, and it must
			// match the position in downloadDirs.
			SettingSwitchItem item = new SettingSwitchItem(Settings3.KEY_DOWNLOAD_DIR, title, path, path
					.equals(settings.getDownloadDefaultPath()), this, i);
			// The first path is disabled while no SD card is mounted; every other path stays
			// enabled.
			if(i == 0 && !StorageManager.getInstance().isSdCardMounted())
				item.disable();
			else
				item.enable();
			downloadDirGroup.addChild(item);
		}
		return downloadDirGroup;
	}

	// Index of the last element equal to the given one, or -1.
	private static int indexOf(Object[] array, Object element) {
        int i = -1;
        if (element != null && array != null) {
		    for (int j = 0; j < array.length; j++) {
		        // There is no break, so later matches overwrite earlier ones: searching {0, 3, 0}
		        // for 0 gives 2.
		        if (element.equals(array[j])) i = j;
		    }
		}
		return i;
	}

	/**
	 * Builds a row whose subtitle is the label at the position of the current value. It returns
	 * null when any argument is missing or the value and label counts differ, and the callers here
	 * add the result without a check. A value that is not in the list falls back to the first
	 * label. Example: finish tips 3 with values {0, 3} gives n = 1 and shows strings[1].
	 */
	private SettingItem buildChoiceItem(String key, int title, Object value, Object[] values, String[] strings) {
		if (TextUtils.isEmpty(key) || value == null || values == null || strings == null || values.length != strings.length)
			return null;
		ThemeManager theme = ThemeManager.getInstance();
		int n = indexOf(values, value);
		if (n < 0 || n > strings.length)
			n = 0;
		return new SettingItem(theme.getString(title), strings[n], key, value, this);
	}

	@Override
	public final void onValueChanged(String key, Object value) {
		if (key.equals(Settings3.KEY_FONT)) {
			int v = ((Integer) value).intValue();
			// Font work runs only on a real change, because the refresh calls below rebuild text
			// sizes, layout and fonts across the browser.
			if (settings.getFont() != v) {
				settings.setFont(v);
				if (v == 0) {
					StatCollector.recordSample("s102");
				} else if (v == 1) {
					StatCollector.recordSample("s101");
				} else if (v == 2) {
					StatCollector.recordSample("s100");
				}
				ActivityBrowser.getInstance().applyFontSizes();
				StringUtil.refreshAll();
				StringUtil.refreshLayout();
                StringUtil.refreshFonts();
			}
		} else if (key.equals(Settings3.KEY_DATA_SIZE)) {
			int v = ((Integer) value).intValue();
			// Data size is written both to its main field and to its backup field; download task
			// count below does the same.
			settings.setDataSize(v);
			settings.setDataSizeBak(v);
		} else if (key.equals(Settings3.KEY_IMAGE_QUALITY)) {
			int v = ((Integer) value).intValue();
			settings.setImageQuality(v);
			if (v == 0) {
				StatCollector.recordSample("s103");
			} else if (v == 2) {
				StatCollector.recordSample("s104");
			} else if (v == 3) {
				StatCollector.recordSample("s105");
			} else if (v == 4) {
				StatCollector.recordSample("s106");
			}
		} else if (key.equals(Settings3.KEY_READ_MODE)) {
			settings.setReadMode(((Boolean) value).booleanValue());
		} else if (key.equals(Settings3.KEY_DOWNLOAD_DEFAULT_APP)) {
			int v = ((Integer) value).intValue();
			settings.setDownloadDefaultApp(v);
		} else if (key.equals(Settings3.KEY_DOWNLOAD_TASK_COUNT)) {
			int v = ((Integer) value).intValue();
			// Values 1 to 5 each have their own sample; 6 and the handler limit both fall to the
			// default sample.
			switch (v) {
			case  1:
				StatCollector.recordSample("s109");
				break;
			case  2:
				StatCollector.recordSample("s110");
				break;
			case  3:
				StatCollector.recordSample("s111");
				break;
			case  4:
				StatCollector.recordSample("s112");
				break;
			case  5:
				StatCollector.recordSample("s113");
				break;
			default:
				StatCollector.recordSample("s114");
				break;
			}
			settings.setDownloadTaskCount(v);
			settings.setDownloadTaskCountBak(v);
			// Listeners receive the new count as the message argument; performReset posts the same
			// message with the stored count.
			MessageBus.post(MessageIds.MSG_DOWNLOAD_TASK_CHANGED, v);
		} else if (key.equals(Settings3.KEY_DOWNLOAD_FINISH_TIPS)) {
			int v = ((Integer) value).intValue();
			if ( v == 0) {
				StatCollector.recordSample("s119");
			} else if ( v == 3) {
				StatCollector.recordSample("s122");
			}
			settings.setDownloadFinishTips(v);
		} else if (key.equals(Settings3.KEY_DOWNLOAD_IN_BACKGROUND)) {
			boolean v = ((Boolean) value).booleanValue();
			settings.setDownloadinbackground(v);
		} else if (key.equals(Settings3.KEY_WIFI_MODE)) {
			boolean v = ((Boolean) value).booleanValue();
			settings.setWifiMode(v);
		} else if (key.equals(Settings3.KEY_WAP_COMPRESS)) {
			boolean v = ((Boolean) value).booleanValue();
			if (v) {
				StatCollector.recordSample("s128");
			} else {
				StatCollector.recordSample("s129");
			}
			settings.setWapCompressTransit(v);
		} else if (key.equals("uc_pref_set_default")) {
			setAsDefaultBrowser(((Boolean) value).booleanValue());
		} else if (key.equals(Settings3.KEY_NEVER_TIPS_EXIT)) {
			boolean v = ((Boolean) value).booleanValue();
			if (v) {
				StatCollector.recordSample("s144");
			} else {
				StatCollector.recordSample("s145");
			}
			settings.setNeverTipsExit(v);
		} else if (key.equals(Settings3.KEY_SHOW_MOST_VISITED)) {
			boolean v = ((Boolean) value).booleanValue();
			settings.setShowmostvisited(v);
			MessageBus.post(MessageIds.MSG_MOST_VISITED_CHANGED);
		} else if (key.equals(Settings3.KEY_PAGE_UP_LOCATION)) {
			int v = ((Integer) value).intValue();
			// The relayout message is posted before the stats sample, and right after the new
			// location is stored.
			settings.setPageUpLocation(v);
			MessageBus.post(MessageIds.MSG_RELAYOUT, 0, 0, Boolean.TRUE);
			if (v == 0) {
				StatCollector.recordSample("s125");
			} else if (v == 1) {
				StatCollector.recordSample("s126");
			} else if (v == 2) {
				StatCollector.recordSample("s127");
			}
		} else if (key.equals(Settings3.KEY_BRIGHTNESS)) {
			Settings3.ensureLoaded();
			// Maps a 0 to 1 slider fraction onto 25 to 255: 0.5 gives (int)(115.0) + 25 = 140, and
			// 1.0 gives 255. The stored value is applied directly unless night mode is on, in
			// which case computeDensity runs instead.
			int p = (int) ((((Float) value).floatValue()) * 230) + 25;
			Settings3.getSettings().setBrightness(p);
			if(!(ActivityBrowser.isNightModeOn()))
			  BrowserController.setScreenBrightness((Activity) context, -1);
			else
				ActivityBrowser.computeDensity((Activity) context);
		} else if (key.equals(Settings3.KEY_USER_SWITCH)) {
			if ( ((Boolean)value).booleanValue() == true)
				StatCollector.recordSample("s149");
			else
				StatCollector.recordSample("s150");
			// Stored as 1 or 0 rather than as a boolean; night-mode drawing is refreshed
			// afterwards.
			Settings3.getSettings().setUserSwitch(((Boolean) value)? 1 : 0);
			StringUtil.refreshNightMode();	
		} else if (key.equals(Settings3.KEY_TOP_BOTTOM_BUTTON)) {
			boolean b = ((Boolean) value).booleanValue();
			Settings3.getSettings().setNeedShowTopBottomButton(b);
			if ( b == true) 
			    StatCollector.recordSample("s123");
			else
				StatCollector.recordSample("s124");
		} else if (key.equals(Settings3.KEY_ADAPT_SCREEN)) {
			boolean v = ((Boolean) value).booleanValue();
			settings.setAdaptScreen(v);
		} else if (key.equals(Settings3.KEY_ENABLE_JS)) {
			boolean v = ((Boolean) value).booleanValue();
			settings.setEnableJS(v);
		} else if (key.equals(Settings3.KEY_SAVE_PASSWORD)) {
			int v = ((Integer) value).intValue();
			switch (v) {
			case 0:
				StatCollector.recordSample("s136");
				break;
			case 1:
				StatCollector.recordSample("s137");
				break;
			case 2:
			// Value 2 and any unknown value share the same sample.
			default :
				StatCollector.recordSample("s138");
				break;
			} 
			settings.setSavePassword(v);

		} else if (key.equals(Settings3.KEY_SAVE_MOST_VISITED)) {
			boolean b = ((Boolean) value).booleanValue();
			settings.setNeedSaveMostVisitedRecord(b);
		} else if (key.equals(Settings3.KEY_VISIT_RECORD)) {
			boolean b = ((Boolean) value).booleanValue();
			settings.setNeedSaveHistoryRecord(b);
		} else if (key.equals("pref_key_default_browser")) {
			// The switch value is ignored; the branch reads the actual default-browser state,
			// posting a settings change if this app is the default and otherwise posting the unset
			// message and closing the page. Any exception here is swallowed.
			try {
				if (DefaultBrowserHandler.isDefaultBrowser()) {
					StatCollector.recordSample("s143");
					MessageBus.post(MessageIds.MSG_SETTINGS_CHANGED);
				} else {
					StatCollector.recordSample("s142");
					MessageBus.post(MessageIds.MSG_DEFAULT_BROWSER_UNSET);
					hideGroup();
				}
			} catch (Exception e) {
			}
		} else if (Settings3.KEY_NO_TRACE.equals(key)) {
			boolean b = ((Boolean) value).booleanValue();
			this.settings.setNoTraceBrowsing(b);
		} else if ("multilanguage".equals(key)) {
			// The chosen language value is stored as the device token. When it differs from the
			// cached user id, the proxy flag is turned on and, given an Activity context, a close
			// prompt is shown; when it matches, the proxy flag is cleared.
			if (value != null && value instanceof String) {
				String token = (String) value;
				SdkSettings.setDeviceToken(token);
				StatCollector.recordSample("s146");
				String cached = SdkSettings.getUserId();
				if (!token.equals(cached)) {
					SdkSettings.setProxyEnabled(true);
					if (this.context != null
							&& this.context instanceof Activity) {
						BrowserController
								.showClosePrompt((Activity) this.context);
					}
				} else {
					SdkSettings.setProxyEnabled(false);
				}
			}
		} else if (key.equals(Settings3.KEY_SCREEN_ORIENTATION)) {
			int v = ((Integer) value).intValue();
			if (v == 0) {
				StatCollector.recordSample("s02");
			} else if (v == 1) {
				StatCollector.recordSample("s03");
			} else if( v == 2) {
				StatCollector.recordSample("s04");
			}
			// Samples are recorded for 0 to 2, and only those values are stored and announced;
			// anything else is dropped silently.
			if (v >= 0 && v <= 2) {
				Settings3.setScreenOrientation(v);
				MessageBus.post(MessageIds.MSG_SCREEN_MODE_CHANGED);
			}
		} else if (key.equals(Settings3.KEY_PRE_READ)) {
			int v = ((Integer) value).intValue();
			settings.setPreReadFlag(v);
			if (v == 0) {
				StatCollector.recordSample("s157");
			} else if (v == 1) {
				StatCollector.recordSample("s158");
			} else if (v == 3) {
				StatCollector.recordSample("s159");
			}
		} else if (key.equals("PAGE_SCROLL_SET0")) {
			boolean b = ((Boolean) value).booleanValue();					
			Settings3.getSettings().setNovelMode(b);	
			StatCollector.recordSample("s152");
		} else if (key.equals("PAGE_SCROLL_SET1")) {
			boolean b = ((Boolean) value).booleanValue();	
			// Writes only when the switch differs from wifiFlag, the value last read or written.
			if(b != wifiFlag)
				Settings3.getSettings().setVolumePageFilp(b ? 1 : 0);
			wifiFlag = b;
			StatCollector.recordSample("s153");
		} else if (key.equals("PAGE_SCROLL_SET2")) {
			// This switch writes no setting itself. It posts the scroll message only when the
			// state differs from scrollFlag, and it enables the page-up-location item only while
			// the switch is on.
			boolean b = ((Boolean) value).booleanValue();
			if( b != scrollFlag )
				MessageBus.post(MessageIds.MSG_SCROLL_CHANGED);
			scrollFlag = b;
			if(scrollItem != null) {
				if(!b)
					scrollItem.disable();
				else
					scrollItem.enable();

			}
			StatCollector.recordSample("s154");
		} else if (key.equals(Settings3.KEY_ONLY_PRELOAD_WIFI)) {
			boolean b = ((Boolean) value).booleanValue();					
			Settings3.getSettings().setOnlypreloadpagesonwifi(b);	
			if (b) {				
				StatCollector.recordSample("s160");
			} else {
				StatCollector.recordSample("s161");
			}
		} else if (key.equals(Settings3.KEY_HIDE_BOTTOM_BAR)) {
			boolean b = ((Boolean) value).booleanValue();	
			Settings3.getSettings().setHidebottombarwhenscrolling(b);
			MessageBus.post(MessageIds.MSG_HIDE_BAR_CHANGED);
		} else if (key.equals(Settings3.KEY_PAGE_SEGMENT)) {
			boolean b = ((Boolean) value).booleanValue();	
			Settings3.getSettings().setPagesegment(b);
			if ( b== true) {				
				StatCollector.recordSample("s1660");
			} else {
				StatCollector.recordSample("s1670");
			}
		} else if (key.equals(Settings3.KEY_SWIPE_NAV)) {
			boolean b = ((Boolean) value).booleanValue();	
			Settings3.getSettings().setSwipeforwardbackward(b);
		} else if (key.equals(Settings3.KEY_BITMAP_FONT)) {
			boolean b = ((Boolean) value).booleanValue();	
			Settings3.getSettings().setBitmapfontsupport(b);
		} else if (key.equals(Settings3.KEY_YOUTUBE)) {
			boolean b = ((Boolean) value).booleanValue();
			Settings3.getSettings().setYoutube(b);
			if (!b) {
				StatCollector.recordSample("s175");
			}
		}  else if (key.equals(Settings3.KEY_AUTO_UPDATE)) {
			boolean b = ((Boolean) value).booleanValue();
			Settings3.getSettings().setAutoUpdateONOFF(b);
			if (!b) {
				StatCollector.recordSample("S177");
			}
		} else if (key.equals(Settings3.KEY_UPLOAD_EXPRESSION)) {
			boolean b = ((Boolean) value).booleanValue();
			Settings3.getSettings().setUploadExpression(b);
		} else if (key.equals(Settings3.KEY_NOTIFICATION_PUSH)) {
			boolean b = ((Boolean) value).booleanValue();
			Settings3.getSettings().setNotificationPush(b);
		}
	}

	/**
	 * Runs only for the "reset" action. It turns off the proxy flag, clears tab caches and
	 * rebuilds the root group into the current page without pushing a new one. It then zeroes
	 * download-mode and prompt counters, reapplies orientation and republishes the download task
	 * count. setAsDefaultBrowser(false) only queries browser handlers and registers nothing.
	 */
	public final void performReset(String action) {
		if (action.equals("reset")) {
			StatCollector.recordSample("s147");
			SdkSettings.setProxyEnabled(false);
			TabController.getInstance().clearCache();
			MessageBus.post(MessageIds.MSG_SETTINGS_CHANGED);
			if (currentView != null)
				currentView.setSettingGroup(buildRootGroup());
			PlatformPrefs.setDownloadModeSeeNextTime(true);
			PlatformPrefs.setDownloadModeNope(0);
			PlatformPrefs.setDownloadModeTryItFree(0);
			PlatformPrefs.setCricketClickLaterCount(0);
			MessageBus.post(MessageIds.MSG_RESET_DONE);
			PlatformPrefs.setPageDownloadmodeButtonShowTips(true);
			ActivityBrowser.applyOrientation((Activity) context);
			MessageBus.post(MessageIds.MSG_DOWNLOAD_TASK_CHANGED, Settings3.getSettings().getDownloadTaskCount());
            setAsDefaultBrowser(false);
			Toast.makeText(this.context, ThemeManager.getInstance().getString(600), 0).show();  
		}
	}

	@Override
    public void onItemSelected(String key, SettingItem item) {
    	ThemeManager theme = ThemeManager.getInstance();
    	if ("hui".equals(key)) {
    		RequestHandler.start();    		
			return;
		}
    	if (Settings3.KEY_CLEAR_CACHE.equals(key)) {
    		hideGroup();
    		MessageBus.post(MessageIds.MSG_CLEAR_CACHE);
    		StatCollector.recordSample("s151");
    	} else if (Settings3.KEY_SHARE_APP.equals(key)) {
    		hideGroup();
    		TabController.getInstance();
    		String url = TabController.getHelpUrl();
    		MessageBus.post(MessageIds.MSG_OPEN_URL, 0, 0, url);
    		StatCollector.recordSample("s148");
    	} else if (Settings3.KEY_RATE_APP.equals(key)) {
    		hideGroup();
    		String url = "https://play.google.com/store/apps/details?id=com.uc.browser.en";
    		MessageBus.post(MessageIds.MSG_OPEN_URL, 0, 0, url);
    		StatCollector.recordSample("s178");
    	} else if (Settings3.KEY_FEEDBACK.equals(key)) {
            hideGroup();
            TabController.getInstance();
			String url = TabController.buildRequestUrl();
			StatCollector.recordSample("feedback_1");
			// The feedback sample is recorded even when no URL could be built; only a non-empty
			// URL is opened.
			if(url != null && !"".equals(url))
				MessageBus.post(MessageIds.MSG_OPEN_URL, 0, 0, url);

		} else if (Settings3.KEY_FONT.equals(key)) {
			showChoiceDialog(key, theme.getString(551), new Integer[] { new Integer(0),
					new Integer(1), new Integer(2) }, new Integer(settings.getFont()), theme
					.getStringArray(26), item); 
		} else if (Settings3.KEY_SCREEN_ORIENTATION.equals(key)) {
			showChoiceDialog(key, theme.getString(436), new Integer[] { new Integer(0),
					new Integer(1), new Integer(2) }, new Integer(Settings3.getScreenOrientation()), theme
					.getStringArray(16), item); 
		} else if (Settings3.KEY_DATA_SIZE.equals(key)) {
			showChoiceDialog(key, theme.getString(556), new Integer[] { new Integer(0),
					new Integer(50), new Integer(100), new Integer(150) }, new Integer(settings.getDataSize()), theme
					.getStringArray(28), item); 
		} else if (Settings3.KEY_IMAGE_QUALITY.equals(key)) {
			showChoiceDialog(key, theme.getString(546), new Integer[] { new Integer(0),
					new Integer(2), new Integer(3), new Integer(4) }, new Integer(settings.getImageQuality()), theme
					.getStringArray(21), item); 
		} else if (Settings3.KEY_DOWNLOAD_TASK_COUNT.equals(key)) {
			// The last value is parsed from the configured handler download limit, so a
			// non-numeric setting there throws NumberFormatException when this dialog opens.
			showChoiceDialog(
					key,
					theme.getString(550),
					new Integer[] { new Integer(1), new Integer(2),
							new Integer(3), new Integer(4), new Integer(5), new Integer(6),
							new Integer(Integer.parseInt(DownloadConfig.MAX_HANDLER_DOWNLOADS)) }, new Integer(settings.getDownloadTaskCount()),
					new String[] { "1", "2", "3", "4", "5", "6", "Handler Download Limit" }, item);
		} else if (Settings3.KEY_DOWNLOAD_FINISH_TIPS.equals(key)) {
			// Any stored finish-tips value other than 3 is shown as 0, the first choice.
			showChoiceDialog(key, theme.getString(541), 
					new Integer[] { new Integer(0), 
				          new Integer(3) }, new Integer(settings.getDownloadFinishTips() == 3 ? 3: 0), 
				          theme.getStringArray(14), item);
		} else if (Settings3.KEY_PRE_READ.equals(key)) {
			showChoiceDialog(key, theme.getString(583), new Integer[] { new Integer(0),
					new Integer(1),  new Integer(3) }, new Integer(settings.getPreReadFlag()), theme
					.getStringArray(18), item); 
		} else if (Settings3.KEY_SAVE_PASSWORD.equals(key)) {
			showChoiceDialog(key, theme.getString(549), new Integer[] { new Integer(0),
					new Integer(1),  new Integer(2) }, new Integer(settings.getSavePassword()), theme
					.getStringArray(25), item); 
		} else if ("multilanguage".equals(key)) {
			showChoiceDialog(key, theme.getString(558), LanguageUtil.LANGUAGES, SdkSettings.getDeviceToken(), theme
					.getStringArray(17), item); 
		} else if (Settings3.KEY_PAGE_UP_LOCATION.equals(key)) {
			// The stored location may be negative when page-up scrolling is off, so its magnitude
			// is used; a value outside {1, 2} falls back to the first choice.
			showChoiceDialog(key, theme.getString(545), new Integer[] { 
					new Integer(1), new Integer(2) }, new Integer(Math.abs(settings.getPageUpLocation())), theme
					.getStringArray(19), item); 
		} else if (Settings3.KEY_CLEAR_RECORD.equals(key)) {
			StatCollector.recordSample("s163");
			showClearRecordDialog();
		} else if (Settings3.KEY_ABOUT.equals(key)) { 
			MessageBus.post(MessageIds.MSG_ABOUT);
			StatCollector.recordOnce("ms22");
		}
	}

	/**
	 * Uses the same guards and index fallback as buildChoiceItem, and also requires the item,
	 * which goes to the ChoiceClickListener together with the key, values and labels.
	 */
	private void showChoiceDialog(String key, String title, Object[] values, Object value, String[] strings, SettingItem item) {
		if (TextUtils.isEmpty(key) || value == null || values == null || strings == null || item == null
				|| values.length != strings.length)
			return;

		int n = indexOf(values, value);
		if (n < 0 || n > strings.length)
			n = 0;

		ChoiceClickListener listener = new ChoiceClickListener(this, key, values, item, strings);

		CustomDialog dialog = new CustomDialog(context);
		dialog.setTitle(title);
		if (Settings3.KEY_FONT.equals(key)) {
			// Font choices are drawn at their own sizes, 2 px below, at and above the medium text
			// size: a 16 px base gives 14, 16 and 18.
			int base = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.juc_text_medium);
			int[] sizes = {base-2, base, base+2};
			dialog.setItemsWithTextSizes(strings, sizes, n, listener);
		} else {
			dialog.setSingleChoiceItems(strings, n, listener);
		}
		int ResId = 10091;
		dialog
				.setMessage(ThemeManager.getInstance().getText(ResId));
		// The negative button uses theme string 51, the same cancel text as the other dialogs
		// here.
		dialog.setNegativeButton(51, new ChoiceCancelListener());
		dialog.create();
		dialog.show();
	}

	private void showClearRecordDialog() {
		// The five entries map to bits 1, 2, 4, 8 and 16 of the stored clear-option flag. A saved
		// value of 5 pre-checks entries 0 and 2, so the dialog reopens with the last choices.
		int savedFlags = Settings3.getSettings().getClearOptionFlag();
		ThemeManager theme = ThemeManager.getInstance();
		String[] strings = new String[5];
		boolean[] flags = new boolean[5];
		
		boolean b = StringUtil.hasFlag(savedFlags, 1);
		strings[0] = theme.getString(537);
		flags[0] = b;
		b = StringUtil.hasFlag(savedFlags, 2);
		strings[1] = theme.getString(538);
		flags[1] = b;
		b = StringUtil.hasFlag(savedFlags, 4);
		strings[2] = theme.getString(539);
		flags[2] = b;
		b = StringUtil.hasFlag(savedFlags, 8);
		strings[3] = theme.getString(527);
		flags[3] = b;
		b = StringUtil.hasFlag(savedFlags, 16);
		strings[4] = theme.getString(529);
		flags[4] = b;
		
		CustomDialog dialog = new CustomDialog(context);
		
		dialog.setTitle(theme.getString(528));
		
		// The same flags array is given to both the item listener and the confirm listener, so the
		// confirm listener sees the array that the item listener receives.
		dialog.setMultiChoiceItems(strings, flags, new MultiChoiceItemListener(flags));
        
		int ResId = 10091;
		
		dialog
				.setMessage(theme.getText(ResId));

		dialog.setPositiveButton(487, new MultiChoiceClickListener(this, flags));

		dialog.setNegativeButton(51, new ClearCancelListener());

		dialog.create();
		dialog.show();
	}

	/**
	 * Clears each checked category and builds the new clear-option mask from the old one: a
	 * checked entry sets its bit and an unchecked one clears it. Starting from 0 with entries 0
	 * and 3 checked gives 1 | 8 = 9. Needs at least five flags. With no settings the mask starts
	 * at 0 and is not saved.
	 */
	public final void applyClearSelection(boolean[] flags) {
		int saveClear = 0;
		if (settings != null) {
			saveClear = settings.getClearOptionFlag();
		}
		
		int clear = saveClear;
		
		if (flags[0] == true) {
			TabController.getInstance();
			Context context = this.context;
			// The cache directory is deleted only when a BrowserController instance exists; the
			// page-cache message is posted first, and a failed delete is ignored.
			if(BrowserController.getInstance() != null) {
				BrowserController.getInstance();
				BrowserController.postMessageNoArgs(MessageIds.MSG_CLEAR_PAGE_CACHE);
				try {
					File dir = context.getCacheDir();
					if (dir != null && dir.isDirectory()) {
						TabController.deleteRecursive(dir);
					}
				} catch (Exception ex) {
				}
			}
			try {
				// A throwaway WebView is created because clearCache works on an instance, and the
				// WebView cache it clears is shared by the whole app.
				WebView w = new WebView(context);
				w.clearCache(true);
			} catch (Throwable th) {
			}
			if (context != null) {
				TabController.deleteRecursive(new File(com.google.android.gcm.AppUtils.getDataDir() + "/cache_flash"));
			}
			clear = StringUtil.setFlag(clear, 1);
		}
		else {
			clear = StringUtil.clearFlag(clear, 1);
		}
		// Cookies are synced before they are removed, and the cleared message is posted only after
		// the removal.
		if (flags[1] == true) {
			TabController.getInstance().syncCookies();
			try {
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeAllCookie();
			} catch (Throwable th) {
			}
			clear = StringUtil.setFlag(clear, 2);
			MessageBus.post(MessageIds.MSG_COOKIES_CLEARED);
		} else {
			clear = StringUtil.clearFlag(clear, 2);
		}
		// The passwords-cleared message is posted before the WebView database and tab preferences
		// are cleared; database failures are swallowed so the later steps still run.
		if (flags[2] == true) {
			MessageBus.post(MessageIds.MSG_PASSWORDS_CLEARED);
			WebViewDatabase database = WebViewDatabase.getInstance(this.context);
			try {
				database.clearUsernamePassword();
				database.clearHttpAuthUsernamePassword();
			} catch (Throwable th) {
			}
			TabController.getInstance();
			TabController.clearPrefs();
			clear = StringUtil.setFlag(clear, 4);
		} else {
			clear = StringUtil.clearFlag(clear, 4);
		}
		if (flags[3] == true) {
			HistoryManager.getInstance().clearInputHistory();
	        HistoryManager.getInstance().clearInputUrls();
			clear = StringUtil.setFlag(clear, 8);
		} else {
			clear = StringUtil.clearFlag(clear, 8);
		}
		if (flags[4] == true){
			HistoryManager.getInstance().clearAll();
			clear = StringUtil.setFlag(clear, 16);
		}else {
			clear = StringUtil.clearFlag(clear, 16);
		}
		// History is saved once, after both history steps, if either of their bits is set in the
		// new mask.
		if (StringUtil.hasFlag(clear, 8)
               ||StringUtil.hasFlag(clear, 16)){
			HistoryManager.getInstance().save();
		}

		if (settings != null) {
			settings.setClearOptionFlag(clear);
		}
		Toast.makeText(this.context, ThemeManager.getInstance().getString(69), 0).show();  
	}
	
	@Override
	public final void onGroupChanged(SettingGroup group) {
		switch (group.getGroupId()) {
		case 566: {
			int color = group.getGroupId();
			group = new SettingGroup(color, null);
			ThemeManager theme = ThemeManager.getInstance();
			SettingSwitchItem pageSegment = new SettingSwitchItem(Settings3.KEY_PAGE_SEGMENT,
					580, 561, Settings3.getSettings().getPagesegment(),
					this);
			group.addChild(pageSegment);		
			SettingSwitchItem youtube = new SettingSwitchItem(Settings3.KEY_YOUTUBE, 589,
					562, Settings3.getSettings().getYoutube(), this);
			youtube.setValue(null, 0);
			group.addChild(youtube);
			
			SettingHeaderGroup readMode = new SettingHeaderGroup(theme.getString(581));

			SettingItem item = buildChoiceItem(Settings3.KEY_PRE_READ, 583, new Integer(settings
					.getPreReadFlag()), new Integer[] { new Integer(0), new Integer(1),
					new Integer(3) }, theme.getStringArray(18)); 
			readMode.addChild(item);
			
			SettingSwitchItem preloadWifi = new SettingSwitchItem(Settings3.KEY_ONLY_PRELOAD_WIFI,
					584, -1, settings.getOnlypreloadpagesonwifi(), this);
			preloadWifi.setValue(null, 0);
			readMode.addChild(preloadWifi);
			
			group.addChild(readMode);
			SettingHeaderGroup l = new SettingHeaderGroup(theme.getString(570)); 
			
			SettingSwitchItem uploadimgs = new SettingSwitchItem(Settings3.KEY_WAP_COMPRESS, 553, -1, settings.getWapCompressTransit(), this);
			l.addChild(uploadimgs);
			group.addChild(l);
			break;
		}
		case 571: {
			int color = group.getGroupId();
			// Only the id is kept from the shell; every item below is created new.
			group = new SettingGroup(color, null);
			ThemeManager theme = ThemeManager.getInstance();				
			group.addChild(buildChoiceItem("multilanguage", 558, SdkSettings.getDeviceToken(), LanguageUtil.LANGUAGES, theme
					.getStringArray(17)));
			
			SettingSwitchItem hidewebsite = new SettingSwitchItem(Settings3.KEY_HIDE_BOTTOM_BAR,
					576, 560, 
					Settings3.getSettings().getHidebottombarwhenscrolling(), this);
			group.addChild(hidewebsite);
			
			SettingSwitchItem topBottomButton = new SettingSwitchItem(Settings3.KEY_TOP_BOTTOM_BUTTON,
					664, 559, 
					Settings3.getSettings().getNeedShowTopBottomButton(), this);
			group.addChild(topBottomButton);
			
			// A nested shell with id 582 and subtitle string 559; opening it comes back here
			// through case 582.
			group.addChild(new SettingGroup(582, theme.getString(559)));
    		
      		SettingSwitchItem swipenav = new SettingSwitchItem(Settings3.KEY_SWIPE_NAV,
      				535, 536, 
      				Settings3.getSettings().getSwipeforwardbackward(), this);
      		group.addChild(swipenav);
      		
      		SettingSwitchItem bitmapfont = new SettingSwitchItem(Settings3.KEY_BITMAP_FONT,
      				525, 526, 
      				Settings3.getSettings().getBitmapfontsupport(), this);
      		group.addChild(bitmapfont);
			break;
		}
		case 573: {
			group = new SettingGroup(573, null);
			ThemeManager theme = ThemeManager.getInstance();
			SettingItem item = buildChoiceItem(Settings3.KEY_DOWNLOAD_TASK_COUNT, 550,
					new Integer(settings.getDownloadTaskCount()), new Integer[] { new Integer(1), new Integer(2), new Integer(3), 
					       new Integer(4) , new Integer(5) , new Integer(6), new Integer(Integer.parseInt(DownloadConfig.MAX_HANDLER_DOWNLOADS))},  new String[] { "1", "2", "3", "4", "5" , "6", "Handler Download Limit" });
			group.addChild(item);
			// A placeholder for the folder list. refreshDirTitles fills its subtitle and
			// downloadDirs, and opening it comes back through case 574 to build the real switches.
			downloadDirGroup = new SettingGroup(574, null);
			refreshDirTitles();
			group.addChild(downloadDirGroup);
			group.addChild(buildChoiceItem(Settings3.KEY_DOWNLOAD_FINISH_TIPS, 541,
					new Integer(settings.getDownloadFinishTips() == 3 ? 3 : 0),
					new Integer[] { new Integer(0), new Integer(3) }, theme.getStringArray(14)));
			group.addChild(new SettingSwitchItem(Settings3.KEY_DOWNLOAD_IN_BACKGROUND, 530, 531,
					settings.getDownloadinbackground(), this));
			break;
		}
		case 574: {
			// buildDirGroup also reassigns downloadDirGroup and downloadDirs, which the indexed
			// onValueChanged and switchDownloadDir then use.
			group = buildDirGroup(group.getGroupId());
			break;
		}
		case 582: {
			int color = group.getGroupId();
			group = new SettingGroup(color, null);
			ThemeManager theme = ThemeManager.getInstance();

			int volumeSet = settings.getPageUpLocation();
			String[] strs = theme.getStringArray(9);
			// Sized to theme array 9, but positions 0 to 2 are always written, so that array needs
			// at least three entries; any extra switches start off.
			boolean[] flag = new boolean[strs.length];
			// A positive page-up location means scrolling is on; zero or negative means off. A
			// stored -2 gives scrollFlag false and later shows choice 2 with the item disabled.
			scrollFlag = volumeSet>0?true:false;
			novelFlag = settings.getNovelMode();
			wifiFlag = settings.getVolumePageFilp() == 1;
			flag[0] = novelFlag ;
			flag[1] = wifiFlag;
			flag[2] = scrollFlag;

			for(int i = 0; i < strs.length; i++) {
				SettingSwitchItem item = new SettingSwitchItem("PAGE_SCROLL_SET" + i, strs[i], "", flag[i],
						this);
				// Only the last page-scroll switch gets setValue(null, 0).
				if(i == strs.length - 1)
					item.setValue(null, 0);
				group.addChild(item);
			}
			
			SettingHeaderGroup advanced = new SettingHeaderGroup(theme.getString(587));
			int savedLocation = settings.getPageUpLocation();
			savedLocation = Math.abs(savedLocation);
			// A stored magnitude of 1 selects choice 1, and every other value selects 2.
			scrollItem = buildChoiceItem(Settings3.KEY_PAGE_UP_LOCATION, 545, 
			new Integer(savedLocation == 1 ? 1 : 2), new Integer[] { new Integer(1), new Integer(2) }, 
					theme.getStringArray(19));
			if(!scrollFlag)
				scrollItem.disable();
			else
				scrollItem.enable();
			advanced.addChild(scrollItem);
			group.addChild(advanced);
			break;
		}
		case 586: {
			int color = group.getGroupId();
			group = new SettingGroup(color, null);

			ThemeManager theme = ThemeManager.getInstance();
			
			SettingItem itemPWD = buildChoiceItem(Settings3.KEY_SAVE_PASSWORD, 549, 
					new Integer(settings.getSavePassword()), new Integer[] { new Integer(0), new Integer(1),  
					new Integer(2) }, theme.getStringArray(25)); 
			group.addChild(itemPWD);
			
			SettingSwitchItem neverTipsExit = new SettingSwitchItem(Settings3.KEY_NEVER_TIPS_EXIT, 552,
					 -1, settings.getNeverTipsExit(), this);
			group.addChild(neverTipsExit);
			SettingSwitchItem item19 = new SettingSwitchItem(Settings3.KEY_SHOW_MOST_VISITED, 533,
					-1, settings.getShowmostvisited(), this);
			group.addChild(item19);
			break;
		}
		default:
			break;
		}
		this.showGroup(group);
	}    
    
    /**
     * Collects every activity that resolves a browsable VIEW of a bare http URI. When set is true,
     * it registers this app's fixed main activity class as preferred among that set for http VIEW
     * intents. With false, nothing is registered.
     */
    private static void setAsDefaultBrowser(boolean set) {
        PackageManager pm = context.getPackageManager();
        
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.parse("http://"), null);
        
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 32);
        ArrayList<ComponentName> components = new ArrayList<ComponentName>();
        for (ResolveInfo info : infos) {
            ActivityInfo ai = info.activityInfo;
            components.add(new ComponentName(ai.packageName, ai.name));
        }                
        
        if (set) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_BROWSABLE);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme("http");
            ComponentName n = new ComponentName(context.getPackageName(), "com.UCMobile.main.UCMobile");
            pm.addPreferredActivity(filter, 0x200000, components.toArray(new ComponentName[0]), n);
        }
    }
    
	@Override
	public final void onValueChanged(String key, Object value, int index) {
		if (key.equals(Settings3.KEY_DOWNLOAD_DIR)) {
			boolean b = ((Boolean) value).booleanValue();
			if (!b)
				return;
			if (Build.VERSION.SDK_INT == 19  && index > 0) {
				if (index >= 0 || index <= downloadDirs.size()) {
					StatCollector.recordSample("w01");
					CustomDialog dialog = new CustomDialog(this.context);
					ThemeManager theme = ThemeManager.getInstance();
					// Relies on downloadDirGroup's children being the switches built by
					// buildDirGroup, in the same order as downloadDirs.
					SettingSwitchItem item = (SettingSwitchItem) this.downloadDirGroup.getChild(index);
					item.setChecked(false);
					View panel = LayoutInflater.from(this.context).inflate(R.layout.uc_custom_dialog_extsdcard, null);
					TextView messageHeader = (TextView) panel.findViewById(R.id.extsdcard_msg_header);
					messageHeader.setText(theme.getString(303));
					ThemeManager.getInstance();
					messageHeader.setTextColor(ThemeManager.getColor(82));
					TextView messageContent = (TextView) panel.findViewById(R.id.extsdcard_msg);
					messageContent.setText(theme.getString(301));
					ThemeManager.getInstance();
					messageContent.setTextColor(ThemeManager.getColor(83));	
					TextView messageFooter = (TextView) panel.findViewById(R.id.extsdcard_msg_footer);
					messageFooter.setText(theme.getString(302));
					ThemeManager.getInstance();
					messageFooter.setTextColor(ThemeManager.getColor(82));	
					int ResId = 10094;
					
					dialog.setMessage(theme.getText(ResId));
					dialog.setTitle(theme.getString(304));
					dialog.setCustomView(panel);
					dialog
							.setPositiveButton(ThemeManager.getInstance().getString(305),
									new ConfirmClickListener(this, dialog, item, index));
					dialog.setNegativeButton(ThemeManager.getInstance().getString(51), new DirCancelListener(
							this, item));
					dialog.show();
				}
			} else {
				this.switchDownloadDir(index);
			}
		}
	}
	
	/**
	 * Out-of-range indexes are ignored. Otherwise it stores the chosen path as the default,
	 * creates the folder if it is missing and unchecks every other switch, leaving the chosen
	 * switch's own state unchanged. currentView must be non-null for the final redraw.
	 */
	final void switchDownloadDir(int index) {
		if (index < 0 || index >= this.downloadDirs.size())
			return;
		String path = (String) this.downloadDirs.get(index);
		settings.setDownloadDefaultPath(path);
		File dir = new File(path);
		if (!dir.exists() || !dir.isDirectory()) {
			dir.mkdirs();
		}
		for (int i = 0; i < downloadDirGroup.getChildCount(); i++) {
			SettingSwitchItem S1= (SettingSwitchItem) downloadDirGroup.getChild(i);
			if (i != index)
				S1.setChecked(false);
		}
		
		if (index == 0)
			StatCollector.recordSample("s155");
		else
			StatCollector.recordSample("s156");
		// Redraws the page so the unchecked switches show their new state.
		this.currentView.invalidateScreen();
	}
}
