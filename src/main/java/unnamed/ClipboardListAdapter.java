/*
 * List adapter for the clipboard dialog, binding each ClipData to a themed row with its text and a
 * delete icon. It holds the same items list the dialog owns, so changes made through either side
 * appear in both. Deleting a row removes it here first and, when the list runs empty, posts
 * CLIPBOARD_EMPTIED so ClipboardMessageHandler can switch the dialog to its empty view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.browser.BrowserController;
import com.uc.browser1042.handler400.R;

import java.util.ArrayList;

/**
 * 文本粘贴板的数据Adapter
 *
 */
public final class ClipboardListAdapter extends BaseAdapter {

    private int layoutId; //用来创建View的layout ID

    private Context context; //对应Activity的Context

    private ArrayList items; //数据对象列表

    /**
     * 构造函数
     * @param context
     * @param objects 数据对象列表
     */
    public ClipboardListAdapter(Context context, ArrayList objects) {
        super();
        this.context = context;
        this.items = objects;
        this.layoutId = R.layout.clipboard_clipdatalist_item;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty.
        return (items==null)?0:items.size();
    }

    @Override
    public final Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        return pos;
    }

    /**
     * a public function, remove an item from listview
     * @param pos the item position
     */
    public final void removeItem(int pos) {
       // Out-of-range positions are ignored, so a stale position removes nothing. Example: with 3
       // items, removeItem(3) does nothing and removeItem(2) drops the last row.
       if (pos >= 0 && pos < items.size()) {
           items.remove(pos);
           //更新列表
           this.notifyDataSetChanged();
           //items 已经为空，切换到显示“暂无剪切板内容”
           if (items.size() <= 0) {
               // The dialog is not referenced here, so the switch to the empty view goes through
               // the message that ClipboardMessageHandler handles.
               BrowserController.getInstance().postMessageNoArgs(MessageIds.CLIPBOARD_EMPTIED);
           }
       }
    }

    /**
     * 生成当前pos对应的view，在整个ClipboardListAdapter实现过程中，最重要的函数
     *
     */
    @Override
    public final View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new row is inflated only when there is no recycled view; its background and ViewHolder
        // are set once and reused afterwards through the tag.
        if (convertView == null) {
            //获取界面资源文件
            convertView = LayoutInflater.from(context).inflate(layoutId,
                    parent, false);
            vh = new ViewHolder();
            //获取条目元素
            vh.titleView = (TextView)convertView.findViewById(R.id.clipdata_item_text);
            vh.deleteButton = (ImageView)convertView.findViewById(R.id.clipdata_item_delete_button);
            convertView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10352));

            convertView.setTag(vh);
        } else {
            //复用已有的视图缓存
            vh = (ViewHolder)convertView.getTag();
        }
        //设置元素的值，并且设置图标
        //获取数据出于item_position的内容
        vh.titleView.setText(((ClipData)items.get(pos)).getText());
        //设置主题，普通的TextView
        vh.titleView.setTextColor(ThemeManager.getInstance().getColor(339));
        //设置删除按钮主题
        vh.deleteButton.setImageDrawable(ThemeManager.getInstance()
                .getDrawable(10350));
        // Text, color and the delete listener are rebound on every call because a recycled row may
        // have shown another position; the new DeleteClickListener captures pos as it is at this
        // binding.
        vh.deleteButton.setClickable(true);
        //设置删除按钮回调 - 需要通知Adapter
        vh.deleteButton.setOnClickListener(new DeleteClickListener(this, pos));

        return convertView;
    }
}
