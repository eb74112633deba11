package unnamed;

/**
 * A registration kept by ItemStrip.addObserver (implemented by ActivityFlash and
 * ConnectionThread). The strip keeps its observers but never calls them, so the type has no
 * members.
 */
public interface ChangeObserver {
}
