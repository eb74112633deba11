/*
 * Hosts one Flash plugin in a full-screen window with a single back strip. onCreate builds the
 * strip and turns the intent's "src" extra and two dimension resources into matching name and
 * value lists. It then asks PluginManager for a Flash plugin, forwards an optional "cookie" extra
 * as an event, and places the plugin's layout inside the FlashWrapperView. PluginManager's context
 * is set in onStart and cleared in onStop, so it refers to this activity only while it is visible.
 */
package com.uc.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.uc.browser1042.handler400.R;
import com.uc.plugin.PluginLayout;
import com.uc.plugin.PluginManager;
import com.uc.plugin.PluginView;
import com.uc.widget.ItemClickListener;
import com.uc.widget.StripItem;

import java.util.Vector;

import unnamed.ChangeObserver;
import unnamed.ThemeManager;

public class ActivityFlash extends Activity implements ItemClickListener, ChangeObserver {

	private PluginLayout pluginLayout;
    private BarLayout controlBar;
    private StripItem backItem;
    private FlashWrapperView flashView;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityBrowser.applyWindowSettings(this);
        setContentView(R.layout.flash_window);
        controlBar = (BarLayout)findViewById(R.id.controlbar);
        ThemeManager ci = ThemeManager.getInstance();
        int stripWidth = ci.getDimension(R.dimen.controlbar_item_width_2);
        int stripHeight = ci.getDimension(R.dimen.controlbar_height);
        int stripTextSize = ci.getDimension(R.dimen.controlbar_text_size);
        int stripIconPaddingTop = ci.getDimension(R.dimen.controlbar_item_paddingTop);
        controlBar.bar.setItemSize(stripWidth, stripHeight);
        // Existing items are cleared, so the back item added below is the only one on the bar.
        controlBar.bar.clearItems();

        getResources();
        //-- 返回
        backItem = new StripItem(114, 0, 0);
        backItem.reset();
        backItem.setTextSize(stripTextSize);
        backItem.setText(ThemeManager.getInstance().getString(114));
        backItem.setVerticalOffset(stripIconPaddingTop);
        backItem.setTextColor(ThemeManager.getColor(16));
        backItem.setEnabled(true);
        controlBar.addItem(backItem);
        controlBar.bar.updateVisibleItems();
        
		controlBar.setOnBarItemClickListener(ActivityFlash.this);
        
        Bundle value = getIntent().getExtras();
        flashView = (FlashWrapperView)findViewById(R.id.flash);

        // Names and values are paired by index, so each add to one vector is matched by an add to
        // the other.
        Vector paraNames = new Vector();
        Vector paraValues = new Vector();

        String cookie = null;

        if (value != null) {
        	paraNames.add("src");
            paraValues.add(value.getString("src"));

            //  設定 Flash 長寬
            paraNames.add("width");
            // Dimensions are read in pixels and truncated to whole numbers before being passed as
            // strings.
            paraValues.add(String.valueOf((int)getResources().getDimension(R.dimen.flashview_width)));

            paraNames.add("height");
            paraValues.add(String.valueOf((int)getResources().getDimension(R.dimen.flashview_height)));
            
            cookie = value.getString("cookie");
        }
        // The plugin is created even when the intent has no extras; both lists are then empty.
        PluginView pv = PluginManager.createPlugin("application/x-shockwave-flash", paraNames, paraValues, this);
        if (cookie != null) {
            // The cookie is posted right after creation, before the layout is attached.
            pv.postEvent("COOKIE",cookie);
        }
        pluginLayout = pv.getLayout();
        flashView.addView(pluginLayout);
        // The layout is both added as a child and registered with the wrapper, which then takes
        // focus; onWindowFocusChanged requests focus again whenever the window regains it.
        flashView.setFlashView(pluginLayout);
        flashView.requestFocus();
    }

    @Override
    protected void onStart() {
    	PluginManager.setContext(this);
        super.onStart();
    }
    
    @Override
    protected void onStop() {
    	PluginManager.setContext(null);
        super.onStop();
    }
    
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            flashView.requestFocus();
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 86 closes this activity.
        if (requestCode == 86 && resultCode == RESULT_OK) {
        	finish();
        }
    }

	@Override
	public final void onItemClick2(int id) {
		switch (id) {
        //-- 返回 
        case 114:
        	finish();
            break;
		}
	}
	
}
