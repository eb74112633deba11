package unnamed;

import java.util.Vector;

/*
 * Keeps the most recent few responses so that partial words can match an already
 * downloaded query.
 * When no exact match is available, chooses the entry whose query has the largest
 * overlap with the current input.
 */
public final class SuggestionCache {
    private SuggestionSource listener = null;
    private RequestQueue requestQueue = new RequestQueue(this);
    private Vector recentEntries = new Vector<>();
    private Vector currentResults = new Vector<>();
    private long lastQueryTime = 0;
    private String lastQuery = "";

    /**
     * Keeps at most 10 entries and drops the oldest. Results are shown only if 200 ms have passed
     * since results were last shown, or if the entry answers the latest query. This stops late
     * answers to older queries from replacing fresh ones.
     */
    public final void addEntry(SuggestionEntry entry) {
        if (entry != null && entry.hasResults()) {
            if (recentEntries == null) {
                recentEntries = new Vector<>();
            }
            if (recentEntries.size() >= 10) {
                recentEntries.removeElementAt(0);
            }
            recentEntries.add(entry);
            if (System.currentTimeMillis() - lastQueryTime >= 200L || lastQuery.equals(entry.getQuery())) {
                // After reset or clearQuery, lastQuery is "", which every string contains, so all
                // examined results pass.
                entry.filterResults(currentResults, lastQuery);
                // The listener is the source given to the constructor and must be non-null here.
                listener.onSuggestionsUpdated();
            }
        }
    }

    public SuggestionCache(SuggestionSource source) {
        this.listener = source;
    }

    public final void reset() {
        lastQuery = "";
        currentResults.clear();
        requestQueue.cancelAll();
    }

    public final void clearQuery() {
        lastQuery = "";
    }

    /**
     * Returns currentResults itself, which later calls overwrite, or null when there is nothing to
     * show or configuration is missing.
     */
    public final Vector suggest(String input) {
        Vector result = null;
        /* Guard against empty input or missing configuration. */
        if (StringUtil.isEmpty(input) || StatsConfig.associationCount <= 0 || StringUtil.isEmpty(StatsConfig.associationUrl)) {
            return null;
        }

        lastQuery = input;
        SuggestionEntry exactMatch = null;

        /* First check whether we have an entry with the exact same query. */
        if (recentEntries != null && !recentEntries.isEmpty() && !StringUtil.isEmpty(input)) {
            for (int i = 0; i < recentEntries.size(); i++) {
                SuggestionEntry candidate = (SuggestionEntry) recentEntries.elementAt(i);
                if (candidate != null && candidate.hasResults() && candidate.matchesQuery(input)) {
                    exactMatch = candidate;
                    break;
                }
            }
        }

        boolean hasSuggestions = false;

        if (exactMatch != null) {
            // addEntry reads lastQueryTime as the time results were last shown.
            lastQueryTime = System.currentTimeMillis();
            exactMatch.copyResults(currentResults);
            hasSuggestions = true;
        } else {
            /* Otherwise look for the entry that shares the longest overlap with the current input. */
            SuggestionEntry bestMatch = null;

            if (recentEntries != null && !recentEntries.isEmpty() && !StringUtil.isEmpty(input)) {
                int bestOverlap = -1;
                int bestIndex = -1;
                for (int i = 0; i < recentEntries.size(); i++) {
                    SuggestionEntry candidate = (SuggestionEntry) recentEntries.elementAt(i);
                    if (candidate != null && candidate.hasResults()) {
                        int overlap = candidate.overlapLength(input);
                        // Strict comparison, so on a tie the oldest entry wins. Entries without
                        // overlap score -1 and are never chosen.
                        if (overlap > bestOverlap) {
                            bestOverlap = overlap;
                            bestIndex = i;
                        }
                    }
                }

                if (bestIndex >= 0) {
                    bestMatch = (SuggestionEntry) recentEntries.elementAt(bestIndex);
                }
            }

            if (bestMatch != null) {
                // currentResults is not cleared when there is no best match, so earlier results
                // stay in it.
                bestMatch.filterResults(currentResults, input);
            }

            if (currentResults != null && currentResults.size() > 0) {
                lastQueryTime = System.currentTimeMillis();
                hasSuggestions = true;
            }

            /* Queue a fresh request when we have no entry that matches exactly. */
            if (bestMatch == null || !bestMatch.matchesQuery(input)) {
                requestQueue.enqueue(input);
            }
        }

        if (hasSuggestions) {
            result = currentResults;
        }

        return result;
    }
}
