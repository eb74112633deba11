/*
 * Collects search records for reporting. reportSearch builds a record and appends it to the
 * singleton's capped in-memory list. saveRecords writes the list to a binary file, and the
 * constructor reads that file back through loadRecords. takeReport drains everything into one
 * report entry and deletes the file. The read order in loadRecords must match the write order in
 * saveRecords field for field.
 */
package com.uc.browser;

import com.uc.util.FileUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import unnamed.StringUtil;

/**
 * Singleton holding at most 10 pending search records. They are persisted to
 * files/uc/SearchKeyRecord under the directory from AppUtils.getDataDir().
 */
public class SearchRecordStore
{
    /**
     * Created on the first getInstance() call.
     */
    private static SearchRecordStore instance = null;
    /**
     * Null when no saved file existed or reading failed early; addRecord creates the list on
     * demand.
     */
    private List records = null;

    private SearchRecordStore()
    {
        // Records saved by an earlier run are restored here, once, when the singleton is built.
        this.records = loadRecords();
    }

    public static SearchRecordStore getInstance()
    {
        // The outer check skips locking once the instance exists; the inner check stops two racing
        // threads from each building one.
        if (instance == null)
        {
            Class clazz =SearchRecordStore.class;
            synchronized(clazz)
            {
                if (instance == null)
                    instance = new SearchRecordStore();
            }
        }
        return instance;
    }

    /**
     * Takes the channel, entry and page ids, a video id, a keyword and a string from which the
     * source id is parsed. The source id is the digits after the first 'S' up to the next ':', so
     * "xS12:34" gives 12. No 'S', no ':' after it, or non-numeric text gives 0.
     */
    public static void reportSearch(int paramInt1, int paramInt2, int paramInt3, String paramString1, String paramString2, String paramString3)
    {
        int i = 0;
        // Keywords are capped at 50 characters; a 60-character keyword keeps its first 50.
        if ((StringUtil.isNotEmpty(paramString2)) && (paramString2.length() > 50))
            paramString2 = paramString2.substring(0, 50);
        if (StringUtil.isNotEmpty(paramString3))
            if (paramString3.contains("S"))
            {
                String entryIdStr = paramString3.substring(paramString3.indexOf('S') + 1);
                if ((StringUtil.isNotEmpty(entryIdStr)) && (entryIdStr.contains(":")))
                {
                    try
                    {
                        // A parse failure leaves the source id at 0 and the record is still added.
                        i = Integer.parseInt(entryIdStr.substring(0, entryIdStr.indexOf(':')));
                    }
                    catch (Exception ignore)
                    {
                    }
                }
            }
        SearchRecord record = new SearchRecord();
        // Title, sub, func, detail and item index keep their defaults.
        record.setChannelId(paramInt1).setEntryId(paramInt2).setPageId(paramInt3).setVideoId(paramString1).setKeyword(paramString2).setSourceId(i);
        SearchRecordStore.getInstance().addRecord(record);
    }

    /**
     * Holds at most 10 records; further records are dropped and existing ones are kept, not
     * replaced.
     */
    private synchronized void addRecord(SearchRecord paramSearchRecord)
    {
        if (this.records == null)
            this.records = new ArrayList();
        if (this.records.size() < 10)
            this.records.add(paramSearchRecord);
    }

    /**
     * Returns one entry holding "", 1, "kwcalc" and the joined records, which is null when there
     * are none. It then empties memory and deletes the saved file, so the same records are not
     * reported again after a restart.
     */
    public final synchronized Vector takeReport()
    {
        Vector localVector = new Vector();
        // The records must be joined before the clear below, or the report would always be null.
        localVector.add(new Object[] { "", Integer.valueOf(1), "kwcalc", joinRecords() });
        if (this.records != null)
            this.records.clear();
        FileUtils.createDirectory(com.google.android.gcm.AppUtils.getDataDir() + "/files/uc/");
        java.io.File localFile = new java.io.File(com.google.android.gcm.AppUtils.getDataDir() + "/files/uc/SearchKeyRecord");
        if (localFile.exists())
            localFile.delete();
        return localVector;
    }

    /**
     * Each record's text is followed by ";", trailing one included, so two records give "r1;r2;";
     * no records gives null.
     */
    private String joinRecords()
    {
        if ((this.records == null) || (this.records.size() <= 0))
            return null;
        StringBuffer buffer = new StringBuffer();
        Iterator it = this.records.iterator();
        while (it.hasNext())
            buffer.append(((SearchRecord)it.next()).toString() + ";");
        return buffer.toString();
    }

    /**
     * Returns null when the file is absent. The layout is a version string that is ignored, a
     * one-byte count, then for each record eight ints and three UTF strings. A read error returns
     * the records read so far, or null if it happens before the count.
     */
    private static List loadRecords()
    {
        File dir = new File(com.google.android.gcm.AppUtils.getDataDir() + "/files/uc/SearchKeyRecord");
        List records = null;
        if (!dir.exists())
            records = null;
        else
        {
            FileInputStream inputStream = null;
            DataInputStream dataInputStream = null;
            try
            {
                inputStream = new FileInputStream(dir);
                dataInputStream = new DataInputStream(inputStream);
                // skip the version string
                dataInputStream.readUTF();
                // The count fits in a byte because addRecord never keeps more than 10.
                byte size = dataInputStream.readByte();
                records = new ArrayList(size);
                for (byte i = 0; i < size; i = (byte)(i + 1))
                {
                    SearchRecord record = new SearchRecord();
                    // Reads entry, source, channel, sub, detail, func, item index and page, then
                    // keyword, title and video id, the same order saveRecords writes.
                    record.setEntryId(dataInputStream.readInt()).setSourceId(dataInputStream.readInt()).setChannelId(dataInputStream.readInt()).setSubId(dataInputStream.readInt()).setDetailId(dataInputStream.readInt()).setFuncId(dataInputStream.readInt()).setItemIndex(dataInputStream.readInt()).setPageId(dataInputStream.readInt()).setKeyword(dataInputStream.readUTF()).setTitle(dataInputStream.readUTF()).setVideoId(dataInputStream.readUTF());
                    records.add(record);
                }
            }
            catch (Exception localException)
            {
            }
            finally
            {
                // Closes the data wrapper, then the file stream under it; the quiet close helper
                // is used on both.
                StringUtil.closeQuietly((InputStream) dataInputStream);
                StringUtil.closeQuietly(inputStream);
            }
        }
        return records;
    }

    /**
     * The old file is deleted first, so an empty list leaves no file. Write failures are swallowed
     * and can leave a truncated file. writeUTF needs a non-null title; a null keyword or videoId is written as "".
     */
    public final void saveRecords()
    {
        FileUtils.createDirectory(com.google.android.gcm.AppUtils.getDataDir() + "/files/uc/");
        java.io.File localFile = new java.io.File(com.google.android.gcm.AppUtils.getDataDir() + "/files/uc/SearchKeyRecord");
        if (localFile.exists())
            localFile.delete();
        if ((this.records == null) || (this.records.size() == 0))
            return;
        FileOutputStream localFileOutputStream = null;
        DataOutputStream localDataOutputStream = null;
        try
        {
            localFileOutputStream = new FileOutputStream(localFile);
            localDataOutputStream = new DataOutputStream(localFileOutputStream);
            // A fixed version string is written first; loadRecords reads it and discards it.
            localDataOutputStream.writeUTF("2014.08.13.16");
            // Written as one byte; the cap of 10 in addRecord keeps it in range.
            localDataOutputStream.writeByte(this.records.size());
            Iterator localIterator = this.records.iterator();
            while (localIterator.hasNext())
            {
                SearchRecord localSearchRecord = (SearchRecord)localIterator.next();
                // This order must stay in step with the reads in loadRecords; it differs from the
                // order toString uses.
                localDataOutputStream.writeInt(localSearchRecord.getEntryId());
                localDataOutputStream.writeInt(localSearchRecord.getSourceId());
                localDataOutputStream.writeInt(localSearchRecord.getChannelId());
                localDataOutputStream.writeInt(localSearchRecord.getSubId());
                localDataOutputStream.writeInt(localSearchRecord.getDetailId());
                localDataOutputStream.writeInt(localSearchRecord.getFuncId());
                localDataOutputStream.writeInt(localSearchRecord.getItemIndex());
                localDataOutputStream.writeInt(localSearchRecord.getPageId());
                localDataOutputStream.writeUTF(localSearchRecord.getKeyword() == null ? "" : localSearchRecord.getKeyword());
                localDataOutputStream.writeUTF(localSearchRecord.getTitle());
                localDataOutputStream.writeUTF(localSearchRecord.getVideoId() == null ? "" : localSearchRecord.getVideoId());
            }
        }
        catch (Exception localException)
        {
        }
        finally
        {
            StringUtil.closeQuietly(localDataOutputStream);
            StringUtil.closeQuietly(localFileOutputStream);
        }
    }
}
