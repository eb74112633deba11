package unnamed;

/** Shows a progress percentage. */
public interface ProgressListener {

    void setProgress(int percent);
}
