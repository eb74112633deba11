package com.uc.widget;

/**
 * onItemInserted is sent on long press; onItemClicked only for non-header rows.
 */
public interface ItemListener {
	/**
	 * 点击列表项事件
	 */
	void onItemClicked(BaseWidget bw);
	/**
	 * 长按列表项事件
	 * @param pos 被选中列表项所在group的序号
	 */
	void onItemInserted(BaseWidget bw, int pos);
}
