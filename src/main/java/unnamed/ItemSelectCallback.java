package unnamed;

/**
 * Told which item of a FreeMenu was tapped.
 */
public interface ItemSelectCallback {
	public abstract void onItemSelected(int id);
}
