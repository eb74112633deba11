/*
 * Adapts a MapCallback to Validator, forwarding key lookups to resolveKey and whole maps to
 * putBodyData.
 */
package unnamed;

import java.util.HashMap;

final class DelegatingSettings implements Validator {
	private MapCallback delegate;

	DelegatingSettings(MapCallback callback) {
		delegate = callback;
	}

	@Override
	public final String getString(String str) {
		return delegate.resolveKey(str);
	}

	@Override
	public final void putAll(HashMap hm) {
		delegate.putBodyData(hm);
	}
}
