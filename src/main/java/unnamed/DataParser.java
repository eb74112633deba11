/*
 * Builds a Card of CardRows holding typed CardItems from a JSON payload, and writes the payload's
 * embedded Base64 images to a per-channel folder. loadInto stores the target card's id in
 * channelId, calls get, and on success replaces the card's rows with the parsed ones. get walks
 * data.rows through parseSection, which reads each row's type and hands every item string to
 * parseItem, whose switch on that type picks the item class. channelId must be set before get
 * runs, because item icon paths and the image folder are both built from it.
 */
package unnamed;

import android.util.Base64;

import com.uc.util.FileUtils;
import com.uc.util.StringSplitter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

public final class DataParser implements KeyedValueSource {
    /**
     * Stays -1 until loadInto copies the card's id; get and parseItem read it, so calling get
     * directly uses the last id set.
     */
    private int channelId = -1;
    private String cacheDir = null;

    /**
     * Returns null for an empty string, malformed JSON, a failed getString or getInt, or a type
     * with no case; a missing key only leaves the matching setter uncalled.
     */
    private CardItem parseItem(String json, int type) {
        CardItem item = null;

        if (!StringSplitter.isEmpty(json))
            try {
                JSONObject jObject = new JSONObject(json);

                switch (type) {
                case 16:
                    NewsItem news = new NewsItem();
                    news.setIconFolder(String.valueOf(channelId));
                    if (jObject.has("url"))
                        news.setUrl(jObject.getString("url"));

                    if (jObject.has("title"))
                        news.setTitle(jObject.getString("title"));

                    if (jObject.has("content"))
                        news.setContent(jObject.getString("content"));

                    if (jObject.has("time"))
                        news.setTime(jObject.getString("time"));

                    if (jObject.has("img")) {
                        news.enableFlag();
                        String iconPath = jObject.getString("img");
                        if (StringSplitter.isNotEmpty(iconPath)) {
                            if (iconPath.startsWith("ext:img:"))
                                news.setIconPath(channelId + "/" + iconPath.substring("ext:img:".length()));
                            else if (iconPath.startsWith("http://"))
                                news.setIconUrl(iconPath);
                        }
                    }
                    item = news;
                    break;

                case 14:
                    ContentItem ceo = new ContentItem();
                    ceo.setIconFolder(String.valueOf(channelId));
                    if (jObject.has("url"))
                        ceo.setUrl(jObject.getString("url"));

                    if (jObject.has("title"))
                        ceo.setTitle(jObject.getString("title"));

                    if (jObject.has("content"))
                        ceo.setContent(jObject.getString("content"));

                    if (jObject.has("time"))
                        ceo.setTime(jObject.getString("time"));

                    if (jObject.has("img")) {
                        ceo.enableFlag();
                        String iconPath = jObject.getString("img");
                        if (StringSplitter.isNotEmpty(iconPath)) {
                            if (iconPath.startsWith("ext:img:"))
                                ceo.setIconPath(channelId + "/" + iconPath.substring("ext:img:".length()));
                            else if (iconPath.startsWith("http://"))
                                ceo.setIconUrl(iconPath);
                        }
                    }
                    item = ceo;
                    break;

                // Type 15 reads "text", "moreurl" and "more" instead of "content" and "time";
                // these fields later decide JokeItem.getItemType.
                case 15:
                    JokeItem joke = new JokeItem();
                    joke.setIconFolder(String.valueOf(channelId));
                    if (jObject.has("title"))
                        joke.setTitle(jObject.getString("title"));
                    if (jObject.has("url"))
                        joke.setUrl(jObject.getString("url"));
                    if (jObject.has("text"))
                        joke.setText(jObject.getString("text"));
                    if (jObject.has("moreurl"))
                        joke.setMoreUrl(jObject.getString("moreurl"));
                    if (jObject.has("more"))
                        joke.setMore(jObject.getString("more"));

                    if (jObject.has("img")) {
                        joke.enableFlag();
                        String iconPath = jObject.getString("img");
                        if (StringSplitter.isNotEmpty(iconPath)) {
                            if (iconPath.startsWith("ext:img:"))
                                joke.setIconPath(channelId + "/" + iconPath.substring("ext:img:".length()));
                            else if (iconPath.startsWith("http://"))
                                joke.setIconUrl(iconPath);
                        }
                    }
                    item = joke;
                    break;

                // Types 8 and 13 share this branch; "type" and "default" are read with getInt, so
                // a non-numeric value throws and the whole item is dropped.
                case 8:
                case 13:
                    CompetitionItem competition = new CompetitionItem();
                    competition.setIconFolder(String.valueOf(channelId));
                    if (jObject.has("url"))
                        competition.setUrl(jObject.getString("url"));
                    if (jObject.has("type"))
                        competition.setRaceType(jObject.getInt("type"));
                    if (jObject.has("default"))
                        competition.setDefault(jObject.getInt("default"));
                    if (jObject.has("teamA"))
                        competition.setTeam1(jObject.getString("teamA"));
                    if (jObject.has("teamB"))
                        competition.setTeam2(jObject.getString("teamB"));
                    if (jObject.has("scoreA"))
                        competition.setScore1(jObject.getString("scoreA"));
                    if (jObject.has("scoreB"))
                        competition.setScore2(jObject.getString("scoreB"));
                    if (jObject.has("oversA"))
                        competition.setOvers1(jObject.getString("oversA"));
                    if (jObject.has("oversB"))
                        competition.setOvers2(jObject.getString("oversB"));
                    if (jObject.has("location"))
                        competition.setLocation(jObject.getString("location"));
                    if (jObject.has("versus"))
                        competition.setVersus(jObject.getString("versus"));
                    if (jObject.has("info"))
                        competition.setInfo(jObject.getString("info"));
                    // Team icons accept only the "ext:img:" form, with no emptiness check and no
                    // flag; any other value is ignored.
                    if (jObject.has("iconA")) {
                        String iconPath = jObject.getString("iconA");
                        if (iconPath.startsWith("ext:img:"))
                            competition.setIcon1(channelId + "/" + iconPath.substring("ext:img:".length()));
                    }
                    if (jObject.has("iconB")) {
                        String iconPath = jObject.getString("iconB");
                        if (iconPath.startsWith("ext:img:"))
                            competition.setIcon2(channelId + "/" + iconPath.substring("ext:img:".length()));
                    }
                    if (jObject.has("time"))
                        competition.setTime(jObject.getString("time"));
                    if (jObject.has("liveTime"))
                        competition.setLiveTime(jObject.getString("liveTime"));
                    item = competition;
                    break;

                // All of these types produce a plain CardItem carrying only url, title and icon.
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 11:
                case 12:
                    CardItem single = new CardItem();
                    single.setIconFolder(String.valueOf(channelId));
                    if (jObject.has("url"))
                        single.setUrl(jObject.getString("url"));

                    if (jObject.has("title"))
                        single.setTitle(jObject.getString("title"));

                    if (jObject.has("img")) {
                        single.enableFlag();
                        String iconPath = jObject.getString("img");
                        if (StringSplitter.isNotEmpty(iconPath)) {
                            if (iconPath.startsWith("ext:img:"))
                                single.setIconPath(channelId + "/" + iconPath.substring("ext:img:".length()));
                            else if (iconPath.startsWith("http://"))
                                single.setIconUrl(iconPath);
                        }
                    }
                    item = single;
                    break;

                // An unknown type leaves item null, and parseSection then skips it.
                default:
                    break;
                }
            } catch (JSONException e) {
            }

        return item;
    }

    /**
     * Returns null when "type" is missing, when a non-special row lacks a readable "items" array,
     * or when none of its items parse; an item rejected inside parseItem is only skipped.
     */
    private CardRow parseSection(JSONObject jSection) {
        CardRow row = null;

        try {
            row = new CardRow();

            int sectionType = jSection.getInt("type");

            row.setType(sectionType);

            if (jSection.has("stats"))
                row.setStats(jSection.getString("stats"));

            if (jSection.has("timestamp"))
                row.setTimestamp(jSection.getString("timestamp"));

            if (row.isSpecial()) // 功能条目不需要解析item
                return row;

            JSONArray itemList = jSection.getJSONArray("items");
            for (int k = 0; k < itemList.length(); k++) {
                String itemStr = itemList.getString(k);
                // Every item is parsed with its row's type, so all items in one row become the
                // same class.
                CardItem item = parseItem(itemStr, sectionType);

                if (item != null) {
                    row.addItem(item);
                }
            }

            // A non-special row whose items all failed is discarded, so get never adds an empty
            // row.
            if (!row.isSpecial() && row.getItemCount() == 0)
                row = null;
        } catch (JSONException e) {
            row = null;
        }

        return row;
    }

    /**
     * Returns false and leaves card untouched for null input or when get yields nothing; the rows
     * are cleared and refilled only after a successful parse.
     */
    public final boolean loadInto(String json, Card card) {
        boolean result;
        if (json == null || card == null) {
            result = false;
        } else {
            channelId = card.getId();
            Object temp = get(json);
            if (temp != null) {
                Card parsedCard = (Card) temp;
                card.clearRows();
                card.addRows(parsedCard.getRows());
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    public DataParser() {
        cacheDir = CardCache.getImageDir();
    }

    /**
     * Resolves both paths canonically and requires the target to lie strictly below the folder:
     * for folder "/img/7", "a.png" gives "/img/7/a.png" and passes, while "../x.png" resolves to
     * "/img/x.png" and "." resolves to the folder itself, so both fail; a null name or an
     * IOException also returns false.
     */
    private static boolean isInsideFolder(String folder, String name) {
        if (name == null)
            return false;
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(folder, name).getCanonicalPath();
            // Appending the separator keeps a sibling such as "/img/70" from matching the base
            // "/img/7".
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns a Card, or null when the JSON is malformed, lacks data.rows, or yields no usable
     * row.
     */
    @Override
    public final Object get(String json) {
        Card card;
        try {
            card = new Card();
            JSONObject jRoot = new JSONObject(json);
            JSONObject jData = jRoot.getJSONObject("data");

            JSONArray sectionList = jData.getJSONArray("rows");
            for (int i = 0; i < sectionList.length(); i++) {
                JSONObject jSection = sectionList.getJSONObject(i);
                CardRow row = parseSection(jSection);
                if (row != null) {
                    card.addRow(row);
                }
            }

            // Images are written only when at least one row was kept; otherwise the result is null
            // and nothing is written to disk.
            if (card.getRowCount() > 0) {
                // Plain concatenation, so cacheDir "/img/" and channelId 7 give "/img/7"; with no
                // earlier loadInto the folder name ends in -1.
                String imgFolder = cacheDir + channelId;

                FileUtils.createDirectory(imgFolder);

                if (jData.has("imgs")) {
                    JSONArray imgList = jData.getJSONArray("imgs");

                    String url;
                    byte[] decodedContent;
                    for (int i = 0; i < imgList.length(); i++) {
                        JSONObject jImgInfo = imgList.getJSONObject(i);
                        // Each entry's "title" is the file name and its "content" holds the Base64
                        // bytes; a JSONException here skips only that image, and a name rejected
                        // by isInsideFolder is not written.
                        try {
                            url = jImgInfo.getString("title");
                            decodedContent = Base64.decode(
                                    jImgInfo.getString("content"), Base64.DEFAULT);
                            if (isInsideFolder(imgFolder, url))
                                FileUtils.writeFile(imgFolder + "/", url, decodedContent);
                        } catch (JSONException e) {
                        }
                    }
                }
            } else {
                card = null;
            }
        } catch (JSONException e) {
            card = null;
        }
        return card;
    }

}
