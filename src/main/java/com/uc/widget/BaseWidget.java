/*
 * Base class for lightweight drawn widgets that keep their own size, padding, background and
 * listeners, and turn raw touch and key input into clicks and long presses. dispatchTouch follows
 * a press through down, move and up codes 0, 2 and 1, posting a delayed message to a
 * LongPressHandler that calls onLongPress. Subclasses override performClick, onLongPress,
 * isInteractive and onDraw. To request a repaint, the code walks the parent chain to its root and
 * calls that widget's ChangeListener.
 */
package com.uc.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.KeyEvent;

public class BaseWidget {
    /**
     * Message code for the delayed long-press check, used both to post it and to cancel it.
     */
    static final int STATE_LONGPRESS = 4097;
    /**
     * Movement in pixels on either axis beyond which a press counts as a drag; static, so all
     * widgets share it.
     */
    protected static int touchSlop = 15;
    /**
     * Read by handleKeyEvent; only mode 1 turns a centre key release into a click.
     */
    private byte keyMode = 0;
    /**
     * Position of the last down event, reset to -1 on up and passed to onLongPress.
     */
    protected int downX = -1;
    protected int downY = -1;
    protected boolean moved = false;
    protected boolean longPressed = false;
    /**
     * Set by a down and cleared by an up or a refused event; an up can only click while it is
     * still set.
     */
    private boolean pressing = false;
    protected boolean visible = true;
    protected boolean clickable = false;
    protected boolean enabled = true;
    private int tag = -1;
    protected int width = 0;
    protected int height = 0;
    protected Drawable background = null;
    protected ChangeListener actionListener = null;
    private ItemClickListener itemListener = null;
    protected BaseWidget parent = null;
    /**
     * Paint flag 1 turns on anti-aliasing.
     */
    protected Paint paint = new Paint(1);
    protected int paddingLeft = 0;
    protected int paddingRight = 0;
    protected int paddingTop = 0;
    protected int paddingBottom = 0;
    private Handler handler = null;

    public BaseWidget() {
        handler = new LongPressHandler(this);
    }

    public static final void setTouchSlop(int i) {
        touchSlop = i;
    }

    public final int getTag() {
        return tag;
    }

    public final void setTag(int i) {
        tag = i;
    }

    public void setSize(int i, int j) {
        width = i;
        height = j;
        onSizeChanged();
    }

    protected void onSizeChanged() { }

    /**
     * The notify flag is read before onDraw, so it reflects the state before drawing; the root is
     * asked to repaint only when it was set.
     */
    public final void draw2(Canvas canvas) {
        boolean flag = shouldNotifyOnDraw();
        onDraw(canvas);
        if (flag) {
            notifyParent();
        }
    }

    protected boolean shouldNotifyOnDraw() {
        return false;
    }

    public void onDraw(Canvas canvas) {
        drawBackground(canvas);
    }

    public void drawBackground(Canvas canvas) {
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        }
    }

    protected int hitTest(int i, int j) {
        return -1;
    }

    public boolean handleTouchAction(byte byte0, int i, int j) {
        return dispatchTouch(byte0, i, j);
    }

    /**
     * Returns true when the event is consumed. With touchSlop 15, a down at (100,100) followed by
     * a move to (110,120) gives dy 20 > 15, so the long press is cancelled, moved is set and the
     * later up makes no click.
     */
    public final boolean dispatchTouch(byte byte0, int i, int j) {
        switch (byte0) {
        case 0:
            moved = false;
            longPressed = false;
            pressing = true;
            downX = i;
            downY = j;
            // The long press fires 500 ms later unless a move past the slop, an up or a refused
            // event removes the message first.
            handler.sendMessageDelayed(
                    handler.obtainMessage(STATE_LONGPRESS), 500L);
            break;
        case 2:
            if (longPressed) {
                return true;
            }
            // Each axis is tested on its own, so a drift of up to 15 pixels on both axes at once
            // still counts as still.
            boolean flag = Math.abs(i - downX) <= touchSlop ? false
                    : true;
            boolean flag1 = Math.abs(j - downY) <= touchSlop ? false
                    : true;
            if (flag || flag1) {
                handler.removeMessages(STATE_LONGPRESS);
                moved = true;
            } else if (clickable) {
                return true;
            }
            break;
        case 1:
            handler.removeMessages(STATE_LONGPRESS);
            downX = -1;
            downY = -1;
            // pressing is read before it is cleared, so only a press that began with a down on
            // this widget can click.
            boolean flag2 = pressing;
            pressing = false;
            if (longPressed) {
                return true;
            }
            if (!moved && flag2 && performClick(i, j)) {
                return true;
            }
            break;
        default:
            break;
        }
        // Only a down on a clickable, interactive widget is allowed. Any other event that reaches
        // here cancels the pending long press and the press, so a move past the slop also rules
        // out a later click.
        boolean flag3 = isPressAllowed(byte0, i, j);
        if (!flag3) {
            handler.removeMessages(STATE_LONGPRESS);
            pressing = false;
        }
        return flag3;
    }

    public boolean isPressAllowed(byte byte0, int i, int j) {
        return clickable && byte0 == 0 && isInteractive(i, j);
    }

    protected boolean isInteractive(int i, int j) {
        return clickable;
    }

    public boolean onKeyEvent(KeyEvent keyevent) {
        return handleKeyEvent(keyevent);
    }

    /**
     * Returns true only when a click was performed; performClick gets (0,0) because a key event
     * has no pointer position.
     */
    public boolean handleKeyEvent(KeyEvent keyevent) {
        boolean flag = false;

        switch (keyevent.getKeyCode()) {
        case 66:
        case KeyEvent.KEYCODE_DPAD_CENTER:
            if (keyMode == 1
                    && clickable
                    && keyevent.getAction() == KeyEvent.ACTION_UP) {
                flag = performClick(0, 0);
            }
            break;
        }
        return flag;
    }

    protected boolean onLongPress(int i, int j) {
        return false;
    }

    protected boolean performClick(int i, int j) {
        return false;
    }

    public final void notifyListener() {
        if (actionListener != null) {
            actionListener.requestRepaint();
        }
    }

    /**
     * Climbs to the widget with no parent and asks its listener to repaint, so an inner widget's
     * own listener is not used while it has a parent.
     */
    public final void notifyParent() {
        BaseWidget ucwidget;
        for (ucwidget = this; ucwidget.parent != null;
                ucwidget = ucwidget.parent)
                ;
        ucwidget.notifyListener();
    }

    public void setActionListener(ChangeListener actionlistener) {
        actionListener = actionlistener;
    }

    public void setItemListener(ItemClickListener itemclicklistener) {
        itemListener = itemclicklistener;
    }

    /**
     * Passes the index through unchanged and reports whether a listener received it.
     */
    public boolean performItemClick(int i) {
        if (itemListener != null) {
            itemListener.onItemClick2(i);
            return true;
        } else {
            return false;
        }
    }

    public final void setParent(BaseWidget ucwidget) {
        parent = ucwidget;
    }

    public final int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setBackground(Drawable drawable) {
        background = drawable;
    }

    public final byte getMode() {
        return keyMode;
    }

    /**
     * Asks for a repaint only when the mode actually changes.
     */
    public final void setMode(byte byte0) {
        if (keyMode != byte0) {
            keyMode = byte0;
            notifyParent();
        }
    }

    public void setPadding(int i, int j, int k, int l) {
        paddingLeft = i;
        paddingTop = j;
        paddingRight = k;
        paddingBottom = l;
    }

    public final void setClickable(boolean flag) {
        clickable = flag;
    }

}
