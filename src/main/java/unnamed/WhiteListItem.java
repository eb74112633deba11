package unnamed;

public final class WhiteListItem extends BaseSettings {
   public WhiteListItem(MessageNode node) {
      super(node);
      // The descriptor is built only when none is set yet.
      if(descriptor == null) {
         descriptor = new MessageNode(0, "WhiteListItem", 1, 35);
      }
   }

   public WhiteListItem(String text) {
      this("WhiteListItem", (byte)0);
      // The text goes into field 1, which getText reads back.
      this.put(1, "text", text);
   }

   private WhiteListItem(String name, byte unused) {
      super(name, 35);
   }

   public final String getText() {
      return this.getString(1);
   }
}
