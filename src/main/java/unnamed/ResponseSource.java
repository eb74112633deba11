package unnamed;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * The received response a HttpResponse2 reads its headers and length from.
 */
public final class ResponseSource {
    private final HttpResponse response;

    public ResponseSource(HttpResponse response) {
        this.response = response;
    }

    /**
     * hands every header, in arrival order, to the listener at once.
     */
    public final void setHeaderListener(HeaderListener listener) {
        Header[] headers = response.getAllHeaders();
        for (int i = 0; i < headers.length; i++) {
            listener.onHeader(headers[i].getName(), headers[i].getValue());
        }
    }

    /**
     * the Content-Length header, or -1 when absent or not a number.
     */
    public final long getContentLength() {
        Header header = response.getFirstHeader("Content-Length");
        try {
            return header != null ? Long.parseLong(header.getValue().trim()) : -1L;
        } catch (NumberFormatException e) {
            return -1L;
        }
    }
}
