/*
 * Message handler that owns the clipboard dialog and keeps the stored history, the system
 * clipboard and the dialog in step. Showing first records the current clipboard text, then reads
 * the history into a fresh dialog; removals and clears arrive as messages posted by the dialog's
 * listeners and adapter and edit the stored history through new ClipboardHistory instances. The
 * static helpers read and write the system clipboard through the shared context, and
 * getSystemClipboardText falls back to the first stored entry when the clipboard is empty.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

public final class ClipboardMessageHandler extends AppContext {
    
    private ClipboardDialog dialog;
    /**
     * Read when a dialog is created; only HIDE_CLIPBOARD changes it, from its arg1, so a mode sent
     * with a hide applies to the next show.
     */
    private int dialogMode = Configuration.ORIENTATION_PORTRAIT;
    
    public ClipboardMessageHandler(){
        registerMessage(MessageIds.SHOW_CLIPBOARD);
        registerMessage(MessageIds.HIDE_CLIPBOARD);
        registerMessage(MessageIds.REMOVE_CLIPBOARD_ITEM);
        registerMessage(MessageIds.CLEAR_CLIPBOARD);
        registerMessage(MessageIds.CLIPBOARD_EMPTIED);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == MessageIds.SHOW_CLIPBOARD) {
            // msg.obj must be the view the dialog pastes into; only a UCEditText is used as
            // target.
            View v = (View) msg.obj;
            // 显示粘贴板信息
            ClipboardHistory cb = new ClipboardHistory();

            // 向ClipboardHistory中追加剪切板中的数据
            recordSystemClipboard(cb);
            // 获取之后显示
            ArrayList list = cb.getItems();
            if (list != null) {
                // Null entries in the history leave null slots in strs, which become ClipData with
                // null text.
                String[] strs = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    ClipItem item = (ClipItem) list.get(i);
                    if (item != null) {
                        strs[i] = item.getText();
                    }
                }
                // A new dialog is built on every show, replacing the reference to any previous
                // one.
                dialog = new ClipboardDialog(context, v, dialogMode);
                dialog.setItems(strs);
                dialog.show();
            }
        } else if (msg.what == MessageIds.HIDE_CLIPBOARD) {
            this.dialogMode = msg.arg1;
            // After hide the dialog still fades out and dismisses itself; the reference is dropped
            // right away, so a later CLIPBOARD_EMPTIED no longer reaches it.
            if (null != dialog && dialog.isShowing()) {
                dialog.hide();
                dialog = null;
            }
        } else if (msg.what == MessageIds.REMOVE_CLIPBOARD_ITEM) {
            int index = msg.arg1;
            ClipboardHistory cb = new ClipboardHistory();
            // The adapter has already removed its row by the time this arrives; this removes the
            // same index from storage.
            cb.removeItem(index);

            // Only removing entry 0 touches the system clipboard, setting it to the new entry 0 or
            // blanking it when none is left. Example: history [x, y], remove 0, history [y],
            // clipboard y.
            if (index == 0) {
                ArrayList list = cb.getItems();
                if (list.size() == 0) {
                    setSystemClipboardText("");
                } else {
                    ClipItem item = (ClipItem) list.get(0);
                    if (item != null) {
                        setSystemClipboardText(item.getText());
                    }
                }
            }
        } else if (msg.what == MessageIds.CLEAR_CLIPBOARD) {
            // A fresh instance loads the stored list, empties it and saves it.
            new ClipboardHistory().clear();
        } else if (msg.what == MessageIds.CLIPBOARD_EMPTIED) {
            if (dialog != null) {
                dialog.updateEmptyState();
            }
        }
    }

    /**
     * 获得使用ClipboardManager的setText()方法设置到剪切板中的内容，用该方法添加
     * 
     * @param cb 添加记录到哪个历史
     */
    private static void recordSystemClipboard(ClipboardHistory cb) {
        CharSequence text = getSystemClipboardText();
        boolean needSave = false;

        // Because getSystemClipboardText falls back to entry 0 when the clipboard is empty, text
        // here is either real clipboard content or a copy of entry 0, which the comparison below
        // does not add again.
        if (TextUtils.isEmpty(text) == false) {
            ArrayList list = cb.getItems();
            if (list != null) {
                if (list.size() == 0) {
                    // 自己添加的历史记录为空直接追加
                    needSave = true;
                } else {
                    // 取得第一条历史记录和当前剪切板信息比较
                    ClipItem item = (ClipItem) list.get(0);
                    if (item != null) {
                        String s = item.getText();
                        // A first entry with null text blocks the addition. Example: entry 0 "a"
                        // and clipboard "b" adds "b"; clipboard "a" adds nothing.
                        if (s != null && !s.equals(text.toString())) {
                            needSave = true;
                        }
                    }
                }
 
                if (needSave) {
                    cb.addItem(text.toString());
                }
            }
        }
    }

    /**
     * 向系统粘贴板中复制内容
     * 
     * @param text 需要复制的内容 
     * @return true为成功，false为失败
     */
    public static boolean copyAndRecord(String text) {
        // Null or empty text is refused before anything is changed.
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        ClipboardHistory ch = new ClipboardHistory();
        // The current clipboard content is recorded before it is overwritten, so it stays in the
        // history alongside the new text.
        recordSystemClipboard(ch);

        setSystemClipboardText(text);
        ch.addItem(text);

        return true;
    }
    
    /**
     * 设置Android系统剪切板内容
     * 
     * @param text 剪切板内容
     */
    public static void setSystemClipboardText(String text) {
        // Null is ignored; an empty string clears the clipboard text.
        if (text != null) {
            ClipboardManager clip = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(text);
        }
    }

    /**
     * 获取Android系统剪切板内容
     * 
     * @return 系统剪切板内容
     */
    public static CharSequence getSystemClipboardText() {
        ClipboardManager clip = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence text = clip.getText();

        // When the clipboard is empty, history entry 0 is returned in its place; the result can
        // still be null or empty when the history has nothing.
        if (TextUtils.isEmpty(text)) {
            ClipboardHistory cb = new ClipboardHistory();
            ArrayList items = cb.getItems();

            if (items != null && items.size() > 0) {
                ClipItem item = (ClipItem) items.get(0);

                if (item != null) {
                    text = item.getText();
                }
            }
        }

        return text;
    }
}
