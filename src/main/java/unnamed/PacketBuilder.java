/*
 * Holds one request: its URL, a command and version for the header, a raw body, and the result
 * record that UploadTask fills from the response. toBytes builds the header from command and
 * version, encodes the body, and joins the two. Command starts at -1 until resetCommand sets it to
 * 0, and version starts at 1.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Request bytes are a 16-byte header followed by the StringUtil.encode encoding of the body. The builder
 * also carries the URL and the result record that UploadTask fills.
 */
public final class PacketBuilder {
    private String url;
    /**
     * writeByte keeps only the low eight bits, so the initial -1 goes out as 0xFF.
     */
    private int command = -1;
    private int version = 1;
    private byte[] body = null;
    private ProtoRecord result;

    public final byte[] toBytes() {
        byte[] headerBytes = header(command, version);
        byte[] bodyBytes = StringUtil.encode(body);
        // The output length is header plus encoded body; for example, a 40-byte encoding gives a
        // 56-byte array.
        int headerSize = headerBytes.length;
        int bodySize = bodyBytes.length;
        byte[] combined = bodyBytes;
        if (headerBytes != null) {
            combined = new byte[headerSize + bodySize];
            System.arraycopy(headerBytes, 0, combined, 0, headerSize);
            System.arraycopy(bodyBytes, 0, combined, headerSize, bodySize);
        }
        return combined;
    }

    /* 16-byte header: command, 0, version, 0, then twelve zero bytes. */
    private static byte[] header(int command, int version) {
        // Stays null if any write throws, because the exception is swallowed.
        byte[] result = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream os = new DataOutputStream(bos);

        try {
            os.writeByte(command);
            os.writeByte(0);
            os.writeByte(version);
            os.writeByte(0);
            // Four single bytes plus twelve zeros make the 16-byte header.
            os.write(new byte[12]);
            result = bos.toByteArray();
        } catch (Exception e) {
            ;
        } finally {
            com.google.android.gcm.AppUtils.closeQuietly(os);
            com.google.android.gcm.AppUtils.closeQuietly(bos);
        }

        return result;
    }

    public final void resetCommand() {
        this.command = 0;
    }

    public final void resetVersion() {
        this.version = 1;
    }

    public final void setBody(byte[] body) {
        this.body = body;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final ProtoRecord getResult() {
        return result;
    }

    public final void setResult(ProtoRecord result) {
        this.result = result;
    }
}
