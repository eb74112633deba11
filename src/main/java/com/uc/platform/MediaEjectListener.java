package com.uc.platform;

/**
 * Told by MediaEjectReceiver when external storage is ejected or mounted.
 */
public interface MediaEjectListener {
    void onMediaEject();

    void onMediaMounted();
}
