/*
 * Holds a long key, an int count and a done flag; the key and count can be replaced together,
 * while done can only be switched on, never off.
 */
package unnamed;

public final class PendingRecord {
   private long key;
   private int count;
   private boolean done;

   public PendingRecord(long key, int count, boolean done) {
      this.done = false;
      this.key = key;
      this.count = count;
      this.done = done;
   }

   public final long getKey() {
      return this.key;
   }

   public final int getCount() {
      return this.count;
   }

   public final void update(long key, int count) {
      this.key = key;
      this.count = count;
   }

   public final void markDone() {
      // OR-ing with true sets the flag and leaves it set on later calls.
      this.done |= true;
   }

   public final boolean isDone() {
      return this.done;
   }

   @Override
   public final String toString() {
      // Key 42 with count 3 prints "42(n=3)".
      return this.key + "(n=" + this.count + ")";
   }
}
