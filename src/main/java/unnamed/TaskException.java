package unnamed;

/**
 * Ends a TaskBase run early; TaskBase.execute swallows it.
 */
public class TaskException extends Exception {
	public TaskException(String message) {
		super(message);
	}
}
