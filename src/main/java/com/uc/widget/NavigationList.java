/*
 * Base list widget that routes key and touch input to a Vector of child widgets. Keyboard
 * selection is kept in selectedIndex as a one-based row: 0 means none, and a negative value is a
 * remembered row that the next up or down press restores; the highlighted child gets setMode(1). A
 * touch gesture picks its child on action 0 through hitTestChild, and later actions go to that
 * child in its own coordinates until it declines. Clicks and long presses map through hitTestChild
 * to selectIndex and onItemLongSelect, which GroupedAnimatedList overrides.
 */
package com.uc.widget;

import android.graphics.Canvas;
import android.view.KeyEvent;

import java.util.Iterator;
import java.util.Vector;

/**
 * 具有导航能力的List
 */
public class NavigationList extends BaseWidget{

	protected Vector children = new Vector();
    protected int selectedIndex = 0;// 通过上下键选中的index+1，为0时表示没有选中项
    /** 触点相对于被点中子元素的偏移量 */
    private int[] offset = new int[2];
    protected boolean inTouchMode = false;
    /**
     * Child row receiving the current touch sequence, or -1 when the list handles touches itself.
     */
    private int touchedIndex = -1;
    /** child未响应手势时，是否仍保留touchedIndex */
    private boolean keepFocus = false;

    /**
     *
     * @param action 触屏事件
     * @param x x
     * @param y y
     * @return 是否响应触屏
     */
    @Override
    public boolean handleTouchAction(byte action, int x, int y) {
    	// Action 0 begins a gesture, so the moved and long-press flags reset even while hidden.
    	if (action == 0) {
			moved = false;
			longPressed = false;
		}

		if (!visible) {
			return false;
		}

		if (inTouchMode)
			return dispatchTouch(action, x, y);

		boolean retVal = false;

        try {
        	// Any touch drops the keyboard highlight.
        	if (selectedIndex > 0 && children != null && selectedIndex <= children.size()) {
        		BaseWidget bw = (BaseWidget)children.get(selectedIndex-1);
        		if (bw != null) {
        			bw.setMode((byte) 0);
        			selectedIndex = 0;
        		}
        	}

        	if (action == 0) {
        		touchedIndex = hitTestChild(x, y, offset);

        		if (touchedIndex >= 0 && children != null && touchedIndex <= children.size()-1) {
        			BaseWidget bw = (BaseWidget)children.get(touchedIndex);
        			// The child receives coordinates relative to its own origin. If it declines,
        			// the list falls back to dispatchTouch and forgets the child unless
        			// setKeepFocus was called.
        			if (bw == null || !bw.handleTouchAction(action, x-offset[0], y-offset[1])) {
        				if (!keepFocus) {
        					touchedIndex = -1;
        				}
        				retVal = dispatchTouch(action, x, y);	// 如果没有child响应手势，则自己响应
        			} else {
        				retVal = true;
        			}
        		} else {
        			retVal = dispatchTouch(action, x, y);	// 如果没有child响应手势，则自己响应
        		}
        	} else {
        		// Later actions go to the child chosen at action 0, using the same stored offset.
        		if (touchedIndex >= 0 && children != null && touchedIndex <= children.size()-1) {
        			BaseWidget bw = (BaseWidget)children.get(touchedIndex);
        			if (bw == null || !bw.handleTouchAction(action, x-offset[0], y-offset[1])) {
        				if (!keepFocus) {
        					touchedIndex = -1;
        				}
        				retVal = dispatchTouch(action, x, y);	// 如果没有child响应手势，则自己响应
        			} else {
        				retVal = true;
        			}
        		} else {
        			retVal = dispatchTouch(action, x, y);	// 如果没有child响应手势，则自己响应
        		}
        	}
		} catch (Exception e) {
		}

        // An exception ends handling with retVal as it stood before the exception.
        return retVal;
	}

	public final void setKeepFocus() {
		this.keepFocus = true;
	}

	/**
	 * 子类实现。判断(x, y)点在哪个子元素处
	 * @param offset 点在子元素处时，保存(x, y)相对于子元素的偏移量
	 * @return children.[0, children.size)
	 */
    protected int hitTestChild(int x, int y, int[] offset) {
    	// Returns -1 here, meaning no child, so performClick and onLongPress return false.
    	return -1;
    }

    /**
     * A hidden list consumes every key without passing it on. Otherwise, outside touch mode, the
     * selected child sees the key first.
     */
    @Override
    public final boolean onKeyEvent(KeyEvent event) {
    	// 隐藏时不响应键盘事件
    	if (!visible)
    		return true;

    	if (inTouchMode) {
    		return handleKeyEvent(event);
    	}

		// 选中项先响应
		if (selectedIndex > 0 && selectedIndex <= children.size() && children.get(selectedIndex-1) != null) {
			if (((BaseWidget)children.get(selectedIndex-1)).onKeyEvent(event)) {
				return true;
			}
		}

        return handleKeyEvent(event);
    }

	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		boolean retVal = false;

        try {
        	if (event.getAction() == KeyEvent.ACTION_DOWN) {

			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
				// A negative index restores the remembered row instead of moving. Up stops at row
				// 1; the old row gets setMode(0), and the new row gets setMode(1) and the key
				// event.
				if (selectedIndex < 0) {
					selectedIndex = -selectedIndex;
					((BaseWidget)children.get(selectedIndex-1)).setMode((byte) 1);
					((BaseWidget)children.get(selectedIndex-1)).onKeyEvent(event);
					notifyParent();
				} else if (selectedIndex > 1) {
					((BaseWidget)children.get(selectedIndex-1)).setMode((byte) 0);
					selectedIndex--;
					((BaseWidget)children.get(selectedIndex-1)).setMode((byte) 1);
					((BaseWidget)children.get(selectedIndex-1)).onKeyEvent(event);
					notifyParent();
				}
				retVal = true;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				int count = children.size();
				if (selectedIndex < 0) {
					selectedIndex = -selectedIndex;
					((BaseWidget)children.get(selectedIndex-1)).setMode((byte) 1);
					((BaseWidget)children.get(selectedIndex-1)).onKeyEvent(event);
					notifyParent();
				} else if (selectedIndex < count) {
					if (selectedIndex > 0)
						((BaseWidget)children.get(selectedIndex-1)).setMode((byte) 0);
					selectedIndex++;
					((BaseWidget)children.get(selectedIndex-1)).setMode((byte) 1);
					((BaseWidget)children.get(selectedIndex-1)).onKeyEvent(event);
					notifyParent();
				}
				retVal = true;
				break;
			default:
				break;
			}
        	} // if (event.getAction() == KeyEvent.ACTION_DOWN)
		} catch (Throwable e) {
			// Any failure, such as an index past the end, reports the key as unconsumed.
			retVal = false;
        }

        return retVal;
    }

    /**
     * 先绘制自身，再绘制子元素
     */
    @Override
    public final void onDraw(Canvas canvas) {
    	super.onDraw(canvas);

    	drawChildren(canvas);
    }

    /**
     * 逐个绘制子元素
     */
   	protected void drawChildren(Canvas canvas) {
    	if (children != null) {
    		for (Iterator it = children.iterator(); it.hasNext();) {
    			BaseWidget bw = (BaseWidget)it.next();
    			// save/restore keeps each child's canvas changes from reaching the next child.
    			canvas.save();
    			bw.draw2(canvas);
    			canvas.restore();
    		}
    	}
    }

    @Override
    protected final boolean performClick(int x, int y) {
    	int index = hitTestChild(x, y, null);
		if (index != -1) {
			return selectIndex(index);
		}
		return false;
    }

    /**
     * 长按的子元素交给onItemLongSelect处理
     */
    @Override
    protected final boolean onLongPress(int x, int y) {
    	int index = hitTestChild(x, y, null);
		if (index != -1) {
			return onItemLongSelect(index);
		}
		return false;
    }


    public void addChild(BaseWidget bw) {
    	bw.setParent(this);
        children.add(bw);
    }
    
    public void insertChild(BaseWidget bw, int index) {
    	bw.setParent(this);
        children.add(index, bw);
    }

    public void setChildren(Vector children) {
    	// The vector is kept by reference, so it is shared with the caller.
    	this.children = children;
    	if (children != null) {
	    	for (Iterator it = this.children.iterator(); it.hasNext();) {
	    		BaseWidget bw = (BaseWidget)it.next();
	    		bw.setParent(this);
	    	}
    	}
    }

    public final Vector getChildren() {
    	return children;
    }

    public final int getChildCount() {
    	return (children == null ? 0 : children.size());
    }

    public void clearChildren() {
    	children.clear();
    }

    public final BaseWidget getChild(int index) {
    	// An out-of-range index or a null list gives null rather than an exception.
    	return (children == null || index < 0 || index >= children.size()) ? null : (BaseWidget)children.get(index);
    }

    /**
     * 输入项的index，显示层由上到下从0..size
     * @return the event is consumed or not
     */
    public boolean selectIndex(int index) {
    	// Rows are handed to performItemClick here; GroupedAnimatedList replaces this with expand,
    	// collapse and listener handling.
    	return performItemClick(index);
    }

    /**
     * long press a child item
     */
    public boolean onItemLongSelect(int index) {
    	return false;
    }
}
