/*
 * Content for one guide popup: theme icon, theme tips string, optional button.
 */
package com.uc.userguide;

public final class GuideData {
    public int iconRes;
    public int tipsTextRes;
    public ButtonInfo button;
}
