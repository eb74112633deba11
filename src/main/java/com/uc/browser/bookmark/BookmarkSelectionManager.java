/*
 * Grouped list that remembers by tag which groups are expanded: animateExpand records a tag and
 * animateCollapse forgets it. setChildren re-expands each top-level group whose tag is recorded,
 * so expansion survives a full reload of the children. stopAnimations collapses each recorded
 * group with animation, which also removes its tag.
 */
package com.uc.browser.bookmark;

import com.uc.widget.BaseWidget;
import com.uc.widget.GroupItem;
import com.uc.widget.GroupedAnimatedList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public final class BookmarkSelectionManager extends GroupedAnimatedList {

	// tags of expanded groups, expanded again when the children are set again
	private Vector selectedIds;
	
	/* (non-Javadoc)
	 * @see com.uc.widget.GroupedAnimatedList#animateExpand(com.uc.widget.GroupItem)
	 */
	@Override
	public final void animateExpand(GroupItem group) {
		if (selectedIds == null) selectedIds = new Vector();
		// The check keeps each tag recorded at most once.
		if (!selectedIds.contains(group.getTag()))
			selectedIds.add(Integer.valueOf(group.getTag()));
		
		super.animateExpand(group);
	}

	/* (non-Javadoc)
	 * @see com.uc.widget.GroupedAnimatedList#animateCollapse(com.uc.widget.GroupItem)
	 */
	@Override
	public final void animateCollapse(GroupItem group) {
		if (selectedIds != null)
			selectedIds.removeElement(Integer.valueOf(group.getTag()));
		super.animateCollapse(group);
	}

	/* (non-Javadoc)
	 * @see com.uc.widget.GroupedAnimatedList#setChildren(java.util.Vector)
	 */
	@Override
	public final void setChildren(Vector children) {
		super.setChildren(children);
		
		// traverse top-level and check previously selected items
		if (children != null) {
			ArrayList allChild = new ArrayList(children);
			// Only the top-level groups in the given vector are checked, and the loop walks a copy
			// of that vector.
			for (Iterator it = allChild.iterator(); it.hasNext(); ) {
				final BaseWidget item = (BaseWidget) it.next();
				
				if (selectedIds != null && selectedIds.contains(Integer.valueOf(item.getTag()))) {
					if (item instanceof GroupItem)
						expandGroup((GroupItem) item);
				}
			}
		}
		
		relayout();
	}
	
	public final void stopAnimations() {
		for (Iterator it = items.iterator(); it.hasNext(); ) {
			final BaseWidget item = (BaseWidget) it.next();
			
			if (selectedIds != null && selectedIds.contains(Integer.valueOf(item.getTag()))) {
				if (item instanceof GroupItem) {
					// animateCollapse drops the tag, so a later setChildren will not re-expand
					// these groups.
					animateCollapse((GroupItem) item);
				}
			}
		}
	}
	
}
