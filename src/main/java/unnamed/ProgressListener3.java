/*
 * Callback that HttpUploader calls with the byte size of each written chunk.
 */
package unnamed;

public interface ProgressListener3 {
   void onProgress(long bytes);
}
