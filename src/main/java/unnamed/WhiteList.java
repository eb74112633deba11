/*
 * Settings record holding fourteen repeated string lists, each stored as WhiteListItem children
 * under a numeric field id from 1 to 14. Each set method appends one entry rather than replacing,
 * each get method wraps every stored child node in a new WhiteListItem, and each clear method
 * calls clearChildren for one field. WhiteListManager fills these fields from server lists and
 * reads them back for its URL checks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class WhiteList extends BaseSettings {
   public WhiteList() {
      this("WhiteList");
   }

   private WhiteList(String name) {
      // The record name and the number 34 go to BaseSettings; WhiteListItem records are created
      // with 35.
      super(name, 34);
   }

   /**
    * Appends to field 1 with no duplicate check, so the same text added twice is stored twice.
    * WhiteListManager parses field 1 into its host rules.
    */
   public final void setUserAgent(String text) {
      WhiteListItem item = new WhiteListItem(text);
      this.addChild(1, "userAgent", item);
   }

   /**
    * Field 14; WhiteListManager parses it into web rules in the same "hosts|text" form as field 1.
    */
   public final void setUaForWebkit(String text) {
      WhiteListItem item = new WhiteListItem(text);
      this.addChild(14, "uaforWebkit", item);
   }

   /**
    * Field 2, which WhiteListManager.isOperatorAllowed matches URLs against.
    */
   public final void setWebkit(String text) {
      WhiteListItem item = new WhiteListItem(text);
      this.addChild(2, "webkit", item);
   }

   /**
    * Field 3, read by WhiteListManager.isWildcardMatch.
    */
   public final void setOperation(String text) {
      WhiteListItem item = new WhiteListItem(text);
      this.addChild(3, "operation", item);
   }

   /**
    * Field 4; this class has set and clear methods for it but no getter.
    */
   public final void setVideoSafe(String text) {
      WhiteListItem item = new WhiteListItem(text);
      this.addChild(4, "videoSafe", item);
   }

   /**
    * Field 5, read by WhiteListManager.isVideoAd.
    */
   public final void setVideoAd(String text) {
      WhiteListItem item = new WhiteListItem(text);
      this.addChild(5, "videoAd", item);
   }

   /**
    * Field 13, read by WhiteListManager.isVideoSafe.
    */
   public final void setIncognitoList(String text) {
      WhiteListItem item = new WhiteListItem(text);
      this.addChild(13, "incognitoList", item);
   }

   /**
    * Field 6, read by WhiteListManager.isDownloadAllowed.
    */
   public final void setU2(String text) {
      WhiteListItem item = new WhiteListItem(text);
      this.addChild(6, "u2", item);
   }

   /**
    * Field 7, read by WhiteListManager.isWebkitAllowed and hasOperations.
    */
   public final void setH5Video(String text) {
      WhiteListItem item = new WhiteListItem(text);
      this.addChild(7, "h5Video", item);
   }

   /**
    * Field 8, read by WhiteListManager.isIncognitoMatch.
    */
   public final void setDownload(String text) {
      WhiteListItem item = new WhiteListItem(text);
      this.addChild(8, "download", item);
   }

   /**
    * Field 9, whose matching entry WhiteListManager.getDownloadRule returns.
    */
   public final void setUcCricket(String text) {
      WhiteListItem item = new WhiteListItem(text);
      this.addChild(9, "uccricket", item);
   }

   /**
    * Field 10, read by WhiteListManager.isAdVideo.
    */
   public final void setVpsRtsp(String text) {
      WhiteListItem item = new WhiteListItem(text);
      this.addChild(10, "vpsrtsp", item);
   }

   /**
    * Field 11, read by WhiteListManager.isU2.
    */
   public final void setVpsQuality(String text) {
      WhiteListItem item = new WhiteListItem(text);
      this.addChild(11, "vpsquality", item);
   }

   /**
    * Field 12. At 100 entries the whole field is set to size 0 before the add, so the 101st add
    * leaves exactly one entry rather than dropping only the oldest.
    */
   public final void setSpeedDial(String text) {
      WhiteListItem item = new WhiteListItem(text);
      // the list is emptied once it reaches 100 entries
      if(this.getChildCount(12) >= 100) {
         this.setSize(12, 0);
      }

      this.addChild(12, "speed_dial_black", item);
   }

   /**
    * Builds a new list on each call; with no children it is empty, never null. Adding to or
    * removing from the returned list does not change the stored field.
    */
   public final ArrayList getUserAgents() {
      int count = this.getChildCount(1);
      ArrayList items = new ArrayList();

      for(int index = 0; index < count; ++index) {
         MessageNode node = (MessageNode)this.getChild(1, index);
         WhiteListItem item = new WhiteListItem(node);
         items.add(item);
      }

      return items;
   }

   /**
    * Same wrapping loop as getUserAgents, over field 14.
    */
   public final ArrayList getUaForWebkits() {
      int count = this.getChildCount(14);
      ArrayList items = new ArrayList();

      for(int index = 0; index < count; ++index) {
         MessageNode node = (MessageNode)this.getChild(14, index);
         WhiteListItem item = new WhiteListItem(node);
         items.add(item);
      }

      return items;
   }

   public final ArrayList getWebkits() {
      int count = this.getChildCount(2);
      ArrayList items = new ArrayList();

      for(int index = 0; index < count; ++index) {
         MessageNode node = (MessageNode)this.getChild(2, index);
         WhiteListItem item = new WhiteListItem(node);
         items.add(item);
      }

      return items;
   }

   /**
    * Field 7 wrapped the same way; WhiteListManager reads it both for matching and for its
    * non-empty check.
    */
   public final ArrayList getH5Videos() {
      int count = this.getChildCount(7);
      ArrayList items = new ArrayList();

      for(int index = 0; index < count; ++index) {
         MessageNode node = (MessageNode)this.getChild(7, index);
         WhiteListItem item = new WhiteListItem(node);
         items.add(item);
      }

      return items;
   }

   public final ArrayList getOperations() {
      int count = this.getChildCount(3);
      ArrayList items = new ArrayList();

      for(int index = 0; index < count; ++index) {
         MessageNode node = (MessageNode)this.getChild(3, index);
         WhiteListItem item = new WhiteListItem(node);
         items.add(item);
      }

      return items;
   }

   public final ArrayList getVideoAds() {
      int count = this.getChildCount(5);
      ArrayList items = new ArrayList();

      for(int index = 0; index < count; ++index) {
         MessageNode node = (MessageNode)this.getChild(5, index);
         WhiteListItem item = new WhiteListItem(node);
         items.add(item);
      }

      return items;
   }

   public final ArrayList getU2s() {
      int count = this.getChildCount(6);
      ArrayList items = new ArrayList();

      for(int index = 0; index < count; ++index) {
         MessageNode node = (MessageNode)this.getChild(6, index);
         WhiteListItem item = new WhiteListItem(node);
         items.add(item);
      }

      return items;
   }

   public final ArrayList getDownloads() {
      int count = this.getChildCount(8);
      ArrayList items = new ArrayList();

      for(int index = 0; index < count; ++index) {
         MessageNode node = (MessageNode)this.getChild(8, index);
         WhiteListItem item = new WhiteListItem(node);
         items.add(item);
      }

      return items;
   }

   public final ArrayList getUcCricketList() {
      int count = this.getChildCount(9);
      ArrayList items = new ArrayList();

      for(int index = 0; index < count; ++index) {
         MessageNode node = (MessageNode)this.getChild(9, index);
         WhiteListItem item = new WhiteListItem(node);
         items.add(item);
      }

      return items;
   }

   public final ArrayList getVpsRtsps() {
      int count = this.getChildCount(10);
      ArrayList items = new ArrayList();

      for(int index = 0; index < count; ++index) {
         MessageNode node = (MessageNode)this.getChild(10, index);
         WhiteListItem item = new WhiteListItem(node);
         items.add(item);
      }

      return items;
   }

   public final ArrayList getVpsQualities() {
      int count = this.getChildCount(11);
      ArrayList items = new ArrayList();

      for(int index = 0; index < count; ++index) {
         MessageNode node = (MessageNode)this.getChild(11, index);
         WhiteListItem item = new WhiteListItem(node);
         items.add(item);
      }

      return items;
   }

   public final ArrayList getIncognitoLists() {
      int count = this.getChildCount(13);
      ArrayList items = new ArrayList();

      for(int index = 0; index < count; ++index) {
         MessageNode node = (MessageNode)this.getChild(13, index);
         WhiteListItem item = new WhiteListItem(node);
         items.add(item);
      }

      return items;
   }

   /**
    * Clears field 1 only; WhiteListManager's cached host rules change only when its loadHostRules
    * runs again.
    */
   public final void clearUserAgents() {
      this.clearChildren(1);
   }

   public final void clearUaForWebkit() {
      this.clearChildren(14);
   }

   public final void clearWebkits() {
      this.clearChildren(2);
   }

   public final void clearH5Videos() {
      this.clearChildren(7);
   }

   public final void clearOperations() {
      this.clearChildren(3);
   }

   public final void clearVideoSafe() {
      this.clearChildren(4);
   }

   public final void clearVideoAds() {
      this.clearChildren(5);
   }

   public final void clearU2s() {
      this.clearChildren(6);
   }

   public final void clearDownloads() {
      this.clearChildren(8);
   }

   public final void clearUcCricket() {
      this.clearChildren(9);
   }

   public final void clearVpsRtsp() {
      this.clearChildren(10);
   }

   public final void clearVpsQuality() {
      this.clearChildren(11);
   }

   public final void clearIncognitoLists() {
      this.clearChildren(13);
   }

   /**
    * Wraps every field-12 entry into a list, then scans it with an exact, case-sensitive equals
    * until the first hit. A null text gives false.
    */
   public final boolean containsSpeedDial(String text) {
      int count = this.getChildCount(12);
      ArrayList items = new ArrayList();

      for(int index = 0; index < count; ++index) {
         MessageNode node = (MessageNode)this.getChild(12, index);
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
