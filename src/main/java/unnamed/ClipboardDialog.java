/*
 * Bottom-anchored, full-width dialog that lists clipboard history, lets a row be pasted into an
 * edit field, single rows be deleted and the whole history be cleared, and follows theme changes.
 * The owner must call setItems before the first show, because onCreate, run by that show, only
 * attaches an adapter that already exists. Rows and their delete buttons come from
 * ClipboardListAdapter, which shares the items list, and the listener classes reach back into the
 * package-visible fields. Closing goes through hide, which plays a fade-out and lets
 * DismissAnimationListener dismiss the dialog when it ends.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser.UCEditText;
import com.uc.browser1042.handler400.R;

import java.util.ArrayList;

/**
 * 粘贴板菜单对话框
 * 可以查看、删除和清空粘贴板的记录内容
 *
 */
public final class ClipboardDialog extends Dialog implements ThemeListener {

    //根Layout，来自R.layout.clipboard
    private RelativeLayout rootLayout;
    //能够做动画的界面元素
    LinearLayout animatedContainer;
    //历史记录的ListView
    private ListView listView;
    //显示历史为空的时候出现的内容界面元素
    private RelativeLayout emptyContainer;
    //历史为空时显示的图片
    private ImageView emptyImage;
    //“该文本是告诉用户，目前没有复制内容啦”
    private TextView emptyText;
    //标题栏区域
    private RelativeLayout titleBar;
    //标题栏上的文本
    private TextView titleText;
    //标题栏上的”清空“按钮
    private Button clearButton;

    //对应的输入框，点击记录时将内容插入其中
    protected UCEditText editText;
    //对话框显示方向
    private int mode = Configuration.ORIENTATION_PORTRAIT;
    //Adapter
    ClipboardListAdapter adapter;
    //复制的纯文本存放点，元素为ClipData
    ArrayList items;

    //“清空历史按钮“回调
    private View.OnClickListener clearListener = new ClearClickListener(this);
    //"历史item"点击回调
    private AdapterView.OnItemClickListener itemClickListener = new ClipItemClickListener(this);

    private Animation showAnimation; //显示动画
    private Animation hideAnimation; //关闭动画

    /**
     * 可带参构造函数
     *
     * @param context 界面context
     * @param editor 对应的EditView
     * @param mode 显示方向
     */
    public ClipboardDialog(Context context, View editor, int mode) {
        // Only a UCEditText is kept as paste target; any other view leaves editText null.
        this(context);
        if (editor instanceof UCEditText) {
            this.editText = (UCEditText)editor;
        }
        // mode only selects the list height in onCreate, so it has to be set before the dialog is
        // first shown.
        this.mode = mode;
    }

    private ClipboardDialog(Context context) {
        // Both animations are loaded once here so show and hide can start them without reloading.
        super(context, R.style.multi_window_dialog); 
        //显示动画
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_menubox);
        //关闭动画
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_menubox);
    }

    /**
     * 创建UI
     *
     * @param bundle 
     */
    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        ThemeManager themeManager = ThemeManager.getInstance();

        //创建最外层Layout
        rootLayout = (RelativeLayout)LayoutInflater.from(super.getContext()).inflate(R.layout.clipboard, null);
        //创建“能够做动画”的Layout
        animatedContainer = (LinearLayout)rootLayout.findViewById(R.id.clipboard_container);

        //无历史信息时的界面
        emptyContainer = (RelativeLayout)animatedContainer.findViewById(R.id.clipdata_content_container);
        
        //历史记录列表
        listView = (ListView)animatedContainer.findViewById(R.id.clipdatalist);
        listView.setOnItemClickListener(itemClickListener);
            
        // The same LayoutParams object is given to the list and to the empty-content area, so both
        // take the height chosen here and switching between them keeps the dialog's height.
        ViewGroup.LayoutParams p = listView.getLayoutParams();

        // Landscape gets its own height from the dimension resources; any other mode value,
        // including the default portrait, uses the normal height.
        if (Configuration.ORIENTATION_LANDSCAPE == mode) {
            p.height = themeManager.getDimension(R.dimen.clipboard_listeview_landspace_height);
        } else {
            p.height = themeManager.getDimension(R.dimen.clipboard_listeview_height);
        }

        //列表和空内容区域使用相同高度
        listView.setLayoutParams(p);
        emptyContainer.setLayoutParams(p);
        
        com.google.android.gcm.AppUtils.styleDialogList(getContext(), listView);

        //设置Adapter
        if(null != adapter) {
            // Without a prior setItems the list stays without an adapter, and updateEmptyState
            // below shows the empty view since items is also null.
            listView.setAdapter(adapter);
        }
        titleBar = (RelativeLayout)rootLayout.findViewById(R.id.clipdata_titlebar);
        titleText = (TextView)titleBar.findViewById(R.id.clipboard_title);
        titleText.setText(themeManager.getString(96));
        titleText.setPadding(0, 0, 
                themeManager.getDimension(
                        R.dimen.setting_titlebar_textview_padding_right), 0);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX
                ,themeManager.getDimension(R.dimen.setting_title_text_size));
        titleText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Tapping the title text closes the dialog through the animated hide.
        titleText.setOnClickListener(new CloseDialogListener(this));
        //标题栏的清空按钮
        clearButton = (Button)titleBar.findViewById(R.id.clipdata_clean_button);
        clearButton.setOnClickListener(clearListener);
        //历史为空时显示的界面元素
        emptyImage = (ImageView)emptyContainer.findViewById(R.id.clipboard_nocotent_image);
        emptyText = (TextView)emptyContainer.findViewById(R.id.clipboard_nocotent_text);
        emptyText.setText(themeManager.getString(71));
        //属性设置
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX
                ,themeManager.getDimension(R.dimen.clipboard_listeview_item_text_fontsize));
        //更新状态
        updateEmptyState();
        //应用主题
        applyTheme();
        //设置当前布局
        setContentView(rootLayout);
    }

    /**
     * 更新内容状态
     *
     */
    public final void updateEmptyState() {
        // Shows exactly one of the list and the empty-content area; a null or empty items list
        // shows the empty area. It reads views created in onCreate, so it must not run before the
        // dialog has been created; ClearConfirmListener and the CLIPBOARD_EMPTIED message call it
        // after the item list changes.
        if(null == items || items.size() <= 0) {
            // 如果历史记录集合为空
            listView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onThemeChanged() {
        // Re-applies theme colors and drawables to the dialog's existing views; row views are not
        // touched here and take theme values when the adapter binds them.
        applyTheme();
    }

    /**
     * Also run once near the end of onCreate; it reads the title bar, title text, clear button,
     * list and empty-area views, so all of them must already exist.
     */
    private void applyTheme() {
        ThemeManager themeManager = ThemeManager.getInstance();
        //标题栏背景色
        titleBar.setBackgroundColor(ThemeManager.getColor(335));
        //标题栏文本
        titleText.setCompoundDrawablesWithIntrinsicBounds(themeManager.getDrawable(
                10050), null, null, null);
        titleText.setBackgroundDrawable(themeManager.getDrawable(
                10383));
        titleText.setTextColor(ThemeManager.getColor(20));
        //标题栏的"清空历史按钮"
        clearButton.setBackgroundDrawable(themeManager.getDrawable(
                10351));
        //内容列表背景
        listView.setBackgroundColor(ThemeManager.getColor(336));
        //分割线
        Drawable divider = new ColorDrawable(ThemeManager.getColor(338));
        // The divider is a plain color drawable rebuilt on each theme application, with its height
        // taken from resources.
        listView.setDivider(divider);
        listView.setDividerHeight(themeManager.getDimension(R.dimen.clipboard_listeview_item_divider_height));
        //如果历史为空时界面
        emptyContainer.setBackgroundColor(ThemeManager.getColor(336));
        emptyImage.setImageDrawable(themeManager.getDrawable(10049));
        emptyText.setTextColor(ThemeManager.getColor(340));
    }

    /**
     * 设置显示的数据
     *
     * @param strs 显示数据
     */
    public final void setItems(String[] strs) {
        //完成数据添加
        items = new ArrayList();
        // A null entry in strs becomes a ClipData with null text. Example: {"a","b"} gives items
        // [ClipData("a"), ClipData("b")] in the same order, so a row position matches the index in
        // the stored history.
        for (int i = 0; i < strs.length; i++) {
            items.add(new ClipData(strs[i]));
        }
        //更新Adapter，内部有事件响应，最终会更新UI
        adapter = new ClipboardListAdapter(getContext(), items);
        // A new adapter is made on every call; only onCreate attaches the adapter to the list
        // view, so calls made after the dialog has been created change the adapter field without
        // reaching the list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void show() {
        // Window size and gravity are set before super.show: full display width, height wrapping
        // the content, pinned to the bottom edge.
        WindowManager m = getWindow().getWindowManager();
        int width = m.getDefaultDisplay().getWidth();
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // super.show runs onCreate on the first call, which is what creates animatedContainer, so
        // the fade-in has to start after it.
        super.show();
        // 动画效果
        animatedContainer.startAnimation(showAnimation);
        // VISIBLE undoes the INVISIBLE that DismissAnimationListener leaves after the previous
        // hide.
        animatedContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the plain hide with an animated close: the container fades out, and
     * DismissAnimationListener makes it invisible and dismisses the dialog when the animation
     * ends. A new listener is set on every call.
     */
    @Override
    public final void hide() {
        // 启动动画
        hideAnimation.setAnimationListener(new DismissAnimationListener(this));
        animatedContainer.startAnimation(hideAnimation);
    }

    /**
     * Touches that reach the dialog itself rather than one of its views close it on release; every
     * event is reported as consumed.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // 关闭对话框
        if (event.getAction() == MotionEvent.ACTION_UP) {
            hide();
        }
        return true;
    }

}
