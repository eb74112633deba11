package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordStorageTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/* A list with a card holding two rows, the second with an item: every value type is used. */
	private static CardList sampleList() {
		Card card = new Card();
		card.setId(-7);
		card.setTitle("Néws");
		card.setTime(1L << 40);
		card.setPinned(true);
		CardRow first = new CardRow();
		first.setType(3);
		CardRow second = new CardRow();
		second.setStats("s");
		CardItem item = new CardItem();
		item.setUrl("http://example.com/");
		second.addItem(item);
		card.addRow(first);
		card.addRow(second);
		CardList list = new CardList();
		list.addCard(card);
		list.setMaxShow(4);
		return list;
	}

	private static void assertSample(CardList list) {
		assertEquals(4, list.getMaxShow());
		Card card = (Card) list.getCards().get(0);
		assertEquals(-7, card.getId());
		assertEquals("Néws", card.getTitle());
		assertEquals(1L << 40, card.getTime());
		assertTrue(card.isPinned());
		ArrayList rows = card.getRows();
		assertEquals(2, rows.size());
		assertEquals(3, ((CardRow) rows.get(0)).getType());
		CardItem item = (CardItem) ((CardRow) rows.get(1)).getItems().get(0);
		assertEquals("http://example.com/", item.getUrl());
	}

	@Test
	public void everyTypeRoundTripsThroughEncodeDecode() {
		UrlItem url = new UrlItem();
		url.setUrlImage(new byte[] { 0, -1, 7 });
		url.setIsDir(true);
		url.setUrlTitle("t");
		UrlItem back = new UrlItem();
		back.setBytes(url.encode());
		assertTrue(back.decode());
		assertArrayEquals(new byte[] { 0, -1, 7 }, back.getBytes(5));
		assertTrue(back.isDir());
		assertEquals("t", back.getUrlTitle());

		CardList list = new CardList();
		list.setBytes(sampleList().encode());
		assertTrue(list.decode());
		assertSample(list);

		// malformed bytes leave the record as it was
		list.setBytes(new byte[] { 1, 5 });
		assertFalse(list.decode());
		assertSample(list);
	}

	@Test
	public void recordsRoundTripThroughCipheredStorage() throws Exception {
		StorageConfig config = new StorageConfig();
		config.setDefaults();
		config.setRootDir(dir.getRoot().getPath());
		DataService service = new DataService(config);
		Cipher cipher = CipherFactory.createCipher("M8", CipherFactory.KEY);
		assertNull(CipherFactory.createCipher(null, CipherFactory.KEY));

		byte[] plain = sampleList().encode();
		assertTrue(service.save("card", "data", cipher.encrypt(plain)));
		byte[] stored = service.load("card", "data");
		assertFalse(java.util.Arrays.equals(plain, stored));
		CardList list = new CardList();
		list.setBytes(cipher.decrypt(stored));
		assertTrue(list.decode());
		assertSample(list);

		assertTrue(new File(dir.getRoot(), "card/data").isFile());
		assertTrue(service.delete("card", "data"));
		assertNull(service.load("card", "data"));
		assertNull(cipher.decrypt(null));
	}

	@Test
	public void childrenAreMatchedByNodeNotWrapper() {
		CardList list = sampleList();
		Card other = new Card();
		other.setId(9);
		list.addCard(other);
		Card replacement = new Card();
		replacement.setId(10);
		// fresh wrappers from getCards() find the stored cards
		list.replaceCard((Card) list.getCards().get(1), replacement);
		assertEquals(10, ((Card) list.getCards().get(1)).getId());
		list.putCard((Card) list.getCards().get(0));
		assertEquals(1, list.getCardCount());
		assertEquals(0, list.indexOfCard(replacement));
	}

	@Test
	public void naviItemSlotsReadBackAsWritten() {
		NaviItem item = new NaviItem("Title", "http://a.example/", "icon.png", 2);
		item.addFlag(4);
		item.setConnectType(1);
		NaviItem back = new NaviItem();
		back.setBytes(item.encode());
		assertTrue(back.decode());
		assertEquals("Title", back.getTitle());
		assertEquals("http://a.example/", back.getUrl());
		assertEquals("icon.png", back.getIconPath());
		assertTrue(back.isIconLocal());
		assertTrue(back.isIconRemote());
		assertFalse(back.isRemovable());
		back.removeFlag(2);
		assertTrue(back.isRemovable());
		assertEquals(1, back.getInt(5));
	}
}
