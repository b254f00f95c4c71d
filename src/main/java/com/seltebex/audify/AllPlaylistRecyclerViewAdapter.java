/*
 * Lists playlist folders by name and lets the user tap, long-press or drag-reorder them.
 * onCreateViewHolder routes row clicks and long-clicks to the item listener and a touch-down on
 * the sort handle to the drag listener. onBindViewHolder sets the name and a fixed playlist icon,
 * then picks colors from the theme flags and gives the row at selectedPosition a distinct
 * background. The sort handle is shown only while isSorting is true. All flags and the selected
 * index are plain fields read at bind time; changing them has no visible effect until the affected
 * rows are rebound.
 */
package com.seltebex.audify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class AllPlaylistRecyclerViewAdapter extends RecyclerView.Adapter<AllPlaylistRecyclerViewAdapter.MyViewHolder> {

    /**
     * Folders in display order; the adapter reads getFolderName from each and holds the caller's
     * list without copying it.
     */
    private ArrayList<PlaylistFolderDataSet> dataSet;

    private Context mContext;
    private RecyclerViewOnItemClickListener mRecyclerViewOnItemClickListener;
    private RecyclerViewStartDragListener mStartDragListener;

    private boolean isDark = false;
    private boolean isYellow = false;
    /**
     * Controls only whether the drag handle is visible on each bound row.
     */
    private boolean isSorting = false;
    /**
     * Starts at 0, so the first row is drawn as selected until the caller sets another index; an
     * index outside the list matches no row and nothing is highlighted.
     */
    private int selectedPosition = 0;


    /**********************************************************
     **************************方法初始化***********************
     **********************************************************/

    public AllPlaylistRecyclerViewAdapter(Context context, ArrayList<PlaylistFolderDataSet> data, RecyclerViewOnItemClickListener recyclerViewOnItemClickListener, RecyclerViewStartDragListener recyclerViewStartDragListener){
        // The drag listener is used only from the sort handle's touch listener.
        mContext = context;
        dataSet = data;
        mRecyclerViewOnItemClickListener = recyclerViewOnItemClickListener;
        mStartDragListener = recyclerViewStartDragListener;
    }


    /**
     * Holds the container, icon, title and sort handle views of one inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mRecyclerRowContainer;
        private ImageView mRecyclerRowImageView;
        private TextView mRecyclerRowTitle;
        private ImageView mRecyclerRowSortingImageView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mRecyclerRowContainer = itemView.findViewById(R.id.playlist_folder_recyclerview_row_container);
            mRecyclerRowImageView = itemView.findViewById(R.id.playlist_folder_recyclerview_row_imageview);
            mRecyclerRowTitle = itemView.findViewById(R.id.playlist_folder_recyclerview_row_title);

            mRecyclerRowSortingImageView = itemView.findViewById(R.id.playlist_folder_recyclerview_row_sorting_imageview);


        }
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_folder_recyclerview_row, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(view);
        // Position is looked up at click time because the holder is rebound to different rows
        // while scrolling.
        viewHolder.mRecyclerRowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerViewOnItemClickListener.recyclerViewOnItemClick(v, viewHolder.getAdapterPosition());
            }
        });

        // Returning true consumes the long press so it is not followed by a click callback.
        viewHolder.mRecyclerRowContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mRecyclerViewOnItemClickListener.recyclerViewOnItemLongClick(v, viewHolder.getAdapterPosition());
                return true;
            }
        });

        //按下排序图标时开始拖动
        viewHolder.mRecyclerRowSortingImageView.setOnTouchListener(new View.OnTouchListener() {
            // A drag is requested on the initial finger-down only; returning false leaves the
            // touch unconsumed so the view's normal handling still runs.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartDragListener.requestDrag(viewHolder);
                }
                return false;
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // Only the folder name is displayed; the icon is the same for every row.
        String title = dataSet.get(position).getFolderName();
        holder.mRecyclerRowTitle.setText(title);

        holder.mRecyclerRowImageView.setImageResource(R.drawable.playlist);


        // Dark is checked before yellow, so with both flags set the dark colors apply.
        if (isDark) {
            holder.mRecyclerRowImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow));
            holder.mRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow));

            // Example: with selectedPosition 2 under the dark theme, row 2 gets the audifyyellow20
            // background and every other row gets black.
            if (position == selectedPosition) {//选中行颜色
                holder.mRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
            }
            else{//未选中行颜色
                holder.mRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
            }
            holder.mRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow));
        }
        else if(isYellow){//yellow 背景为黄色
            holder.mRecyclerRowImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow20));
            holder.mRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));

            if (position == selectedPosition) {//选中行颜色
                holder.mRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow90));
            }
            else{//未选中行颜色
                holder.mRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
            }
            holder.mRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow40));
        }
        else {//白色主题
            // This first background is overwritten just below by the selected or unselected color,
            // so the selection branch decides the final light-theme background.
            holder.mRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray95));
            holder.mRecyclerRowImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.gray20));
            holder.mRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.gray20));

            if (position == selectedPosition) {//选中行颜色
                holder.mRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray85));
            }
            else{//未选中行颜色
                holder.mRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray95));
            }
            holder.mRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.gray40));
        }

        // Visibility is set on every bind in both states, since a recycled holder would otherwise
        // keep the handle state of the row it showed before.
        if (isSorting){
            holder.mRecyclerRowSortingImageView.setVisibility(View.VISIBLE);
        }
        else {
            holder.mRecyclerRowSortingImageView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }


    /**********************************************************
     **********************getter and setter*******************
     **********************************************************/

    public ArrayList<PlaylistFolderDataSet> getData(){
        // Returns the live list the adapter reads, so reordering it here reorders the rows once
        // they are rebound.
        return dataSet;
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

    public boolean isSorting() {return isSorting; }

    /**
     * Only stores the flag; rows need rebinding for the handle to appear or hide.
     */
    public void setSorting(boolean sorting) {isSorting = sorting;}

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Stores the index only; both the previously selected row and the new one must be rebound
        // for their backgrounds to change.
        this.selectedPosition = selectedPosition;
    }




}
