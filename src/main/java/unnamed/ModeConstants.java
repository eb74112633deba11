/*
 * Holds two public static, non-final int values, 1 and 2.
 */
package unnamed;

public final class ModeConstants {
   public static int STATE_ONE = 1;
   public static int STATE_TWO = 2;
}
