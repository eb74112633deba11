/*
 * Shows a startup loading view on one message and removes it on another, building the view only
 * once per show cycle; acceptsMessage returns true for every id.
 */
package unnamed;

import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

import com.uc.browser.init.ViewInitialLoading;

/**
 * 程序启动loading页面处理.
 * 
 */
public final class InitialLoadingHandler extends AppContext {
	private ViewInitialLoading loadingView;

	public InitialLoadingHandler() {
		registerMessage(MessageIds.SHOW_INITIAL_LOADING);
		registerMessage(MessageIds.HIDE_INITIAL_LOADING);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == MessageIds.SHOW_INITIAL_LOADING) {
			if (loadingView == null) {
				loadingView = new ViewInitialLoading(context, this);
				loadingView.showMessage();
				loadingView.startAnimation();
			}
			viewManager.showView(loadingView, null);
		} else if (msg.what == MessageIds.HIDE_INITIAL_LOADING && loadingView != null) {
			// A hide with no view is ignored; clearing the field makes the next show build and
			// animate a fresh view.
			viewManager.removeView((View) loadingView, (Animation) null, (ViewAnimationListener) null);
			loadingView.stopAnimation();
			loadingView = null;
		}
	}

	@Override
	public final boolean acceptsMessage(int messageId) {
		return true;
	}
}
