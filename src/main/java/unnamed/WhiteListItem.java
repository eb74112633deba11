/*
 * Single-string settings record whose text lives in field 1, either written by the String
 * constructor into a new record or read from a node handed over by the WhiteList getters.
 */
package unnamed;

public final class WhiteListItem extends BaseSettings {
   public WhiteListItem(MessageNode node) {
      super(node);
      // A node is built only when none was given.
      if(node == null) {
         node = new MessageNode(0, "WhiteListItem", 1, 35);
      }
   }

   public WhiteListItem(String text) {
      this("WhiteListItem", (byte)0);
      this.setString(1, "text", text);
   }

   /**
    * The unused byte parameter only gives this constructor a signature distinct from the public
    * String constructor.
    */
   private WhiteListItem(String name, byte unused) {
      super(name, 35);
   }

   public final String getText() {
      return this.getString(1);
   }
}
