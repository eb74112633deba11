/*
 * Holder for a text with an index starting at -1, which marks it unset, and a count starting at 0.
 */
package unnamed;

public final class TokenInfo {
    public String text;
    public int index = -1;
    public int count = 0;

    public TokenInfo(String text) {
        this.text = text;
    }
}
