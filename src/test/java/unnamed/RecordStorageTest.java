/*
 * Checks the app's record types and storage layers. It covers encode and decode round trips for
 * UrlItem, CardList, NaviItem and the config-server reply records, ciphered bytes saved through
 * DataService, and the DataStore, Settings3 and StorageUtil persistence paths. sampleList builds
 * one card list that the card-list round trips compare with assertSample, so a field added to
 * sampleList needs a matching check there. DataService writes under a JUnit temporary folder; the
 * other stores use the Robolectric application.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.uc.platform.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class RecordStorageTest {
	/**
	 * A fresh directory per test, deleted afterwards; only DataService is pointed at it.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/* A list with a card holding two rows, the second with an item: every value type is used. */
	private static CardList sampleList() {
		Card card = new Card();
		card.setId(-7);
		// A non-ASCII title checks that text survives the string encoding.
		card.setTitle("Néws");
		// 2^40 is 1099511627776, beyond the int range, so the time must be kept as a full long.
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

	/**
	 * Checks the fields sampleList sets, except the second row's stats value.
	 */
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
		// setBytes followed by decode is the read path; decode returns true when parsing succeeds.
		back.setBytes(url.encode());
		assertTrue(back.decode());
		// The image is read back by slot index 5, and its negative byte -1 comes back unchanged.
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
		// A null cipher name yields null rather than a default cipher.
		assertNull(CipherFactory.createCipher(null, CipherFactory.KEY));

		byte[] plain = sampleList().encode();
		// The service stores whatever bytes it is given: encryption happens before save and
		// decryption after load.
		assertTrue(service.save("card", "data", cipher.encrypt(plain)));
		byte[] stored = service.load("card", "data");
		// The loaded bytes differ from the plain encoding, which shows the stored record holds the
		// encrypted form.
		assertFalse(java.util.Arrays.equals(plain, stored));
		CardList list = new CardList();
		list.setBytes(cipher.decrypt(stored));
		assertTrue(list.decode());
		assertSample(list);

		// The record lands at root/category/name, here card/data under the temporary folder.
		assertTrue(new File(dir.getRoot(), "card/data").isFile());
		assertTrue(service.delete("card", "data"));
		// After delete, load gives null rather than an empty array.
		assertNull(service.load("card", "data"));
		// decrypt passes null input through as null.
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
		// Index 1 now holds id 10, so the new wrapper for id 9 matched the stored card even though
		// it is a different object.
		assertEquals(10, ((Card) list.getCards().get(1)).getId());
		// Afterwards the list holds one card and the replacement sits at index 0.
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
		// With flags 2 and 4 set, both icon checks read true and the item is not removable;
		// dropping flag 2 makes it removable.
		assertTrue(back.isIconLocal());
		assertTrue(back.isIconRemote());
		assertFalse(back.isRemovable());
		back.removeFlag(2);
		assertTrue(back.isRemovable());
		// Slot 5 reads back the connect type set above.
		assertEquals(1, back.getInt(5));
	}

	@Test
	public void configServerReplyReadsBackAfterItsHeader() throws Exception {
		// the reply body as the config server writes it: items, a config, a next server
		ServerInfo reply = new ServerInfo();
		String[] keys = { "lp_navi", "old_key" };
		for (int i = 0; i < keys.length; i++) {
			ServerEntry entry = new ServerEntry(1, "entries");
			entry.setString(1, "key", keys[i]);
			// Only the first entry gets the non-zero md5 string; compressed is 1 for it and 0 for
			// the second.
			entry.setString(2, "md5", i == 0 ? "0123abcd" : "00000000");
			entry.setInt(5, "compressed", 1 - i);
			// The third byte is the loop index, so the two entries' data can be told apart.
			entry.setBytes(7, "data", new byte[] { 31, -117, (byte) i });
			reply.appendEntry(entry);
		}
		ConfigEntry config = new ConfigEntry(7, "configs");
		config.setString(1, "key", "statistic_switch");
		config.setString(2, "value", "2");
		reply.appendEntry(config);
		reply.setString(2, "server_url", "127.0.0.1:8400/usquery.php");

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Four header bytes and twelve zero bytes make a 16-byte prefix before the reply body.
		out.write(new byte[] { 92, 0, 11, (byte) 200 });
		out.write(new byte[12]);
		out.write(reply.encode());
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
		// Skips exactly the 16-byte prefix, so readFrom starts at the first encoded field.
		in.skipBytes(16);
		ServerInfo read = new ServerInfo();
		read.readFrom(in);

		assertTrue(read.isValid());
		assertEquals("127.0.0.1:8400/usquery.php", read.getServerUrl());
		// Entries and configs appended to the same reply come back in separate lists, by record
		// type.
		ServerEntry first = (ServerEntry) read.getEntries().get(0);
		assertEquals("lp_navi", first.getKey());
		assertEquals(1, first.isCompressed());
		assertArrayEquals(new byte[] { 31, -117, 0 }, first.getData());
		ConfigEntry readConfig = (ConfigEntry) read.getConfigs().get(0);
		assertEquals("statistic_switch", readConfig.getKey());
		assertEquals("2", readConfig.getValue());
		// markRemoved drops the entry with that key, which leaves only lp_navi.
		read.markRemoved("old_key");
		assertEquals(1, read.getEntries().size());

		// a broadcast message carries its page as a nested record; content without data is invalid
		BcMessageResponse messages = new BcMessageResponse();
		RegistryItem message = new RegistryItem(1, "messages");
		message.setInt(1, "id", 7);
		CacheEntry2 page = new CacheEntry2(4, "payload");
		page.setBytes(1, "data", "<p>hi</p>".getBytes("UTF-8"));
		message.appendEntry(page);
		messages.appendEntry(message);
		BcMessageResponse readMessages = new BcMessageResponse();
		// fromBytes reads the whole encoding, including the nested payload record.
		readMessages.fromBytes(messages.encode());
		RegistryItem readMessage = (RegistryItem) readMessages.getMessages().get(0);
		assertEquals(7, readMessage.getId());
		assertTrue(readMessage.getPayload().isValid());
		assertEquals("<p>hi</p>", readMessage.getPayload().getContent());
		CacheEntry2 empty = new CacheEntry2();
		empty.fromBytes(new CacheEntry2().encode());
		assertTrue(empty.isParsed());
		// Parsing succeeded, so the record being invalid comes only from its missing data.
		assertFalse(empty.isValid());
	}

	@Test
	public void dataStoreAndSettingsSurviveSaveAndLoad() {
		DeviceInfo.init(RuntimeEnvironment.getApplication());
		DataStore store = DataStore.createDefault();
		assertTrue(store.save("card", "data", sampleList()));
		CardList list = new CardList();
		assertTrue(store.load("card", "data", list));
		assertSample(list);
		assertTrue(store.delete("card", "data"));
		// Once the record is deleted, load reports false.
		assertFalse(store.load("card", "data", list));

		// a change saved, then overwritten in memory, comes back from the stored record
		Settings3 settings = Settings3.getInstance();
		settings.setNightMode(true);
		// save is static and writes the shared instance's current values.
		assertTrue(Settings3.save());
		settings.setNightMode(false);
		settings.load();
		assertTrue(settings.isNightMode());
		// isNewInstall reads false after the save and load above.
		assertFalse(settings.isNewInstall());
	}

	@Test
	public void recordStoresKeepTheLastRecordAndTheUserSession() {
		com.google.android.gcm.AppUtils.appContext = RuntimeEnvironment.getApplication();
		assertTrue(StorageUtil.saveRecord("LbsGpsVct", new byte[] { 1, 2 }));
		// A second save to the same store replaces the first record, as the load below shows.
		assertTrue(StorageUtil.saveRecord("LbsGpsVct", new byte[] { 3 }));
		assertArrayEquals(new byte[] { 3 }, StorageUtil.loadStore("LbsGpsVct"));
		// Saving to the store named third in storeNames returns false.
		assertFalse(StorageUtil.saveRecord(StorageUtil.storeNames[2], new byte[] { 1 }));

		BrowserController.userId = "u1";
		BrowserController.userKey = "k";
		BrowserController.userTag = "t";
		BrowserController.userExtra = null;
		assertTrue(StorageUtil.saveUserInfo());
		BrowserController.userId = "other";
		// loadUserInfo restores the saved id over the in-memory change.
		assertTrue(StorageUtil.loadUserInfo());
		assertEquals("u1", BrowserController.userId);
		// reset clears the id to an empty string and also the saved copy, so the next load fails.
		UserSession.getInstance().reset();
		assertEquals("", BrowserController.userId);
		assertFalse(StorageUtil.loadUserInfo());
	}
}
