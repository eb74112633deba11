/*
 * Supplies do-nothing defaults for a broad set of view, drawing and engine callbacks, so a
 * subclass overrides only the hooks it supports. Every boolean hook answers false, every object
 * getter returns null and the size getters return 0. The only exceptions are getDrawOrder, which
 * returns 1, and adjustIndex, which returns its argument unchanged. The class keeps no state, so
 * calling any default is harmless in any order.
 */
package unnamed;

import android.graphics.Canvas;

import com.uc.plugin.PluginView;

import java.io.InputStream;
import java.util.Vector;

/**
 * Base class with no-op default implementations of view callbacks.
 */
public class ViewCallbacks {
	
	public boolean canHandleUrl(String url) {
		return false;
	}
	
	public boolean canScrollUp() {
		return false;
	}
	
	public boolean handleArgs(Object[] args) {
		return false;
	}
	
	public boolean shouldLoad(String s) {
		return false;
	}
	
	public InputStream openStream(String url) {
		return null;
	}
	
	public Picture2 getContentView() {
		return null;
	}
	
	public boolean onPermissions(String[] permissions) {
		return false;
	}
	
	public boolean isInteractive() {
		return false;
	}
		
	public boolean onItemsChanged(Vector items, boolean flag) {
		return false;
	}
	
	public boolean isSuspended() {
		return false;
	}
	
	public boolean isModal() {
		return false;
	}
	
	public void onStart() {};
	
	public void onStop() {};
	
	public void onTitleChanged(String title) {};
	
	public void onMessage(String url, String extra) {}
	
	public void onShow() {}
	
	public void onHide() {}
	
	public boolean onAttach(Object autoShow) {
		return false;
	}
	
	public void onRequest(String method, String url) {}
	
	public void onDestroy() {}
	
	public boolean onEvent(String eventType, String nodeUrl, int pid, Object eventData) {
		return false;
	}
	
	public void onReceive(PageBuilder builder) {};
	
	public Picture2 getHeaderView() {
		return null;
	}
	
	public int getWidth() {
		return 0;
	}
	
	public int getHeight() {
		return 0;
	}
	
	public void onLayout() {};
	
	public void onMeasure() {};
	
	public void onFocusChange(boolean focusNext) {};
	
	public void onVisibilityChanged(boolean isInvisible, boolean reqWeight) {}
	
	public void onLayoutBounds(PluginView overlay, int x, int y, int w, int h) {};
	
	public void onInvalidate() {};
	
	public void onAttachPlugin(PluginView overlay) {};
	
	/**
	 * The default is 1, not 0; a subclass that needs another position in the draw order must
	 * override this.
	 */
	public int getDrawOrder() {
		return 1;
	}
	
	/**
	 * Each draw hook here returns false without touching the Canvas. An override is expected to
	 * paint onto the Canvas it receives and report its own result.
	 */
	public boolean drawTiles(int[] arg1, boolean arg2, Canvas cv) { return false; }
	
	public boolean drawRegion(int arg1, int arg2, int arg3, int arg4, boolean arg5, boolean arg6, Canvas cv) { return false; }
	
	public boolean drawRegionWithAlpha(int arg1, int arg2, int arg3, int arg4, boolean arg5, int arg6, boolean arg7, Canvas cv) { return false; }

	public boolean drawCell(int start, int end, int row, int col, int offsetH, boolean zoomLevel, Canvas cv) { return false; }
	
	public boolean drawCellOutline(int start, int end, int row, int col, int offsetH, boolean zoomLevel, Canvas cv) { return false; }
	
	public boolean drawLine(int startX, int startY, boolean isVertical, boolean isZoomed, Canvas c) { return false; }
	
	public boolean drawLineOutline(int startX, int startY, boolean isVertical, boolean isZoomed, Canvas c) { return false; }
	
	public boolean drawRect(int x, int y, int width, int height, Canvas c) { return false; }
	
	public void onKeyword(String keyword) {};
		
	public void onRelease() {};
	
	public void onEnabledChanged(boolean isEnabled) {};
	
	public void onDrawLayer(int[] target, int[] bounds, StateCanvas controller) {}
	
	public void onReset() {}
	
	public void onSelect(String optText) {}
	
	public void onScroll(int value) {}
	
	public void onBusyChanged(boolean isBusy) {}
	
	public boolean isScrolling() {
		return false;
	}
	
	public void onPositionChanged(int x, int y) {
	}
	
	public void onTick() {}
	
	/**
	 * Identity mapping by default: an index of 5 comes back as 5.
	 */
	public int adjustIndex(int arg1) {
		return arg1;
	}
	
	/**
	 * Engine hooks with no counterpart above: BrowserController and TabController call them on a
	 * window's view or on the host (the service callback); subclasses override what they support.
	 */
	public Picture2 getBlankImage() {
		return null;
	}

	public void onCloseWindow() {}

	public void onPreload() {}

	/**
	 * This overloads the no-argument onLayout declared above. Overriding one of the two leaves the
	 * other as a no-op, so a subclass that needs both must override both.
	 */
	public void onLayout(boolean fitsWidth) {}

	public void refresh() {}

	public void onCommandDone() {}

	public void onReload() {}

	public void handleExternalUri(String url) {}

	public void startNativeDownload(String url) {}

	public void refreshFlowView(boolean show, boolean update) {}
	
}
