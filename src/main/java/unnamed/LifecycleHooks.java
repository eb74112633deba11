package unnamed;

/**
 * Base class with no-op lifecycle callbacks.
 */
public class LifecycleHooks {
	
	/**
	 * Each hook does nothing, so subclasses override only the ones they need.
	 */
	public void onEnter() {}
	
	public void onExit() {}
	
	public void onUpdate() {}
	
}
