package unnamed;

/** A list of suggestions that SuggestionCache tells when new results for its input have come. */
public interface SuggestionSource {
    void onSuggestionsUpdated();
}
