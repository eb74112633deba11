package unnamed;

/**
 * Told when the home page tasks took a press or drag of a page (WindowHandle).
 */
public interface GestureListener {
    void onGesture();
}
