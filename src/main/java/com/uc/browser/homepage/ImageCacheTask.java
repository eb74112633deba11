package com.uc.browser.homepage;

/**
 * The home page's WidgetImageListener: asks WidgetImageCache to announce fetched icons, which
 * the controller then redraws.
 */
final class ImageCacheTask implements WidgetImageListener {
}
