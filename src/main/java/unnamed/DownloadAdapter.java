package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.uc.browser1042.handler400.R;
import com.uc.download.view.DownloadItemCallback;
import com.uc.download.view.DownloadItemView;

import java.util.Vector;

/**
 * The rows of the download list: one DownloadItemView per task, in the order of the list given.
 */
public final class DownloadAdapter extends BaseAdapter {
   private Context context;
   private Vector tasks;
   private DownloadItemCallback itemCallback;

   public DownloadAdapter(Context context) {
      this.context = context;
   }

   public final void setItemCallback(DownloadItemCallback callback) {
      this.itemCallback = callback;
   }

   /** A copy is kept, so the service's later changes to the list wait for the next call. */
   public final void setTasks(Vector newTasks) {
      this.tasks = newTasks == null ? null : (Vector) newTasks.clone();
      notifyDataSetChanged();
   }

   @Override
   public final int getCount() {
      return tasks == null ? 0 : tasks.size();
   }

   @Override
   public final Object getItem(int position) {
      return tasks.get(position);
   }

   @Override
   public final long getItemId(int position) {
      return position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      DownloadItemView view = (DownloadItemView) convertView;
      if (view == null) {
         view = (DownloadItemView) LayoutInflater.from(context).inflate(R.layout.download_item_view, parent, false);
         view.setOnDownloadItemListener(itemCallback);
      }
      view.setTask((DownloadTaskInfo) tasks.get(position));
      return view;
   }

   /** Matches by seq; -1 when the task is not listed. */
   private int indexOf(DownloadTaskInfo task) {
      for (int i = 0; tasks != null && i < tasks.size(); i++) {
         if (((DownloadTaskInfo) tasks.get(i)).getSeq() == task.getSeq()) {
            return i;
         }
      }
      return -1;
   }

   /** The row of the task when it is on screen, else null. */
   public final DownloadItemView findItemView(ListView list, DownloadTaskInfo task) {
      int index = indexOf(task);
      View view = index < 0 ? null : ViewUtils.getItemView(list, index);
      return view instanceof DownloadItemView ? (DownloadItemView) view : null;
   }

   /** Stores the task's new state and rebinds its row when visible. */
   public final void selectTask(ListView list, DownloadTaskInfo task) {
      int index = indexOf(task);
      if (index >= 0) {
         tasks.set(index, task);
      }
      DownloadItemView view = findItemView(list, task);
      if (view != null) {
         view.setTask(task);
      }
   }

   /** Updates the visible row in place (progress and state), without resetting it. */
   public final void deselectTask(ListView list, DownloadTaskInfo task) {
      DownloadItemView view = findItemView(list, task);
      if (view != null) {
         tasks.set(indexOf(task), task);
         view.updateTask(task);
      }
   }
}
