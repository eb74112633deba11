package com.uc.browser;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * This a button which sub class of ImageView, add long click handler on it.
 *
 */
public class LongClickableButton extends ImageView {

    /**
     * Indicate which group this button is belong to.
     */
    public int groupIndex = -1;
    /**
     * Indicate the item id on the button relative to its group.
     */
    public int itemIndex = -1;
    /**
     * Repeater thread started when the button is pressed.
     */
    private LongClickRepeater pressTask;

    /**
     * Constructor.
     *
     * @param context Context
     * @param attr the attribute set
     */
    public LongClickableButton(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * Callback when user touches the button.
     * <ul>
     * <li><br>On press, set pressed state and start the repeater.
     * <li><br>On release or moving out of the button, unset pressed state and stop the repeater.
     * </ul>
     *
     * @param event Touch event
     * @return always TRUE
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressedState(true);
                // The previous repeater is told to stop through its running flag before a new one
                // replaces it.
                if (pressTask != null) {
                    pressTask.running = false;
                }
                pressTask = new LongClickRepeater(this);
                pressTask.start();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setPressedState(false);
                if (pressTask != null) {
                    pressTask.running = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
            	float x = event.getX();
                float y = event.getY();
            	// There is a 20 px slop around the bounds before the press is cancelled. With
            	// width 100, x from -20 to 120 keeps it pressed.
            	if((x < -20f) || (x > this.getWidth() + 20)
            			|| (y < -20f) || (y > this.getHeight() + 20)){
            		setPressedState(false);
            		if (pressTask != null) {
                        pressTask.running = false;
                    }
            		
            	}
                break;
            default:
                break;
        }

        // Every event is consumed, and the ImageView handling is never called, so the standard
        // click handling does not run here.
        return true;
    }

    /**
     * Set pressed state for this view.
     *
     * @param pressed true: set pressed state, false: unset pressed state.
     * @return pressed state
     */
    private boolean setPressedState(boolean pressed) {
        // State is set on the drawables directly, so the View's own pressed flag is left
        // unchanged.
        if (pressed) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                drawable.setState(PRESSED_STATE);
            }
            Drawable background = getBackground();
            if (background != null) {
                background.setState(PRESSED_STATE);
            }
        } else {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                drawable.setState(EMPTY_STATE);
            }
            Drawable background = getBackground();
            if (background != null) {
                background.setState(EMPTY_STATE);
            }
        }
        invalidate();
        return pressed;
    }

    /**
     * Pressed state constant.
     */
    private static final int[] PRESSED_STATE = {android.R.attr.state_pressed};

    /**
     * Empty state constant.
     */
    private static final int[] EMPTY_STATE = new int[0];
}
