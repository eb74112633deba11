package unnamed;

import java.util.HashMap;

/**
 * The labels and values of one stats event (StatBuilder). A value is a Long, a PendingRecord
 * (value, count and override flag) or another holder.
 */
public final class StatRecord {
	private final HashMap labels = new HashMap();
	private final HashMap values = new HashMap();

	public final HashMap getLabels() {
		return labels;
	}

	public final HashMap getValues() {
		return values;
	}

	public final boolean isEmpty() {
		return labels.isEmpty() && values.isEmpty();
	}

	/**
	 * Sets the value of key. A PendingRecord without its override flag adds its value and count
	 * to a PendingRecord already held under key.
	 */
	public static void put(StatRecord store, String key, Object value) {
		if (store == null || key == null || value == null) {
			return;
		}
		Object old = store.values.get(key);
		if (value instanceof PendingRecord && old instanceof PendingRecord && !((PendingRecord) value).isDone()) {
			PendingRecord held = (PendingRecord) old;
			PendingRecord added = (PendingRecord) value;
			held.update(held.getKey() + added.getKey(), held.getCount() + added.getCount());
			return;
		}
		store.values.put(key, value);
	}

	/** Adds a number to the number held under key; sets it when there is none. */
	public static void add(StatRecord store, String key, Object value) {
		if (store == null || key == null || value == null) {
			return;
		}
		Object old = store.values.get(key);
		if (old instanceof Long && value instanceof Long) {
			store.values.put(key, Long.valueOf(((Long) old).longValue() + ((Long) value).longValue()));
		} else {
			store.values.put(key, value);
		}
	}
}
