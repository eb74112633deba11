package com.uc.browser.upload;

import java.util.Hashtable;

/** Keeps the encoded form post of each upload page address, the latest one per address. */
final class UploadRequestStore {

    private static UploadRequestStore instance;

    private final Hashtable requests = new Hashtable();

    private UploadRequestStore() {
    }

    static synchronized UploadRequestStore getInstance() {
        if (instance == null) {
            instance = new UploadRequestStore();
        }
        return instance;
    }

    final void save(String url, byte[] request) {
        if (url != null && request != null) {
            requests.put(url, request);
        }
    }
}
