package com.uc.browser.upload;

/** Base of the upload's file helpers (ImageCompressor); they work through static methods. */
class UploadHelper {
}
