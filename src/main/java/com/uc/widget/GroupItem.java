/*
 * Collapsible header row holding a Vector of child widgets; GroupedAnimatedList inserts these rows
 * beneath it on expansion and reads the expanded flag to choose expand or collapse.
 */
package com.uc.widget;

import java.util.Iterator;
import java.util.Vector;

/**
 * 有子树的节点，即折叠/展开项
 * @see GroupedAnimatedList
 */
public class GroupItem extends BaseWidget{
	public boolean expanded = false;
	private Vector children;

	private GroupItem(Vector children) {
		super();
		this.children = children;
	}

	public GroupItem() {
		this(new Vector());
	}

	public final Vector getChildren() {
		return children;
	}

	public final void setChildren(Vector children) {
		this.children = children;
	}

	/**
	 * 同时设置子元素的大小
	 */
	@Override
	public final void setSize(int width, int height) {
		super.setSize(width, height);
		// Every child is resized to the header's own width and height.
		for (Iterator it = children.iterator(); it.hasNext();) {
			BaseWidget bw = (BaseWidget)it.next();
			bw.setSize(width, height);
		}
	}
}
