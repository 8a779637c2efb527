/*
 * A RecyclerView that adds only the two-argument constructor that layout inflation calls, so it
 * can be declared in XML; it keeps no selection state of its own.
 */
package com.evmetec.wxhfds.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The file grid. Selection lives in its IDragSelectAdapter.
 */
public class DragSelectRecyclerView extends RecyclerView {

    public DragSelectRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
