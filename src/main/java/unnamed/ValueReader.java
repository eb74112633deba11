/*
 * Reads counts from a RecordStore and returns -1 when the store raises a ReadException; getTotal
 * also returns -1 on a thrown ConfigBase.
 */
package unnamed;

public final class ValueReader {
    private RecordStore recordStore;

    public ValueReader(RecordStore recordStore) {
        this.recordStore = recordStore;
    }

    public final int getCount() {
        int count = -1;
        try {
            if (false) {
                throw (ReadException) null;
            }
            // count was preset to -1, so a ReadException leaves that value as the result.
            count = this.recordStore.getCount();
        } catch (ReadException e) {
        }
        return count;
    }

    public final int getTotal() {
        try {
            if (false) {
                throw (ReadException) null;
            }
            // Any caught failure falls through to the -1 below.
            return this.recordStore.getTotal();
        } catch (ReadException e) {
        } catch (ConfigBase e2) {
        }
        return -1;
    }
}
