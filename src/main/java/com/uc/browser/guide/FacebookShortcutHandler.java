/*
 * Message handler that offers and creates home-screen shortcuts; its constructor subscribes to
 * four message ids and handleMessage branches on msg.what. The check and site-add branches build a
 * PopupData and post it as MSG_POPUP_SHOW. That PopupData holds a title, an icon, a description
 * with the site put in for %s, and a cancel and a pin Payload. The two shortcut branches build an
 * ActivityBrowser intent and pass it to AppUtils.addShortcut. cachedIcon links the branches:
 * site-add stores an icon there and pin-shortcut falls back to it.
 */
package com.uc.browser.guide;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.WindowUCWeb;
import com.uc.browser.BrowserController;
import com.uc.browser1042.handler400.R;
import com.uc.platform.PlatformPrefs;

import unnamed.ItemDisplay;
import unnamed.MessageBus;
import unnamed.MessageIds;
import unnamed.NaviManager;
import unnamed.ButtonStyle;
import unnamed.PopupButtonInfo;
import unnamed.PopupData;
import unnamed.Payload;
import unnamed.Settings3;
import unnamed.StatCollector;
import unnamed.AppContext;
import unnamed.ThemeManager;
import unnamed.UrlCodec;

public final class FacebookShortcutHandler extends AppContext {
	/**
	 * Starts null and is kept across messages, so a pin-shortcut message handled before any
	 * site-add message has no fallback icon.
	 */
	private Bitmap cachedIcon = null;
	
	public FacebookShortcutHandler() {
		registerMessage(MessageIds.MSG_FACEBOOK_CHECK);
		registerMessage(MessageIds.MSG_SITE_ADD);
		
		registerMessage(MessageIds.MSG_FACEBOOK_SHORTCUT);
		registerMessage(MessageIds.MSG_PIN_SHORTCUT);
	}

	@Override
	public final void handleMessage(Message msg) {
		if(msg.what == MessageIds.MSG_FACEBOOK_CHECK) {
    		if(null != msg.obj && msg.obj instanceof String) {
    			String site = (String)msg.obj;
    			if(TextUtils.isEmpty(site)) {
    				return;
    			}
    			// All four conditions must hold. The URL contains facebook.com, the popup has not
    			// been marked shown, getElapsedMs reports at least 7 * 60 * 60 * 1000 = 25,200,000
    			// ms (seven hours), and no facebook.com shortcut exists yet.
    			if(site.contains("facebook.com") 
    					&& !PlatformPrefs.getHasShowPinFacebookToLauncherPopupView()
    					&& Settings3.getInstance().getElapsedMs() >= 7 * 60 * 60 * 1000L
    					&& !com.google.android.gcm.AppUtils.hasShortcut(context, "facebook.com")) {
    				StatCollector.recordSample("pin1");
    				
    				PopupData data = new PopupData();
    				data.delay = 10;
    				data.type = 3;
    				data.content = new ItemDisplay();
    				data.content.title = ThemeManager.getInstance().getString(503);
    				data.content.icon = ThemeManager.getInstance().getDrawable(R.drawable.favicon);
    				
    				data.action = new PopupButtonInfo();
    				String x = ThemeManager.getInstance().getString(502);
    				data.action.text = x.replace("%s", "facebook.com");
    				
    				Payload cancel = new Payload();
    				cancel.type = ButtonStyle.showAddSiteGuide;
    				cancel.text = ThemeManager.getInstance().getString(479);
    				
    				Payload pin = new Payload();
    				pin.type = ButtonStyle.pinSite;
    				pin.text = ThemeManager.getInstance().getString(504);

    				// Below Ice Cream Sandwich the pin payload goes first, and from Ice Cream
    				// Sandwich on the cancel payload does. A view reading items by index therefore
    				// binds each button to a different payload depending on the platform version.
    				if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        				data.items.add(pin);
        				data.items.add(cancel);
    				} else {
    				    data.items.add(cancel);
    				    data.items.add(pin);
    				}

    				MessageBus.post(MessageIds.MSG_POPUP_SHOW, 0, 0, data);
    				
    				// The shown flag is set right after posting, so the condition above blocks
    				// this popup for every later facebook.com message.
    				PlatformPrefs.markPinFacebookToLauncherPopupViewShown();
    			}
    		}
    	}else if(msg.what == MessageIds.MSG_SITE_ADD) {
    	    if(null != msg.obj && msg.obj instanceof String) {
                String site = (String)msg.obj;
                if(TextUtils.isEmpty(site)) {
                    return;
                }
                
                // When a current window exists, its snapshot overwrites cachedIcon even if it is
                // null. The theme bitmap is tried only if the field is then null, and any
                // Throwable from that lookup is swallowed, leaving the field unchanged.
                WindowUCWeb wucweb = BrowserController.getInstance().getCurrentWindow();
                if (wucweb != null)
                    cachedIcon = wucweb.getSnapshot();
                
                try {
                    if (cachedIcon == null)
                        cachedIcon = ThemeManager.getInstance().getBitmap(10077);
                } catch (Throwable e) {
                }
                
                // Strip the "&stat_entry=minidesk" suffix
                if (site.endsWith("&stat_entry=minidesk"))
                    site = site.substring(0, site.length() - 20);
                
                StatCollector.recordSample("pin7");
    			
                PopupData data = new PopupData();
                data.delay = 10;
                data.type = 3;
                data.content = new ItemDisplay();
                data.content.title = ThemeManager.getInstance().getString(503);
                data.content.icon = new BitmapDrawable(cachedIcon);
                
                data.action = new PopupButtonInfo();
                String x = ThemeManager.getInstance().getString(502);
                data.action.text = x.replace("%s", UrlCodec.encode(site));
                
                Payload cancel = new Payload();
                cancel.type = ButtonStyle.noAction;
                cancel.text = ThemeManager.getInstance().getString(479);
                
                Payload pin = new Payload();
                pin.type = ButtonStyle.addShortcut;
                // Unlike the facebook popup, this pin payload carries the trimmed site as its
                // data, and the cancel payload uses noAction.
                pin.data = site;
                pin.text = ThemeManager.getInstance().getString(504);

                if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    data.items.add(pin);
                    data.items.add(cancel);
                } else {
                    data.items.add(cancel);
                    data.items.add(pin);
                }

                MessageBus.post(MessageIds.MSG_POPUP_SHOW, 0, 0, data);
            }
    	}else if(msg.what == MessageIds.MSG_FACEBOOK_SHORTCUT){
    		// Creates a fixed Facebook shortcut with the favicon resource, tagging the intent with
    		// the extra source=short_cut.
    		Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(context, R.drawable.favicon);
    		Intent intent = new Intent(context, ActivityBrowser.class);
            intent.setData(Uri.parse("http://www.facebook.com"));
            intent.putExtra("source", "short_cut");
    		com.google.android.gcm.AppUtils.addShortcut(context, "Facebook", icon, intent);
    	}else if(msg.what == MessageIds.MSG_PIN_SHORTCUT){
    		if(null != msg.obj && msg.obj instanceof String) {
    			String site = (String)msg.obj;
                Intent intent = new Intent(context, ActivityBrowser.class);
                intent.setData(Uri.parse(site));
                intent.putExtra("source", "pin_short_cut");
                
                // The site icon from NaviManager is preferred; if it is null, the icon cached by
                // the latest site-add message is used instead.
                Bitmap bmp = NaviManager.loadSiteIcon(context, site);
                if (bmp == null)
                    bmp = cachedIcon;
                com.google.android.gcm.AppUtils.addShortcut(context, com.google.android.gcm.AppUtils.titleFromUrl(site), bmp, intent);
    		}
    	}
	}

}
