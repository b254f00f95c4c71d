/*
 * Binds a list of BottomToolbarItemDataSet entries to rows that each show a checkbox label, an
 * icon and a sorting handle, so toolbar buttons can be toggled and reordered. onCreateViewHolder
 * wires each row's listeners once. Checkbox changes go to the inner-button listener with the row's
 * current adapter position, and a touch-down on the handle asks the drag listener to start a drag.
 * onBindViewHolder picks the label and icon from the item's button number and sets the checked
 * state from isEnabled. It then paints the row in one of three color schemes chosen by isDark,
 * then isYellow, and highlightSelectedRow and clearHighlightSelectedRow read the same two flags
 * for their background colors.
 */
package com.seltebex.audify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class BottomToolbarItemRecyclerViewAdapter extends RecyclerView.Adapter<BottomToolbarItemRecyclerViewAdapter.MyViewHolder>{
    /**
     * Held by reference from the constructor, so the caller's list and the adapter's list are one
     * object; reordering or editing it changes what getItemCount and onBindViewHolder see.
     */
    private ArrayList<BottomToolbarItemDataSet> dataSet;
    private Context mContext;
    private RecyclerViewOnInnerButtonClickListener mRecyclerViewOnInnerButtonClickListener;
    private RecyclerViewStartDragListener mStartDragListener;

    /**
     * When both flags are true isDark wins everywhere, because every color choice tests it first;
     * with both false the gray scheme is used.
     */
    private boolean isDark;
    private boolean isYellow;

    public BottomToolbarItemRecyclerViewAdapter(Context context, ArrayList<BottomToolbarItemDataSet> dataSet, RecyclerViewStartDragListener startDragListener, RecyclerViewOnInnerButtonClickListener listener) {
        this.mContext = context;
        this.dataSet = dataSet;
        mStartDragListener = startDragListener;
        mRecyclerViewOnInnerButtonClickListener = listener;
    }

    /**
     * Only holders of this adapter's own MyViewHolder type are recolored; any other holder is
     * silently ignored. It restores the scheme's normal background, the same color
     * onBindViewHolder sets.
     */
    public void clearHighlightSelectedRow(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof MyViewHolder) {
            setContainerColorForHeighlight((MyViewHolder)viewHolder, false);
        }
    }

    /**
     * Returns the live list rather than a copy, so a caller can reorder it in place after a drag
     * and then notify the adapter.
     */
    public ArrayList<BottomToolbarItemDataSet> getData() {
        return dataSet;
    }


    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Applies the scheme's highlight background, for example audifyyellow20 on black when dark.
     * Only the container changes; text and icon colors stay as bound.
     */
    public void highlightSelectedRow(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof MyViewHolder) {
            setContainerColorForHeighlight((MyViewHolder)viewHolder, true);
        }
    }

    public boolean isDark() {
        return isDark;
    }

    public boolean isYellow() {
        return isYellow;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Button numbers identify the toolbar buttons
        switch (dataSet.get(position).getButtonNumber()) {
            case 10: {
                String autoClickTitle = mContext.getResources().getString(R.string.Auto_click_now_button);
                holder.mBottomToolbarItemRecyclerRowCheckBox.setText(autoClickTitle);
                holder.mBottomToolbarItemRecyclerRowIconImageView.setImageResource(R.drawable.autoclick);
                break;
            }
            case 8: {
                String chaptersTitle = mContext.getResources().getString(R.string.Ebook_chapter_button );
                holder.mBottomToolbarItemRecyclerRowIconImageView.setImageResource(R.drawable.epubmenu);
                holder.mBottomToolbarItemRecyclerRowCheckBox.setText(chaptersTitle);
                break;
            }
            case 9: {
                String bookmarkTitle = mContext.getResources().getString(R.string.Ebook_bookmark_button);
                holder.mBottomToolbarItemRecyclerRowIconImageView.setImageResource(R.drawable.epubbookmark);
                holder.mBottomToolbarItemRecyclerRowCheckBox.setText(bookmarkTitle);
                break;
            }
            case 1: {
                String backwardTitle = mContext.getResources().getString(R.string.Go_backward);
                holder.mBottomToolbarItemRecyclerRowCheckBox.setText(backwardTitle);
                holder.mBottomToolbarItemRecyclerRowIconImageView.setImageResource(R.drawable.urlbackward);

                // In a right-to-left device language the icon set just above is replaced by the
                // opposite arrow, so the arrow points the way the layout reads; case 2 does the
                // mirror swap.
                if (Utils.isDeviceLanguageRightAlignedLanguage()) {
                    holder.mBottomToolbarItemRecyclerRowIconImageView.setImageResource(R.drawable.urlforward);
                }
                break;
            }
            case 2: {
                String forwardTitle = mContext.getResources().getString(R.string.Go_forward);
                holder.mBottomToolbarItemRecyclerRowCheckBox.setText(forwardTitle);
                holder.mBottomToolbarItemRecyclerRowIconImageView.setImageResource(R.drawable.urlforward);
                if (Utils.isDeviceLanguageRightAlignedLanguage()) {
                    holder.mBottomToolbarItemRecyclerRowIconImageView.setImageResource(R.drawable.urlbackward);
                }
                break;
            }
            case 6: {
                String readerMode = mContext.getResources().getString(R.string.Reader_mode);
                holder.mBottomToolbarItemRecyclerRowIconImageView.setImageResource(R.drawable.readermode);
                holder.mBottomToolbarItemRecyclerRowCheckBox.setText(readerMode);
                break;
            }
            case 3: {

                String reatAloudTitle = mContext.getResources().getString(R.string.Read_aloud);
                holder.mBottomToolbarItemRecyclerRowCheckBox.setText(reatAloudTitle);
                holder.mBottomToolbarItemRecyclerRowIconImageView.setImageResource(R.drawable.playbutton);
                break;
            }
            case 5: {
                String fileTitle = mContext.getResources().getString(R.string.Files);
                holder.mBottomToolbarItemRecyclerRowIconImageView.setImageResource(R.drawable.bookmarkpage2);
                holder.mBottomToolbarItemRecyclerRowCheckBox.setText(fileTitle);
                break;
            }
            case 7: {
                String sleepTimerLabel = mContext.getResources().getString(R.string.Sleep_Timer);
                holder.mBottomToolbarItemRecyclerRowIconImageView.setImageResource(R.drawable.sleep5);
                holder.mBottomToolbarItemRecyclerRowCheckBox.setText(sleepTimerLabel);
                break;
            }
            case 4: {
                String settingsText = mContext.getResources().getString(R.string.Speech_settings);
                holder.mBottomToolbarItemRecyclerRowIconImageView.setImageResource(R.drawable.settings);
                holder.mBottomToolbarItemRecyclerRowCheckBox.setText(settingsText);
                break;
            }
            // An unknown button number still binds, with an empty label and a generic icon,
            // instead of keeping whatever a recycled view showed before.
            default: {
                holder.mBottomToolbarItemRecyclerRowCheckBox.setText("");
                holder.mBottomToolbarItemRecyclerRowIconImageView.setImageResource(R.drawable.defaultwebicon3);
            }
        }

        // setChecked notifies the OnCheckedChangeListener attached in onCreateViewHolder whenever
        // it actually changes the state. Binding a recycled row whose checkbox held a different
        // state therefore also reaches recyclerViewOnSwitchChanged.
        boolean isChecked = dataSet.get(position).isEnabled();
        holder.mBottomToolbarItemRecyclerRowCheckBox.setChecked(isChecked);

        // Each branch sets the same four properties, so a recycled row never keeps colors from
        // another scheme. Resetting the background here also drops any highlight left on the view
        // from an earlier drag.
        if (isDark) {
            holder.mBottomToolbarItemRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
            holder.mBottomToolbarItemRecyclerRowCheckBox.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
            holder.mBottomToolbarItemRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow));
            holder.mBottomToolbarItemRecyclerRowIconImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow));
        }
        else if (isYellow) {
            holder.mBottomToolbarItemRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
            holder.mBottomToolbarItemRecyclerRowCheckBox.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
            holder.mBottomToolbarItemRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow40));
            holder.mBottomToolbarItemRecyclerRowIconImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow40));
        }
        else {
            holder.mBottomToolbarItemRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray95));
            holder.mBottomToolbarItemRecyclerRowCheckBox.setTextColor(ContextCompat.getColor(mContext, R.color.gray20));
            holder.mBottomToolbarItemRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.gray40));
            holder.mBottomToolbarItemRecyclerRowIconImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.gray40));
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to itself; parent is passed
        // only so the row's layout params are resolved.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_toolbar_item_recyclerview_row, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(v);
        viewHolder.mBottomToolbarItemRecyclerRowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Returning true marks the long press as handled, so no further long-click handling runs
        // for the row.
        viewHolder.mBottomToolbarItemRecyclerRowContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        viewHolder.mBottomToolbarItemRecyclerRowCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The position is read when the event fires, not captured at creation, because the
            // holder is reused for other positions and rows move during drags. If the row is being
            // removed, getAdapterPosition can return RecyclerView.NO_POSITION (-1), which is
            // passed on unchanged.
            int position = viewHolder.getAdapterPosition();
            mRecyclerViewOnInnerButtonClickListener.recyclerViewOnSwitchChanged(position, isChecked);
        });

        // Touching the sorting handle starts a drag
        viewHolder.mBottomToolbarItemRecyclerRowSortingImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN requests a drag, so dragging starts as soon as the handle is
                // touched rather than after a long press. Returning false leaves the event
                // unconsumed, so the view's normal touch handling still sees it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartDragListener.requestDrag(viewHolder);
                }
                return false;
            }
        });
        return viewHolder;
    }
    /**
     * Each scheme pairs a highlight color with the plain background that onBindViewHolder uses:
     * black or audifyyellow20 when dark, audifyyellow or audifyyellow75 when yellow, gray95 or
     * gray75 otherwise.
     */
    public void setContainerColorForHeighlight(MyViewHolder holder, boolean highlight) {
        if (isDark) {
            if (highlight) {
                holder.mBottomToolbarItemRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
            }
            else {
                holder.mBottomToolbarItemRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
            }
        }
        else if (isYellow) {
            if (highlight) {
                holder.mBottomToolbarItemRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow75));
            }
            else {
                holder.mBottomToolbarItemRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
            }
        }
        else {
            if (highlight) {
                holder.mBottomToolbarItemRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray75));
            }
            else {
                holder.mBottomToolbarItemRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray95));
            }
        }
    }

    /**
     * The setters only store the flag. Rows already on screen keep their colors until they are
     * bound again, so the caller has to notify the adapter after switching schemes.
     */
    public void setDark(boolean dark) {
        isDark = dark;
    }

    public void setYellow(boolean yellow) {
        isYellow = yellow;
    }

    /**
     * Looks up the row's four child views once per inflated layout so that binding and the
     * listeners reuse them. It is an inner class, so each holder keeps a reference to its adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mBottomToolbarItemRecyclerRowContainer;
        private CheckBox mBottomToolbarItemRecyclerRowCheckBox;
        private ImageView mBottomToolbarItemRecyclerRowIconImageView;
        private ImageView mBottomToolbarItemRecyclerRowSortingImageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mBottomToolbarItemRecyclerRowContainer = itemView.findViewById(R.id.bottom_toolbar_item_recyclerview_row_container);
            mBottomToolbarItemRecyclerRowCheckBox = itemView.findViewById(R.id.bottom_toolbar_item_recyclerview_row_checkBox);
            mBottomToolbarItemRecyclerRowSortingImageView = itemView.findViewById(R.id.bottom_toolbar_item_recyclerview_row_sorting_imageview);
            mBottomToolbarItemRecyclerRowIconImageView = itemView.findViewById(R.id.bottom_toolbar_item_recyclerview_row_icon_imageview);
        }
    }
}
