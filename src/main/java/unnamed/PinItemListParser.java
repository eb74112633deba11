/*
 * Turns a JSON string whose top-level object holds a data array into an ArrayList of PinItem. A
 * bad top level, a missing array or a non-object element makes the whole result null, while an
 * element that lacks one of its four string keys is only skipped.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PinItemListParser implements KeyedValueSource {
    /**
     * content为String型json字符串，解析成ArrayList&lt;PinItem&gt;并作为Object返回.
     * @param content the content to be parsed.
     */
    @Override
    public final Object get(String content) {
        ArrayList pinList;
        try {
            pinList = new ArrayList();
            JSONArray itemArr = new JSONObject(content).getJSONArray("data");
            for (int i = 0; i < itemArr.length(); i++) {
                PinItem item = parseItem(itemArr.getJSONObject(i));
                if (item != null) {
                    pinList.add(item);
                }
            }
        } catch (JSONException e) {
            pinList = null;
        }
        return pinList;
    }

    /**
     * 单条 pin item 解析
     * @param json item json
     * @return pin item
     */
    private static PinItem parseItem(JSONObject json) {
        PinItem pinItem;
        try {
            pinItem = new PinItem();
            String icon = json.getString("icon");
            if (StringUtil.isNotEmpty(icon)) {
                // Every key must be present, the icon included; an empty icon leaves the bytes
                // null, and otherwise its trimmed text goes through StringUtil.decode.
                pinItem.setIcon(StringUtil.decode(icon.trim().toCharArray()));
            }
            pinItem.setTitle(json.getString("title"));
            pinItem.setContent(json.getString("content"));
            pinItem.setUrl(json.getString("url"));
        } catch (JSONException e) {
            pinItem = null;
        }
        return pinItem;
    }
}
