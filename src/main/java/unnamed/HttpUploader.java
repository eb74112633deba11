/*
 * Sends a byte array to a URL as a chunked POST and reports whether the server accepted it. upload
 * opens a connection with up to four attempts, then writeData streams the bytes in 4 KB chunks
 * while feeding a ProgressListener3, then readResponse checks the status code. Success also needs
 * an upload_rst response header equal to "0". Timeouts raised after a timeout failure are kept in
 * fields and apply to later connections made by the same instance.
 */
package unnamed;

import android.webkit.URLUtil;

import com.uc.util.StringSplitter;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public final class HttpUploader {
   private String url;
   private byte[] data;
   private ProgressListener3 listener;
   private int connectTimeout;
   private int readTimeout;
   private int responseCode;

   public HttpUploader() {
      this.url = null;
      this.connectTimeout = 10000;
      this.readTimeout = 60000;
      this.responseCode = 0;
   }

   /**
    * Any exception, including one thrown by the listener, is caught and gives false, and an open
    * connection is always disconnected. With all four open attempts failing, writeData receives
    * null and the result is false.
    */
   public final boolean upload(String url, byte[] data, ProgressListener3 listener) {
      boolean success = false;
      this.url = com.uc.browser.NavCommand.normalizeUrl(url);
      this.data = data;
      this.listener = listener;
      HttpURLConnection connection = null;
      int attempts = 4;

      try {
         // up to four connection attempts
         while(connection == null && --attempts >= 0) {
            connection = this.openConnection();
         }

         // Short-circuit order matters: the response is read only after the body was fully written
         // and flushed.
         success = this.writeData(connection) && this.readResponse(connection);
         if(success) {
            success = "0".equals(connection.getHeaderField("upload_rst"));
         }
      } catch (Throwable e) {
         ;
      } finally {
         if(connection != null) {
            try {
               connection.disconnect();
            } catch (Throwable e) {
               ;
            }
         }
      }

      return success;
   }

   /**
    * Returns null on a malformed URL, an open failure or a connect failure, so upload's loop
    * retries. A connect timeout raises connectTimeout to 20000 ms for the next attempt.
    */
   private HttpURLConnection openConnection() {
      URL target;
      try {
         target = new URL(this.url);
      } catch (MalformedURLException e) {
         return null;
      }

      HttpURLConnection connection;
      try {
         connection = (HttpURLConnection)target.openConnection();
      } catch (IOException e) {
         StatCollector.log("u_58");
         return null;
      }

      connection.setDoInput(true);
      connection.setDoOutput(true);
      connection.setConnectTimeout(this.connectTimeout);
      connection.setReadTimeout(this.readTimeout);
      connection.setUseCaches(false);
      // Chunk length 0 lets HttpURLConnection pick its default chunk size, so the body length is
      // not needed in advance.
      connection.setChunkedStreamingMode(0);
      // Redirects are not followed; readResponse treats a 3xx with a valid Location header as
      // accepted instead.
      connection.setInstanceFollowRedirects(false);

      try {
         connection.setRequestMethod("POST");
      } catch (ProtocolException e) {
         return null;
      }

      connection.setRequestProperty("Connection", "close");

      try {
         connection.connect();
         return connection;
      } catch (UnknownHostException e) {
         StatCollector.log("u_53");
      } catch (SSLException e) {
         ;
      } catch (SocketTimeoutException e) {
         this.connectTimeout = 20000;
         StatCollector.log("u_52");
      } catch (IllegalArgumentException e) {
         StatCollector.log("u_54");
      } catch (IOException e) {
         StatCollector.log("u_58");
      }

      return null;
   }

   /**
    * Returns true only after all bytes are written and flushed; the stream is closed in every
    * case. Null or empty data still flushes and returns true.
    */
   private boolean writeData(HttpURLConnection connection) {
      if(connection == null) {
         return false;
      }

      OutputStream out;
      try {
         out = connection.getOutputStream();
      } catch (IOException e) {
         StatCollector.log("u_51");
         out = null;
      }

      if(out == null) {
         return false;
      }

      try {
         if(this.data != null && this.data.length > 0) {
            int length = this.data.length;
            // write in 4 KB chunks and report each chunk to the listener
            int offset = 0;
            while(offset < length) {
               int chunk;
               // For 10000 bytes this writes 4096, 4096, then 1808. The listener receives each
               // chunk's size, not a running total.
               if(length > offset + 4096) {
                  chunk = 4096;
               } else {
                  chunk = length - offset;
               }

               out.write(this.data, offset, chunk);
               this.listener.onProgress((long)chunk);
               offset += chunk;
            }
         }

         out.flush();
         return true;
      } catch (SocketTimeoutException e) {
         StatCollector.log("u_52");
      } catch (SSLException e) {
         ;
      } catch (IOException e) {
         StatCollector.log("u_51");
      } finally {
         try {
            out.close();
         } catch (Exception e) {
            ;
         }
      }

      return false;
   }

   /**
    * Only 200 and the redirect codes 300, 301, 302, 303 and 307 can give true; 408 and all other
    * codes are logged with different tags. A read timeout raises readTimeout to 120000 ms, which
    * affects only connections opened later by this instance.
    */
   private boolean readResponse(HttpURLConnection connection) {
      boolean success = false;
      if(connection != null) {
         try {
            this.responseCode = connection.getResponseCode();
         } catch (SocketTimeoutException e) {
            this.readTimeout = 120000;
            StatCollector.log("u_52");
            return success;
         } catch (SSLException e) {
            return success;
         } catch (IOException e) {
            StatCollector.log("u_57");
            return success;
         }

         switch(this.responseCode) {
         case 200:
            try {
               URL finalUrl = connection.getURL();
               if(finalUrl != null) {
                  String urlText = finalUrl.toString();
                  if(!StringSplitter.isEmpty(urlText)) {
                     URLUtil.isValidUrl(urlText);
                  }
               }
            } catch (Exception e) {
               ;
            }

            success = true;
            break;
         case 300:
         case 301:
         case 302:
         case 303:
         case 307: {
            String location = connection.getHeaderField("Location");
            if(!StringSplitter.isEmpty(location) && URLUtil.isValidUrl(location)) {
               success = true;
            }
            break;
         }
         case 408:
            StatCollector.log("u_55");
            break;
         default:
            StatCollector.log("u_56");
            break;
         }
      }

      return success;
   }
}
