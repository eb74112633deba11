package com.uc.widget;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * 响应触屏事件
 * 
 */
public class TouchDispatcher {
	private BaseWidget content;

	private ChangeListener host;	//设置事件状态监听器

	public TouchDispatcher(ChangeListener listener){
		this.host = listener;
	}

	/**
	 * 设置基底事件状态的监听器
	 * 
	 * @param ba 基底事件
	 */
	public final void setContent(BaseWidget ba){
		content = ba;
		// ba must not be null. The host becomes its action listener.
		content.setActionListener(this.host);
	}

	/**
	 * 绘制界面层
	 * 
	 * @param g 画布
	 */
	public final void drawContent(Canvas g){
		if(content != null){
			content.draw2(g);
		}
	}

	/**
	 * 重绘界面
	 * 
	 */
	public final void requestRedraw(){
		host.requestRepaint();
	}

	/**
	 * 重置界面尺寸
	 * 
	 * @param left 左起点坐标
	 * @param top  顶端坐标
	 * @param right 右起点坐标
	 * @param bottom 底端坐标
	 */
	public final void resize(int left, int top, int right,int bottom){
		if(content != null){
			content.setSize(right-left, bottom-top);
		}
	}

	/**
	 * 触屏事件相应
	 * 
	 * @param e 触屏动作
	 * @return 是否处理了该事件
	 */
	public final boolean dispatchTouchEvent(MotionEvent e){
	    // The byte cast keeps the low eight bits, dropping the pointer index so only the action
	    // code (0 down, 1 up, 2 move, 3 cancel) reaches the widget.
	    byte action = (byte)e.getAction();
		int x = (int)e.getX();
		int y = (int)e.getY();
		if(content != null){
			return content.handleTouchAction(action, x,y);
		}
		return false;
	}

	/**
	 * 键盘事件响应
	 * 
	 * @param e 键盘动作
	 * @return 是否处理了该事件
	 */
	public boolean dispatchKeyEvent(KeyEvent e){
		return content != null ? content.onKeyEvent(e) : false;
	}
}
