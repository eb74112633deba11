/*
 * Guide button spec: type 1 shows one OK button, type 2 a pair.
 */
package com.uc.userguide;

public final class ButtonInfo {
    public int type;
    public int actionId;
}
