package unnamed;

/**
 * A record store operation failed. The code tells which way: 0 (ConfigDefaults) no such record,
 * 1 the store is closed or its files could not be written.
 */
public class ConfigBase extends Exception {
	public static final byte STORE_FAILED = 1;

	public ConfigBase(byte code) {
		super("record store error " + code);
	}
}
