package unnamed;

import java.io.IOException;

/**
 * Request/response contract; getHeaderAt is the only method that declares IOException.
 */
public interface HttpSession extends ConnectionStreams{
    String getHeaderAt(int n) throws IOException;
    void setRequestHeader(String name, String value);
    String getHeaderKeyAt(int n);
    String getHeader(String name);
    String getRequestHeader(String name);
    int getHeaderCount();
    void setRequestMethod(String name);
    int execute();

    String getContentType();

    String getUrl();

    long getContentLength();

    short getErrorCode();

    boolean isCompressed();

    int getProtocol();

    long getLastModified();

    long getExpiration();

    int getRetryCount();

    int getStatusCode();

    /** the reason phrase of the status line, or null before a response. */
    String getResponseMessage();
}
