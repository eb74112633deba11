package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One repeated field per list, keyed by numbers 1 to 14. The lists are saved and loaded by these
 * numbers, so changing one would read stored data into a different list.
 */
public final class WhiteList extends BaseSettings {
   public WhiteList() {
      this("WhiteList");
   }

   private WhiteList(String name) {
      // 34 is passed unchanged to the base settings.
      super(name, 34);
   }

   /**
    * Each setter appends one entry to its field. Callers replacing a whole list clear it first, as
    * reloadFromConfig does.
    */
   public final void setUserAgent(String text) {
      WhiteListItem item = new WhiteListItem(text);
      this.put(1, "userAgent", item);
   }

   public final void setUaForWebkit(String text) {
      WhiteListItem item = new WhiteListItem(text);
      this.put(14, "uaforWebkit", item);
   }

   public final void setWebkit(String text) {
      WhiteListItem item = new WhiteListItem(text);
      this.put(2, "webkit", item);
   }

   public final void setOperation(String text) {
      WhiteListItem item = new WhiteListItem(text);
      this.put(3, "operation", item);
   }

   /**
    * Field 4 can be set and cleared here but has no getter.
    */
   public final void setVideoSafe(String text) {
      WhiteListItem item = new WhiteListItem(text);
      this.put(4, "videoSafe", item);
   }

   public final void setVideoAd(String text) {
      WhiteListItem item = new WhiteListItem(text);
      this.put(5, "videoAd", item);
   }

   public final void setIncognitoList(String text) {
      WhiteListItem item = new WhiteListItem(text);
      this.put(13, "incognitoList", item);
   }

   public final void setU2(String text) {
      WhiteListItem item = new WhiteListItem(text);
      this.put(6, "u2", item);
   }

   public final void setH5Video(String text) {
      WhiteListItem item = new WhiteListItem(text);
      this.put(7, "h5Video", item);
   }

   public final void setDownload(String text) {
      WhiteListItem item = new WhiteListItem(text);
      this.put(8, "download", item);
   }

   public final void setUcCricket(String text) {
      WhiteListItem item = new WhiteListItem(text);
      this.put(9, "uccricket", item);
   }

   public final void setVpsRtsp(String text) {
      WhiteListItem item = new WhiteListItem(text);
      this.put(10, "vpsrtsp", item);
   }

   public final void setVpsQuality(String text) {
      WhiteListItem item = new WhiteListItem(text);
      this.put(11, "vpsquality", item);
   }

   public final void setSpeedDial(String text) {
      WhiteListItem item = new WhiteListItem(text);
      // the list is emptied once it reaches 100 entries
      if(this.size(12) >= 100) {
         this.setSize(12, 0);
      }

      this.put(12, "speed_dial_black", item);
   }

   /**
    * Each getter wraps the stored nodes in new WhiteListItem objects. An empty field gives an
    * empty list, and changing the returned list does not change the stored one.
    */
   public final ArrayList getUserAgents() {
      int count = this.size(1);
      ArrayList items = new ArrayList();

      for(int index = 0; index < count; ++index) {
         MessageNode node = (MessageNode)this.getItem(1, index);
         WhiteListItem item = new WhiteListItem(node);
         items.add(item);
      }

      return items;
   }

   public final ArrayList getUaForWebkits() {
      int count = this.size(14);
      ArrayList items = new ArrayList();

      for(int index = 0; index < count; ++index) {
         MessageNode node = (MessageNode)this.getItem(14, index);
         WhiteListItem item = new WhiteListItem(node);
         items.add(item);
      }

      return items;
   }

   public final ArrayList getWebkits() {
      int count = this.size(2);
      ArrayList items = new ArrayList();

      for(int index = 0; index < count; ++index) {
         MessageNode node = (MessageNode)this.getItem(2, index);
         WhiteListItem item = new WhiteListItem(node);
         items.add(item);
      }

      return items;
   }

   public final ArrayList getH5Videos() {
      int count = this.size(7);
      ArrayList items = new ArrayList();

      for(int index = 0; index < count; ++index) {
         MessageNode node = (MessageNode)this.getItem(7, index);
         WhiteListItem item = new WhiteListItem(node);
         items.add(item);
      }

      return items;
   }

   public final ArrayList getOperations() {
      int count = this.size(3);
      ArrayList items = new ArrayList();

      for(int index = 0; index < count; ++index) {
         MessageNode node = (MessageNode)this.getItem(3, index);
         WhiteListItem item = new WhiteListItem(node);
         items.add(item);
      }

      return items;
   }

   public final ArrayList getVideoAds() {
      int count = this.size(5);
      ArrayList items = new ArrayList();

      for(int index = 0; index < count; ++index) {
         MessageNode node = (MessageNode)this.getItem(5, index);
         WhiteListItem item = new WhiteListItem(node);
         items.add(item);
      }

      return items;
   }

   public final ArrayList getU2s() {
      int count = this.size(6);
      ArrayList items = new ArrayList();

      for(int index = 0; index < count; ++index) {
         MessageNode node = (MessageNode)this.getItem(6, index);
         WhiteListItem item = new WhiteListItem(node);
         items.add(item);
      }

      return items;
   }

   public final ArrayList getDownloads() {
      int count = this.size(8);
      ArrayList items = new ArrayList();

      for(int index = 0; index < count; ++index) {
         MessageNode node = (MessageNode)this.getItem(8, index);
         WhiteListItem item = new WhiteListItem(node);
         items.add(item);
      }

      return items;
   }

   public final ArrayList getUcCricketList() {
      int count = this.size(9);
      ArrayList items = new ArrayList();

      for(int index = 0; index < count; ++index) {
         MessageNode node = (MessageNode)this.getItem(9, index);
         WhiteListItem item = new WhiteListItem(node);
         items.add(item);
      }

      return items;
   }

   public final ArrayList getVpsRtsps() {
      int count = this.size(10);
      ArrayList items = new ArrayList();

      for(int index = 0; index < count; ++index) {
         MessageNode node = (MessageNode)this.getItem(10, index);
         WhiteListItem item = new WhiteListItem(node);
         items.add(item);
      }

      return items;
   }

   public final ArrayList getVpsQualities() {
      int count = this.size(11);
      ArrayList items = new ArrayList();

      for(int index = 0; index < count; ++index) {
         MessageNode node = (MessageNode)this.getItem(11, index);
         WhiteListItem item = new WhiteListItem(node);
         items.add(item);
      }

      return items;
   }

   public final ArrayList getIncognitoLists() {
      int count = this.size(13);
      ArrayList items = new ArrayList();

      for(int index = 0; index < count; ++index) {
         MessageNode node = (MessageNode)this.getItem(13, index);
         WhiteListItem item = new WhiteListItem(node);
         items.add(item);
      }

      return items;
   }

   /**
    * Each clear empties only its own field.
    */
   public final void clearUserAgents() {
      this.clear(1);
   }

   public final void clearUaForWebkit() {
      this.clear(14);
   }

   public final void clearWebkits() {
      this.clear(2);
   }

   public final void clearH5Videos() {
      this.clear(7);
   }

   public final void clearOperations() {
      this.clear(3);
   }

   public final void clearVideoSafe() {
      this.clear(4);
   }

   public final void clearVideoAds() {
      this.clear(5);
   }

   public final void clearU2s() {
      this.clear(6);
   }

   public final void clearDownloads() {
      this.clear(8);
   }

   public final void clearUcCricket() {
      this.clear(9);
   }

   public final void clearVpsRtsp() {
      this.clear(10);
   }

   public final void clearVpsQuality() {
      this.clear(11);
   }

   public final void clearIncognitoLists() {
      this.clear(13);
   }

   /**
    * An exact, case-sensitive comparison against every stored speed-dial entry. A null text never
    * matches.
    */
   public final boolean containsSpeedDial(String text) {
      int count = this.size(12);
      ArrayList items = new ArrayList();

      for(int index = 0; index < count; ++index) {
         MessageNode node = (MessageNode)this.getItem(12, index);
         WhiteListItem item = new WhiteListItem(node);
         items.add(item);
      }

      Iterator iterator = items.iterator();

      boolean found;
      do {
         if(!iterator.hasNext()) {
            found = false;
            return found;
         }
      } while(!((WhiteListItem)iterator.next()).getText().equals(text));

      found = true;
      return found;
   }
}
