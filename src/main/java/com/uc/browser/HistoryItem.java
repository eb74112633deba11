package com.uc.browser;

/**
 * One page of a navigation history group, known by its id.
 */
final class HistoryItem {
    private final int id;

    HistoryItem(int id) {
        this.id = id;
    }

    final int getId() {
        return id;
    }
}
