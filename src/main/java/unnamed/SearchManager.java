/*
 * Keeps one shared search-engine list, loaded from an anonymous DataStore under the key "search"
 * when the class initializes. It builds a query URL from the selected category's selected item.
 * updateEngines rebuilds the list from a SearchUpdate, keeping items that match a keyword entry,
 * carries earlier selections over and saves the result. readState restores selections from a
 * stream. The ok flag is false after the built-in fallback list or after an update that failed.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class SearchManager {
	private static final String searchKey;
	/**
	 * Created in the static block, so the constructor's load runs once, when the class is first
	 * initialized.
	 */
	private static final SearchManager instance;
	private DataStore store;
	private SearchEngine engineList;
	private boolean ok;

	static {
		searchKey = "search";
		instance = new SearchManager();
	}

	private SearchManager() {
		this.store = null;
		this.engineList = null;
		this.ok = true;
		// The empty engine list must exist before store.load, which fills it in place.
		this.engineList = new SearchEngine();
		this.store = DataStore.createAnonymous();
		// When nothing is stored, a single category with a single item is built from ThemeManager
		// resources and selected. ok is cleared so callers can tell this fallback from a loaded
		// list.
		if (!store.load(searchKey, "search", this.engineList)) {
			UrlItem urlItem = new UrlItem();
			urlItem.setUrlTitle(ThemeManager.getInstance().getString(137));
			urlItem.setUrlAddress(ThemeManager.getInstance().getString(139));
			urlItem.setUrlBitmap(ThemeManager.getInstance().getBitmap(10012));
			urlItem.setUrlImage(ThemeManager.getInstance().getImage());
			SearchCategory category = new SearchCategory(ThemeManager.getInstance().getString(138));
			category.addItem(urlItem);
			this.engineList.addCategory(category);
			this.engineList.selectCategory(0);
			this.ok = false;
		} else {
			// A loaded list goes through syncSelection and ok stays true.
			this.engineList.syncSelection();
		}
	}

	public static final SearchManager getInstance() {
		return instance;
	}

	public final Drawable getDrawable() {
		return this.engineList.getIcon();
	}

	/**
	 * The index goes straight to selectCategory with no bounds check here.
	 */
	public final void setCurrentIndex(int index) {
		this.engineList.selectCategory(index);
	}

	public final void resetCurrentIndex() {
		this.engineList.selectCategory(0);
	}

	public final SearchCategory getCurrentEngine() {
		return this.engineList.getCurrentCategory();
	}

	/**
	 * The selected item name is a template: "find?q=%s" with query "cat" becomes "find?q=cat".
	 * Every "%s" is replaced by the UTF-8 URL-encoded query.
	 */
	public final String buildSearchUrl(String query) {
		String url = this.engineList.getSelectedCategory().getSelectedItemName();
		if (url != null) {
			return StringUtil.replace(url, "%s", UrlCodec.encode(query, null, "UTF-8"));
		}
		// Returns null when the selected category has no selected item name.
		return null;
	}

	public static void addKeyword(String keyword) {
		HistoryManager.getInstance().addInputUrl(keyword);
	}

	public final ArrayList getEngines() {
		return this.engineList.getCategories();
	}

	/**
	 * Turns each typed-input history entry into a UrlItem in history order; an empty history gives
	 * an empty list.
	 */
	public static ArrayList loadSuggestions() {
		ArrayList inputUrls = HistoryManager.getInstance().getInputUrls();
		ArrayList result = new ArrayList(inputUrls.size());
		Iterator it = inputUrls.iterator();
		while (it.hasNext()) {
			String value = ((InputValue) it.next()).getValue();
			UrlItem urlItem = new UrlItem();
			urlItem.setUrlAddress(value);
			urlItem.setType(12);
			result.add(urlItem);
		}
		return result;
	}

	public final int getCurrentIndex() {
		return this.engineList.getSelectedCategoryIndex();
	}

	public final boolean isOk() {
		return this.ok;
	}

	private void saveEngines() {
		this.store.save(searchKey, "search", this.engineList);
	}

	public static final void persist() {
		instance.saveEngines();
	}

	public final void updateEngines(SearchUpdate update) {
		// Reset first, so a failure in an earlier update does not stick once a later update
		// succeeds.
		this.ok = true;
		ArrayList engines = update.getEngines();
		ArrayList keywords = update.getKeywords();
		SearchEngine newEngines = new SearchEngine();
		Iterator categoryIt = engines.iterator();
		SearchCategory category;
		while (categoryIt.hasNext()) {
			EngineData categoryData = (EngineData) categoryIt.next();
			try {
				String categoryName = categoryData.getName();
				ArrayList items = categoryData.getItems();
				category = new SearchCategory(categoryName);
				Iterator itemIt = items.iterator();
				while (itemIt.hasNext()) {
					EngineItemData item = (EngineItemData) itemIt.next();
					try {
						String name = item.getName();
						int type = item.getType();
						String value = item.getValue();
						UrlItem urlItem = null;
						// Linear search over all keywords; the first entry whose name and keyword
						// equal the item's name and value wins. An item with no match is dropped.
						Iterator keywordIt = keywords.iterator();
						while (true) {
							if (!keywordIt.hasNext()) {
								break;
							}
							KeywordData keywordData = (KeywordData) keywordIt.next();
							if (name.equals(keywordData.getName()) && value.equals(keywordData.getKeyword())) {
								urlItem = new UrlItem();
								urlItem.setUrlTitle(keywordData.getName());
								urlItem.setUrlAddress(keywordData.getUrl());
								urlItem.setUrlImage(keywordData.getImage());
								urlItem.setPageAttribute(keywordData.getPageAttribute());
								break;
							} else {
								urlItem = null;
							}
						}
						if (urlItem != null) {
							category.addItem(urlItem);
							// A type-1 item becomes the category's selection; if several have type
							// 1, the last one added wins.
							if (type == 1) {
								category.setSelectedIndex(category.getItemCount() - 1);
							}
						}
					} catch (Exception e) {
						// A failing item is skipped, for example a null name throwing on equals.
						// Its category is still added, but ok stays false, which blocks the swap
						// below.
						this.ok = false;
					}
				}
				newEngines.addCategory(category);
			} catch (Exception e2) {
				this.ok = false;
			}
		}
		// Only a fully clean, valid list replaces the current one. Otherwise the old list stays in
		// use and unsaved, and isOk reports false.
		if (this.ok && newEngines.isValid()) {
			SearchEngine oldEngines = this.engineList;
			if (oldEngines != null) {
				// carry the previous selections over to the new list
				newEngines.selectCategoryByName(oldEngines.getSelectedCategoryName());
				ArrayList oldCategories = oldEngines.getCategories();
				Iterator newCategoryIt = newEngines.getCategories().iterator();
				while (newCategoryIt.hasNext()) {
					category = (SearchCategory) newCategoryIt.next();
					String name = category.getName();
					// Every old category with the same name is applied in turn, so with duplicate
					// names the last match decides.
					for (Object oldItem : oldCategories) {
						SearchCategory oldCat = (SearchCategory) oldItem;
						if (name.equals(oldCat.getName())) {
							category.selectByName(oldCat.getSavedEngineName());
						}
					}
				}
			}
			this.engineList = newEngines;
			// Saved straight after the swap so the stored copy matches the list in use.
			saveEngines();
		}
	}

	public final void readState(DataInputStream stream) throws IOException {
		// Stream layout: one byte for the category index, an int count, then that many bytes of
		// per-category item indexes.
		this.engineList.selectCategory(stream.readByte());
		int size = stream.readInt();
		ArrayList cats = this.engineList.getCategories();
		int i = 0;
		while (i < size) {
			byte index = stream.readByte();
			// Bytes for categories beyond the current list are still read and discarded, which
			// keeps the stream position correct; a negative count reads nothing.
			if (i < cats.size()) {
				((SearchCategory) cats.get(i)).setSelectedIndex(index);
			}
			i++;
		}
	}
}
