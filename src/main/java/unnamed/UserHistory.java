/*
 * Settings record holding three child lists keyed by field number: 1 for visited pages as UrlItem
 * nodes, 2 for typed addresses and 3 for search inputs, both as InputValue. The save methods
 * insert at index 0 so the newest comes first, while the add methods append in the given order for
 * bulk import. Getters wrap each child node in a new object on every call. Removal and clear
 * methods do nothing while node is null; appends and counts do not check it.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

public final class UserHistory extends BaseSettings {
	
	public UserHistory(){
		this("UserHistory");
	}
	
	private UserHistory(String name) {
		super(name, 45);
	}
	
    //浏览历史1
    public final void addBrowsingHistory(UrlItem history){
    	addChild(1, "browsingHistory", history);
    }
    
    public final void saveBrowsingHistory(UrlItem history){
    	if(node != null){
    		insertChild(1, "browsingHistory", history, 0);
    	}
    }
    
    public final ArrayList getBrowsingHistory(){
    	int count = getChildCount(1);
    	ArrayList list = new ArrayList();
    	for(int i = 0; i < count; i++){
    		UrlItem history = new UrlItem((MessageNode)getChild(1, i));
    		// Visited entries are marked type 2; HistoryManager marks typed addresses as type 3.
    		history.setType(2);
    		list.add(history);
    	}
    	return list;
    }
    
    public final void clearBrowsingHistory(){
    	if(node != null){
    		// Removes only the child at index 149; HistoryManager calls this once the count passes
    		// 150.
    		removeChild(1, 149);
    	}
    }
    
    public final void removeHistoryEntry(String url) {
		if (!TextUtils.isEmpty(url)) {
			ArrayList histories = getBrowsingHistory();
			// Looping over a fresh snapshot lets removal change the node without disturbing the
			// loop, and every entry with this address is removed, not only the first.
			for (Object historyItem : histories) {
				UrlItem item = (UrlItem) historyItem;
				if (url.equals(item.getUrlAddress())) {
					if (node != null) {
						removeChild(1, item);
					}
				}
			}
		}
	}
    
    public final void removeAllBrowsingHistory(){
    	if(node != null){
    		clearChildren(1);
    	}
    }
    
    public final int getBrowsingHistoryCount(){
        return getChildCount(1);
    }
    
    
    //输入网址和关键词2
    public final void addInputUrl(InputValue value){
    	addChild(2, "InputURL", value);
    }
    
    public final void saveInputUrl(InputValue value){
    	if(node != null){
    		insertChild(2, "InputURL", value, 0);
    	}
    }
    
    public final ArrayList getInputUrls(){
    	ArrayList list = new ArrayList();
    	int count = getChildCount(2);
    	for(int i = 0; i < count; i++){
    		list.add(new InputValue((MessageNode)getChild(2, i)));
    	}
    	return list;
    }
    
    public final void removeInputUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			ArrayList urls = getInputUrls();
			for (Object urlItem : urls) {
				InputValue item = (InputValue) urlItem;
				if (url.equals(item.getValue())) {
					if (node != null) {
						removeChild(2, item);
					}
				}
			}
		}
	}
    
    public final void removeInputUrlAt(int index) {
		if (node != null) {
			// HistoryManager passes count - 1, the last and oldest entry.
			removeChild(2, index);
		}
	}
    
    public final int getInputUrlCount() {
		return getChildCount(2);
	}
    
    public final void clearInputUrls(){
    	if(node != null){
    		clearChildren(2);
    	}
    }
    
    //搜索关键词3
    public final void addSearchInput(InputValue value) {
		addChild(3, "InputURL", value);
	}
    
    public final int getSearchInputCount() {
		return getChildCount(3);
	}
    
    public final ArrayList getSearchInputs(){
    	ArrayList list = new ArrayList();
    	int count = getChildCount(3);
    	for(int i = 0; i < count; i++){
    		list.add(new InputValue((MessageNode)getChild(3, i)));
    	}
    	return list;
    }
    
  //输入内容列表是否包含一个输入内容
    public final boolean containsSearchInput(InputValue value){
    	// A null or empty value is never found; matching is exact and case-sensitive.
    	if (!TextUtils.isEmpty(value.getValue())) {
    		ArrayList inputs = getSearchInputs();
    		for (Object inputItem : inputs) {
    			InputValue item = (InputValue) inputItem;
    			if (value.getValue().equals(item.getValue())) {
    				return true;
    			}
    		}
    	}
    	return false;
    }
    
    public final void clearSearchInputs() {
		if (node != null) {
			clearChildren(3);
		}
	}
}
