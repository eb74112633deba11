/*
 * Adapts ConnectionManager2's request and response objects to the HttpSession contract for one
 * URL. Callers configure the request with setRequestMethod and setRequestHeader, which create the
 * HttpRequest2 lazily, may write a body to getOutputStream, and then call execute. execute sends
 * the request, caches the response and turns the outcome into a numeric error code. Response
 * accessors return null or zero until execute has produced a response. close drops the request,
 * the response and both streams, and counts toward a class-wide counter that triggers
 * idle-connection cleanup.
 */
package unnamed;
import com.uc.util.StringSplitter;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpException;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public final class HttpConnection3 implements HttpSession {
    /**
     * Shared by all instances and never reset, so from the eleventh close on every close also
     * closes the connection manager's idle connections.
     */
    private static int closeCount = 0;
    /**
     * Buffers the body written through getOutputStream; execute copies it into the request and
     * then closes and clears it, so a body is sent at most once.
     */
    private ByteArrayOutputStream requestBody;
    private ConnectionManager2 connectionManager = null;
    private HttpRequest2 request = null;
    private InputStream responseStream;
    private HttpResponse2 response = null;
    /**
     * 0 after a 200 or 206 response, negative otherwise; only execute changes it, and only a later
     * successful execute resets it to 0.
     */
    private short errorCode = 0;
    private String url;

    public HttpConnection3() {

    }

    HttpConnection3(String uri) {
        // Sessions built here share the connection manager instance returned by getInstance.
        connectionManager = ConnectionManager2.getInstance();
        this.url = uri;
    }

    @Override
    public final String getHeader(String n) {
        // A null name raises an IOException through sneakyThrow, although the signature declares
        // none.
        if (n == null) {
            throw sneakyThrow(new IOException());
        } else {
            if (response != null) {
                return response.getHeader(n);
            }
            return null;
        }
    }

    @Override
    public final String getHeaderValue(int i) {
        // Throws an undeclared IOException when there is no response yet or i is at or past the
        // header count.
        if (response == null || i >= response.getHeaderCount()) {
            throw sneakyThrow(new IOException());
        } else {
            return response.getHeaderValue(i);
        }
    }

    @Override
    public final String getHeaderName(int i) throws IOException {
        // Same check as getHeaderValue, but this method declares its IOException.
        if (response == null || i >= response.getHeaderCount()) {
            throw new IOException();
        } else {
            return response.getHeaderName(i);
        }
    }

    @Override
    public final int getHeaderCount() {
        if (response != null) {
            return response.getHeaderCount();
        }
        return 0;
    }

    @Override
    public final String getRequestHeader(String headerName) {
        if (request != null) {
            return request.getHeader(headerName);
        }
        return null;
    }

    @Override
    public final int execute() {
        // The outer catch rethrows everything, including the IOExceptions raised below, through
        // sneakyThrow, so callers receive IOException without a throws clause.
        try {
            int i = -1;
            try {
                // A cached response short-circuits, so repeated calls return the same status
                // without sending again.
                if (response != null) {
                    return response.getStatusCode();
                }
                // A request must already exist, so setRequestMethod or setRequestHeader has to run
                // before execute.
                if (request == null) {
                    throw new IOException();
                }
                if (requestBody != null) {
                    request.setBody(requestBody.toByteArray());
                }
                response = connectionManager.execute(request);
                if (response != null) {
                    i = response.getStatusCode();
                    // 200 and 206 count as success, 300 to 307 as redirect (-3) and any other
                    // status as -4; e.g. a 404 sets -4 and still returns 404, because i is
                    // assigned first.
                    if (i == 200 || i == 206) {
                        errorCode = 0;
                    } else if (i >= 300 && i <= 307) {
                        errorCode = -3;
                    } else {
                        errorCode = -4;
                    }
                } else {
                    // A null response leaves i at -1, which becomes the return value.
                    errorCode = -5;
                }
            } catch (Exception e) {
                // Maps the failure type to an error code. Every branch ends by throwing
                // IOException; the early throws only skip the shared throw at the end, so the
                // caller sees the same exception either way and only getErrorCode tells the causes
                // apart.
                if (e instanceof NoHttpResponseException) {
                    errorCode = -2;
                } else if (e instanceof ConnectTimeoutException) {
                    errorCode = -1;
                    throw new IOException();
                } else if (e instanceof SocketTimeoutException) {
                    errorCode = -11;
                    throw new IOException();
                } else if (e instanceof ConnectionPoolTimeoutException) {
                    errorCode = -10;
                    throw new IOException();
                } else if (e instanceof UnknownHostException) {
                    // Unknown-host failures are split by substrings of the exception text, tested
                    // in order with the first match winning; unmatched text gives -6.
                    String errorMsg = e.toString();
                    if (errorMsg.contains("Address family for hostname not supported")) {
                        errorCode = -61;
                    } else if (errorMsg.contains("Temporary failure in name resolution")) {
                        errorCode = -62;
                    } else if (errorMsg.contains("No address associated with hostname")) {
                        errorCode = -63;
                    } else if (errorMsg.contains("not known")) {
                        errorCode = -64;
                    } else if (errorMsg.contains("Invalid value")) {
                        errorCode = -65;
                    } else if (errorMsg.contains("Resolved protocol is unknown")) {
                        errorCode = -66;
                    } else {
                        errorCode = -6;
                    }
                } else if ((e instanceof ClientProtocolException) || (e instanceof HttpException)) {
                    errorCode = -7;
                } else if (e instanceof SSLException) {
                    errorCode = -8;
                } else if (e instanceof ConnectionClosedException) {
                    errorCode = -9;
                    throw new IOException();
                } else if (e instanceof HttpHostConnectException) {
                    errorCode = -12;
                } else {
                    errorCode = -127;
                }
                throw new IOException();
            } finally {
                // Runs on success and on failure, so the buffered body is released either way and
                // a later execute never resends it.
                if (requestBody != null) {
                    requestBody.close();
                    requestBody = null;
                }
            }
            return i;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final String getResponseMessage() {
        if (response == null) {
            return null;
        } else {
            // Returns the reason phrase from the response's status line.
            String contentType = response.getReasonPhrase();
            return contentType;
        }
    }

    @Override
    public final String getUrl() {
        return this.url;
    }

    @Override
    public final void setRequestMethod(String method) {
        // Created on first use with the session URL; later calls reuse it, so headers set earlier
        // are kept.
        if (request == null) {
            request = new HttpRequest2(url);
        }
        request.setMethod(method);
    }

    @Override
    public final void setRequestHeader(String headerName, String headerValue) {
        // Pairs with an empty name or value, as StringSplitter.isEmpty judges them, are dropped
        // without error.
        if (!StringSplitter.isEmpty(headerName) && !StringSplitter.isEmpty(headerValue)) {
            if (request == null) {
                request = new HttpRequest2(url);
            }
            request.putHeader(headerName, headerValue);
        }
    }

    @Override
    public final long getContentLength() {
        if (response != null) {
            return response.getContentLength();
        } else {
            return 0L;
        }
    }

    @Override
    public final short getErrorCode() {
        return errorCode;
    }

    @Override
    public final void close() {
        // Each resource is released in its own try block, so a failure in one cannot stop the
        // rest, and every field ends null.
        try {
            if (request != null) {
                request.clear();
            }
        } catch (Exception e) {
        } finally {
            request = null;
        }
        response = null;

        try {
            if (requestBody != null) {
                requestBody.close();
            }
        } catch (Exception e) {
        } finally {
            requestBody = null;
        }

        try {
            if (responseStream != null) {
                responseStream.close();
            }
        } catch (Exception e) {
        } finally {
            responseStream = null;
        }
        // connectionManager is null for instances built with the no-arg constructor; their closes
        // still count but skip the cleanup.
        if (++closeCount > 10 && connectionManager != null) {
            connectionManager.closeIdleConnections();
        }
    }

    @Override
    public final DataInputStream openDataInput() {
        return new DataInputStream(getInputStream());
    }

    @Override
    public final InputStream getInputStream() {
        // The content stream is fetched once and cached, so repeated calls return the same stream;
        // before execute this returns null, and an IOException escapes undeclared.
        if (responseStream == null && response != null) {
            try {
                responseStream = response.getContent();
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
        }
        return responseStream;
    }

    @Override
    public final OutputStream getOutputStream() {
        // Created on the first call; the same buffer is returned until execute or close clears it.
        if (requestBody == null) {
            requestBody = new ByteArrayOutputStream();
        }
        return requestBody;
    }

    @Override
    public final boolean isCompressed() {
        if (response != null) {
            // Reports the response's keep-alive flag.
            return response.isKeepAlive();
        }
        return false;
    }

    @Override
    public final int getProtocol() {
        // Constant 1 for every instance.
        return 1;
    }

    @Override
    public final long getLastModified() {
        if (response != null) {
            // Reports the response's elapsed time, or 0 with no response.
            return response.getElapsedTime();
        }
        return 0L;
    }

    @Override
    public final long getExpiration() {
        if (response != null) {
            // Reports the response's start time, or 0 with no response.
            return response.getStartTime();
        }
        return 0L;
    }

    @Override
    public final int getRetryCount() {
        if (request != null) {
            // Reports the request's size, or 0 before a request exists.
            return request.getRequestSize();
        }
        return 0;
    }

    @Override
    public final int getHeadersSize() {
        if (response != null) {
            return response.getHeadersSize();
        }
        return 0;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(e) where the compiler
        // needs a throw.
        throw (T) thrown;
    }
}
