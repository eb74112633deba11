/*
 * Bookmark management page: a Workspace holding a BookmarkTabContainer with bookmark and history
 * tabs, plus a control bar attached later through setControlBar. The tab container reports tab
 * switches, item taps and add/move toggles back here. Control-bar buttons arrive in onItemClick2,
 * and popup menu picks arrive in onMenuItemSelected, which opens dialogs or forwards to the
 * callback, TabController, BrowserController or the message bus. onBookmarkOpenAt sets
 * currentItem, the shared state that later menu and dialog actions read. The static helpers take
 * the page as an argument; they validate a folder name, store it through TabController and report
 * the status in a toast.
 */
package com.uc.browser.bookmark;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.ActivityChooseFile;
import com.uc.browser.BrowserController;
import com.uc.browser.HardwareAccelHelper;
import com.uc.browser.OnIndexSelectedListener;
import com.uc.browser.Workspace;
import com.uc.browser.homepage.ViewMainBarMainPage;
import com.uc.browser1042.handler400.R;
import com.uc.platform.StorageManager;
import com.uc.widget.ItemClickListener;

import unnamed.AndroidUtil;
import unnamed.AnchorPointProvider;
import unnamed.AppContext;
import unnamed.ContextMenuDialog;
import unnamed.CustomDialog;
import unnamed.HistoryManager;
import unnamed.MenuItemSelectListener;
import unnamed.MenuTables;
import unnamed.MessageIds;
import unnamed.PopupMenuAdapter;
import unnamed.StatCollector;
import unnamed.TabController;
import unnamed.ThemeListener;
import unnamed.ThemeManager;
import unnamed.UrlItem;

/**
 * 書籤管理主頁面
 */
public class BookmarkPageView extends Workspace implements
		DialogInterface.OnDismissListener, BookmarkListener,
		OnIndexSelectedListener, ItemClickListener, MenuItemSelectListener, ThemeListener {

	/** 默認Category*/
	int currentPosition = 0;
	/** tab切換 */
	BookmarkTabContainer tabContainer;
	/** 右鍵菜單對象 */
	UrlItem currentItem;

	/**
	 * Control-bar button id that onItemClick2 maps to posting MSG_SHOW_BOOKMARKS; buttons 1 to 6
	 * are matched as bare literals.
	 */
	private static final int OPEN = 0;

	/** 控制菜單*/
	private ViewMainBarMainPage controlBar;

	/**
	 * Host actions that show messages, errors and typed opens, handle keys and dismiss the panel;
	 * each use checks it for null first.
	 */
	private BookmarkDialogActions callback;

	/**
	 * Created on the first showContextMenu and reused; its anchor, adapter and listeners are set
	 * again on every call.
	 */
	private ContextMenuDialog popupMenu;

	/**
	 * One adapter shared by all context menus; it is cleared and refilled from a menu table on
	 * each showContextMenu call.
	 */
	private PopupMenuAdapter bookmarkMenu;
	/**
	 * Makes onMeasure call the hardware-acceleration helper only on the first measure pass.
	 */
	private boolean measured = false;

	/**
	 * 打開導出對話框
	 */
	static void openExportDialog(BookmarkPageView view, String fileName, String dName) {
		// Forwards to the private showExportDialog, which shows nothing unless both strings are
		// non-null.
		view.showExportDialog(fileName, dName);
	}

	/**
	 * 文件夾重命名
	 */
	static void renameFolder(BookmarkPageView view, String name) {
		Context context = view.getContext();
		// A null or blank-after-trim name shows a toast and reopens the edit dialog with that
		// text; for example, "   " trims to "" and reopens with an empty field.
		boolean invalid;
		if (name == null) {
			Toast.makeText(context,
					ThemeManager.getInstance().getString(200),
					Toast.LENGTH_SHORT).show();
			invalid = true;
		} else {
			name = name.trim();
			if (name.length() == 0) {
				Toast.makeText(context,
						ThemeManager.getInstance().getString(200),
						Toast.LENGTH_SHORT).show();
				invalid = true;
			} else {
				invalid = false;
			}
		}
		if (invalid) {
			view.createEditFolderDialog(context, name).show();
		} else {
			// The new title is written into currentItem before storing, so the in-memory item
			// carries it whatever status renameBookmark returns.
			view.currentItem.setUrlTitle(name);
			UrlItem item = view.currentItem;
			// Status 0, 1 or 2 each pick a themed toast; any other value shows none. The bookmark
			// list is reloaded in every case.
			int status = TabController.getInstance().renameBookmark(item);
			if (status == 0) {
				Toast.makeText(context,
						ThemeManager.getInstance().getString(451),
						Toast.LENGTH_SHORT).show();
			} else if (1 == status) {
				Toast.makeText(context,
						ThemeManager.getInstance().getString(200),
						Toast.LENGTH_SHORT).show();
			} else if (2 == status) {
				Toast.makeText(context,
						ThemeManager.getInstance().getString(199),
						Toast.LENGTH_SHORT).show();
			}
			view.tabContainer.loadBookmarks();
		}
	}

	/**
	 * 創建新文件夾
	 */
	static void createFolder(BookmarkPageView view, String name) {
		// Builds a directory item from the typed name, then validates it as renameFolder does, but
		// reopens the new-folder dialog instead.
		UrlItem folder = new UrlItem();
		folder.setUrlTitle(name);
		folder.setIsDir(true);
		boolean invalid;
		if (folder.getUrlTitle() == null) {
			Toast.makeText(view.getContext(),
					ThemeManager.getInstance().getString(200),
					Toast.LENGTH_SHORT).show();
			invalid = true;
		} else {
			folder.setUrlTitle(folder.getUrlTitle().trim());
			if (folder.getUrlTitle().length() == 0) {
				Toast.makeText(view.getContext(),
						ThemeManager.getInstance().getString(200),
						Toast.LENGTH_SHORT).show();
				invalid = true;
			} else {
				invalid = false;
			}
		}
		if (invalid) {
			view.createNewFolderDialog(view.getContext(), folder.getUrlTitle()).show();
		} else {
			// addFolder's status 0, 1 or 2 selects the toast, other values show nothing, and the
			// list is not reloaded here, unlike renameFolder.
			int status = TabController.getInstance().addFolder(folder);
			if (status == 0) {
				Toast.makeText(view.getContext(),
						ThemeManager.getInstance().getString(448),
						Toast.LENGTH_SHORT).show();
			} else if (1 == status) {
				Toast.makeText(view.getContext(),
						ThemeManager.getInstance().getString(200),
						Toast.LENGTH_SHORT).show();
			} else if (2 == status) {
				Toast.makeText(view.getContext(),
						ThemeManager.getInstance().getString(199),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	public BookmarkPageView(Context context) {
		super(context);
		// Both constructors run initViews, so tabContainer is non-null once construction finishes.
		initViews();
	}

	public BookmarkPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * 綁定回解函數
	 */
	public void setCallBack(BookmarkDialogActions action) {

		// Until this is set, actions that dismiss the panel or show messages do nothing, and
		// onKeyDown reports keys as handled.
		this.callback = action;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Any focus change, gained or lost, takes the control bar out of edit mode.
		if (this.controlBar != null)
			this.controlBar.onEditModeExit();
	}

	/**
	 * 實時刷新書籤頁面
	 */
	public final void refresh(boolean changeTab) {

		// Reloads both lists; with changeTab it also returns to tab index 0 and refreshes both
		// views. onDismiss calls it with false, so closing the popup menu keeps the current tab.
		if (this.tabContainer != null) {
			this.tabContainer.loadBookmarks();
			this.tabContainer.loadHistory();

			if (changeTab) {

				this.tabContainer.setSelectedIndex(0);
				this.tabContainer.refreshBookmarks();
				this.tabContainer.refreshHistory();
			}
		}
		if (this.controlBar != null)
			this.controlBar.onEditModeExit();

	}

	/**
	 * 設置組件ID
	 */
	public final void selectTab(int tabId) {

		// The value is compared with getSelectedIndex and passed to setSelectedIndex, so it acts
		// as a tab index. onSelected updates the control bar before the container switches, and
		// nothing happens if that index is already selected.
		if ((this.tabContainer == null) || tabContainer.getSelectedIndex() == tabId)
			return;
		this.onSelected(tabId);
		this.tabContainer.setSelectedIndex(tabId);
	}

	/**
	 * 實時刷新內容
	 */
	public final void refreshContent() {
		// Reloads only bookmarks; reloadTabs below reloads only history.
		if (this.tabContainer != null) {
			this.tabContainer.loadBookmarks();
		}
	}

	/**
	 * 實時更新tabs
	 */
	public final void reloadTabs() {
		if (this.tabContainer != null) {
			this.tabContainer.loadHistory();
		}
	}

	/**
	 * 實例化BookmarkTabContainer
	 */
	private void initViews() {

		// The container is created and added before listeners and theme are applied, because
		// applyTheme writes its background color.
		this.tabContainer = new BookmarkTabContainer(this.getContext());
		this.addView(this.tabContainer);
		
		// Get all bookmarks first
		TabController.getInstance().getBookmarks();

		ThemeManager manager = ThemeManager.getInstance();

		// Registering with the ThemeManager lets onThemeChanged reapply the tab background later.
		this.tabContainer.setOnTabChangedListener(this);
		this.applyTheme();
		manager.addListener(this);

		this.tabContainer.setBookmarkListener(this);
	}

	/**
	 * 按鍵觸發之後分發keyEvent到控制條設置按鍵功能
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key event goes to the tab container instead of the Workspace's own dispatch;
		// without a container nothing is consumed.
		return this.tabContainer != null ? this.tabContainer
				.dispatchKeyEvent(event) : false;
	}

	/**
	 * 自定義控制條屬性
	 */
	public void setControlBar(ViewMainBarMainPage bookmarkMenuView) {
		// Also registers this page for the bar's button clicks, which arrive in onItemClick2.
		this.controlBar = bookmarkMenuView;
		this.controlBar.setBookmarkBarItemClickListener(this);
	}

	/**
	 * 書籤頁面tab切換
	 */
	@Override
	public final void onSelected(int index) {
		
		// Maps the index to a tab id; ids 1 and 2 set the matching bar state, and any other id
		// leaves the bar unchanged.
		if (this.controlBar == null || this.tabContainer == null)
			return;
		/** 得到Tab索引 */
		int tabId = this.tabContainer.getTabId(index);
		if (tabId == 1) {
			this.controlBar
					.setBookmarkBarState(1);
		} else if (tabId == 2) {
			this.controlBar
					.setBookmarkBarState(2);
		}
	}

	/**
	 * 控制條按鈕觸發事件
	 */
	@Override
	public final void onItemClick2(int id) {
		// Buttons: 0 posts show-bookmarks, 1 opens the new-folder dialog, 2 opens the top menu at
		// the button, 3 asks to clear all, 4 and 5 dismiss, and 6 opens the URL from TabController
		// and dismisses.
		switch (id) {
		case OPEN:
			AppContext.messageBus.postMessage(MessageIds.MSG_SHOW_BOOKMARKS);
			break;
		case 1:
			this.showDialog(DIALOG_NEW_FOLDER);
			break;
		case 2:
			// The button point is offset by the coordinates left in windowPoint after setPosition,
			// plus 15 on x; for example, (100, 20) with windowPoint (0, 400) becomes (115, 420).
			// Without a bar the point is (-1, -1).
			Point point = null;
			if (this.controlBar != null) {
				point = this.controlBar.getItemPoint(id);
				Point windowPoint = new Point();
				controlBar.setPosition(windowPoint);
				point.offset(windowPoint.x + 15, windowPoint.y);
			} else {
				point = new Point(-1, -1);
			}
			// Type 4097 selects the top-menu branch of showContextMenu; a null item is fine there.
			this.showContextMenu(null, 4097, point);
			break;

		case 3: {
			Context context = this.getContext();
			// The confirm button gets a BookmarkClearAllListener bound to this page.
			CustomDialog cDialog = new CustomDialog(context);
			cDialog.setMessage(ThemeManager.getInstance().getString(
					150));
			cDialog.setPositiveButton(ThemeManager.getInstance().getString(
					20), new BookmarkClearAllListener(this));
			cDialog.setNegativeButton(ThemeManager.getInstance().getString(
					19), new ClearAllCancelListener());
			cDialog.show();
		}
			break;

		case 4:
		case 5:
			if (this.callback != null)
				this.callback.dismiss();
			break;
		case 6:
			// Bookmarks are loaded first, as before the other TabController bookmark reads here,
			// then the URL goes to the browser controller as an open-URL message.
			TabController.getInstance().getBookmarks();
			String url = TabController.getInstance().getBscUrl();
			BrowserController.getInstance().postMessage(
					MessageIds.MSG_OPEN_URL, (Object) url);
			// The page opens behind the panel, as an opened bookmark does: the panel closes.
			if (this.callback != null)
				this.callback.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 更新顯示右鍵Menu
	 */
	private void showContextMenu(UrlItem item, int type, Point viewPoint) {

		// The adapter is cleared, and the dialog is anchored at viewPoint or, when that is null,
		// at the browser activity. The dialog is shown before the type-specific items are added to
		// the adapter.
		if (this.bookmarkMenu == null) {
			this.bookmarkMenu = new PopupMenuAdapter(this.getContext());
		}
		this.bookmarkMenu.clear();
		if (this.popupMenu == null) {
			this.popupMenu = new ContextMenuDialog(this.getContext());
			popupMenu.initViews();
		}
		if (viewPoint != null) {
			this.popupMenu.setAnchorProvider(new BookmarkPointHolder(viewPoint));
		} else {
			this.popupMenu.setAnchorProvider((AnchorPointProvider) ActivityBrowser.getInstance());
		}
		this.popupMenu.setMenuAdapter(this.bookmarkMenu);
		this.bookmarkMenu.setPopupDialog(this.popupMenu);
		this.popupMenu.setItemListener(this);

		this.bookmarkMenu.resetColumnWidth();
		this.bookmarkMenu.updateDialogWidth();
		popupMenu.show();
		// The dismiss listener is attached after show; onDismiss then refreshes the lists without
		// changing tab.
		this.popupMenu.setOnDismissListener(this);

		// Type 1 is a bookmark item. Folders show only 131078 and 131079, which onMenuItemSelected
		// maps to the rename and folder-confirm dialogs. Pages show the open, share-message,
		// delete and 131075 items, and 131073 and 131074 only while the browser has windows. With
		// a null item the table items stay as added.
		if (type == 1) {
			this.getContext();
			com.google.android.gcm.AppUtils.addMenuItems(MenuTables.BOTTOM_MENU,
					this.bookmarkMenu);
			// 點中文件夾
			PopupMenuAdapter menu = this.bookmarkMenu;
			if (item != null) {
				if (item.isDir()) {
					menu.findItem(131078).setVisible(true);
					menu.findItem(131079).setVisible(true);

					menu.findItem(131076).setVisible(false);
					menu.findItem(131073).setVisible(false);
					menu.findItem(131074).setVisible(false);
					menu.findItem(131075).setVisible(false);
					menu.findItem(131077).setVisible(false);
					menu.findItem(131081).setVisible(false);
				}
				else {
					menu.findItem(131076).setVisible(true);
					menu.findItem(131078).setVisible(false);
					menu.findItem(131079).setVisible(false);
					if (BrowserController.getInstance() != null
							&& BrowserController.getInstance().hasWindows()) {
						menu.findItem(131073).setVisible(true);
						menu.findItem(131074)
								.setVisible(true);
					} else {
						menu.findItem(131073).setVisible(false);
						menu.findItem(131074)
								.setVisible(false);
					}
					menu.findItem(131075).setVisible(true);
					menu.findItem(131077).setVisible(true);
				}
			}
		} else if (type == 2) {
			// Type 2 is a history item: 196609 is shown only while the browser has windows, and
			// 196610, which opens the item, is always shown.
			PopupMenuAdapter menu = this.bookmarkMenu;

			this.getContext();
			com.google.android.gcm.AppUtils.addMenuItems(MenuTables.TAB_MENU,
					this.bookmarkMenu);

			if (BrowserController.getInstance() != null
					&& BrowserController.getInstance().hasWindows()) {
				menu.findItem(196609).setVisible(true);
			} else {
				menu.findItem(196609).setVisible(false);
			}

			menu.findItem(196610).setVisible(true);
		} else if (type == 4097) {

			// Top menu: 65541 (clear dialog) and 65538 (export) are hidden only when both the root
			// bookmarks and the children of a null parent are null.
			this.getContext();
			com.google.android.gcm.AppUtils.addMenuItems(MenuTables.TOP_MENU,
					this.bookmarkMenu);
			TabController.getInstance().getBookmarks();
			if (TabController.getInstance().getRootBookmarks() == null) {
				TabController.getInstance().getBookmarks();
				if (TabController.getInstance().getChildBookmarks((UrlItem) null) == null) {
					this.bookmarkMenu.findItem(65541).setVisible(false);
					this.bookmarkMenu.findItem(65538).setVisible(false);
				}
			}
		}
	}

	/**
	 * Menu中item選項觸發事件
	 */
	@Override
	public final boolean onMenuItemSelected(MenuItem menu) {
		// result is never changed, so every selection is reported as consumed, even for unknown
		// ids.
		boolean result = true;
		switch (menu.getItemId()) {
		case 65537:
			// Starts ActivityChooseFile with request code 7, state 1 and the default storage path
			// plus "/" as its start folder.
			Intent intent = new Intent(this.getContext(), ActivityChooseFile.class);
			intent.putExtra("file_choose_state", 1);
			intent.putExtra("file_default_folder", StorageManager.getInstance().getDefaultPath() + "/");
			intent.putExtra("title_res_id", ThemeManager.getInstance().getString(29));
			AndroidUtil.startActivityForResultSafely((Activity) this.getContext(),
					intent, 7);
			StatCollector.recordSample("bh15");
			break;
		case 65538:
			// Offers export into the default storage path, with a themed default name prefilled.
			this.showExportDialog(StorageManager.getInstance().getDefaultPath() + "/", ThemeManager.getInstance()
					.getString(671));
			StatCollector.recordSample("bh16");
			break;
		case 65539:
			AppContext.messageBus.postMessage(MessageIds.MSG_SHOW_BOOKMARKS);
			StatCollector.recordSample("bh14");
			break;
		case 65540:
			this.showDialog(DIALOG_NEW_FOLDER);
			StatCollector.recordSample("bh13");
			break;
		case 65541:
			this.showDialog(DIALOG_CLEAR_LIST);
			break;
		// The item actions from here on act on currentItem as last set by onBookmarkOpenAt.
		case 131073:
			shareItem();
			StatCollector.recordSample("bh03");
			break;
		case 131074:
			if (this.currentItem != null && this.callback != null) {
				// Page attribute 1 gets the "wap:" prefix, as in shareItem and onBookmarkOpen.
				if (1 == this.currentItem.getPageAttribute()) {
					this.callback.showMessage("wap:"
							+ this.currentItem.getUrlAddress());
				} else {

					this.callback.showMessage(this.currentItem.getUrlAddress());
				}

			}
			StatCollector.recordSample("bh04");
			break;
		case 131075:
			// Posts the parent id and item id as arguments and the title and address as a
			// two-string array.
			AppContext.messageBus.postMessageWithData(MessageIds.MSG_SHARE_BOOKMARK,
					this.currentItem.getUrlPID(), this.currentItem.getUrlId(),
					new String[] { this.currentItem.getUrlTitle(),
							this.currentItem.getUrlAddress() });
			StatCollector.recordSample("bh06");
			break;
		case 131076:
			StatCollector.recordSample("bh07");
			openItem();
			break;
		case 131077:
			this.showDialog(DIALOG_DELETE_LIST);
			break;
		case 131078:
			this.showDialog(DIALOG_RENAME_FOLDER);
			StatCollector.recordSample("bh06");
			break;
		case 131079:
			this.showDialog(DIALOG_FOLDER_CONFIRM);
			break;
		case 131081:
			BrowserController.getInstance().showBookmarkDialog(
					this.getContext(), this.currentItem.getUrlAddress(),
					this.currentItem.getUrlTitle());
			StatCollector.recordSample("bh08");
			break;
		case 196609:
			shareItem();
			StatCollector.recordSample("bh09");
			break;
		case 196610:
			StatCollector.recordSample("bh11");
			openItem();
			break;
		case 196611:
			// The history entry is removed by address, but history is reloaded even when no item
			// is set.
			if (this.currentItem != null) {
				HistoryManager.getInstance().removeHistory(this.currentItem.getUrlAddress());
			}
			this.tabContainer.loadHistory();
			StatCollector.recordSample("bh10");
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * 推薦設定【ItemClick回調接口】
	 */
	private void shareItem() {

		// Passes currentItem's address, with "wap:" in front for page attribute 1, to
		// callback.showError; nothing happens without an item or a callback.
		if (this.currentItem != null) {
			UrlItem urlItem = this.currentItem;
			if (this.callback != null) {
				if (1 == urlItem.getPageAttribute()) {
					this.callback.showError("wap:"
							+ this.currentItem.getUrlAddress());
				} else {
					this.callback.showError(this.currentItem.getUrlAddress());
				}
			}
		}
	}

	/**
	 * 打開Item
	 */
	private void openItem() {
		// Hands the address, title and page attribute to BrowserController.shareLink when a
		// controller exists.
		if (BrowserController.getInstance() != null) {
			BrowserController.getInstance().shareLink(
					this.currentItem.getUrlAddress(),
					this.currentItem.getUrlTitle(),
					this.currentItem.getPageAttribute());
		}
	}

	/** 文件夾重命名 */
	private static final int DIALOG_RENAME_FOLDER = 0;
	/** 刪除書籤 */
	private static final int DIALOG_DELETE_LIST = 1;
	/** 創建新文件夾	 */
	private static final int DIALOG_NEW_FOLDER = 2;
	/** 清空收藏夾 */
	private static final int DIALOG_CLEAR_LIST = 3;
	/** 文件夾確認 */
	private static final int DIALOG_FOLDER_CONFIRM = 4;

	/**
	 * 綁定監聽事件
	 * */
	private void showDialog(int id) {
		// Builds the dialog for id and shows it; only the two name-entry dialogs also post message
		// 0x01 to the page handler 300 ms later.
		Dialog dialog = null;
		switch (id) {
		// 文件夾重命名
		case DIALOG_RENAME_FOLDER: {
			// The rename dialog opens prefilled with currentItem's title.
			dialog = this.createEditFolderDialog(this.getContext(),
					this.currentItem.getUrlTitle());
		}
			break;
		// 刪除
		case DIALOG_DELETE_LIST: {
			Context context = this.getContext();
			CustomDialog cDialog = new CustomDialog(context);
			dialog = cDialog;
			// The message is the themed text, a space, the title and " ?"; for example, a title of
			// News ends with "News ?".
			cDialog.setMessage(ThemeManager.getInstance().getString(
					151)
					+ " "
					+ this.currentItem.getUrlTitle() + " ?");
			cDialog.setPositiveButton(ThemeManager.getInstance().getString(
					20), new DeleteBookmarkListener(this));
			cDialog.setNegativeButton(ThemeManager.getInstance().getString(
					19), new DeleteCancelListener());
		}
			break;
		// 創建新文件夾
		case DIALOG_NEW_FOLDER: {
			dialog = this.createNewFolderDialog(this.getContext(), null);
		}
			break;
		case DIALOG_CLEAR_LIST: {
			Context context = this.getContext();
			CustomDialog cDialog = new CustomDialog(context);
			dialog = cDialog;
			cDialog.setMessage(ThemeManager.getInstance().getString(
					149));
			cDialog.setPositiveButton(ThemeManager.getInstance().getString(
					20), new BookmarkClearListener(this));
			cDialog.setNegativeButton(ThemeManager.getInstance().getString(
					19), new ClearListCancelListener());
		}
			break;
		case DIALOG_FOLDER_CONFIRM: {
			Context context = this.getContext();
			CustomDialog cDialog = new CustomDialog(context);
			dialog = cDialog;
			cDialog.setTitle(ThemeManager.getInstance().getString(183));
			cDialog.setIcon(ThemeManager.getInstance().getDrawable(10091));
			cDialog.setMessage(ThemeManager.getInstance().getString(
					153)
					+ " "
					+ this.currentItem.getUrlTitle() + " ?");
			cDialog.setPositiveButton(ThemeManager.getInstance().getString(
					20), new BookmarkClickListener(this));
			cDialog.setNegativeButton(ThemeManager.getInstance().getString(
					19), new FolderCancelListener());
		}
			break;
		default:
			break;
		}
		dialog.show();
		switch (id) {
		case DIALOG_RENAME_FOLDER:
		case DIALOG_NEW_FOLDER:
			// Rename and new-folder both fall through to the same delayed message.
			this.handler.sendEmptyMessageDelayed(0x01, 300);
			break;
		default:
			break;
		}

	}

	/**
	 * 架構新文件夾對話框
	 */
	private Dialog createNewFolderDialog(Context context, String title) {

		// Inflates the folder-name layout; a non-null title prefills the field, as when
		// createFolder reopens after a blank name. Confirm hands the EditText to
		// BookmarkRenameListener.
		LayoutInflater inflater = LayoutInflater.from(context);
		CustomDialog dialogBuilder = new CustomDialog(context);
		View view = inflater.inflate(R.layout.bookmark_dialog_newfolder, null);

		com.google.android.gcm.AppUtils.setThemeBackground(view, 10079);
		TextView name = (TextView) view.findViewById(R.id.bookmark_dlg_name);
		name.setText(ThemeManager.getInstance().getString(
				590));
		name.setTextColor(ThemeManager.getInstance().getColor(
				76));
		EditText edit = (EditText) view
				.findViewById(R.id.bookmark_dlg_foldername);
		if (title != null) {

			edit.setText(title);
		}

		dialogBuilder.setTitle(ThemeManager.getInstance().getString(
				188));
		dialogBuilder.setIcon(ThemeManager.getInstance().getDrawable(
				10091));
		dialogBuilder.setCustomView(view);
		dialogBuilder.setPositiveButton(ThemeManager.getInstance().getString(
				20), new BookmarkRenameListener(this, edit));
		dialogBuilder.setNegativeButton(ThemeManager.getInstance().getString(
				19), new NewFolderCancelListener());
		return dialogBuilder;
	}

	/**
	 * 建立編輯文件夾對話框
	 */
	final Dialog createEditFolderDialog(Context context, String title) {
		// Same layout and prefill as the new-folder dialog, but with another title, no icon and
		// FolderRenameConfirmListener on confirm; renameFolder reopens this after a rejected name.
		LayoutInflater inflater = LayoutInflater.from(context);
		CustomDialog dialogBuilder = new CustomDialog(context);
		View view = inflater.inflate(R.layout.bookmark_dialog_newfolder, null);

		com.google.android.gcm.AppUtils.setThemeBackground(view, 10079);

		TextView name = (TextView) view.findViewById(R.id.bookmark_dlg_name);
		name.setText(ThemeManager.getInstance().getString(
				590));
		name.setTextColor(ThemeManager.getInstance().getColor(
				76));
		EditText edit = (EditText) view
				.findViewById(R.id.bookmark_dlg_foldername);
		if (title != null) {
			edit.setText(title);
		}

		dialogBuilder.setTitle(ThemeManager.getInstance().getString(
				193));
		dialogBuilder.setCustomView(view);
		dialogBuilder.setPositiveButton(ThemeManager.getInstance().getString(
				20), new FolderRenameConfirmListener(this, edit));
		dialogBuilder.setNegativeButton(ThemeManager.getInstance().getString(
				19), new FolderRenameCancelListener());
		return dialogBuilder;
	}

	/**
	 * Field initialisers run before the constructor body, so the handler exists before initViews;
	 * showDialog posts its delayed message here.
	 */
	private Handler handler = new BookmarkPageHandler(this);

	/**
	 * 輸出對話框架
	 * @param fileName 架構字串路徑
	 * @param dName 對話框顯示提示內容
	 */
	private void showExportDialog(String fileName, String dName) {

		// dName prefills the name field, and fileName goes unchanged to BookmarkSaveListener as
		// the target path.
		if (fileName != null && dName != null) {
			Context context = this.getContext();
			LayoutInflater inflater = LayoutInflater.from(context);
			CustomDialog cDialog = new CustomDialog(context);
			View view = inflater.inflate(R.layout.bookmark_dialog_export, null);

			com.google.android.gcm.AppUtils.setThemeBackground(view, 10079);
			// edittext
			EditText edit = (EditText) view
					.findViewById(R.id.bookmark_dlg_exportname);
			edit.setText(dName);

			TextView fileNameTextView = (TextView) view
					.findViewById(R.id.file_name);
			fileNameTextView.setText(ThemeManager.getInstance().getString(
					347));
			fileNameTextView.setTextColor(ThemeManager.getInstance().getColor(
					76));
			// set to custom content and show dialog
			cDialog.setTitle(ThemeManager.getInstance().getString(
					297));
			cDialog.setIcon(ThemeManager.getInstance().getDrawable(
					10091));
			cDialog.setCustomView(view);
			cDialog.setPositiveButton(ThemeManager.getInstance().getString(
					20), new BookmarkSaveListener(this, edit,
					fileName));
			cDialog.setNegativeButton(ThemeManager.getInstance().getString(
					19), new ExportCancelListener());
			cDialog.show();
		}
	}
	
	@Override
	public final void onThemeChanged() {
		applyTheme();
	}

	public final void applyTheme() {
		ThemeManager.getInstance();
		// Only the tab background color follows the theme; tabContainer must already exist, which
		// initViews ensures.
		int bg = ThemeManager.getInstance().getColor(28);  
		this.tabContainer.setTabBGColor(bg);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.refresh(false);
	}

	@Override
	public final void onBookmarkOpen(UrlItem urlitem, int mode) {
		// Nothing happens without a BrowserController. Type 6 items get "ext:read_mode:" in front,
		// and the plugin-off toast does not stop the open. Page attribute 1 then adds "wap:" in
		// front, so a type-6 wap item "a.com" becomes "wap:ext:read_mode:a.com".
		if (BrowserController.getInstance() != null) {
			String urlAddress = urlitem.getUrlAddress();
			if (6 == urlitem.getType()) {
				if(!BrowserController.getInstance().isPluginEnabled()){
					Toast.makeText(this.getContext(),
							ThemeManager.getInstance().getString(594),
							Toast.LENGTH_SHORT).show();
				}
				urlAddress = "ext:read_mode:"
						+ urlAddress;
				if(TabController.getInstance() != null ){
					TabController.getInstance().enableFeature();
				}
			}
			if (1 == urlitem
					.getPageAttribute()) {

				urlAddress = "wap:" + urlAddress;
			}
			if (this.callback != null) {

				// mode is passed through unchanged from the tab container.
				this.callback.showMessageWithType(urlAddress, mode);
			}
		}
	}
	
	@Override
	public final void onTouchInteraction() {
	}
	
	@Override
	public final void onBookmarkOpenAt(UrlItem item, int type, int atIndex) {
		// Item and index are recorded before the check, so a type-2 folder tap returns without a
		// menu but still updates currentItem. Other taps anchor the menu at the activity, since
		// the point is null.
		this.currentItem = item;
		this.currentPosition = atIndex;
		if (item.isDir()
				&& type == 2) {
			// 對收藏夾文件夾點擊無操作
			return;
		}
		this.showContextMenu(item, type,
				null);
	}
	
	/**
	 * 添加或編輯 書籤觸發事件
	 */
	@Override
	public final void onBookmarkToggle(UrlItem item, boolean istoggle) {
		// Title, then address, must be non-null and non-blank, each with its own toast. The
		// trimmed values form a new item, and this local shadows the currentItem field, so the
		// field is untouched.
		if (istoggle) {
			String title = item.getUrlTitle();
			String address = item.getUrlAddress();
			int pageAttribute = item.getPageAttribute();
			Context context = this.getContext();
			if (title == null) {
				Toast.makeText(context,
						ThemeManager.getInstance().getString(39),
						Toast.LENGTH_SHORT).show();
				return;
			}
			title = title.trim();
			if (title.length() == 0) {
				Toast.makeText(context,
						ThemeManager.getInstance().getString(39),
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (address == null) {
				Toast.makeText(context,
						ThemeManager.getInstance().getString(40),
						Toast.LENGTH_SHORT).show();
				return;
			}
			address = address.trim();
			if (address.length() == 0) {
				Toast.makeText(context,
						ThemeManager.getInstance().getString(40),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// 開始創建新的書籤
			UrlItem currentItem = new UrlItem();
			currentItem.setUrlTitle(title);
			currentItem.setUrlAddress(address);
			currentItem.setPageAttribute(pageAttribute);

			TabController.getInstance().getBookmarks();
			// compareNodes is checked against a null parent: 0, 1 or 2 shows a toast, 3 asks
			// through a dialog, and other values do nothing.
			int istatus = BookmarkDataUtil.compareNodes(null, currentItem);
			if (istatus == 0) {

				Toast.makeText(
						context,
						ThemeManager.getInstance().getString(
								449),
						Toast.LENGTH_SHORT).show();
			} else if (1 == istatus) {

				Toast.makeText(context,
						ThemeManager.getInstance().getString(39),
						Toast.LENGTH_SHORT).show();
			} else if (2 == istatus) {

				Toast.makeText(context,
						ThemeManager.getInstance().getString(40),
						Toast.LENGTH_SHORT).show();
			} else if (3 == istatus) {
				Context alertContext = this.getContext();
				CustomDialog ddd = new CustomDialog(alertContext);
				ddd.setMessage(ThemeManager.getInstance().getString(
						75));
				ddd.setPositiveButton(ThemeManager.getInstance().getString(
						20), new BookmarkPasteListener(currentItem, alertContext));
				ddd.setNegativeButton(ThemeManager.getInstance().getString(
						19), new PasteCancelListener());
				// The paste dialog's dismiss goes to a PasteDismissListener bound to this page.
				ddd.setOnDismissListener(new PasteDismissListener(this));

				ddd.show();
			}
		} else {
			// Without istoggle, canMove's result is ignored and the same themed toast is always
			// shown.
			TabController.getInstance().getBookmarks();
			BookmarkDataUtil.canMove(null, item);
			Toast.makeText(
					this.getContext(),
					ThemeManager.getInstance().getString(
							141),
					Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * 點KEY鍵時效果
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key-downs go to callback.handleKey; with no callback every key-down is reported as
		// handled.
		return this.callback != null ? this.callback.handleKey(keyCode)
				: true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Runs the hardware-acceleration helper only on the first pass.
		if (!this.measured) {
			HardwareAccelHelper.applySoftwareLayerIfAccelerated(this);
			this.measured = true;
		}
		// controlBarHeight is the bar height kept by Workspace
		if (this.controlBar != null) {
			// The control bar gets exactly controlBarHeight and the container at most the rest;
			// for example, an 800 height spec with a 100 bar leaves 700.
			int spec = MeasureSpec.makeMeasureSpec(controlBarHeight,
					MeasureSpec.EXACTLY);
			this.controlBar.measure(widthMeasureSpec, spec);
		}

		if (this.tabContainer != null) {
			int spec = MeasureSpec.makeMeasureSpec(MeasureSpec
					.getSize(heightMeasureSpec) - controlBarHeight, MeasureSpec.AT_MOST);
			this.tabContainer.measure(widthMeasureSpec, spec);
		}

		// The page's own size comes from the specs and minimums, not from its children's measured
		// sizes.
		this.setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(),
				widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(),
				heightMeasureSpec));
	}

	/**
	 * 獲取控制條高度
	 */
	public final int getControlBarHeight() {
		// Returns the bar's laid-out height, not the controlBarHeight used in onMeasure, so it
		// reads 0 before the bar is laid out.
		return this.controlBar.getHeight();
	}
}
