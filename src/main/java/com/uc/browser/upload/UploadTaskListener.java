package com.uc.browser.upload;

/** Told by a FacebookUploadTask how its upload goes. */
interface UploadTaskListener {

    /** The task's worker ended; its status tells success (0) or failure (1). */
    void onTaskFinished(FacebookUploadTask task);

    /** This many more bytes were sent. */
    void onProgress(long bytes);

    /** Recounts the bytes sent by all tasks. */
    void logUploadTotals();

    /** A file was compressed before upload: the total counts the compressed size instead. */
    void recordFileSizes(String originalPath, String compressedPath);
}
