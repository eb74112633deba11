/*
 * Holds one HTTP response. The status line and entity are set through setters, headers are
 * gathered by a HeaderCollector once setBodySource attaches a ResponseSource, and keep-alive and
 * elapsed time are set by ConnectionThread and ConnectionManager2. A status code of -1 means no
 * status line was set.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.StatusLine;

public final class HttpResponse2 {
    ArrayList headers;
    private StatusLine statusLine;
    private HttpEntity entity;
    private boolean keepAlive;
    private long startTime;
    private long elapsedTime;
    private int statusCode;
    private ResponseSource bodySource;

    public HttpResponse2() {
        statusCode = -1;
        bodySource = null;
        headers = new ArrayList();
        statusLine = null;
        entity = null;
        keepAlive = false;
        startTime = 0L;
        elapsedTime = 0L;
    }

    public final void setStatusLine(StatusLine statusline) {
        statusLine = statusline;
    }

    public final void setEntity(HttpEntity httpentity) {
        entity = httpentity;
    }

    public final void setBodySource(ResponseSource responsesource) {
        bodySource = responsesource;
        // Clearing first means an earlier source's headers are replaced, not mixed with those the
        // new source reports.
        headers.clear();
        responsesource.setHeaderListener(new HeaderCollector(this));
    }

    public final int getStatusCode() {
        if (statusLine != null) {
            // The code is re-read from the status line on each call. Without a status line, the
            // constructor's -1 is returned.
            statusCode = statusLine.getStatusCode();
        }
        return statusCode;
    }

    public final String getHeader(String s) {
        if (s != null) {
            for (int i = 0; i < headers.size(); i++) {
                Header2 header2 = (Header2) headers.get(i);
                // Names match ignoring case and the first match wins, so a repeated header returns
                // its earliest value.
                if (s.equalsIgnoreCase(header2.name)) {
                    return header2.value;
                }
            }

        }
        return null;
    }

    public final String getHeaderName(int i) {
        // ArrayList.get throws IndexOutOfBoundsException outside 0..getHeaderCount()-1. The null
        // test covers only null entries.
        Header2 header2 = (Header2) headers.get(i);
        return header2 != null ? header2.name : null;
    }

    public final String getHeaderValue(int i) {
        Header2 header2 = (Header2) headers.get(i);
        return header2 != null ? header2.value : null;
    }

    public final int getHeaderCount() {
        return headers.size();
    }

    public final int getHeadersSize() {
        int i = 0;
        Header2 header2;
        // The update part runs after each body, so header2 is always set before use. For example,
        // "Host: a" adds 4+2+1 = 7.
        for (Iterator iterator = headers.iterator(); iterator.hasNext(); i = i + header2.name.length() + 2 + header2.value.length()) {
            header2 = (Header2) iterator.next();
        }

        return i;
    }

    public final String getReasonPhrase() {
        return statusLine != null ? statusLine.getReasonPhrase() : null;
    }

    public final InputStream getContent() throws IOException {
        return entity != null ? entity.getContent() : null;
    }

    public final long getContentLength() {
        // The entity's length comes first, then the ResponseSource's; with neither, the result is
        // 0.
        return entity != null ? entity.getContentLength() : ((long) (bodySource != null ? bodySource.getContentLength() : 0));
    }

    public final boolean isKeepAlive() {
        return keepAlive;
    }

    public final void setKeepAlive(boolean flag) {
        keepAlive = flag;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final void setStartTime(long l) {
        startTime = l;
    }

    public final long getElapsedTime() {
        return elapsedTime;
    }

    public final void setElapsedTime(long l) {
        elapsedTime = l;
    }
}
