/*
 * Adapts a private copy of a task list to rows of DownloadEditItem views and keeps a parallel
 * array of checked flags. setTasks replaces both and clears every check, setChecked and getView
 * write and read the flags by position, and getCheckedTasks maps true flags back to tasks.
 * updateTask and refreshTask swap one task in place, matched by sequence number, and push it to
 * its row view when that row can be found in the list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.uc.browser1042.handler400.R;
import com.uc.download.view.DownloadEditItem;

import java.util.List;
import java.util.Vector;

public final class TaskListAdapter extends BaseChoiceAdapter {
   /**
    * The adapter's own copy of the list given to setTasks; null until a list is set.
    */
   private List tasks;
   /**
    * One flag per task at the same index; null exactly when tasks is null.
    */
   private boolean[] checkedStates;
   private Context context;
   private LayoutInflater inflater;


   public TaskListAdapter(Context context) {
      this.context = context;
      this.inflater = LayoutInflater.from(this.context);
   }

   public final void setTasks(List newTasks) {
      this.checkedStates = null;
      if(newTasks != null) {
         // The argument must be a Vector; cloning means later changes to the caller's list do not
         // reach the adapter.
         this.tasks = (List)((Vector)newTasks).clone();
      } else {
         this.tasks = null;
      }

      if(this.tasks != null) {
         // A new array starts all false, so checks from the previous list are lost.
         checkedStates = new boolean[this.tasks.size()];
      }

      this.notifyDataSetChanged();
   }

   /**
    * Returns null before any list is set, else a new Vector of the checked tasks in list order,
    * empty if none is checked.
    */
   public final List getCheckedTasks() {
      if(this.checkedStates == null) {
         return null;
      } else {
         Vector checked = new Vector();
         
         for(int i = 0; i < this.checkedStates.length; ++i) {
            if(this.checkedStates[i]) {
               checked.add(this.tasks.get(i));
            }
         }
         return checked;
      }
   }

   /**
    * Builds the full checked list just to count it; zero when no list is set.
    */
   public final int getCheckedCount() {
      List checkedTasks = this.getCheckedTasks();
      return checkedTasks == null?0:checkedTasks.size();
   }

   /**
    * Stops at the first true flag.
    */
   public final boolean hasCheckedTasks() {
      boolean result = false;
      if(this.checkedStates != null) {
         boolean[] checkedStates = this.checkedStates;
         int length = checkedStates.length;

         for(int checked = 0; checked < length; ++checked) {
            boolean state = checkedStates[checked];
            if(state) {
               return true;
            }
         }
      }

      return result;
   }

   /**
    * Out-of-range positions and calls before any list is set are ignored silently.
    */
   public final void setChecked(int position, boolean checked) {
      if(this.checkedStates != null) {
         int length = this.checkedStates.length;
         if(position >= 0 && position < length) {
            this.checkedStates[position] = checked;
         }

      }
   }

   @Override
   public final int getCount() {
      return this.tasks == null?0:this.tasks.size();
   }

   /**
    * Rows are not looked up through getItem; it always returns null and getItemId always 0.
    */
   @Override
   public final Object getItem(int position) {
      return null;
   }

   @Override
   public final long getItemId(int position) {
      return 0L;
   }

   /**
    * Replaces the stored task even when its row is not found, then updates the row through setTask
    * if it is.
    */
   public final void updateTask(ListView list, DownloadTaskInfo task) {
      if(list != null && task != null) {
         int idx = indexOfTask(task);
         if(idx >= 0 && idx < this.tasks.size()) {
            tasks.set(idx, task);
         }

         DownloadEditItem item = findItemView(list, task);
         if(item != null) {
            item.setTask(task);
         }

      }
   }

   /**
    * Unlike updateTask, the stored task is replaced only when its row view is found, and the row
    * is updated through bindTask.
    */
   public final void refreshTask(ListView list, DownloadTaskInfo task) {
      if(list != null && task != null) {
         DownloadEditItem item = findItemView(list, task);
         if(item != null) {
            int idx = this.indexOfTask(task);
            if(idx >= 0 && idx < this.tasks.size()) {
               this.tasks.set(idx, task);
            }

            item.bindTask(task);
         }

      }
   }
   

   /**
    * Finds the row by position: the task's index in the list is handed to ViewUtils.getItemView;
    * null when the task is not listed, no view comes back, or the view carries no holder.
    */
   private DownloadEditItem findItemView(ListView list, DownloadTaskInfo task) {
	   int index = this.indexOfTask(task);
       if(index == -1) {
           return null;
       }else {
          View view = ViewUtils.getItemView(list, index);
          if(view == null) {
              return null;
           }else {
               ViewHolder2 viewHolder = (ViewHolder2)view.getTag();
             return viewHolder == null?null:viewHolder.itemView;
          }
       }
}
   
   /**
    * Tasks match by getSeq alone, not identity; the first match wins, and -1 means no list, an
    * empty list, a null target or no match.
    */
   public final int indexOfTask(DownloadTaskInfo target) {
      if(target != null && this.tasks != null && !this.tasks.isEmpty()) {
         int size = this.tasks.size();

         for(int i = 0; i < size; ++i) {
            DownloadTaskInfo task = (DownloadTaskInfo)this.tasks.get(i);
            if(task != null && target.getSeq() == task.getSeq()) {
               return i;
            }
         }
      }

      return -1;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder2 holder;
      // A new row is inflated, given its themed background and tagged with a holder; a reused row
      // gets its holder back from the tag.
      if(convertView == null) {
          holder = new ViewHolder2((byte)0);
         convertView = this.inflater.inflate(R.layout.download_edit_item_view, parent, false);
         com.google.android.gcm.AppUtils.setBackground(convertView,
         ThemeManager.getInstance().getDrawable(10363));
         holder.itemView = (DownloadEditItem)convertView;
         convertView.setTag(holder);
      } else {
         holder = (ViewHolder2)convertView.getTag();
      }

      // Flags are applied before the task is set; the position check guards against a flag array
      // shorter than the row count.
      if(checkedStates != null) {
         int length = checkedStates.length;
         if(position >= 0 && position < length) {
            holder.itemView.setChecked(this.checkedStates[position]);
         }
      }

      // Assumes tasks is non-null, which holds whenever getCount reported rows.
      holder.itemView.setTask((DownloadTaskInfo)this.tasks.get(position));
      return convertView;
   }


}
