/*
 * Shows a row of joke items one at a time in a single JokeCardView inside a FrameLayout.
 * shuffleItems builds orderedItems, a rotated copy of the row that keeps only JokeItem entries and
 * puts "more" entries last. showCard displays one entry of that list and records its position in
 * index. updateData reshuffles and shows the first entry, and navigate steps index. onItemClick
 * sends the clicked item's URL, or the more URL for "more" items, to the card listener.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.CardItem;
import unnamed.CardRow;
import unnamed.JokeItem;

public final class RandomCardLayout extends WidgetCard 
        implements JokeCardItemListener {
    private JokeCardView cardPager;
    /**
     * Position in orderedItems of the entry on screen.
     */
    private int index;
    private FrameLayout container;
    /**
     * Display order built by shuffleItems and rebuilt on each updateData.
     */
    private ArrayList orderedItems;

    public RandomCardLayout(Context context, CardRow data) {
        super(context, data);
        index = 0;
        initCard();
    }

    private void initCard() {
        // Builds the pager only once; later calls with a pager present do nothing.
        if (cardPager != null || data == null) 
            return;
        ArrayList items = data.getItems();
        if (items.isEmpty()) {
            return;
        }
        shuffleItems();
        if (orderedItems != null && !orderedItems.isEmpty()) {
            CardItem item = (CardItem) orderedItems.get(0);
            cardPager = new JokeCardView(context, item);
            cardPager.setJokeListener(this);
            cardPager.setItemIndex(0, items.size());
            // Without a pager view, container stays null and createView returns null.
            if (cardPager.getView() != null) {
                container = new FrameLayout(context);
                container.addView(cardPager.getView(),
                        new android.widget.FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 51));
            }
        }
    }

    // Starts at a random item and wraps around; "more" items are moved to the end.
    private void shuffleItems() {
        if (data == null) {
            return;
        }
        ArrayList items = data.getItems();
        if (items.isEmpty()) {
            return;
        }
        // Null entries and items that are not JokeItem reach neither list, so orderedItems can be
        // shorter than the row.
        orderedItems = new ArrayList();
        int size = items.size();
        int start = 0;
        if (size > 1) {
            Random random = new Random();
            // Example: with four items and start 2, the first loop visits items 2 and 3 and the
            // second loop visits items 0 and 1. That gives 2, 3, 0, 1 before "more" items are
            // moved to the end.
            start = random.nextInt(size - 1);
        }
        ArrayList moreItems = new ArrayList();
        int i = start;
        do {
            if (i >= size)
                break;
            CardItem item = (CardItem) items.get(i);
            if ((item != null) && (item instanceof JokeItem)) {
                JokeItem joke = (JokeItem) item;
                if (joke.getItemType() == JokeItem.TYPE_MORE) {
                    moreItems.add(item);
                } else {
                    orderedItems.add(item);
                }
            }
            i++;
        } while (true);
        for (i = 0; i < start; i++) {
            CardItem item = (CardItem) items.get(i);
            if ((item != null) && (item instanceof JokeItem)) {
                JokeItem joke = (JokeItem) item;
                if (joke.getItemType() == JokeItem.TYPE_MORE) {
                    moreItems.add(item);
                } else {
                    orderedItems.add(item);
                }
            }
        }

        // "More" items keep the relative order in which the rotation met them.
        orderedItems.addAll(moreItems);
    }

    @Override
    public final void updateData(CardRow cardrow) {
        data = cardrow;
        if (data != null) {
            shuffleItems();
            showCard(0);
        }
    }

    private void showCard(int index) {
        if (orderedItems == null || orderedItems.isEmpty())
            return;
        int count = orderedItems.size();
        // Out-of-range requests are ignored, leaving index and the shown item unchanged.
        if (index < 0 || index >= count) {
            return;
        }
        CardItem item = (CardItem) orderedItems.get(index);
        if (item != null) {
            if (cardPager == null) {
                initCard();
            }
            cardPager.setItem(item);
            this.index = index;
            cardPager.setItemIndex(index, count);
        }
    }

    @Override
    public final void refresh() {
    }

    @Override
    protected final List createItems(CardRow cardrow) {
        return null;
    }

    @Override
    public final View createView() {
        return container;
    }

    @Override
    public final void navigate(boolean forward) {
        if (data == null) 
            return;
        ArrayList items = data.getItems();
        if (!items.isEmpty()) {
            int size = items.size();
            // Moves by one and clamps at the ends instead of wrapping. With five items, index 0
            // stays 0 when forward is true, and index 4 stays 4 otherwise.
            if (forward) {
                index--;
                if (index < 0) {
                    index = 0;
                }
            } else {
                index++;
                if (index >= size) {
                    index = size - 1;
                }
            }
            showCard(index);
            // The listener hears of every navigation on a non-empty row, even when the index did
            // not change.
            if (listener != null) {
                listener.onCardClick(data);
            }
        }
    }

    @Override
    public final void onItemClick(CardItem item) {
        if (listener != null && item != null && (item instanceof JokeItem)) {
            JokeItem joke = (JokeItem) item;
            if (joke.getItemType() == JokeItem.TYPE_MORE) {
                listener.onItemSelected(joke, joke.getMoreUrl());
            } else {
                listener.onItemSelected(item, item.getUrl());
            }
        }
    }
}
