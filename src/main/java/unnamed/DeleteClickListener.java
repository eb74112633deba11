/*
 * Delete icon handler for one row: it removes the row from the adapter's list at once, then posts
 * REMOVE_CLIPBOARD_ITEM with the same position in arg1 so ClipboardMessageHandler removes that
 * index from the stored history.
 */
package unnamed;

import android.view.View;

import com.uc.browser.BrowserController;

/**
 * 单条删除按钮回调
 * 该监听类将会删除第几个
 * 删除第几个由构造函数来确定
 *
 */
final class DeleteClickListener implements View.OnClickListener {

    private ClipboardListAdapter adapter; //ClipboardListAdapter

    private int position; //删除第几个

    /**
     * position is fixed when the row is bound; getView creates a new listener on each binding, so
     * it follows recycled rows.
     */
    DeleteClickListener(ClipboardListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        //先Remove Item
        adapter.removeItem(position);

        //发送消息删除position条数据
        //判断BrowserController是否为空，先检测，然后获取实例
        if (BrowserController.getInstance() != null) {
            BrowserController.getInstance().postMessage(MessageIds.REMOVE_CLIPBOARD_ITEM, position, null);
        }
    }
}
