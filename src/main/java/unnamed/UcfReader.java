/*
 * Reads a markup stream through LoadListener and applies each "ucf" tag according to its "type"
 * attribute: show_sites adds a site to NaviManager, show_card queues a pending card in CardCache,
 * and fb_keyword updates host and keyword in Settings3. The reader is created when none exists and
 * released when parsing ends, whether normally or by a throwable, so each call opens a new reader.
 */
package unnamed;

import java.io.InputStream;
import java.util.HashMap;

public final class UcfReader {
    /**
     * Set only on event 1; the continue that follows jumps to the while check, which ends the
     * loop.
     */
    private boolean done;
    private LoadListener reader = null;

    public final void parse(InputStream in) {
        try {
            if (reader == null) {
                reader = new LoadListener();
                reader.open(in, "UTF-8");
                reader.setMode(0);
                reader.next();
            }

            do {
                String tagName;
                try {
                    // Event 2 yields the tag name in lower case, so "UCF" also matches; event 3
                    // and any other event only advance the reader.
                    switch (reader.getEvent()) {
                    case 1:
                        done = true;
                        continue;

                    case 2:
                        tagName = reader.getText().toLowerCase();
                        break;

                    case 3:
                        reader.next();
                        continue;

                    default:
                        reader.next();
                        continue;
                    }
                } catch (Exception e2) {
                    continue;
                }

                try {
                    if ("ucf".equals(tagName)) {
                        String type = null;
                        // Holds every attribute except "type"; a repeated attribute name keeps its
                        // last value.
                        HashMap attributes = new HashMap();
                        int attrCount = reader.getAttrCount();
                        for (int i = 0; i < attrCount; i++) {
                            String attrName = reader.getAttrName(i);
                            String attrValue = reader.getAttrValue(i);
                            if ("type".equals(attrName)) {
                                type = attrValue;
                            } else {
                                attributes.put(attrName, attrValue);
                            }
                        }
                        if ("show_sites".equals(type)) {
                            int flag = 0;

                            String siteName = (String) attributes.get("value");
                            String iconPath = (String) attributes.get("img_front");
                            String url = (String) attributes.get("url");
                            String folderName = (String) attributes.get("foldername");

                            // A missing or non-numeric "isdeletable" makes parseInt throw, and the
                            // catch below drops the whole tag. The flags combine as bits, e.g.
                            // isdeletable=1 and ismovable=1 give 1|4 = 5.
                            String deletable = (String) attributes.get("isdeletable");
                            if (Integer.parseInt(deletable) == 1) {
                                flag |= 1;
                            }
                            if (attributes.containsKey("index")) {
                                if (Integer.parseInt((String) attributes.get("index")) == 1)
                                    flag |= 2;
                            }
                            if (attributes.containsKey("ismovable")) {
                                if (Integer.parseInt((String) attributes.get("ismovable")) == 1)
                                    flag |= 4;
                            }
                            NaviManager.getInstance().addSite(folderName, siteName, url, iconPath, flag);
                        } else if ("show_card".equals(type)) {
                            // Missing attributes keep these defaults: id -1, and update, style and
                            // hidden 0; the "more" attribute is passed on as the cache id.
                            int cardId = -1;
                            int updateFrequency = 0;
                            int bizType = 0;
                            int hidden = 0;

                            if (attributes.containsKey("id")) {
                                cardId = Integer.parseInt((String) attributes.get("id"));
                            }
                            if (attributes.containsKey("update")) {
                                updateFrequency = Integer.parseInt((String) attributes.get("update"));
                            }
                            if (attributes.containsKey("style")) {
                                bizType = Integer.parseInt((String) attributes.get("style"));
                            }

                            String content = (String) attributes.get("content");
                            String url = (String) attributes.get("url");
                            String title = (String) attributes.get("title");
                            String cacheId = (String) attributes.get("more");
                            if (attributes.containsKey("ishide")) {
                                if (Integer.parseInt((String) attributes.get("ishide")) == 1) {
                                    hidden = 1;
                                }
                            }
                            CardCache.getInstance().addPendingCard(cardId, url, title, content, updateFrequency, hidden, bizType, cacheId);
                        } else if ("fb_keyword".equals(type)) {
                            String keyword = (String) attributes.get("value");
                            String host = (String) attributes.get("host");

                            // Only non-empty values overwrite the stored host and keyword.
                            if (StringUtil.isNotEmpty(host)) {
                                Settings3.getInstance().setHost(host);
                            }
                            if (StringUtil.isNotEmpty(keyword)) {
                                Settings3.getInstance().setKeyword(keyword);
                            }
                        }
                    }
                } catch (Exception e2) {
                }

                // Advancing sits in its own try, so the reader still moves on after a tag that
                // failed to apply.
                try {
                    reader.next();
                } catch (Exception e2) {
                }
            } while (!done);
        } catch (Throwable exception) {
            // Any throwable, including one from opening the stream, ends parsing here, and release
            // closes and clears the reader.
            release();
            return;
        }
        release();
    }

    /**
     * Clears reader so that the next parse opens a new one.
     */
    private void release() {
        reader.close();
        reader = null;
    }
}
