/*
 * Contract for work that reports whether it is done and an integer progress value.
 */
package unnamed;

public interface Progressable {
    boolean isDone();

    int getProgress();
}
