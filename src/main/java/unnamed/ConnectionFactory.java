package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class ConnectionFactory {
	private static ArrayList whitelist = null;

    /**
     * Prefixes are case-sensitive; an unknown scheme returns null.
     */
    public static final Connection open(String url) {
    	if (url.startsWith("file://")) {
    		return new FileConnection(url.substring(7, url.length()));
    	} else if (url.startsWith("http://") || url.startsWith("https://")) {
    		// Only URLs starting with a whitelisted prefix get HttpConnection3; a null or empty
    		// whitelist sends everything to HttpConnection2.
    		if (whitelist != null && !whitelist.isEmpty()) {
    			for (Iterator it = whitelist.iterator(); it.hasNext();) {
    				if (url.startsWith((String) it.next())) {
    					return new HttpConnection3(url);
    				}
    			}
    			return new HttpConnection2(url);
			}
    	    return new HttpConnection2(url);
		} else if (url.startsWith("sms://")) {
			return new SmsConnection(url);
		} else {
			return null;
		}
    }

	public static void setWhitelist(ArrayList whitelist) {
		ConnectionFactory.whitelist = whitelist;
	}
}
