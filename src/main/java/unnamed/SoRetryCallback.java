/*
 * Posts CONNECTIVITY_OK on the app message bus when invoked.
 */
package unnamed;

final class SoRetryCallback implements SoCallback {
	SoRetryCallback() {
	}

	@Override
	public final void onCallback() {
		AppContext.messageBus.send(MessageIds.CONNECTIVITY_OK);
	}
}
