/*
 * Tapping a history row inserts that entry's text into the dialog's edit field, records a
 * statistic and closes the dialog with its fade-out animation.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

// 点击历史条目时将文本插入输入框，然后关闭ClipboardDialog
final class ClipItemClickListener implements AdapterView.OnItemClickListener {

    private ClipboardDialog dialog; //剪切板Dialog

    ClipItemClickListener(ClipboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        if (null != dialog.items && null != dialog.items.get(position)) {
            // When the dialog was opened for a view that is not a UCEditText, editText is null and
            // the tap does nothing, leaving the dialog open.
            if (null != this.dialog.editText) {
                StringUtil.insertText(((ClipData) dialog.items.get(position)).getText(),
                        dialog.editText);
                // 统计粘贴操作
                StatCollector.recordSample("cb2");

                dialog.hide();
            }
        }
    }
}
