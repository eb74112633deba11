package unnamed;

/**
 * Diagnostics of the running process: the last storage error.
 */
public final class DebugInfo {
	public static final DebugInfo current = new DebugInfo();

	public volatile String lastError;
}
