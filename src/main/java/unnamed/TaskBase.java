/*
 * Runs the subclass's run and swallows any TaskException it raises, so execute ends quietly.
 */
package unnamed;

public abstract class TaskBase {
    protected abstract void run();

    public final void execute() {
        try {
            if (false) {
                throw (TaskException) null;
            }
            run();
        } catch (TaskException e) {
        }
    }
}
