package com.seltebex.audify;

import androidx.recyclerview.widget.RecyclerView;

// Asks the listener to start dragging the given row
public interface RecyclerViewStartDragListener {
    /**
     * The adapter calls this on the first touch of a row's sorting handle.
     */
    void requestDrag(RecyclerView.ViewHolder viewHolder);
}
