/*
 * Grid layout manager that recomputes its span count from the current inner width on every layout
 * pass, so a change in width changes the column count.
 */
package com.quavotec.itsyifytime.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Grid whose span count is the list's width over the column width, at least 1.
 */
public class AutoFitGridLayoutManager extends GridLayoutManager {

    private final int columnWidth;

    public AutoFitGridLayoutManager(Context context, int columnWidth) {
        super(context, 1);
        this.columnWidth = columnWidth;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width > 0) {
            // For example, an inner width of 1080 with columnWidth 300 gives 3 spans, and a width
            // of 200 gives 0, raised to 1. Before the first measure the width is 0, so the span
            // count stays 1.
            setSpanCount(Math.max(1, width / columnWidth));
        }
        super.onLayoutChildren(recycler, state);
    }
}
