package com.od.appscanner.Animations;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when a list scrolls, so that an open context menu can be hidden. Nothing opens one, so
 * there is nothing to hide.
 */
public class FeedContextMenuManager {
    private static FeedContextMenuManager instance;

    public static FeedContextMenuManager getInstance() {
        if (instance == null) {
            instance = new FeedContextMenuManager();
        }
        return instance;
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
