/*
 * Holds configuration values that arrive as key/value pairs, and builds the binary request trees
 * the client uploads. applyConfig takes one pair per call and either stores it in a static field
 * here or passes it to a setter elsewhere, clamping several numbers on the way. The builders
 * assemble ParseOptions trees from newNode leaves and next-linked siblings; the byte[] builders
 * serialize a tree with CacheSession.writeNode, pass it through StringUtil.encode and may put a
 * fixed header in front. Several builders clear or reset the shared counters, vectors and flags
 * they read. The remaining static helpers write favorites, flag text and alignment records into a
 * PageRequest.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.uc.base.push.PushMessageHandler;
import com.uc.base.push.PushNotifier;
import com.uc.browser.ActivityBrowser;
import com.uc.browser.SearchRecordStore;
import com.uc.browser.crash.CrashReporter;
import com.uc.browser.facebook.notification.FacebookNotificationManager;
import com.uc.browser.homepage.WidgetImageCache;
import com.uc.platform.PlatformPrefs;
import com.uc.platform.DeviceInfo;
import com.uc.platform.MemoryInfo;
import com.uc.platform.SystemInfo;
import com.uc.util.StringSplitter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Process-wide holder: the configuration lives in static fields, while the single instance created
 * by init carries the owner that applyConfig and loadButtonLabel need.
 */
public final class StatsConfig {
   /**
    * Set by init on every call; applyConfig skips the BrowserController URL keys while this is
    * null, and loadButtonLabel reads the current frame from it when no frame is passed.
    */
   private BrowserController owner;
   /**
    * Stays null until init runs, so getInstance returns null before then.
    */
   static StatsConfig instance;
   public static String csiPrefix = "";
   /**
    * applyConfig caps this at 5 through Math.min, so the value from csi_maxad can never exceed the
    * default.
    */
   public static byte csiMaxAd = 5;
   public static String acceptMark;
   public static String waUrl = "http://applog.example:9081/collect|uc_param_str=frpfvecpbtbmbilasvuddsna";
   public static int associationCount = 0;
   public static String associationUrl = null;
   public static String nightThemeDwlink = null;
   public static String vipDownloadInterurl1 = "http://dl1.example";
   public static String vipDownloadInterurl2 = "http://dl2.example";
   public static boolean vdcStat = true;
   public static int appUpdateInterval = 0;
   public static int dialUrlUpdateInterval = 0;
   public static boolean gpComments = true;
   public static boolean h5DownloadSwitch = false;
   /**
    * Falls back to 1024 whenever upload_seg is outside 1..10240.
    */
   public static int uploadSeg = 1024;
   /**
    * Falls back to 3 whenever upload_re is outside 1..20.
    */
   public static int uploadRe = 3;
   public static String visitproApi = null;
   public static String miniDlapi = null;
   public static int miniDlmode = 1;
   public static String flvcdUrl = "http://video.example/";
   public static String waCfgDisableId = "1";
   public static String advFbAppid = "FB_APP_ID_PLACEHOLDER";
   public static String advDownPid = "FB_PLACEMENT_ID_PLACEHOLDER";
   public static boolean advDownSwitch = false;
   public static boolean fbUploadSwitch = true;
   /**
    * Remembers the last page_diff_oper value so ResponseCache.setMode runs only when the value
    * actually changes.
    */
   private static int pageDiffOper = 1;
   public static int accurateMatchNum = 2;
   public static int fuzzyMatchNum = 2;
   public static boolean uploadCompressSwitch = true;
   public static int cookiesSwitch = 1;
   public static String fileSchemes = "file|mdisk://";
   public String diskUrl;

   public StatsConfig() {
      // the handler is created on the main looper but not kept
      new Handler(Looper.getMainLooper());
      // Per-instance value, unlike the static fields above; init reuses an existing instance, so
      // this is set only once.
      this.diskUrl = "http://disk.example/nd/index.php/?channel_id=G2";
   }

   /**
    * Creates the instance on the first call only; later calls keep that object and replace its
    * owner with the new parent, including with null.
    */
   public static StatsConfig init(BrowserController parent) {
      if(instance == null) {
         instance = new StatsConfig();
      }

      instance.owner = parent;
      return instance;
   }

   public static StatsConfig getInstance() {
      return instance;
   }

   /**
    * Ignores the pair when either string is empty. Keys handled by the first chain (csi_prefix
    * through navi_icon_flag) stop there; keys from advise_menu to crash_upload_url are handled and
    * then also run through the long chain below, where they match nothing. Keys for GP_Commets,
    * h5_download_switch, url_static, vdc_stat and fb_upload_switch go through Integer.parseInt, so
    * a non-numeric value throws NumberFormatException out of this method.
    */
   public final void applyConfig(String key, String value) {
      if(StringUtil.isNotEmpty(value) && StringUtil.isNotEmpty(key)) {
         if("csi_prefix".equals(key)) {
            csiPrefix = value;
         } else if("csi_maxad".equals(key)) {
            // Math.min caps the parsed number before the narrowing cast: "9" stores 5, "3" stores
            // 3.
            csiMaxAd = (byte)Math.min(StringUtil.parseInt(value), 5);
         } else if("uc_themes_addr".equals(key)) {
            StorageUtil.themesUrl = value;
         } else if("uc_accept_mark".equals(key)) {
            acceptMark = value;
         } else if("navi_icon_addr".equals(key)) {
            WidgetImageCache.setIconUrl(value);
         } else if("navi_icon_flag".equals(key)) {
            // A value that does not parse becomes -1 here, cast to byte.
            WidgetImageCache.getInstance().uploadLimit = (byte)StringUtil.parseIntOrDefault(value, -1);
         } else {
            String[] fs;
            if("advise_menu".equals(key)) {
               // These four keys write static BrowserController fields, yet still require an
               // owner, so values that arrive before init supplied a non-null parent are dropped.
               if(this.owner != null) {
                  BrowserController.feedbackUrl = value;
               }
            } else if("feedback_status".equals(key)) {
               if(this.owner != null) {
                  BrowserController.homePageUrl = value;
               }
            } else if("feedback_detail".equals(key)) {
               if(this.owner != null) {
                  BrowserController.searchUrl = value;
               }
            } else if("advise_menu_instance_apikey".equals(key)) {
               if(this.owner != null) {
                  // Only a value with exactly two "|"-separated parts is used: "a|b" sets the
                  // download base to "a" and the update URL to "b"; one part or three parts change
                  // nothing.
                  fs = StringSplitter.split(value, "|");
                  if(fs != null && fs.length == 2) {
                     BrowserController.downloadBaseUrl = fs[0];
                     BrowserController.updateUrl = fs[1];
                  }
               }
            } else if("crash_upload_url".equals(key)) {
               CrashReporter.setUploadUrl(value);
            }

            // A second if chain; keys already handled above fall through it and reach the final
            // else without effect.
            if("soft_update_interval".equals(key)) {
               // Seconds between the automatic update checks (BrowserController.checkPeriodicUpdate).
               Settings3.getSettings().setClientUpdateInterval(StringUtil.parseInt(value) * 1000L);
            } else if("soft_update_url".equals(key)) {
               AppUploader.serverUrl = value;
            } else if("UPD_SUSPEND_SPAN".equals(key)) {
               // Value is in days; anything below 1, including an unparsable value that falls back
               // to 1, becomes 1. "3" gives 3 × 24 × 3600 × 1000 = 259,200,000 ms, and "0" gives
               // 86,400,000 ms.
               long day = StringUtil.parseIntOrDefault(value, 1);
               if(day < 1L) {
                  day = 1L;
               }

               StorageUtil.ONE_DAY_MILLIS = day * 24L * 3600L * 1000L;
            } else if("association_url".equals(key)) {
               associationUrl = value;
            } else if("association_count".equals(key)) {
               associationCount = StringUtil.parseInt(value);
               // Only 0..20 is accepted; "25" or "-1" is replaced by 5, while "20" is kept.
               if(associationCount < 0 || associationCount > 20) {
                  associationCount = 5;
               }
            } else if("nighttheme_dwlink".equals(key)) {
               nightThemeDwlink = value;
            } else if("url_search_engine".equals(key)) {
               // ignored
               ;
            } else if("GP_Commets".equals(key)) {
               gpComments = Integer.parseInt(value) != 0;
            } else if("h5_download_switch".equals(key)) {
               h5DownloadSwitch = Integer.parseInt(value) != 0;
            } else if("url_static".equals(key)) {
               Settings3.getSettings().setUrlstatic(Integer.parseInt(value));
            } else if("vip_download_interurl1".equals(key)) {
               vipDownloadInterurl1 = value;
            } else if("vip_download_interurl2".equals(key)) {
               vipDownloadInterurl2 = value;
            } else if("visitpro_api".equals(key)) {
               visitproApi = value;
            } else if("vdc_stat".equals(key)) {
               vdcStat = Integer.parseInt(value) != 0;
            } else if("fb_upload_switch".equals(key)) {
               fbUploadSwitch = Integer.parseInt(value) != 0;
            } else if("upload_compress_switch".equals(key)) {
               uploadCompressSwitch = StringUtil.parseInt(value) != 0;
            } else if("app_update_interval".equals(key)) {
               appUpdateInterval = StringUtil.parseInt(value);
            } else if("dial_url_update_interval".equals(key)) {
               dialUrlUpdateInterval = StringUtil.parseInt(value);
            } else if("mini_dlapi".equals(key)) {
               miniDlapi = value;
            } else if("mini_dlmode".equals(key)) {
               miniDlmode = StringUtil.parseInt(value);
            } else if("apollo_update".equals(key)) {
               DeviceRuleManager.getInstance().updateRules(value);
            } else if("dlsurl".equals(key)) {
               if(this.owner != null) {
                  BrowserController.relatedSearchUrl = value;
               }
            } else if("cache_strategy".equals(key)) {
               CacheStrategy.strategy = StringUtil.parseInt(value);
            } else {
               int array;
               if("upload_re".equals(key)) {
                  array = StringUtil.parseInt(value);
                  // "0" or "30" leaves 3; "10" is stored as 10.
                  uploadRe = array > 0 && array <= 20?array:3;
               } else if("upload_seg".equals(key)) {
                  array = StringUtil.parseInt(value);
                  // "20000" leaves 1024; "4096" is stored as 4096.
                  uploadSeg = array > 0 && array <= 10240?array:1024;
               } else if("net_lib_oper".equals(key)) {
                  ConnectionManager.setMode(StringUtil.parseInt(value));
               } else if("conn_check_time".equals(key)) {
                  ConnectionManager.setTimeout(StringUtil.parseInt(value));
               } else if("wa_url".equals(key)) {
                  waUrl = value;
               } else if("v_flvcd_url".equals(key)) {
                  if(value.length() > 7) {
                     flvcdUrl = value;
                  }
               } else if("wa_cfg_disable_id".equals(key)) {
                  // value is already non-empty here; after storing it, resetWaConfig is called so
                  // dependent state is rebuilt from the new id.
                  if(value != null) {
                     waCfgDisableId = value;
                     StringUtil.resetWaConfig();
                  }
               } else if("adv_fb_appid".equals(key)) {
                  advFbAppid = value;
               } else if("adv_down_switch".equals(key)) {
                  // Only the exact number 1 turns the switch on; 2 or 0 both leave it off.
                  advDownSwitch = StringUtil.parseInt(value) == 1;
               } else if("adv_down_pid".equals(key)) {
                  advDownPid = value;
               } else if("pa_sdk_enable".equals(key)) {
                  // ignored
                  ;
               } else if("page_diff_oper".equals(key)) {
                  array = StringUtil.parseInt(value);
                  // Comparing first avoids resetting the response cache mode when the same value
                  // is sent again.
                  if(pageDiffOper != array) {
                     pageDiffOper = array;
                     ResponseCache.getInstance().setMode(array);
                  }
               } else if("accurate_match_num".equals(key)) {
                  accurateMatchNum = StringUtil.parseInt(value);
               } else if("fuzzy_match_num".equals(key)) {
                  fuzzyMatchNum = StringUtil.parseInt(value);
               } else if("heart_beat_params".equals(key)) {
                  HeartbeatController.setConfig(value);
               } else {
                  // Only fb_ keys that no earlier branch took are offered to the notification
                  // manager; fb_upload_switch is consumed above and never reaches it. When the
                  // manager is absent or declines the key, the remaining checks run.
                  if(key.startsWith("fb_") && FacebookNotificationManager.getInstance() != null && FacebookNotificationManager.getInstance().handleConfig(key, value)) {
                     // handled by the notification manager
                     ;
                  } else if("cookies_switch".equals(key)) {
                     cookiesSwitch = StringUtil.parseInt(value);
                  } else if("bitmap_filter_device_list".equals(key)) {
                     DeviceInfo.blacklistedModels = value;
                  } else if("crash_sample_params".equals(key)) {
                     CrashReporter.setExtraInfo(value);
                  } else {
                     if("notification_switch".equals(key)) {
                        // Unlike the other numeric switches, a bad value here is caught and leaves
                        // the flag unchanged.
                        try {
                           PushNotifier.notificationEnabled = Integer.parseInt(value) == 1;
                        } catch (Exception e) {
                           ;
                        }
                     }

                     if("push_upload_url".equals(key)) {
                        PushMessageHandler.tokenRegisterUrl = value;
                     }

                  }
               }
            }
         }
      }
   }

   /**
    * Returns the four fixed header bytes and twelve zeros followed by the encoded body tree, or
    * null when anything throws. includeClickPv adds the page-view count to the statistic list.
    * Calling this consumes state: pending server states are cleared, the saved flag moves from 2
    * to 1, and javaScriptEnabled is reset to false.
    */
   public static byte[] buildStatBody(boolean includeClickPv) {
      byte[] result = null;

      try {
         ByteArrayOutputStream headStream = new ByteArrayOutputStream();
         DataOutputStream dos = new DataOutputStream(headStream);
         // packet header followed by 12 reserved bytes
         dos.writeByte(91);
         dos.writeByte(0);
         dos.writeByte(11);
         dos.writeByte(198);
         dos.write(new byte[12]);
         // The header bytes are copied out before the body is built, so a failure while building
         // the body still leaves them intact for the final concat.
         byte[] blobHead = headStream.toByteArray();
         headStream.close();
         dos.close();
         ByteArrayOutputStream body = new ByteArrayOutputStream();
         DataOutputStream bodyStream = new DataOutputStream(body);
         // Assigned only after the tree is complete, so the finally block releases nothing when
         // building fails midway.
         ParseOptions node = null;

         // Only IOException is caught here; a NumberFormatException from a non-numeric SDK version
         // goes to the outer catch, and the method returns null.
         try {
            BrowserSettings settings = Settings3.getSettings();
            ParseOptions root = new ParseOptions();
            ParseOptions base = buildBaseNode(1, (byte)1);
            ParseOptions device = buildDeviceNode(2, (byte)1);
            ParseOptions pid = null;
            ParseOptions netinfo = newNode(5, (byte)1, (byte)1, Integer.valueOf(1));
            ParseOptions pluginInfo = buildPluginNode(7);
            // Missing SDK versions default to "0" before parseInt, so the sdkInfo node always gets
            // two integers when the fields are unset.
            if(StringUtil.sdkVersion == null) {
               StringUtil.sdkVersion = "0";
            }

            if(StringUtil.sdkSubVersion == null) {
               StringUtil.sdkSubVersion = "0";
            }

            ParseOptions sdkInfo = newNode(8, (byte)1, (byte)14, new Object[]{ newNode(1, (byte)2, (byte)1, Integer.valueOf(Integer.parseInt(StringUtil.sdkVersion))), newNode(2, (byte)2, (byte)1, Integer.valueOf(Integer.parseInt(StringUtil.sdkSubVersion)))});
            ParseOptions childapp = newNode(9, (byte)1, (byte)1, new Integer(1));
            ParseOptions wxLoginInfo = null;
            String pidStr = Settings3.getSettings().getPid();
            if(StringUtil.isNotEmpty(pidStr)) {
               pid = newNode(3, (byte)1, (byte)12, pidStr);
            }

            // buildVectorNode copies each key and value into new nodes, so clearing the shared
            // vector right after does not empty the tree; the next call reports only states added
            // since.
            ParseOptions serverStates = buildVectorNode(4, UsDataManager.getInstance().serverStates);
            UsDataManager.getInstance().serverStates.removeAllElements();
            String loginInfo = Settings3.getSettings().getLoginInfo();
            if(StringUtil.isNotEmpty(loginInfo)) {
               wxLoginInfo = newNode(10, (byte)1, (byte)12, loginInfo);
            }

            Vector extrainfo = new Vector(1);
            extrainfo.addElement(new Object[]{"net_type", String.valueOf(NetworkInfo.getNetworkType())});
            extrainfo.addElement(new Object[]{"fc", "0000"});
            extrainfo.addElement(new Object[]{"osla", SystemInfo.getLocale()});
            // clickpv is added only when the caller asks for it; the other entries are always
            // present, apart from er and the one-time activation entries.
            if(includeClickPv) {
               extrainfo.addElement(new Object[]{"clickpv", String.valueOf(settings.getPvCount())});
            }

            extrainfo.addElement(new Object[]{"statistic_switch", String.valueOf(settings.getStatisticSwitch())});
            extrainfo.addElement(new Object[]{"user_switch", String.valueOf(Settings3.getSettings().getUserSwitch())});
            if(!SearchManager.getInstance().isOk()) {
               extrainfo.addElement(new Object[]{"er", "0002"});
            }

            // Saved state 2 is turned into 1 before subpub is added, so subpub and ch_active are
            // reported by only one body per activation.
            if(2 == PlatformPrefs.getIsSaved(ActivityBrowser.getInstance())) {
               PlatformPrefs.setIsSaved(ActivityBrowser.getInstance(), 1);
               extrainfo.addElement(new Object[]{"subpub", PlatformPrefs.getSubPub(ActivityBrowser.getInstance())});
               if(!BrowserController.javaScriptEnabled) {
                  extrainfo.addElement(new Object[]{"ch_active", "1"});
               }

               StorageUtil.onActivated();
            }

            // Reset after being read, so ch_active reflects only whether the flag got set again
            // since the previous body.
            BrowserController.javaScriptEnabled = false;
            extrainfo.addElement(new Object[]{"androidid", DeviceInfo.getInstance().getAndroidId()});
            // The helper may append further pairs before the vector is turned into nodes.
            JsonHelperHolder.getInstance().addExtraInfo(extrainfo);
            ParseOptions statinfo = buildVectorNode(6, extrainfo);
            // The nodes already hold the pair contents, so the local vector can be emptied without
            // affecting statinfo.
            extrainfo.removeAllElements();
            root.level = 14;
            // Positions follow the child indices 1 through 10; pid, wxLoginInfo and pluginInfo may
            // be null when their source values are empty.
            root.payload = new Object[]{ base, device, pid, serverStates, netinfo, statinfo, pluginInfo, sdkInfo, childapp, wxLoginInfo};
            node = root;
            CacheSession.writeNode(bodyStream, node);
         } catch (IOException e) {
            ;
         } finally {
            StringUtil.releaseNode(node);
         }

         // Only the body is encoded; the header stays readable, and concat puts it in front.
         byte[] encoded = StringUtil.encode(body.toByteArray());
         body.close();
         bodyStream.close();
         result = StringUtil.concat(blobHead, encoded);
      } catch (Throwable e) {
         ;
      }

      return result;
   }

   /**
    * Thirteen string leaves with child indices 1..13; the first seven get the second argument's
    * sibling priority 2 and the rest priority 1. Within these trees level 12 marks String
    * payloads, 1 Integer, 13 byte[] and 14 a nested node array or chain.
    */
   private static ParseOptions buildBaseNode(int startIdx, byte priority) {
      return newNode(startIdx, priority, (byte)14, new Object[]{ newNode(1, (byte)2, (byte)12, Settings3.getSettings().getSn()), newNode(2, (byte)2, (byte)12, BrowserController.platformName), newNode(3, (byte)2, (byte)12, BrowserController.fullVersion), newNode(4, (byte)2, (byte)12, BrowserController.firmwareCode), newNode(5, (byte)2, (byte)12, BrowserController.channelCode), newNode(6, (byte)2, (byte)12, "15092513"), newNode(7, (byte)2, (byte)12, BrowserController.lastSearchText), newNode(8, (byte)1, (byte)12, BrowserController.browserName), newNode(9, (byte)1, (byte)12, SdkSettings.getEncodedUserId()), newNode(10, (byte)1, (byte)12, BrowserController.buildFlavor), newNode(11, (byte)1, (byte)12, BrowserController.buildSource), newNode(12, (byte)1, (byte)12, BrowserController.browserVersion), newNode(13, (byte)1, (byte)12, BrowserController.releaseChannel)});
   }

   private static ParseOptions buildDeviceNode(int startIdx, byte priority) {
      // Stays -1 when the record count lookup throws, and the device node then carries "-1" as its
      // seventh field.
      int sdcardFreeSpace = -1;

      try {
         sdcardFreeSpace = StorageUtil.getRecordCount(StorageUtil.storeNames[2]);
      } catch (Exception e) {
         ;
      }

      return newNode(startIdx, priority, (byte)14, new Object[]{ newNode(1, (byte)1, (byte)12, DeviceInfo.getInstance().getDeviceId()), newNode(2, (byte)1, (byte)12, Build.MODEL), newNode(3, (byte)1, (byte)1, new Integer(com.google.android.gcm.AppUtils.getScreenWidth())), newNode(4, (byte)1, (byte)1, new Integer(com.google.android.gcm.AppUtils.getScreenHeight())), newNode(5, (byte)1, (byte)12, DeviceInfo.getInstance().getSubscriberId()), newNode(6, (byte)1, (byte)12, StringUtil.deviceTag), newNode(7, (byte)1, (byte)12, String.valueOf(sdcardFreeSpace)), newNode(8, (byte)1, (byte)12, DeviceInfo.getInstance().getSimInfo())});
   }

   /**
    * Links one index-6 string node per element after p through next; p itself is not filled, and
    * the chain keeps the enumeration order.
    */
   private static void appendEnumerated(Enumeration enu, ParseOptions p) {
      ParseOptions plugin = p;
      while(enu.hasMoreElements()) {
         plugin = plugin.next = newNode(6, (byte)3, (byte)12, enu.nextElement());
      }

   }

   /**
    * The index is narrowed to a byte, so only values up to 127 keep their sign; every index used
    * here is 13 or less.
    */
   public static ParseOptions newNode(int index, byte priority, byte level, Object data) {
      ParseOptions node = new ParseOptions();
      node.startIndex = (byte)index;
      node.priority = priority;
      node.level = level;
      node.payload = data;
      return node;
   }

   /**
    * Returns null when no plugin name is set, so the caller's payload slot becomes null. A
    * negative count becomes 0 ("-3" gives 0), and a count that does not parse leaves its node
    * null.
    */
   private static ParseOptions buildPluginNode(int startIdx) {
      ParseOptions root = null;
      if(StringUtil.isNotEmpty(StringUtil.pluginName)) {
         ParseOptions pname = newNode(1, (byte)2, (byte)12, StringUtil.pluginName);
         ParseOptions pversion = null;
         ParseOptions crashCount = null;
         ParseOptions downCount = null;
         if(StringUtil.isNotEmpty(StringUtil.pluginVersion)) {
            pversion = newNode(2, (byte)2, (byte)12, StringUtil.pluginVersion);
         }

         if(StringUtil.isNotEmpty(StringUtil.pluginCrashCount)) {
            try {
               int count = Integer.parseInt(StringUtil.pluginCrashCount);
               if(count < 0) {
                  count = 0;
               }

               crashCount = newNode(3, (byte)2, (byte)1, new Integer(count));
            } catch (Exception e) {
               ;
            }
         }

         if(StringUtil.isNotEmpty(StringUtil.pluginDownCount)) {
            try {
               int count = Integer.parseInt(StringUtil.pluginDownCount);
               if(count < 0) {
                  count = 0;
               }

               downCount = newNode(4, (byte)1, (byte)1, new Integer(count));
            } catch (Exception e) {
               ;
            }
         }

         root = newNode(startIdx, (byte)1, (byte)14, new Object[]{ pname, pversion, crashCount, downCount});
      }

      return root;
   }

   /**
    * Turns a vector of {key, value} Object[] pairs into a next-linked chain of containers, all
    * with the same index and priority 3, each holding a key leaf and a value leaf. Three pairs
    * give root→second→third; an empty vector returns null.
    */
   private static ParseOptions buildVectorNode(int startIdx, Vector vec) {
      ParseOptions root = null;
      int count = vec.size();
      ParseOptions node;
      ParseOptions prev = null;

      for(int i = 0; i < count; ++i) {
         node = new ParseOptions();
         // The first node becomes both root and prev, so the link step below is skipped for it and
         // starts with the second element.
         if(prev == null) {
            root = node;
            prev = node;
         }

         node.startIndex = (byte)startIdx;
         node.priority = 3;
         node.level = 14;
         Object[] kv = (Object[])vec.elementAt(i);
         node.payload = new Object[]{ newNode(1, (byte)2, (byte)12, kv[0]), newNode(2, (byte)2, (byte)12, kv[1])};
         if(i > 0) {
            prev.next = node;
         }

         prev = node;
      }

      return root;
   }

   /**
    * Returns "Button" when data or cache is null, or when reading the cached bytes fails before a
    * label is obtained. A null frame falls back to the owner's current frame, which needs init to
    * have supplied an owner.
    */
   public final String loadButtonLabel(PageRequest data, CacheEntry2 cache, BrowserFrame frame) {
      String label = "Button";
      if(data != null && cache != null) {
         // Load state is set before parsing, and stays set even when parsing then fails.
         data.setLoadState(2, 4);
         if(frame == null) {
            frame = this.owner.getCurrentFrame();
         }

         try {
            byte[] bytes = (byte[])cache.getData();
            ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
            CountingInputStream cis = new CountingInputStream(byteStream);
            DataInputStream js = new DataInputStream(byteStream);
            // The reader needs open with the cached headers before parse, and the label is taken
            // before close.
            CacheSession reader = new CacheSession(this.owner, frame, data, js, cis, 2);
            reader.open(cache.getHeaders(), null);
            reader.parse();
            label = reader.getLabel();
            reader.close();
         } catch (Exception e) {
            ;
         }

         return label;
      } else {
         return label;
      }
   }

   /**
    * data must have at least four elements: positions 0, 2 and 3 become string leaves 1, 3 and 4,
    * and position 1 becomes integer leaf 2.
    */
   private static ParseOptions buildNode(int index, byte priority, Object[] data) {
      ParseOptions node = new ParseOptions();
      ParseOptions start = newNode(1, (byte)2, (byte)12, data[0]);
      ParseOptions last = newNode(2, (byte)2, (byte)1, data[1]);
      ParseOptions next = newNode(3, (byte)2, (byte)12, data[2]);
      ParseOptions more = newNode(4, (byte)2, (byte)12, data[3]);
      node.startIndex = (byte)index;
      node.priority = priority;
      node.level = 14;
      node.payload = new Object[]{ start, last, next, more};
      return node;
   }

   /**
    * A null or empty table gives a disabled placeholder with four null leaves; appendVectorItems
    * and appendHashChain later replace its payload with their first entry and enable it.
    */
   private static ParseOptions buildHashNode(int index, byte priority, Hashtable values) {
      ParseOptions node;
      if(values != null && !values.isEmpty()) {
         // With no parent the first created node becomes the result; filter 0 puts each key in
         // leaf 1 and its count in leaf 2.
         node = appendHashItems((ParseOptions)null, (String)null, index, priority, values, 0);
      } else {
         node = buildNode(index, priority, new Object[4]);
         node.enabled = false;
      }

      return node;
   }

   /**
    * bid[0] holds the current count; data is the group key passed by the caller. Filters other
    * than 0, 1, 2 and 4 return null, and the callers then skip the entry.
    */
   private static ParseOptions buildItemNode(int index, byte priority, String data, byte filter, String decoded, int[] bid) {
      ParseOptions node = null;
      switch(filter) {
      case 0:
         node = buildNode(index, priority, new Object[]{decoded, new Integer(bid[0]), data, null});
         break;
      case 1:
         // Only the part after "@" is kept: "abc@xyz" stores "xyz", while a key without exactly
         // one "@" stores an empty string.
         String[] filter1 = (String[])StringUtil.split(decoded, "@");
         if(filter1 != null && filter1.length == 2) {
            node = buildNode(index, priority, new Object[]{null, new Integer(bid[0]), data, filter1[1]});
         } else {
            node = buildNode(index, priority, new Object[]{null, new Integer(bid[0]), data, ""});
         }
         break;
      case 2:
         // the value packs two bytes that are reported as "high:low"
         byte[] packed = new byte[4];
         StringUtil.writeInt(packed, 0, bid[0]);
         // The byte that writeInt places at offset 1 becomes the count, and the bytes at offsets 3
         // and 2 are joined with ":" in that order.
         byte count = packed[1];
         byte low = packed[2];
         String pair = StringUtil.concat(String.valueOf(packed[3]), ":", String.valueOf(low));
         node = buildNode(index, priority, new Object[]{null, new Integer(count), data, pair});
         break;
      case 4:
         Settings3.ensureLoaded();
         // The key is sent only when statistics are enabled; otherwise leaf 1 is null and just the
         // count goes out.
         node = buildNode(index, priority, new Object[]{ Settings3.isStatEnabled()?decoded:null, new Integer(bid[0]), data, null});
         break;
      default:
         break;
      }

      return node;
   }

   /**
    * Builds one node per table key and links them after parent, or into a new chain when parent is
    * null. After each node is built the count is moved into bid[1] and bid[0] is zeroed, so {7, 2}
    * is sent as 7 and becomes {0, 7}. With a parent given, root stays null and the caller depends
    * on the links alone.
    */
   private static ParseOptions appendHashItems(ParseOptions parent, String key, int index, byte priority, Hashtable values, int filter) {
      ParseOptions root = null;
      ParseOptions prev = parent;
      if(values != null && !values.isEmpty()) {
         Enumeration en = values.keys();

         // Hashtable enumeration order is unspecified, so the chain order is too.
         while(en.hasMoreElements()) {
            String decoded = (String)en.nextElement();
            int[] bid = (int[])values.get(decoded);
            ParseOptions node = buildItemNode(index, priority, key, (byte)filter, decoded, bid);
            // Entries whose filter yields no node keep their count, because the reset below is
            // skipped.
            if(node != null) {
               bid[1] = bid[0];
               bid[0] = 0;
               if(prev == null) {
                  root = node;
                  prev = node;
               } else {
                  prev.next = node;
                  prev = node;
               }
            }
         }
      }

      return root;
   }

   /**
    * The vector is changed: when node is a disabled placeholder, element 0 supplies its payload
    * and is removed, and every remaining {start, last, next, more} array is appended at the tail
    * of node's chain.
    */
   private static void appendVectorItems(ParseOptions node, int index, byte priority, Vector values) {
      if(values != null && !values.isEmpty() && node != null) {
         byte job = 14;
         ParseOptions prev;
         ParseOptions first;
         if(!node.enabled) {
            first = buildNode(index, priority, (Object[])values.elementAt(0));
            node.level = job;
            node.payload = first.payload;
            node.enabled = !node.enabled;
            values.remove(0);
         }

         if(!values.isEmpty()) {
            // Walk to the current tail so new items follow entries that earlier calls already
            // linked.
            for(prev = node; prev.next != null; prev = prev.next) {
               ;
            }

            Iterator it = values.iterator();

            while(it.hasNext()) {
               Object[] kv = (Object[])it.next();
               prev = prev.next = buildNode(index, priority, kv);
            }

         }
      }
   }

   /**
    * Appends the table's entries to chain's tail, using chain's index and priority. When chain is
    * a disabled placeholder, the first key fills it and is removed from the table itself, so that
    * key's counter is dropped instead of being zeroed like the others.
    */
   private static void appendHashChain(ParseOptions chain, String key, Hashtable values, int specifier) {
      if(chain != null && values != null && !values.isEmpty()) {
         byte job = 14;
         ParseOptions prev;
         ParseOptions first;
         if(!chain.enabled) {
            String firstKey = (String)values.keys().nextElement();
            first = buildItemNode(chain.startIndex, chain.priority, key, (byte)specifier, firstKey, (int[])values.get(firstKey));
            chain.level = job;
            chain.payload = first.payload;
            chain.enabled = !chain.enabled;
            values.remove(firstKey);
         }

         for(prev = chain; prev.next != null; prev = prev.next) {
            ;
         }

         appendHashItems(prev, key, chain.startIndex, chain.priority, values, specifier);
      }
   }

   /**
    * Builds the tree in fixed positions: base, device, plugin, login, then stat groups 5 through
    * 8. isSilent leaves slot 5 null and is also passed to StatCollector.buildPayload. Reading the
    * buffers zeroes their counts, and the pending vectors are emptied, so each call reports only
    * what accumulated since the previous one.
    */
   public static ParseOptions buildNetStats(boolean isSilent) {
      ParseOptions pendingNode = null;
      ParseOptions base = buildBaseNode(1, (byte)2);
      ParseOptions device = buildDeviceNode(2, (byte)2);
      ParseOptions pluginInfo = buildPluginNode(3);
      ParseOptions loginInfo = null;
      if(StringUtil.isNotEmpty(Settings3.getSettings().getLoginInfo())) {
         loginInfo = newNode(4, (byte)1, (byte)12, Settings3.getSettings().getLoginInfo());
      }

      ParseOptions statCount;
      if(!isSilent) {
         Settings3.ensureLoaded();
         // With statistics disabled, a null table is passed, and the slot starts as a placeholder
         // that the wk, csi or pending entries may fill.
         statCount = buildHashNode(5, (byte)3, Settings3.isStatEnabled()?(Hashtable)StatCollector.bufferTables[0]:null);
         // Filter 4 omits the wk key itself whenever statistics are disabled; csi keys use filter
         // 1 and keep only the part after "@".
         appendHashChain(statCount, "wk", (Hashtable)StatCollector.bufferTables[2], 4);
         appendHashChain(statCount, "csi", (Hashtable)StatCollector.bufferTables[3], 1);
         appendVectorItems(statCount, statCount.startIndex, statCount.priority, StatCollector.collectPending());
         appendVectorItems(statCount, statCount.startIndex, statCount.priority, SearchRecordStore.getInstance().takeReport());
      } else {
         statCount = null;
      }

      ParseOptions statsVec = null;
      Hashtable buf2 = (Hashtable)StatCollector.bufferTables[1];
      if(buf2 != null && !buf2.isEmpty()) {
         statsVec = buildHashNode(6, (byte)3, buf2);
      }

      ParseOptions counterContainer = null;
      Hashtable counters = (Hashtable)StatCollector.counters[0];
      Hashtable slotCounters = (Hashtable)StatCollector.counters[2];
      // Slot 7 is built when either table has entries; if only the sh table does, its first entry
      // fills the placeholder made from the empty counters.
      if(counters != null && !counters.isEmpty() || slotCounters != null && !slotCounters.isEmpty()) {
         counterContainer = buildHashNode(7, (byte)2, counters);
         appendHashChain(counterContainer, "sh", slotCounters, 0);
      }

      Vector pending = StatCollector.buildPayload(isSilent);
      if(pending.size() > 0) {
         pendingNode = buildVectorNode(8, pending);
         // The node chain holds its own leaves, so the shared vector can be cleared right after it
         // is converted.
         pending.removeAllElements();
      }

      ParseOptions root = new ParseOptions();
      root.level = 14;
      root.payload = new Object[]{ base, device, pluginInfo, loginInfo, statCount, statsVec, counterContainer, pendingNode};
      return root;
   }

   /**
    * Fixed five-field request: serial, the current time in milliseconds as decimal text, constants
    * 1 and 0, and the given bytes as a level-13 leaf.
    */
   public static ParseOptions buildRequest(byte[] bidValue) {
      ParseOptions base = newNode(1, (byte)2, (byte)12, Settings3.getSettings().getSn());
      ParseOptions cellSs = newNode(2, (byte)2, (byte)12, String.valueOf(System.currentTimeMillis()));
      ParseOptions ssid = newNode(3, (byte)2, (byte)1, new Integer(1));
      ParseOptions pidValue = newNode(4, (byte)2, (byte)1, new Integer(0));
      ParseOptions prev = newNode(5, (byte)2, (byte)13, bidValue);
      ParseOptions root = new ParseOptions();
      root.level = 14;
      root.payload = new Object[]{ base, cellSs, ssid, pidValue, prev};
      return root;
   }

   /**
    * Returns the header-prefixed encoded request, or a one-byte array instead of null when
    * encoding or writing fails. The prefix of ucm selects the resource id and which extra fields
    * are sent: no match keeps id 0 with the full device report, the two u3 prefixes add
    * silent-install fields, and the plugin and apollo prefixes add version fields.
    */
   public static byte[] buildPluginRequest(byte mac, String ucm) {
      ParseOptions node = null;
      ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();
      DataOutputStream bos = new DataOutputStream(bodyStream);
      byte[] body = null;
      byte[] packet;

      try {
         ParseOptions base = buildBaseNode(1, (byte)2);
         ParseOptions device = buildDeviceNode(2, (byte)2);
         ParseOptions typeNode = newNode(3, (byte)2, (byte)1, new Integer(mac));
         int binName = 0;
         int resourcePar = 0;
         String resourceId = "ucbrowser";
         if(StringUtil.isNotEmpty(ucm)) {
            // Order matters only in that each prefix is tested once; "t:acp:plugin:12" selects
            // case 3, resource parameter 4, and version "12" further down.
            if(ucm.startsWith("t:acp:u3:auto")) {
               resourceId = "ucmobile";
               binName = 1;
            } else if(ucm.startsWith("t:cp:u3:")) {
               resourceId = "ucmobile";
               binName = 2;
            } else if(ucm.startsWith("t:acp:plugin:")) {
               resourcePar = 4;
               resourceId = "WtAmsFsLite";
               binName = 3;
            } else if(ucm.startsWith("t:acp:apollo:")) {
               resourceId = "ApolloSo";
               binName = 4;
            }
         }

         ParseOptions resourceParam = newNode(4, (byte)2, (byte)1, new Integer(resourcePar));
         ParseOptions gpid = newNode(6, (byte)2, (byte)12, resourceId);
         ParseOptions vectorNode = null;
         Vector extrainfo = new Vector();
         String cpuArch = SystemInfo.getCpuArch();
         if(!"".equals(cpuArch)) {
            // The architecture string is sent with "l" appended; an empty architecture is left out
            // entirely.
            extrainfo.add(new Object[]{"cpu_arch", cpuArch + "l"});
         }

         String cpuVfp = SystemInfo.getCpuFeatures();
         if(!"".equals(cpuVfp)) {
            extrainfo.add(new Object[]{"cpu_vfp", cpuVfp});
         }

         extrainfo.add(new Object[]{"net_type", String.valueOf(NetworkInfo.getNetworkType())});
         extrainfo.add(new Object[]{"pkname", com.google.android.gcm.AppUtils.getPackageName()});
         extrainfo.add(new Object[]{"child_ver", BrowserController.releaseChannel});
         // Silent-install fields go with the default case and both u3 prefixes, never with the
         // plugin or apollo requests.
         if(binName == 0 || binName == 1 || binName == 2) {
            extrainfo.add(new Object[]{"Silent_state", String.valueOf(PlatformPrefs.getSilentState())});
            extrainfo.add(new Object[]{"Silent_file", PlatformPrefs.getSilentFile()});
            extrainfo.add(new Object[]{"Silent_type", String.valueOf(Settings3.getSettings().isSilentInstall()?1:0)});
         }

         if(binName == 0) {
            // Shifting right by 10 divides by 1024: 2,147,483,648 becomes 2,097,152.
            String totalRam = String.valueOf(MemoryInfo.getTotalRam() >> 10);
            String totalRom = String.valueOf(SystemInfo.getTotalStorage() >> 10);
            String ram = String.valueOf(MemoryInfo.getAvailableRam(com.google.android.gcm.AppUtils.appContext) >> 10);
            String availRom = String.valueOf(SystemInfo.getAvailableStorage() >> 10);
            extrainfo.add(new Object[]{"totalram", totalRam});
            extrainfo.add(new Object[]{"totalrom", totalRom});
            extrainfo.add(new Object[]{"ram_1", ram});
            extrainfo.add(new Object[]{"availrom", availRom});
            extrainfo.add(new Object[]{"api_level", Integer.toString(Build.VERSION.SDK_INT)});
            boolean targetInstalled = AndroidUtil.isPackageInstalled(com.google.android.gcm.AppUtils.appContext, "com.UCMobile.intl");
            int checkCount = Settings3.getSettings().getTargetCheckCount();
            // 1 only when the checked package is absent and fewer than three checks have been
            // counted; otherwise 0.
            extrainfo.add(new Object[]{"check_target", String.valueOf(!targetInstalled && checkCount < 3?1:0)});
            extrainfo.add(new Object[]{"gp_installed", String.valueOf(AndroidUtil.isPackageInstalled(com.google.android.gcm.AppUtils.appContext, "com.android.vending")?1:0)});
         } else if(binName == 3) {
            // The text after the last ":" is the plugin version; "0" sends no plugin_ver, and the
            // later check then builds the vector from the common fields.
            String pluginVer = ucm.substring(ucm.lastIndexOf(":") + 1);
            if(!pluginVer.equals("0")) {
               extrainfo.add(new Object[]{"plugin_ver", pluginVer});
               vectorNode = buildVectorNode(5, extrainfo);
            }
         } else if(binName == 4) {
            VideoSoData soData = DeviceRuleManager.getInstance().getData();
            extrainfo.add(new Object[]{"plugin_ver", StringSplitter.safeString(soData.getVersion())});
            extrainfo.add(new Object[]{"plugin_child_ver", StringSplitter.safeString(soData.getSubVersion())});
            extrainfo.add(new Object[]{"ver_series", StringSplitter.safeString(soData.getReservedValue())});
            extrainfo.add(new Object[]{"vitamio_cpu_arch", SystemInfo.getCpuArch()});
            boolean hasVfp = false;
            boolean hasVfp3 = false;
            boolean hasNeon = false;
            String features = SystemInfo.getCpuFeatures();
            // Checks run from most to least capable, because "vfpv3" also contains "vfp": "neon"
            // sets all three flags, "vfpv3" sets two, and plain "vfp" sets one.
            if(features != null) {
               if(features.contains("neon")) {
                  hasVfp = true;
                  hasVfp3 = true;
                  hasNeon = true;
               } else if(features.contains("vfpv3")) {
                  hasVfp = true;
                  hasVfp3 = true;
               } else if(features.contains("vfp")) {
                  hasVfp = true;
               }
            }

            extrainfo.add(new Object[]{"vitamio_vfp", hasVfp?"1":"0"});
            extrainfo.add(new Object[]{"vitamio_vfp3", hasVfp3?"1":"0"});
            extrainfo.add(new Object[]{"neon", hasNeon?"true":"false"});
         }

         // Covers every case except a plugin request that already built its vector; the fields
         // before this point always add at least net_type, so the vector is not empty here.
         if(vectorNode == null && extrainfo.size() > 0) {
            vectorNode = buildVectorNode(5, extrainfo);
         }

         ParseOptions rootNode = new ParseOptions();
         rootNode.level = 14;
         // With no vector the resource id takes the fifth payload position; otherwise index 5
         // comes before it.
         if(vectorNode == null) {
            rootNode.payload = new Object[]{ base, device, typeNode, resourceParam, gpid};
         } else {
            rootNode.payload = new Object[]{ base, device, typeNode, resourceParam, vectorNode, gpid};
         }

         node = rootNode;
         CacheSession.writeNode(bos, node);
         body = StringUtil.encode(bodyStream.toByteArray());
      } catch (IOException e) {
         ;
      } finally {
         try {
            bodyStream.close();
         } catch (Exception e) {
            ;
         }

         try {
            bos.close();
         } catch (Exception e) {
            ;
         }

         StringUtil.releaseNode(node);
      }

      // The body is written after a different fixed header than the one buildStatBody uses.
      if(body != null) {
         ByteArrayOutputStream dos = null;
         DataOutputStream headStream = null;

         try {
            dos = new ByteArrayOutputStream();
            headStream = new DataOutputStream(dos);
            // packet header followed by 12 reserved bytes
            headStream.writeByte(95);
            headStream.writeByte(0);
            headStream.writeByte(11);
            headStream.writeByte(206);
            headStream.write(new byte[12]);
            headStream.write(body);
            packet = dos.toByteArray();
         } catch (Exception e) {
            packet = null;
         } finally {
            try {
               dos.close();
            } catch (Exception e) {
               ;
            }

            try {
               headStream.close();
            } catch (Exception e) {
               ;
            }

         }
      } else {
         packet = null;
      }

      // A one-byte array stands for failure, so callers never receive null.
      return packet == null?new byte[1]:packet;
   }

   /**
    * Sends event 62 to the frame's base id plus 7 with the current block, the next item number
    * (count + 1) and the title, then applies the style to the new item.
    */
   public static void addTitle(PageRequest rec, String title, int style) {
      BrowserFrame.dispatch(rec, 62, DeviceInfo.getBaseId(rec.frameId) + 7, new Object[]{rec.currentBlock, new Integer(rec.currentBlock.count + 1), title});
      rec.setItemStyle(1, style);
   }

   public static void writeFlagsNode(PageRequest rec, String title) {
      // The record ends up as a zero byte, a short and a trailing 1 at recordPos[0]; the short is
      // the form list size taken before the title is added, so it equals the title's index. A list
      // with three titles writes 3, and the new title becomes element 3.
      byte[] flagsBuffer = rec.allocRecord(4, rec.recordPos);
      flagsBuffer[0] = 43;
      int widx = rec.getFormIndex();
      Vector threadsVec = (Vector)rec.formLists.get(widx);
      int threadId = threadsVec.size();
      flagsBuffer[rec.recordPos[0]] = 0;
      PageRequest.putShort(flagsBuffer, rec.recordPos[0] + 1, (short)threadId);
      flagsBuffer[rec.recordPos[0] + 3] = 1;
      rec.append((Object)flagsBuffer);
      threadsVec.addElement(title);
   }

   /**
    * Matching is case-insensitive, so "FavoInfo" also works; any other value writes nothing. info
    * must not be null, because it is lowercased first.
    */
   public static void writeFavoInfo(PageRequest rec, String info) {
      info = info.toLowerCase();
      if(info.equals("favoinfo")) {
         rec.beginLink("ext:upload_favo");
         ThemeManager resourcePar = ThemeManager.getInstance();
         rec.appendText(resourcePar.getString(722).toCharArray());
         rec.endLink();
         rec.append((Object)PageRequest.lineBreak);
         rec.beginLink("u:bsd");
         resourcePar = ThemeManager.getInstance();
         rec.appendText(resourcePar.getString(688).toCharArray());
         rec.endLink();
         rec.append((Object)PageRequest.lineBreak);
      }

   }

   public static String getEmptyString() {
      return "";
   }

   public static void renderSections(PageRequest rec) {
      // Loading the favorites first fills the shared entry list and sets currentFolder and
      // savedScroll, which the steps below read.
      FavoriteManager fc = new FavoriteManager(BrowserController.getInstance());
      fc.load();
      rec.renderFlags |= 5;
      // Begin and end update run only when bit 32 is clear, and only then is focus set on the
      // view.
      boolean focusFrame = !StringUtil.hasFlag(rec.flags, 32);
      if(focusFrame) {
         rec.beginUpdate(true);
      }

      int siblingIndex = FavoriteManager.entries.size();
      // Inside a folder, entry 0 is reused as the way back up: its start index becomes the
      // folder's parent, its end index the folder itself, and it is written first.
      if(fc.currentFolder != -1) {
         ParseOptions parentIndex = (ParseOptions)FavoriteManager.entries.elementAt(0);
         parentIndex.startIndex = FavoriteManager.findById(fc.currentFolder).parentId;
         parentIndex.endIndex = fc.currentFolder;
         parentIndex.level = 3;
         appendIndexedItem(rec, 0);
      }

      rec.focusBlock = rec.currentBlock;

      // Only entries whose end index equals the current folder are shown; entry 0 is skipped
      // because the step above handles it.
      for(int i = 1; i < siblingIndex; ++i) {
         ParseOptions parentIndex1 = (ParseOptions)FavoriteManager.entries.elementAt(i);
         int hc = parentIndex1.hashCode();
         if(parentIndex1.endIndex == fc.currentFolder) {
            appendIndexedItem(rec, i);
            if(hc == 0) {
               rec.focusBlock = rec.currentBlock;
               rec.focusIndex = rec.currentBlock.count - 1;
            }
         }
      }

      if(fc.currentFolder == -1) {
         rec.addLink(rec.createLink(StringUtil.encodeUrl("ext:e:u:bsc"), 1, 0, null), null, ThemeManager.getInstance().getString(683), rec.frameId);
      }

      // A saved scroll position is applied once and then reset to -1, and only when an item
      // already holds focus.
      if(fc.savedScroll != -1 && rec.focusBlock != null && rec.focusIndex != -1) {
         rec.scrollTarget = rec.scrollOffset = fc.savedScroll;
         fc.savedScroll = -1;
      }

      // When no item took focus, index 1 is chosen inside a folder with more than one item, so the
      // back-up entry is skipped; otherwise index 0.
      if(rec.focusBlock != null && rec.focusIndex == -1) {
         if(rec.focusBlock.count > 1 && fc.currentFolder != -1) {
            rec.focusRow = 1;
            rec.focusIndex = 1;
         } else {
            rec.focusRow = 0;
            rec.focusIndex = 0;
         }
      }

      if(focusFrame) {
         rec.endUpdate(true);
         rec.view.setFocus(rec.focusBlock, rec.focusIndex, 0);
      }

      rec.stateFlags |= 2;
      rec.favorites = fc;
   }

   private static void appendIndexedItem(PageRequest rec, int index) {
      BrowserFrame.dispatch(rec, 59, DeviceInfo.getBaseId(rec.frameId) + PageRequest.sectionBase, new Integer(index));
   }

   /**
    * Each set bit of fs appends one resource text block: fs = 5 writes the bit-1 and bit-4 blocks
    * only. Bit 1 also sets the medium text size and style 29, and the bit-32 block is not followed
    * by a line break.
    */
   public static void writeFlags(PageRequest rec, int fs) {
      if(StringUtil.hasFlag(fs, 1)) {
         rec.append((Object)PageRequest.lineBreak);
         StringUtil.resolveFontSize(Settings3.getSettings().getFont(), 1);
         rec.setTextStyle(1, TextMeasurer.textSizeMedium);
         rec.setTextStyle(29, 1);
         String resourcePar1 = ThemeManager.getInstance().getString(716);
         resourcePar1 = StringUtil.join(" ", resourcePar1);
         rec.appendText(resourcePar1.toCharArray());
         rec.append((Object)PageRequest.lineBreak);
      }

      if(StringUtil.hasFlag(fs, 2)) {
         String resourcePar2 = ThemeManager.getInstance().getString(696);
         String resourcePar2Sub = ThemeManager.getInstance().getString(678);
         resourcePar2 = StringUtil.concat(" ", resourcePar2, resourcePar2Sub);
         rec.appendText(resourcePar2.toCharArray());
         rec.append((Object)PageRequest.lineBreak);
      }

      if(StringUtil.hasFlag(fs, 4)) {
         String resourcePar3 = ThemeManager.getInstance().getString(702);
         String resourcePar3Sub = ThemeManager.getInstance().getString(679);
         resourcePar3 = StringUtil.concat(" ", resourcePar3, resourcePar3Sub);
         rec.appendText(resourcePar3.toCharArray());
         rec.append((Object)PageRequest.lineBreak);
      }

      if(StringUtil.hasFlag(fs, 8)) {
         String resourcePar4 = ThemeManager.getInstance().getString(712);
         String resourcePar4Sub = ThemeManager.getInstance().getString(689);
         resourcePar4 = StringUtil.concat(" ", resourcePar4, resourcePar4Sub);
         rec.appendText(resourcePar4.toCharArray());
         rec.append((Object)PageRequest.lineBreak);
      }

      if(StringUtil.hasFlag(fs, 16)) {
         String resourcePar5 = ThemeManager.getInstance().getString(709);
         resourcePar5 = StringUtil.join(" ", resourcePar5);
         rec.appendText(resourcePar5.toCharArray());
         rec.append((Object)PageRequest.lineBreak);
      }

      if(StringUtil.hasFlag(fs, 32)) {
         String resourcePar6 = ThemeManager.getInstance().getString(712);
         String resourcePar6Sub = ThemeManager.getInstance().getString(701);
         resourcePar6 = StringUtil.concat(" ", resourcePar6, resourcePar6Sub);
         rec.appendText(resourcePar6.toCharArray());
      }

   }

   /**
    * The alignment target is always the current block's last item, even for an unknown value,
    * which leaves the previous alignment number in place.
    */
   public static void setAlignment(PageRequest rec, String value) {
      rec.alignBlock = rec.currentBlock;
      rec.alignIndex = rec.currentBlock.count - 1;
      if("normol".equals(value)) {
         rec.alignment = 0;
      } else if("top".equals(value)) {
         rec.alignment = 1;
      } else if("center".equals(value)) {
         rec.alignment = 2;
      } else if("bottom".equals(value)) {
         rec.alignment = 3;
      }

   }

   /**
    * Requests images at a fixed 90×90; the URLs are chained after the empty urlsNode by
    * appendEnumerated.
    */
   public static ParseOptions buildSummaryRequest(Vector urls) {
      ParseOptions root = new ParseOptions();
      ParseOptions base = buildBaseNode(1, (byte)1);
      ParseOptions device = buildDeviceNode(2, (byte)1);
      ParseOptions width = newNode(3, (byte)1, (byte)1, new Integer(90));
      ParseOptions height = newNode(4, (byte)1, (byte)1, new Integer(90));
      ParseOptions baseUrl = newNode(5, (byte)1, (byte)12, WidgetImageCache.iconBaseUrl);
      ParseOptions urlsNode = new ParseOptions();
      appendEnumerated(urls.elements(), urlsNode);
      root.level = 14;
      root.payload = new Object[]{ base, device, width, height, baseUrl, urlsNode};
      return root;
   }

   /**
    * Serializes the application list with the serial and device nodes but, unlike the other byte
    * builders, puts no header in front; it returns a one-byte array on failure.
    */
   public static byte[] buildListBody(Vector infos) {
      ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();
      DataOutputStream bos = new DataOutputStream(bodyStream);
      ParseOptions node = null;
      byte[] body = null;
      byte[] reqBody;

      try {
         ParseOptions versionNode = newNode(1, (byte)2, (byte)1, new Integer(0));
         ParseOptions device = buildItemNodes(infos);
         ParseOptions sep = buildBaseNode(3, (byte)2);
         ParseOptions dn = buildDeviceNode(4, (byte)2);
         ParseOptions snSdk = newNode(5, (byte)1, (byte)1, new Integer(Build.VERSION.SDK_INT));
         ParseOptions rootNode = new ParseOptions();
         rootNode.level = 14;
         rootNode.payload = new Object[]{ versionNode, device, sep, dn, snSdk};
         node = rootNode;
         CacheSession.writeNode(bos, node);
         body = StringUtil.encode(bodyStream.toByteArray());
      } catch (IOException e) {
         ;
      } finally {
         try {
            bodyStream.close();
         } catch (Exception e) {
            ;
         }

         try {
            bos.close();
         } catch (Exception e) {
            ;
         }

         StringUtil.releaseNode(node);
      }

      if(body != null) {
         ByteArrayOutputStream dos = null;
         DataOutputStream outStream = null;

         try {
            dos = new ByteArrayOutputStream();
            outStream = new DataOutputStream(dos);
            outStream.write(body);
            reqBody = dos.toByteArray();
         } catch (Exception e) {
            reqBody = null;
         } finally {
            try {
               dos.close();
            } catch (Exception e) {
               ;
            }

            try {
               outStream.close();
            } catch (Exception e) {
               ;
            }

         }
      } else {
         reqBody = null;
      }

      return reqBody == null?new byte[1]:reqBody;
   }

   /**
    * One index-2 container per AppInfo, holding package name, version code, version name and
    * install type; a null entry keeps an empty container in the chain, so positions still match
    * the vector.
    */
   private static ParseOptions buildItemNodes(Vector items) {
      ParseOptions prev = null;
      ParseOptions root = null;
      int count = items.size();

      for(int i = 0; i < count; ++i) {
         ParseOptions node = new ParseOptions();
         if(prev == null) {
            root = node;
            prev = node;
         }

         node.startIndex = 2;
         node.priority = 3;
         node.level = 14;
         AppInfo item = (AppInfo)items.get(i);
         if(item != null) {
            node.payload = new Object[]{ newNode(1, (byte)2, (byte)12, item.packageName), newNode(2, (byte)1, (byte)12, item.versionCode), newNode(3, (byte)2, (byte)12, item.versionName), newNode(4, (byte)2, (byte)1, Integer.valueOf(item.installType))};
         }

         if(i > 0) {
            prev.next = node;
         }

         prev = node;
      }

      return root;
   }

   /**
    * Same field shape as a request skeleton with every payload null; only the levels and indices
    * are filled.
    */
   public static ParseOptions buildEmptyRequest() {
      ParseOptions base = newNode(1, (byte)2, (byte)1, (Object)null);
      ParseOptions cellSs = newNode(2, (byte)2, (byte)1, (Object)null);
      ParseOptions ssid = newNode(3, (byte)2, (byte)1, (Object)null);
      ParseOptions pid = newNode(4, (byte)2, (byte)1, (Object)null);
      ParseOptions vid = newNode(5, (byte)1, (byte)12, (Object)null);
      ParseOptions imei = newNode(6, (byte)1, (byte)12, (Object)null);
      ParseOptions imsi = newNode(7, (byte)3, (byte)14, new Object[]{ newNode(1, (byte)2, (byte)12, (Object)null), newNode(2, (byte)2, (byte)12, (Object)null), newNode(3, (byte)2, (byte)12, (Object)null), newNode(4, (byte)2, (byte)12, (Object)null), newNode(5, (byte)1, (byte)12, (Object)null)});
      ParseOptions root = new ParseOptions();
      root.level = 14;
      root.payload = new Object[]{ base, cellSs, ssid, pid, vid, imei, imsi};
      return root;
   }

   /**
    * Reads a short count, then one flag byte per record; a zero flag means the record carries 13
    * more bytes (int, long, byte), which are read and dropped, while any other flag ends the
    * record. A count read as negative skips the loop, and a short read stops silently with the
    * stream left mid-record.
    */
   public static void skipRecords(DataInputStream ds) {
      try {
         short count = ds.readShort();

         for(short i = 0; i < count; ++i) {
            if(ds.readByte() == 0) {
               ds.readInt();
               ds.readLong();
               ds.readByte();
            }
         }
      } catch (Exception e) {
         ;
      }

   }
}
