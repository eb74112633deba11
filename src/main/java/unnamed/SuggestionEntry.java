/*
 * Holds one downloaded query with its suggestion strings. SuggestionCache uses matchesQuery to
 * find exact hits and overlapLength to rank near matches. copyResults or filterResults then fill
 * the shown list, capped at StatsConfig.associationCount.
 */
package unnamed;

import java.util.Vector;

public final class SuggestionEntry {
    private String query = "";
    private Vector results = new Vector<>();

    public SuggestionEntry(String query) {
        this.query = query;
    }

    public final void addResult(String suggestion) {
        // Empty suggestions are skipped, so results never holds an empty string.
        if (!StringUtil.isEmpty(suggestion)) {
            results.add(suggestion);
        }
    }

    public final boolean hasResults() {
        // An entry with an empty query counts as having no results, even if strings were added.
        return !StringUtil.isEmpty(query) && results != null && !results.isEmpty();
    }

    public final boolean matchesQuery(String input) {
        return !StringUtil.isEmpty(input) && !StringUtil.isEmpty(query) && input.equals(query);
    }

    /**
     * Returns the score used during fallback selection: the length of whichever of query and input
     * is contained in the other, or -1 when they do not overlap.
     */
    public final int overlapLength(String input) {
        // For the query "weather", the input "wea" scores 3, "weather now" scores 7 and "rain"
        // scores -1.
        int result = -1;
        if (!StringUtil.isEmpty(input) && !StringUtil.isEmpty(query)) {
            if (query.contains(input)) {
                result = input.length();
            } else if (input.contains(query)) {
                result = query.length();
            }
        }
        return result;
    }

    public final void filterResults(Vector target, String input) {
        // The target is cleared first, so its old contents are replaced.
        target.clear();
        if (results != null && results.size() > 0) {
            // The cap counts positions scanned, not matches kept: with a count of 5, only the
            // first five results are tested.
            for (int i = 0; i < results.size() && i < StatsConfig.associationCount; i++) {
                String entry = (String) results.elementAt(i);
                /* Keep only results that contain the current input. */
                if (entry.contains(input)) {
                    target.add(results.elementAt(i));
                }
            }
        }
    }

    public final void copyResults(Vector target) {
        target.clear();
        if (results != null && results.size() > 0) {
            for (int i = 0; i < results.size() && i < StatsConfig.associationCount; i++) {
                target.add(results.elementAt(i));
            }
        }
    }

    public final String getQuery() {
        return query;
    }
}
