/*
 * CardCache is a single shared instance that holds a CardList and persists it through a DataStore
 * under the key "card" and the name "data". load must run before save, since it is the only place
 * the store is assigned. New cards are buffered with addPendingCard, then merged by syncCards. In
 * that merge, cards whose id already exists keep their mark and rows, new cards are appended, and
 * cards missing from the new data are removed along with their image path. Finally a memory-based
 * maxShow limits how many new cards end up unmarked.
 */
package unnamed;

import com.uc.platform.DeviceInfo;
import com.uc.platform.MemoryInfo;
import com.uc.util.FileUtils;
import com.uc.util.StringSplitter;

import java.util.ArrayList;

public final class CardCache {
	
	/**
	 * The same key names the DataStore entry and the directory under the cache root that
	 * getCacheRoot builds.
	 */
	private static final String CACHE_KEY;
	
	static {
		CACHE_KEY = "card";
	}
	
	private static CardCache instance = new CardCache();
	private DataStore store = null;
	private CardList cardList = new CardList();
	private boolean dirty = false;
	
	public static CardCache getInstance() {
		return instance;
	}
	
	public final boolean load() {
		// Each call creates a new anonymous store and loads into the existing cardList; the result
		// is whatever store.load reports.
		store = DataStore.createAnonymous();
		return store.load(CACHE_KEY, "data", cardList);
	}
	
	public final void save() {
		store.save(CACHE_KEY, "data", cardList);
	}
	
	public final CardList getCardList() {
		return cardList;
	}
	
	//## 获取已有cards
	public final ArrayList getCards() {
		return cardList.getCards();
	}
	
	//## 删除某个card
	private void removeCardById(int cardId) {
		ArrayList cards = cardList.getCards();
		for (int index = 0; index < cards.size(); index++) {
			Card card = (Card) cards.get(index);
			// Only the first card with this id is handled: its image path, such as the image dir
			// followed by 42 for id 42, is deleted before putCard removes the card from the list.
			if (card.getId() == cardId) {
				StringBuilder sb = new StringBuilder();
				sb.append(getImageDir());
				sb.append(card.getId());
				FileUtils.delete(sb.toString());
				cardList.putCard(card);
				break;
			}
		}
	}
	
	//## 通过id查找Card(不存在返回null)
	public final Card findCard(int cardId) {
		ArrayList cards = cardList.getCards();
		for (int index = 0; index < cards.size(); index++) {
			Card card = (Card) cards.get(index);
			if (card.getId() == cardId) {
				return card;
			}
		}
		return null;
	}
	
	//## 是否有CARD的数据缓存
	public final boolean hasCards() {
		return cardList.hasData() && cardList.getCardCount() > 0;
	}

	//## 增加一个Card
	private void insertCard(Card card, int position) {
		// Positions outside 0 to the current count are silently ignored; a position equal to the
		// count appends.
		if ((position >= 0) && (position <= cardList.getCardCount())) {
			cardList.insertCard(card, position);
		}
	}

	//## 移动某个card到队列头部
	public final void moveCardToFront(Card card) {
		if (card == null) {
			return;
		}
		ArrayList cards = cardList.getCards();
		for (int index = 0; index < cards.size(); index++) {
			Card tmpCard = (Card) cards.get(index);
			// An existing card with the same id is removed first so the card is not listed twice;
			// the insert at position 0 happens whether or not a match was found.
			if (tmpCard.getId() == card.getId()) {
				cardList.putCard(card);
				break;
			}
		}
		insertCard(card, 0);
	}

	//## 移动某个card到队列尾部
	public final void moveCardToEnd(Card card) {
		if (card == null) {
			return;
		}
		ArrayList cards = cardList.getCards();
		for (int index = 0; index < cards.size(); index++) {
			Card tmpCard = (Card) cards.get(index);
			if (tmpCard.getId() == card.getId()) {
				cardList.putCard(card);
				break;
			}
		}
		// The position is read after the removal, so it equals the current count and the card is
		// appended.
		insertCard(card, cardList.getCards().size());
	}
	
	private ArrayList pendingCards = null;
	
	//## 暂存新增的card,由syncCards统一同步
	public final void addPendingCard(int id, String url, String title, String descrip, int update, int attribute, int type, String more) {
		// Ids of zero or below are dropped; the buffer is created lazily and holds cards until
		// syncCards consumes it.
		if (id > 0) {
			if (pendingCards == null) {
				pendingCards = new ArrayList();
			}

			Card card = new Card();
			card.setId(id);
			card.setAttribute(attribute);
			card.setType(type);
			card.setUrl(url);
			card.setTitle(title);
			card.setDescrip(descrip);
			card.setUpdate(update);
			card.setMore(more);

			pendingCards.add(card);
		}
	}

	//## 同步通过addPendingCard收到的所有card,根据ID从旧数据还原标记
	public final boolean syncCards() {
		// This must be read before any card is added, from the saved cards. An empty cache counts
		// as the first sync, which the return value reports.
		if (store == null) load();
		boolean isFirstTime = !hasCards();
		// With nothing pending this returns false and leaves the list untouched, even when the
		// cache is empty.
		if (pendingCards == null) return false;
		
		// This list of wrappers shrinks as matches are found, so after the merge loop it holds
		// exactly the old cards missing from the new data.
		ArrayList srcCards = cardList.getCards();
		ArrayList unmarkedCards = new ArrayList();
		
		int maxShow = cardList.getMaxShow();
		// A negative value means maxShow was never stored. It is derived once from the memory size
		// after dividing by 1024 twice: 768 gives 5 and 100 gives 0, while -1 from MemoryInfo
		// keeps the default 3. It is saved right away so later syncs reuse it.
		if (maxShow < 0) {
			int calcMaxShow = 3;
			long free = MemoryInfo.getMemorySize();
			if (free != -1) {
				free = (free / 1024) / 1024;
				if (free < 128L) {
					calcMaxShow = 0;
				} else if (free < 256L) {
					calcMaxShow = 2;
				} else if (free < 512L) {
					calcMaxShow = 3;
				} else if (free < 1024L) {
					calcMaxShow = 5;
				} else if (free < 2048L) {
					calcMaxShow = 8;
				} else {
					calcMaxShow = 10;
				}
			}
			cardList.setMaxShow(calcMaxShow);
			save();
			maxShow = cardList.getMaxShow();
		}
		
		for (int index = 0; index < pendingCards.size(); index++) {
			Card newCard = (Card) pendingCards.get(index);
			
			Card oldCard = null;
			for (int index2 = 0; index2 < srcCards.size(); index2++) {
				oldCard = (Card) srcCards.get(index2);
				if (oldCard.getId() == newCard.getId()) {
					break;
				} else {
					// Resetting on each mismatch means oldCard is non-null after the loop only
					// when an id matched.
					oldCard = null;
				}
			}
			
			//## 本地找到匹配的数据
			if (oldCard != null) {
				newCard.setMarked(oldCard.isMarked());	//## 保留上一次的标记
				newCard.addRows(oldCard.getRows());		//## 保留缓存数据
				// The mark and rows are copied into the new card before it takes the old one's
				// place.
				cardList.replaceCard(oldCard, newCard);
				srcCards.remove(oldCard);
			} else {
				if (!isFirstTime) {	//## 第一次不做隐藏
					newCard.setHidden(true);
				}
				// A new card is appended and marked, then collected so the final step can clear
				// the mark on some of them.
				cardList.addCard(newCard);
				if (!newCard.isMarked()) {
					newCard.setMarked(true);
					unmarkedCards.add(newCard);
				}
			}
		}
		
		//## 删除本地数据中,新数据里已不存在的cards
		for (int index = 0; index < srcCards.size(); index++) {
			Card card = (Card)srcCards.get(index);
			// Each leftover old card is removed by id, which also deletes its image path.
			removeCardById(card.getId());
		}
		
		pendingCards.clear();
		// Dropping the buffer means a later sync without new addPendingCard calls returns false at
		// once.
		pendingCards = null;
		
		//## 显示新的cards,未标记的总数不超过maxShow
		if ((maxShow >= 0) && (unmarkedCards.size() > 0)) {
			if (!isFirstTime) {
				// The list is enabled only on syncs after the first.
				cardList.setEnabled(true);
			}
			int unread = cardList.countUnmarked();
			// countUnmarked runs after the new cards were marked, so it counts only older cards.
			// With maxShow 5, two unmarked old cards and four new ones, min(4, 3) gives 3, so the
			// first three new cards are unmarked. When old unmarked cards already reach maxShow,
			// needCount is zero or negative and nothing changes.
			int needCount = Math.min(unmarkedCards.size(), maxShow - unread);
			for (int index = 0; index < needCount; ++index) {
				Card card = (Card) unmarkedCards.get(index);
				card.setMarked(false);
			}
		}
		return isFirstTime;
	}
	
	//## 解析Card数据,成功后更新etag与时间
	public static boolean shareCard(Card card, String etag, String fileName) {
		boolean isSuccess = false;
		if (card == null) {
			return isSuccess;
		}
		// The etag and time change only when parsing succeeds; a null etag keeps the card's
		// existing etag.
		isSuccess = new DataParser().loadInto(fileName, card);
		if (isSuccess) {
			if (etag != null) {
				card.setEtag(etag);
			}
			card.setTime(System.currentTimeMillis());
		}
		return isSuccess;
	}
	
	private static String getCacheRoot() {
		// Joins the device data dir with user/card/, ending in a slash so getImageDir can append
		// directly.
		return StringSplitter.join(DeviceInfo.getInstance().getDataDir(), "/", "user", "/", CACHE_KEY, "/");
	}
	
	public static String getImageDir() {
		StringBuilder sb = new StringBuilder();
		sb.append(getCacheRoot());
		sb.append("images/");
		return sb.toString();
	}
	
	public final int getCardCount() {
		// Returns the stored maxShow value, which is -1 until syncCards computes it, not the size
		// of the list.
		return cardList.getMaxShow();
	}
	
	public final void markDirty() {
		// Nothing in this class clears the flag once it is set.
		dirty = true;
	}
	
	public final boolean isDirty() {
		return dirty;
	}
}
