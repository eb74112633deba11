package com.uc.userguide;

/**
 * Told when a link in the first-run text is tapped; type 1 the terms of use, 2 the privacy plan.
 */
public interface LinkListener {
    void onLinkClicked(int type);
}
