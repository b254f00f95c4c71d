/*
 * Callbacks for controls inside a row, each reported with that row's adapter position.
 */
package com.seltebex.audify;

public interface RecyclerViewOnInnerButtonClickListener {

    void recyclerViewOnDeleteButtonClick(int position);

    void recyclerViewOnSwitchChanged(int position, boolean isChecked);
}
