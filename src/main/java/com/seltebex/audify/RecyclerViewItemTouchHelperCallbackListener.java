/*
 * Gesture callbacks for rows: a move between two positions, a swipe at a position, and a row
 * picked up or released.
 */
package com.seltebex.audify;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerViewItemTouchHelperCallbackListener {

    void onRowMoved(int fromPosition, int toPosition);

    void itemTouchHelperSwipedItem(int position);

    void onRowSelected(RecyclerView.ViewHolder viewHolder);

    void onRowClear(RecyclerView.ViewHolder viewHolder);
}
