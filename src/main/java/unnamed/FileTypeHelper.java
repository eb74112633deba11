/*
 * Classifies file names and MIME types, and opens, plays or dials them through Android intents.
 * getFileTypeIndex turns a name's extension into a row number of typeExtensions. The same number
 * indexes mimeTypes, so the two tables must stay aligned row for row. isImageFile, getFileCategory
 * and getIconResource group those row numbers. openFile looks up the MIME type for a row, and
 * openFileWithMime routes it to a plugin install, video playback, an in-browser message or an
 * external VIEW activity, returning a status code. getMediaCategory does the category grouping
 * from a MIME string instead of a file name.
 */
package unnamed;
import com.uc.util.StringSplitter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;

import java.io.File;

public final class FileTypeHelper {
   /**
    * Indexed by the row numbers getFileTypeIndex returns, so it must keep the same 32 entries in
    * the same order as typeExtensions; entry 0 is the empty type used when no extension matched.
    */
   private static String[] mimeTypes = new String[]{"", "image/*", "audio/*", "video/*", "text/plain", "application/pdf", "application/vnd.android.package-archive", "application/msword", "application/vnd.ms-excel", "application/vnd.ms-powerpoint", "application/mshelp", "video/x-flv", "application/x-shockwave-flash", "text/vnd.sun.j2me.app-descriptor", "application/java-archive", "audio/*", "video/x-msvideo", "image/png", "image/jpeg", "image/gif", "application/zip", "text/plain", "video/ucs", "application/x-bittorrent", "resource/uct", "resource/upp", "resource/uhtml", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.openxmlformats-officedocument.presentationml.presentation", "image/bmp", "video/uvideo"};
   /**
    * Searched by getMediaCategory with a hard-coded bound of 9, which equals this array's length;
    * adding an entry means changing that bound too.
    */
   private static String[] videoMimeTypes = new String[]{"video/*", "video/x-ms-asf", "video/3gpp", "video/mpeg", "video/mp4", "video/x-msvideo", "application/vnd.rn-realmedia", "video/x-flv", "video/x-f4v"};
   /**
    * Searched with a hard-coded bound of 14 in getMediaCategory, matching this length.
    */
   private static String[] audioMimeTypes = new String[]{"audio/*", "audio/ogg", "audio/mp3", "audio/amr", "audio/acc", "audio/mpeg", "audio/x-ms-wma", "audio/x-mpeg", "audio/x-wav", "audio/x-ms-wmv", "audio/x-pn-realaudio", "audio/x-mpegurl", "audio/mp4a-latm", "audio/pcm"};
   /**
    * Searched with a hard-coded bound of 19 in getMediaCategory, matching this length.
    */
   private static String[] documentMimeTypes = new String[]{"application/vnd.msword", "application/msword", "application/vnd.ms-excel", "application/ms-excel", "application/vnd.msexcel", "application/msexcel", "application/vnd.mspowerpoint", "application/mspowerpoint", "application/vnd.ms-powerpoint", "application/ms-powerpoint", "application/pdf", "application/umd", "application/zip", "application/x-zip-compressed", "application/x-rar-compressed", "application/x-tar", "application/x-zip", "application/x-gzip", "text/plain"};
   /**
    * Entries carry a leading dot; getDocumentExtensionIndex compares against them as "." plus the
    * extension.
    */
   private static String[][] mediaExtensions = new String[][]{{".asf", ".3gp", ".3gpp", ".mpg", ".mpeg", ".avi", ".rm", ".rmvb", ".mp4", ".flv", ".f4v"}, {".doc", ".xlt", ".ppt", ".pdf", ".umd", ".rar", ".txt"}};
   /**
    * Rows are searched from 1 upward and the first hit wins, so an extension listed twice resolves
    * to the lower row: "gif" gives 1 rather than 19, and "avi" gives 3 rather than 16.
    */
   private static final String[][] typeExtensions = new String[][]{new String[0], new String[]{"gif", "tif", "tiff", "cod", "fif"}, new String[]{"wma", "aif", "aiff", "mid", "midi", "mp2", "acc", "wav", "ram", "ra", "stream", "rpm", "au", "snd", "es", "voi", "pcm", "ogg", "amr", "flac"}, new String[]{"wmv", "mpeg", "mpg", "mpe", "qt", "mov", "rm", "3gp", "mp4", "mkv", "rmvb", "viv", "vivo", "movie", "avi"}, new String[]{"txt"}, new String[]{"pdf"}, new String[]{"apk"}, new String[]{"doc", "dot"}, new String[]{"xls", "xla"}, new String[]{"ppt", "pps", "pot", "ppz"}, new String[]{"chm", "hlp"}, new String[]{"flv"}, new String[]{"swf"}, new String[]{"jad"}, new String[]{"jar"}, new String[]{"mp3"}, new String[]{"avi"}, new String[]{"png"}, new String[]{"jpg", "jpeg", "jpe"}, new String[]{"gif"}, new String[]{"zip", "rar"}, new String[]{"htm", "html", "xhtml", "xhtm", "wml"}, new String[]{"ucs"}, new String[]{"torrent"}, new String[]{"uct"}, new String[]{"upp"}, new String[]{"uhtml"}, new String[]{"xlsx"}, new String[]{"docx"}, new String[]{"pptx"}, new String[]{"bmp", "wbmp"}, new String[]{"uvideo"}};
   private static String noAppMessage;
   private static String openErrorMessage;

   static {
      // Toast texts shown by openFileWithMime are read once, when the class is first loaded.
      noAppMessage = ThemeManager.getInstance().getString(469);
      ThemeManager.getInstance().getString(725);
      openErrorMessage = ThemeManager.getInstance().getString(488);
   }

   public static boolean isImageFile(String fileName) {
      int typeIndex = getFileTypeIndex(fileName);
      boolean isImage;
      // Row 19 is not listed, but no name reaches it because "gif" already matches row 1.
      if(typeIndex != 1 && typeIndex != 17 && typeIndex != 18 && typeIndex != 30) {
         isImage = false;
      } else {
         isImage = true;
      }

      return isImage;
   }

   /**
    * typeIndex must be within 0..31, since it indexes mimeTypes directly.
    */
   public static int openFile(String path, int typeIndex) {
      return openFileWithMime(path, mimeTypes[typeIndex]);
   }

   /**
    * Result codes: -1 no browser activity, -6 null path, 1 plugin install or uhtml page, 0 started
    * or posted, -3 no app to handle the intent, -4 any other start failure. A null mimeType skips
    * the VIEW branch and ends in the video player branch.
    */
   private static int openFileWithMime(String path, String mimeType) {
      int result = 0;
      if(ActivityBrowser.getInstance() == null) {
         result = -1;
      } else if(path == null) {
         result = -6;
      } else if(mimeType != null && mimeType.equals(mimeTypes[25])) {
         com.uc.plugin.PluginInstaller.install(ActivityBrowser.getInstance(), path);
         result = 1;
      } else if(mimeType != null && !mimeType.equals(mimeTypes[3]) && !mimeType.equals(mimeTypes[31])) {
         Intent intent = new Intent("android.intent.action.VIEW");
         String type = mimeType;
         // The empty type (row 0) falls back to the system extension map; for "/a/b.PDF" the
         // extension "pdf" is looked up. If the path has no dot, type stays empty.
         if(mimeType == null || mimeType.equals(mimeTypes[0])) {
            int dotIndex = path.lastIndexOf('.');
            if(dotIndex != -1) {
               String extension = path.substring(dotIndex + 1).toLowerCase();
               type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
         }

         Uri uri;
         if(path.startsWith(com.uc.util.FileUtils.getRootPath())) {
            uri = Uri.parse("file://" + path);
         } else {
            uri = Uri.parse(path);
         }

         // Row 26 (uhtml) and row 21 (text/plain, which the htm and html extensions map to) are
         // shown inside the browser by posting a message, not by an external app.
         if(mimeTypes[26].equals(type)) {
            if(BrowserController.getInstance() != null) {
               BrowserController.postMessage(MessageIds.OPEN_UHTML, (Object)uri.toString());
            }

            result = 1;
         } else if(mimeTypes[21].equals(type)) {
            if(BrowserController.getInstance() != null) {
               BrowserController.postMessage(MessageIds.OPEN_TEXT, (Object)uri.toString());
            }

            result = 0;
         } else {
            StringBuilder builder = new StringBuilder(path);
            // Inserts "mnt/" one character into the first occurrence of the root path; for a root
            // of "/sdcard", "/sdcard/x.apk" becomes "/mnt/sdcard/x.apk".
            int rootIndex = builder.indexOf(com.uc.util.FileUtils.getRootPath());
            if(rootIndex != -1) {
               builder.insert(rootIndex + 1, "mnt/");
            }

            String mountedPath = builder.toString();
            String decodedPath = Uri.decode(mountedPath.startsWith("file://")?mountedPath.substring(7):mountedPath);
            File file = new File(decodedPath);
            if(!file.exists()) {
               decodedPath = Uri.decode(Uri.encode(path.startsWith("file://")?path.substring(7):path));
               file = new File(decodedPath);
            }

            intent.setDataAndType(Uri.fromFile(file), type);
            intent.setFlags(intent.getFlags() | 524288);

            try {
               ActivityBrowser.getInstance().startActivity(intent);
               result = 0;
            } catch (ActivityNotFoundException e) {
               // Both failures are reported to the user with a toast and a distinct negative code,
               // so a caller can tell "no app" from other errors.
               Toast.makeText(ActivityBrowser.getInstance(), noAppMessage, 0).show();
               result = -3;
            } catch (Exception e) {
               Toast.makeText(ActivityBrowser.getInstance(), openErrorMessage, 0).show();
               result = -4;
            }
         }
      } else {
         StatCollector.log("v16");
         String decodedPath = Uri.decode(Uri.encode(path.startsWith("file://")?path.substring(7):path));
         com.google.android.gcm.AppUtils.playLocalVideo(decodedPath, decodedPath, decodedPath);
         result = 0;
      }

      return result;
   }

   /**
    * Does nothing when context or number is null or when nothing is left after trimming; any
    * exception from parsing or starting the dialer is swallowed.
    */
   public static void dialPhoneNumber(Context context, String number) {
      if(context != null && number != null) {
         try {
            String lowerNumber = number.toLowerCase();
            // Prefixes are found in a lower-cased copy and cut from the original at the same
            // offset, so "TEL: 555 " becomes " 555 ", then "555" after trimming, and dials
            // "tel:555". Only the first matching prefix in the order wtai, ext:tel, tel is
            // removed.
            int prefixIndex = lowerNumber.indexOf("wtai://wp/mc;");
            if(prefixIndex != -1) {
               number = number.substring(prefixIndex + 13);
            } else {
               prefixIndex = lowerNumber.indexOf("ext:tel/");
               if(prefixIndex != -1) {
                  number = number.substring(prefixIndex + 8);
               } else {
                  prefixIndex = lowerNumber.indexOf("tel:");
                  if(prefixIndex != -1) {
                     number = number.substring(prefixIndex + 4);
                  }
               }
            }

            String trimmedNumber = number.trim();
            int length = trimmedNumber.length();
            if(length != 0) {
               Uri uri = Uri.parse("tel:" + trimmedNumber);
               Intent intent = new Intent();
               intent.setAction("android.intent.action.DIAL");
               intent.setData(uri);
               context.startActivity(intent);
            }
         } catch (Exception e) {
            ;
         }
      }

   }

   // 1: video, 3: audio, 2: document, 0: other
   public static int getMediaCategory(String mimeType) {
      int category = 0;
      // Null or empty input returns 0; matching ignores case because the type is lower-cased
      // first. Video is checked before audio and documents, so the first list that contains the
      // type decides.
      if(!StringSplitter.isEmpty(mimeType)) {
         String lowerType = mimeType.toLowerCase();

         for(int index = 0; index < 9; ++index) {
            if(videoMimeTypes[index].equals(lowerType)) {
               return 1;
            }
         }

         for(int index = 0; index < 14; ++index) {
            if(audioMimeTypes[index].equals(lowerType)) {
               return 3;
            }
         }

         for(int index = 0; index < 19; ++index) {
            if(documentMimeTypes[index].equals(lowerType)) {
               return 2;
            }
         }
      }

      return category;
   }

   public static int getFileCategory(String fileName) {
      byte noCategory = 0;
      int category;
      if(StringSplitter.isEmpty(fileName)) {
         category = noCategory;
      } else {
         // Uses the same codes as getMediaCategory (3 audio, 1 video, 2 document, 0 other); for
         // example "song.mp3" is row 15 and gives 3.
         fileName = fileName.toLowerCase();
         switch(getFileTypeIndex(fileName)) {
         case 2:
         case 15:
            category = 3;
            break;
         case 3:
         case 11:
         case 12:
         case 16:
         case 31:
            category = 1;
            break;
         case 4:
         case 5:
         case 7:
         case 8:
         case 9:
         case 10:
         case 20:
         case 27:
         case 28:
         case 29:
            category = 2;
            break;
         default:
            category = noCategory;
         }
      }

      return category;
   }

   public static int getIconResource(String fileName) {
      // The default icon is kept for row 0 and for any row not listed below; a null name also gets
      // it, because getFileTypeIndex returns 0 for null.
      int iconId = 10160;
      switch(getFileTypeIndex(fileName)) {
      case 1:
      case 17:
      case 18:
      case 19:
      case 30:
         iconId = 10163;
         break;
      case 2:
      case 15:
         iconId = 10157;
         break;
      case 3:
      case 11:
      case 12:
      case 16:
      case 31:
         iconId = 10164;
         break;
      case 4:
      case 5:
      case 7:
      case 8:
      case 9:
      case 10:
      case 27:
      case 28:
      case 29:
         iconId = 10162;
         break;
      case 6:
         iconId = 10156;
         break;
      case 20:
         iconId = 10159;
         break;
      case 21:
      case 26:
         iconId = 10165;
         break;
      default:
         break;
      }

      return iconId;
   }

   /**
    * Returns 0 for null, for names without a dot and for unknown extensions; otherwise the first
    * typeExtensions row holding the extension.
    */
   public static int getFileTypeIndex(String fileName) {
      byte noMatch = 0;
      byte typeIndex;
      if(fileName == null) {
         typeIndex = noMatch;
      } else {
         int dotIndex = fileName.lastIndexOf('.');
         typeIndex = noMatch;
         if(dotIndex != -1) {
            // look at no more than seven characters after the dot
            int end = dotIndex + 8;

            // Pulls end back to the string length, so at most seven characters after the dot are
            // read; "a.torrents" yields "torrent".
            for(; end > fileName.length(); --end) {
               ;
            }

            String extension = fileName.substring(dotIndex + 1, end);
            // Cuts at character 63 ('?') so URL query strings are ignored: "photo.GIF?x=1" gives
            // "GIF", then "gif", then row 1. A '?' right after the dot (index 0) is not cut.
            int queryIndex = extension.indexOf(63);
            String plainExtension = extension;
            if(queryIndex > 0) {
               plainExtension = extension.substring(0, queryIndex);
            }

            String lowerExtension = plainExtension.toLowerCase();
            int index = 1;

            while(true) {
               if(index >= 32) {
                  typeIndex = noMatch;
                  break;
               }

               String[] candidates = typeExtensions[index];
               int count = candidates.length;

               for(int candidateIndex = 0; candidateIndex < count; ++candidateIndex) {
                  String candidate = candidates[candidateIndex];
                  if(lowerExtension.equals(candidate)) {
                     typeIndex = (byte)index;
                     return typeIndex;
                  }
               }

               ++index;
            }
         }
      }

      return typeIndex;
   }

   /**
    * Searches only row 1 of mediaExtensions (the document group), so the result is 1 for a match
    * and -1 otherwise, including for null or dotless names.
    */
   public static int getDocumentExtensionIndex(String fileName) {
      byte noMatch = -1;
      byte groupIndex;
      if(fileName == null) {
         groupIndex = noMatch;
      } else {
         int dotIndex = fileName.lastIndexOf('.');
         groupIndex = noMatch;
         if(dotIndex != -1) {
            // look at no more than seven characters after the dot
            int end = dotIndex + 8;

            // Same seven-character cap and '?' cut as getFileTypeIndex.
            for(; end > fileName.length(); --end) {
               ;
            }

            String extension = fileName.substring(dotIndex + 1, end);
            int queryIndex = extension.indexOf(63);
            String plainExtension = extension;
            if(queryIndex > 0) {
               plainExtension = extension.substring(0, queryIndex);
            }

            String lowerExtension = plainExtension.toLowerCase();
            int index = 1;

            while(true) {
               if(index >= 2) {
                  groupIndex = noMatch;
                  break;
               }

               String[] candidates = mediaExtensions[index];
               int count = candidates.length;

               for(int candidateIndex = 0; candidateIndex < count; ++candidateIndex) {
                  String candidate = candidates[candidateIndex];
                  if(("." + lowerExtension).equals(candidate)) {
                     groupIndex = (byte)index;
                     return groupIndex;
                  }
               }

               ++index;
            }
         }
      }

      return groupIndex;
   }
}
