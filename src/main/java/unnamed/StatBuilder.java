/*
 * Fluent builder over one helper object: string fields go into its cache map, and labels and
 * numeric values go into its StatRecord store. Every setter ignores a null key and returns this,
 * so calls chain; setCategory and setAction are putString under fixed keys. isReady just returns
 * the helper's isEmpty result.
 */
package unnamed;

import java.util.HashMap;

import com.uc.base.push.gcm.GcmHelper;

public final class StatBuilder {
    private GcmHelper stats = new GcmHelper();

    /**
     * Package-private; other packages go through create.
     */
    StatBuilder() {
    }

    public static StatBuilder create() {
        return new StatBuilder();
    }

    public final GcmHelper getStats() {
        return this.stats;
    }

    public final StatBuilder setCategory(String category) {
        return putString("ev_ct", category);
    }

    public final StatBuilder setAction(String action) {
        return putString("ev_ac", action);
    }

    public final StatBuilder putString(String key, String value) {
        if (key != null) {
            // Null values are stored here, unlike putLabel, which skips a null value or a null
            // store.
            this.stats.getCache().put(key, value);
        }
        return this;
    }

    public final StatBuilder putAll2(HashMap map) {
        if (map != null) {
            this.stats.getCache().putAll(map);
        }
        return this;
    }

    public final StatBuilder putLabel(String key, String value) {
        if (key != null) {
            StatRecord store = this.stats.getStore();
            if (store != null && key != null && value != null) {
                store.getLabels().put(key, value);
            }
        }
        return this;
    }

    public final StatBuilder putDouble(String key, double value) {
        if (key != null) {
            StatRecord store = this.stats.getStore();
            if (store != null && key != null && Double.valueOf(value) != null) {
                StatRecord.put(store, key, new DoubleRecord(value, 1));
            }
        }
        return this;
    }

    public final StatBuilder putLongValue(String key, long value, int count, boolean override) {
        if (key != null) {
            StatRecord store = this.stats.getStore();
            if (store != null && key != null && Long.valueOf(value) != null) {
                StatRecord.put(store, key, new PendingRecord(value, count, override));
            }
        }
        return this;
    }

    public final StatBuilder incrementCount(String key) {
        // One pending record with value 1, count 1 and override false.
        return putLongValue(key, 1, 1, false);
    }

    public final StatBuilder putLong(String key, long value) {
        if (key != null) {
            StatRecord.put(this.stats.getStore(), key, Long.valueOf(value));
        }
        return this;
    }

    public final StatBuilder putLongSum(String key, long value) {
        if (key != null) {
            // Goes through StatRecord.add rather than put, unlike putLong.
            StatRecord.add(this.stats.getStore(), key, Long.valueOf(value));
        }
        return this;
    }

    public final boolean isReady() {
        // True exactly when the helper reports empty.
        return this.stats.isEmpty();
    }
}
