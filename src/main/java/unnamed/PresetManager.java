/*
 * Singleton owning the persisted PresetList. On creation it loads the list from storage "preset"
 * under "data". If that load fails, importInput builds the list from the two update inputs in
 * UsDataManager and saves it.
 */
package unnamed;

import java.util.ArrayList;

public final class PresetManager {
    private static final String storageName = "preset";
    private static PresetManager instance;
    private DataStore storage = null;
    private PresetList presetList = null;

    private PresetManager() {
        storage = DataStore.createDefault();
        presetList = new PresetList();
        if (!storage.load(storageName, "data", presetList)) {
            importInput();
        }
    }

    public static final PresetManager getInstance() {
        if (instance == null) {
            instance = new PresetManager();
        }
        return instance;
    }

    public final ArrayList getUrls() {
        return presetList.getUrls();
    }

    public final ArrayList getKeywords() {
        return presetList.getKeywords();
    }

    /**
     * Each input is applied only when it has data. A clear flag of 1 empties that list first; then
     * each entry with action 1 removes items with a matching getUrlId, and any other action
     * appends. The list is saved even when neither input had data.
     */
    public final void importInput() {
        PresetInput urlInput = new PresetInput();
        UsDataManager.getInstance().loadItemInto("iu_url_input", urlInput);
        if (urlInput.hasData()) {
            if (urlInput.getClearFlag() == 1) {
                presetList.clearUrls();
            }
            for (PresetInputEntry entry : (ArrayList<PresetInputEntry>) urlInput.getEntries()) {
                UrlItem item = new UrlItem();
                item.setUrlAddress(entry.getUrl());
                item.setUrlTitle(entry.getTitle());
                item.setUrlImage(entry.getImage());
                // Only URL entries copy the entry type; keyword entries do not.
                item.setType(entry.getType());
                if (entry.getAction() == 1) {
                    presetList.removeUrl(item);
                } else {
                    presetList.addUrl(item);
                }
            }
            // Recorded once per applied input, not once per entry.
            StatCollector.recordSample("q220");
        }
        PresetInput keywordInput = new PresetInput();
        UsDataManager.getInstance().loadItemInto("iu_kw_input", keywordInput);
        if (keywordInput.hasData()) {
            if (keywordInput.getClearFlag() == 1) {
                presetList.clearKeywords();
            }
            for (PresetInputEntry entry : (ArrayList<PresetInputEntry>) keywordInput.getEntries()) {
                UrlItem item = new UrlItem();
                item.setUrlAddress(entry.getUrl());
                item.setUrlTitle(entry.getTitle());
                item.setUrlImage(entry.getImage());
                if (entry.getAction() == 1) {
                    presetList.removeKeyword(item);
                } else {
                    presetList.addKeyword(item);
                }
            }
            StatCollector.recordSample("q221");
        }
        storage.save(storageName, "data", presetList);
    }
}
