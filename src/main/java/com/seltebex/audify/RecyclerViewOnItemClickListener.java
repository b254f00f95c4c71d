/*
 * Callbacks for a tap or long press on a row, with the view and its position.
 */
package com.seltebex.audify;

import android.view.View;

public interface RecyclerViewOnItemClickListener {

    void recyclerViewOnItemClick(View v, int position);

    void recyclerViewOnItemLongClick(View v, int position);

}
