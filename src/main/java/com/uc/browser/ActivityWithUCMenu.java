/*
 * Replaces the system context menu with a custom popup, a ContextMenuDialog backed by a
 * PopupMenuAdapter. registerForContextMenu stores a view's id and installs long-click listeners; a
 * long click on a registered view builds the menu through onCreateContextMenu. For a UCEditText,
 * that method captures the edit field and selected text and offers select-all, copy, paste and
 * input-method items. A tapped item goes through onMenuItemSelected to onContextItemSelected,
 * which acts on the captured field and then clears it, so each action needs a freshly built menu.
 * The last touch point serves as the popup's anchor, and orientation changes are posted to the
 * EventBus.
 */
package com.uc.browser;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.Vector;

import unnamed.StatCollector;
import unnamed.AnchorPointProvider;
import unnamed.ClipboardMessageHandler;
import unnamed.ContextMenuDialog;
import unnamed.EventBus;
import unnamed.ThemeManager;
import unnamed.LocaleManager;
import unnamed.MenuItemSelectListener;
import unnamed.MessageIds;
import unnamed.PopupMenuAdapter;
import unnamed.StringUtil;

public class ActivityWithUCMenu extends Activity implements View.OnLongClickListener, AdapterView.OnItemLongClickListener,
AnchorPointProvider, MenuItemSelectListener {
	/**狀態檢視 dailog 對應的 adapter*/
	protected ContextMenu contextMenu;
	/**紀錄有註冊 context menu 的ViewId*/
	protected Vector registeredViewIds;
	private UCEditText editText;
	/**編輯框中所選取的字串內容*/
	private String selectedText;
	/**
	 * Last orientation seen; onConfigurationChanged compares against it so that only real changes
	 * are posted.
	 */
	private int orientation;

	/**目前觸碰的位置*/
	private Point touchPoint = new Point();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		

		Configuration configuration = getResources().getConfiguration();
		orientation = configuration.orientation;
		LocaleManager.initLanguage(this);
	}

	/**
	 * *关于如何判断屏幕的旋转狀态table
	 * Configuration.ORIENTATION_LANDSCAPE 橫屏
	 * Configuration.ORIENTATION_PORTRAIT 竖屏
	 * */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (orientation != newConfig.orientation) {
			// send message to browser
			EventBus.getInstance().post(
					EventBus.createEvent(EventBus.ORIENTATION_CHANGED,
							Integer.valueOf(newConfig.orientation)));
			orientation = newConfig.orientation;
		}
	}
	public boolean onItemLongClick(AdapterView parent,
			View view, int position, long id) {
		boolean ret = false;
		Integer viewId = parent.getId();
		// Only views registered through registerForContextMenu get the popup; others return false,
		// leaving the long click unconsumed.
		if(registeredViewIds.contains(viewId)) {
			if(contextMenu == null) {
				contextMenu = new PopupMenuAdapter(this);
			}
			onCreateContextMenu(contextMenu, parent,null);
			ret = true;
		}
		return ret;
	}
	public boolean onLongClick(View v) {
		int API_VERSION = android.os.Build.VERSION.SDK_INT;
		// On API 14 to 18 a long press on a WebViewZoom is checked first. Edit fields and active
		// text selection return false; a blank spot installs a ContextMenuHelper and consumes the
		// press; other hit types fall through to the registered-id check.
		if (API_VERSION >= 14 && API_VERSION < 19 && v != null && v instanceof WebViewZoom) {
			WebViewZoom zoom = (WebViewZoom) v;
			WebView.HitTestResult result = zoom.getHitTestResult();

			if (result == null) {
				return false;
			}
			int type = result.getType();
			if (type == WebView.HitTestResult.EDIT_TEXT_TYPE) {
				return false;
			}
			if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
				//不提供在空白处选择文本单元, 只涵盖在原生长按事件中的处理
				if (zoom.isSelectCopy()) {
					return false;
				}
				zoom.setBlankNodeHitListener(new ContextMenuHelper(this, zoom));
				return true;
			}
		}

		boolean ret = false;
		Integer viewId = v.getId();
		if (registeredViewIds.contains(viewId)) {
			if (contextMenu == null) {
				contextMenu = new PopupMenuAdapter(this);
			}
			onCreateContextMenu(contextMenu, v, null);
			ret = true;
		}
		return ret;
	}
	
	public void closeContextMenu() {
		if (null != contextMenuPopup && true == contextMenuPopup.isShowing()) {
			contextMenuPopup.dismiss();
		}
	}
	
	@Override
	public final boolean onMenuItemSelected(MenuItem item) {
		return onContextItemSelected(item);
	}
	
	/**
	 *  @param item		所選取的項目
	 *  @return true 表示已處理 
	 */
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {

		case android.R.id.switchInputMethod:
			StatCollector.logEvent("po13");
			Runnable showInputMethodPicker = new ShowInputPickerRunnable(this);
			// The picker is posted 100 ms later on the main looper instead of being shown at once.
			new Handler(Looper.getMainLooper()).postDelayed(showInputMethodPicker, 100);
			handled = true;
			break;
		case android.R.id.cut:
			if (selectedText != null && editText != null) {
				// 复制到剪切板
				ClipboardMessageHandler.copyAndRecord(selectedText);
				// Cut rebuilds the text without the selection: "abcdef" with selection 2 to 4
				// becomes "ab" plus "ef", giving "abef".
				StringBuffer tempTextBuffer = new StringBuffer(); 
				int start = editText.getSelectionStart();
				tempTextBuffer.append(editText.getText().subSequence(0, start));
				tempTextBuffer.append(editText.getText().subSequence(editText.getSelectionEnd(), editText.length()));
				// 删除选中文本
				editText.setText(tempTextBuffer.toString());
			}
			handled = true;
			break;

		case android.R.id.startSelectingText:
			if (editText != null) {
			}
			break;

		case 1:
		// Id 1 is the item that onCreateContextMenu adds with string 96; it and stopSelectingText
		// hand editText to the controller as an edit-text command.
		case android.R.id.stopSelectingText:
			if (BrowserController.getInstance() != null) {
				BrowserController.getInstance().postMessage(
						MessageIds.EDIT_TEXT_COMMAND, editText);

				StatCollector.logEvent("cb1");
			}
			break;
		case android.R.id.selectAll:
			if (editText != null) {
				editText.setSelection(0, editText.length());
			}
			StatCollector.logEvent("po12");
			handled = true;
			break;
		case android.R.id.paste:
			if (editText != null) {
				String clipboardContent = ClipboardMessageHandler
						.getSystemClipboardText().toString();
				if (editText instanceof UCEditText) {
					if (((UCEditText) editText).isUCSingleLine()) {
						// 单行输入框将换行替换为空格
						clipboardContent = clipboardContent.replace('\n',' ');
					}
				} else {
					clipboardContent = clipboardContent.replace('\n',' ');
				}
				StringUtil.insertText(clipboardContent, editText);
			}
			handled = true;
			break;

		case android.R.id.copy:

			if (selectedText != null) {
				boolean re = ClipboardMessageHandler.copyAndRecord(selectedText);
				if (re) {
					Toast.makeText(this,ThemeManager.getInstance().getString(173),Toast.LENGTH_SHORT).show();
				}
			}

			handled = true;
			break;
		}
		// Cleared after every item, so a later selection cannot act on a stale field.
		editText = null;

		closeContextMenu();
		return handled;
	}
	
	public void onContextMenuClosed(Menu menu) {
		closeContextMenu();
	}
	
	private ContextMenuDialog contextMenuPopup;
	public void openContextMenu(View view) {
		if (contextMenu == null) {
			contextMenu = new PopupMenuAdapter(this);
		}
		onCreateContextMenu(contextMenu, view, null);
	}
	
	/**
	 * 設置 context menu
	 */
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if(contextMenu == null) {
			contextMenu = new PopupMenuAdapter(this);
		}
		menu.clear();
		// 在该函数里初始化 copy paste 弹出框，检查避免重复初始化。
		if (contextMenuPopup == null) {
			contextMenuPopup = new ContextMenuDialog(this);
			contextMenuPopup.initViews();
			// 如果当前聚焦的是一个EditText，设置此EditText为 copy&&paste锚点坐标提供者。
			if (v instanceof UCEditText) {
				contextMenuPopup.setAnchorEditText((UCEditText) v);
			} else {
				// 一般情况下，上次点击的触摸点作为copy&&paste弹出框显示的锚点位置。
				contextMenuPopup.setAnchorProvider(this);
			}
		}
		if (v instanceof UCEditText) {
			contextMenuPopup.setAnchorEditText((UCEditText) v);
		} else {
			// 一般情况下，上次点击的触摸点作为copy&&paste弹出框显示的锚点位置。
			contextMenuPopup.setAnchorProvider(this);
		}
		PopupMenuAdapter adapter = (PopupMenuAdapter) menu;
		contextMenuPopup.setMenuAdapter(adapter);
		adapter.setPopupDialog(contextMenuPopup);
		contextMenuPopup.setItemListener(this);
		adapter.updateDialogWidth();

		if (v instanceof UCEditText) {
			v.requestFocus(); 

			// 隐藏输入法
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			CharSequence pasteData = ClipboardMessageHandler.getSystemClipboardText();

			editText = (UCEditText) v;
			int holderStart = editText.getSelectionStart();
			int holderEnd = editText.getSelectionEnd();
			// The selection ends may be reversed, and the substring always starts at the lower
			// index: start 5 and end 2 yield the characters at indexes 2 to 4.
			if (holderStart > holderEnd) {
				selectedText = editText.getText().toString()
				.substring(holderEnd, holderStart);
			} else {
				selectedText = editText.getText().toString()
				.substring(holderStart, holderEnd);
			}			
			// Select-all appears only for non-empty text, copy only for a non-empty selection
			// outside password fields, and paste only for a non-empty clipboard; item 1 and
			// input-method switching always appear.
			if(editText.length() != 0) {
				menu.add(0, android.R.id.selectAll, 0, ThemeManager.getInstance().getString(101)).setVisible(true).setEnabled(true).setIcon(null);
			}

			if (editText.getSelectionStart() != editText.getSelectionEnd() && (editText.getTransformationMethod() == null || !(editText.getTransformationMethod() instanceof PasswordTransformationMethod))) {
				menu.add(0, android.R.id.copy, 0, ThemeManager.getInstance().getString(97)).setVisible(true).setEnabled(true).setIcon(null);
			}
			
			if(pasteData != null && pasteData.length() > 0) {
				menu.add(0, android.R.id.paste, 0, ThemeManager.getInstance().getString(99)).setVisible(true).setEnabled(true).setIcon(null);					
			}

			menu.add(0, 1, 0, ThemeManager.getInstance().getString(96)).setVisible(true).setEnabled(true).setIcon(null);

			menu.add(0, android.R.id.switchInputMethod, 0, ThemeManager.getInstance().getString(111)).setVisible(true).setEnabled(true).setIcon(null);
		}

		// Shown for any view; a view that is not a UCEditText gets a cleared, empty menu.
		contextMenuPopup.show();
		((PopupMenuAdapter) contextMenu).notifyDataSetChanged();
	}

	public void registerForContextMenu(View v) {
		if (v instanceof AdapterView) {
			((AdapterView) v).setOnItemLongClickListener(this);
		} else {
			v.setOnLongClickListener(this);
		}
		if(registeredViewIds == null) {
			registeredViewIds = new Vector();
		}
		// The list is created on first registration, and ids are stored boxed so that contains()
		// and remove() compare by value.
		registeredViewIds.add(Integer.valueOf(v.getId()));
	}

	public void unregisterForContextMenu(View v) {
		registeredViewIds.remove(Integer.valueOf(v.getId()));
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the menu key here keeps the system options menu from opening on key down.
		if (keyCode == KeyEvent.KEYCODE_MENU) { // 拦截menu键
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 记录当前触摸位置
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Recorded before dispatch, so a long-press handler triggered by this stream already sees
		// the current point.
		touchPoint.x=(int) ev.getX();
		touchPoint.y = (int) ev.getY();
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public final Point getAnchorPoint() {
		// Returns the live Point that dispatchTouchEvent updates in place, so callers see later
		// touches unless they copy it.
		return touchPoint;
	}


}
