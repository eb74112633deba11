/*
 * Lays out a flat row list, children, built from top-level entries: a group header followed, when
 * expanded, by its child rows, or a single plain item. Four parallel lists indexed by entry
 * (items, groupSizes, animations, transforms) must keep the same length and order, and summing
 * groupSizes locates an entry's rows. Expanding inserts rows at once and starts a vertical scale
 * animation. Collapsing only starts the animation, and shouldNotifyOnDraw removes the rows through
 * scrollBy when it ends. drawChildren walks rows and entries together to scale animated rows and
 * pick dividers.
 */
package com.uc.widget;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 支持分组和动画的AnimatedListView
 */
public class GroupedAnimatedList extends AnimatedListView{
	/** 记录各顶层项占用的行数（group含其展开的item）。 */
	private ArrayList groupSizes;
	/**
	 * Indexed as described on setDividers; dividerHeights runs parallel and gives each divider's
	 * drawn height.
	 */
	private Drawable[] dividerDrawables;
	private int[] dividerHeights;
	private ItemListener listener;

	/** 顶层项：group header与非group项 */
	protected ArrayList items;

	/**
	 * One slot per top-level entry, non-null only while that group's expand or collapse animation
	 * runs; transforms holds its sampled Transformation, created lazily in shouldNotifyOnDraw.
	 */
	private ArrayList animations = null;
	private ArrayList transforms = null;

	public GroupedAnimatedList() {
	}

	/**
	 * 0 -- top divider of group header
	 * 1 -- divider of group items
	 * 2 -- bottom divider of group header && top divider of non-group item
	 */
	public final void setDividers(Drawable[] drawables, int[] heights) {
		this.dividerDrawables = drawables;
		this.dividerHeights = heights;
	}

	/** 设置分隔线图片 */
	@Override
	public final void setDivider(Drawable d) {
		// All three divider slots share the one drawable, each with height 1.
		setDividers(new Drawable[]{d, d, d}, new int[]{1, 1, 1});
	}

	@Override
	public void setChildren(Vector children) {
		super.setChildren(children);

		// Each incoming child becomes its own top-level entry of one row, with empty animation
		// slots.
		items = new ArrayList(children);
		int size = children != null ? children.size() : 0;
		groupSizes = new ArrayList();
		animations = new ArrayList();
		transforms = new ArrayList();
		for (int i = 0; i < size; i++) {
			groupSizes.add(new Integer(1));
			animations.add(null);
			transforms.add(null);
		}
	}

	/**
	 * group header插入到第一个非group项之前，其他项追加到末尾
	 */
	@Override
	public final void addChild(BaseWidget bw) {
		if (bw instanceof GroupItem) {
			int toIndex;
			// index is the position in items of the first plain item, and toIndex is that item's
			// row in children, so the new header lands before all plain items both as a row and as
			// an entry. Example: items [G1, G2, A] with G1 expanded to 3 rows gives index 2 and
			// toIndex 4. When every entry is a group it goes at the end.
			int index = stopAnimations();
			if (index < items.size()) {
				toIndex = -1;
				for (int i = 0; i < children.size(); i++) {
					if (children.get(i) == items.get(index)) {
						toIndex = i;
						break;
					}
				}
			} else {
				toIndex = children.size();
			}
			index = stopAnimations();
			super.insertChild(bw, toIndex);
			items.add(index, bw);
			groupSizes.add(index, new Integer(1));
			animations.add(index, null);
			transforms.add(index, null);
		} else {
			// non-group item.
			super.addChild(bw);
			items.add(bw);
			groupSizes.add(new Integer(1));
			animations.add(null);
			transforms.add(null);
		}
	}

	@Override
	public final void clearChildren() {
		// The parallel lists are emptied together with the rows so their indexes stay aligned.
		items.clear();
		groupSizes.clear();
		animations.clear();
		transforms.clear();

		super.clearChildren();
	}

	/** 不带动画地展开group */
	public final void expandGroup(GroupItem group) {
		// Only top-level headers can expand; a group absent from items is ignored.
		int groupIndex = items.indexOf(group);
		if (groupIndex < 0)
			return;

		// calculate start index of group items
		int start = 0;
		if (groupIndex != 0) {
			for (int i = 0; i < groupIndex; i++) {
				start += ((Integer)groupSizes.get(i)).intValue();
			}
		}

		Vector groupItems = group.getChildren();
		int size = groupItems != null ? groupItems.size() : 0;

		// insert group items
		if (((Integer)groupSizes.get(groupIndex)).intValue() != size + 1) {
			for (int i = size - 1; i >= 0; i--) {
				insertChild((BaseWidget)groupItems.elementAt(i), start + 1);
			}
		}
		groupSizes.set(groupIndex, new Integer(size + 1));

		group.expanded = true;
	}

	/**
	 * 展开group并播放展开动画
	 * @param group
	 */
	public void animateExpand(GroupItem group) {
		int groupIndex = items.indexOf(group);
		if (groupIndex < 0)
			return;

		// calculate start index of group items
		int start = 0;
		if (groupIndex != 0) {
			for (int i = 0; i < groupIndex; i++) {
				start += ((Integer)groupSizes.get(i)).intValue();
			}
		}


		Vector groupItems = group.getChildren();
		group.getHeight();
		// 计算之前已经有多少个item的高度
		int previousHeight = 0;
		for (int i = 0; i < start; i++) {
			previousHeight = previousHeight + ((BaseWidget)children.elementAt(i)).getHeight();
		}

		int size = groupItems != null ? groupItems.size() : 0;

		// insert group items
		if (((Integer)groupSizes.get(groupIndex)).intValue() != size + 1) {
			for (int i = size - 1; i >= 0; i--) {
				insertChild((BaseWidget)groupItems.elementAt(i), start + 1);
				((BaseWidget)groupItems.elementAt(i)).getHeight();
			}
		}
		groupSizes.set(groupIndex, new Integer(size + 1));
		
        
        

        // Create a new animation
        AnimationSet animation = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
        scale.setDuration(20);
        animation.addAnimation(scale);
        
        
        // Start the animation
        animations.set(groupIndex, animation);
        animation.start();

        // previousHeight + scrollOffset is the header's on-screen y, since drawChildren starts
        // offsetY at scrollOffset. A header below the top is shifted up to the top, unless the
        // content from it downward is shorter than the view; then the content bottom is aligned
        // with the view bottom. Example: previousHeight 300, scrollOffset -100, content 1000, view
        // 400: 700 >= 400, so shift is -200.
        int shift = 0;
        if (previousHeight + scrollOffset > 0) {
        	int height2 = getContentHeight();
        	if (height2 - previousHeight >= getHeight())
        		shift = -(previousHeight + scrollOffset);
        	else
        		shift = -(height2 - getHeight() + scrollOffset);
        }
        
        // adjust scroll offset
        if (shift != 0) {
        	smoothScrollBy(shift);
        	notifyParent();
		}
        
        group.expanded = true;
	}

	public void animateCollapse(GroupItem group) {
		int groupIndex = items.indexOf(group);
		if (groupIndex < 0)
			return;
		
		// Create a new animation
        AnimationSet animation = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
        scale.setDuration(20);
        animation.addAnimation(scale);

        // Start the animation
        animations.set(groupIndex, animation);
        animation.start();
        
        notifyParent();
        
        // Cleared now so that the animation's end is treated as a collapse and scrollBy removes
        // the rows.
        group.expanded = false;
	}

	/**
	 * Removes a collapsed group's child rows. Each remove at start + 1 pulls the next row into
	 * that slot, so groupSizes - 1 removals clear them all and leave the header as a single row.
	 * After relayout, if the content bottom sits above the view bottom, it asks animateScroll for
	 * -scrollOffset (back to offset 0) when the content is shorter than the view, or else for just
	 * enough to align the bottoms.
	 */
	private void scrollBy(int groupIndex) {
		int start = 0;
		if (groupIndex != 0) {
			for (int i = 0; i < groupIndex; i++) {
				start += ((Integer)groupSizes.get(i)).intValue();
			}
		}

		for (int i = ((Integer)groupSizes.get(groupIndex)).intValue() - 1; i > 0 ; i--) {
			children.remove(start + 1);
		}
		groupSizes.set(groupIndex, new Integer(1));
		relayout();

		int height = getContentHeight();
		// 如果不足一个屏幕，则直接滑到顶
		if (scrollOffset + height < this.height)
			if (height < this.height)
				animateScroll(0, -scrollOffset, false);
			else // 否则使内容底部与视图底部对齐
				animateScroll(0, this.height - height - scrollOffset, false);
	}

	@Override
	protected final boolean shouldNotifyOnDraw() {
        // Samples each running animation at the current time. getTransformation returns false once
        // it has ended; the slot is then cleared, and a group now marked collapsed has its rows
        // removed, while an ended expand keeps its rows. Any animation still running makes the
        // result true so drawing continues.
        boolean retVal = false;
        int size = animations != null ? animations.size() : 0;
        boolean done = true;


        for (int i = 0; i < size; i++) {
        	if (animations.get(i) != null) {
        		 if (transforms.get(i) == null)
	                 transforms.set(i, new Transformation());

	             if (((AnimationSet)animations.get(i)).getTransformation(
	            		 System.currentTimeMillis(), (Transformation)transforms.get(i))) {
	            	 done = false;
	             } else {
	            	 // Animations are only ever stored at group entries, so this cast holds.
	            	 if (!((GroupItem)items.get(i)).expanded) {
	            		 // 如果因为展开而结束，则不处理
		            	 scrollBy(i);
	            	 }
	            	 animations.set(i, null);
	            	 transforms.set(i, null);
	             }
        	}
        }

        retVal = super.shouldNotifyOnDraw() || !done;

        return retVal;
	}

	/**
	 * 绘制各列表项、分隔线与滚动条
	 */
	@Override
	protected final void drawChildren(Canvas canvas) {
		canvas.translate(this.paddingLeft, 0);

		// Rows are walked top-down from scrollOffset, tracking groupIndex, the current top-level
		// entry, and positionInGrou0p, the row's place within it (0 is a header or plain item).
		// The walk stops once a row would start below the view height.
		int offsetY = scrollOffset;
        if (children.size() > 0) {
        	int size = children.size();
        	int groupIndex = 0;
        	int positionInGrou0p = 0;
        	Drawable background = null;
			int backgroundHeight = 0;
            for (int i = 0; i < size && offsetY <= height; i++) {
                BaseWidget bw = ((BaseWidget)children.get(i));

                int h = bw.getHeight();
                // get animation scale facter
                float s = 1.0f;
                
                // 存在动画
                if (transforms.get(groupIndex) != null) {
                	// 第一个元素不需要动画
	            	if (positionInGrou0p > 0) {
	            		// Rows under the header of an animating group take the animation's Y
	            		// scale: 0.5 on a 60-pixel row gives height 30. The header keeps its full
	            		// height.
	            		float[] ms = new float[9];
	            		((Transformation)transforms.get(groupIndex)).getMatrix().getValues(ms);
	            		s = ms[Matrix.MSCALE_Y];
	            		h = (int)(ms[Matrix.MSCALE_Y] * h);
	                    canvas.getMatrix().postConcat(((Transformation)transforms.get(groupIndex)).getMatrix());
            		}
            	}

                /**
				 * check divider if available
				 */
                if (dividerDrawables != null && i < size) {
                	// non-group items
                	if (positionInGrou0p == 1) {
						// The first child row under a header uses slot 1.
						background = dividerDrawables[1];
						backgroundHeight = dividerHeights[1];
					} else if (positionInGrou0p == 0) {
						// A header or plain item uses slot 0 when it or the row above is a header,
						// and slot 2 otherwise.
						if ((i > 0 && isGroupHeader(i - 1)) || isGroupHeader(i)){
							// 上一个item是 group header，或者这一项是group header都用第一条线
							background = dividerDrawables[0];     // top Divider of group
							backgroundHeight = dividerHeights[0];
						} else {
							background = dividerDrawables[2];   // non-group divider
							backgroundHeight = dividerHeights[2];
						}
					} else if (positionInGrou0p > 1 && positionInGrou0p < ((Integer)groupSizes.get(groupIndex)).intValue()) {
						// Later child rows of a group use slot 2.
						background = dividerDrawables[2];
						backgroundHeight = dividerHeights[2];
					} else {
                        background = dividerDrawables[0];
                        backgroundHeight = dividerHeights[0];
					}

					// overwrite divider if the next item is not in the group
					if (i > 0 && isGroupHeader(i)
							&& !isGroupHeader(i - 1)) {
						// A header directly below a plain item takes slot 2 instead, overriding
						// the choice above.
						background = dividerDrawables[2];   // non-group divider
						backgroundHeight = dividerHeights[2];
					}
				}

                // A row with a divider occupies its height plus dividerHeight.
                int totalH = background != null ? h + dividerHeight : h;
				// Rows ending at or above the top are skipped, but they still advance the entry
				// counters so that later rows map to the right group.
				if (offsetY + totalH <= 0) {
					offsetY += totalH;

					positionInGrou0p++;
					if (positionInGrou0p == ((Integer)groupSizes.get(groupIndex)).intValue()) {
						groupIndex++;
						positionInGrou0p = 0;
					}
					continue;
				} else {
					// The outer save holds the row translation for the dividers; the inner save
					// clips the item to its height.
					canvas.save();
					canvas.translate(0, offsetY);
					canvas.save();
					canvas.clipRect(0, 0, width, h);

					// Slot 0 is the group header's background and slot 1 the background of child
					// rows and plain items. Slot 3 is then overlaid on the touched row and slot 2
					// on the key-selected row; selectedIndex is one-based, hence the - 1.
					int backgroundIndex = 0;
					// state alternative background for non-group item
					if (positionInGrou0p > 0 || !(bw instanceof GroupItem))
						backgroundIndex = 1;
					if (itemBackgrounds != null && itemBackgrounds[backgroundIndex] != null) {
						itemBackgrounds[backgroundIndex].setBounds(0, 0, width, h);
                    	itemBackgrounds[backgroundIndex].draw(canvas);
                    }

					// state foreground for selected item
                    // divider index is for focused item or selected item
                     if (i == selectedIndex2) {		// 参照android，仅用于 touch选中/释放
                         backgroundIndex = 3;
                     } else if (i == (selectedIndex - 1)){
                         backgroundIndex = 2;
                     }
					if (itemBackgrounds != null && itemBackgrounds[backgroundIndex] != null) {
						itemBackgrounds[backgroundIndex].setBounds(0, 0, width, h);
						itemBackgrounds[backgroundIndex].draw(canvas);
					}
					// A row scaled below half height shows only its backgrounds, not its content.
					if (s > 0.5) {
						bw.onDraw(canvas);
					}
					canvas.restore();

					boolean bottomdividerdraw = false;
					// The divider sits in the dividerHeight band above the row, at negative y, so
					// the first row gets none. The last row also gets one along its bottom unless
					// it is a header.
					if (background != null) {
						// 首项不绘制分隔条
						if (i != 0) {
                            background.setBounds(0, -dividerHeight,
									 width , backgroundHeight - dividerHeight);
							background.draw(canvas);
						}

						// 最后一项
						if (i == size - 1 && !isGroupHeader(i)) {
                            background.setBounds(0, h - dividerHeight - backgroundHeight,
									 width , h - dividerHeight);
							background.draw(canvas);
							bottomdividerdraw = true;
						}
			        }

					// group的底部画分隔条，与item偏移。
					if (bottomdividerdraw == false) {
						// A header that has no bottom divider yet gets slot 2 along its bottom
						// edge.
						if (isGroupHeader(i)) {
							Drawable d = dividerDrawables[2];   // non-group divider
							backgroundHeight = dividerHeights[2];
							if (d != null) {
								d.setBounds(0, h - dividerHeight - backgroundHeight, width , h - dividerHeight);
								d.draw(canvas);
							}
						}
					}
					canvas.restore();

					positionInGrou0p++;
					if (positionInGrou0p == ((Integer)groupSizes.get(groupIndex)).intValue()) {
						groupIndex++;
						positionInGrou0p = 0;
					}
					offsetY += totalH;
					background = null;
				}
            }

            drawScrollbar(canvas);
        } else if (footer != null) {
			// The footer is drawn only when there are no rows.
			footer.onDraw(canvas);
		}
	}

	private boolean isGroupHeader(int index) {
		return children.get(index) instanceof GroupItem;
	}

	// set selectItemIndex
	@Override
	public final boolean selectIndex(int index) {
		// A header row toggles between an animated expand and collapse. Any other row clears the
		// selection state and, when a listener is set, is reported as clicked; without a listener
		// it returns false.
		if (children != null && children.size() > 0) {
			if (children.get(index) instanceof GroupItem) {	// expand/collapse
				GroupItem group = (GroupItem)children.get(index);
				if (group.expanded) {
					animateCollapse(group);
				} else {
					animateExpand(group);
				}
				return true;
			}
			setSelected(-1);	// clear state
			if (listener != null) {
				locateGroupPosition(index);
				listener.onItemClicked((BaseWidget)children.get(index));
				return true;
			}
		}

		return false;
	}


	@Override
	public final boolean onItemLongSelect(int index) {
		if (listener != null) {
			int[] ret = locateGroupPosition(index);
			listener.onItemInserted((BaseWidget)children.get(index), ret[0]);
			return true;
		}

		return false;
	}

	/**
	 * Maps a row index to {entry index, row within that entry} by subtracting entry sizes until
	 * the row falls inside one. Example: groupSizes [1,3,1] and pos 3 give count 4, then 3 after
	 * entry 0, then 3 - 3 = 0, so the result is {1, 2}. A row past the end leaves {0, 0}.
	 */
	private int[] locateGroupPosition(int pos) {
		int[] ret = new int[2];
		int countOfItem = pos + 1;
		for (int i = 0; i < groupSizes.size(); i++) {
			if (countOfItem - ((Integer)groupSizes.get(i)).intValue() <= 0) {
				ret[0] = i;
				ret[1] = countOfItem - 1;
				break;
			}
			countOfItem -= ((Integer)groupSizes.get(i)).intValue();
		}

		return ret;
	}
	
	// 第一个非group项在items中的位置
	private int stopAnimations() {
		int index;
		for (index = 0; index < items.size(); ++index) {
			if (!(items.get(index) instanceof GroupItem)){
				return index;}
		}
		
		index = items.size();
		return index;
	}

	public final void setListener(ItemListener listener) {
		this.listener = listener;
	}
}
