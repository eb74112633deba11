package unnamed;

/** One playable URL of a quality (a QualityGroup's items). */
public final class QualityItem extends ProtoRecord {
    public QualityItem(MessageNode node) {
        super(node);
    }

    public QualityItem(int fieldId, String name) {
        super(fieldId, name, 1);
    }

    @Override
    public final void initFields() {
        defineField(1, "url", 2, 12);
    }

    public final String getUrl() {
        return getString(1);
    }
}
