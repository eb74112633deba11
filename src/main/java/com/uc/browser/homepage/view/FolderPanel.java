/*
 * Shows a folder panel, inflated from XML, with the folder's title, an edit field for renaming it
 * and a WidgetView holding the folder's widgets. onFinishInflate looks up the children and wires
 * their listeners, so the title, edit and theme methods need inflation to have happened. Editing
 * is marked by the edit field being visible. A back key, a touch outside the title, or a direct
 * commitEdit call ends it: the text is copied to the title, the edit views are hidden, the
 * FolderPanelListener is notified and a keyboard runnable is posted. The panel's height is capped
 * at a share of the screen height that depends on orientation, and most widget methods delegate to
 * widgetView.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;
import com.uc.platform.DeviceInfo;

import unnamed.Folder;
import unnamed.NaviManager;
import unnamed.ThemeListener;
import unnamed.ThemeManager;
import unnamed.ViewUtils;

public class FolderPanel extends LinearLayout implements ThemeListener {
    private WidgetView widgetView;
    private ImageView dividerLine;
    ImageView cancelImage;
    Folder folderItem = null;
    private Context context;
    TextView titleText;
    EditText editText;
    private FolderPanelListener listener;
    /**
     * Upper bound in pixels applied in onMeasure; recomputed on creation and on each configuration
     * change.
     */
    private int maxHeight;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread after the current event.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Only posts FolderPanelKeyboardRunnable with true; the visibility of the edit views is not
     * changed here.
     */
    static void startEditing(FolderPanel panel) {
        panel.postSetEditing(true);
    }

    public FolderPanel(Context context) {
        super(context);
        init(context);
    }

    public FolderPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * context must be assigned before updateMaxHeight, which reads the orientation through it.
     */
    private void init(Context context) {
        this.context = context;
        ThemeManager.getInstance().addListener(this);
        updateMaxHeight();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateMaxHeight();
    }

    /**
     * Portrait allows 60% of the screen height and landscape 45%. For example, a height of 800 in
     * portrait gives round(480.0) = 480, and a height of 480 in landscape gives round(216.0) =
     * 216.
     */
    private void updateMaxHeight() {
        int screenHeight = DeviceInfo.getInstance().getScreenSize().height;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            maxHeight = Math.round((float) screenHeight * 0.6F);
        } else {
            maxHeight = Math.round((float) screenHeight * 0.45F);
        }
    }

    /**
     * onThemeChanged runs here rather than in init because it dereferences the views found here,
     * which are null until inflation finishes. The clear icon starts invisible.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText = (TextView) findViewById(R.id.homepage_folder_panel_title);
        titleText.setOnClickListener(new FolderPanelIconClickListener(this));
        editText = (EditText) findViewById(R.id.homepage_folder_panel_edittext);
        editText.setOnEditorActionListener(new FolderPanelEditorActionListener(this));
        editText.addTextChangedListener(new FolderPanelTextWatcher(this));
        dividerLine = (ImageView) findViewById(R.id.homepage_folder_panel_divivder_line);
        cancelImage = (ImageView) findViewById(R.id.homepage_folder_panel_edittext_cancel_image);
        cancelImage.setVisibility(View.INVISIBLE);
        cancelImage.setOnClickListener(new FolderPanelClearClickListener(this));
        widgetView = (WidgetView) findViewById(R.id.homeppage_folder_panel_widget_view);
        widgetView.setWidgetHMinSpace(2);
        onThemeChanged();
    }

    public void setFolderPanelListener(FolderPanelListener listener) {
        this.listener = listener;
    }

    /**
     * If the natural height exceeds maxHeight, the children are measured again with an exact
     * maxHeight so they lay out within the cap. For example, a natural height of 700 with a
     * maxHeight of 480 is remeasured at exactly 480, and the width comes from the spec size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredHeight() > maxHeight) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY));
            setMeasuredDimension(width, maxHeight);
        }
    }

    /**
     * Posting rather than running directly defers the keyboard change until the current touch or
     * key handling has finished.
     */
    private void postSetEditing(boolean isEditing) {
        handler.post(new FolderPanelKeyboardRunnable(this, isEditing));
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Animation.cancel exists from API level 8 on, hence the version check; a running
        // animation is stopped when the window stops being visible.
        if (Build.VERSION.SDK_INT > 7) {
            Animation animation = getAnimation();
            if (animation != null && animation.hasStarted() && !animation.hasEnded() && visibility != View.VISIBLE) {
                animation.cancel();
            }
        }
    }

    /**
     * All events outside the title are consumed while editing, so the DOWN and MOVE events of that
     * gesture never reach the widgets; only the UP commits the edit.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled;
        // While renaming, a touch outside the title ends the edit.
        if (!isEditing() || ViewUtils.isTouchInside(titleText, this, ev)) {
            handled = super.dispatchTouchEvent(ev);
        } else {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                commitEdit();
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // While editing, Back commits the rename and consumes the key, so the default back
        // handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && isEditing()) {
            commitEdit();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Safe before inflation, when editText is still null.
     */
    public final boolean isEditing() {
        return editText != null && editText.getVisibility() == View.VISIBLE;
    }

    /**
     * Empty text keeps the previous title, but the listener still receives the empty string. For
     * example, clearing the field and committing leaves the title as it was and passes "" to
     * onFolderTitleChanged.
     */
    public final void commitEdit() {
        String name = editText.getText().toString();
        if (!TextUtils.isEmpty(name)) {
            titleText.setText(name);
        }
        titleText.setVisibility(View.VISIBLE);
        editText.setVisibility(View.INVISIBLE);
        cancelImage.setVisibility(View.INVISIBLE);
        if (listener != null) {
            listener.onFolderTitleChanged(this, name);
        }
        postSetEditing(false);
    }

    /**
     * A null folder or one with an empty title is ignored and leaves folderItem unchanged. A
     * folder that NaviManager reports as most visited shows a theme string as its title, while the
     * edit field and hint still use the folder's own title.
     */
    public void setFolderItem(Folder folder) {
        if (folder != null) {
            String title = folder.getTitle();
            if (!TextUtils.isEmpty(title)) {
                folderItem = folder;
                if (NaviManager.isMostVisited(folderItem)) {
                    titleText.setText(ThemeManager.getInstance().getString(396));
                } else {
                    titleText.setText(title);
                }
                editText.setHint(title);
                editText.setText(title);
            }
        }
    }

    public final Folder getFolderItem() {
        return folderItem;
    }

    public final HomeWidget getFocusWidget() {
        return widgetView.getFocusWidget();
    }

    public final void removeWidget(HomeWidget widget) {
        widgetView.removeWidget(widget);
    }

    public final void clearWidgets() {
        widgetView.clearWidgets();
    }

    public void setFolderName(String name) {
        titleText.setText(name);
    }

    public final void addWidget(HomeWidget widget) {
        widgetView.addWidget(widget);
    }

    public final void replaceWidget(HomeWidget newWidget, HomeWidget oldWidget) {
        widgetView.replaceWidget(newWidget, oldWidget);
    }

    public final void refreshWidgets() {
        widgetView.markWidgetsNormal();
    }

    public final void relayoutWidgets() {
        widgetView.resetWidgetStates();
    }

    public void setFocusWidget(HomeWidget widget) {
        widgetView.setFocusWidget(widget);
    }

    public final void scrollToTop() {
        widgetView.scrollTo(0, 0);
    }

    public final HomeWidget getLastWidget() {
        return widgetView.getFocusWidget();
    }

    public void setNextFocus() {
        widgetView.setNextFocus(true);
    }

    public final boolean containsWidget(HomeWidget widget) {
        return widgetView.containsWidget(widget);
    }

    /**
     * Scrolls only the widget view, vertically and with animation; the panel itself does not move.
     */
    public final void scrollBy(int deltaY) {
        widgetView.smoothScrollBy(0, deltaY);
    }

    /**
     * Has no null checks, so it needs the views that onFinishInflate looks up.
     */
    @Override
    public final void onThemeChanged() {
        ThemeManager theme = ThemeManager.getInstance();
        setBackgroundDrawable(theme.getDrawable(10199));
        titleText.setTextColor(ThemeManager.getColor(95));
        editText.setTextColor(ThemeManager.getColor(89));
        editText.setHintTextColor(ThemeManager.getColor(90));
        editText.setBackgroundDrawable(theme.getDrawable(10201));
        dividerLine.setBackgroundColor(ThemeManager.getColor(94));
        cancelImage.setImageDrawable(theme.getDrawable(10372));
    }
}
