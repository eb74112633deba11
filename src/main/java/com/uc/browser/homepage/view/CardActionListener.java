/*
 * Callbacks through which the common-card click handlers report a user's action; each receives the
 * card it concerns.
 */
package com.uc.browser.homepage.view;

import unnamed.Card;

public interface CardActionListener
{
    public abstract void onMore(Card card);
    public abstract void onOpen(Card card);
    public abstract void onReload(Card card);
    public abstract void onRemove(Card card);
    public abstract void onShare(Card card);
    public abstract void onPin(Card card);
}
