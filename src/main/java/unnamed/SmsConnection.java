package unnamed;

/**
 * An sms:// address from ConnectionFactory: the number to send to. The message itself goes
 * through the host (BrowserController's sendSms), not through this connection.
 */
public final class SmsConnection implements Connection {
    public final String number;

    public SmsConnection(String url) {
        String rest = url.startsWith("sms://") ? url.substring(6) : url;
        int q = rest.indexOf('?');
        number = q < 0 ? rest : rest.substring(0, q);
    }

    public final void close() {
    }
}
