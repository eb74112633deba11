/*
 * Shows a ToggleDrawable switch whose content slides vertically between fully shown (offset 0) and
 * fully hidden (minus the view height). Touches are shifted by that offset and matched against the
 * drawable's inner padding, outer padding and thumb areas, and each area fires a different
 * WebSchListener callback when released. scrollBy, hideContent and showContent clamp the offset
 * and pass the old and new positions to animateContent, which sends HideShowListener callbacks
 * either at once or through SchAnimationListener. draw applies the stored animation's matrix and
 * the offset by hand, and keeps invalidating until the animation ends.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import unnamed.StatCollector;
import unnamed.ToggleDrawable;

public class ViewWebSch extends ImageView {
  private ToggleDrawable drawable;
  private boolean enableBackground;
  private WebSchListener webSchListener;
  
  private HideShowListener hideShowListener = null;
  
  /**
   * Vertical offset in pixels. scrollBy, hideContent and showContent keep it within [-viewHeight,
   * 0]; setContentPosition writes it without checks.
   */
  private int contentPosition = 0;

  private String websiteAddress = "";
  private boolean loading = false;
  private boolean touchInside = false;
  /**
   * Held here and applied in draw rather than handed to View's own animation handling.
   */
  Animation animation = null;
  private Transformation transformation = null;
  /**
   * The preferred flag last given to setFlags; it is passed to onSchChanged when the thumb is
   * released.
   */
  private boolean pendingFlag = false;
  public void setHideShowListener(HideShowListener hideShowListener) {
	  this.hideShowListener = hideShowListener;
  }
  public ViewWebSch(Context context) {
	super(context);
	  initView();
	}

	public ViewWebSch (Context context, AttributeSet attrs) {
	  super(context, attrs);
	  initView();
	}
  
	/**
	 * 初始化界面
	 */
	private void initView() {

		// 切换按钮，设置初始状态
		drawable = new ToggleDrawable();
		drawable.setState(0);

		// 设置切换按钮
		setImageDrawable(drawable);
		setScaleType(ScaleType.FIT_XY);

		// 不设置背景
		enableBackground = false;
		setBackgroundDrawable(null);
	}

	/**
	 * 主键的开始和松开都进行处理
	 */
	private void handleTouch(final MotionEvent event) {
		// 主键内
		if(isPointInView(event.getX(), event.getY(), this)) {
			// The areas are tested in order: inner padding, then outer padding, then thumb, so a
			// point inside several areas takes the first match. Only the outer padding locks the
			// drawable, and only a checked thumb highlights it.
			if(isPointInRect(event.getX(), event.getY(), this.drawable.getInnerPadding())) {
				this.drawable.setLocked(false);
				this.drawable.invalidateSelf();
				this.drawable.setHighlighted(false);
			} else if(isPointInRect(event.getX(), event.getY(), this.drawable.getOuterPadding())) {
				this.drawable.setLocked(true);
				this.drawable.invalidateSelf();
				this.drawable.setHighlighted(false);
			} else if(isPointInRect(event.getX(), event.getY(), this.drawable.getThumbBounds())) {
				this.drawable.setLocked(false);
				this.drawable.invalidateSelf();
				if(this.drawable.isChecked()) {
					this.drawable.setHighlighted(true);
				} else {
					this.drawable.setHighlighted(false);
				}
			} else {
				// Missing all three areas also clears touchInside, so later MOVE events are
				// ignored until a new DOWN lands inside.
				resetTouch();
			}
		} else {
			resetTouch();
		}
	}

	/**
	 * 主键恢复点击前状态
	 */
	private void resetTouch() {
		touchInside = false;
		this.drawable.setLocked(false);
		this.drawable.invalidateSelf();
		this.drawable.setHighlighted(false);
	}

	/**
	 * 判断坐标是否在区域内
	 */
	private static boolean isPointInRect(final float x, final float y, final Rect region) {
		// All four edges are inclusive.
		return (region.left <= x && x <= region.right && region.top <= y && y <= region.bottom);
	}

	/**
	 * 判断坐标是否在view内
	 */
	private static boolean isPointInView(final float x, final float y, final View view) {
		// Width is inclusive but height is exclusive, and a null view never contains a point.
		return (view != null) && (0F <= x && x <= view.getWidth()) && (0F <= y && y < view.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawing is skipped when the canvas clip does not overlap the rectangle from getLeft to
		// getBottom.
		if(canvas.getClipBounds().intersect(getLeft(), getTop(), getRight(), getBottom())) {
			super.onDraw(canvas);
		}
	}

	@Override
	public void startAnimation(Animation animation) {
		// super is not called, so the animation runs only through draw below.
		this.animation = animation;
		if (animation != null) {
			invalidate();
			animation.reset();
			animation.start();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		boolean flag = false;
		final Animation animation = this.animation;
		if(animation != null) {
			if(!animation.isInitialized()) {
				// The view's own size serves as both the object size and the parent size.
				animation.initialize(getWidth(), getHeight(), getWidth(), getHeight());
			}

			if(this.transformation == null) {
				this.transformation = new Transformation();
			}

			// The result is true while frames remain; it causes another invalidate, and once it is
			// false the animation is dropped.
			flag = animation.getTransformation(System.currentTimeMillis(), this.transformation);
			canvas.concat(this.transformation.getMatrix());
		}

		// An offset of -40 draws the content 40 pixels higher, clipping its top part.
		canvas.translate(0F, contentPosition);
		super.draw(canvas);

		if(flag) {
			invalidate();
		} else {
			this.animation = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;

		// Only DOWN events are filtered by position. With offset -30 and height 50 the bottom is
		// 20, so a DOWN at y=35 is ignored.
		if(event.getY() <= getContentBottom() || event.getAction() != MotionEvent.ACTION_DOWN) {
			// Y is mapped into content coordinates; with offset -30 a touch at y=10 becomes 40.
			// The copy is recycled once handling ends.
			MotionEvent newEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), event.getX(), event.getY()
					- contentPosition, event.getPressure(), event.getSize(), event.getMetaState(), event.getXPrecision(), event.getYPrecision(),
					event.getDeviceId(), event.getEdgeFlags());

			// While the drawable animates, touches are not handled and false is returned.
			if(this.drawable != null && !this.drawable.isAnimating()) {
				handled = false;
				MotionEvent motionEvent = newEvent;
				int j = motionEvent.getAction();
				if(j == MotionEvent.ACTION_DOWN && isPointInView(motionEvent.getX(), motionEvent.getY(), this)) {
					// 点击键
					this.touchInside = true;
					handled = true;
					handleTouch(newEvent);
				} else {
					if(j == MotionEvent.ACTION_DOWN || j == MotionEvent.ACTION_MOVE) {
						// 滑动键
						if(j == MotionEvent.ACTION_MOVE && this.touchInside) {
							handleTouch(newEvent);
							handled = true;
						}
					} else {
						if(j == MotionEvent.ACTION_UP) {
							// 松开键
							if(isPointInRect(motionEvent.getX(), motionEvent.getY(), this.drawable.getInnerPadding())) {
								// The address is opened only when not loading. Releasing on any of
								// the three areas requires setWebSchViewListener to have been
								// called.
								if(!this.loading) {
									this.webSchListener.onUrlSelected(this.websiteAddress);
								}
							} else if(isPointInRect(motionEvent.getX(), motionEvent.getY(), this.drawable.getOuterPadding())) {
								this.webSchListener.onQueryChanged(this.websiteAddress);
							} else if(isPointInRect(motionEvent.getX(), motionEvent.getY(), this.drawable.getThumbBounds())
									&& this.drawable.isChecked()) {
								// A thumb release counts only while the drawable is checked.
								StatCollector.recordOnce("ms26");
								StatCollector.recordOnce("ms27");
								// 开关被点击
								this.webSchListener.onSchChanged(this, this.pendingFlag);
							}
							handled = true;
						}
						// UP, CANCEL and any other action reset the drawable state, but only UP
						// reports the event as handled.
						resetTouch();
					}
				}
			}

			newEvent.recycle();
		}
		return handled;
	}

  public void setWebSchViewListener(WebSchListener webSchViewListener) {
	  this.webSchListener = webSchViewListener;
  }

  public void setWebsiteAddress(String websiteAddress) {
	  // Null becomes "", so listeners always receive a non-null address.
	  this.websiteAddress = (websiteAddress != null) ? websiteAddress : "";
	}

  public final int getViewHeight() {
	  // Before layout the height is 0, so the layout-params height is used instead; that can be a
	  // negative MATCH_PARENT or WRAP_CONTENT constant.
	  int h = getHeight();
	  if (h <= 0) {
	    ViewGroup.LayoutParams lp = getLayoutParams();
	    if (lp != null) {
	      h = lp.height;
    	}
	  }
	  return h;
	}

  public final int getContentPosition() {
	  return contentPosition;
	}

	public final int getContentBottom() {
	  return contentPosition + getViewHeight();
	}

	public final void scrollBy(int y, long duration) {
	  int oldPosition = this.contentPosition;
	  int newPosition = this.contentPosition + y;
	  // Example with height 50 and offset -10: y=-60 is clamped to -40, ending at -50. y=20 is
	  // clamped to 10, ending at 0.
	  if (newPosition < -getViewHeight()) {
	    y = -getViewHeight() - this.contentPosition;
	  } else if (newPosition > 0) {
	    y = -this.contentPosition;
	  }
	  this.contentPosition += y;
	  if (y != 0) {
	    Animation anim = null;
	    // A negative duration moves the content without animation. Otherwise the translation runs
	    // from -y to 0, so the first frame sits at the old place even though the offset has
	    // already changed.
	    if (duration >= 0) {
	      anim = new TranslateAnimation(0, 0, -y, 0);
	      anim.setDuration(duration);
	      anim.setInterpolator(new DecelerateInterpolator(0.60f));
    	}
	    animateContent(oldPosition, this.contentPosition, anim);
	  }
	}

	/**
	 * Leaving the fully hidden position calls onStart, and reaching it calls onPause. With an
	 * animation, both positions go to SchAnimationListener; without one, notifyVisibilityChange
	 * runs at once.
	 */
	private void animateContent(int oldPostion, int newPosition, Animation animation) {
	  if (animation != null) {
	    animation.getDuration();
	  }
	  // Any running animation is replaced; it is not finished first.
	  if (this.animation != null) {
	    this.animation = null;
	  }
	  this.animation = animation;
	  if (oldPostion > -getViewHeight() || newPosition <= -getViewHeight()) {
	    if (oldPostion <= -getViewHeight() && newPosition > -getViewHeight()) {
	      if (hideShowListener != null) {
			hideShowListener.onStart();
    	}
	    } else if (newPosition <= -getViewHeight() && oldPostion > -getViewHeight()) {
	      if (hideShowListener != null) {
	        hideShowListener.onPause();
	      }
	    }
	  } else if (hideShowListener != null) {
		  hideShowListener.onStart();
	  }
	  // Without an animation, leaving the hidden position calls onStop and reaching it calls
	  // onResume right away.
	  if (this.animation != null) {
	    this.animation.setAnimationListener(new SchAnimationListener(this, oldPostion, newPosition));
	    this.animation.start();
	  } else {
	    notifyVisibilityChange(oldPostion, newPosition);
	  }
	  invalidate();
	}

	public final void setFlags(boolean preferredFlag, boolean loading) {
	  pendingFlag = preferredFlag;
	  // Only the drawable receives loading here. The field that blocks inner-area releases changes
	  // only through setLoading.
	  drawable.setCheckedState(pendingFlag, loading);
	}

	public final void hideContent(Animation animation) {
	  // Moving by minus the content bottom lands exactly at -height. For example, offset -10 with
	  // height 50 gives delta -40 and an offset of -50.
	  int delta = -getContentBottom();
	  int oldPostion = contentPosition;
	  int newPosition = contentPosition + delta;
	  if (newPosition < -getViewHeight()) {
	    delta = -getViewHeight() - contentPosition;
	  } else if (newPosition > 0) {
	    delta = -contentPosition;
	  }
	  contentPosition += delta;
	  animateContent(oldPostion, contentPosition, animation);
	}



	public final void showContent(Animation animation) {
	  // Moving by minus the offset always lands at 0, the fully shown position.
	  int delta = -contentPosition;
	  int oldPostion = contentPosition;
	  int newPosition = contentPosition + delta;
	  if (newPosition < -getViewHeight()) {
	    delta = -getViewHeight() - contentPosition;
	  } else if (newPosition > 0) {
	    delta = -contentPosition;
	  }
	  contentPosition += delta;
	  animateContent(oldPostion, contentPosition, animation);
	}

	void notifyVisibilityChange(int oldPosition, int newPosition) {
	  if (oldPosition <= -getViewHeight() && newPosition > -getViewHeight()) {
	    if (hideShowListener != null) {
	      hideShowListener.onStop();
	    }
	  } else {
	    if (newPosition <= -getViewHeight() && oldPosition > -getViewHeight()) {
	      if (hideShowListener != null) {
	        hideShowListener.onResume();
	      }
	    }
	  }
	}

	public void setContentPosition(int someCounter, int position) {
	  // The first argument is ignored, and nothing is clamped, animated, invalidated or reported
	  // to listeners.
	  contentPosition = position;
	}

	public final void playIntroAnimation() {
	  drawable.animateTo(200L, 250L);
	}

	public void setWebsiteTitle(String title) {
	  drawable.setOffText(title);
	}

	public final void resetAnimation() {
	  // draw stops applying the transformation from the next frame.
	  animation = null;
	}

	public void setEnableBackground(boolean enableBackground) {
	  // The drawable is updated only when the value actually changes.
	  if (enableBackground != this.enableBackground) {
	    this.enableBackground = enableBackground;
	    if (drawable != null) {
	      drawable.setShowIcon(enableBackground);
    	}
	  }
	}

	public final void setLoading(boolean loading) {
	  this.loading = loading;
	  if (drawable != null) {
	    // The drawable's on state follows loading, and its thumb is rebuilt to match.
	    drawable.setOn(loading);
	    drawable.updateThumbDrawable();
	  }
	}

	public void setSearchPage(boolean searchPage) {
	  if (drawable != null) {
	    drawable.setCustomThumb(searchPage);
	  }
	}
}
