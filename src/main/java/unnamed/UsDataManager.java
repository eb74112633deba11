/*
 * Manages a persisted cache of items fetched from update servers and applies their payloads to
 * other modules. tryUpdate picks a due server item, builds the name and md5 list sent along, and
 * submits the request. readResponse parses the reply, stores or removes items, updates settings
 * and registers follow-up resources. It then calls syncFromServer, which feeds each cached payload
 * to its module before saveCache persists the store. The fields mode, forceUpdate, pendingServer
 * and lastUpdateTime carry state from one response to the next request.
 */
package unnamed;

import com.uc.browser.homepage.WidgetImageCache;
import com.uc.util.StringSplitter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

/**
 * 互联网业务请求缓存管理器
 */
public final class UsDataManager {

    /** 默认更新服务器地址 */
    public static String lastServerUrl = "";
    /** 保存缓存时保留数据的key */
    private final static String[] paramKeys = {"sl_uc_param"};
    /** 单实例 */
    private static UsDataManager instance = new UsDataManager();
    /** 缓存使用的存储名 */
    private final static String cacheName;
    /** 上次请求的时间 */
    public long lastUpdateTime = 0L;
    /** 随请求发送的缓存项名称与md5 */
    public Vector serverStates = new Vector<>();
    /** 互联网业务的缓存数据 */
    private ItemStore usCache = null;
    /**
     * 请求模式
     * 1: 初始化请求
     * 2: 不带缓存状态的请求
     * 其他: 普通请求
     */
    public int mode = 0;
    /** 互联网业务数据存储的管理器 */
    private DataStore storage = null;
    /** 是否空闲，发起请求时置为false，请求流程结束后置为true */
    private boolean ready = true;
    /** 下一次请求需要使用的服务器地址 */
    private String pendingServer = null;
    /** 是否忽略请求间隔立即发送请求 */
    private boolean forceUpdate = false;

    static {
        // Storage name used both by the load in ensureLoaded and by saveCache.
        cacheName = "usdata";
    }

    /** 私有构造函数 */
    private UsDataManager() {
        // Created once here; reset later replaces usCache with a new ItemStore but keeps this
        // storage.
        this.storage = DataStore.createAnonymous();
        this.usCache = new ItemStore();
    }

    /**
     * 获取单实例
     * @return 互联网业务请求缓存管理器
     */
    public static UsDataManager getInstance() {
        return instance;
    }

    /** 应用缓存中的参数和广播消息 */
    public final void refreshAll() {
        // Reapplies cached params and broadcast messages with the flag true, so neither records
        // its stat sample. Any exception stops the rest silently.
        if (!usCache.hasData()) {
            return;
        }
        try {
            loadParams(true);
            handleBcMessages(true);
        } catch (Exception e3) {
        }
    }

    /**
     * 将缓存中的各业务数据应用到对应模块，并保存缓存
     */
    private void syncFromServer() {
        // With no cached data nothing is applied and nothing is saved.
        if (!usCache.hasData()) {
            return;
        }
        // Every payload read must happen inside this try. The finally block's saveCache clears the
        // data of listed items other than sl_uc_param, so a later loadItemInto would find no
        // bytes.
        try {
            NaviManager.getInstance().refresh();
            loadParams(false);

            UcParamManager paramManager = UcParamManager.getInstance();
            ParamResponse paramResponse = new ParamResponse();
            instance.loadItemInto("cp_set_param", paramResponse);
            // Only a parsed payload is applied. Each entry's values go through stripValues with a
            // comma separator and are stored under its key and domain. The parameter store is
            // saved only when at least one entry exists.
            if (paramResponse.isParsed()) {
                ArrayList entries = paramResponse.getEntries();
                for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
                    ParamEntry entry = (ParamEntry) iterator.next();
                    String[] values = UcParamManager.stripValues(entry.getValues(), ",");
                    paramManager.setParam(entry.getKey(), entry.getDomain(), values);
                }
                if (!entries.isEmpty()) {
                    paramManager.save();
                }
                StatCollector.recordSample("q225");
            }

            handleBcMessages(false);

            WhiteListManager.getInstance().reloadFromConfig();

            PresetManager.getInstance().importInput();

            SearchUpdate searchUpdate = new SearchUpdate();
            // Search engines are updated only when the sl_start_search2 payload loaded and parsed.
            if (loadItemInto("sl_start_search2", searchUpdate)) {
                SearchManager.getInstance().updateEngines(searchUpdate);
                StatCollector.recordSample("q215");
            }

            CacheEntry2 keywordEntry = new CacheEntry2();
            if (loadItemInto("fb_keyword", keywordEntry)) {
                // A parse failure in the keyword data is swallowed and the q210 sample is still
                // recorded. The stream is closed in every case.
                ByteArrayInputStream keywordStream = null;
                try {
                    byte[] keywordData = keywordEntry.getData();
                    keywordStream = new ByteArrayInputStream(keywordData);
                    new UcfReader().parse(keywordStream);
                } catch (Exception e) {
                } finally {
                    com.google.android.gcm.AppUtils.closeQuietly(keywordStream);
                }
                StatCollector.recordSample("q210");
            }
        } catch (Exception e) {
            // The finally block still runs after this return, so settings and cache are saved
            // whether or not a step failed.
            return;
        } finally {
            Settings3.save();
            saveCache();
        }
    }

    /**
     * 拿给定的key的值查询所在的urls。
     * @param key 服务器地址key
     * @return 服务器地址组
     */
    public final String[] queryServers(String key) {
        // The result of loadItemInto is ignored, so the array is sized by whatever getItems
        // returns, and holds one URL per item in list order.
        ServerList resident = new ServerList();
        loadItemInto(key, resident);
        ArrayList mL = resident.getItems();
        String[] loadIn = new String[mL.size()];
        for (int index = 0; index < mL.size(); index++) {
            ServerItem item = (ServerItem) mL.get(index);
            loadIn[index] = item.getUrl();
        }
        return loadIn;
    }

    /**
     * 加载缓存并整理旧格式的数据。
     * @return 缓存是否可用
     */
    public final boolean ensureLoaded() {
        ArrayList list;
        ArrayList list2;
        // Conversion runs only when the load succeeded, the cache has data and Settings3 reports
        // enabled. A failed load only calls StorageUtil.hasStoredRecord and falls through to the
        // final data check.
        if (!this.storage.load(cacheName, "data", this.usCache)) {
            StorageUtil.hasStoredRecord();
        } else if (this.usCache.hasData() && Settings3.getInstance().isEnabled()) {
            list = this.usCache.getItems();
            list2 = this.usCache.getSecondaryItems();
            // Runs only when primary items exist and no secondary items do.
            if (list.size() > 0 && list2.size() == 0) {
                Iterator keyItems;
                UsItem usItem;
                for (keyItems = list.iterator(); keyItems.hasNext();) {
                    usItem = (UsItem) keyItems.next();
                    // An item named "null" gets resource type 2 when its key is default_us,
                    // otherwise type 1. It then goes through addItem, followed by removeByKey on
                    // the same key.
                    if ("null".equals(usItem.getName())) {
                        if ("default_us".equals(usItem.getKey())) usItem.setResourceType(2);
                        else usItem.setResourceType(1);
                        this.usCache.addItem(usItem);
                        this.usCache.removeByKey(usItem.getKey());
                    }
                }
                for (keyItems = list.iterator(); keyItems.hasNext();) {
                    usItem = (UsItem) keyItems.next();
                    // Second pass: items with a real name and an update URL with text are passed
                    // to updateItem, with that URL as the server.
                    if (!("null".equals(usItem.getName()) || !StringSplitter.hasText(usItem.getUpdateUrl())))
                        this.usCache.updateItem(usItem, usItem.getUpdateUrl());
                }
                // The converted store is saved at once, which also clears payloads through
                // saveCache.
                saveCache();
            }
            // An update time of -1 gives an elapsed time of now+1 in tryUpdate, so default_us is
            // due and beats any item with a later time.
            resetUpdateTime();
        }
        return this.usCache.hasData();
    }

    private static void readHomepageEntries(DataInputStream dataInputStream) {
        try {
            // Expects the stream to be past the four header bytes read by readResponse. A further
            // 12-byte block is skipped here, and any exception ends processing silently.
            dataInputStream.skipBytes(12);
            HomepageResponse homepageAddress =
                    new HomepageResponse();
            homepageAddress.readFrom(dataInputStream);
            ArrayList bookmarkItem =
                    homepageAddress.getEntries();
            Iterator iterator =
                    bookmarkItem.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                HomepageEntry bookmarkItem0;
                String item;
                bookmarkItem0 = (HomepageEntry) iterator.next();
                item = bookmarkItem0.getKey();
                if (null != item) {
                    // 匹配图片类型，结果未被使用
                    item = item.toLowerCase();
                    int i = 0;
                    do {
                        if (i >= 2)
                            break;
                        if (item.equals(WidgetImageCache.IMAGE_TYPES[i]))
                            break;
                        i++;
                    } while (true);
                }

                String filename = bookmarkItem0.getName();
                byte[] filedata = bookmarkItem0.getData();

                // An entry with no name, null data, or at most one byte is skipped and counted
                // under h41. The rest go to the image cache keyed by name.
                if (!StringUtil.hasText(filename)
                        || null == filedata
                        || filedata.length <= 1) {
                    StatCollector.recordSample("h41");
                    continue;
                }

                WidgetImageCache.getInstance().cacheImage(filename, filedata);
            } while (true);
        } catch (Exception e) {
        }
    }

    public static SoUpdateInfo parseStream(DataInputStream dataInputStream) {
        SoUpdateInfo updateInfo = null;

        try {
            // Header layout: the command id, one ignored byte, a byte whose value 11 marks a body,
            // then the status. Id and status are read as unsigned.
            int cmdId = dataInputStream.readByte() & 0xFF;
            dataInputStream.readByte();
            boolean hasBody = dataInputStream.readByte() == 11;
            int stat = dataInputStream.readByte() & 0xFF;
            // Only command 96 with status 208 and a body produces an object. Every other
            // combination, and any exception, returns null.
            if (cmdId == 96 && stat == 208) {
                dataInputStream.skip(12L);
                if (hasBody) {
                    byte[] body = StringUtil.readBytes(dataInputStream, -1, 512);
                    int headerLen = StringUtil.headerLength(body);
                    // When headerLength gives 10, reading starts at offset 8 and stops 2 bytes
                    // before the end. For example, a 50-byte body is read from byte 8 to byte 47.
                    // Otherwise reading starts at 0 and leaves out headerLen trailing bytes.
                    int paramsStart = headerLen == 10 ? 8 : 0;
                    int bodyLen = body.length - headerLen;
                    ByteArrayInputStream bodyStream =
                            new ByteArrayInputStream(body, paramsStart, bodyLen);
                    DataInputStream bodyDataStream =
                            new DataInputStream(bodyStream);
                    updateInfo = new SoUpdateInfo();
                    updateInfo.readFrom(bodyDataStream);
                    return updateInfo;
                }
            }
            updateInfo = null;
        } catch (Exception e) {
        }
        return updateInfo;
    }

    /**
     * The skin URL is read before and after the config entries are applied. If both values are
     * non-null and differ, the request state is set to 0.
     */
    private void loadParams(boolean lMemory) {
        StatsConfig observer = StatsConfig.getInstance();
        UcParamResponse notifyListener =
                new UcParamResponse();
        loadItemInto("sl_uc_param", notifyListener);
        if (notifyListener.isParsed()) {
            String lIstatobserve = SkinDownloadController.getSkinUrl();
            // Cleared before the entries are applied, so it stays null unless applyConfig sets it
            // again.
            StatsConfig.nightThemeDwlink = null;
            ArrayList list =
                    notifyListener.getEntries();
            for (Iterator iterator =
                         list.iterator();
                 iterator.hasNext(); ) {
                ConfigEntry ucparam =
                        (ConfigEntry) iterator.next();
                // A failure in one entry is swallowed, so the remaining entries are still applied.
                try {
                    observer.applyConfig(ucparam.getKey(), ucparam.getValue());
                } catch (Exception e) {
                }
            }

            String stringValue = SkinDownloadController.getSkinUrl();
            if (stringValue != null && lIstatobserve != null && !stringValue.equals(lIstatobserve))
                Settings3.getSettings().setRequestState(0);
            // The sample is recorded only on the server sync path, not from refreshAll.
            if (!lMemory) StatCollector.recordSample("q212");
        }
    }

    /**
     * Each message is registered and then passed to the controller's message handler when one
     * exists. A failure affects only that message, and the parsed list is cleared afterwards.
     */
    private void handleBcMessages(boolean lFileIO0) {
        BcMessageResponse archiveReq = new BcMessageResponse();
        loadItemInto("bc_msg", archiveReq);
        if (!archiveReq.isParsed()) return;
        ArrayList messages = archiveReq.getMessages();
        Iterator iter = messages.iterator();
        while (iter.hasNext()) {
            RegistryItem msg = (RegistryItem) iter.next();
            try {
                ItemRegistry.getInstance().register(msg);
                BrowserController instance1 = BrowserController.getInstance();
                if (instance1.getMessageHandler() != null) {
                    instance1.getMessageHandler().handleMessage(msg);
                }
            } catch (Exception e3) {
            }
        }
        messages.clear();
        if (!lFileIO0) StatCollector.recordSample("q224");
    }

    /**
     * Returns true only when the key exists, its data is non-empty and out reports parsed after
     * fromBytes. A parse exception gives false. After saveCache, listed items other than
     * sl_uc_param hold no data, so this returns false for them.
     */
    public final boolean loadItemInto(String key, ProtoRecord out) {
        boolean result = false;
        UsItem cachedItem = this.usCache.findByKey(key);
        if (cachedItem != null) {
            byte[] cachedData = cachedItem.getData();
            if (cachedData != null && cachedData.length != 0) {
                try {
                    out.fromBytes(cachedData);
                    result = out.isParsed();
                } catch (Exception e2) {
                }
            }
        }
        return result;
    }

    /**
     * Returns the md5 stored for the key, or null when the key is absent.
     */
    public final String getItemValue(String key) {
        UsItem prevEntry = this.usCache.findByKey(key);
        return prevEntry == null ? null : prevEntry.getMd5();
    }

    /**
     * Reads the same four-byte header as parseStream. Only command 92 with status 200 updates the
     * cache. Command 98 hands the rest of the stream to readHomepageEntries, and anything else,
     * including any exception, is ignored.
     */
    public final void readResponse(DataInputStream aStream, String server) {
        try {
            int cmdId = aStream.readByte() & 0xFF;
            aStream.readByte();
            aStream.readByte();
            int stat = aStream.readByte() & 0xFF;

            switch (cmdId) {
                case 92:
                    if (200 == stat) {
                        try {
                            aStream.skipBytes(12);

                            ServerInfo sip = new ServerInfo();
                            sip.readFrom(aStream);

                            ArrayList list = sip.getEntries();

                            for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                                ServerEntry serverEntryItem = (ServerEntry) iterator.next();
                                // Each entry has its own try, so one bad entry does not stop the
                                // others.
                                try {
                                    String parsedUrl = serverEntryItem.getKey();
                                    String mPageCnt = serverEntryItem.getMd5();
                                    serverEntryItem.getTypeA();
                                    serverEntryItem.getTypeB();
                                    boolean countSize2 = 1 == serverEntryItem.isCompressed();
                                    serverEntryItem.getUnusedC();
                                    byte bytesData[] = serverEntryItem.getData();
                                    if (StringSplitter.hasText(parsedUrl)) {
                                        // An entry whose md5 equals this sentinel string is marked
                                        // removed in the reply and dropped from the cache. Any
                                        // other entry with data is stored with its key as both key
                                        // and name, and its data is gunzipped when isCompressed()
                                        // returns 1.
                                        if ("00000000".equals(mPageCnt)) {
                                            sip.markRemoved(parsedUrl);
                                            usCache.removeByKey(parsedUrl);
                                        } else if (null != bytesData) {
                                            UsItem config1 = new UsItem();
                                            config1.setKey(parsedUrl);
                                            config1.setName(parsedUrl);
                                            config1.setMd5(mPageCnt);

                                            byte decompressedData[] = decompressData(bytesData, countSize2);
                                            config1.setData(decompressedData);

                                            // server, the host passed in by the caller, goes to
                                            // updateItem together with the item.
                                            usCache.updateItem(config1, server);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }

                            // Ends the init mode. default_us becomes due again, and forceUpdate
                            // lets the next tryUpdate skip the ten-minute gap, after which the
                            // normal name and md5 list is sent.
                            if (mode == 1) {
                                mode = 0;
                                resetUpdateTime();
                                forceUpdate = true;
                            }

                            String data2 = sip.getServerUrl();
                            // The server URL from the reply is kept for the next tryUpdate only,
                            // which uses it once and clears it.
                            if (StringUtil.hasText(data2)) pendingServer = data2;

                            // URL fields B to E are written to Settings3 URL fields A to D, in
                            // that order.
                            data2 = sip.getUrlB();
                            if (StringUtil.hasText(data2))
                                Settings3.getSettings().setUrlA(data2);
                            data2 = sip.getUrlC();
                            if (StringUtil.hasText(data2))
                                Settings3.getSettings().setUrlB(data2);
                            data2 = sip.getUrlD();
                            if (StringUtil.hasText(data2))
                                Settings3.getSettings().setUrlC(data2);
                            data2 = sip.getUrlE();
                            if (StringUtil.hasText(data2))
                                Settings3.getSettings().setUrlD(data2);

                            list = sip.getConfigs();
                            for (Iterator iterator1 = list.iterator(); iterator1.hasNext(); ) {
                                ConfigEntry serverUl2 = (ConfigEntry) iterator1.next();
                                String word2 = serverUl2.getKey();
                                String word3 = serverUl2.getValue();
                                if (StringUtil.hasText(word2)) {
                                    if ("sn2".equals(word2))
                                        Settings3.getSettings().setSn2(word3);
                                    else if ("statistic_switch".equals(word2)) {
                                        // Unparseable text defaults to 1, and values outside 0 to
                                        // 2 are also stored as 1. When the stored switch is 0,
                                        // StatsRecorder.flush() is called.
                                        int statSwitchValue = StringUtil.parseIntOrDefault(word3, 1);
                                        if (statSwitchValue < 0 || statSwitchValue > 2)
                                            Settings3.getSettings().setStatisticSwitch(1);
                                        else
                                            Settings3.getSettings().setStatisticSwitch(statSwitchValue);
                                        if (Settings3.getSettings().getStatisticSwitch() == 0)
                                            StatsRecorder.flush();
                                    } else if ("fl_close_flag".equals(word2)) {
                                        int value = StringUtil.parseIntOrDefault(word3, 0);
                                        // Only a parsed 1 turns the flag on, and anything else
                                        // stores 0. When the flag is on,
                                        // BrowserController.lbsPoints is cleared if it exists.
                                        Settings3.getSettings().setFlCloseFlag(value == 1 ? 1 : 0);
                                        boolean usFlag = Settings3.getSettings().getFlCloseFlag() == 1;
                                        if (usFlag && BrowserController.lbsPoints != null)
                                            BrowserController.lbsPoints.clear();
                                    } else if ("li_close_flag".equals(word2)) {
                                        int value = StringUtil.parseIntOrDefault(word3, 0);
                                        Settings3.getSettings().setLiCloseFlag(value == 1 ? 1 : 0);
                                    } else if ("x_ua_switch".equals(word2)) {
                                        int value = StringUtil.parseIntOrDefault(word3, 1);
                                        // Only an explicit 0 turns the switch off; unparseable
                                        // text defaults to 1.
                                        Settings3.getSettings().setXUserAgentSwitch(value == 0 ? 0 : 1);
                                    }
                                }
                            }
                            // Settings are saved once, after all config entries are applied.
                            Settings3.save();

                            ResListResponse resListIn = new ResListResponse();
                            loadItemInto("reslist", resListIn);
                            if (resListIn.isParsed()) {
                                StatCollector.recordSample("q211");
                                list = resListIn.getEntries();
                                String tmpServerName;
                                Vector vector = new Vector<>();
                                vector.addElement(server);
                                usCache.removeMarked();
                                for (Iterator resList = list.iterator(); resList.hasNext(); ) {
                                    ResItem resItem = (ResItem) resList.next();
                                    tmpServerName = resItem.getUrl();
                                    if (StringSplitter.hasText(tmpServerName)) {
                                        if (tmpServerName.startsWith("http://")) {
                                            tmpServerName = tmpServerName.substring(7);
                                        }
                                        vector.addElement(tmpServerName);

                                        String key = resItem.getKey();
                                        // An interval of zero or less falls back to 86400. For
                                        // example, 0 gives a period of 86400 seconds, which
                                        // tryUpdate compares as 86,400,000 ms.
                                        int interval = resItem.getInterval() > 0 ? resItem.getInterval() : 86400;
                                        if (resItem.getExpire() > 0) {
                                            resItem.getExpire();
                                        }
                                        UsItem resUsConfig = new UsItem();
                                        resUsConfig.setKey(key);
                                        resUsConfig.setName("null");
                                        resUsConfig.setMd5("null");
                                        resUsConfig.setRecycle(interval);
                                        resUsConfig.setUpdateUrl(tmpServerName);
                                        resUsConfig.setResourceType(1);
                                        usCache.addItem(resUsConfig);
                                    }
                                }
                            }
                            // Applies and saves all cached payloads, but only after the whole
                            // reply was processed. An exception earlier in this block skips it.
                            syncFromServer();
                            return;
                        } catch (Exception serverUls) {
                        }
                    }
                    return;
                case 98:
                    readHomepageEntries(aStream);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
        }
    }

    /** 保存缓存，除 paramKeys 中的项外不保存数据内容 */
    private boolean saveCache() {
        // Clears, in memory, the data of each item returned by getItems whose key is not in
        // paramKeys, then saves the whole store. Afterwards, among those items only sl_uc_param
        // keeps its bytes.
        ArrayList list = usCache.getItems();
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            UsItem config = (UsItem) iterator.next();
            boolean clearData = true;
            String[] keys = paramKeys;
            for (int i = 0; i <= 0; i++) {
                if (keys[i].equals(config.getKey())) {
                    clearData = false;
                    break;
                }
            }
            if (clearData && config != null) {
                config.setData((byte[]) null);
            }
        }
        return storage.save(cacheName, "data", usCache);
    }

    /**
     * Returns the payload between an optional header prefix and suffix, gunzipped when compressed
     * is true. Any exception returns null.
     */
    private static byte[] decompressData(byte[] data, boolean compressed) {
        ByteArrayInputStream mPublicIs = null;
        GZIPInputStream gs = null;
        ByteArrayOutputStream os = null;
        DataOutputStream as = null;
        try {
            int i = StringUtil.headerLength(data);
            byte readed[];
            int index = 0;
            int usbytesLen;
            // With headerLength 10, 8 bytes are skipped at the front and 2 at the end. For
            // example, 100 bytes give an input of bytes 8 to 97.
            if (10 == i) {
                index = 8;
            }
            mPublicIs = new ByteArrayInputStream(data, index, data.length - i);
            if (compressed) {
                gs = new GZIPInputStream(mPublicIs);
                os = new ByteArrayOutputStream();
                as = new DataOutputStream(os);

                // The inflated D bytes are framed with index leading bytes and i minus index
                // trailing bytes of the original. They are read back from offset index for total
                // minus i bytes. With 8 + D + 2 bytes, this covers exactly the D inflated bytes.
                if (10 == i) {
                    as.write(data, 0, index);
                }
                byte b[] = new byte[1024];
                for (int readedSize = 0; -1 != readedSize; ) {
                    readedSize = gs.read(b, 0, 1024);
                    if (readedSize != -1) {
                        as.write(b, 0, readedSize);
                    }
                }

                as.write(data, data.length + index - i, i - index);
                usbytesLen = os.toByteArray().length - i;
                mPublicIs = new ByteArrayInputStream(os.toByteArray(), index, usbytesLen);
                readed = com.google.android.gcm.AppUtils.readAll(mPublicIs);
            } else {
                readed = com.google.android.gcm.AppUtils.readAll(mPublicIs);
            }
            return readed;
        } catch (Exception e) {
            return null;
        } finally {
            // All four streams are closed on every path, including after a return.
            com.google.android.gcm.AppUtils.closeQuietly(mPublicIs);
            com.google.android.gcm.AppUtils.closeQuietly(gs);
            com.google.android.gcm.AppUtils.closeQuietly(os);
            com.google.android.gcm.AppUtils.closeQuietly(as);
        }
    }

    public final void setDefaultServer(String server) {
        if (StringUtil.isBlank(server))
            return;
        if (server.startsWith("http://"))
            server = server.substring(7);

        UsItem defaultServer = usCache.findSecondaryByKey("default_us");
        if (defaultServer == null)
            return;
        if (!server.equals(defaultServer.getUpdateUrl())) {
            defaultServer.setUpdateUrl(server);
            usCache.addItem(defaultServer);
        }
    }

    /**
     * Does nothing before a default_us item exists.
     */
    private void resetUpdateTime() {
        UsItem defaultItem = usCache.findSecondaryByKey("default_us");
        if (defaultItem == null) return;
        defaultItem.setUpdateTime(-1L);
    }

    /**
     * Periods outside 3600 to 604800 seconds fall back to 86400; for example, 60 becomes 86400 and
     * 7200 is kept. Nothing is stored without a default_us item.
     */
    public final void setUpdateInterval(int interval) {
        if (interval < 3600 || interval > 604800) {
            interval = 86400;
        }
        UsItem defaultItem = usCache.findSecondaryByKey("default_us");
        if (defaultItem == null) {
            return;
        }
        defaultItem.setRecycle(interval);
    }

    /**
     * Returns true only when a request was submitted. ready makes an overlapping call return
     * false, and it is set back to true on every later exit path.
     */
    public final boolean tryUpdate(boolean reset, boolean initDefault, CacheListener listener) {
        if (!ready) {
            return false;
        }
        ready = false;

        // Clears both throttles: the ten-minute gap and the default item's update time.
        if (reset) {
            lastUpdateTime = 0L;
            resetUpdateTime();
        }

        if (initDefault) {
            try {
                // A missing default_us item is created with a one-day period, update time 0 and
                // resource type 2, so it is due at once.
                if (usCache.findSecondaryByKey("default_us") == null) {
                    UsItem initDefault45 = new UsItem();
                    initDefault45.setKey("default_us");
                    initDefault45.setName("null");
                    initDefault45.setMd5("null");
                    initDefault45.setRecycle(86400);
                    initDefault45.setUpdateUrl("ucus.ucweb.com/usquery.php");
                    initDefault45.setUpdateTime(0L);
                    initDefault45.setResourceType(2);
                    usCache.addItem(initDefault45);
                }
                UsItem defaultItem = usCache.findSecondaryByKey("default_us");
                // A non-empty static lastServerUrl overrides the item's URL; otherwise the static
                // field takes the item's URL.
                if (defaultItem != null)
                    if (StringUtil.hasText(lastServerUrl))
                        setDefaultServer(lastServerUrl);
                    else
                        lastServerUrl = defaultItem.getUpdateUrl();
            } catch (Throwable t) {
            }
        }

        // For example, with lastUpdateTime 0 the gap is the whole clock value and the check
        // passes. A call five minutes after the last request returns false unless forceUpdate is
        // set.
        long lcurrentTimeStart = System.currentTimeMillis();
        long lsetRecycle2 = lastUpdateTime;
        try {
            // 未强制更新时，两次请求至少间隔10分钟
            if (!forceUpdate && lcurrentTimeStart - lsetRecycle2 <= 600000L) {
                ready = true;
                return false;
            }

            String serverUrl;
            // A server given by the last reply is used once, ahead of the cache. In that case
            // serverStates keeps whatever the previous request built.
            if (pendingServer != null) {
                serverUrl = pendingServer;
                pendingServer = null;
            } else {
                ArrayList list = usCache.getSecondaryItems();
                UsItem bestItem = null;
                long bestElapsed = -1L;
                int bestRecycle = -1;
                long lcurrentTimeStart2 = System.currentTimeMillis();
                // 在已过期的项中选出距上次更新最久的，时间相同时取周期较短的
                for (Iterator iterator3 =
                     list.iterator();
                     iterator3.hasNext(); ) {
                    UsItem defaultUsItem =
                            (UsItem) iterator3.next();
                    // Example: an item at update time -1 has elapsed now+1 and beats any later
                    // item. Two items both 3 hours old, with periods 3600 and 7200, are both due,
                    // and the 3600 one is chosen.
                    long itemUpdateTime = defaultUsItem.getUpdateTime();
                    int recycle = defaultUsItem.getRecycle();
                    long currentResult = lcurrentTimeStart2 - itemUpdateTime;
                    boolean hasExpired = currentResult >= recycle * 1000;
                    if (hasExpired && (currentResult > bestElapsed || currentResult == bestElapsed && recycle < bestRecycle)) {
                        bestRecycle = recycle;
                        bestItem = defaultUsItem;
                        bestElapsed = currentResult;
                    }
                }
                if (bestItem != null) {
                    serverUrl = bestItem.getUpdateUrl();
                    // Stamping the chosen item with now keeps it from being picked again until its
                    // period passes.
                    bestItem.setUpdateTime(lcurrentTimeStart2);

                    if (serverStates != null) {
                        serverStates.removeAllElements();
                    } else {
                        serverStates = new Vector<>();
                    }
                    // Mode 2 sends one placeholder pair and returns to normal mode. Mode 1 sends
                    // the init pair and stays 1 until readResponse ends it. Otherwise the
                    // placeholder is followed by the name and md5 of every cached item whose
                    // server children include the chosen item's key.
                    if (mode == 2) {
                        serverStates.add(new Object[]{"null", "null"});
                        mode = 0;
                    } else if (mode == 1) {
                        serverStates.addElement(new Object[]{"init", "11111111"});
                    } else {
                        serverStates.add(new Object[]{"null", "null"});
                        for (Iterator iterator4 =
                             usCache.getItems().iterator();
                             iterator4.hasNext(); ) {
                            UsItem item = (UsItem) iterator4.next();
                            if (item.containsServer(bestItem.getKey())) {
                                serverStates.addElement(new Object[]{
                                        item.getName(), item.getMd5()});
                            }
                        }
                    }
                } else {
                    serverUrl = null;
                }
            }
            if (serverUrl == null) {
                ready = true;
                return false;
            }
            // forceUpdate applies to one request only, and setting lastUpdateTime restarts the
            // ten-minute gap.
            forceUpdate = false;

            lastUpdateTime = System.currentTimeMillis();

            Object[] params = RequestFactory.buildOpenParams(serverUrl.startsWith("http://") ? serverUrl.substring(7) : serverUrl, 62, 5);
            params[4] = listener;
            ((int[]) params[9])[1] = 2; // flag 2: a background load that leaves the frame's pages alone
            PageRequest prequest = RequestFactory.newPageRequest(62);
            Object[] request = RequestFactory.buildRequestFor(BrowserController.getInstance().getCurrentFrame(), null, 0, prequest);
            BrowserController.getInstance().submitRequest(params, request);
            // ready returns to true as soon as submitRequest returns, so it guards only the
            // preparation of a request.
            ready = true;
        } catch (Throwable t) {
            ready = true;
            return false;
        }
        ready = true;
        return true;
    }

    /**
     * Consumes a count followed by that many UTF string and long pairs, keeping none of them. A
     * count of zero or less reads nothing more, and an IOException stops reading partway with no
     * signal to the caller.
     */
    public static void skipNamedLongs(DataInputStream aStream) {
        try {
            int countSize = aStream.readInt();
            if (countSize > 0)
                for (int i = 0; i < countSize; i++) {
                    aStream.readUTF();
                    aStream.readLong();
                }
        } catch (IOException lcp3) {
        }
    }

    /** 重置互联网业务请求缓存管理器 */
    public final void reset() {
        // Replaces the cache with an empty store and saves that empty store. default_us stays
        // absent until tryUpdate with initDefault creates it again.
        StorageUtil.hasStoredRecord();
        usCache = new ItemStore();
        saveCache();
    }
}
