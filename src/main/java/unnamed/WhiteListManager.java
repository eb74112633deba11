/*
 * Keeps one shared WhiteList of URL lists, loaded from a DataStore under "whitelist"/"list", plus
 * two rule lists derived from it: host rules from field 1 and web rules from field 14.
 * reloadFromConfig refills list fields from non-empty UsDataManager server lists, rebuilds both
 * rule lists and saves. Most is* methods normalize a URL and test it against one field. The rule
 * getters return the filled text of the first rule whose patterns match a host, and the speed-dial
 * methods keep canonical URLs in field 12.
 */
package unnamed;

import android.os.Build;

import com.uc.browser.NavCommand;
import com.uc.util.StringSplitter;

import java.util.ArrayList;
import java.util.Iterator;

public final class WhiteListManager {
   private static WhiteListManager instance;
   /**
    * Store that the WhiteList is loaded from in the constructor and saved to at the end of
    * reloadFromConfig.
    */
   private DataStore config = null;
   private WhiteList whiteList;
   /**
    * Rules parsed from field-1 entries of the form "host1;host2|text"; they stay unchanged until a
    * load finds at least one field-1 entry.
    */
   private ArrayList hostRules;
   /**
    * Same as hostRules, but parsed from field 14.
    */
   private ArrayList webRules;
   private static final String KEY;
   public static final String[] DOMAIN_SUFFIXES;
   public static final String[] HOSTS;
   /**
    * Link prefixes for Android market and Play store detail and category pages; public and not
    * read within this class.
    */
   public static final String[] MARKET_URLS = new String[]{"market://details?id=", "market://market.android.com/details?id=", "https://market.android.com/details?id=", "market://play.google.com/store/apps/details?id=", "https://play.google.com/store/apps/category/", "market://play.google.com/store/apps/category/", "https://play.google.com/store/apps/details?id="};

   static {
      KEY = "whitelist";
      // Fixed host names and, below, domain suffixes, published as public constants and not read
      // within this class.
      String[] hosts = new String[]{"www.vendor.example", "vendor.example", "bbs.vendor.example", "www.vendor-cn.example", "vendor-cn.example", "bbs.vendor-cn.example"};
      HOSTS = hosts;
      String[] suffixes = new String[]{".vendor-nav.example", ".vendor.example", ".vendor-cn.example"};
      DOMAIN_SUFFIXES = suffixes;
   }

   /**
    * Order matters: both rule lists must exist and the saved list must be loaded before the two
    * loaders run, because the loaders catch and swallow the exception that a null list would
    * cause.
    */
   private WhiteListManager() {
      DataStore store = DataStore.createDefault();
      this.config = store;
      WhiteList list = new WhiteList();
      this.whiteList = list;
      DataStore configStore = this.config;
      String key = KEY;
      WhiteList loadedList = this.whiteList;
      configStore.load(key, "list", loadedList);
      ArrayList hostRuleList = new ArrayList();
      this.hostRules = hostRuleList;
      ArrayList webRuleList = new ArrayList();
      this.webRules = webRuleList;
      this.loadHostRules();
      this.loadWebRules();
   }

   /**
    * Creates the instance on the first call, which also does the DataStore load and parses the
    * rules.
    */
   public static final WhiteListManager getInstance() {
      if(instance == null) {
         instance = new WhiteListManager();
      }

      return instance;
   }

   /**
    * Each server list replaces its field only when it has at least one entry; a null or empty
    * answer keeps the old entries. Field 1 is parsed into host rules right after it changes, field
    * 14 into web rules near the end, and the save comes last, so an exception on the way leaves
    * the stored copy unchanged.
    */
   public final void reloadFromConfig() {
      String[] userAgents = UsDataManager.getInstance().queryServers("specialua_list");
      if(hasEntries(userAgents)) {
         this.whiteList.clearUserAgents();
         String[] entries = userAgents;
         int count = userAgents.length;

         for(int index = 0; index < count; ++index) {
            String entry = entries[index];
            this.whiteList.setUserAgent(entry);
         }

         // Records a statistics sample code after a field is replaced; only some lists do this,
         // and the codes are passed through as given.
         String sample = "q217";
         StatCollector.recordSample(sample);
      }

      this.loadHostRules();
      String[] webkits = UsDataManager.getInstance().queryServers("sl_webkit_whitelist");
      if(hasEntries(webkits)) {
         this.whiteList.clearWebkits();
         String[] entries = webkits;
         int count = webkits.length;

         for(int index = 0; index < count; ++index) {
            String entry = entries[index];
            this.whiteList.setWebkit(entry);
         }

         String sample = "q213";
         StatCollector.recordSample(sample);
      }

      String[] operators = UsDataManager.getInstance().queryServers("sl_operators_whitelist");
      if(hasEntries(operators)) {
         this.whiteList.clearOperations();
         String[] entries = operators;
         int count = operators.length;

         for(int index = 0; index < count; ++index) {
            String entry = entries[index];
            this.whiteList.setOperation(entry);
         }

         String sample = "q216";
         StatCollector.recordSample(sample);
      }

      String[] videoAds = UsDataManager.getInstance().queryServers("ResAdVideoList");
      if(hasEntries(videoAds)) {
         this.whiteList.clearVideoAds();
         String[] entries = videoAds;
         int count = videoAds.length;

         for(int index = 0; index < count; ++index) {
            String entry = entries[index];
            this.whiteList.setVideoAd(entry);
         }

         // A fixed host is appended after the server entries, so it is always present after a
         // replacement.
         this.whiteList.setVideoAd("youku.com");
      }

      String[] safeVideos = UsDataManager.getInstance().queryServers("SafeH5VideoList");
      if(hasEntries(safeVideos)) {
         this.whiteList.clearVideoSafe();
         String[] entries = safeVideos;
         int count = safeVideos.length;

         for(int index = 0; index < count; ++index) {
            String entry = entries[index];
            this.whiteList.setVideoSafe(entry);
         }

         // Likewise, a fixed host is always appended to the video-safe field after its server
         // entries.
         this.whiteList.setVideoSafe("youtube.com");
      }

      String[] proxyAccess = UsDataManager.getInstance().queryServers("mini_proxy_access_list");
      if(hasEntries(proxyAccess)) {
         this.whiteList.clearU2s();
         String[] entries = proxyAccess;
         int count = proxyAccess.length;

         for(int index = 0; index < count; ++index) {
            String entry = entries[index];
            this.whiteList.setU2(entry);
         }

         String sample = "q214";
         StatCollector.recordSample(sample);
      }

      // Entries go into field 7, which isWebkitAllowed and hasOperations read.
      String[] h5Downloads = UsDataManager.getInstance().queryServers("h5_download_blacklist");
      if(hasEntries(h5Downloads)) {
         this.whiteList.clearH5Videos();
         String[] entries = h5Downloads;
         int count = h5Downloads.length;

         for(int index = 0; index < count; ++index) {
            String entry = entries[index];
            this.whiteList.setH5Video(entry);
         }
      }

      String[] downloads = UsDataManager.getInstance().queryServers("download_whitelist");
      if(hasEntries(downloads)) {
         this.whiteList.clearDownloads();
         String[] entries = downloads;
         int count = downloads.length;

         for(int index = 0; index < count; ++index) {
            String entry = entries[index];
            this.whiteList.setDownload(entry);
         }

         String sample = "q219";
         StatCollector.recordSample(sample);
      }

      String[] visitPro = UsDataManager.getInstance().queryServers("visitpro_whitelist");
      if(hasEntries(visitPro)) {
         this.whiteList.clearUcCricket();
         String[] entries = visitPro;
         int count = visitPro.length;

         for(int index = 0; index < count; ++index) {
            String entry = entries[index];
            this.whiteList.setUcCricket(entry);
         }

         String sample = "q218";
         StatCollector.recordSample(sample);
      }

      String[] vpsRtsp = UsDataManager.getInstance().queryServers("vps_rtsp_whitelist");
      if(hasEntries(vpsRtsp)) {
         this.whiteList.clearVpsRtsp();
         String[] entries = vpsRtsp;
         int count = vpsRtsp.length;

         for(int index = 0; index < count; ++index) {
            String entry = entries[index];
            this.whiteList.setVpsRtsp(entry);
         }

         String sample = "q222";
         StatCollector.recordSample(sample);
      }

      String[] vpsQuality = UsDataManager.getInstance().queryServers("vps_quality_whitelist");
      if(hasEntries(vpsQuality)) {
         this.whiteList.clearVpsQuality();
         String[] entries = vpsQuality;
         int count = vpsQuality.length;

         for(int index = 0; index < count; ++index) {
            String entry = entries[index];
            this.whiteList.setVpsQuality(entry);
         }

         String sample = "q223";
         StatCollector.recordSample(sample);
      }

      // Entries go into field 13, which isVideoSafe reads; neither this list nor field 14 records
      // a sample.
      String[] incognito = UsDataManager.getInstance().queryServers("incognito_porn_list");
      if(hasEntries(incognito)) {
         this.whiteList.clearIncognitoLists();
         String[] entries = incognito;
         int count = incognito.length;

         for(int index = 0; index < count; ++index) {
            String entry = entries[index];
            this.whiteList.setIncognitoList(entry);
         }
      }

      String[] webUserAgents = UsDataManager.getInstance().queryServers("web_specialua_list");
      if(hasEntries(webUserAgents)) {
         this.whiteList.clearUaForWebkit();
         String[] entries = webUserAgents;
         int count = webUserAgents.length;

         for(int index = 0; index < count; ++index) {
            String entry = entries[index];
            this.whiteList.setUaForWebkit(entry);
         }
      }

      // Must come after field 14 has been refreshed just above, or the web rules would come from
      // the old entries.
      this.loadWebRules();
      DataStore configStore = this.config;
      String key = KEY;
      WhiteList savedList = this.whiteList;
      // Saves all fields, including field-12 entries added by addSpeedDial since the last save.
      configStore.save(key, "list", savedList);
   }

   private static boolean hasEntries(String[] entries) {
      boolean result;
      if(entries != null && entries.length > 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Substring test: true when any non-empty field-5 entry appears anywhere in the normalized URL.
    * For example, entry "adsrv" matches any URL whose normalized form contains "adsrv"; a null or
    * empty URL gives false.
    */
   public final boolean isVideoAd(String url) {
      ArrayList items = this.whiteList.getVideoAds();
      if(!StringSplitter.isEmpty(url)) {
         String normalized = UrlCodec.normalize(url);
         Iterator iterator = items.iterator();
         String text;

         do {
            if(!iterator.hasNext()) {
               return false;
            }

            text = ((WhiteListItem)iterator.next()).getText();
         } while(StringSplitter.isEmpty(text) || normalized.indexOf(text) == -1);

         return true;
      }

      return false;
   }

   /**
    * Tests field-3 entries against the URL as normalized by StringUtil, not UrlCodec, and without
    * lower-casing.
    */
   public final boolean isWildcardMatch(String url) {
      if(!StringSplitter.isEmpty(url)) {
         ArrayList items = this.whiteList.getOperations();
         String normalized = StringUtil.normalize(url);
         Iterator iterator = items.iterator();
         String text;

         do {
            if(!iterator.hasNext()) {
               return false;
            }

            text = ((WhiteListItem)iterator.next()).getText();
            // a '*' ends a prefix pattern
            int starIndex = text.indexOf("*");
            if(starIndex > 0 && normalized.startsWith(text.substring(0, starIndex))) {
               return true;
            }
         } while(!normalized.contains(text));

         return true;
      }

      return false;
   }

   /**
    * True when field 7 has any entry, the same field that isWebkitAllowed matches against.
    */
   public final boolean hasOperations() {
      boolean result;
      if(this.whiteList.getH5Videos().size() > 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Lower-cases and trims the normalized URL and returns true at the first field-7 entry that
    * StringSplitter.matches accepts; a null URL gives false.
    */
   public final boolean isWebkitAllowed(String url) {
      boolean allowed = false;
      if(url != null) {
         String normalized = UrlCodec.normalize(url).toLowerCase().trim();
         ArrayList items = this.whiteList.getH5Videos();
         Iterator iterator = items.iterator();

         do {
            if(!iterator.hasNext()) {
               return allowed;
            }
         } while(!StringSplitter.matches(normalized, ((WhiteListItem)iterator.next()).getText()));

         allowed = true;
      }

      return allowed;
   }

   /**
    * Same matching as isWebkitAllowed, but against field 2.
    */
   public final boolean isOperatorAllowed(String url) {
      boolean allowed = false;
      if(url != null) {
         String normalized = UrlCodec.normalize(url).toLowerCase().trim();
         ArrayList items = this.whiteList.getWebkits();
         Iterator iterator = items.iterator();

         do {
            if(!iterator.hasNext()) {
               return allowed;
            }
         } while(!StringSplitter.matches(normalized, ((WhiteListItem)iterator.next()).getText()));

         allowed = true;
      }

      return allowed;
   }

   /**
    * Matches against field 13.
    */
   public final boolean isVideoSafe(String url) {
      ArrayList items = this.whiteList.getIncognitoLists();
      return matchesAnyItem(url, items);
   }

   /**
    * Matches against field 10.
    */
   public final boolean isAdVideo(String url) {
      ArrayList items = this.whiteList.getVpsRtsps();
      return matchesAnyItem(url, items);
   }

   /**
    * Matches against field 11.
    */
   public final boolean isU2(String url) {
      ArrayList items = this.whiteList.getVpsQualities();
      return matchesAnyItem(url, items);
   }

   /**
    * A null URL gives false; otherwise the normalized, lower-cased, trimmed URL is tested with
    * StringSplitter.matches against each entry in order, stopping at the first hit. An empty list
    * gives false.
    */
   private static boolean matchesAnyItem(String url, ArrayList items) {
      boolean matched = false;
      if(url != null) {
         String normalized = UrlCodec.normalize(url).toLowerCase().trim();
         Iterator iterator = items.iterator();

         do {
            if(!iterator.hasNext()) {
               return matched;
            }
         } while(!StringSplitter.matches(normalized, ((WhiteListItem)iterator.next()).getText()));

         matched = true;
      }

      return matched;
   }

   /**
    * Same matching as matchesAnyItem, but against field 6.
    */
   public final boolean isDownloadAllowed(String url) {
      boolean allowed = false;
      if(url != null) {
         String normalized = UrlCodec.normalize(url).toLowerCase().trim();
         ArrayList items = this.whiteList.getU2s();
         Iterator iterator = items.iterator();

         do {
            if(!iterator.hasNext()) {
               return allowed;
            }
         } while(!StringSplitter.matches(normalized, ((WhiteListItem)iterator.next()).getText()));

         allowed = true;
      }

      return allowed;
   }

   /**
    * Same prefix-or-substring test as isWildcardMatch, but on field 8 with a lower-cased URL, so
    * entries containing upper-case letters never match.
    */
   public final boolean isIncognitoMatch(String url) {
      if(!StringSplitter.isEmpty(url)) {
         ArrayList items = this.whiteList.getDownloads();
         String normalized = UrlCodec.normalize(url).toLowerCase().trim();
         Iterator iterator = items.iterator();
         String text;

         do {
            if(!iterator.hasNext()) {
               return false;
            }

            text = ((WhiteListItem)iterator.next()).getText();
            // a '*' ends a prefix pattern
            int starIndex = text.indexOf("*");
            if(starIndex > 0 && normalized.startsWith(text.substring(0, starIndex))) {
               return true;
            }
         } while(!normalized.contains(text));

         return true;
      }

      return false;
   }

   /**
    * Returns the first field-9 entry that StringSplitter.matches accepts for the normalized URL,
    * giving the caller the entry text rather than a flag. An empty URL or no match gives null.
    */
   public final String getDownloadRule(String url) {
      if(StringSplitter.isEmpty(url)) {
         return null;
      } else {
         ArrayList items = this.whiteList.getUcCricketList();
         String normalized = UrlCodec.normalize(url).toLowerCase().trim();
         Iterator iterator = items.iterator();
         String text;

         do {
            if(!iterator.hasNext()) {
               return null;
            }

            text = ((WhiteListItem)iterator.next()).getText();
         } while(!StringSplitter.matches(normalized, text));

         return text;
      }
   }

   // entries look like "host1;host2|value"
   private void loadHostRules() {
      // Example: "h1;h2|Agent $version$" becomes a rule with patterns {"h1","h2"} and text "Agent
      // " plus the app version. Entries without '|' or with nothing after it are skipped, and any
      // text after a second '|' is dropped.
      try {
         ArrayList items = this.whiteList.getUserAgents();
         // The old rules are dropped only when field 1 has entries; if none of them parse, the
         // rule list ends up empty, and if field 1 is empty the previous rules remain.
         if(!items.isEmpty()) {
            this.hostRules.clear();
         }

         Iterator iterator = items.iterator();

         while(iterator.hasNext()) {
            WhiteListItem item = (WhiteListItem)iterator.next();
            String text = item.getText();
            if(text.contains("|")) {
               String[] parts = text.split("\\|");
               if(parts != null && parts.length > 1) {
                  String hostList = parts[0];
                  String[] hosts = hostList.split(";");
                  if(!hostList.contains(";")) {
                     hosts = new String[]{hostList};
                  }

                  WhiteListRule rule = new WhiteListRule();
                  rule.targetUrl = fillPlaceholders(parts[1]);
                  rule.patterns = hosts;
                  this.hostRules.add(rule);
               }
            }
         }
      } catch (Exception | VerifyError e) {
      }

   }

   /**
    * Same parsing and clearing rules as loadHostRules, reading field 14 into webRules.
    */
   private void loadWebRules() {
      try {
         ArrayList items = this.whiteList.getUaForWebkits();
         if(!items.isEmpty()) {
            this.webRules.clear();
         }

         Iterator iterator = items.iterator();

         while(iterator.hasNext()) {
            WhiteListItem item = (WhiteListItem)iterator.next();
            String text = item.getText();
            if(text.contains("|")) {
               String[] parts = text.split("\\|");
               if(parts != null && parts.length > 1) {
                  String hostList = parts[0];
                  String[] hosts = hostList.split(";");
                  if(!hostList.contains(";")) {
                     hosts = new String[]{hostList};
                  }

                  WhiteListRule rule = new WhiteListRule();
                  rule.targetUrl = fillPlaceholders(parts[1]);
                  rule.patterns = hosts;
                  this.webRules.add(rule);
               }
            }
         }
      } catch (Exception | VerifyError e) {
      }

   }

   // replaces the $...$ placeholders with device and app values
   private static String fillPlaceholders(String template) {
      // An empty template is returned as given. $deviceName$ becomes the model, " Build/" and the
      // build id, $lang$ the DeviceInfo language, $version$ BrowserController.fullVersion, and
      // $os_version$ the Android release; each replace changes every occurrence.
      if(!StringSplitter.isEmpty(template)) {
         String model = Build.MODEL;
         if(model.length() <= 0) {
            model = "";
         }

         String deviceName = model + " Build/" + Build.ID;
         String osVersion = Build.VERSION.RELEASE;
         String language = DeviceInfo.getLanguage();
         String version = BrowserController.fullVersion;
         template = template.replace("$deviceName$", deviceName).replace("$lang$", language).replace("$version$", version).replace("$os_version$", osVersion);
      }

      return template;
   }

   /**
    * Scans hostRules in insertion order and returns the text of the first rule whose patterns
    * match the host; an empty host, no match or any exception gives null.
    */
   private String findHostRule(String host) {
      if(StringSplitter.isNotEmpty(host)) {
         try {
            Iterator iterator = this.hostRules.iterator();
            WhiteListRule rule;
            String targetUrl;

            do {
               if(!iterator.hasNext()) {
                  return null;
               }

               rule = (WhiteListRule)iterator.next();
               targetUrl = rule.targetUrl;
            } while(!matchesDomain(host, rule.patterns));

            return targetUrl;
         } catch (Exception e) {
         }
      }

      return null;
   }

   /**
    * Same lookup as findHostRule, over webRules.
    */
   private String findWebRule(String host) {
      if(StringSplitter.isNotEmpty(host)) {
         try {
            Iterator iterator = this.webRules.iterator();
            WhiteListRule rule;
            String targetUrl;

            do {
               if(!iterator.hasNext()) {
                  return null;
               }

               rule = (WhiteListRule)iterator.next();
               targetUrl = rule.targetUrl;
            } while(!matchesDomain(host, rule.patterns));

            return targetUrl;
         } catch (Exception e) {
         }
      }

      return null;
   }

   // a pattern matches at the start of the host or right after a '.'
   private static boolean matchesDomain(String host, String[] patterns) {
      boolean matched = false;
      // A null or empty host, null patterns or an empty pattern array all give false.
      if(!StringSplitter.isEmpty(host) && patterns != null && patterns.length > 0) {
         String[] entries = patterns;
         int count = patterns.length;
         int index = 0;

         while(true) {
            if(index >= count) {
               matched = false;
               break;
            }

            String pattern = entries[index];
            // Example: in host "m.abc.org", pattern "abc.org" is found at index 2 after a '.', so
            // it matches; in "myabc.org" it sits at index 2 after 'y' and does not. Only the first
            // occurrence is examined.
            if(host.contains(pattern)) {
               int position = host.indexOf(pattern);
               if(position == 0) {
                  matched = true;
                  break;
               }

               if(position > 1) {
                  --position;
                  char previous = host.charAt(position);
                  if(previous == '.') {
                     matched = true;
                     break;
                  }
               }
            }

            ++index;
         }
      } else {
         matched = false;
      }

      return matched;
   }

   /**
    * Synchronized on the manager; returns the filled text of the first matching host rule, or
    * null.
    */
   public final synchronized String getHostRuleUrl(String host) {
      return this.findHostRule(host);
   }

   /**
    * Synchronized like getHostRuleUrl, but over the web rules.
    */
   public final synchronized String getWebRuleUrl(String host) {
      return this.findWebRule(host);
   }

   /**
    * The URL is canonicalized by NavCommand and compared exactly with field-12 entries; an empty
    * canonical form gives false.
    */
   public final boolean isSpeedDial(String url) {
      boolean contained = false;
      String canonical = NavCommand.canonicalize(url);
      if(StringSplitter.isNotEmpty(canonical)) {
         WhiteList list = this.whiteList;
         contained = list.containsSpeedDial(canonical);
      }

      return contained;
   }

   /**
    * Appends the canonical form to field 12 with no duplicate check; the field resets once it
    * holds 100 entries, and this method makes no save call.
    */
   public final void addSpeedDial(String url) {
      String canonical = NavCommand.canonicalize(url);
      if(StringSplitter.isNotEmpty(canonical)) {
         WhiteList list = this.whiteList;
         list.setSpeedDial(canonical);
      }

   }
}
