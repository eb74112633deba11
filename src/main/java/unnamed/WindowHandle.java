/*
 * Wraps one browser window, identified by an integer id, to answer questions about it and forward
 * commands to it. Every call starts from the TabController singleton. Some calls simply pass the
 * id to a TabController method. The rest look up the window's BrowserFrame in the controller's
 * pages table, keyed by the id's decimal string, and then read or change the frame's current
 * PageRequest. A missing frame or page mostly yields null, false, 0 or -1 rather than an error,
 * though several methods assume the pages table itself exists. The id is the handle's only state,
 * so two handles with the same id act on the same window.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.uc.browser.NavCommand;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Thin facade providing named accessors over TabController.
 */
public final class WindowHandle {
	/**
	 * Used as the lookup key in TabController.pages after conversion with Integer.toString, so
	 * window 7 is found under the key "7".
	 */
	private int windowId = 0;

	/**
	 * Nothing checks that a frame exists for this id. Until one does, the lookups below fall
	 * through to their null, false or 0 results.
	 */
	public WindowHandle(int windowId) {
		this.windowId = windowId;
	}
	
	public final int getWindowId() {
		return windowId;
	}
	
	/**
	 * Marks the frame with active state -1 and forces a repaint of its content view. Any Throwable
	 * is swallowed, so the caller gets no signal if the frame could not be changed.
	 */
	public final void deactivate() {
		try {
			TabController controller = TabController.getInstance();
			BrowserFrame frame = (BrowserFrame) controller.pages.get(Integer.toString(windowId));
			if (frame != null) {
				frame.setActiveState((byte)-1);
				if (frame.contentView != null) {
					// The repaint is needed because the view does not know the active state
					// changed on its own.
					frame.contentView.invalidate(true);
				}
			}
		} catch (Throwable e) {
		}
	}
	
	/**
	 * Mirrors deactivate with state 1. Unlike deactivate, it neither guards against a null pages
	 * table nor catches errors, so it expects TabController.pages to be set.
	 */
	public final void activate() {
		TabController controller = TabController.getInstance();
		BrowserFrame frame = (BrowserFrame) controller.pages.get(Integer.toString(windowId));
		if (frame != null) {
			frame.setActiveState((byte)1);
			if (frame.contentView != null) {
				frame.contentView.invalidate(true);
			}
		}
	}
	
	public final void navigateTo(String displayText, int arg2, int arg3, int arg4) {
		try {
			// The text is normalized first, so TabController.handleUrlCommand always receives the
			// normalized form rather than raw user input.
			displayText = NavCommand.normalizeUrl(displayText);
			TabController.getInstance().handleUrlCommand(displayText, windowId, arg2, arg3, arg4);
		} catch (Throwable e) {
		}
	}
	
	public final void setPosition(Painter painter, int x, int y) {
		TabController.getInstance().drawPage(painter, windowId, x, y);
	}

	/**
	 * Routes an Android touch event to this window's frame and reports whether a frame took it.
	 */
	public final boolean dispatchTouchEvent(MotionEvent ev) {
		boolean consumed = false;
		try {
			TabController controller = TabController.getInstance();
			// The codes compared below are Android's MotionEvent ACTION_DOWN (0), ACTION_UP (1),
			// ACTION_MOVE (2) and ACTION_CANCEL (3).
			final int action = ev.getAction();
			// The int cast truncates toward zero, so a touch at 12.9 reaches the frame as 12.
			final int x = (int) ev.getX();
			final int y = (int) ev.getY();
			
			if (controller.pages == null) {
				consumed = false;
			}
			else {
				BrowserFrame frame = (BrowserFrame) controller.pages.get(Integer.toString(windowId));
				
				if (frame == null) {
					consumed = false;
				}
				else {
					switch (action) {
						case 0:
							frame.onTouchDown(x, y);
							break;
						case 1:
							frame.onTouchUp(x, y);
							break;
						case 2:
							frame.onTouchMove(x, y);
							break;
						case 3:
							// Cancel goes to the static BrowserFrame.cancelTouch rather than to
							// this frame instance.
							BrowserFrame.cancelTouch();
							break;
						// Any other action code is ignored, yet it is still reported as consumed
						// once a frame exists.
						default:
							break;
					}
					// Set only after the handler returns. If a handler throws, the catch below
					// leaves consumed false.
					consumed = true;
				}
			}
		} catch (Throwable e) {
		}
		
		return consumed;
	}
	
	/**
	 * Answers with the page's isLoading field, so it turns false as soon as stop clears that
	 * field. It does not guard against a null pages table.
	 */
	public final boolean isBusy() {
		TabController controller;
		BrowserFrame frame;

		controller = TabController.getInstance();
		frame = (BrowserFrame) controller.pages.get(Integer.toString(windowId));

		if (null == frame || frame.getPage() == null)
			return false;

		return frame.getPage().isLoading;
	}
	
	public final boolean checkFlag(int arg1) {
		return TabController.getInstance().handleKey(arg1, windowId);
	}
	
	/**
	 * Returns null when there is no table or frame. When the frame exists but has no page yet, it
	 * returns theme string 24; otherwise it returns the page's display title.
	 */
	public final String getTitle() {
		TabController controller;
		BrowserFrame frame;
		PageRequest page;
		String title;

		controller = TabController.getInstance();
		
		if (null == controller.pages) {
			title = null;
		}
		else {
			frame = (BrowserFrame) controller.pages.get(Integer.toString(windowId));
			
			if (frame == null) {
				title = null;
			}
			else {
				page = frame.getPage();
				
				if (page == null)
					title = ThemeManager.getInstance().getString(24);
				else
					title = page.getDisplayTitle();
			}
		}
		
		return title;
	}
	
	public final String getUrl() {
		String url;
		BrowserFrame frame;
		PageRequest request;
		
		TabController controller = TabController.getInstance();
		
		if (controller.pages != null) {
			frame = (BrowserFrame) controller.pages.get(Integer.toString(windowId));
			
			if (frame != null) {
				// When no loader is busy with a non-empty address, the fallback is the page's
				// pageKey, not its url field. For example, a finished loader hands the answer back
				// to pageKey.
				request = frame.getPage();
				// while a loader is at work the address is the one it loads.
				if (frame.loader != null && !frame.loader.finished && !StringUtil.isEmpty(frame.loader.url))
					url = frame.loader.url;
				else if (request != null)
					url = request.pageKey;
				else
					url = null;
			}
			else
				url = null;
		}
		else
			url = null;
		
		return url;
	}
	
	public final Bitmap getThumbnail() {
		BrowserFrame frame;
		PageRequest request;
		Bitmap snapshot;
		
		TabController controller = TabController.getInstance();

		if (controller.pages != null) {
			frame = (BrowserFrame) controller.pages.get(Integer.toString(windowId));
			
			if (frame != null) {
				request = frame.getPage();
				// Null results at any step, whether table, frame, page or snapshot, all come back
				// as a null bitmap.
				if (request != null)
					snapshot = request.getSnapshot() != null ? request.snapshot.bitmap : null;
				else
					snapshot = null;
			}
			else
				snapshot = null;
		}
		else
			snapshot = null;
		
		return snapshot;
	}
	
	/**
	 * Returns the page's kind, or 0 when the table, frame or page is missing.
	 */
	public final byte getType() {
		byte type;
		BrowserFrame frame;
		PageRequest request;
		
		TabController controller = TabController.getInstance();

		if (controller.pages != null) {
			frame = (BrowserFrame) controller.pages.get(Integer.toString(windowId));
			
			if (frame != null) {
				request = frame.getPage();
				if (request != null)
					type = request.kind;
				else
					type = 0;
			}
			else
				type = 0;
		}
		else
			type = 0;
		
		return type;
	}
	
	/**
	 * A three-way byte: 1 when the page reports finished, 0 while it is not, and -1 when the frame
	 * or page is missing.
	 */
	public final byte isShowing() {
		BrowserFrame frame;
		PageRequest request;
		byte status;
		
		TabController controller = TabController.getInstance();
		
		frame = (BrowserFrame) controller.pages.get(Integer.toString(windowId));
		
		if (frame != null) {
			request = frame.getPage();
			if (request != null) {
				if (request.isFinished())
					status = 1;
				else
					status = 0;
			}
			else
				status = -1;
		}
		else 
			status = -1;
		
		return status;
	}
	
	/**
	 * Requires a frame that has a page and a non-null title. The title's characters become the
	 * page's input through setInput.
	 */
	public final void setTitle(String title) {
		BrowserFrame frame;
		PageRequest request;
		
		TabController controller = TabController.getInstance();
		frame = (BrowserFrame) controller.pages.get(Integer.toString(windowId));
		
		if (frame != null) {
			request = frame.getPage();
			request.setInput(title.toCharArray());
		}
	}
	
	public final void reload() {
		BrowserFrame frame;
		
		TabController controller = TabController.getInstance();

		if (controller.pages != null) {
			frame = (BrowserFrame) controller.pages.get(Integer.toString(windowId));
			
			if (frame != null)
				frame.refresh();
		}
	}
	
	public final boolean loadPage() {
		return TabController.getInstance().loadPage(windowId);
	}
	
	public final void submitSelectResult(int arg1, Vector arg2, boolean arg3) {
		TabController.getInstance().selectOptions(arg1, arg2, windowId, arg3);
	}
	
	public final int getHistoryIndex() {
		return TabController.getInstance().getPageState(windowId);
	}
	
	/**
	 * True only when the page carries flag 16; a missing table, frame or page gives false.
	 */
	public final boolean isSecure() {
		BrowserFrame frame;
		PageRequest request;
		boolean status;
		
		TabController controller = TabController.getInstance();
		
		if (controller.pages != null) {
			frame = (BrowserFrame) controller.pages.get(Integer.toString(windowId));
			
			if (frame != null) {
				request = frame.getPage();
				if ((request != null) && (request.hasFlag(16)))
					status = true;
				else
					status = false;
			}
			else
				status = false;
		}
		else
			status = false;
		
		return status;
	}
	
	public final void close() {
		TabController.getInstance().handleDownload(windowId);
	}
	
	public final void destroy() {
		TabController.getInstance().handleDownloadSafe(windowId);
	}
	
	public final boolean saveState(File outputFile, byte arg2) {
		return TabController.getInstance().saveSnapshot(windowId, outputFile, arg2);
	}
	
	public final boolean canGoBack() {
		return TabController.getInstance().isSnapshotMissing(windowId);
	}
	
	public final void setTopOffset(int arg1) {
		TabController.getInstance().setZoomLevel(arg1, windowId);
	}
	
	public final String getSelectedText() {
		TabController controller;
		BrowserFrame frame;
		PageRequest request;
		String url;
		
		controller = TabController.getInstance();
		frame = (BrowserFrame) controller.pages.get(Integer.toString(windowId));
		
		if (frame == null) {
			url = null;
		}
		else {
			request = frame.getPage();
			
			if (request == null) {
				url = null;
			}
			else {
				url = request.getSelectedText();
			}
		}
		
		return url;
	}
	
	/**
	 * Ordinary pages always give true. Internal or hidden pages give true only when their url is
	 * empty. For example, an internal page with url "" gives true, and one with a non-empty url
	 * gives false.
	 */
	public final boolean isSpecialPage() {
		TabController controller;
		BrowserFrame frame;
		PageRequest request;
		boolean status;
		
		controller = TabController.getInstance();
		frame = (BrowserFrame) controller.pages.get(Integer.toString(windowId));
		
		if (frame == null) {
			status = false;
		}
		else {			
			request = frame.getPage();
			
			if (request == null) {
				status = false;
			}
			else {
				if (request.isInternal() || request.isHidden())
					status = StringUtil.isEmpty(request.getUrl());
				else
					status = true;
			}
		}
		
		return status;
	}
	
	public final boolean isUrlValid() {
		TabController controller;
		BrowserFrame frame;
		String url;
		boolean status;
		
		controller = TabController.getInstance();
		frame = (BrowserFrame) controller.pages.get(Integer.toString(windowId));
		
		if (frame == null) {
			status = false;
		}
		else {
			// The page is not null-checked here, so a frame must already have a page before this
			// is called.
			url = frame.getPage().getUrl();
			
			// Both conditions must hold: a null url fails before UrlCodec is consulted.
			if ((url != null) && (UrlCodec.isValidUrl(url))) {
				status = true;
			}
			else {
				status = false;
			}
		}
		
		return status;
	}
	
	public final boolean isNormalPage() {
		BrowserFrame frame;
		PageRequest request;
		boolean status;
		
		TabController controller = TabController.getInstance();
		if (controller.pages == null) {
			status = false;
		}
		else {
			frame = (BrowserFrame) controller.pages.get(Integer.toString(windowId));
			
			if (frame == null) {
				status = false;
			}
			else {
				request = frame.getPage();
				
				// Only an exact "ext:trafficstatpage" key is excluded here, whereas isHelpPage
				// matches that key by prefix.
				if (request == null)
					status = false;
				else if ("ext:trafficstatpage".equals(request.pageKey))
					status = false;
				else
					status = (!frame.hidden) && (!frame.closing) && (!frame.locked);
			}
		}
		
		return status;
	}
	
	/**
	 * The help key is compared with equals, so a key that merely starts with "ext:lp:lp_help" does
	 * not count here, though isHelpPage accepts it.
	 */
	public final boolean isBookmarkPage() {
		TabController controller;
		BrowserFrame frame;
		PageRequest request;
		boolean matches;
		
		controller = TabController.getInstance();
		if (controller.pages == null) {
			matches = false;
		}
		else {
			frame = (BrowserFrame) controller.pages.get(Integer.toString(windowId));

			if (frame == null) {
				matches = false;
			}
			else {
				request = frame.getPage();
				if (request == null) {
					matches = false;
				}
				else {
					// Matches flag 15 or the LP help page (ext:lp:lp_help)
					matches = request.hasFlag(15) || "ext:lp:lp_help".equals(request.pageKey);
				}
			}
		}
		
		return matches;
	}
	
	public final boolean isLoading() {
		BrowserFrame frame;
		PageRequest request;
		boolean loading;
		
		TabController controller = TabController.getInstance();
		
		if (controller.pages != null) {
			frame = (BrowserFrame) controller.pages.get(Integer.toString(windowId));
			
			if (frame != null) {
				request = frame.getPage();
				// The answer comes from the page's isRestorable, not from its isLoading field.
				if (null == request)
					loading = false;
				else
					loading = request.isRestorable();
			}
			else 
				loading = false;
		}
		else
			loading = false;
		
		return loading;
	}

	/**
	 * Uses the page's getTitle, while getTitle above uses getDisplayTitle. Unlike getTitle, it
	 * yields null for a frame without a page instead of theme string 24.
	 */
	public final String getTitleText() {
		TabController controller;
		BrowserFrame frame;
		String titleText;
		
		controller = TabController.getInstance();
		frame = (BrowserFrame) controller.pages.get(Integer.toString(windowId));
		
		if (frame == null || frame.getPage() == null)
			titleText = null;
		else
			titleText = frame.getPage().getTitle();
		
		return titleText;
	}
	
	public final String getStatus() {
		return TabController.getInstance().getPageUrl(windowId);
	}
	
	public final boolean applyOrientation(int anotherId) {
		TabController controller = TabController.getInstance();
		
		return controller.adjustScroll(anotherId, windowId);
	}
	
	public final void setWindowFlags(int arg1) {
		BrowserFrame frame;
		PageRequest request;
		
		TabController controller = TabController.getInstance();
		frame = (BrowserFrame) controller.pages.get(Integer.toString(windowId));

		if (frame != null) {
			request = frame.getPage();
			// Replaces the page's whole flags value rather than adding bits to it.
			if (request != null)
				request.flags = arg1;
		}
	}
	
	public final void remove() {
		TabController.getInstance().activatePage(windowId); 
	}
	
	public final void setTag(Object arg1) {
		TabController.getInstance().setPageData(arg1, windowId);
	}
	
	public final void onSwipe(int direction) {
		TabController controller;
		Hashtable pages;
		BrowserFrame frame;
		PageRequest request;
		
		try {
			controller = TabController.getInstance();
			
			if ((pages = controller.pages) != null) {
				frame = (BrowserFrame) pages.get(Integer.toString(windowId));
				if (frame != null && (request = frame.getPage()) != null) {
					// Only top-level pages (parentId -1) that are not detached react to a swipe.
					if (-1 == request.parentId) {
						if (!request.isDetached()) {
							// The value is compared with half the screen height. With a height of
							// 800, 399 dispatches gesture 2, 401 dispatches gesture 5, and exactly
							// 400 does nothing.
							if (direction < BrowserController.screenHeight / 2)
								frame.dispatchGesture(2, new int[] { 0 });
							else if (direction > BrowserController.screenHeight / 2)
								frame.dispatchGesture(5, new int[] { 0 });
						}
					}
				}
			} 
		}
		catch (Throwable e) {
		}
	}
	
	public final void injectScript(String arg1, String arg2) {
		TabController.getInstance().appendPageUrl(arg1, arg2, windowId);
	}
	
	public final void resume() {
		BrowserFrame frame;
		
		TabController controller = TabController.getInstance();
		
		if (controller.pages != null) {
			frame = (BrowserFrame) controller.pages.get(Integer.toString(windowId));
			
			if (frame != null) {
				// finishPage runs before paused is cleared, so it still sees the frame as paused.
				TabController.finishPage(frame);

				frame.paused = false;
			}
		}
	}
	
	public final void scrollTo(int arg1) {
		BrowserFrame frame;
		PageRequest request;
		
		TabController controller = TabController.getInstance();
		try {
			if (controller.pages != null) {
				frame = (BrowserFrame) controller.pages.get(Integer.toString(windowId));
				
				if (frame != null) {
					request = frame.getPage();
					
					if (request != null) {
						// 0 scrolls to the top; any other value scrolls to the bottom. For
						// example, contentHeight 3000, height 800 and extraOffset 20 give y =
						// 2220.
						if (arg1 == 0)
							request.scrollTo(0, 0);
						else
							request.scrollTo(0, request.contentHeight - request.height + request.extraOffset);
					}
				}
			}
		}
		catch (Exception e) {
		}
	}
	
	/**
	 * Scrolls only vertically and passes back the page's own result; with no table, frame or page
	 * it returns false.
	 */
	public final boolean scrollBy(int arg1) {
		BrowserFrame frame;
		PageRequest request;
		
		TabController controller = TabController.getInstance();

		if (controller.pages != null) {
			frame = (BrowserFrame) controller.pages.get(Integer.toString(windowId));

			if (frame != null) {
				request = frame.getPage();

				if (request != null)
					return request.scrollBy(0, arg1);
			}
		}

		return false;
	}
	
	public final short getState() {
		return TabController.getInstance().getPageIndex(windowId);
	}
	
	public final boolean isAttached() {
		return TabController.getInstance().isPageReady(windowId);
	}
	
	public final void setRenderMode(int arg1) {
		TabController.getInstance().setPageFlags(arg1, windowId);
	}
	
	public final void setAlpha(int arg1) {
		TabController.getInstance().setPageState(windowId, arg1);
	}
	
	public final void setBoundsPlaceholder() {
		TabController.getInstance().reloadPageItems(windowId);
	}
	
	public final boolean restoreState() {
		return TabController.getInstance().restoreState(windowId);
	}
	
	/**
	 * Picks a trigger point or pending drag data for the page and hands both to HomepageTasks; the
	 * gesture listener is notified only when that request is handled.
	 */
	public final void startDrag(int arg1) {
		TabController controller;
		BrowserFrame frame;
		int[] triggerPt;
		Object[] dragData;
		PageRequest request;
		
		controller = TabController.getInstance();
		
		triggerPt = null;
		dragData = null;
		
		frame = (BrowserFrame) controller.pages.get(Integer.toString(windowId));
		
		if (frame != null) {
			request = frame.getPage();
			
			if (request != null) {
				if (arg1 == 1) {
					// Integer division gives the centre of the page's rectangle; left 0 with width
					// 481 gives x = 240.
					triggerPt = new int[] { request.left + request.width / 2,
							request.top + request.height / 2 };
				}
				else {
					if (request.isPendingDrag()) {
						// Pending drag data is taken and the drag state cleared in this order, so
						// the triggerPt passed on stays null.
						dragData = request.consumeDragData();

						request.clearDragState();
					}
					else {
						// Without pending data, the page's last recorded touch point is used.
						triggerPt = new int[] { request.lastX, request.lastY };
					}
				}
				
				// Nothing happens while HomepageTasks is busy, and the request is dropped rather
				// than queued.
				if (!HomepageTasks.getInstance().isBusy()) {
					if (HomepageTasks.getInstance().handleRequest(request, dragData, triggerPt)) {
						if (request.gestureListener != null) {
							request.gestureListener.onGesture();
						}
					}
				}
			}
		}
	}
	
	public final int getScrollX() {
		return TabController.getInstance().getScrollRange(windowId);
	}
	
	public final int getWebTopOffset() {
		return TabController.getInstance().getPageScroll(windowId);
	}
	
	public final int getTopOffset() {
		return TabController.getInstance().getPageOffset(windowId);
	}
	
	public final void requestLayout() {
		TabController.getInstance().stopPage(windowId);
	}
	
	public final boolean isHelpPage() {
		BrowserFrame frame;
		PageRequest request;
		boolean isHelp;
		
		TabController controller =  TabController.getInstance();

		if (controller.pages == null) {
			isHelp = false;
		}
		else {
			frame = (BrowserFrame) controller.pages.get(Integer.toString(windowId));

			if (frame == null) {
				isHelp = false;
			}
			else {
				request = frame.getPage();
				
				if (request == null) {
					isHelp = false;
				}
				else if (request.pageKey == null) {
					isHelp = false;
				}
				else if (!request.pageKey.startsWith("ext:lp:lp_help") && !request.pageKey.startsWith("ext:trafficstatpage")) {
					isHelp = false;
				}
				else {
					isHelp = true;
				}
			}
		}
		
		return isHelp;
	}
	
	public final boolean isFrozen() {
		return TabController.getInstance().canGoForward(windowId);
	}
	
	public final boolean isReadOnly() {
		return TabController.getInstance().hasSavedState(windowId); 
	}

	/**
	 * Returns null when there is no frame. Otherwise it returns a possibly empty list in history
	 * order.
	 */
	public final ArrayList getWindowIds() {
		ArrayList list;
		BrowserFrame frame;
		PageRequest request;
		
		TabController controller = TabController.getInstance();

		frame = (BrowserFrame) controller.pages.get(Integer.toString(windowId));
		
		if (frame == null) {
			list = null;
		}
		else {
			list = new ArrayList();
			
			for (int i = 0; i < frame.history.size(); i++) {
				request = (PageRequest) frame.history.elementAt(i);

				// Null entries and "ext:waiting" placeholders are left out, so the list can be
				// shorter than the history.
				if (request != null && !"ext:waiting".equals(request.pageKey))
					list.add(Integer.valueOf(request.hashCode()));
			}
		}
		
		return list;
	}

	/**
	 * Gives the current page's hashCode, or 0 when the frame or page is missing.
	 */
	public final int getHash() {
		BrowserFrame frame;
		PageRequest request;
		int h;
					
		TabController controller = TabController.getInstance();
		frame = (BrowserFrame) controller.pages.get(Integer.toString(windowId));

		if (frame == null) {
			h = 0;
		}
		else {
			request = frame.getPage();
			
			if (request == null) {
				h = 0;
			}
			else {
				h = request.hashCode();
			}
		}
		
		return h;
	}
	
	/**
	 * Defers to the page's canSwipe; a missing frame or page gives false.
	 */
	public final boolean isSwiping() {
		BrowserFrame frame;
		PageRequest request;
		boolean isSwiping;
		
		TabController controller = TabController.getInstance();
		
		frame = (BrowserFrame) controller.pages.get(Integer.toString(windowId));
		
		if (frame == null) {
			isSwiping = false;
		}
		else {
			request = frame.getPage();
			
			if (request == null)
				isSwiping = false;
			else
				isSwiping = request.canSwipe();
		}
		
		return isSwiping;
	}
	
	/** Whether the last load of this window failed: it shows the error page. */
	public final boolean isLoadFailed() {
		BrowserFrame frame = frame();
		// Short-circuits, so a missing frame or loader gives false before isFailed is called.
		return frame != null && frame.loader != null && frame.loader.isFailed();
	}

	/**
	 * A null-safe lookup shared by the methods below; it returns null when either the table or the
	 * frame is missing.
	 */
	private BrowserFrame frame() {
		Hashtable pages = TabController.getInstance().pages;
		return pages == null ? null : (BrowserFrame) pages.get(Integer.toString(windowId));
	}

	/** The view that paints this window; the frame repaints it when its page changes. */
	public final void setContentView(View view) {
		// Only the frame holds the view, so without a frame the view is dropped.
		BrowserFrame frame = frame();
		if (frame != null)
			frame.contentView = view;
	}

	/**
	 * Gives false for a missing frame and otherwise the frame's own isLoaded.
	 */
	public final boolean isLoaded() {
		BrowserFrame frame = frame();
		return frame != null && frame.isLoaded();
	}

	/**
	 * Reads the paused field that resume clears.
	 */
	public final boolean isPaused() {
		BrowserFrame frame = frame();
		return frame != null && frame.paused;
	}

	/** Cancels the frame's loader; the page keeps what it has. */
	public final void stop() {
		BrowserFrame frame = frame();
		if (frame != null) {
			// With the loader gone, getUrl falls back to the page's pageKey.
			frame.setLoader(null);
			// Clearing isLoading as well makes isBusy report false right away.
			if (frame.getPage() != null)
				frame.getPage().isLoading = false;
		}
	}

	/** Repaints after a touch ends, so a pressed link shows its new state. */
	public final void finishTouch() {
		BrowserFrame frame = frame();
		if (frame != null)
			frame.refresh();
	}

	public final String getOriginalUrl() {
		BrowserFrame frame = frame();
		PageRequest request = frame == null ? null : frame.getPage();
		if (request == null)
			return null;
		// Prefers originalUrl and uses url only when originalUrl is null.
		return request.originalUrl != null ? request.originalUrl : request.url;
	}

	/** The address of the focused image, or null when the focused item is not an image. */
	public final String getImageSrc() {
		BrowserFrame frame = frame();
		PageRequest request = frame == null ? null : frame.getPage();
		// The focused item is cast to a byte array, and its first byte is checked as the item
		// type.
		byte[] item = request == null ? null : (byte[]) request.getFocusedItem();
		// Any other focused item type gives null, as does a missing frame, page or item.
		return item != null && PageRequest.isImageType(item[0]) ? request.getFocusedUrl() : null;
	}

	/**
	 * A choice from the link options (theme array 32): 0 open, 1 open in background, 2 copy the
	 * link, 3 save it.
	 */
	public final void selectOption(int index) {
		BrowserFrame frame = frame();
		PageRequest request = frame == null ? null : frame.getPage();
		String url = request == null ? null : request.getLinkUrl();
		// Without a link url, no option runs at all, whatever the index.
		if (url == null)
			return;
		switch (index) {
		case 0:
			frame.loadUrl(url);
			break;
		case 1:
			// The result of canHandleUrl is ignored, and nothing happens when the frame has no
			// view.
			if (frame.view != null)
				frame.view.canHandleUrl(url);
			break;
		case 2:
			ClipboardMessageHandler.setSystemClipboardText(url);
			break;
		case 3:
			// Option 3 goes through this handle's close, which passes the window id to
			// TabController.handleDownload.
			close();
			break;
		default:
			break;
		}
	}

	/** The options or select dialog went away without a choice: repaint the page under it. */
	public final void cancelSelection() {
		// Shares its effect with closeSelectDialog, which repaints the frame.
		closeSelectDialog();
	}

	public final void closeSelectDialog() {
		BrowserFrame frame = frame();
		if (frame != null)
			frame.refresh();
	}

	/** A deferred update reached the page: it is laid out again and repainted. */
	public final void handleUpdate(Object body) {
		// The same fixed arguments are passed to updateLayer on every call.
		BrowserFrame frame = frame();
		if (frame != null)
			frame.updateLayer(0, 8, 0, 0, true);
	}

	/**
	 * Returns TabController's page title for this window.
	 */
	public final String getDebugInfo() {
		return TabController.getInstance().getPageTitle(windowId);
	}

}
