package unnamed;

/** Something a TaskThread waits on, asked again and again until it reports done. */
public interface CompletionCheck {
    boolean isComplete();
}
