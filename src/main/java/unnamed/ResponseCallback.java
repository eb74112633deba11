package unnamed;

/**
 * UploadTask calls this with 200 after a response is handled, or with the error code passed to
 * onError.
 */
public interface ResponseCallback {
    /**
     * Receives the status or error code, the session's response text and the response record.
     * Text and record are {@code null} when the request failed.
     */
    void onResponse(int code, String message, ProtoRecord record);
}
