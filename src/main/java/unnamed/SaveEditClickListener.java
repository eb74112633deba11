/*
 * Handles the save button of an edit dialog: a non-blank entry is written into the shared values
 * array, an event chosen by mode is logged, and the owner starts the download with those values
 * and the flag before the dialog closes; a blank entry keeps the dialog open with a toast.
 */
package unnamed;
import com.uc.util.StringSplitter;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class SaveEditClickListener implements View.OnClickListener {
   private DownloadManagerPage owner;
   
   private EditText input;
   private String[] values;
   private int mode;
   private byte flag;
   private CustomDialog dialog;

   SaveEditClickListener(DownloadManagerPage owner, EditText input, String[] values, int mode, byte flag, CustomDialog dialog) {
      this.owner = owner;
      this.input = input;
      this.values = values;
      this.mode = mode;
      this.flag = flag;
      this.dialog = dialog;
   }
   
	   @Override
	   public final void onClick(View view) {
	      // Blank means whatever StringSplitter.isEmpty reports for the text.
	      if (this.input.getText() != null && !StringSplitter.isEmpty(this.input.getText().toString())) {
	         // Writes into the caller's array, so every holder of it sees the change; the array
	         // needs at least four entries.
	         this.values[3] = this.input.getText().toString();
	         // Mode 1 logs v18, mode 2 logs v21, any other mode dl41.
	         if (this.mode == 1) {
	            StatCollector.logEvent("v18");
	         } else if (this.mode == 2) {
	            StatCollector.logEvent("v21");
	         } else {
	            StatCollector.logEvent("dl41");
	         }

	         this.owner.startDownload(this.values, this.flag);
	         this.dialog.dismiss();
	      } else {
	         Toast.makeText(DownloadManagerPage.context, ThemeManager.getInstance().getString(348), 1).show();
	      }
	   }
}
