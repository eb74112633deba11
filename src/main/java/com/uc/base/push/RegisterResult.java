package com.uc.base.push;

/** Outcome of posting a push token to the token server. */
final class RegisterResult {

    /** The server took the token. */
    static final int SUCCESS = 0;
    /** The post failed; it is tried again later. */
    static final int FAILED = 1;
    /** Nothing was sent (bad address or no device/user id); no retry. */
    static final int INVALID = 2;

    private RegisterResult() {
    }
}
