/*
 * Shows a list of strings as single-line rows in a RecyclerView, painting each row from one of
 * three palettes and marking one row as selected. onCreateViewHolder inflates the row layout and
 * wires clicks and long clicks on the row container to the supplied listener, passing the row's
 * current adapter position. onBindViewHolder sets the text and colours. The dark and yellow flags
 * and the selected position are plain fields read during binding, so after changing them the
 * caller has to notify the adapter for visible rows to repaint.
 */
package com.seltebex.audify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SimpleNumberListRecyclerViewAdapter extends RecyclerView.Adapter<SimpleNumberListRecyclerViewAdapter.MyViewHolder> {
    private boolean isSorting = false;
    /**
     * isDark is tested before isYellow when binding, so dark wins if both are set; with neither
     * set the gray palette is used.
     */
    private boolean isDark;
    private boolean isYellow;
    /**
     * Starts at 0, so the first row is drawn as selected until setSelectedPosition picks another.
     */
    private int selectedPosition = 0;

    private ArrayList<String> dataSet;
    private Context mContext;
    private RecyclerViewOnItemClickListener mRecyclerViewOnItemClickListener;


    public SimpleNumberListRecyclerViewAdapter(Context ctx,
                                              ArrayList<String> dataSet,
                                              RecyclerViewOnItemClickListener recyclerViewOnItemClickListener){
        this.mContext = ctx;
        // The list is stored by reference, so the caller's later edits to it change getItemCount
        // and the rows shown once the adapter is notified.
        this.dataSet = dataSet;
        this.mRecyclerViewOnItemClickListener = recyclerViewOnItemClickListener;
    }

    public ArrayList<String> getData() {
        return dataSet;
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public boolean isDark() {
        return isDark;
    }

    public boolean isSorting() {
        return isSorting;
    }

    public boolean isYellow() {
        return isYellow;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String title = dataSet.get(position);

        holder.mRepeatTimeRecyclerRowTitle.setText(title);

        // Change the row colours based on selection and theme
        boolean selected = position == this.selectedPosition;

        // Example: with isDark true and selectedPosition 2, row 2 gets an audifyyellow20
        // background and every other row gets black, all with audifyyellow85 text.
        if( isDark ){
            if(selected){
                holder.mRepeatTimeRecyclerRowContainer.setBackgroundColor(
                        ContextCompat.getColor(mContext, R.color.audifyyellow20));
            }else {
                holder.mRepeatTimeRecyclerRowContainer.setBackgroundColor(
                        ContextCompat.getColor(mContext, R.color.black));
            }
            holder.mRepeatTimeRecyclerRowTitle.setTextColor(
                    ContextCompat.getColor(mContext, R.color.audifyyellow85));
        }else if( isYellow ){
            if(selected){
                holder.mRepeatTimeRecyclerRowContainer.setBackgroundColor(
                        ContextCompat.getColor(mContext, R.color.audifyyellow90));
            }else {
                holder.mRepeatTimeRecyclerRowContainer.setBackgroundColor(
                        ContextCompat.getColor(mContext, R.color.audifyyellow));
            }
            holder.mRepeatTimeRecyclerRowTitle.setTextColor(
                    ContextCompat.getColor(mContext, R.color.audifyyellow20));
        }else {
            if(selected){
                holder.mRepeatTimeRecyclerRowContainer.setBackgroundColor(
                        ContextCompat.getColor(mContext, R.color.gray90));
            }else {
                holder.mRepeatTimeRecyclerRowContainer.setBackgroundColor(
                        ContextCompat.getColor(mContext, R.color.gray95));
            }
            holder.mRepeatTimeRecyclerRowTitle.setTextColor(
                    ContextCompat.getColor(mContext, R.color.gray20));
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.simple_number_list_recyclerview_row, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(view);

        // Forward row clicks and long clicks to the listener
        viewHolder.mRepeatTimeRecyclerRowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than captured here, since
                // this holder is reused for other rows.
                mRecyclerViewOnItemClickListener.recyclerViewOnItemClick(v, viewHolder.getAdapterPosition());
            }
        });

        viewHolder.mRepeatTimeRecyclerRowContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mRecyclerViewOnItemClickListener.recyclerViewOnItemLongClick(view, viewHolder.getAdapterPosition());
                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                return true;
            }
        });

        return viewHolder;
    }

    public void setDark(boolean dark) {
        isDark = dark;
    }

    // Set the position of the selected holder
    public void setSelectedPosition(int position) {
        // Only stores the index; nothing repaints until rows are bound again, for example after
        // the caller notifies the adapter.
        selectedPosition = position;
    }

    public void setSorting(boolean sorting) {
        isSorting = sorting;
    }

    public void setYellow(boolean yellow) {
        isYellow = yellow;
    }

    /**
     * Holds the row's container and title so binding need not look them up again; both ids must
     * exist in simple_number_list_recyclerview_row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        // recycler row components
        private RelativeLayout mRepeatTimeRecyclerRowContainer;
        private TextView mRepeatTimeRecyclerRowTitle;
        private View rowView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.mRepeatTimeRecyclerRowContainer = itemView.findViewById(R.id.simple_number_list_recyclerview_row_container);
            this.mRepeatTimeRecyclerRowTitle = itemView.findViewById(R.id.simple_number_list_recyclerview_row_title);
        }
    }
}
