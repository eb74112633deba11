/*
 * Holds one error report's numeric code and, only in non-release builds, the exception's simple
 * class name and a one-line message.
 */
package unnamed;

import com.uc.util.StringSplitter;

public final class ReportState {
   private int base;
   private int code;
   private String errorType;
   private String errorMessage;

   public final void reset() {
      this.base = 0;
      this.code = 0;
      this.errorType = null;
      this.errorMessage = null;
   }

   public final int getCode() {
      return this.code;
   }

   public final void addCode(int offset) {
      // Sets rather than adds up: after resetBase, addCode(3) makes code 6 + 3 = 9, and a
      // following addCode(1) makes it 7.
      this.code = this.base + offset;
   }

   public final void resetBase() {
      this.base = 6;
   }

   public final String getErrorType() {
      return this.errorType;
   }

   public final void setErrorType(Throwable error) {
      if(!BrowserController.isReleaseBuild()) {
         this.errorType = error.getClass().getSimpleName();
      }
   }

   public final String getErrorMessage() {
      return this.errorMessage;
   }

   public final void setErrorMessage(String message) {
      if(!BrowserController.isReleaseBuild()) {
         if(!StringSplitter.isEmpty(message)) {
            // Newlines become tabs and backticks become spaces, so the stored message is one line
            // with no backtick; an empty message leaves the previous value in place.
            this.errorMessage = message.replace('\n', '\t');
            this.errorMessage = this.errorMessage.replace('`', ' ');
         }

      }
   }
}
