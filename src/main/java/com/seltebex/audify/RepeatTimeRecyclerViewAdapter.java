/*
 * Shows a list of strings as selectable rows in a RecyclerView and reports taps to a listener.
 * Each view holder is inflated once, with click and long-click handlers on its row container that
 * pass the holder's current adapter position. On each bind a row gets its title and colors, chosen
 * from the theme flags and from whether its position equals the selected one. The list is held by
 * reference, so the caller's changes appear once the adapter is notified.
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

public class RepeatTimeRecyclerViewAdapter extends RecyclerView.Adapter<RepeatTimeRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<String> dataSet;
    private boolean isSorting = false;
    /**
     * At most one row is highlighted; the default of 0 highlights the first row.
     */
    private int selectedPosition = 0;
    /**
     * When both theme flags are set, dark wins; with neither set, rows use the gray scheme.
     */
    private boolean isDark;
    private boolean isYellow;
    private RecyclerViewOnItemClickListener mRecyclerViewOnItemClickListener;

    public RepeatTimeRecyclerViewAdapter(Context mContext, ArrayList<String> dataSet, RecyclerViewOnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.dataSet = dataSet;
        this.mRecyclerViewOnItemClickListener = onItemClickListener;
    }

    public boolean isSorting() {
        return isSorting;
    }

    public void setSorting(boolean sorting) {
        isSorting = sorting;
    }

    /**
     * Only stores the index; visible rows repaint when they are rebound, so the caller must notify
     * the adapter. An index outside the list highlights no row.
     */
    public void setSelectedPosition(int selectdPosition){
        selectedPosition = selectdPosition;
    }

    public boolean isDark() {
        return isDark;
    }

    public void setDark(boolean dark) {
        isDark = dark;
    }

    public boolean isYellow() {
        return isYellow;
    }

    public void setYellow(boolean yellow) {
        isYellow = yellow;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mRepeatTimeRecyclerRowContainer;
        private TextView mRepeatTimeRecyclerRowTitle;
        private View rowView;
        public MyViewHolder(View itemView) {
            super(itemView);
            mRepeatTimeRecyclerRowContainer = itemView.findViewById(R.id.repeat_time_recyclerview_row_container);
            mRepeatTimeRecyclerRowTitle = itemView.findViewById(R.id.repeat_time_recyclerview_row_title);
        }
    }

    @Override
    public RepeatTimeRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.repeat_time_recyclerview_row, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(view);
        // The position is read at click time rather than at creation, because the holder is reused
        // for different rows; it is RecyclerView.NO_POSITION (-1) while the holder is being
        // removed.
        viewHolder.mRepeatTimeRecyclerRowContainer.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mRecyclerViewOnItemClickListener.recyclerViewOnItemClick(v, viewHolder.getAdapterPosition());
            }
        });

        viewHolder.mRepeatTimeRecyclerRowContainer.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                mRecyclerViewOnItemClickListener.recyclerViewOnItemLongClick(v, viewHolder.getAdapterPosition());
                // Returning true consumes the long press, so a plain click is not also delivered.
                return true;
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RepeatTimeRecyclerViewAdapter.MyViewHolder holder, int position) {
        String title = dataSet.get(position);
        holder.mRepeatTimeRecyclerRowTitle.setText(title);

        int selected = 0;
        if (position == selectedPosition){
            selected = 1;
        }

        // Every branch sets both the background and the title color, so a recycled row never keeps
        // the scheme of its previous bind.
        if (isDark){
            if (selected == 1){
                holder.mRepeatTimeRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
            } else {
                holder.mRepeatTimeRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
            }
            holder.mRepeatTimeRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow85));
        } else if (isYellow){
            if (selected == 1){
                holder.mRepeatTimeRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow90));
            } else {
                holder.mRepeatTimeRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
            }
            holder.mRepeatTimeRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
        } else {
            if (selected == 1){
                holder.mRepeatTimeRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray90));
            } else {
                holder.mRepeatTimeRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray95));
            }
            holder.mRepeatTimeRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.gray20));
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Returns the same list the adapter displays, not a copy.
     */
    public ArrayList<String> getData() {
        return dataSet;
    }
}
