/*
 * Caches a row's text view and delete icon so ClipboardListAdapter looks them up once per inflated
 * row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表条目的视图缓存
 *
 */
final class ViewHolder {
    public TextView titleView; //条目文本的View
    public ImageView deleteButton; //删除按钮的View
}
