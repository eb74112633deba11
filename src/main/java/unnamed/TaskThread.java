/*
 * Thread that picks its job from the constructor's type code and the runtime class of param. With
 * a null param, type 1 syncs the widget image cache and type 19 runs the homepage tasks. A
 * BrowserController param with type 1 triggers the static SMS draft save, and param itself goes
 * unused. A CompletionCheck param is polled until it completes, whatever the type. Any other
 * combination returns at once.
 */
package unnamed;

import com.uc.browser.homepage.WidgetImageCache;

public final class TaskThread extends Thread {
    private Object param = null;
    private int type = 0;

    public TaskThread(int taskType, Object param) {
        type = taskType;
        this.param = param;
    }

    @Override
    public final void run() {
        if (param == null) {
            switch (type) {
                case 1:
                    WidgetImageCache.getInstance().sync();
                    break;

                case 19:
                    HomepageTasks.getInstance().execute();
                    break;
            }
        } else if (param instanceof BrowserController) {
            switch (type) {
                case 1:
                    BrowserController.saveSmsDraft();
                    break;
            }
        } else if (param instanceof CompletionCheck) {
            CompletionCheck completionCheck = (CompletionCheck) param;
            // The delays run 100, 300, 500, 700, 900 and then 1000 ms for each later poll; the
            // loop only ends when isComplete returns true.
            long time = 100;
            // poll with a growing delay, capped at one second
            while (true) {
                StringUtil.sleep(time);
                if (completionCheck.isComplete()) {
                    break;
                } else {
                    time = Math.min(1000, time + 200);
                }
            }
        }
    }
}
