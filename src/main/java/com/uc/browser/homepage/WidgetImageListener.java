package com.uc.browser.homepage;

/**
 * Set on WidgetImageCache by the home page: while one is set, the cache announces fetched tile
 * icons with ICONS_UPDATED.
 */
public interface WidgetImageListener {
}
