/*
 * Parsed rule: host patterns tested by WhiteListManager.matchesDomain, and the placeholder-filled
 * text returned when one matches.
 */
package unnamed;

public final class WhiteListRule {
   public String targetUrl;
   public String[] patterns;
}
