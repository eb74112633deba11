/*
 * Copies the stored browser settings onto one WebView's WebSettings whenever an Observable it is
 * registered with notifies it. update reads Settings3.getSettings() and the font sizes held in
 * Settings3. It then applies zoom, layout, scripting, image loading, text size, password saving
 * and the user agent, and hides the zoom controls when the updater was built from a WebViewZoom.
 */
package unnamed;

import android.os.Build;
import android.webkit.WebSettings;

import com.uc.browser.WebViewZoom;

import java.util.Observable;
import java.util.Observer;

public final class WebSettingsUpdater implements Observer {

	private WebSettings settings;

    private WebViewZoom zoomView;

	/**
	 * Used only through the other constructor, which is where zoomView gets set.
	 */
	private WebSettingsUpdater(final WebSettings settings) {
		this.settings = settings;
	}

	WebSettingsUpdater(final WebViewZoom webview) {
		this(webview.getSettings());
        this.zoomView = webview;
	}

	@Override
	public final void update(final Observable observable, final Object arg) {
		BrowserSettings settings = Settings3.getSettings();
		WebSettings webViewSettings = this.settings;
		// Wide viewport is turned on only from SDK level 8 up.
		if (Build.VERSION.SDK_INT < 8) {
			webViewSettings.setUseWideViewPort(false);
		} else {
			webViewSettings.setUseWideViewPort(true);
		}
		webViewSettings.setSupportZoom(true);
		webViewSettings.setBuiltInZoomControls(true);
		webViewSettings.setMinimumFontSize(Settings3.minimumFontSize);
		webViewSettings.setMinimumLogicalFontSize(Settings3.minimumLogicalFontSize);
		webViewSettings.setDefaultFontSize(Settings3.defaultFontSize);
		webViewSettings.setDefaultFixedFontSize(Settings3.defaultFixedFontSize);
		webViewSettings.setNeedInitialFocus(false);
		webViewSettings.setSupportMultipleWindows(true);
		webViewSettings.setLightTouchEnabled(false);
		try {
			// Called by reflection, and any Throwable is ignored, so a platform without this
			// method simply keeps its default.
			WebSettings.class.getDeclaredMethod("setDomStorageEnabled", Boolean.TYPE).invoke(webViewSettings, Boolean.valueOf(true));
		} catch (Throwable th) {
		}
		if (settings.getImageQuality() == 0) {
			webViewSettings.setLoadsImagesAutomatically(false);
		} else {
			webViewSettings.setLoadsImagesAutomatically(true);
		}
		webViewSettings.setLayoutAlgorithm(settings.getAdaptScreen() ? WebSettings.LayoutAlgorithm.NARROW_COLUMNS : WebSettings.LayoutAlgorithm.NORMAL);
		webViewSettings.setJavaScriptEnabled(settings.getEnableJS());
		webViewSettings.setPluginsEnabled(settings.getEnableJS());
		WebSettings.TextSize zoomSize = WebSettings.TextSize.NORMAL;
		// Font values other than 0, 1 and 2 keep the NORMAL size set above.
		switch (settings.getFont()) {
		case 0:
			zoomSize = WebSettings.TextSize.SMALLER;
			break;
		case 1:
			zoomSize = WebSettings.TextSize.NORMAL;
			break;
		case 2:
			zoomSize = WebSettings.TextSize.LARGER;
			break;
		}
		webViewSettings.setTextSize(zoomSize);
		webViewSettings.setSavePassword(settings.getSavePassword() != 0);
		webViewSettings.setUserAgentString(DeviceInfo.getUserAgent());

        // zoomView is null only if the private constructor was used on its own; when it is set,
        // the zoom controls are hidden on every update.
        if(null != zoomView){
            zoomView.setZoomControlerVisible(false);
        }
	}
}
