/*
 * Loads a script from the app's assets once and keeps it as a "javascript:" URL string. The single
 * instance exists from class load, and getInstance only creates one if that field is null.
 */
package com.uc.browser;

import java.io.InputStream;

import unnamed.StringUtil;
import unnamed.TabController;

public final class VideoPlayScriptLoader {
   private static VideoPlayScriptLoader instance = new VideoPlayScriptLoader();
   private String videoPlayScript = null;

   private VideoPlayScriptLoader() {
   }

   /**
    * Reads the whole asset, decodes it with the default encoding, encodes it with encodeScript and
    * prefixes "javascript:". Any failure returns null, and the stream is closed in every case.
    */
   private static String readScript(String path) {
      String script = null;
      InputStream stream = null;

      try {
         TabController.getInstance();
         stream = TabController.getAssets().open(path);
         String text = StringUtil.readStream(stream, -1, 1024);
         text = StringUtil.decodeText(text, false, StringUtil.DEFAULT_ENCODING);
         return "javascript:" + StringUtil.encodeScript(text);
      } catch (Exception e) {
         return script;
      } finally {
         StringUtil.closeQuietly(stream);
      }
   }

   public static synchronized VideoPlayScriptLoader getInstance() {
      if(instance == null) {
         instance = new VideoPlayScriptLoader();
      }

      return instance;
   }

   /**
    * A null result is not cached, so after a failed read the next call reads the asset again.
    */
   public final String getVideoPlayScript() {
      if(this.videoPlayScript == null) {
         this.videoPlayScript = readScript("hardcode/video_play");
      }

      return this.videoPlayScript;
   }
}
