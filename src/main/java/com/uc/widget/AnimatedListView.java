/*
 * Vertical scrolling list that stacks its children at one fixed row height, each followed by a
 * divider band, and shifts them all by a scroll offset that is zero at the top and negative when
 * scrolled down. Touch moves go through isPressAllowed, which either drags the list with scrollBy
 * and records a velocity or hands the event on to the children. On release it starts a
 * TranslateAnimation, and each frame shouldNotifyOnDraw copies that animation's Y translation into
 * scrollOffset and snaps it back inside the content. The scrollbar shows while the list moves and
 * then fades out through an alpha animation. selectedIndex2 marks the pressed row, while
 * selectedIndex holds the key-focused row plus one, with 0 meaning none.
 */
package com.uc.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import java.util.Vector;

import unnamed.AlternatingRowDrawable;

/**
 * 具有标准触屏动画特效的列表控件
 * 
 */
public class AnimatedListView extends NavigationList {

	/**
	 * Drawn only while the list has no children; it is sized to the whole widget.
	 */
	protected BaseWidget footer; // 列表为空时绘制的元素

	/**
	 * Height of the band under every row; setDivider sets it to 1 and clearDividerHeight sets it
	 * to 0.
	 */
	protected int dividerHeight; // 分割条高度

	/**
	 * Each child is given this height in setSize, addChild and the other sizing paths, and
	 * drawBackground uses it for the stripe period.
	 */
	private int itemHeight = 46; // 列表项高度
	
	protected Drawable[] itemBackgrounds = null;    // 列表项背景图
	/**
	 * Zero at the top and negative when scrolled down; scrollBy keeps it between (view height -
	 * content height) and 0.
	 */
	protected int scrollOffset = 0;                 // 列表滚动偏移量
	/**
	 * Updated by every measureContent(false); drawing reads it with copy = true so it does not
	 * walk the children again.
	 */
	private int cachedContentHeight;                // 滚动区域高度

	/**
	 * Y of the previous touch event during a drag, or -1 when no touch is being tracked.
	 */
	private int touchDownY = -1;                    // 监听触屏经过位置
	private long touchDownTime = -1;

	/**
	 * Pixels per millisecond of the most recent drag step; its sign gives the direction of a
	 * fling.
	 */
	private float flingVelocity = 0;                // 触屏事件生成速度
	private Drawable scrollbarDrawable;
	private Drawable divider;
	private Animation scrollAnimation = null;
	/**
	 * Index of the pressed row, whose child is in mode 2, or -1.
	 */
	protected int selectedIndex2 = -1;
	/**
	 * True means the scrollbar is hidden, because drawScrollbar returns early; stopAnimations
	 * clears it to show the bar.
	 */
	private boolean fadeEnabled = true;
	private int scrollbarMargin = 5;
	/**
	 * 0 to 255, written from the fade animation and applied to the scrollbar drawable.
	 */
	private int scrollbarAlpha;
	/**
	 * Set to 1 by disableFade, which stops fadeScrollbar from ever changing the bar's visibility.
	 */
	private int scrollbarLocked = 0;
	/**
	 * Not assigned after its initializer here, so selectIndex and a key release always clear the
	 * selection.
	 */
	private boolean clearSelectionOnUp = true;
	private AnimationSet fadeAnimation = null;

	public AnimatedListView() {
		clickable = true;
		scrollbarAlpha = 255;
	}

	/**
	 * 选择item
	 * 
	 * @return 是否执行了动作事件
	 */
	@Override
	public boolean selectIndex(int index) {
		// Lets the parent carry out the selection, then removes the pressed highlight.
		boolean ret = super.selectIndex(index);
		if (clearSelectionOnUp)
			setSelected(-1);
		return ret;
	}

	/**
	 * 获取列表内容的总高度
	 */
	public final int getContentHeight() {
		return measureContent(false);
	}

	/**
	 * 测量列表内容的总高度
	 * 
	 * @param copy 是否直接返回上次测量的缓存值
	 */
	private int measureContent(boolean copy) {
		// With copy set, the value from the last full measure is returned, which may be stale if
		// children changed.
		if (copy)
			return cachedContentHeight;
		int childrenHeight = 0;
		for (BaseWidget child : (Vector<BaseWidget>) children) {
			childrenHeight += child.getHeight();
		}
		// With two or more rows a divider is counted for every row: 3 rows of 46 with divider 1
		// give 138 + 3 = 141. A single row adds no divider height.
		if (children.size() > 1)
			childrenHeight += dividerHeight * (children.size());
		cachedContentHeight = childrenHeight;
		return childrenHeight;
	}

	/**
	 * 设置列表项高度
	 */
	public final void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
		// children may still be null before any rows exist; the new height then applies to rows
		// added later.
		if (children != null) {
			for (BaseWidget child : (Vector<BaseWidget>) children) {
				child.setSize(child.getWidth(), this.itemHeight);
			}
		}
	}

	/**
	 * 设置列表分割条按钮
	 */
	public void setDivider(Drawable divider) {
		this.divider = divider;
		// The divider band is always 1 px tall, whatever the drawable's own size.
		this.dividerHeight = 1;
	}

	/**
	 * 设置控件的各边距，以像素为单位
	 * 
	 * @param left 左边距
	 * @param top 上边距
	 * @param right 右边距
	 * @param bottom 下边距
	 */
	@Override
	public final void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
		if (children != null) {
			int newWidth = getWidth() - left - right;
			// Skipped until the widget has a width wide enough to leave room inside the padding.
			if (newWidth > 0 && this.itemHeight > 0) {
				for (BaseWidget child : (Vector<BaseWidget>) children) {
					child.setSize(newWidth, this.itemHeight);
				}
			}
		}
	}

	/**
	 * 设置列表控件的大小
	 */
	@Override
	public final void setSize(int width, int height) {
		super.setSize(width, height);
		int newWidth = width - this.paddingLeft - this.paddingRight;
		if (children != null) {
			for (BaseWidget child : (Vector<BaseWidget>) children) {
				child.setSize(newWidth, this.itemHeight);
			}
		}
		if (footer != null)
			footer.setSize(this.width, this.height);
		// A resize can leave the offset past the new content end, so it is animated back.
		clampScroll(true);
	}

	/**
	 * 添加元素
	 */
	@Override
	public void addChild(BaseWidget element) {
		super.addChild(element);
		element.setSize(getWidth() - this.paddingLeft - this.paddingRight,
				this.itemHeight);
	}

	/**
	 * 插入元素
	 */
	@Override
	public final void insertChild(BaseWidget element, int index) {
		super.insertChild(element, index);
		element.setSize(getWidth() - this.paddingLeft - this.paddingRight,
				this.itemHeight);
	}

	/**
	 * 设置列表里的元素数组
	 */
	@Override
	public void setChildren(Vector elements) {
		super.setChildren(elements);
		if (elements != null) {
			for (BaseWidget element : (Vector<BaseWidget>) elements) {
				element.setSize(getWidth() - this.paddingLeft - this.paddingRight,
						this.itemHeight);
			}
			// selectedIndex counts from 1, so it may equal size; it is reset only when it is
			// beyond the last row.
			if (this.selectedIndex > elements.size())
				this.selectedIndex = 0;
			if (this.selectedIndex2 >= elements.size())
				this.selectedIndex2 = -1;
		}
		clampScroll(true);
	}

	/**
	 * 设置列表项选中时的背景图
	 */
	public final void setItemBackgrounds(Drawable[] itemBackgrounds) {
		this.itemBackgrounds = itemBackgrounds;
	}

	/**
	 * 滚动条垂直方向滚动
	 */
	private boolean scrollBy(int dy) {
		boolean ret = false;
		int contentHeight = measureContent(false);
		// A negative value is the lowest allowed offset. With height 300, content 500 and no
		// padding it is -200, so an offset of -150 moved by dy -80 ends at -200, not -230.
		int maxChildHeight = this.height - contentHeight - this.paddingTop
				- this.paddingBottom;
		if (maxChildHeight < 0) {
			int tmp = this.scrollOffset;
			this.scrollOffset += dy;
			if (this.scrollOffset > 0) {
				this.scrollOffset = 0;
			} else if (this.scrollOffset < maxChildHeight) {
				this.scrollOffset = maxChildHeight;
			}
			// Returns true only when the offset really moved, which isPressAllowed uses to enter
			// touch mode.
			if (tmp != this.scrollOffset)
				ret = true;
		}
		if (ret) {
			// Any real scroll shows the scrollbar at full alpha and cancels a running fade.
			stopAnimations();
			notifyParent();
		}
		return ret;
	}

	/**
	 * 处理触屏动作事件
	 */
	@Override
	public boolean handleTouchAction(byte action, int x, int y) {
		boolean ret = super.handleTouchAction(action, x, y);
		switch (action) {
		// Action codes follow MotionEvent: 0 down, 1 up, 2 move, 3 cancel. A down also drops the
		// running scroll animation, so a tap halts a fling.
		case 0:
			this.downY = y;
			this.touchDownY = y;
			
			this.downX = x;
			this.touchDownTime = System.currentTimeMillis();
			setSelected(hitTestChild(x, y, null));
			this.scrollAnimation = null;
			break;
		case 1:
			this.downY = -1;
			this.touchDownY = -1;
			this.downX = -1;
			this.touchDownTime = -1;
			this.inTouchMode = false;
			// After a long press the row stays highlighted when the finger lifts.
			if (!this.longPressed)
				setSelected(-1);
			break;
		case 3:
			this.downY = -1;
			this.touchDownY = -1;
			this.downX = -1;
			this.inTouchMode = false;
			setSelected(-1);
			this.touchDownTime = -1;
			break;
		}
		notifyListener();
		return ret;
	}

	/**
	 * 触屏按下时出现动画效果检测
	 */
	@Override
	public final boolean isPressAllowed(byte action, int x, int y) {
		// Once a long press has fired, move and up events are not used for scrolling.
		if (this.longPressed)
			return true;

		switch (action) {
		case 0:
			this.downY = y;
			this.touchDownY = y;
			this.downX = x;
			this.touchDownTime = System.currentTimeMillis();
			setSelected(hitTestChild(x, y, null));
			break;
		case 2:
			{
				// mark animations down
				stopAnimations();

				// check if we're in touch mode
				if (this.inTouchMode) {
					// In touch mode each move scrolls by the change since the previous event, not
					// since the down point.
					int dy = y - this.touchDownY;

					scrollBy(dy);

					// calculate touch speed
					this.flingVelocity = (float) dy
							/ (float) (System.currentTimeMillis() - this.touchDownTime);
					// update previous event coordinates
					this.touchDownY = y;
					// get current time
					this.touchDownTime = System.currentTimeMillis();
					// we've processed the event: return
					return true;
				} 
				else 
				{
					// check if we should mark the event as initial touch
					if (this.touchDownY < 0)
					{
						// A move with no recorded down becomes the starting point and is consumed.
						this.downY = y;
						this.touchDownY = y;
						this.downX = x;
						this.touchDownTime = System.currentTimeMillis();
						// update other touch indicators
						return true;
					}

					int dy = y - this.touchDownY;

					// get move deltas
					float dx = Math.abs(x - this.downX);
					// Measured from the down point, so slop and direction use the whole gesture so
					// far.
					float dyabs2 = Math.abs(y - this.downY);

					// check if we have a x-movement or y-movement
					boolean xDirection = (dx > touchSlop);

					// Keeps the ratio below finite when the finger has not moved sideways.
					if (dx == 0)
						dx = 0.000001f;

					// The move counts as vertical only above touchSlop with |dy|/|dx| over 0.7: dy
					// 10 over dx 20 gives 0.5, so the event goes to the children.
					float div = dyabs2 / dx;

					// vertical movement must dominate the horizontal one
					boolean yDirection = (dyabs2 > touchSlop && div > 0.7);

					if (yDirection) 
					{
						// scroll
						if (scrollBy(dy)) 
						{
							// it worked, we're in touch mode
							this.flingVelocity = dy
									/ (float) (System.currentTimeMillis() - this.touchDownTime);
							// Touch mode starts only if the list actually moved, so a list that
							// fits the view never captures the gesture.
							this.inTouchMode = true;
						}

						// update previous event coordinates
						this.touchDownY = y;
						// get current time
						this.touchDownTime = System.currentTimeMillis();

						// make sure children don't see this event
						return true;
					} 
					else if (xDirection) 
					{
						// cancel all touch
						fadeScrollbar(false);
						setSelected(-1);
						// allow children to process the event
						return false;
					}

					fadeScrollbar(false);
					// allow children to process the event
					return false;
				}
			}
		// Release: a fling starts when content is taller than the view and the speed is over 0.1
		// px/ms, otherwise the bar fades. Control then falls into default and returns true.
		case 1:
			if (measureContent(false) > this.height) 
			{
				if (Math.abs(this.flingVelocity) > .1)
				{
					animateScroll(this.flingVelocity, 0, true);
					this.flingVelocity = 0;
				} 
				else 
				{
					fadeScrollbar(true);
				}
			}
		default:
			return true;
		}
		return true;
	}

	/**
	 * 设置列表项为选中状态
	 */
	public final void setSelected(int position) {
		// The previously pressed child goes back to mode 0 before the new one is put in mode 2; -1
		// only clears.
		if (this.selectedIndex2 != -1 && getChild(this.selectedIndex2) != null)
		{
			getChild(this.selectedIndex2).setMode((byte)0);
		}
		if (position != -1 && getChild(position) != null) 
		{
			getChild(position).setMode((byte)2);
		}
		this.selectedIndex2 = position;
	}

	/**
	 * 获取是否有动画发生
	 */
	@Override
	protected boolean shouldNotifyOnDraw() {
		boolean notify = false;
		
		// Uses the cached height, so it depends on an earlier full measure.
		int contentHeight = measureContent(true);
		if (this.scrollAnimation != null) {
			Transformation tra = new Transformation();
			float[] m = new float[9];

			// getTransformation returns true while the animation is still running, and that keeps
			// redraws coming.
			notify = this.scrollAnimation.getTransformation(
					System.currentTimeMillis(), tra);
			tra.getMatrix().getValues(m);
			// collect new scroll offset
			int delta = (int) m[5] - this.scrollOffset;
			this.scrollOffset = (int) m[5];

			// check if our scroll isn't out of bounds. if it is, snap it back.
			if (this.scrollOffset > 0) {
				// out of top, snap back
				this.scrollOffset = 0;
				notify = false;
			}
			// The bottom snap applies only while the offset is falling (delta < 0) and the content
			// is taller than the view.
			if ((height < contentHeight)
					&& (this.scrollOffset < height - contentHeight
							- this.paddingBottom) && (delta < 0)) {
				// out of bottom, snap back
				this.scrollOffset = height - contentHeight
						- this.paddingTop - this.paddingBottom;
				notify = false;
			}
			
			// A finished or snapped scroll starts the scrollbar fade.
			if (!notify) {
				fadeScrollbar(true);
			}
		}
		if (!notify) {
			this.scrollAnimation = null;
		}

		boolean fading = false;
		if (fadeAnimation != null) {
			Transformation tra = new Transformation();
			fading = fadeAnimation.getTransformation(
					System.currentTimeMillis(), tra);

			// Alpha runs from 1 to 0 over the fade; at its end fadeEnabled hides the bar.
			scrollbarAlpha = (int) (tra.getAlpha() * 255);
			if (!fading){
				fadeAnimation = null;
				fadeEnabled = true;
			}
		}
		
		return fading || notify;
	}

	/**
	 * 停止所有动画
	 */
	private void stopAnimations() {
		// Shows the bar opaque and cancels any fade; it asks for a redraw only if the bar was
		// hidden.
		boolean firstAlphaStarted = fadeEnabled;
		fadeEnabled = false;
		scrollbarAlpha = 255;
		fadeAnimation = null;
		if (firstAlphaStarted)
			notifyParent();
	}

	/**
	 * 消逝动画
	 * 
	 * @param state 消逝的动画状态
	 */
	private void fadeScrollbar(boolean state) {
		// Acts only while the bar is visible, not locked and not already fading. true starts a 300
		// ms fade from 1 to 0, false hides the bar at once.
		if (!fadeEnabled && scrollbarLocked != 1 && fadeAnimation == null) {
			if (state ) {
				fadeAnimation = new AnimationSet(true);
				AlphaAnimation animAlpha = new AlphaAnimation(1f,
						0f);
				animAlpha.setDuration(300);
				fadeAnimation.addAnimation(animAlpha);
				fadeAnimation.start();
			} else {
				fadeAnimation = null;
				fadeEnabled = true;
				notifyParent();
			}
		}
	}

	/**
	 * 重置滚动状态
	 */
	public final void resetScroll() {
		scrollOffset = 0;
		notifyParent();
	}

	/**
	 * 滚动列表项
	 * 
	 * @param position 要滚动到的位置
	 * @param animate 执行动画效果
	 */
	protected final void scrollToItem(int position, boolean animate) {
		if (children != null && position >= 0 && position < children.size()) {
			// Row tops are in view coordinates, counting earlier rows and their dividers from the
			// scrolled origin.
			int top = scrollOffset + paddingTop;
			for (int i = 0; i < position; i++) {
				top += ((BaseWidget) children.get(i)).getHeight()
						+ dividerHeight;
			}
			int itemHeight = ((BaseWidget) children.get(position)).getHeight()
					+ dividerHeight;
			int dy = 0;
			// The smallest move brings the row into view: with height 300, top 280 and row plus
			// divider 47, dy = 300 - 280 - 47 = -27.
			if (height > 0)
				if (top < 0) {
					dy = -top;
				} else if (top + itemHeight > height) {
					dy = height - top - itemHeight;
				}
			if (dy != 0) {
				if (animate) {
					animateScroll(0, dy, false);
				} else {
					scrollOffset += dy;
				}
				notifyParent();
			}
		}
	}

	/**
	 * 恢复滚动状态
	 */
	protected final void snapBack() {
		clampScroll(true);
	}

	/**
	 * 约束滚动到屏幕区域
	 * 
	 * @param animate 是否以动画状态执行
	 */
	protected void clampScroll(boolean animate) {
		// Two cases: content taller than the view but its end scrolled above the bottom, or
		// content that fits while scrolled. Otherwise the scroll animation is cancelled.
		int contentHeight = measureContent(false);
		int viewHeight = getHeight() - paddingTop - paddingBottom;
		// View 300, content 500, offset -250: -250 + 500 < 300, so dy = 300 - 500 + 250 = 50 and
		// the offset ends at -200.
		if ((contentHeight > viewHeight)
				&& (scrollOffset + contentHeight < viewHeight)) {
			int dy = viewHeight - contentHeight - scrollOffset;
			if (animate) {
				animateScroll(0, dy, false);
			} else {
				scrollOffset += dy;
				notifyParent();
			}
		} else if ((contentHeight <= viewHeight) && (scrollOffset < 0)) {
			int dy = -scrollOffset;
			if (animate) {
				animateScroll(0, dy, false);
			} else {
				scrollOffset += dy;
				notifyParent();
			}
		} else {
			this.scrollAnimation = null;
		}
	}

	/**
	 * 滚动条平滑动画
	 * 
	 * @param dy 滚动高度
	 */
	protected final void smoothScrollBy(int dy) {
		animateScroll(0, dy, false);
	}

	/**
	 * 滚动条滚动动画
	 * 
	 * @param velocity 滚动速度
	 * @param distance 滚动距离
	 * @param inertia 惯性动画
	 */
	protected final void animateScroll(float velocity, int distance,
			boolean inertia) {

		// Targets and durations are in pixels and milliseconds, with velocity in px/ms.
		float h0 = this.scrollOffset;
		float v0 = Math.abs(velocity);
		float temp = velocity * velocity;
		float h1;
		long duration;

		if (inertia) {
			// A fling travels 600·v² in the direction of v for 1200·|v| ms: v = -2 gives 2400 px
			// up over 2400 ms.
			int sign = (int) (velocity > 0 ? 1 : -1);
			h1 = this.scrollOffset + (sign * 600 * temp);
			duration = (long) (1200 * v0);
		} else {
			h1 = this.scrollOffset + distance;
			// A fixed move lasts sqrt(2·|distance|·1200) ms: 50 px gives about 346 ms.
			duration = (long) Math.sqrt(Math.abs((distance << 1) * 1200));
		}

		this.scrollAnimation = new TranslateAnimation(0, 0, h0, h1);
		// v0 is never negative and 2.4/0 is positive infinity, so the interpolator always ends up
		// with tension 1, a quadratic ease-out.
		EdgeDecelerateInterpolator ti = new EdgeDecelerateInterpolator(
				2.4f / v0);
		this.scrollAnimation.setInterpolator(ti);
		// Zero sizes are given because the translation uses absolute pixel values, not values
		// relative to a size.
		this.scrollAnimation.initialize(0, 0, 0, 0);
		this.scrollAnimation.setDuration(duration);
		this.scrollAnimation.start();

		notifyParent();
	}

	/**
	 * 处理键盘事件
	 * 
	 */
	@Override
	public boolean handleKeyEvent(KeyEvent e) {

		boolean ret = super.handleKeyEvent(e);
		// A pressed row is moved into the one-based key focus, so the key cursor carries on from
		// where the touch was.
		if (this.selectedIndex2 >= 0) {
			this.selectedIndex = this.selectedIndex2 + 1;
			setSelected(-1);
		}
		if (this.selectedIndex > 0) {
			scrollToItem(selectedIndex - 1, true);

			// Center down only highlights the focused row. Center up runs selectIndex, unless the
			// parent already handled the key.
			if ((e.getAction() == KeyEvent.ACTION_DOWN)
					&& (e.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {

				setSelected(selectedIndex - 1);
			} else if ((e.getAction() == KeyEvent.ACTION_UP)
					&& (e.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)
					&& !ret) {

				selectIndex(selectedIndex - 1);
				if (this.clearSelectionOnUp)
					selectedIndex = 0;
			}
		}
		return ret;
	}

	/**
	 * 测试事件点在元素中的位置，返回元素索引
	 * 
	 * @param position 存放位置偏移量
	 */
	@Override
	protected final int hitTestChild(int x, int y, int[] position) {
		// Points outside the horizontal padding, or an empty list, hit nothing.
		if (x > (width - paddingRight) || x < paddingLeft || children == null
				|| children.size() == 0)
			return -1;

		int currentY = scrollOffset + paddingTop;
		int childCount = children.size();

		for (int i = 0; i < childCount; i++) {
			BaseWidget child = (BaseWidget) children.get(i);
			int tmp = y - currentY;
			// A row is hit only strictly inside its slot past the divider offset: with divider 1,
			// height 46, no scroll or padding, y from 2 to 46 hits row 0. A disabled row under the
			// point gives -1.
			if (tmp > dividerHeight && tmp < child.getHeight() + dividerHeight
					&& child.enabled) {

				if (position != null) {
					// When requested, position receives the top-left corner of the row's slot in
					// widget coordinates.
					position[0] = paddingLeft;
					position[1] = currentY;
				}
				return i;
			}
			currentY += child.getHeight() + dividerHeight;
		}
		return -1;
	}

	/**
	 * 清除元素并执行notifyParent();
	 */
	@Override
	public void clearChildren() {
		super.clearChildren();
		scrollOffset = 0;
		notifyParent();
	}

	/**
	 * After rows were taken out of children directly: keeps the selection within the rows left
	 * and redraws.
	 */
	protected final void relayout() {
		int count = children.size();
		// Same bounds as setChildren: the one-based selectedIndex may equal count.
		if (this.selectedIndex > count)
			this.selectedIndex = 0;
		if (this.selectedIndex2 >= count)
			this.selectedIndex2 = -1;
		notifyParent();
	}

	/**
	 * 绘制列表背景图
	 * 
	 */
	@Override
	public final void drawBackground(Canvas g) {
		if ((this.background instanceof AlternatingRowDrawable)) {
			AlternatingRowDrawable stripes = (AlternatingRowDrawable) this.background;
			// The stripe pattern is shifted by the scroll modulo two rows so stripes stay aligned
			// with rows. Span 47 and offset -100 give y = -6. A positive remainder is moved a full
			// period up so the stripes start above the top.
			int span = itemHeight+dividerHeight;
			int y = (scrollOffset + paddingTop) % (span*2);
			if (y > 0)
				y -= span *2;
			stripes.setRowSpan(span);
			g.save();
			g.translate(0, y);
			// The height grows by -y so the shifted pattern still reaches the bottom edge.
			stripes.setBounds(0, 0, getWidth(), getHeight() - y);
			stripes.draw(g);
			g.restore();
		}
		else {
			super.drawBackground(g);
		}
	}

	/**
	 * 绘制元素
	 * 
	 */
	@Override
	protected void drawChildren(Canvas g) {

		g.translate(paddingLeft, paddingTop);
		int childCount;
		if ((childCount = children.size()) > 0) {

			// Y of the current row's top relative to the padded origin.
			int currentScroll = scrollOffset;
			int i = 0;

			for (int j = childCount; i < j; i++) {
				BaseWidget child = (BaseWidget) children.get(i);

				// Rows whose top is below the widget height are not drawn, nor are any after them.
				if (currentScroll > height) {
					break;
				}
				// Rows wholly above the top are skipped, but their height still advances the
				// position.
				if (currentScroll + child.getHeight() + dividerHeight <= 0) {
					currentScroll += child.getHeight()
							+ dividerHeight;
				}

				else {
					g.save();
					g.translate(0, currentScroll);

					drawItemBackground(g, i);
					drawItem(g, child, i);
					BaseWidget current;
					// The divider fills the band just under the row, clipped so it cannot spill
					// over the next row.
					if ((divider != null)) {
							current = (BaseWidget) children.get(i);
						g.save();
						g.clipRect(new Rect(paddingLeft, current
								.getHeight(), getWidth() - paddingLeft
								- paddingRight, current.getHeight()
								+ dividerHeight));
						divider.setBounds(paddingLeft, current
								.getHeight(), getWidth() - paddingLeft
								- paddingRight, current.getHeight()
								+ dividerHeight);
						divider.draw(g);
						g.restore();
					}
					
					g.restore();
					currentScroll += child.getHeight()
							+ dividerHeight;
				}
			}

			// Drawn after the rows so it appears on top of them.
			drawScrollbar(g);

		} else if (footer != null) {
			g.save();
			footer.draw2(g);
			g.restore();
		}
	}

	/**
	 * 绘制滚动条
	 * 
	 */
	protected final void drawScrollbar(Canvas g) {
		int contentHeight = measureContent(true);
		if ((this.scrollbarDrawable == null) || (this.fadeEnabled))
			return;
		if (this.height >= contentHeight)
			return;

		// The thumb is proportional: height 300, content 600, offset -150, no padding give y =
		// 150·300/600 = 75 and thumb height 300·300/600 = 150.
		int y = -this.scrollOffset * this.height
				/ (this.paddingTop + contentHeight + this.paddingBottom);
		int height = this.height * this.height / contentHeight;

		// the canvas is already translated by paddingLeft
		this.scrollbarDrawable.setBounds(this.width - this.scrollbarMargin
				- this.paddingLeft, y - this.paddingTop, this.width
				- this.paddingLeft, y + height - this.paddingTop
				- this.paddingBottom);
		this.scrollbarDrawable.setAlpha(this.scrollbarAlpha);
		this.scrollbarDrawable.draw(g);
	}

	/**
	 * 绘制列表项背景
	 * 
	 */
	protected final void drawItemBackground(Canvas g, int index) {
		int n;
		// Picks the background slot: 2 for the pressed row, 1 for the key-focused row, 0
		// otherwise. A non-null array therefore needs at least three entries.
		if (index == this.selectedIndex2) {
			n = 2;
		} else if (index == this.selectedIndex - 1) {
			n = 1;
		} else {
			n = 0;
		}
		if (this.itemBackgrounds != null && this.itemBackgrounds[n] != null){
			g.save();
			int width = this.getWidth() - this.paddingLeft - this.paddingRight;
			int height = ((BaseWidget) this.children.get(index)).getHeight();
			g.clipRect(0, 0, width, height);
			this.itemBackgrounds[n].setBounds(0, 0, width, height);
			this.itemBackgrounds[n].draw(g);
			g.restore();
		}
	}

	/**
	 * 绘制列表项
	 * 
	 */
	protected void drawItem(Canvas g, BaseWidget child, int index) {
		g.save();
		// The clip keeps a child from drawing outside its own row.
		g.clipRect(0, 0, this.getWidth(),
				child.getHeight());
		BaseWidget v = ((BaseWidget) this.children.get(index));
		v.draw2(g);
		g.restore();
	}

	/**
	 * 设置滚动条ｄｒａｗｅｂｌｅ
	 * 
	 */
	public final void setScrollbarDrawable(Drawable d) {
		this.scrollbarDrawable = d;
	}

	/**
	 * 将分割条高度设为0
	 * 
	 */
	public final void clearDividerHeight() {
		this.dividerHeight = 0;
	}

	/**
	 * 设置列表为空时绘制的元素
	 * 
	 */
	public final void setFooter(BaseWidget fw) {
		this.footer = fw;
		// fw must not be null.
		this.footer.setSize(this.width, this.height);
	}

	/**
	 * 设置滚动条宽度
	 * 
	 */
	public final void setScrollbarMargin(int margin) {
		this.scrollbarMargin = margin;
	}

	/**
	 * 关闭消逝动画
	 * 
	 */
	public final void disableFade() {
		// Keeps the scrollbar visible from now on, because fadeScrollbar stops acting once locked.
		scrollbarLocked = 1;
		stopAnimations();
	}
}
