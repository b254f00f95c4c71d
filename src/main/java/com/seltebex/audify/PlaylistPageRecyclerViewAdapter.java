/*
 * Shows a playlist of BookmarkDataSet entries as RecyclerView rows, one title per row, coloured
 * for one of three themes (dark, yellow or the default gray), with the row at playlistPlayingIndex
 * marked as playing. onCreateViewHolder inflates a row and wires the container, the sort handle
 * and the delete icon to the three listeners given to the constructor. The click handlers report
 * the holder's current adapter position, while the drag handle passes the holder itself.
 * onBindViewHolder reads the theme flags, the playing index and the sorting/deleting flags on
 * every bind, so callers change them through the setters and then have the adapter rebind.
 * highlightSelectedRow and clearHighlightSelectedRow recolour one row's background directly,
 * without a rebind.
 */
package com.seltebex.audify;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class PlaylistPageRecyclerViewAdapter extends RecyclerView.Adapter<PlaylistPageRecyclerViewAdapter.MyViewHolder> {

    /**
     * Looks up the row's views once in the constructor, so onBindViewHolder and the listeners
     * reuse them instead of searching the layout on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private View rowView;

        private RelativeLayout mPlaylistPageRecyclerRowContainer;
        private ImageView mPlaylistPageRecyclerRowPlayImageView;
        private ImageView mPlaylistPageRecyclerRowSortingImageView;
        private TextView mPlaylistPageRecyclerRowTitle;
        private ImageView mPlaylistPageRecyclerRowDeleteImageView;

        public MyViewHolder(View view) {
            super(view);

            mPlaylistPageRecyclerRowContainer = view.findViewById(R.id.playlist_page_recyclerview_row_container);
            mPlaylistPageRecyclerRowPlayImageView = view.findViewById(R.id.playlist_page_recyclerview_row_play_imageview);
            mPlaylistPageRecyclerRowSortingImageView = view.findViewById(R.id.playlist_page_recyclerview_row_sorting_imageview);
            mPlaylistPageRecyclerRowTitle = view.findViewById(R.id.playlist_page_recyclerview_row_title);
            mPlaylistPageRecyclerRowDeleteImageView = view.findViewById(R.id.playlist_page_recyclerview_row_delete_imageview);
        }
    }

    /**
     * Used to resolve colour resources in onBindViewHolder and setContainerColor.
     */
    private Context mContext;
    /**
     * The caller's own list, stored without copying; getData returns this same object, so edits
     * made by the caller change what getItemCount and onBindViewHolder see.
     */
    private ArrayList<BookmarkDataSet> dataSet;

    private RecyclerViewOnItemClickListener mRecyclerViewOnItemClickListener;
    private RecyclerViewStartDragListener mStartDragListener;
    private RecyclerViewOnInnerButtonClickListener mRecyclerViewOnInnerButtonClickListener;

    /**
     * Theme flags: isDark is tested first everywhere, so the dark colours win when both are true,
     * and the gray colours apply when neither is.
     */
    private boolean isDark;
    private boolean isYellow;

    /**
     * Position drawn as the playing row; the start value 0 marks the first row until it is set,
     * and a value outside 0..size-1 marks no row.
     */
    private int playlistPlayingIndex = 0;
    /**
     * Edit modes: isSorting is tested before isDeleting in onBindViewHolder, so with both true
     * only the sort handles show.
     */
    private boolean isSorting = false;
    private boolean isDeleting = false;

    public PlaylistPageRecyclerViewAdapter(Context context,
                                           ArrayList<BookmarkDataSet> data,
                                           RecyclerViewOnItemClickListener recyclerViewOnItemClickListener,
                                           RecyclerViewStartDragListener startDragListener,
                                           RecyclerViewOnInnerButtonClickListener recyclerViewOnInnerButtonClickListener
    ) {
        mContext = context;
        dataSet = data;
        mRecyclerViewOnItemClickListener = recyclerViewOnItemClickListener;
        mStartDragListener = startDragListener;
        mRecyclerViewOnInnerButtonClickListener = recyclerViewOnInnerButtonClickListener;
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Every branch below sets the title colour, both icon tints and the background, because
        // holders are recycled; a skipped setter would leave the colours of whichever row used the
        // holder last.
        holder.mPlaylistPageRecyclerRowTitle.setText(dataSet.get(position).getTitle());

        if (isDark) {
            holder.mPlaylistPageRecyclerRowTitle.setTextColor(ContextCompat.getColor(this.mContext, R.color.audifyyellow85));

            // Example: with playlistPlayingIndex 2 in the dark theme, row 2 gets a blue play icon
            // on an audifyyellow20 background, and every other row gets a yellow icon on black.
            if (position == playlistPlayingIndex) {
                holder.mPlaylistPageRecyclerRowPlayImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyblue));
                holder.mPlaylistPageRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
            } else {
                holder.mPlaylistPageRecyclerRowPlayImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow));
                holder.mPlaylistPageRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.black));
            }

            holder.mPlaylistPageRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow));
            holder.mPlaylistPageRecyclerRowDeleteImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow));
        } else if (isYellow) {
            holder.mPlaylistPageRecyclerRowTitle.setTextColor(ContextCompat.getColor(this.mContext, R.color.audifyyellow20));

            if (position == playlistPlayingIndex) {
                holder.mPlaylistPageRecyclerRowPlayImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyblue));
                holder.mPlaylistPageRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow90));
            } else {
                holder.mPlaylistPageRecyclerRowPlayImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow40));
                holder.mPlaylistPageRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.audifyyellow));
            }

            holder.mPlaylistPageRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow40));
            holder.mPlaylistPageRecyclerRowDeleteImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow40));
        } else {
            holder.mPlaylistPageRecyclerRowTitle.setTextColor(ContextCompat.getColor(this.mContext, R.color.gray20));

            if (position == playlistPlayingIndex) {
                holder.mPlaylistPageRecyclerRowPlayImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyblue));
                holder.mPlaylistPageRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray85));
            } else {
                holder.mPlaylistPageRecyclerRowPlayImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.gray40));
                holder.mPlaylistPageRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.gray95));
            }

            holder.mPlaylistPageRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.gray40));
            holder.mPlaylistPageRecyclerRowDeleteImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.gray40));
        }

        // Neither mode shows both icons, and with no mode active both are GONE; visibility is set
        // on every bind so a recycled holder cannot keep an icon from the previous mode.
        if (isSorting) {
            holder.mPlaylistPageRecyclerRowSortingImageView.setVisibility(View.VISIBLE);
            holder.mPlaylistPageRecyclerRowDeleteImageView.setVisibility(View.GONE);
        } else if (isDeleting) {
            holder.mPlaylistPageRecyclerRowSortingImageView.setVisibility(View.GONE);
            holder.mPlaylistPageRecyclerRowDeleteImageView.setVisibility(View.VISIBLE);
        } else {
            holder.mPlaylistPageRecyclerRowSortingImageView.setVisibility(View.GONE);
            holder.mPlaylistPageRecyclerRowDeleteImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so that the row's layout params are built for it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_page_recyclerview_row, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(view);

        // Listeners are attached once per holder, not once per bind; getAdapterPosition is read at
        // click time, so it stays correct after rows move, and it is NO_POSITION (-1) while the
        // holder's item is being removed. That value is forwarded as it is.
        viewHolder.mPlaylistPageRecyclerRowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRecyclerViewOnItemClickListener.recyclerViewOnItemClick(view, viewHolder.getAdapterPosition());
            }
        });

        // Returning true consumes the long press, so the plain click listener does not also fire.
        viewHolder.mPlaylistPageRecyclerRowContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mRecyclerViewOnItemClickListener.recyclerViewOnItemLongClick(view, viewHolder.getAdapterPosition());
                return true;
            }
        });

        // Dragging begins as soon as the handle is touched, not after a long press; returning
        // false leaves the event unconsumed for the view's other handling.
        viewHolder.mPlaylistPageRecyclerRowSortingImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartDragListener.requestDrag(viewHolder);
                }
                return false;
            }
        });

        // The delete icon is visible only when isDeleting is true and isSorting is false, so this
        // handler can fire only in delete mode.
        viewHolder.mPlaylistPageRecyclerRowDeleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("webview", "delete button clicked=" + viewHolder.getAdapterPosition());
                mRecyclerViewOnInnerButtonClickListener.recyclerViewOnDeleteButtonClick(viewHolder.getAdapterPosition());
            }
        });

        return viewHolder;
    }

    /**
     * Ignores holders that belong to other adapters. It restores the plain background even on the
     * playing row, which keeps that plain look until the row is bound again.
     */
    public void clearHighlightSelectedRow(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof MyViewHolder) {
            PlaylistPageRecyclerViewAdapter.MyViewHolder myViewHolder = (PlaylistPageRecyclerViewAdapter.MyViewHolder) viewHolder;
            setContainerColor(myViewHolder, false);
        }
    }

    public ArrayList<BookmarkDataSet> getData() {
        return dataSet;
    }

    public int getPlaylistPlayingIndex() {
        return playlistPlayingIndex;
    }

    /**
     * The selected colours differ from the playing-row colours used in onBindViewHolder, for
     * example audifyyellow30 here against audifyyellow20 in the dark theme, so a highlighted row
     * stands apart from the playing one.
     */
    public void highlightSelectedRow(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof MyViewHolder) {
            PlaylistPageRecyclerViewAdapter.MyViewHolder myViewHolder = (PlaylistPageRecyclerViewAdapter.MyViewHolder) viewHolder;
            setContainerColor(myViewHolder, true);
        }
    }

    public boolean isDark() {
        return isDark;
    }

    public boolean isDeleting() {
        return isDeleting;
    }

    public boolean isSorting() {
        return isSorting;
    }

    public boolean isYellow() {
        return isYellow;
    }

    /**
     * Changes only the background of the given holder, with the same dark-before-yellow order as
     * onBindViewHolder; the next bind of that position overwrites it.
     */
    public void setContainerColor(PlaylistPageRecyclerViewAdapter.MyViewHolder viewHolder, boolean isSelected) {
        if (isDark) {
            if (isSelected) {
                viewHolder.mPlaylistPageRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.audifyyellow30));
            } else {
                viewHolder.mPlaylistPageRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.black));
            }
        } else if (isYellow) {
            if (isSelected) {
                viewHolder.mPlaylistPageRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.audifyyellow60));
            } else {
                viewHolder.mPlaylistPageRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.audifyyellow));
            }
        } else {
            if (isSelected) {
                viewHolder.mPlaylistPageRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.gray60));
            } else {
                viewHolder.mPlaylistPageRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.gray95));
            }
        }
    }

    /**
     * The setters only store the flag; rows already on screen keep their look until the adapter is
     * told to rebind them.
     */
    public void setDark(boolean dark) {
        this.isDark = dark;
    }

    public void setDeleting(boolean deleting) {
        this.isDeleting = deleting;
    }

    /**
     * No rebind happens here either, so both the old and the new playing rows need a change
     * notification before they redraw.
     */
    public void setPlaylistPlayingIndex(int index) {
        this.playlistPlayingIndex = index;
    }

    public void setSorting(boolean sorting) {
        this.isSorting = sorting;
    }

    public void setYellow(boolean yellow) {
        this.isYellow = yellow;
    }
}
