package unnamed;

import java.io.IOException;

/**
 * One HTTP exchange: the request is written in prepareRequest, the answer read in handleResponse,
 * and a failure reported to onError.
 */
public abstract class HttpTask {
    protected String url;

    public final void setUrl(String url) {
        this.url = url;
    }

    public abstract void prepareRequest(HttpSession session) throws IOException;

    public abstract boolean handleResponse(HttpSession session);

    public abstract void onError(int errorCode);
}
