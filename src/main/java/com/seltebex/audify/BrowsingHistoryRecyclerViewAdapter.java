/*
 * Shows a list of BookmarkDataSet entries as rows with an icon, a title and a delete button.
 * onCreateViewHolder attaches listeners once per row. Container clicks and long clicks go to the
 * item listener, and the delete image goes to the inner-button listener, each with the holder's
 * adapter position read when the event fires. onBindViewHolder decodes the item's stored icon
 * string, picks colors from isDark, then isYellow, else gray, and shows the delete button only
 * while isDeleting is set. All three flags are read only during binding, so rows change only when
 * they are rebound.
 */
package com.seltebex.audify;

import android.content.Context;
import android.graphics.Bitmap;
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

public class BrowsingHistoryRecyclerViewAdapter extends RecyclerView.Adapter<BrowsingHistoryRecyclerViewAdapter.MyViewHolder>{
    /**
     * Kept by reference, so edits the caller makes to this list, such as removing an entry after a
     * delete click, are what the adapter binds next.
     */
    private ArrayList<BookmarkDataSet> dataSet;
    private Context mContext;
    private RecyclerViewOnInnerButtonClickListener mRecyclerViewOnInnerButtonClickListener;
    private RecyclerViewOnItemClickListener mRecyclerViewOnItemClickListener;

    private boolean isDark;
    /**
     * Starts false, so delete buttons stay hidden until setDeleting(true) is called and rows are
     * rebound.
     */
    private boolean isDeleting = false;
    private boolean isYellow;

    public BrowsingHistoryRecyclerViewAdapter(Context context, ArrayList<BookmarkDataSet> dataSet, RecyclerViewOnItemClickListener onItemClickListener, RecyclerViewOnInnerButtonClickListener onInnerButtonClickListener) {
        this.mContext = context;
        this.dataSet = dataSet;
        mRecyclerViewOnItemClickListener = onItemClickListener;
        mRecyclerViewOnInnerButtonClickListener = onInnerButtonClickListener;
    }

    public ArrayList<BookmarkDataSet> getData() {
        return dataSet;
    }


    @Override
    public int getItemCount() {
        return dataSet.size();
    }


    public boolean isDark() {
        return isDark;
    }

    public boolean isDeleting() {
        return isDeleting;
    }

    public boolean isYellow() {
        return isYellow;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.mBrowsingHistoryRecyclerRowTitle.setText(dataSet.get(position).getTitle());

        // The icon string is decoded for every row, before the URL check, and a null result sends
        // the row to the default-icon branch below.
        Bitmap bitmap = Utils.convertStringToBitmap(dataSet.get(position).getIconData());
        // An empty URL clears the image with resource 0 instead of showing the default icon. This
        // branch does not touch the color filter.
        if (dataSet.get(position).getUrl().equals("")) {
            holder.mBrowsingHistoryRecyclerRowImageView.setImageResource(0);
        }
        else if (bitmap != null) {
            holder.mBrowsingHistoryRecyclerRowImageView.setImageBitmap(bitmap);
            // The filter is cleared because a recycled view may still carry the tint from the
            // default-icon branch, which would recolor a real icon.
            holder.mBrowsingHistoryRecyclerRowImageView.setColorFilter(null);
        }
        else {
            // The default icon is tinted to match the scheme: audifyyellow85 when dark,
            // audifyyellow40 when yellow, gray40 otherwise.
            if (isDark) {
                holder.mBrowsingHistoryRecyclerRowImageView.setColorFilter(ContextCompat.getColor(mContext,R.color.audifyyellow85));
            }
            else if (isYellow) {
                holder.mBrowsingHistoryRecyclerRowImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow40));
            }
            else {
                holder.mBrowsingHistoryRecyclerRowImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.gray40));
            }
            holder.mBrowsingHistoryRecyclerRowImageView.setImageResource(R.drawable.defaultwebicon3);
        }

        // isDark is tested before isYellow, so dark wins if both are set. Every branch sets
        // background, title and delete-button colors so that recycled rows lose the previous
        // scheme.
        if (isDark) {
            holder.mBrowsingHistoryRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext,R.color.black));
            holder.mBrowsingHistoryRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow85));
            holder.mBrowsingHistoryRecyclerRowDeleteImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow));
        }
        else if (isYellow) {
            holder.mBrowsingHistoryRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
            holder.mBrowsingHistoryRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
            holder.mBrowsingHistoryRecyclerRowDeleteImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow40));
        }
        else {
            holder.mBrowsingHistoryRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray95));
            holder.mBrowsingHistoryRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.gray20));
            holder.mBrowsingHistoryRecyclerRowDeleteImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.gray40));
        }


        // Visibility is set in both branches because a recycled row may still show the state from
        // its previous binding.
        if (isDeleting) {
            holder.mBrowsingHistoryRecyclerRowDeleteImageView.setVisibility(View.VISIBLE);
        }
        else {
            holder.mBrowsingHistoryRecyclerRowDeleteImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.browsing_history_recyclerview_row, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(v);
        viewHolder.mBrowsingHistoryRecyclerRowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, since the holder may now be bound to a
                // different item than when it was created.
                mRecyclerViewOnItemClickListener.recyclerViewOnItemClick(v, viewHolder.getAdapterPosition());
            }
        });

        viewHolder.mBrowsingHistoryRecyclerRowContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mRecyclerViewOnItemClickListener.recyclerViewOnItemLongClick(v, viewHolder.getAdapterPosition());

                return true;
            }
        });


        viewHolder.mBrowsingHistoryRecyclerRowDeleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("webview", "delete button clicked=" + viewHolder.getAdapterPosition());
                // This can be RecyclerView.NO_POSITION (-1) if the row is being removed as it is
                // tapped, and it is forwarded as is.
                mRecyclerViewOnInnerButtonClickListener.recyclerViewOnDeleteButtonClick(viewHolder.getAdapterPosition());
            }
        });

        return viewHolder;
    }


    public void setDark(boolean dark) {
        isDark = dark;
    }

    /**
     * Stores the mode without refreshing anything; the caller has to notify the adapter for delete
     * buttons to appear or disappear.
     */
    public void setDeleting(boolean deleting) {
        isDeleting = deleting;
    }

    public void setYellow(boolean yellow) {
        isYellow = yellow;
    }

    /**
     * Caches the row's child views once per inflated layout so that binding and the click
     * listeners reuse them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mBrowsingHistoryRecyclerRowContainer;
        private ImageView mBrowsingHistoryRecyclerRowImageView;
        private TextView mBrowsingHistoryRecyclerRowTitle;
        private ImageView mBrowsingHistoryRecyclerRowDeleteImageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mBrowsingHistoryRecyclerRowContainer = itemView.findViewById(R.id.browsing_history_recyclerview_row_container);
            mBrowsingHistoryRecyclerRowImageView = itemView.findViewById(R.id.browsing_history_recyclerview_row_imageview);
            mBrowsingHistoryRecyclerRowTitle = itemView.findViewById(R.id.browsing_history_recyclerview_row_title);
            mBrowsingHistoryRecyclerRowDeleteImageView = itemView.findViewById(R.id.browsing_history_recyclerview_row_delete_imageview);
        }
    }
}
