/*
 * Lists pronunciation category names as RecyclerView rows. The first two rows always show
 * string-resource titles for all categories and no category, whatever the list holds at those
 * indexes. Each row is coloured for one of three themes, and the row at selectedPosition gets a
 * highlighted background. onCreateViewHolder wires each row's container to the single item
 * listener, passing the holder's current adapter position. onBindViewHolder reads the theme flags
 * and selectedPosition on every bind.
 */
package com.seltebex.audify;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class PronounceCategoryRecyclerViewAdapter extends RecyclerView.Adapter<PronounceCategoryRecyclerViewAdapter.MyViewHolder> {

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mRecyclerRowContainer;
        private ImageView mRecyclerRowImageView;
        private TextView mRecyclerRowTitle;

        public MyViewHolder(View view) {
            super(view);
            mRecyclerRowContainer = view.findViewById(R.id.pronounce_category_recyclerview_row_container);
            mRecyclerRowImageView = view.findViewById(R.id.pronounce_category_recyclerview_row_imageview);
            mRecyclerRowTitle = view.findViewById(R.id.pronounce_category_recyclerview_row_title);
        }
    }

    private Context mContext;
    /**
     * The caller's list, stored without copying. The entries at indexes 0 and 1 are counted and
     * read but never shown, because onBindViewHolder replaces their text.
     */
    private ArrayList<String> dataSet;

    private RecyclerViewOnItemClickListener mRecyclerViewOnItemClickListener;

    /**
     * isDark is tested first, so it wins when both flags are true; when neither is true the gray
     * colours apply.
     */
    private boolean isDark;
    private boolean isYellow;

    /**
     * The highlighted row: 0 is the all-categories row, and a value past the end of the list
     * highlights nothing.
     */
    private int selectedPosition = 0;

    public PronounceCategoryRecyclerViewAdapter(Context context, ArrayList<String> data, RecyclerViewOnItemClickListener recyclerViewOnItemClickListener) {
        mContext = context;
        dataSet = data;
        mRecyclerViewOnItemClickListener = recyclerViewOnItemClickListener;
        Log.d("webview", "PronounceCategoryRecyclerViewAdapter init");
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Log.d("webview", "position=" + position);
        // Example: with a list of three entries, rows 0 and 1 show the two resource strings and
        // row 2 shows the list's third string.
        String title = dataSet.get(position);
        // The first two rows are the fixed "all" and "none" entries
        if (position == 0) { title = mContext.getString(R.string.All_categories); }
        if (position == 1) { title = mContext.getString(R.string.No_category); }

        holder.mRecyclerRowTitle.setText(title);

        // The background is set in both branches so that a recycled holder drops an old highlight.
        if (isDark) {
            if (position == selectedPosition) {
                holder.mRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
            } else {
                holder.mRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
            }
            holder.mRecyclerRowImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow));
            holder.mRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
        } else if (isYellow) {
            if (position == selectedPosition) {
                holder.mRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow90));
            } else {
                holder.mRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
            }
            holder.mRecyclerRowImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow20));
            holder.mRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
        } else {
            if (position == selectedPosition) {
                holder.mRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray85));
            } else {
                holder.mRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray95));
            }
            holder.mRecyclerRowImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.gray20));
            holder.mRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.gray20));
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pronounce_category_recyclerview_row, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(view);

        viewHolder.mRecyclerRowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at click time, so it stays correct after inserts or
                // moves, and it is NO_POSITION (-1) while a removal is pending.
                mRecyclerViewOnItemClickListener.recyclerViewOnItemClick(view, viewHolder.getAdapterPosition());
            }
        });

        viewHolder.mRecyclerRowContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mRecyclerViewOnItemClickListener.recyclerViewOnItemLongClick(view, viewHolder.getAdapterPosition());
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

        return viewHolder;
    }

    /**
     * Returns the adapter's own list, so changes made through it show in the rows after the next
     * notify.
     */
    public ArrayList<String> getData() {
        return dataSet;
    }
    public boolean isDark() { return isDark; }
    public boolean isYellow() { return isYellow; }
    public int getSelectedPosition() {
        return selectedPosition;
    }


    /**
     * The theme setters only store the flag; it takes effect at the next bind.
     */
    public void setDark(boolean dark) { this.isDark = dark; }
    public void setYellow(boolean yellow) { this.isYellow = yellow; }
    /**
     * Only stores the value; the old and new rows must be rebound before their backgrounds redraw.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

}
