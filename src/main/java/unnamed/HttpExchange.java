/*
 * Keeps one request's method, target, body and headers; sendRequest writes them to a connection,
 * readResponse then reads the reply on that same connection and keeps its entity, and release
 * closes that entity's content. The calls go in that order, and the startTime set by sendRequest
 * is copied into the result.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.DefaultHttpClientConnection;
import org.apache.http.message.BasicHttpEntityEnclosingRequest;
import org.apache.http.message.BasicHttpRequest;

/**
 * One HTTP/1.1 request and its response over a bound client connection (ConnectionThread).
 */
public final class HttpExchange {
    private final String method;
    private final HttpHost host;
    private final String path;
    private final InputStream body;
    private final int length;
    private final HashMap headers;
    private HttpEntity entity;
    private long startTime;

    public HttpExchange(String method, HttpHost host, String path, InputStream body, int length, HashMap headers) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.body = body;
        this.length = length;
        this.headers = headers;
    }

    public final void sendRequest(DefaultHttpClientConnection conn) throws IOException, HttpException {
        startTime = System.currentTimeMillis();
        HttpRequest request;
        // Only a request with a body becomes entity-enclosing; without a body, no Content-Length
        // or entity is sent.
        if (body != null) {
            // a retry sends the body again from its start
            if (body.markSupported()) {
                // A stream without mark support is sent from wherever it currently stands.
                body.reset();
            }
            BasicHttpEntityEnclosingRequest post = new BasicHttpEntityEnclosingRequest(method, path, HttpVersion.HTTP_1_1);
            post.setEntity(new InputStreamEntity(body, length));
            // The length is taken as given, not measured from the stream.
            post.setHeader("Content-Length", String.valueOf(length));
            request = post;
        } else {
            request = new BasicHttpRequest(method, path, HttpVersion.HTTP_1_1);
        }
        if (headers != null) {
            for (Iterator it = headers.keySet().iterator(); it.hasNext(); ) {
                String name = (String) it.next();
                // setHeader replaces any same-named header, so a caller's Content-Length overrides
                // the one set above.
                request.setHeader(name, (String) headers.get(name));
            }
        }
        // A caller's Host header wins; otherwise toHostString gives the host name, with ":port"
        // when a port is set.
        if (!request.containsHeader("Host")) {
            request.setHeader("Host", host.toHostString());
        }
        conn.sendRequestHeader(request);
        if (body != null) {
            conn.sendRequestEntity((BasicHttpEntityEnclosingRequest) request);
        }
        conn.flush();
    }

    /**
     * reads the status line and headers (skipping 1xx answers) and attaches the body stream.
     */
    public final HttpResponse2 readResponse(DefaultHttpClientConnection conn) throws IOException, HttpException {
        HttpResponse response;
        do {
            // Interim 1xx answers such as 100 Continue are skipped until a final status of 200 or
            // more arrives.
            response = conn.receiveResponseHeader();
        } while (response.getStatusLine().getStatusCode() < 200);
        int status = response.getStatusLine().getStatusCode();
        // HEAD replies and 204 and 304 statuses carry no body, so no entity is read and getEntity
        // then yields null.
        if (!"HEAD".equalsIgnoreCase(method) && status != 204 && status != 304) {
            conn.receiveResponseEntity(response);
        }
        entity = response.getEntity();
        HttpResponse2 result = new HttpResponse2();
        result.setStatusLine(response.getStatusLine());
        result.setEntity(entity);
        result.setBodySource(new ResponseSource(response));
        result.setStartTime(startTime);
        return result;
    }

    /**
     * closes the response body.
     */
    public final void release() {
        try {
            if (entity != null) {
                // Errors while closing are ignored, and clearing entity makes a second release do
                // nothing.
                entity.getContent().close();
            }
        } catch (Exception e) {
        }
        entity = null;
    }
}
