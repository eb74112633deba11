package unnamed;

/**
 * A record store could not be read (closed, or its files unreadable).
 */
public class ReadException extends Exception {
	public ReadException(String message) {
		super(message);
	}
}
