/*
 * Adapts a list of bookmark category names to rows with a title and an icon, passing clicks and
 * long clicks to one listener with the holder's current adapter position. Position 0 is always
 * titled with the localized No_category string instead of its stored name. The last position
 * always shows the add-category icon, and every other row shows a folder. The isDark and isYellow
 * flags choose the colours, with isDark checked first, and they apply only to rows bound after
 * they change.
 */
package com.seltebex.audify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class BookmarkCategoryRecyclerViewAdapter extends RecyclerView.Adapter<BookmarkCategoryRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The list is held by reference; getData returns this same list.
     */
    private ArrayList<String> dataSet;

    private RecyclerViewOnItemClickListener mRecyclerViewOnItemClickListener;

    private boolean isYellow;
    private boolean isDark;

    public BookmarkCategoryRecyclerViewAdapter(Context context, ArrayList<String> dataSet, RecyclerViewOnItemClickListener recyclerViewOnItemClickListener) {
        this.mContext = context;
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

    public boolean isYellow() {
        return isYellow;
    }

    @androidx.annotation.NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_category_recyclerview_row, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(v);
        viewHolder.mBookmarkCategoryRecyclerRowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so the listener receives the row's
                // current position, or RecyclerView.NO_POSITION if the holder has none.
                mRecyclerViewOnItemClickListener.recyclerViewOnItemClick(v, viewHolder.getAdapterPosition());
            }
        });

        //Set onLongClickListener
        viewHolder.mBookmarkCategoryRecyclerRowContainer.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                mRecyclerViewOnItemClickListener.recyclerViewOnItemLongClick(v, viewHolder.getAdapterPosition());
                // Returning true consumes the long press so no click follows it.
                return true;
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull MyViewHolder holder, int position) {
        String bookmarkCategory = dataSet.get(position);

        String title = bookmarkCategory;
        // The value stored at index 0 is never displayed.
        if(position == 0){
            title = mContext.getString(R.string.No_category);
        }

        holder.mBookmarkCategoryRecyclerRowTitle.setText(title);

        //Set ImageView
        if(position == dataSet.size()-1){
            holder.mBookmarkCategoryRecyclerRowImageView.setImageResource(R.drawable.addbookmarkcategory);
        }
        else {
            holder.mBookmarkCategoryRecyclerRowImageView.setImageResource(R.drawable.folder);
        }

        //Set Color
        if(isDark) {
            holder.mBookmarkCategoryRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
            holder.mBookmarkCategoryRecyclerRowImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow));
            holder.mBookmarkCategoryRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
        }
        else if(isYellow) {
            holder.mBookmarkCategoryRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
            holder.mBookmarkCategoryRecyclerRowImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow20));
            holder.mBookmarkCategoryRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
        }
        else{
            holder.mBookmarkCategoryRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray95));
            holder.mBookmarkCategoryRecyclerRowImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.gray20));
            holder.mBookmarkCategoryRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.gray20));
        }
    }

    public void setDark(boolean dark) {
        isDark = dark;
    }

    public void setYellow(boolean yellow) {
        isYellow = yellow;
    }

    /**
     * Caches the container, icon and title views, found once in the inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mBookmarkCategoryRecyclerRowContainer;
        private ImageView mBookmarkCategoryRecyclerRowImageView;
        private TextView mBookmarkCategoryRecyclerRowTitle;

        public MyViewHolder(View itemView) {
            super(itemView);

            mBookmarkCategoryRecyclerRowContainer = itemView.findViewById(R.id.bookmark_category_recyclerview_row_container);
            mBookmarkCategoryRecyclerRowImageView = itemView.findViewById(R.id.bookmark_category_recyclerview_row_imageview);
            mBookmarkCategoryRecyclerRowTitle = itemView.findViewById(R.id.bookmark_category_recyclerview_row_title);
        }
    }
}
