/*
 * Contract for a single HTTP exchange: request setup, execution, status and response-header
 * access, on top of the stream methods inherited from ConnectionStreams. Headers and status become
 * available only after execute.
 */
package unnamed;

import java.io.IOException;

/**
 * Request/response contract; getHeaderName is the only method that declares IOException.
 */
public interface HttpSession extends ConnectionStreams{
    String getHeaderName(int n) throws IOException;
    void setRequestHeader(String name, String value);
    String getHeaderValue(int n);
    String getHeader(String name);
    String getRequestHeader(String name);
    int getHeaderCount();
    void setRequestMethod(String name);
    /**
     * Returns the HTTP status; in HttpConnection3, failures surface as an undeclared IOException
     * and getErrorCode records the cause.
     */
    int execute();

    String getResponseMessage();

    String getUrl();

    long getContentLength();

    short getErrorCode();

    boolean isCompressed();

    int getProtocol();

    long getLastModified();

    long getExpiration();

    int getRetryCount();

    int getHeadersSize();
}
