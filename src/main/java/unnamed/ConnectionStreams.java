/*
 * Adds stream access to a Connection: raw output and input streams, plus a data input stream that
 * can fail with FileNotFoundException.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ConnectionStreams extends Connection {
   OutputStream getOutputStream();

   InputStream getInputStream();

   DataInputStream openDataInput() throws FileNotFoundException;
}
