/*
 * An IOException subtype with an optional message and no extra state or behavior.
 */
package unnamed;

import java.io.IOException;

public final class TransferException extends IOException {
   public TransferException() {}

   public TransferException(String message) {
      super(message);
   }
}
