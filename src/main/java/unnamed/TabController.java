/*
 * Acts as a process-wide facade between the embedding view layer and a BrowserController: callers
 * name a page by an integer id, and each id is looked up in the pages table, keyed by the id's
 * decimal string, to reach its BrowserFrame and that frame's current PageRequest. The methods
 * route URL and command strings, key presses, drawing, layout sizing, downloads, snapshots and
 * scroll state to that frame. They also keep a bookmark tree in FavoriteManager, which includes
 * renumbering ids and reading and writing a binary export file. A third group collects
 * cell-location samples into a capped list that is saved on shutdown. initialize must run before
 * any page call, createPage hands out the ids, startBookmarkSync must run before bookmark edits
 * that touch bookmarkStore, and release tears everything down and clears the singleton.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.uc.browser.bookmark.BookmarkDataUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class TabController {
   
   /**
    * The one BrowserController that owns every window; initialize creates it and many methods do
    * nothing or return a default while it is null.
    */
   private BrowserController tabs = null;
   
   /**
    * Id of the newest page; starts at -1 so the first successful addPage hands out 0, and every
    * later page gets the next integer.
    */
   private int lastPageId = -1;
   
   /**
    * Maps Integer.toString(id) to the BrowserFrame for that page; every id-taking method looks a
    * frame up here, and closePage and release remove entries.
    */
   public Hashtable pages;
   
   /**
    * Last level passed to setZoomLevel; the u:zi branch of handleUrlCommand turns it into the zoom
    * parameter of the full-image request.
    */
   private int zoomLevel;
   
   private BookmarkDataUtil bookmarkCache = null;
   
   /**
    * Next bookmark id counter: addBookmark and addFolder pre-increment it to mint ids, and
    * syncBookmarkIds resets it to 1 and leaves it one past the last id it assigns.
    */
   private int bookmarkSeq = 0;

   /**
    * Stays null until startBookmarkSync runs; the list, remove and find methods test it, but
    * addBookmark, addFolder and the update paths call it directly.
    */
   private FavoriteManager bookmarkStore = null;

   public String[] hostPrefixes = {
		   "query.portal.example/usquery.php",
		   "main.portal.example:80",
		   "st.portal.example:80",
		   "update.portal.example:80",
		   "u.mirror.example:80",
		   "u.backup.example:80",
		   "ucad:",
		   "forceusejuc:",
		   "viewmaincontent:"
   };
   
   public String[] commandPrefixes = {
		   "ext:",
		   "u:",
		   "t:",
		   "command/command=",
		   "http://command/command=",
		   "press_button",
		   "bsc",
		   "81/wml",
		   "lp_help",
		   "download",
		   "wap:",
		   "javascript:",
		   "sms:",
		   "uc_javascript:",
		   "InLink:",
		   "file://"
   };
   
   /**
    * Lazily creates the singleton without locking; release sets instance back to null, so the next
    * call after a release builds a fresh, uninitialized controller.
    */
   public static TabController getInstance() {
      if(instance == null) {
         instance = new TabController();
      }
      return instance;
   }
   
   /**
    * Delegates to UrlCodec.split with an empty separator string; the splitting rule itself lives
    * in UrlCodec.
    */
   public static String[] splitArgs(String args) {
      return UrlCodec.split(args, "");
   }

   private static TaskBase engine;
   private static TabController instance = null;
   
   public static String getHomeUrl() {
      return BrowserController.fullVersion;
   }
   
   public static String getSystemInfo() {
      return Settings3.getInstance().getSystemInfo();
   }
   
   /**
    * Dispatches a URL or command string raised by page id: bcmsg and readpage commands push a new
    * page onto the frame, u:zi requests a full image at the stored zoom, press_button and the
    * press_link/anchor forms only mark the page pressed, and anything else goes to
    * openUrlWithFlags. Nothing happens when tabs or url is null or the id has no frame.
    */
   public final void handleUrlCommand(String url, int id, int navStrategy, int pageSubject, int motionDirection) {
      if(tabs!=null) {
         if(url!=null) { 
            BrowserFrame frame = (BrowserFrame) pages.get(Integer.toString(id));
            if(frame != null) {
               PageRequest request = frame.getPage();
               // The integer after the ten-character ext:bcmsg: prefix is an ItemRegistry key; for
               // example "ext:bcmsg:42" loads payload 42 into a new request that replaces what the
               // frame shows.
               if(url.startsWith("ext:bcmsg:")) {
                  request = PageRequest.create();
                  StatsConfig.getInstance()
                        .loadButtonLabel(request, ItemRegistry.getInstance().getPayload(Integer.parseInt(url.substring(10))),frame);
                  frame.pushPage(request);
                  request.setActive(true);
               } else if(url.startsWith("ext:readpage:")) {// 阅读模式
                  try {
                     request = PageRequest.create();
                     int prefixLen = 13;
                     request.setOriginalUrl(url);
                     int off = url.indexOf("ext:readpage:");
                     if(off!=-1) {//取出URL
                        url = url.substring(off + prefixLen,  url.length());
                        if(openReadPage(request, new URL(url))) {
                           frame.pushPage(request);
                           request.setActive(true);
                           if(frame.view!=null) {
                              frame.view.onLayout(true);
                              frame.view.refresh();
                           }
                        }
                     }
                  } catch (MalformedURLException me) { }
               } else {
                  // Both spellings share the zoom path; the viewmaincontent form always uses
                  // window 0 as the source frame instead of the frame found by id.
                  if(url.equals("u:zi") || url.equals("viewmaincontent:u:zi")) {
                     BrowserController page = tabs;
                     int zi = zoomLevel;
                     if(url.equals("viewmaincontent:u:zi")) {
                   	  frame = (BrowserFrame) page.windows.get(0);
                     }
                     // The zoom is abandoned, without the onCommandDone callback, unless the first
                     // item of the page's item list has an image type code.
                     if(request==null ||
                           !PageRequest.isImageType((((byte[])request.getItems().elementAt(0))[0]))) {
                        return;
                     }
                     String src = (frame != null ? frame : page.getCurrentFrame()).getPage().getUrl();
                     if(src!= null) {
                        // Maps the stored level to the zoom parameter: 3 becomes 999, 4 and above
                        // become 99, and smaller values become 2*level+1, so 0, 1 and 2 give 1, 3
                        // and 5.
                        if(zi==3) 
                           zi = 999;
                        else if(zi>=4)
                           zi = 99;
                        if(zi<99 && zi<999) {
                           zi = (zi<<1) + 1;
                        }
                        // Builds a fullimg command carrying the source page URL, submitted in mode
                        // 3 against the current frame rather than the frame that raised the
                        // command.
                        Object[] params = RequestFactory.buildParams(new String[]{"command", "url", "zoom"},
                              new String[]{"fullimg", src, String.valueOf(zi)});
                        PageRequest zoomRequest = RequestFactory.newPageRequest(0);
                        zoomRequest.setMode(3);
                        page.submitRequest(params,
                              RequestFactory.attachRequest(page.getCurrentFrame(), 3, zoomRequest));
                     }
                     request.invalidate();
                  } else if(url.startsWith("ext:press_button")) {
                     // With the maincontent suffix the pressed state goes on window 0's page, but
                     // the page made current is still the one named by id; exceptions in either
                     // form are swallowed.
                     try {
                        if(tabs!=null) {
                           if(url.startsWith("ext:press_button:maincontent:")) {
                              BrowserFrame target = (BrowserFrame) tabs.windows.get(0);
                              if(target!=null) {
                                 PageRequest pressed = target.getPage();
                                 pages.get(Integer.toString(id));
                                 getInstance().activatePage(id);
                                 pressed.setPressed(true);
                                 pressed.invalidate();
                              }
                           } else {
                              BrowserFrame target = (BrowserFrame) pages.get(Integer.toString(id));
                              if(target!=null) {
                                 PageRequest pressed = target.getPage();
                                 getInstance().activatePage(id);
                                 pressed.setPressed(true);
                                 pressed.invalidate();
                              }
                           }
                        }
                     } catch (Exception e) { }
                  } else if(url.startsWith("wml:anchor")) {
                     if(request != null) {
                        request.setPressed(true);
                     }
                  } else if(request!=null &&
                        url.endsWith("press_link:")) {
                     request.setPressed(true);
                  } else {
                     // winOp stays -1 for a normal open and becomes 0 when the URL carries the
                     // open_window_by_link: suffix, which is cut off before the URL is passed on.
                     int winOp = -1;
                     if(url.endsWith("open_window_by_link:")) {//新窗口
                        winOp = 0;
                        url = url.substring(0, url.length() - "open_window_by_link:".length());
                     }
                     // When pageSubject is 0 the caller's navStrategy is ignored and recomputed: 1
                     // for a string UrlCodec.isCommand accepts, otherwise 0.
                     if(pageSubject==0) {
                        navStrategy = 0;
                        if(url!=null && UrlCodec.isCommand(url))
                           navStrategy = 1;
                     }
                     tabs.openUrlWithFlags(url,
                           (byte)navStrategy, winOp, motionDirection, frame, 0);
                  }
                  // Runs after every branch that got here, including the pressed-state ones, so
                  // the view hears that the command was handled.
                  if(frame.view!=null) {
                     frame.view.onCommandDone();
                  }
               }
            }
         }
      }
   }
   
   /**
    * Sends the t:cp: command through tabs.open with flag 0; setCacheMode uses the same channel.
    */
   public final void clearPage() {
      if(tabs!=null) 
         tabs.open("t:cp:", 0);
   }
   
   /**
    * true sends the automatic t:acp:u3:auto command and false sends t:cp:u3:, both through
    * tabs.open with flag 0.
    */
   public final void setCacheMode(boolean trans) {
      if(tabs!=null) {
         if(trans)
            tabs.open("t:acp:u3:auto", 0);
         else 
            tabs.open("t:cp:u3:", 0);
      }
   }
   
   public final void resetView() {
      if(tabs!=null) 
         tabs.checkPeriodicUpdate(1);
   }
   
   /**
    * Queues t:acp: in the current frame with window mode 12; the method returns true whether or
    * not tabs exists.
    */
   public final boolean prefetchPage() {
      if(tabs!=null) {
         tabs.openUrlInWindow("t:acp:", 0, 12, tabs.getCurrentFrame());
         return true;
      }
      return true;
   }
   
   /**
    * Packs both values into one command string as t:acp:plugin:<key>:<value>, which
    * openUrlIfNotEmpty sends.
    */
   public final void setPlugin(String key, String value) {
      if(tabs!=null) {
         String req = "t:acp:plugin:" + key + ":" + value;
         tabs.openUrlIfNotEmpty(req);
      }
   }
   
   /**
    * After queuing the request it stores "1" under _sreq in PreferenceStore and records the a_rq
    * statistics sample; none of this runs while tabs is null.
    */
   public final void sendApolloRequest() {
      if(tabs!=null) {
         String req = "t:acp:apollo:";
         tabs.openUrlIfNotEmpty(req);
         
         com.uc.browser.mediaplayer.PreferenceStore.getInstance().put("_sreq", "1");
         
         StatCollector.recordSample("a_rq");
      }
   }
   
   public final void dispatch(ViewCallbacks cb) {
      if(tabs!=null) 
         tabs.setPageView(cb);
   }
   
   /**
    * Translates a platform key code into the engine's own key value and forwards it to the frame
    * for id; returns false only when no frame is registered for id, otherwise true.
    */
   public final boolean handleKey(int keyCode, int id) {
      boolean result = true;
      
      // The page loses focus before the key is delivered.
      BrowserFrame frame = (BrowserFrame) pages.get(Integer.toString(id));
      if(frame != null) {
         if(frame != null) {
            PageRequest request = frame.getPage();
            if(frame != null)
               request.setFocused(false);
         }
         int i = keyCode;
         int[] passBack = {0};
         // passBack[0] is 1 only when the target frame is window 0, the main content window; the
         // frame's onKey receives the array and can read that marker.
         if(frame == (BrowserFrame) tabs.windows.get(0)) {
            passBack[0] = 1;
         }
         // Fixed translation table: 1 and 82 become -6, 4 becomes -7, 19 becomes 1, 20 becomes 6,
         // 21 becomes 2, 22 becomes 5, 23 and 66 both become 8; 65 and any other code pass through
         // unchanged.
         switch(keyCode) {
         case 1:
            i = -6;
            break;
         case 4:
            i = -7;
            break;
         case 19:
            i = 1;
            break;
         case 20:
            i = 6;
            break;
         case 21:
            i = 2;
            break;
         case 22:
            i = 5;
            break;
         case 23:
            i = 8;
            break;
         case 65:
            i = 65;
            break;
         case 66:
            i = 8;
            break;
         case 82:
            i = -6;
            break;
         default:
            break;
         }
         frame.onKey(i, passBack);
      } else
         result = false;
      
      return result;
   }
   
   /**
    * Asks tabs for a new window and, when it returns one, registers it under the next id. If
    * addWindow returns null the id is not advanced, so the returned value is the previous page's
    * id (or -1 before any page); if it throws, lastPageId is restored first.
    */
   private int addPage(ViewCallbacks callback) {
      int lastId = this.lastPageId;
      
      try {
         BrowserFrame headFrame = tabs.addWindow(callback);
         if(headFrame != null) {
            lastPageId++;
            pages.put(Integer.toString(lastPageId), headFrame);
         }
      } catch(Exception ex) {
         lastPageId = lastId;
      }
      return lastPageId;
   }
   
   public static AssetManager getAssets() {
      return com.google.android.gcm.AppUtils.appContext.getAssets();
   }
   
   /**
    * Removes the id mapping first and then closes the matching window; if the frame is no longer
    * in tabs.windows only the mapping goes away.
    */
   public final void closePage(int id) {
      if(tabs!=null) {
         if(pages!=null) {
            String key = Integer.toString(id);
            if(pages.containsKey(key)) {
               BrowserFrame frame = (BrowserFrame) pages.get(key);
               pages.remove(key);
               if(frame!=null) {
                  int windowIdx = tabs.windows.indexOf(frame);
                  if(windowIdx>=0 && 
                        windowIdx < tabs.windows.size()) {
                     tabs.closeWindow(windowIdx);
                     
                     // Keeps currentWindowIndex in range after the list shrinks: with three
                     // windows and current index 2, closing index 2 leaves size 2, so the index
                     // becomes 1 and that frame is activated.
                     if(tabs.currentWindowIndex >= tabs.windows.size()) {
                        tabs.currentWindowIndex = tabs.windows.size() - 1;
                     }
                     
                     if(tabs.currentWindowIndex >=0 &&
                           tabs.currentWindowIndex < tabs.windows.size()) {
                        frame = (BrowserFrame) tabs.windows.get(tabs.currentWindowIndex);
                        if(frame!=null)
                           frame.activate();
                     }
                  }
               }
            }
         }
      }
   }
   
   /**
    * Builds the BookmarkDataUtil once and hands back the same object on later calls.
    */
   public final BookmarkDataUtil getBookmarks() {
	      if(bookmarkCache == null)
	    	  bookmarkCache = new BookmarkDataUtil();
	      return bookmarkCache;
   }
   
   /**
    * Creates the bookmark store and renumbers all stored bookmarks; a failure while saving is
    * ignored, so the in-memory ids can differ from what is on disk.
    */
   public final void startBookmarkSync() {
	      bookmarkStore = new FavoriteManager(tabs);
	      if(bookmarkStore != null) {
	         // bookmarkSeq is seeded from the store's largest id, but syncBookmarkIds below resets
	         // it to 1 and renumbers, so after this method the next id follows the fresh
	         // numbering.
	         bookmarkSeq = FavoriteManager.maxId(FavoriteManager.bookmarks);
	         syncBookmarkIds(FavoriteManager.bookmarks, true);
	         try {
	        	 bookmarkStore.save();
	         } catch(Exception ex) {
	         }
	      }
   }
   
   /**
    * Returns only the folders at the top level, that is entries with parent -1 and no URL, as
    * UrlItem directories; null when the store is not open or the root is empty, and an empty list
    * when the root has only URL bookmarks.
    */
   public final ArrayList getRootBookmarks() {
      ArrayList entries = null;
      
      if(null != bookmarkStore) {
         BookmarkEntry[] files = FavoriteManager.getChildren(-1);
         if(files.length>0) {
            entries = new ArrayList(files.length);
            
            for(int i=0; i<files.length; i++) {
               if(null == files[i].url ||
                     files[i].url.length()<=0) {
                  UrlItem b = new UrlItem();
                  
                  b.setUrlAddress(null);
                  b.setUrlTitle(files[i].title);
                  b.setIsDir(true);
                  
                  b.setUrlId(files[i].id);
                  b.setUrlPID(files[i].parentId);
                  
                  entries.add(b);
               }
            }
         }
      }
      
      return entries;
   }

   /**
    * Lists the URL bookmarks under a folder, or under the root when parent is null; folder entries
    * are skipped, and null is returned when the store is not open or the folder has no children.
    */
   public final ArrayList getChildBookmarks(UrlItem parent) {
      ArrayList entries = null;
      
      if(null != bookmarkStore) {
         int pid = -1;
         
         if(null != parent) {
            pid = parent.getUrlId();
         }
         
         BookmarkEntry[] files = FavoriteManager.getChildren(pid);
         if(files.length>0) {
            entries = new ArrayList(files.length);
            
            for(int i=0; i<files.length; i++) {
               if(null != files[i].url &&
                     files[i].url.length()>0) {
                  UrlItem b = new UrlItem();
                  
                  b.setUrlAddress(files[i].url);
                  b.setUrlTitle(files[i].title);
                  b.setIsDir(false);
                  // Flag 16 is the bit addBookmark sets for page attribute 1, so the attribute
                  // survives a round trip through the store.
                  if(true == StringUtil.hasFlag(files[i].flags, 16)) {
                     b.setPageAttribute(1);
                  }
                  
                  b.setUrlId(files[i].id);
                  b.setUrlPID(files[i].parentId);
                  
                  entries.add(b);
                  b.setType(1);
               }
            }
         }
      }
      
      return entries;
   }
   
   /**
    * Returns 0 on success, 1 for a null child or missing title, 2 for a missing address and 3 when
    * a sibling under the same parent already has that title (both with URLs); the new id comes
    * from bookmarkSeq and the entry goes to bookmarkStore.
    */
   public final int addBookmark(UrlItem parent, UrlItem child) {
      int result = 0;
      if(null == child) {
         result = 1;
      } else {
         if(null == child.getUrlTitle() ||
               child.getUrlTitle().length()==0) {
            result = 1;
         } else {
            if(null == child.getUrlAddress() ||
                  child.getUrlAddress().length()==0) {
               result = 2;
            } else {
               // Mode 0 compares against every sibling, so a second bookmark titled "News" in the
               // same folder is rejected even when its URL differs.
               int pos = findBookmark(parent, child, 0);
               if(-1 != pos) {
                  result = 3;
               } else {
                  int pid = -1;
                  if(null != parent) {
                     pid = parent.getUrlId();
                  }
                  BookmarkEntry file = new BookmarkEntry();
                  file.title = child.getUrlTitle();
                  file.url = child.getUrlAddress();
                  // Base flags 4 for a URL bookmark; page attribute 1 adds 0x10, giving 0x14.
                  file.flags = 4;
                  if(1 == child.getPageAttribute()) {
                     file.flags |= 0x10;
                  }
                  // Pre-increment: with bookmarkSeq at 9 the new entry gets id 10, and the store's
                  // nextId is kept equal to it.
                  bookmarkSeq = bookmarkSeq + 1;
                  file.id = bookmarkSeq;
                  file.parentId = pid;
                  bookmarkStore.nextId = bookmarkSeq;
                  bookmarkStore.add(file);
               }
            }
         }
      }
      return result;
   }
   
   /**
    * Folders are always created at the root with an empty URL and flags 5; returns 0 on success, 1
    * for an empty title and 2 when a root entry with no URL already has that title.
    */
   public final int addFolder(UrlItem b) {
	      int result = 0;
	      if(null == b.getUrlTitle() ||
	            b.getUrlTitle().length()==0) {
	         result = 1;
	      } else {
	         int pos = findBookmark((UrlItem)null, b, 0);
	         if(-1 != pos) {
	            result = 2;
	         } else {
	            BookmarkEntry file = new BookmarkEntry();
	            file.title = b.getUrlTitle();
	            file.url = "";
	            file.flags = 5;
	            bookmarkSeq = bookmarkSeq + 1;
	            file.id = bookmarkSeq;
	            file.parentId = -1;

	            bookmarkStore.nextId = bookmarkSeq;
	            bookmarkStore.add(file);
	         }
	      }
	   return result;
   }
   
   /**
    * Moves and retitles an existing bookmark by its own id; returns 1 or 2 for a missing title or
    * address and 3 when another sibling under the new parent already has the title, and still
    * returns 0 when no entry has the child's id.
    */
   public final int updateBookmark(UrlItem parent, UrlItem child) {
	      int result = 0;
	      
	      if(null == child.getUrlTitle() ||
	            child.getUrlTitle().length()==0) {
	         result = 1;
	      } else {
	         if(null == child.getUrlAddress() ||
	               child.getUrlAddress().length()==0) {
	            result = 2;
	         } else {
	            // Mode 1 skips the child's own id, so saving a bookmark under its current title
	            // does not count as a clash with itself.
	            int pos = findBookmark(parent, child, 1);
	            if(-1 != pos) {
	               result = 3;
	            } else {
	               BookmarkEntry file = FavoriteManager.findById(child.getUrlId());
	               if(null != file) {
	                  if(null != parent)
	                     file.parentId = parent.getUrlId();
	                  else
	                     file.parentId = -1;
	                  file.title = child.getUrlTitle();
	                  file.url = child.getUrlAddress();
	                  bookmarkStore.save();
	               }
	            }
	         }
	      }

	      return result;
   }

   /**
    * Unlike updateBookmark, a title clash is not an error: when an entry under the parent already
    * has the title, that entry is the one updated, otherwise the entry with b's own id is; the
    * result is 0 even when neither exists.
    */
   public final int saveBookmark(UrlItem parent, UrlItem b, int mode) {
	      int result = 0;

	      if(null == b)
	         result = 1;
	      else {
	         if(null == b.getUrlTitle() ||
	               b.getUrlTitle().length()==0)
	            result = 1;
	         else {
	            if(null == b.getUrlAddress() ||
	                  b.getUrlAddress().length()==0)
	               result = 2;
	            else {
	                 int pos = findBookmark(parent, b, 0);
	                 BookmarkEntry file = null;
	                 if(-1 != pos) {
	                    file = FavoriteManager.findById(pos);
	                 } else {
	                    file = FavoriteManager.findById(b.getUrlId());
	                 }
	                 if(null != file) {
	                    // In mode 2, when the clash is a different entry, b's own entry is removed
	                    // first, so the two collapse into the surviving entry that receives b's
	                    // title and URL.
	                    if(2 == mode && file.id != b.getUrlId()) {
	                       bookmarkStore.remove(b.getUrlId());
	                    }
	                    if(null != parent) {
	                       file.parentId = parent.getUrlId();
	                    } else {
	                       file.parentId = -1;
	                    }
	                    file.title = b.getUrlTitle();
	                    file.url = b.getUrlAddress();
	                    bookmarkStore.save();
	                 }
	            }
	         }
	      }
      return result;
   }
   
   /**
    * Changes only the title; returns 1 for a null item or empty title, 2 when another root entry
    * with the same URL presence has that title, 3 when no entry has the item's id, else 0.
    */
   public final int renameBookmark(UrlItem b) {
	      int result = 0;
	      if(null == b)
	         result = 1;
	      else {
	         if(null == b.getUrlTitle() ||
	               b.getUrlTitle().length()==0)
	            result = 1;
	         else {

	            // The clash check always searches the root, whatever folder the item sits in.
	            int pos = findBookmark((UrlItem)null, b, 1);
	            if(-1 != pos) {
	               result = 2;
	            }
	            else {
	               BookmarkEntry file = FavoriteManager.findById(b.getUrlId());
	               if(null == file) {
	                  result = 3;
	               }
	               else {
	                  file.title = b.getUrlTitle();
	                  bookmarkStore.save();
	               }
	            }
	         }
	      }
	      return result;
   }
   
   /**
    * findBookmark returns an entry id, not a list position, so the remove call receives the id of
    * the matching entry.
    */
   public final boolean removeBookmarkMatch(UrlItem b, UrlItem delItem) {
      boolean result = false;
      if(null!=bookmarkStore) {
         int pos = findBookmark(b, delItem, 0);
         if(-1 != pos) {
            result = bookmarkStore.remove(pos);
         }
      }
      return result;
   }

   /**
    * Reports true whenever the store exists, without checking whether an entry with that id was
    * present.
    */
   public final boolean removeBookmark(UrlItem delItem) {
	      boolean result = false;
	      if(null==bookmarkStore)
	         result = false;
	      else {
	        bookmarkStore.remove(delItem.getUrlId());
	        result = true;
	      }
	      return result;
	   }
   
   public final void flushBookmarks() {
      if(null!=bookmarkStore) {
         bookmarkStore.flush();
      }   
   }
   
   // mode=0 matches title and whether both have an url
   // mode=1 does the same but skips the item itself
   private static int findBookmark(UrlItem p, UrlItem b, int mode) {
      // Returns the id of the first matching entry, or -1 when b is null, the folder is empty or
      // nothing matches; matching is on exact title plus whether both entries have a URL, never on
      // the URL text itself.
      int result = -1;
      
      if(null != b) {
         BookmarkEntry file = new BookmarkEntry();
         file.title = b.getUrlTitle();
         file.url = b.getUrlAddress();
         
         int pid = -1;
         if(null != p) {
            pid = p.getUrlId();
         }
         
         // p selects the folder searched: its id when given, otherwise -1, the root.
         BookmarkEntry[] files = FavoriteManager.getChildren(pid);
         if(files.length>0) {
            label1:
               for(int i=0; i<files.length; i++) {
                  BookmarkEntry entry = files[i];
                  if(null != entry) {
                     if(0==mode) {
                        if(entry.title.equals(file.title)) {
                           if(((null==file.url || file.url.length()<=0) &&
                                 (null==entry.url || entry.url.length()<=0)) ||
                                 ((null!=file.url && file.url.length()>0) &&
                                       (null!=entry.url && entry.url.length()>0))) {
                              result = entry.id;
                              break label1;
                           }
                        }
                     } else if(1 == mode) {
                        if(b.getUrlId() != entry.id &&
                              entry.title.equals(file.title)) {
                           if(((null==file.url || file.url.length()<=0) &&
                                 (null==entry.url || entry.url.length()<=0)) ||
                                 ((null!=file.url && file.url.length()>0) &&
                                       (null!=entry.url && entry.url.length()>0))) {
                              result = entry.id;
                              break label1;
                           }
                        }
                     }
                  }
               }
         }
      }
      
      return result;
   }
   
   /**
    * Order matters: CacheManager.instance must point at the new controller before the service
    * callback is dispatched and before the engine thread starts, and the layout is computed once
    * the content padding and window index are set.
    */
   public final void initialize() {

      this.pages = new Hashtable(12);
      engine = new CacheManager();
      tabs = new BrowserController();
      
      CacheManager.instance = this.tabs;
      
      this.dispatch(com.uc.browser.BrowserController.getInstance().getServiceCallback());
      
      BrowserController page = this.tabs;
      BrowserController.contentPadding = (byte) StringUtil.getContentPadding();
      // windowIndex is set to the fixed value 65000 before the first updateLayout call.
      page.windowIndex = 65000; 
      // The engine is started last, after the controller it reads through CacheManager.instance is
      // fully set up.
      page.updateLayout();
      
      ((CacheManager)engine).start();
   }
   
   /**
    * Tears the controller down: saves the location samples, closes every window, clears pages and
    * the static engine links, saves history unless in incognito mode, and clears the singleton;
    * always returns true.
    */
   public final boolean release() {

      if(CacheManager.instance!=null &&
            engine!=null) {
         if(tabs!=null) {
            try {
               // The sample list is written under the record name LbsGpsVct in the layout produced
               // by serializeSessions; a failed write is ignored and the list is dropped either
               // way.
               StorageUtil.saveRecord("LbsGpsVct", serializeSessions(BrowserController.lbsPoints));
            }
            catch(Exception ex) { 
            }
         }
         
         BrowserController.lbsPoints = null;
         
         PageLoader.connectionMode = 1;

         if(CacheManager.instance.windows!=null) {
            // Walks the indices downward, so each closeWindow(i) call names an index that is still
            // inside the list even if closing shrinks it.
            for(int i=CacheManager.instance.windows.size()-1; i>=0; i--)
               CacheManager.instance.closeWindow(i);
            CacheManager.instance.windows.clear();
            CacheManager.instance.windows = null;
         }
         
         engine = null;
         CacheManager.instance = null;
         
         if(pages!=null) {
            pages.clear();
            pages = null;
         }
      }
      
      // History is saved even when the engine part above was skipped, provided tabs exists and
      // incognito mode is off.
      if(tabs != null) {
         if(tabs.historyStore != null) {
            if((Settings3.getInstance().isIncognitoMode())==false)
               tabs.historyStore.save();
         }
      }
      
      StatsConfig.instance = null;
      
      instance = null;
      
      return true;
   }
   
   /**
    * Stores the level first, then passes the matching zoom command to the page's view: the
    * viewmaincontent form for window 0 and plain u:zi for any other window.
    */
   public final void setZoomLevel(int level, int id) {
      this.zoomLevel = level;
      if(tabs!=null) {
         BrowserFrame frame = (BrowserFrame) pages.get(Integer.toString(id));
         if(frame!=null) {
            if(frame == (BrowserFrame) tabs.windows.get(0)) {
               if(frame.view!=null) {
                  frame.view.canHandleUrl("viewmaincontent:u:zi");
               }
            } else {
               if(frame.view!=null) {
                  frame.view.canHandleUrl("u:zi");
               }
            }
         }
      }
   }
   
   /**
    * Converts the stored font size mode into a pixel size: 0 gives textSizeSmall, 1 gives
    * textSizeMedium, and any other value gives textSizeLarge.
    */
   public static int getLayoutMode() {
      int layout = Settings3.getInstance().getFontSizeMode();
      
      if(layout == 0) {
         layout = TextMeasurer.textSizeSmall;
      } else if(1 == layout) {
         layout = TextMeasurer.textSizeMedium;
      } else {
         layout = TextMeasurer.textSizeLarge;
      }
      
      return layout;
   }
   
   /**
    * Recomputes the static layout values of BrowserController from the screen size; drawPage calls
    * this before every draw, so the values follow the latest width and height.
    */
   public final void setScreenSize(int width, int height) {
      if(tabs!=null) {

         // cfgPreloadMode is set to 1 before the checks below read it, so the case 1 branch of the
         // switch runs.
         tabs.cfgPreloadMode = 1;
         BrowserController.screenWidth = width;
         BrowserController.screenHeight = height;
         
         // The default-size metric only feeds the branch for preload modes other than 1, which the
         // assignment above rules out here.
         int defaultFontSize = com.uc.platform.GlyphCache.getDefaultMetric(com.uc.platform.GlyphCache.getNominalSize());
         int titleSize = com.uc.platform.GlyphCache.getDefaultMetric(tabs.cfgLayoutMode);
         // Example: titleSize 20, screen 320x480 and one window give a local value of 20 and a
         // static pageCacheLimit of 25; a height under 150 adds 1, and more than one window with
         // either side at least 320 adds 4.
         int pageCacheLimit = titleSize;
         
         if(tabs.cfgPreloadMode != 1) {
            pageCacheLimit = defaultFontSize + 2;
         }
         
         if(BrowserController.screenHeight<150) {
            pageCacheLimit += 1;
         }
         
         // inLandscape is set from the window count alone, true only when more than one window is
         // open.
         tabs.inLandscape = tabs.windows.size()>1;
         if(tabs.inLandscape) {
            if(BrowserController.screenHeight>=320 || BrowserController.screenWidth>=320) {
               pageCacheLimit += 4;
            }
         }
         
         // The static value gets an extra 5, while the layout bounds below use the local value
         // without it.
         BrowserController.pageCacheLimit = 5 + pageCacheLimit;

         BrowserController.sideBarWidth = 0;
         
         switch(tabs.cfgPreloadMode) {
         case 1:
            // With mode 1 the left and right bounds are zero, so fullLayoutBounds spans from
            // screenHeight minus the local value to screenHeight, and contentAvailableWidth ends
            // up equal to screenHeight.
            BrowserController.leftLayoutBounds[1] = 
                  BrowserController.leftLayoutBounds[0] = 0;
            BrowserController.rightLayoutBounds[0] = 0;
            BrowserController.rightLayoutBounds[1] = 0;
            BrowserController.fullLayoutBounds[0] = 
                  BrowserController.screenHeight - pageCacheLimit;
            BrowserController.fullLayoutBounds[1] = BrowserController.screenHeight;
            
            BrowserController.leftPanelWidth = BrowserController.rightLayoutBounds[1];
            BrowserController.contentAvailableWidth = BrowserController.fullLayoutBounds[1] - 
                  BrowserController.leftPanelWidth;
            break;
         default:
            break;
         }
         
         // contentHeight is screen width minus the padding set in initialize; adjustScroll
         // compares page width against it to decide whether to reset horizontal scrolling.
         BrowserController.contentHeight = BrowserController.screenWidth -
         	BrowserController.contentPadding;
         BrowserController.scrollOffset = BrowserController.screenWidth;

         // pageLimit is two fifths of the height above 220 and half of it otherwise: 480 gives
         // 192, 200 gives 100.
         BrowserController.pageLimit = BrowserController.screenHeight>220?
        		 (BrowserController.screenHeight<<1)/5:
        			 	(BrowserController.screenHeight>>1);
         BrowserController.maxZoom = BrowserController.sideBarWidth;
         // Continuing the example (height 480, local value 20): fullLayoutBounds[0] 460, minZoom
         // 460-192-2 = 266, zoomLevel 266+20+2 = 288, which always equals screenHeight minus
         // pageLimit.
         BrowserController.minZoom = BrowserController.fullLayoutBounds[0] -
         	BrowserController.pageLimit - 2;
         BrowserController.zoomLevel = BrowserController.minZoom +
        		 pageCacheLimit + 2;

         BrowserController.rightPanelWidth = 0;
      }
   }
   
   /**
    * Paints one page into the painter, clipped to the content area; nothing is drawn when pages is
    * null or the id has no frame.
    */
   public final void drawPage(Painter g, int id, int width, int height) {
      if(pages!=null) {
         BrowserFrame frame = (BrowserFrame) pages.get(Integer.toString(id));
         if(frame!=null) {
            StateCanvas canvas = new StateCanvas(g);
            // The pending dirty flags are read and cleared in one step, so each set of flags
            // decides exactly one draw.
            int flags = tabs.dirtyFlags;
            tabs.dirtyFlags = 0;
            // Layout is recomputed before clipping; leftPanelWidth is then forced to 0 again
            // because the clip top is read from it.
            setScreenSize(width, height);
            BrowserController.leftPanelWidth = 0;
            // For the flag combinations tested here the draw is skipped unless the page's scrollY
            // differs from its offsetY or the frame shows an overlay.
            if((StringUtil.hasFlag(flags, 16) && !StringUtil.hasFlag(flags, 30))
                  || (!StringUtil.hasFlag(flags, 2) && flags != 0)) {
               PageRequest request = frame.getPage();
               if(!(request!=null && request.scrollY!=request.offsetY) && !frame.hasOverlay()) {
                  return;
               }
            }
            // save and restore bracket the clip so the rectangle set here does not leak into later
            // drawing on the same canvas.
            canvas.canvas.save();
            canvas.canvas.clipRect(BrowserController.sideBarWidth, BrowserController.leftPanelWidth,
         		   BrowserController.screenWidth, BrowserController.contentAvailableWidth);
            if(frame.hasOverlay()==true) {
               frame.drawOverlay(canvas);
            } else {
               frame.drawBackground(canvas);
               frame.drawContent(canvas);
            }
            canvas.canvas.restore();
         }
      }
   }
   
   public static String getHelpUrl() {
      return "ext:lp:lp_help";
   }
   
   public static void enableFeature() {
      Settings3.getInstance().setFeatureEnabled(true);
   }
   
   public static boolean isFeatureEnabled() {
      return Settings3.getInstance().isFeatureEnabled();
   }
   
   /**
    * Resets stored state to defaults: deletes stores 0 and 5 and the settings record, pushes the
    * next check 15 days ahead, resets counters and search index, reloads settings and recomputes
    * layout; the marker deletion and night-mode refresh at the end run even without tabs.
    */
   public final void clearCache() {
      if(tabs!=null) {
         BrowserController browser = tabs;
         
         StorageUtil.deleteStore(StorageUtil.storeNames[0]);
         StorageUtil.deleteStore(StorageUtil.storeNames[5]);
         // the settings record is kept by Settings3, not in store A.
         Settings3.deleteStored();
         
         BrowserController.pendingCommand = 0;
         
         long now = System.currentTimeMillis();
         // 1296000000 ms is 15 days (15 x 86,400,000), so the next check time is set 15 days after
         // now.
         long pastDate = now + 1296000000L;
         Settings3.getInstance().setNextCheckTime(pastDate);
         
         Settings3.getCacheStore().clear();
         
         // retryDays is reset to 30 as part of the defaults.
         StorageUtil.retryDays = 30;

         SearchManager.getInstance().resetCurrentIndex();
         
         StatCollector.recordSample("s150");

         Settings3.getCacheStore();
         Settings3.getInstance().load();
         StringUtil.reset();
         
         browser.updateLayout();
         
         UsDataManager.getInstance().lastUpdateTime = 0;
      }
      
      SdkSettings.deleteSlpfMarker();
      com.uc.browser.BrowserController.getInstance().refreshNightMode();
   }
   
   /**
    * The engine cookies are cleared before the command is opened. Failures are dropped.
    */
   public final void syncCookies() {
      
      try {
         if(tabs !=null &&
               tabs.historyStore !=null) {
            tabs.historyStore.clearAll();
            BrowserController browser = tabs;
            // The mode byte is 1 when UrlCodec.isCommand accepts u:cc and 0 otherwise; the command
            // then opens in the current frame with open mode 2.
            int trans = UrlCodec.isCommand("u:cc")==true?
                  1:0;
            browser.openUrlInWindowWithMode("u:cc", (byte)trans, -1,
                  tabs.getCurrentFrame(), 2);
         }
      } catch(Exception ex) { }
   }

   /**
    * Refreshes every window in order; each of the three steps runs only if StringUtil.hasFlag
    * accepts the constant 1 with mask 1, 2 or 4 respectively.
    */
   public final void redrawAll() {
      if(tabs != null) {
         BrowserController page = tabs;
         
         int windowCount = page.windows.size();
         for(int i=0; i<windowCount; i++) {
            BrowserFrame frame = (BrowserFrame) page.windows.elementAt(i);
            if(StringUtil.hasFlag(1, 1)) {
               frame.updateLayer(-1, 8, 0, -1, true);
            }
            if(StringUtil.hasFlag(1, 2)) {
               frame.refreshBackground();
            }
            if(StringUtil.hasFlag(1, 4)) {
               frame.updateLayer(-1, 1, 0, -1, true);
            }
         }
      }
   }
   
   public static void activate() {
     StringUtil.clearLocation();
     StringUtil.setLocationEnabled(true);
      CacheStrategy.getInstance().start();
   }
   
   public static void deactivate() {
	   StringUtil.setLocationEnabled(false);
   }
   
   /**
    * Deletes a directory tree depth first; the first child that cannot be deleted stops the walk
    * and returns false, leaving the rest in place, and an empty directory or plain file is deleted
    * directly.
    */
   public static boolean deleteRecursive(File file) {
      boolean isSuccess = false;
      
      if(file!=null &&
            file.isDirectory()==true) {
         String[] children = file.list();
         for(int i=0; i<children.length; i++) {
            boolean success = deleteRecursive(new File(file, children[i]));
            if(success == false) {
               return isSuccess;
            }
         }
      }
      isSuccess = file.delete();
      return isSuccess;
   }
   
   public static String getBscUrl() {
      return "u:bsc";
   }
   
   /**
    * Restarts loading of the page's current request in a new PageLoader; returns false when tabs,
    * the frame, the request or its source is missing.
    */
   public final boolean loadPage(int id) {
      boolean ok = true;
      
      if(tabs==null) {
         ok = false;
      } else {
         BrowserFrame frame = (BrowserFrame) pages.get(Integer.toString(id));
         if(frame!=null) {
            byte urlType = frame.frameType;
            PageRequest request = frame.getPage();
            if(request!=null &&
                  request.source!=null) {
               // The request is reset and the view told before prepareReload, so the loader below
               // starts from a cleared request.
               request.resetForReload();
               frame.view.onReload();
               BrowserFrame.prepareReload(request);
               if(request!=null &&
                     request.source!=null) {
                  // The loader gets the request's own url and request type, with every other
                  // optional argument empty or zero, and is attached to the frame before it
                  // starts.
                  PageLoader loader = new PageLoader(tabs, frame,
                        request, request.url, 0, null, null, 
                        null,
                        null, null, request.getRequestType(),
                        null, 0, 0);
                  frame.setLoader(loader);
                  loader.start();
               }
            } else
               ok = false;
         } else
            ok = false;
      }
      
      return ok;
   }
   
   /**
    * Applies a select-list choice to the focused form item: in multi mode the checked indices are
    * collected, in single mode the chosen option's URL is opened or the form submitted.
    */
   public final void selectOptions(int selectedIndex, 
                                Vector itemList, int id, 
                                boolean multi) {
      if(tabs!=null) {
         BrowserFrame frame = (BrowserFrame) pages.get(Integer.toString(id));
         if(frame!=null) {
            char[] selectedIndexes = new char[multi==true?
                                            itemList.size():1];
            String url = null;
            
            // Each item is an Object[] whose element 2 is an int[] with 1 in slot 0 when checked;
            // with items 0 and 2 of four checked, the char array becomes {0, 2} after trimming.
            if(multi) {
               int count = 0;
               for(int i=0; i<itemList.size(); i++) {
                  Object[] item = (Object[]) itemList.elementAt(i);
                  int[] selectInfo = (int[]) item[2];
                  if(selectInfo[0] == 1) {
                     selectedIndexes[count++] = (char) i;
                  }
               }
               
               char[] newIndexes = new char[count];
               System.arraycopy(selectedIndexes, 0, newIndexes, 0, newIndexes.length);
               selectedIndexes = newIndexes;
            } else {
               // An index outside 0..size-1 falls back to option 0 instead of failing.
               if(selectedIndex<0 || 
                     selectedIndex>itemList.size()-1) {
                  selectedIndex = 0;
               }
               Object[] item = (Object[]) itemList.elementAt(selectedIndex);
               selectedIndexes[0] = (char) selectedIndex;
               
               url = (String) item[1];
            }
            
            PageRequest request = frame.getPage();
            byte[] type = (byte[]) request.getFocusedItem();
            // Nothing is applied unless the focused item's type byte is 9; then a non-empty option
            // URL is opened and otherwise the form handler submits the focused item.
            if(type!=null && type.length>0 &&
                  9==type[0]) {
               request.setValue(selectedIndexes);
               if(StringUtil.isNotEmpty(url))
                  tabs.open(url, 1);
               else if(request.formHandler!=null)
                  request.formHandler.submit((byte[]) request.getFocusedItem());
            }
         }
      }
   }
   
   public final String getPageUrl(int id) {
      String url = null;
      
      if(tabs==null) 
         url = null;
      else {
         BrowserFrame frame = (BrowserFrame) pages.get(Integer.toString(id));
         if(frame==null) 
            url = null;
         else {
            PageRequest request = frame.getPage();
            if(request==null) {
               url = null;
            } else {
               url = request.getUrl();
            }
         }
      }
      
      return url;
   }
   
   /**
    * Reports the focused item's state as a code: 0 for an image or a loaded type 14/15 image, 4
    * when that image failed, 1 while it is still loading, 3 for types 13, 7, 4, 5, 6, 9 and 24,
    * and 2 for everything else, including a missing frame, an unloaded page or any exception.
    */
   public final int getPageState(int id) {
      if(tabs==null) {
         return 2;
      }
      try {
         BrowserFrame frame = (BrowserFrame)pages.get(Integer.toString(id));
         if(frame==null) {
            return 2;
         }
         PageRequest request = frame.getPage();
         if(request==null || request.isLoaded()==false) {
            return 2;
         }
         byte[] itemV = (byte[]) request.getFocusedItem();
         if(PageRequest.isImageType(itemV[0])==true) {
            return 0;
         }
         if(14==itemV[0] || 15==itemV[0]) {
            if(request.isImageLoaded()==true) {
               return 0;
            }
            if(request.isImageFailed()==true) {
               return 4;
            }
            return 1;
         }
         if(13==itemV[0] ||
               7==itemV[0] ||
               4==itemV[0] ||
               5==itemV[0] ||
               6==itemV[0] ||
               9==itemV[0] ||
               24==itemV[0]) {
            return 3;
         }
      } catch(Exception ex) {
      }
      
      return 2;
   }
   
   /**
    * Starts a download of the focused link: directly through startDownload when the page does not
    * use external download, otherwise by handing a command string to the view and telling the
    * frame the download began.
    */
   public final void handleDownload(int id) {
      if(tabs!=null) {
         BrowserFrame frame = (BrowserFrame) pages.get(Integer.toString(id));
         if(frame!=null) {
            PageRequest request = frame.getPage();
            if(request!=null) {
               String url = request.getLinkUrl();
               if(request.useExternalDownload()==false) {
                  startDownload(frame, url, request.url);
               } else if(frame.view!=null) {
            	   // URLs already in the ext:add_dl/ form go to the view as they are; others are
            	   // wrapped with the cookie header for the page's host and path and the page URL
            	   // as referrer.
            	   if(url.contains("ext:add_dl/"))
                     frame.view.canHandleUrl(url);
                  else {
                     UrlCodec host = new UrlCodec(request.url);
                     String cookie = tabs.historyStore.buildCookieHeader(host.host, host.path);
                     if(cookie == null)
                        cookie = "";
                     String ref = request.url;
                     if(ref == null)
                        ref = "";
                     // The three parts are joined with the :CookieReferer: separator; a missing
                     // cookie or referrer becomes an empty string so the separators stay in place.
                     frame.view.canHandleUrl("ext:uc_android_dw:" + url
                           + ":CookieReferer:" + cookie 
                           + ":CookieReferer:" + ref);
                  }
                  frame.onDownloadStarted();
               }
            }
         }
      }
   }
   
   /**
    * This is the same as handleDownload but uses the page's download address and drops any
    * exception.
    */
   public final void handleDownloadSafe(int id) {
      try {
         if(tabs!=null) {
            BrowserFrame frame = (BrowserFrame) pages.get(Integer.toString(id));
            if(frame!=null) {
               PageRequest request = frame.getPage();
               if(request!=null) {
                  String url = request.getDownloadUrl();
                  if(request.useExternalDownload()==false) {
                     startDownload(frame, url, request.url);
                  } else if(frame.view!=null) {
                	  if(url.contains("ext:add_dl/"))
                        frame.view.canHandleUrl(url);
                     else {
                        UrlCodec host = new UrlCodec(request.url);
                        String cookie = tabs.historyStore.buildCookieHeader(host.host, host.path);
                        if(cookie == null)
                           cookie = "";
                        String ref = request.url;
                        if(ref == null)
                           ref = "";
                        frame.view.canHandleUrl("ext:uc_android_dw:" + url + ":CookieReferer:" + cookie + ":CookieReferer:" + ref);
                     }
                     frame.onDownloadStarted();
                  }
               }
            }
         }
      } catch (Exception e) { }
   }
   
   /**
    * Writes the page's snapshot to file, returning false when anything is missing or any step
    * throws; type 0 selects PNG and any other value JPEG.
    */
   public final boolean saveSnapshot(int id, File file, byte type) {
      try {
         if(tabs!=null) {
            BrowserFrame frame = (BrowserFrame) pages.get(Integer.toString(id));
            if(frame!=null) {
               PageRequest request = frame.getPage();
               if(request!=null) {
                  Picture2 photo = request.getSnapshot();
                  if(photo!=null) {
                     return writeBitmap(photo, file, type);
                  }
               }
            }
         }
      } catch (Exception e) { }
      return false;
   }
   
   /**
    * Defaults to true, so a missing controller, frame or request, or an exception, all report the
    * snapshot as missing.
    */
   public final boolean isSnapshotMissing(int id) {
      boolean noPhoto = true;
      
      try {
         if(tabs==null)
            noPhoto = true;
         else {
            BrowserFrame frame = (BrowserFrame) pages.get(Integer.toString(id));
            if(frame==null)
               noPhoto = true;
            else {
               PageRequest request = frame.getPage();
               if(request==null)
                  noPhoto = true;
               else {
                  noPhoto = request.getSnapshot()==null;
               }
            }
         }
      } catch (Exception e) { }
      
      return noPhoto;
   }
   
   /**
    * Compresses the scaled bitmap into the file; the stream is closed on every path and the result
    * is false when compress reports failure or an exception occurs.
    */
   private static final boolean writeBitmap(Picture2 photo, File file, byte type) {
      boolean result = true;
      Bitmap bitmap = photo.getScaledBitmap();

      FileOutputStream output = null;
      try {
         output = new FileOutputStream(file);
         // Android's PNG encoder ignores the quality argument, so 80 only affects the JPEG case.
         if(type == 0) {
            if(bitmap.compress(Bitmap.CompressFormat.PNG, 80, output)==true) {
               output.flush();
               output.close();
            } else {
               output.close();
               result = false;
            }
         } else if(bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output)==true) {
            output.flush();
            output.close();
         } else {
            output.close();
            result = false;
         }
      } catch (Exception ex) {
         try {
            if(output!=null) {
               output.close();
            }
         }catch(Exception exx) { }
         result = false;
      }
      
      return result;
   }
   
   /**
    * Sends a download command with url and ref parameters through the same request path as the
    * zoom command; a null ref is sent as empty and a null url sends nothing.
    */
   private void startDownload(BrowserFrame frame, String url, String ref) {
      if(url != null) {
         Object[] params = RequestFactory.buildParams(new String[]{
               "command", "url", "ref"}, new String[]{
               "download", url, ref==null?"":ref
         });
         PageRequest request = RequestFactory.newPageRequest(0);
         Object[] cb = RequestFactory.attachRequest(frame, 0,
               request);
         tabs.submitRequest(params, cb);
      }
   }
   
   public static boolean isFlagSet() {
      return Settings3.getInstance().isIncognitoMode();
   }
   
   /**
    * The palette is switched first and its entry 0 becomes the default background; a failure there
    * is ignored, and the preference is stored either way.
    */
   public static void applySetting(boolean mode) {
      try {
    	  ThemeColors.setNightMode(mode);
    	  BrowserController.defaultBackgroundColor =
    			  ThemeColors.palette[0];
      } catch(Exception ex) { }

      Settings3.getInstance().setNightMode(mode);
   }
   
   /**
    * Only a focused item of type 62 is affected: the page is invalidated and its image task
    * cancelled.
    */
   public static void finishPage(BrowserFrame frame) {
      if(frame!=null) {
         PageRequest request = frame.getPage();
         if(request!=null) {
            byte[] item = (byte[]) request.getFocusedItem();
            if(item!=null &&
                  item[0] == 62) {
               request.invalidate();
               request.imageTask.cancel();
            }
         }
      }
   }

   public static void clearPrefs() {
      HostStore.getInstance().clear();
   }

   /**
    * True only when every link from controller to request exists and the request reports flag 0;
    * exceptions give false.
    */
   public final boolean isPageReady(int id) {
      boolean result = false;
      
      try {
         if(tabs == null)
            result = false;
         else if(pages == null)
            result = false;
         else {
            BrowserFrame frame = (BrowserFrame) pages.get(Integer.toString(id));
            if(frame == null)
               result = false;
            else {
               PageRequest request = frame.getPage();
               if(request == null)
                  result = false;
               else
                  result = request.hasFlag(0);
            }
         }
      } catch(Exception ex) { }
      
      return result;
   }
   
   /**
    * Sets the flags on the first element of history, which is not necessarily the current page.
    */
   public final void setPageFlags(int flags, int id) {
    	   try {
	         if(tabs != null && pages != null) {
	        	 BrowserFrame frame = (BrowserFrame) pages.get(Integer.toString(id));
	            if(frame != null && frame.history != null) {
	               if(frame.history.size() > 0) {
	                  Enumeration enu = frame.history.elements();
	                  if(enu.hasMoreElements()) {
	                	  PageRequest request = (PageRequest) enu.nextElement();
	                     if(request != null) {
	                        request.layoutFlags = flags;
	                     }
	                  }
	               }
	            }
	         }
      } catch(Exception ex) { }
   }
   
   /**
    * false when the controller, pages table, frame or request is missing; otherwise the request's
    * own answer.
    */
   public final boolean canGoForward(int id) {
      boolean result = true;
      if(tabs == null)
         result = false;
      else
         if(pages == null)
            result = false;
         else {
        	 BrowserFrame frame = (BrowserFrame) pages.get(Integer.toString(id));
            if(frame == null)
               result = false;
            else {
            	PageRequest request = frame.getPage();
               if(request == null)
                  result = false;
               else {
                  result = request.canGoForward();
               }
            }
         }
      return result;
   }
   
   /**
    * Records a location sample: empty, null or "-1" values in the shared StringUtil fields and in
    * the arguments become "0", then the arguments are compared with the stored points and a new
    * point is added unless one matches.
    */
   public final void addSessionRecord(String mcc, String mnc, String lacNew,
         String cellIDNew, String lon, String lat) {
      try {
         // Normalising the shared fields here means the "0" checks further down also see "0" for
         // values that arrived as empty, null or "-1".
         if(StringUtil.mcc==null || StringUtil.mcc.length()==0 || StringUtil.mcc.equals("-1"))
            StringUtil.mcc = "0";
         if(StringUtil.mnc==null || StringUtil.mnc.length()==0 || StringUtil.mnc.equals("-1"))
            StringUtil.mnc = "0";
         if(StringUtil.lac==null || StringUtil.lac.length()==0 || StringUtil.lac.equals("-1"))
            StringUtil.lac = "0";
         if(StringUtil.cellId==null || StringUtil.cellId.length()==0 || StringUtil.cellId.equals("-1"))
            StringUtil.cellId = "0";
         if(StringUtil.longitude==null || StringUtil.longitude.length()==0 || StringUtil.longitude.equals("-1"))
        	 StringUtil.longitude = "0";
         if(StringUtil.latitude==null || StringUtil.latitude.length()==0 || StringUtil.latitude.equals("-1"))
        	 StringUtil.latitude = "0";
         if(StringUtil.nearLac1==null || StringUtil.nearLac1.length()==0 || StringUtil.nearLac1.equals("-1"))
        	 StringUtil.nearLac1 = "0";
         if(StringUtil.nearCid1==null || StringUtil.nearCid1.length()==0 || StringUtil.nearCid1.equals("-1"))
        	 StringUtil.nearCid1 = "0";
         if(StringUtil.nearLac2==null || StringUtil.nearLac2.length()==0 || StringUtil.nearLac2.equals("-1"))
        	 StringUtil.nearLac2 = "0";
         if(StringUtil.nearCid2==null || StringUtil.nearCid2.length()==0 || StringUtil.nearCid2.equals("-1"))
        	 StringUtil.nearCid2 = "0";
         if(StringUtil.nearLac3==null || StringUtil.nearLac3.length()==0 || StringUtil.nearLac3.equals("-1"))
        	 StringUtil.nearLac3 = "0";
         if(StringUtil.nearCid3==null || StringUtil.nearCid3.length()==0 || StringUtil.nearCid3.equals("-1"))
        	 StringUtil.nearCid3 = "0";
         if(mcc==null || mcc.length()==0 || mcc.equals("-1"))
            mcc = "0";
         if(mnc==null || mnc.length()==0 || mnc.equals("-1"))
            mnc = "0";
         if(lacNew==null || lacNew.length()==0 || lacNew.equals("-1"))
            lacNew = "0";
         if(cellIDNew==null || cellIDNew.length()==0 || cellIDNew.equals("-1"))
            cellIDNew = "0";
         if(lon==null || lon.length()==0 || lon.equals("-1"))
            lon = "0";
         if(lat==null || lat.length()==0 || lat.equals("-1"))
            lat = "0";
         if(tabs!=null) {
            if(BrowserController.lbsPoints==null) {
               BrowserController.lbsPoints = new Vector(10);
            }
            if(BrowserController.lbsPoints!=null) {
               int i;
               // A point matches when every field it holds equals the argument; null fields in a
               // stored point match anything, and a null element matches outright, which also
               // stops the search.
               label1:
                  for(i=0; i<BrowserController.lbsPoints.size(); i++) {
                     boolean equ = true;
                     LbsPoint ele = (LbsPoint) BrowserController.lbsPoints.get(i);
                     if(ele!=null) {
                        if(ele.mcc!=null && !ele.mcc.equals(mcc)) {
                           equ = false;
                        }
                        if(ele.mnc!=null && !ele.mnc.equals(mnc)) {
                           equ = false;
                        }
                        if(ele.lac!=null && !ele.lac.equals(lacNew)) {
                           equ = false;
                        }
                        if(ele.cellId!=null && !ele.cellId.equals(cellIDNew)) {
                           equ = false;
                        }
                        if(ele.lon!=null && !ele.lon.equals(lon)) {
                           equ = false;
                        }
                        if(ele.lat!=null && !ele.lat.equals(lat)) {
                           equ = false;
                        }
                     }
                     if(equ) 
                        break label1;
                  }
               
               // Reaching the end means no point matched; the list is capped at 10 by dropping the
               // oldest point, index 0, before the append.
               if(i>=BrowserController.lbsPoints.size()) {
                  if(BrowserController.lbsPoints.size()>=10) {
                     BrowserController.lbsPoints.remove(0);
                  }
                  // The removal above happens even when this test then refuses to add a point.
                  if(!"0".equals(StringUtil.nearLac1) && !"0".equals(StringUtil.nearCid1) 
                		  && !"0".equals(StringUtil.lac) && !"0".equals(StringUtil.cellId)) {//不使用空数据
                     LbsPoint ele = new LbsPoint();
                     ele.mcc = StringUtil.mcc;
                     ele.mnc = StringUtil.mnc;
                     ele.lac = StringUtil.lac;
                     ele.cellId = StringUtil.cellId;
                     // Stored points always carry lon and lat "0", so later calls find a match
                     // only when their lon and lat also normalise to "0".
                     ele.lon = "0";
                     ele.lat = "0";
                     ele.nearLac1 = StringUtil.nearLac1;
                     ele.nearCid1 = StringUtil.nearCid1;
                     ele.nearLac2 = StringUtil.nearLac2;
                     ele.nearCid2 = StringUtil.nearCid2;
                     ele.nearLac3 = StringUtil.nearLac3;
                     ele.nearCid3 = StringUtil.nearCid3;
                     BrowserController.lbsPoints.add(ele);
                  }
               }
            }
         }
      } catch(Exception ex) {
      }
   }
   
   /**
    * Builds three strings in StringUtil (cell, position and neighbouring cells), each formed as
    * readable text, passed through StringUtil.encrypt and then StringUtil.encode; the cell text
    * looks like "mnc:0;mcc:0;lac:0;cid:0".
    */
   public static void buildCellInfo() {
         byte[] source;
         byte[] encodedData;
         StringBuffer buffer = new StringBuffer();

         buffer.append("mnc:").append(StringUtil.mnc);
         buffer.append(";mcc:").append(StringUtil.mcc);
         buffer.append(";lac:").append(StringUtil.lac);
         buffer.append(";cid:").append(StringUtil.cellId);

         // getBytes uses the platform default charset, so the bytes encrypted depend on that
         // charset for any non-ASCII value.
         source = buffer.toString().getBytes();
         encodedData = StringUtil.encrypt(source);
         encodedData = StringUtil.encode(encodedData);
         StringUtil.cellInfo = new String(encodedData);

         buffer.setLength(0);
         buffer.append("lat:").append(StringUtil.latitude);
         buffer.append(";lon:").append(StringUtil.longitude);
         source = buffer.toString().getBytes();
         encodedData = StringUtil.encrypt(source);
         encodedData = StringUtil.encode(encodedData);
         StringUtil.gpsInfo = new String(encodedData);

         buffer.setLength(0);
         // The neighbour text lists three lac,cid pairs separated by semicolons, for example
         // "0,0;0,0;0,0".
         buffer.append(StringUtil.nearLac1).append(",").append(StringUtil.nearCid1).append(";");
         buffer.append(StringUtil.nearLac2).append(",").append(StringUtil.nearCid2).append(";");
         buffer.append(StringUtil.nearLac3).append(",").append(StringUtil.nearCid3);
         source = buffer.toString().getBytes();
         encodedData = StringUtil.encrypt(source);
         encodedData = StringUtil.encode(encodedData);
         StringUtil.nearCellInfo = new String(encodedData);
   }
   
   /**
    * Same deduplication and cap as addSessionRecord, but compares stored points with the current
    * StringUtil values directly and does no normalising of them.
    */
   public final void recordCurrentSession() {
      if(tabs!=null) {
         if(BrowserController.lbsPoints==null) {
            BrowserController.lbsPoints = new Vector(10);
         }
         if(BrowserController.lbsPoints != null) {
            int i;
            label1:
               for(i=0; i<BrowserController.lbsPoints.size(); i++) {
                  boolean equ = true;
                  LbsPoint ele = (LbsPoint) BrowserController.lbsPoints.get(i);
                  if(ele!=null) {
                     if(ele.mcc!=null && !ele.mcc.equals(StringUtil.mcc)) {
                        equ = false;
                     }
                     if(ele.mnc!=null && !ele.mnc.equals(StringUtil.mnc)) {
                        equ = false;
                     }
                     if(ele.lac!=null && !ele.lac.equals(StringUtil.lac)) {
                        equ = false;
                     }
                     if(ele.cellId!=null && !ele.cellId.equals(StringUtil.cellId)) {
                        equ = false;
                     }
                     if(ele.lon!=null && !ele.lon.equals(StringUtil.longitude)) {
                        equ = false;
                     }
                     if(ele.lat!=null && !ele.lat.equals(StringUtil.latitude)) {
                        equ = false;
                     }
                  }
                  if(equ) 
                     break label1;
               }
               
               if(i>=BrowserController.lbsPoints.size()) {
                  if(BrowserController.lbsPoints.size()>=10) {
                     BrowserController.lbsPoints.remove(0);
                  }
                  if(!"0".equals(StringUtil.nearLac1) && !"0".equals(StringUtil.nearCid1) 
                		  && !"0".equals(StringUtil.lac) && !"0".equals(StringUtil.cellId)) {//不使用空数据
                     LbsPoint ele = new LbsPoint();
                     ele.mcc = StringUtil.mcc;
                     ele.mnc = StringUtil.mnc;
                     ele.lac = StringUtil.lac;
                     ele.cellId = StringUtil.cellId;
                     ele.lon = "0";
                     ele.lat = "0";
                     ele.nearLac1 = StringUtil.nearLac1;
                     ele.nearCid1 = StringUtil.nearCid1;
                     ele.nearLac2 = StringUtil.nearLac2;
                     ele.nearCid2 = StringUtil.nearCid2;
                     ele.nearLac3 = StringUtil.nearLac3;
                     ele.nearCid3 = StringUtil.nearCid3;
                     BrowserController.lbsPoints.add(ele);
                  }
               }
         }
      }
   }
   
   /**
    * Layout: an int count, then for each non-null point twelve writeUTF strings in the order mcc,
    * mnc, lac, cellId, lon, lat and the three neighbour pairs, with nulls written as empty
    * strings; returns null for a null list or any write error.
    */
   private static byte[] serializeSessions(Vector v) {
      byte[] bs = null;

      if (v != null) {
         ByteArrayOutputStream bat = new ByteArrayOutputStream();
         DataOutputStream data = new DataOutputStream(bat);

         try {
            int length = v.size();
            // The count includes null elements even though they write no strings, so a reader
            // trusting the count would run past the data for each null.
            data.writeInt(length);

            for (int i = 0; i < length; i++) {
               LbsPoint ele = (LbsPoint) v.elementAt(i);
               if (ele != null) {
                  data.writeUTF(StringUtil.nullToEmpty(ele.mcc));
                  data.writeUTF(StringUtil.nullToEmpty(ele.mnc));
                  data.writeUTF(StringUtil.nullToEmpty(ele.lac));
                  data.writeUTF(StringUtil.nullToEmpty(ele.cellId));
                  data.writeUTF(StringUtil.nullToEmpty(ele.lon));
                  data.writeUTF(StringUtil.nullToEmpty(ele.lat));
                  data.writeUTF(StringUtil.nullToEmpty(ele.nearLac1));
                  data.writeUTF(StringUtil.nullToEmpty(ele.nearCid1));
                  data.writeUTF(StringUtil.nullToEmpty(ele.nearLac2));
                  data.writeUTF(StringUtil.nullToEmpty(ele.nearCid2));
                  data.writeUTF(StringUtil.nullToEmpty(ele.nearLac3));
                  data.writeUTF(StringUtil.nullToEmpty(ele.nearCid3));
               }

            }

            bs = bat.toByteArray();
         } catch(Exception e) {
         } finally {
        	com.google.android.gcm.AppUtils.closeQuietly(data);
        	com.google.android.gcm.AppUtils.closeQuietly(bat);
         }
      }
      
      return bs;
   }

   /**
    * Only URLs containing the uc_param_str marker are rebuilt by buildAbsoluteUrl; others, and any
    * URL while tabs is null, come back unchanged.
    */
   public final String expandParams(String url) {
      if(url != null && tabs != null) {
         if(url.contains("uc_param_str")) {
            url = BrowserController.buildAbsoluteUrl(url);
         }
      }
      return url;
   }
   
   public static void clearLocation() {
      StringUtil.clearLocation();
   }
   
   public static void resumeLocation() {
     StringUtil.setLocationEnabled(true);
   }
   
   public static void stopLocation() {
	   StringUtil.stopLocation();
      CacheStrategy.stop();
   }
   
   /**
    * Reloads every request in the frame's history, from index 0 upward, not only the current page.
    */
   public final void reloadPageItems(int id) {
       if(tabs != null && tabs.windows != null) {
          BrowserFrame frame = (BrowserFrame) pages.get(Integer.toString(id));
          if(frame != null) {
             for(int i = 0; i < frame.history.size(); i++) {
                PageRequest request = (PageRequest) frame.history.get(i);
                if(request != null) {
                   request.reload();
                }
             }
          }
       }
    }

   /**
    * pageHeight minus visibleHeight of the current page, or 0 when no page is found.
    */
   public final int getScrollRange(int id) {
      int range = 0;
      
      PageRequest request = getPageItem(id);
      if(request!=null) {
         range = request.pageHeight - request.visibleHeight;
      }
      
      return range;
   }
   
   /**
    * Shared lookup for the scroll getters; null when the controller, its window list, the frame or
    * the current page is missing.
    */
   private PageRequest getPageItem(int id) {
      PageRequest request = null;

      if (this.tabs != null && this.tabs.windows != null) {
         BrowserFrame frame = (BrowserFrame) this.pages.get(Integer.toString(id));
         if (frame != null && frame.getPage() != null) {
            request = frame.getPage();
         }
      }

      return request;
   }
   
   public final int getPageOffset(int id) {
      int offset = 0;
      
      PageRequest request = getPageItem(id);
      if(request!=null) {
         offset = request.scrollY;
      }
      
      return offset;
   }
   
   public final int getPageScroll(int id) {
      int scroll = 0;
      
      PageRequest request = getPageItem(id);
      if(request!=null) {
         scroll = request.scrollX;
      }
      
      return scroll;
   }
   
   /**
    * BrowserFrame.setPageState receives the current request and the caller's state value
    * unchanged.
    */
   public final void setPageState(int id, int state) {
      if(tabs != null && tabs.windows != null) {
         BrowserFrame frame = (BrowserFrame) pages.get(Integer.toString(id));
         if(frame != null && frame.getPage() != null) {
             BrowserFrame.setPageState(frame.getPage(), state);
         }
      }      
   }
   
   /**
    * Builds the feedback URL: {1} is replaced with the upper-case language code, and the CRC,
    * release channel and platform id are each encrypted, encoded and URL-encoded into the CRC4,
    * sver and spdm parameters; any exception returns null.
    */
   public static String buildRequestUrl() {
	      String result = null;
	      String nossl = null;
	      String crc = null;
	      
	      try {
	         String feedbackURL = BrowserController.feedbackUrl;

		 crc = Settings3.getInstance().getCrc();

	         String pdm = "" + Settings3.getInstance().getPlatformId();
	         StringBuffer buffer = new StringBuffer();
	         // URLEncoder.encode(String) uses the platform default charset; the encoded values are
	         // expected to survive that step as text.
	         byte[] encodedData = StringUtil.encrypt(crc.getBytes());

	         encodedData = StringUtil.encode(encodedData);
	         crc = new String(encodedData);

	         encodedData = StringUtil.encrypt(BrowserController.releaseChannel.getBytes());
	         encodedData = StringUtil.encode(encodedData);
	         nossl = new String(encodedData);

	         encodedData = StringUtil.encrypt(pdm.getBytes());
	         encodedData = StringUtil.encode(encodedData);
	         pdm = new String(encodedData);

	         String lang = LanguageUtil.getLanguageCode(SdkSettings.getUserId());

	         feedbackURL = feedbackURL.replace("{1}", lang.toUpperCase());
	         buffer.append(feedbackURL);
	         buffer.append("&CRC4=").append(URLEncoder.encode(crc));
	         buffer.append("&sver=").append(URLEncoder.encode(nossl));
	         buffer.append("&spdm=").append(URLEncoder.encode(pdm));

	         result = buffer.toString();
	      }
	      catch(Exception ex) {
	      }

	      return result;
	   }
   
   /**
    * Invalidates the current request and refreshes the view so the change shows; the two steps run
    * independently, each only if its target exists.
    */
   public final void stopPage(int id) {
      if(tabs!=null &&
            pages!=null) {
         BrowserFrame frame = (BrowserFrame) pages.get(Integer.toString(id));
         if(frame!=null) {
        	 PageRequest request = frame.getPage();
            if(request!=null) {
               request.invalidate();
            }
            if(frame.view!=null) {
               frame.view.refresh();
            }
         }
      }
   }
   
   public static void destroyPage(int id) {
      BrowserFrame.destroy(id);
   }
   
   /**
    * Takes the text after the last slash and before any '?': "a/b/file.apk?x=1" gives "file.apk",
    * "a/dir/" and "?q" give the default name (ThemeManager string 726), and text with no slash is
    * used as a whole.
    */
   public static String extractFileName(String url) {
      String defaultName = ThemeManager.getInstance().getString(726);
      String fileName = defaultName;
      
      if(url!=null && url.length()!=0) {
         int lstSlash = url.lastIndexOf("/");
         // A slash in the last position means the URL names a directory, so the default name is
         // kept.
         if(lstSlash>=0 && lstSlash<url.length()-1) {
            fileName = url.substring(lstSlash+1);
         } else if(lstSlash>=0 && lstSlash==url.length()-1) {
            fileName = defaultName;
         } else {
            fileName = url;
         }
         
         // A '?' at position 0 leaves nothing before the query, so the default is used; a later
         // '?' cuts the query off.
         int param = fileName.indexOf("?");
         if(param>0) {
            fileName = fileName.substring(0, param);
         } else if(param == 0) {
            fileName = defaultName;
         }
         
         if(fileName.length() == 0)
            fileName = defaultName;
      }
      
      return fileName;
   }
   
   /**
    * Orders the two bounds whatever order they arrive in: setRange(8, 3) and setRange(3, 8) both
    * store 3 in pendingRequests and 8 in viewportHeight.
    */
   public static void setRange(int maxV, int minV) {
      int tmpMax = maxV;
      if(tmpMax<minV) 
         tmpMax = minV;
      minV = maxV<minV?maxV:minV;
      BrowserController.pendingRequests = minV;
      BrowserController.viewportHeight = tmpMax;
   }

   public static final String[] splitParams(String str) {
      return UrlCodec.split(str);
   }
   
   /**
    * Uses the same test restoreState applies, so a true here means restoreState will try to
    * restore.
    */
   public final boolean hasSavedState(int id) {
      boolean result = false;
      try {
         if(tabs == null || pages == null)
            result = false;
         else {
        	 BrowserFrame frame = (BrowserFrame) pages.get(Integer.toString(id));
            if(frame == null)
               result = false;
            else {
            	PageRequest request = frame.getPage();
               if(request == null || (request.savedState == null) || false == request.canRestore) {
                  result = false;
               }
               else {
                  result = true;
               }
            }
         }
      }
      catch(Exception ex) {
      }
      
      return result;
   }
   
   public final boolean restoreState(int id) {
      boolean result = false;
      try {
         if(tabs == null || pages == null)
            result = false;
         else {
        	 BrowserFrame frame = (BrowserFrame) pages.get(Integer.toString(id));
            if(frame == null)
               result = false;
            else {
            	PageRequest request = frame.getPage();
               if(request == null || (request.savedState == null) || false == request.canRestore) {
                  result = false;
               }
               else {
                  // setState with mode 2 runs before restore, and both use the saved state; any
                  // exception leaves the result false.
                  request.formHandler.setState(request.savedState, (byte)2);
                  request.formHandler.restore(request.savedState, tabs, frame, -1);
                  result = true;
               }
            }
         }
      }
      catch(Exception ex) {
      }
      
      return result;
   }
   
   /**
    * The request's url is only the path part of the URL; the content is still read from the full
    * URL.
    */
   public static boolean openUrl(URL url) {
      PageRequest request = PageRequest.create();
      request.url = url.getPath();
      return openReadPage(request, url);
   }
   
   public static void setBounds(int left, int right) {
      PageRequest.leftBound = left;
      PageRequest.rightBound = right;
   }

   /**
    * Returns its argument unchanged.
    */
   public static int toIndex(int browserScreen) {
      return browserScreen;
   }
   
   public final void pauseAll() {
      if(tabs != null) {
         BrowserController.pauseAll();
      }
   }
   
   public static boolean isReady() {
      return HomepageTasks.getInstance().isReady();
   }
   
   public static void initServices() {
      InstalledAppReporter.getInstance();
   }
   
   /**
    * Stores camera bytes for the focused form field of the current frame: if the field already
    * names a photo slot, that slot's bytes are replaced, otherwise the bytes are appended and the
    * field gets a new slot name.
    */
   public static void savePhoto(byte[] data) {
     if(data!=null) {
    	 BrowserFrame windowHandle = BrowserController.getInstance().getCurrentFrame();
        PageRequest request = windowHandle.getPage();
        if(request!=null) {
           byte[] rawData;
           rawData = (byte[]) request.getFocusedItem();
           RecordReader item = request.getFocusedRecord();
           char[] uri = null;
           // The position passed to getActionUrl comes from the focused record when there is one,
           // otherwise from the request's focus index.
           int uriLen = item==null?request.getFocusIndex():
              item.getIndex();
           String flag;
           
           if(request.formHandler!=null) {
              flag = request.formHandler.getActionUrl(rawData, uriLen);
           } else {
              flag = "";
           }
           
           if(request.photos==null) {
              request.photos = new Vector();
           }
           // The slot number is the text between the photo prefix and .jpeg, so a field naming
           // slot 3 replaces element 3 of photos.
           if(StringUtil.isEmpty(flag)==false &&
                 flag.startsWith("photo://UC_Photo_")==true) {
        	   int startIndex_ = "photo://UC_Photo_".length();
        	   int endIndex_ = flag.indexOf(".jpeg");
              int index = Integer.parseInt(flag.substring(startIndex_, endIndex_));
              request.photos.setElementAt(data, index);
           } else {
              // The new name uses the current list size, so with two photos stored the field names
              // slot 2 and the bytes land at index 2.
              uri = ("photo://UC_Photo_" + request.photos.size() + ".jpeg").toCharArray();
              request.setValue(uri);
              request.photos.addElement(data);
           }
        }
     }
   }
   
   /**
    * Only reloads the engine cookie store from its file. Returns true when the store exists.
    */
   public final boolean goBack() {
      boolean result = false;

      if(tabs!=null &&
            tabs.historyStore!=null) {
         tabs.historyStore.load();
         result = true;
      }    
      return result;
   }
   
   /**
    * Synchronized so two callers cannot race on lastPageId; the handle wraps whatever id addPage
    * returns, including the previous id when no window was added.
    */
   public final synchronized WindowHandle createPage(ViewCallbacks callback) {
      int id = this.addPage(callback);
      return new WindowHandle(id);
   }
   
   public final String getPageTitle(int id) {
      String title = null;
      
      if(tabs == null) {
         title = null;
      } else {
         BrowserFrame frame = (BrowserFrame) pages.get(Integer.toString(id));
         if(frame == null) {
            title = null;
         } else {
            PageRequest request = frame.getPage();
            if(request==null)
               title = null;
            else
               title = request.getTitle();
         }
      }
      
      return title;
   }
   
   /**
    * Clamps the page's vertical offset and, when the layout flag differs from the one last
    * applied, relayouts or resets scrolling and records the new flag; returns false when the frame
    * or request is missing or the flag is unchanged, and true otherwise, even if the relayout was
    * deferred.
    */
   public final boolean adjustScroll(int flag, int id) {
      boolean result = true;
      
      try {
         BrowserFrame frame = (BrowserFrame) pages.get(Integer.toString(id));
         if(frame==null)
            result = false;
         else {
            PageRequest request = frame.getPage();
            if (request == null)
               result = false;
            else {
               int max = BrowserController.contentAvailableWidth;
               max = request.pageHeight-max;
               // First clamp: with pageHeight 1000 and contentAvailableWidth 800 the largest
               // offset is 200, so an offsetY of 300 becomes 200.
               if(request.offsetY>0 &&
                     max>0 &&
                     request.offsetY>max) {
                  request.offsetY = max;
               }
               // An unchanged flag means the current layout already matches, so nothing is redone.
               if(request.layoutFlags == flag) {
                  result = false;
               } else {
                  Settings3.layoutCounter = 0;
                  boolean cond2;
                  // Relayout happens with no loader, or when the loader finished or was redirected
                  // without being in retries 1 to 4, failed, is in state 5, or its network mode is
                  // not 1.
                  if(frame.loader == null) {
                     cond2 = true;
                  } else {
                     if(frame.loader == null) {
                        cond2 = false;
                     } else {
                    	 boolean finished = (frame.loader.finished)==true;
                    	 boolean redirected = (frame.loader.hasFlag(22))==true;
                    	 boolean retrying = frame.loader.retryCount>0 &&
                    	 frame.loader.retryCount<=4;
                    	 boolean failed = frame.loader.isFailed();
                    	 boolean done = (frame.loader.state == 5);
                    	 boolean offline = (frame.loader.networkMode != 1);
                        cond2 = (finished && !retrying) ||
                              (redirected && !retrying) ||
                              (failed) ||
                              (done) ||
                              (offline);
                     }
                  }

                  if(cond2 == true) {
                     try {
                        if(request.isLaidOut()==false) {
                           request.relayout();
                        } else {
                           // A page no wider than contentHeight scrolls back to the left edge, and
                           // a negative vertical offset is reset to the top.
                           if(request.pageWidth<=BrowserController.contentHeight) {
                              request.offsetX = 0;
                              request.scrollX = 0;
                           } 
                           if(request.offsetY<0) {
                              request.offsetY = 0;
                              request.scrollY = 0;
                           }
                           if(frame.view!=null) {
                              ViewCallbacks callbacks = frame.view;
                           }
                        }
                        // The flag is recorded once the relayout path runs, so a later call with
                        // the same flag returns false early; the view learns whether the page now
                        // fits the width.
                        request.layoutFlags = flag;
                        if (frame != null 
                        		&& frame.view != null
                        		&& BrowserController.screenWidth > 0) {
                           frame.view.onLayout(request.pageWidth <= BrowserController.contentHeight);
                        }
                     }
                     catch(Exception ex) {
                     }
                  }
                  
                  // Second clamp after layout, since the page height may have changed: pageHeight
                  // 500 with 800 available gives a negative limit, which then becomes 0.
                  max = BrowserController.contentAvailableWidth;
                  //request有可能在布局后发生变化
                  if(request.offsetY>request.pageHeight-max) {
                     request.offsetY = request.pageHeight-max;
                  }
                  if(request.offsetY<0) {
                     request.offsetY = 0;
                  }
               }
            }
         }
      }
      catch(Exception ex) {
      }
      
      return result;
   }
   
   /**
    * Makes the page current: finds the frame's position in the window list, stores it as
    * currentWindowIndex and activates the frame; nothing happens for an unknown id or when the
    * page is already current.
    */
   public final void activatePage(int id) {
      if(tabs==null ||
            tabs.windows==null) 
         return;
      else {
    	  BrowserFrame frame = (BrowserFrame) pages.get(Integer.toString(id));
         if(frame==null)
            return;
         if(frame==tabs.getCurrentFrame())
            return;
         
         for(int i=0; i<tabs.windows.size(); i++) {
            BrowserController browser = tabs;
            BrowserFrame win = (browser.windows != null && i >= 0 && i < browser.windows.size()
                  ? (BrowserFrame) browser.windows.get(i) : null);
            if(win==frame) {
               tabs.currentWindowIndex = i;
               break;
            }
         }
         
         frame.activate();
      }
   }
   
   /**
    * The data must be a PageRequest; a wrong type or any failure in replacePage is ignored.
    */
   public final void setPageData(Object data, int id) {
      if(tabs==null || tabs.windows==null || data==null) {
         return;
      } else {
     	 BrowserFrame frame = (BrowserFrame) pages.get(Integer.toString(id));
         if(frame==null) {
            return;
         } else {
            try {
               frame.replacePage((PageRequest)data);
            } catch(Exception ex) {}
         }
      }
   }
   
   /**
    * Import that prefers the file: existing bookmarks matching a file entry (same parent folder
    * title, title and URL presence) are removed, then all file entries are appended and everything
    * is renumbered and saved. Returns false for a missing file, wrong header, empty payload or any
    * exception.
    */
   public final boolean importBookmarks(String path,String filefullname){
      boolean result = false; 
      InputStream in = null;
	      try{
	          if(path != null && !path.endsWith("/")){
	            path += "/";
	         }
	         LocalFile dirHandler = LocalFile.open(path);
	         LocalFile fileHandler = LocalFile.open(path + filefullname);
	         if(!dirHandler.exists()){
	            dirHandler.mkdirs();
	        }
	         if(!fileHandler.exists()){
	            result = false;
	        }
	         else{
	            int len;
	            DataInputStream dataInput;
	            ByteArrayInputStream byteInput;
	            int count;
	        	in = fileHandler.openInputStream();

	             // File header: the seven ASCII bytes "android", one byte giving the digit count
	             // of the payload size, then that many ASCII digits; a 120-byte payload is
	             // introduced by "android", the byte 3 and "120".
	             byte[] b = new byte[7];
	             in.read(b, 0, 7);
	             String ext = new String(b);
	             if(!ext.equals("android")){
	                result = false;
	            }
	             else{
	                len = in.read();
	                b = new byte[len];
	                in.read(b, 0, b.length);
	                len = Integer.parseInt(new String(b));
	                // readPayload may return fewer bytes than announced; only an empty result is
	                // rejected here, and a short one fails later when reading runs out.
	                b = readPayload(in, len);
	                if(b.length == 0){
	                    return false;
	                }

	                byteInput = new ByteArrayInputStream(b);
	                dataInput = new DataInputStream(byteInput);
	                count = dataInput.readInt();
	                dataInput.readShort();
	                // Each record is at least 9 bytes (two shorts, one byte and two UTF length
	                // prefixes), so the initial capacity never exceeds what the payload could
	                // hold.
	                Vector sourcev = new Vector(Math.min(count, b.length / 9));
	                for(int i=0; i<count; i++){
	                    BookmarkEntry myBookmark = new BookmarkEntry();
	                    myBookmark.id = dataInput.readShort();
	                    myBookmark.parentId = dataInput.readShort();
	                    myBookmark.flags = dataInput.readByte();
	                    myBookmark.title = dataInput.readUTF();
	                    myBookmark.url = dataInput.readUTF();
	                    sourcev.add(myBookmark);
	                }
	                dataInput.close();
	                byteInput.close();

	                // Matching runs while ids in both lists are still valid, because it links
	                // entries to parents by id; the renumbering below clears those ids.
	                for(int i=0; i<sourcev.size(); i++){
	                    BookmarkEntry element = (BookmarkEntry) sourcev.get(i);
	                    BookmarkEntry parent = null;
	                    int j = 0;

	                    if(-1 != element.parentId){
	                        // search parent
	                        for(j=0; j<sourcev.size(); j++){
	                            parent = (BookmarkEntry) sourcev.elementAt(j);
	                            if(parent.id == element.parentId){
	                                break;
	                            }
	                        }
	                    }

	                    // An entry whose parent id is not in the file is treated as top level.
	                    if(j>= sourcev.size()) {
	                        parent = null;
	                    }

	                    int pos;
	                    if(null != parent){
	                        pos = findBookmarkId(parent.title, element.title, element.url);
	                    }
	                    else{
	                        pos = findBookmarkId((String)null, element.title, element.url);
	                    }

	                    // Every existing entry whose id equals the match is marked; marked entries
	                    // are removed after the ids are cleared.
	                    for(int k=0; k<FavoriteManager.bookmarks.size(); k++){
	                        BookmarkEntry ourElement = (BookmarkEntry) FavoriteManager.bookmarks.elementAt(k);
	                        if(null != FavoriteManager.bookmarks && ourElement.id == pos){
	                            ourElement.marked = true;
	                        }
	                    }
	                }

	                // The false pass clears ids but keeps each entry's parent title, so the final
	                // renumbering can still put entries into folders by title.
	                syncBookmarkIds(FavoriteManager.bookmarks, false);
	                for(int i=0; i<FavoriteManager.bookmarks.size();){
	                    BookmarkEntry element = (BookmarkEntry) FavoriteManager.bookmarks.elementAt(i);
	                    if(null != FavoriteManager.bookmarks && element.marked){
	                        FavoriteManager.bookmarks.remove(i);
	                    }
	                    else{
	                        i++;
	                    }
	                }

	                syncBookmarkIds(sourcev, false);
	                for(int i=0; i<sourcev.size(); i++){
	                    BookmarkEntry element = (BookmarkEntry) sourcev.elementAt(i);
	                    if(null != element){
	                        FavoriteManager.bookmarks.add(element);
	                    }
	                }

	                // The final pass assigns fresh ids across old and imported entries together
	                // before the store is saved.
	                syncBookmarkIds(FavoriteManager.bookmarks, true);
	                bookmarkStore.save();
	                result = true;
	            }
	        }
	    }
	      catch(Exception ex){

	    } finally {
	        com.google.android.gcm.AppUtils.closeQuietly(in);
	    }

	    return result;

	}
   /**
    * Import that prefers what is stored: file entries that already exist (same parent folder
    * title, title and URL presence) are dropped, the rest are appended, and everything is
    * renumbered and saved; failure cases match importBookmarks.
    */
   public final boolean mergeBookmarks(String dir, String fileName) {
	      boolean result = false;
	      InputStream is = null;

	      try{
	         if(dir!=null) {
	        	 dir = dir.trim();
	            if(!dir.endsWith("/")) {
	               dir += "/";
	            }
	         }
	         
	         LocalFile dHandle = LocalFile.open(dir);
	         LocalFile fHandle = LocalFile.open(dir + fileName);
	         
	         if(false==dHandle.exists()) {
	            dHandle.mkdirs();
	         }
	         if(false==fHandle.exists()) {
	            result = false;
	         } else {
	            is = fHandle.openInputStream();

	             byte[] head = new byte[7];
	            
	             is.read(head, 0, 7);
	             String headerString = new String(head);
	             if(false==headerString.equals("android")) {
	                result = false;
	            } else {
	                int headerLen = is.read();
	                byte[] text = new byte[headerLen];
	                is.read(text, 0, text.length);
	                int  dataSize = Integer.parseInt(new String(text));
	                byte[] data = readPayload(is, dataSize);
	                
	                if(0 == data.length) {
	                   return false;
	                }
	                
	                ByteArrayInputStream inBAS_ = new ByteArrayInputStream(data);
	                DataInputStream inDS_ = new DataInputStream(inBAS_);
	                
	                int elementCnt = inDS_.readInt();
	                inDS_.readShort();

	                Vector v = new Vector(Math.min(elementCnt, data.length / 9));
	                for(int i=0; i<elementCnt; i++) {
	                    BookmarkEntry oldBook = new BookmarkEntry();
	                    oldBook.id = inDS_.readShort();
	                    oldBook.parentId = inDS_.readShort();
	                    oldBook.flags = inDS_.readByte();
	                    oldBook.title = inDS_.readUTF();
	                    oldBook.url = inDS_.readUTF();
	                    
	                    v.addElement(oldBook);
	                }
	                
	                inDS_.close();
	                inBAS_.close();
	                
	                
	                // Unlike importBookmarks, the mark is set on the file entry, so the existing
	                // bookmark survives and its copy from the file is discarded.
	                for(int i=0; i<v.size(); i++) {
	                    BookmarkEntry oldBook = (BookmarkEntry) v.get(i);
	                    BookmarkEntry topBK = null;
	                    int j = 0;
	                    if(-1 != oldBook.parentId) {
	                       for(j=0; j<v.size(); j++) {
	                          topBK = (BookmarkEntry) v.elementAt(j);
	                          if(topBK.id == oldBook.parentId) {
	                             break;
	                          }
	                       }
	                    }

	                    if(j>=v.size()) {
	                       topBK = null;
	                    }
	                    
	                    if(topBK != null) {
	                       int ret = findBookmarkId(topBK.title, oldBook.title, oldBook.url);
	                       if (ret >= 0) {
	                          oldBook.marked = true;
	                       } else {
	                          oldBook.marked = false;
	                       } 
	                    } else {
	                       int ret = findBookmarkId((String)null, oldBook.title, oldBook.url);
	                       if (ret >= 0) {
	                          oldBook.marked = true;
	                       } else {
	                          oldBook.marked = false;
	                       } 
	                    }
	                }
	                
	                // Ids are cleared on both lists before merging so that ids from the file
	                // cannot collide with stored ones; parent titles carry the folder links
	                // across.
	                syncBookmarkIds(v, false);
	                for(int i=0; i<v.size();) {
	                    BookmarkEntry oldBook = (BookmarkEntry) v.elementAt(i);
	                    if(null != oldBook && oldBook.marked) { 
	                       v.remove(i);
	                    } else { 
	                       i++;
	                    }
	                }
	                
	                syncBookmarkIds(FavoriteManager.bookmarks, false);
	                for(int i=0; i<v.size(); i++) { 
	                    BookmarkEntry oldBook = (BookmarkEntry) v.elementAt(i);
	                    if(null != oldBook) {
	                       FavoriteManager.bookmarks.add(oldBook);
	                    }
	                }
	                syncBookmarkIds(FavoriteManager.bookmarks, true);
	                bookmarkStore.save();
	                result = true;
	            }
	         }
	      } catch(Exception ex) {
	    } finally {
	        com.google.android.gcm.AppUtils.closeQuietly(is);
	    }

	      return result;
   }
   
   /**
    * Returns 1 as soon as any file entry already exists in the store, without changing anything;
    * otherwise appends every file entry, renumbers, saves and returns 0. A missing file, bad
    * header, empty payload or any exception gives -1.
    */
   public final int checkBookmarkFile(String dir, String fileName) {
	      final int FILECHECK_INVALID = -1;
	      final int FILECHECK_VALID = 0;
	      final int FILECHECK_DUPLICATE = 1;
	      int ret = FILECHECK_INVALID;
	      InputStream inputStream = null;

	      try {
	    	  if(dir != null) {
	              dir = dir.trim();
	              if(!dir.endsWith("/")) {
	                 dir += "/";
	              }
	           }
	           LocalFile dirH = LocalFile.open(dir);
	           LocalFile fileH = LocalFile.open(dir + fileName);
	           if(!dirH.exists()) {
	              dirH.mkdirs();
	           }
	           if(false==fileH.exists()) {
	              ret = FILECHECK_INVALID;
	           } else {
	              inputStream = fileH.openInputStream();

	              byte[] bytes = new byte[7];
	              inputStream.read(bytes,0,7);
	              String magic = new String(bytes);
	              if(!magic.equals("android")){
	                 ret = FILECHECK_INVALID;
	              }
	              else{
	                  int len = inputStream.read();
	                  bytes = new byte[len];
	                  inputStream.read(bytes,0,bytes.length);
	                  len = Integer.parseInt(new String(bytes));
	                  bytes = readPayload(inputStream, len);

	                  if(0 == bytes.length){
	                      return FILECHECK_INVALID;
	                  }

	                 ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
	                  DataInputStream dais = new DataInputStream(bais);
	                  int bookmarkElementNum = dais.readInt();
	                  dais.readShort();

	                  Vector tmpvec = new Vector(Math.min(bookmarkElementNum, bytes.length / 9));
	                  for(int i=0; i<bookmarkElementNum; i++){
	                      BookmarkEntry myFavorite = new BookmarkEntry();
	                      myFavorite.id = dais.readShort();
	                      myFavorite.parentId = dais.readShort();
	                      myFavorite.flags = dais.readByte();
	                      myFavorite.title = dais.readUTF();
	                      myFavorite.url = dais.readUTF();
	                      tmpvec.addElement(myFavorite);
	                  }

	                  dais.close();
	                  bais.close();

	                  // The scan stops at the first duplicate, so one match is enough to leave the
	                  // store untouched.
	                  for(int i=0; i<tmpvec.size(); i++){
	                      BookmarkEntry myFav = (BookmarkEntry) tmpvec.get(i);
	                      BookmarkEntry parentFav = null;
	                      int j = 0;
	                      if(-1 != myFav.parentId){
	                          for(j=0; j<tmpvec.size(); j++){
	                              parentFav = (BookmarkEntry) tmpvec.elementAt(j);
	                              if(parentFav.id == myFav.parentId){
	                                  break;
	                              }
	                          }
	                      }

	                      if(j>= tmpvec.size()){
	                          parentFav = null;
	                      }

	                      int ret2 = 0;
	                      if(null != parentFav){
	                          ret2 = findBookmarkId(parentFav.title, myFav.title, myFav.url);
	                      }
	                      else{
	                          ret2 = findBookmarkId((String)null, myFav.title, myFav.url);
	                      }

	                      if(ret2 >= 0){
	                          ret = FILECHECK_DUPLICATE;
	                          break;
	                      }
	                  }

	                  if(ret != FILECHECK_DUPLICATE){
	                      syncBookmarkIds(tmpvec, false);
	                      for(int i=0; i<tmpvec.size(); i++){
	                          BookmarkEntry myFav = (BookmarkEntry) tmpvec.elementAt(i);
   
	                          if(null != myFav){
	                         	   FavoriteManager.bookmarks.add(myFav);
	                          }
	                      }

	                      syncBookmarkIds(FavoriteManager.bookmarks, true);
	                      bookmarkStore.save();
	                      ret = FILECHECK_VALID;
	                  }
	              }
	          }
	      }
	      catch(Exception ex){
	          return FILECHECK_INVALID;
	      } finally {
	          com.google.android.gcm.AppUtils.closeQuietly(inputStream);
	      }
	      
	      return ret;
   }
   
   /*
    * 书签Ordinal生成, Parent Ordinal查找
    * 1. 贴上Parent的Title标签
    * 2. 全部置位-1
    * 3. 如果需要生成Ordinal, 给目录赋予Ordinal值
    * 4. 然后再给与目录备注对应的URL生成Ordinal
    */
   private void syncBookmarkIds(Vector data, boolean allowAssign) {
	      // Example with allowAssign true: folder "News" (id 7) and bookmark A (parent 7, a URL).
	      // A first gets parent title "News", all ids become -1, News gets id 1, A finds News by
	      // title and gets parent 1 and id 2, and bookmarkSeq ends at 3.
	      if(data==null || data.size()==0)
	         return;
	      try {
	         bookmarkSeq = 1;
	         if(null!=bookmarkStore && null!=data) {
	            // This pass must come before ids are cleared, because it finds parents by id;
	            // afterwards the only link left is the title.
	            for(int i=0; i<data.size(); i++) {
	            	BookmarkEntry ele = (BookmarkEntry) data.elementAt(i);
	               if(null!=ele && -1!=ele.parentId) {
	                  for(int j=0; j<data.size(); j++) {
	                	  BookmarkEntry parent = (BookmarkEntry) data.elementAt(j);
	                     if(null!=parent) {
	                        if(ele.parentId==parent.id) {
	                           ele.parentTitle = parent.title;
	                           break;
	                        }
	                     }
	                  }
	               }
	            }
	            
	            // With allowAssign false the method stops after this pass, leaving ids and parent
	            // ids at -1 and parent titles filled in, which is the state the import methods
	            // merge in.
	            for(int i=0; i<data.size(); i++) {
	            	BookmarkEntry ele = (BookmarkEntry) data.elementAt(i);
	               ele.id = -1;
	               ele.parentId = -1;
	            }

	            // Folders are numbered first and always placed at the root, so they get the lowest
	            // ids in list order.
	            if(allowAssign) {
	               for(int i=0; i<data.size(); i++) {
	            	   BookmarkEntry ele = (BookmarkEntry) data.elementAt(i);
	                  if(null!=ele) {
	                     if(null!=ele.title && StringUtil.isEmpty(ele.url)) {
	                        ele.id = bookmarkSeq++;
	                        ele.parentId = -1;
	                        ele.parentTitle = null;
	                     }
	                  }
	               }
	               
	               // A bookmark joins the first folder in the list with its parent title; with two
	               // folders of the same title, every such bookmark lands in the earlier one.
	               for(int i=0; i<data.size(); i++) {
	            	   BookmarkEntry ele = (BookmarkEntry) data.elementAt(i);
	                  if(null!=ele) {
	                     if(null!=ele.title && StringUtil.isNotEmpty(ele.url)) {
	                    	 int j=0;
	                        for(j=0; j<data.size(); j++) {
	                        	BookmarkEntry parent = (BookmarkEntry) data.elementAt(j);
	                           if(null!=parent) {
	                              if(null!=ele.parentTitle) {
	                                 if(null!=parent.title) {
	                                    if(ele.parentTitle.equals(parent.title) &&
	                                    		StringUtil.isEmpty(parent.url)) {
	                                       ele.parentId = parent.id;
	                                       ele.id = bookmarkSeq++;
	                                       ele.parentTitle = null;
	                                       break;
	                                    }
	                                 }
	                              }
	                           }
	                        }
	                        // Bookmarks whose parent title matches no folder, or that had none, go
	                        // to the root with the next id.
	                        if(j>=data.size()) {
	                           ele.parentId = -1;
	                           ele.id = bookmarkSeq++;
	                           ele.parentTitle = null;
	                        }
	                     }  
	                  }
	               }
	            }
	         }
	      } catch(Exception ex) {
	      }
	   }
   
   /**
    * Looks through all stored bookmarks for one with the given title and the same URL presence,
    * accepting it only if it sits at the root when pTitle is null or inside a folder titled
    * pTitle; returns its id or -1.
    */
   private int findBookmarkId(String pTitle, String title, String url) {
	      int result = -1;

	      if(null == bookmarkStore || null == FavoriteManager.bookmarks) {
	         result = -1;
	      } else {
	         if(null == title) {
	            result = -1;
	         } else {
	            for(int i=0;i<FavoriteManager.bookmarks.size();i++) {
	               BookmarkEntry element = (BookmarkEntry) FavoriteManager.bookmarks.elementAt(i);
	               if(null != element && title.equals(element.title)
	                     && ((isEmpty(url) && isEmpty(element.url))
	                           || (!isEmpty(url) && !isEmpty(element.url)))){
	                  // A null pTitle only accepts root entries; for a non-root entry the inner
	                  // search compares parent titles with null and never matches.
	                  if(null == pTitle && -1 == element.parentId){
	                     return element.id;
	                  }
	                  else{
	                     for(int j=0;j<FavoriteManager.bookmarks.size();j++){
	                        BookmarkEntry parent = (BookmarkEntry) FavoriteManager.bookmarks.elementAt(j);
	                        if(null != parent && element.parentId == parent.id){
	                           if(null != parent.title && parent.title.equals(pTitle)){
	                              return element.id;
	                           }
	                        }
	                     }
	                  }
	               }
	            }
	         }
	      }

	      return result;
	   }
	private static boolean isEmpty(String s){
	  return (null == s || 0 == s.length());
	}

	/**
	 * Reads up to len bytes in chunks of at most 4096 and returns what arrived; end of stream, a
	 * read error or a non-positive len end the loop early, so the result may be shorter than len
	 * or empty.
	 */
	private static byte[] readPayload(InputStream in, int len) {
	   ByteArrayOutputStream out = new ByteArrayOutputStream();
	   byte[] chunk = new byte[4096];
	   int remaining = len;
	   while(remaining > 0) {
	      int count;
	      try {
	         count = in.read(chunk, 0, Math.min(chunk.length, remaining));
	      } catch(Exception ex) {
	         break;
	      }
	      if(0 >= count)
	         break;
	      out.write(chunk, 0, count);
	      remaining -= count;
	   }
	   return out.toByteArray();
	}
	
	/**
	 * The .aucf extension is added when missing, matching the name saveBookmarkFile writes.
	 */
	public static boolean bookmarkFileExists(String path, String filefullname) {
	      LocalFile fileHandle = null;
	      try {
	         fileHandle = LocalFile.open(path + (!filefullname.endsWith(".aucf") ? filefullname + ".aucf" : filefullname));
	         if(!fileHandle.exists()) {
	            return false;
	         }
	         fileHandle.close();
	         return true;
	      } catch(Exception ex) {
	         return false;
	      } finally {
	         fileHandle.close();
	      }
	}
	
	/**
	 * Writes the whole store to path plus name in the header format importBookmarks reads,
	 * replacing any existing file; returns false for an empty name or any exception.
	 */
	public final boolean saveBookmarkFile(String path, String filefullname) {
	      boolean result = true;

	      if(null == filefullname || 0 == filefullname.length()) {
	         return false;
	      }
	      LocalFile dirHandle = null;
	      LocalFile fileHandle = null;
	      OutputStream outputStream = null;
	      try {
	          if(false==filefullname.endsWith(".aucf")) {
	             filefullname = filefullname + ".aucf";
	         }
	         dirHandle = LocalFile.open(path);
	         fileHandle = LocalFile.open(path + filefullname);
	         if(false==dirHandle.exists()){
	            dirHandle.mkdirs();
	        }
	         // The old file is deleted and a new one created, so a shorter export does not leave
	         // stale bytes at the end.
	         if(true==fileHandle.exists()) {
	            fileHandle.delete();
	         }
	         if(false==fileHandle.exists()){
	            fileHandle.create();
	        }
	         
	         outputStream = fileHandle.openOutputStream();
	         byte[] source = serializeBookmarks(FavoriteManager.bookmarks, bookmarkSeq);
	         if(null != source){
	            byte[] head = "android".getBytes();
	            outputStream.write(head, 0, head.length);

	            // The size is written as decimal text preceded by one byte giving its digit count;
	            // write(int) keeps only the low eight bits of that count.
	            head = String.valueOf(source.length).getBytes();
	            outputStream.write(head.length);
	            outputStream.write(head, 0, head.length);

	            outputStream.write(source, 0, source.length);
	        }
	     } catch(Exception ex) {
	          result = false;
	      } finally {
	          try{
	          if(dirHandle!=null) {
	            dirHandle.close();
	         }
	             if(fileHandle!=null) {
	            fileHandle.close();
	         }
	         if(outputStream!=null) {
	            outputStream.close();
	         }
	    } catch(Exception exx) {}
	      } 
	      return result;   
	   }
   
   /**
    * Payload layout: int count, short sequence value, then each entry as short id, short parent
    * id, byte flags, UTF title and UTF URL. Entries with a null URL are written first and then
    * those with a URL; the count covers both groups.
    */
   private static byte[] serializeBookmarks(Vector bookmarks, int bookmarkOrdinal) {
	      byte[] result = null;

	      ByteArrayOutputStream output = new ByteArrayOutputStream();
	      DataOutputStream data = new DataOutputStream(output);
	      try {
	    	  int bookmarkNum = bookmarks.size();		     
	          data.writeInt(bookmarkNum);
	          // The sequence value is written as a short; the readers skip it and recompute ids by
	          // renumbering.
	          data.writeShort(bookmarkOrdinal);
	          for(int i=0;i<bookmarkNum;i++){
	        	  BookmarkEntry mybook = (BookmarkEntry) bookmarks.elementAt(i);
	              if(mybook.url == null){
	                  data.writeShort(mybook.id);
	                  data.writeShort(mybook.parentId);
	                  data.writeByte(mybook.flags);
	                  data.writeUTF(StringUtil.nullToEmpty(mybook.title));
	                  data.writeUTF(StringUtil.nullToEmpty(mybook.url));
	              }
	          }
	          for(int i=0;i<bookmarkNum;i++){
	        	  BookmarkEntry mybook = (BookmarkEntry) bookmarks.elementAt(i);
	              if(mybook.url != null){
	                  data.writeShort(mybook.id);
	                  data.writeShort(mybook.parentId);
	                  data.writeByte(mybook.flags);
	                  data.writeUTF(StringUtil.nullToEmpty(mybook.title));
	                  data.writeUTF(StringUtil.nullToEmpty(mybook.url));
	              }
	          }
	          result = output.toByteArray();
	      }
	      catch(Exception ex) {
	      } finally {
	          try{
	             data.close();
	         output.close();
	          }
	          catch(Exception exx) {
	          }
	      }
	      return result;
	   }   

   /**
    * Loads the two strings joined, and only when the current page's pageIndex is not -1; errors
    * are ignored.
    */
   public final void appendPageUrl(String urlPrefix, String urlAppend, int id) {
      try {
         if(tabs!=null &&
               tabs.windows!=null) {
        	 BrowserFrame frame = (BrowserFrame) pages.get(Integer.toString(id));
            if(frame!=null &&
                  -1!=frame.getPage().pageIndex) {
               frame.loadUrl(urlPrefix + urlAppend);
            }
         }
      } catch(Exception ex) {
         
      }
   }
   
   /**
    * True only for a root-level entry with a non-empty URL whose title and URL both equal the
    * arguments exactly; bookmarks inside folders are never reported.
    */
   public final boolean hasBookmark(String title, String url) {
      boolean flag = false;
      
      if(null!=bookmarkStore && 
            null!=FavoriteManager.bookmarks && 
            null!=title && 
            null!=url) {
         for(int i=0; i<FavoriteManager.bookmarks.size(); i++) {
        	 BookmarkEntry book = (BookmarkEntry) FavoriteManager.bookmarks.elementAt(i); 
            if(-1 == book.parentId && 
                  false==isEmpty(book.url) && 
                  null!=book.title && 
                  book.title.equals(title) &&
                  null!=book.url &&
                  book.url.equals(url)) {
               flag = true; 
               return flag;
            }
         }
      }
      
      return flag;
   }
   
   /**
    * -1 when the controller, frame or page is missing; otherwise the page index narrowed to a
    * short.
    */
   public final short getPageIndex(int id) {
      short pageIndex = -1;

      if (this.tabs != null && this.tabs.windows != null) {
         BrowserFrame frame = (BrowserFrame) pages.get(Integer.toString(id));
         if(frame==null) {
        	 pageIndex = -1;
         } else {
        	 PageRequest item = frame.getPage();
            if(item==null) {
               pageIndex = -1;
            } else {
               pageIndex = (short) item.pageIndex;
            }
         }
      } else {
         pageIndex = -1;
      }
      
      return pageIndex;
   }

   /**
    * Derived sizes: smaller = small-2, tiny = small-4, xlarge = large+2, xxlarge = large+4. Example:
    * small 14 and large 18 give 12, 10, 20 and 22. info needs at least 3 entries. scale,
    * alpha and margin are read after reset() and initMetrics() have run.
    */
   public static void setDisplayMetrics(int textSizeSmall, int textSizeMedium, int textSizeLarge, 
                                  float density, float[] info, int margin) {
         TextMeasurer.textSizeSmall = textSizeSmall;
         TextMeasurer.textSizeMedium = textSizeMedium;
         TextMeasurer.textSizeLarge = textSizeLarge;
         TextMeasurer.textSizeSmaller =
        	 TextMeasurer.textSizeSmall - 2;
         TextMeasurer.textSizeTiny =
        	 TextMeasurer.textSizeSmall - 4;
         TextMeasurer.textSizeXLarge =
        	 TextMeasurer.textSizeLarge + 2;
         TextMeasurer.textSizeXXLarge =
        	 TextMeasurer.textSizeLarge + 4;
         TextMeasurer.reset();
         TextMeasurer.initMetrics();
         TextMeasurer.baseDensity = density;
         TextMeasurer.lineWidth = info[0] * TextMeasurer.scale;
         TextMeasurer.ratio = info[1];
         TextMeasurer.padding = info[2];
         TextMeasurer.rowHeight = TextMeasurer.padding * TextMeasurer.alpha;
         TextMeasurer.spacing = TextMeasurer.lineWidth * TextMeasurer.margin;
         // The margin argument is stored as a byte, so values outside -128..127 wrap.
         PageRequest.displayMode = (byte) margin;
   }

   /**
    * Reads a page saved in the record format (PageRequest.load) from the url into the request;
    * false when it cannot be read.
    */
   private static boolean openReadPage(PageRequest request, java.net.URL url) {
      InputStream in = null;
      try {
         in = url.openStream();
         // PageRequest.load reads the stream in the record format; the stream is closed on every
         // path through closeQuietly.
         request.load(new DataInputStream(in));
         return true;
      } catch (Exception e) {
         return false;
      } finally {
         com.google.android.gcm.AppUtils.closeQuietly(in);
      }
   }
}
