/*
 * Shows menu items as a themed popup list placed next to an anchor point, and closes it on a
 * touch, the search key, loss of focus or an item tap. The constructor builds the list once.
 * PopupMenuAdapter then fills it, widens columnWidth while rendering rows, and shows or hides the
 * dialog as items change. show() asks the AnchorPointProvider for a point, measures the list and
 * moves the window so it stays on screen and above the control bar. A tapped row's position is
 * looked up in the adapter's visible items and the item goes to the MenuItemSelectListener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser1042.handler400.R;

public final class ContextMenuDialog extends Dialog implements AdapterView.OnItemClickListener {
    public ListView listView;
    private PopupMenuAdapter adapter;
    private MenuItemSelectListener itemListener;
    private int screenWidth;
    private int screenHeight;
    private AnchorPointProvider anchorProvider;
    private int padding;
    /**
     * Widest row width seen so far. PopupMenuAdapter.getView raises it to fit each title,
     * resetColumnWidth sets it back to zero, and updateDialogWidth sizes the list to it plus a
     * third.
     */
    protected int columnWidth = 0;

    public ContextMenuDialog(Context context) {
        super(context, R.style.context_menu);
        this.initViews();
    }

    public final void setAnchorProvider(AnchorPointProvider anchorProvider) {
        this.anchorProvider = anchorProvider;
    }

    /** The edit text gives the anchor: the screen point below its cursor. */
    public final void setAnchorEditText(final com.uc.browser.UCEditText editText) {
        // The point starts at the view's bottom-left corner on screen. When the text has a layout
        // and a cursor, the point moves to the bottom of the cursor's line. Example: view at (100,
        // 200), height 40, left padding 8, top padding 6, no scroll, cursor 30 px in on a line
        // whose bottom is 20 gives (138, 226). With no layout or a negative selection start the
        // point stays at (100, 240).
        this.anchorProvider = new AnchorPointProvider() {
            public Point getAnchorPoint() {
                int[] location = new int[2];
                editText.getLocationOnScreen(location);
                Point point = new Point(location[0], location[1] + editText.getHeight());
                android.text.Layout layout = editText.getLayout();
                int offset = editText.getSelectionStart();
                if (layout != null && offset >= 0) {
                    point.x += editText.getTotalPaddingLeft() - editText.getScrollX()
                            + (int) layout.getPrimaryHorizontal(offset);
                    point.y = location[1] + editText.getTotalPaddingTop() - editText.getScrollY()
                            + layout.getLineBottom(layout.getLineForOffset(offset));
                }
                return point;
            }
        };
    }

    public final void setItemListener(MenuItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    public final void setMenuAdapter(PopupMenuAdapter adapter) {
        this.adapter = adapter;
        if (this.listView != null) {
            this.listView.setAdapter(adapter);
        }
    }

    /**
     * Builds the content only once, because later calls find listView already set. The list is
     * measured with the default display's size as upper bounds and sends its item clicks to this
     * dialog.
     */
    public final void initViews() {
        if (this.listView == null) {
            Resources resources = this.getContext().getResources();
            RelativeLayout layout = new RelativeLayout(this.getContext());
            layout.setLayoutParams(new ViewGroup.LayoutParams(-2, -1));
            layout.setPadding(2, 10, 2, 10);
            this.columnWidth = (int)resources.getDimension(R.dimen.menu_column_width);
            resources.getDimension(R.dimen.menu_v_space);
            this.padding = (int)resources.getDimension(R.dimen.menu_padding);
            this.listView = new ListView(this.getContext());
            this.listView.setChoiceMode(0);
            this.listView.setVerticalFadingEdgeEnabled(false);
            this.listView.setSelector(ThemeManager.getInstance().getDrawable(10377));
            this.listView.setDividerHeight(0);
            this.listView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10096));
            this.listView.setPadding(this.padding, this.padding, this.padding, this.padding);
            this.listView.setFooterDividersEnabled(false);
            this.listView.setHeaderDividersEnabled(false);
            int screenWidth = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
            int screenHeight = this.getWindow().getWindowManager().getDefaultDisplay().getHeight();
            this.listView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(screenHeight, Integer.MIN_VALUE));
            this.listView.setOnItemClickListener(this);
            layout.addView(this.listView);
            this.setContentView(layout);
            ActivityBrowser.isNightModeOn();
        }
    }

    /**
     * Converts density-independent pixels to pixels, rounding to the nearest pixel: density 1.5
     * and 13 dp give 19.5 + 0.5, which truncates to 20.
     */
    private int dpToPx(float dp) {
        float density = this.getContext().getResources().getDisplayMetrics().density;
        return (int)(density * dp + 0.5F);
    }

    @Override
    public final void show() {
        // Any exception while placing or showing the window is swallowed, so a failure here ends
        // show() without any error.
        try {
            WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            Point point = null;
            if (this.anchorProvider != null) {
                point = this.anchorProvider.getAnchorPoint();
            }

            // With no provider, or a provider that returns null, the popup is placed relative to
            // the screen origin.
            if (point == null) {
                point = new Point();
            }

            attributes.x = point.x - this.dpToPx(6.0F);
            attributes.y = point.y - this.dpToPx(13.0F);
            Display display = BrowserController.getInstance().getActivity().getWindowManager().getDefaultDisplay();
            this.screenWidth = display.getWidth();
            this.screenHeight = display.getHeight();
            int windowHeight = this.getWindow().getWindowManager().getDefaultDisplay().getHeight();
            // The width is left unconstrained so the measured width is what the rows ask for. The
            // height is capped at the display height.
            this.listView.measure(0, View.MeasureSpec.makeMeasureSpec(windowHeight, Integer.MIN_VALUE));
            int listWidth = this.listView.getMeasuredWidth();
            int listHeight = this.listView.getMeasuredHeight();
            // Keep the popup inside the screen and above the control bar
            if (attributes.x + listWidth > this.screenWidth) {
                // If the popup would pass the right edge, it is pulled back to end 20 dp inside.
                // Example at density 1: screen 480, list 200, x 350 gives 550 > 480, so x = 480 -
                // 200 - 20 = 260.
                attributes.x = this.screenWidth - listWidth - this.dpToPx(20.0F);
            }

            int controlBarHeight = ThemeManager.getInstance().getDimension(R.dimen.controlbar_height);
            if (attributes.y + listHeight > this.screenHeight - controlBarHeight) {
                // The bottom edge is handled the same way, with the control bar height taken off
                // the screen. Example at density 1: screen 800, bar 80, list 300, y 600 gives 900
                // > 720, so y = 800 - 300 - 80 - 10 = 410.
                attributes.y = this.screenHeight - listHeight - controlBarHeight - this.dpToPx(10.0F);
            }

            // The assignment replaces every flag the window already had. Watching outside touches
            // lets taps elsewhere reach onTouchEvent, and layout-in-screen lays the window out
            // against the whole screen.
            attributes.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            attributes.gravity = 51;
            this.getWindow().setAttributes(attributes);
            super.show();
        } catch (Exception e) {
        }

    }

    @Override
    public final boolean onTouchEvent(MotionEvent me) {
        // Every touch the dialog receives, including outside touches reported because of the flag
        // set in show(), dismisses it before default handling.
        this.dismiss();
        return super.onTouchEvent(me);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        boolean retValue;
        if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
            this.dismiss();
            retValue = true;
        } else {
            retValue = super.dispatchKeyEvent(event);
        }

        return retValue;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            this.dismiss();
        }

    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes the adapter's visible items, as getItem does. The dialog closes
        // after every tap whether or not a listener is set, and the listener's result is not used.
        if (this.itemListener != null && this.adapter != null) {
            this.itemListener.onMenuItemSelected(this.adapter.getItem(position));
        }

        this.dismiss();
    }
}
