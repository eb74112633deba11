package unnamed;

/**
 * Holds off painting of engine pages while a new page is requested; the next page shown resumes it.
 */
public final class RenderController {
    private static RenderController instance;
    private boolean paused;

    public static synchronized RenderController getInstance() {
        if (instance == null) {
            instance = new RenderController();
        }
        return instance;
    }

    public final void pauseRendering() {
        paused = true;
    }

    public final void resumeRendering() {
        paused = false;
    }

    public final boolean isPaused() {
        return paused;
    }
}
