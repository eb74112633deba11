/*
 * Accessors for a saved task list kept through BaseSettings: an int task sequence in field 1 and
 * task entries in field 4. setTasks hands one task per call to addChild. getTasks wraps each child
 * node in a new DownloadTaskProto on every call.
 */
package unnamed;

import java.util.ArrayList;

public final class DownloadTaskListProto extends BaseSettings
{
    public DownloadTaskListProto() {
        this("DownloadTaskList");
    }
    
    private DownloadTaskListProto(final String s) {
        super(s, 2);
    }
    
    public final void setTaskSeq(final int n) {
        this.setInt(1, "taskSeq", n);
    }
    
    public final int getTaskSeq() {
        return this.getInt(1);
    }
    
    public final void setTasks(final DownloadTaskProto downloadTaskProto) {
        this.addChild(4, "tasks", downloadTaskProto);
    }
    
    public final ArrayList getTasks() {
        final ArrayList<DownloadTaskProto> list = new ArrayList<DownloadTaskProto>();
        for (int count = this.getChildCount(4), i = 0; i < count; ++i) {
            list.add(new DownloadTaskProto((MessageNode)this.getChild(4, i)));
        }
        return list;
    }
    
    public final int getTaskCount() {
        return this.getChildCount(4);
    }
}
