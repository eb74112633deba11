package unnamed;

/** Told of a reported value: a code (0 success, -1 none), a number, a progress and a payload. */
public interface ValueListener {
    void onValueChanged(int code, int value, float progress, Object extra);
}
