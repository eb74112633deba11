/*
 * Sends a PacketBuilder's bytes as a POST and, on status 200, parses the response into the
 * builder's result record. The URL is copied from the builder when the task is constructed, so it
 * must be set before then. prepareRequest writes the headers and body. handleResponse discards a
 * fixed prefix, strips a header whose size StringUtil.headerLength reports, and hands the
 * remaining bytes to the record. onError passes only the code, with null text and record.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Posts the bytes of a {@link PacketBuilder} and reads the response body into its result record
 * before notifying the {@link ResponseCallback}.
 */
public final class UploadTask extends HttpTask {
    private PacketBuilder request;
    private ResponseCallback listener;

    public UploadTask(PacketBuilder request, ResponseCallback listener) {
        this.request = request;
        this.setUrl(request.getUrl());
        this.listener = listener;
    }

    @Override
    public final boolean handleResponse(HttpSession session) {
        // Stays true even when parsing throws, because the exception is swallowed.
        boolean handled = true;
        InputStream source = null;
        ByteArrayInputStream payload = null;

        try {
            if (session.execute() == 200) {
                source = new CountingInputStream(session.getInputStream());
                // The first 16 bytes of the response stream are discarded before the body is read.
                source.skip(16L);
                byte[] body = com.google.android.gcm.AppUtils.readAll(source);
                int headerSize = StringUtil.headerLength(body);
                int offset = 0;
                // A reported header size of 10 moves the read start to 8; otherwise reading starts
                // at 0. Length is body length minus the header size either way, so a 100-byte body
                // reads 90 bytes from offset 8.
                if (headerSize == 10) {
                    offset = 8;
                }

                int length = body.length - headerSize;
                payload = new ByteArrayInputStream(body, offset, length);
                this.request.getResult().readFrom(payload);
            }

            /* Reached for non-200 responses and after a successful parse; failures skip the callback. */
            this.listener.onResponse(200, session.getResponseMessage(), this.request.getResult());
        } catch (Exception e) {
            ;
        } finally {
            com.google.android.gcm.AppUtils.closeQuietly(payload);
            com.google.android.gcm.AppUtils.closeQuietly(source);
        }

        return handled;
    }

    @Override
    public final void onError(int errorCode) {
        this.listener.onResponse(errorCode, null, null);
    }

    @Override
    public final void prepareRequest(HttpSession session) throws IOException {
        session.setRequestHeader("User-Agent", DeviceInfo.getUserAgent());
        session.setRequestHeader("Accept", "*/*");
        session.setRequestHeader("X-Version", "2.0");
        session.setRequestHeader("Connection", "close");
        session.setRequestMethod("POST");
        // The packet is built at this point, so the builder's body must be set before the task
        // runs.
        session.getOutputStream().write(this.request.toBytes());

    }
}
