/*
 * Holds the DownloadEditItem row view that TaskListAdapter stores in each row's tag.
 */
package unnamed;

import com.uc.download.view.DownloadEditItem;

final class ViewHolder2 {
   DownloadEditItem itemView;

   private ViewHolder2() {
   }

   ViewHolder2(byte unused) {
       this();
   }
}
