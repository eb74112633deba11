package unnamed;

/** A decimal stat value with the number of samples it sums (StatBuilder.putDouble). */
public final class DoubleRecord {
    private final double value;
    private final int count;

    public DoubleRecord(double value, int count) {
        this.value = value;
        this.count = count;
    }

    public final double getValue() {
        return value;
    }

    public final int getCount() {
        return count;
    }
}
