package com.seltebex.audify;

import android.content.Context;
import android.graphics.Bitmap;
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

/**
 * Bookmark page recyclerview adapter class. Extends recyclerview adapter.
 */

public class BookmarkPageRecyclerViewAdapter extends RecyclerView.Adapter<BookmarkPageRecyclerViewAdapter.MyViewHolder> {
    /**
     * Display flags read by onBindViewHolder. Changing one only updates the field, so rows already
     * drawn keep their old look until the caller rebinds them.
     */
    private int playlistPlayingIndex = 0;
    private boolean isDark;
    private boolean isYellow;
    private boolean isPlayingSongsOnPlaylist = false;
    private boolean isSorting = false;
    private boolean isSelecting = false;

    /**
     * Used to resolve colors and strings during binding and highlighting.
     */
    private Context mContext;
    private ArrayList<BookmarkPageDataSet> dataSet;

    private RecyclerViewOnItemClickListener mRecyclerViewOnItemClickListener;
    private RecyclerViewStartDragListener mStartDragListener;

    /**
     * Bookmark page recyclerview adapter constructor.
     *
     * @param mContext              Activity's context.
     * @param dataSet               Bookmark page recyclerview data set.
     * @param listener              Recyclerview item click listener.
     * @param dragListener          Recyclerview start drag listener.
     */
    public BookmarkPageRecyclerViewAdapter(Context mContext, ArrayList<BookmarkPageDataSet> dataSet, RecyclerViewOnItemClickListener listener, RecyclerViewStartDragListener dragListener) {
        this.mContext = mContext;
        this.dataSet = dataSet;
        this.mRecyclerViewOnItemClickListener = listener;
        this.mStartDragListener = dragListener;
    }

    /**
     * View holder class for bookmark page recyclerview.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mBookmarkPageRecyclerRowContainer;
        private ImageView mBookmarkPageRecyclerRowIconImageView;
        private ImageView mBookmarkPageRecyclerRowSortingImageView;
        private ImageView mBookmarkPageRecyclerRowSelectingImageView;
        private TextView mBookmarkPageRecyclerRowTitle;
        private TextView mBookmarkPageRecyclerRowFileSize;
        private View rowView;

        /**
         * Bookmark page recyclerview view holder class constructor. Initilializes recyclerow
         * elements.
         */
        public MyViewHolder(View inflatedRowView) {
            super(inflatedRowView);
            mBookmarkPageRecyclerRowContainer = inflatedRowView.findViewById(R.id.bookmark_page_recyclerview_row_container);
            mBookmarkPageRecyclerRowIconImageView = inflatedRowView.findViewById(R.id.bookmark_page_recyclerview_row_icon_imageview);
            mBookmarkPageRecyclerRowSortingImageView = inflatedRowView.findViewById(R.id.bookmark_page_recyclerview_row_sorting_imageview);
            mBookmarkPageRecyclerRowSelectingImageView = inflatedRowView.findViewById(R.id.bookmark_page_recyclerview_row_selecting_imageview);
            mBookmarkPageRecyclerRowTitle = inflatedRowView.findViewById(R.id.bookmark_page_recyclerview_row_title);
            mBookmarkPageRecyclerRowFileSize = inflatedRowView.findViewById(R.id.bookmark_page_recyclerview_row_file_size);
        }
    }

    /**
     * Inflates and instantiates viewholder for the bookmark page recyclerview adapter, initilaizes
     * listener for the recyclerows' items.
     *
     * @param parent   parent
     * @param viewType view type
     * @return myviewholder object, fully initialized.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Attaching it here as
        // well would add the view to the parent twice.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_page_recyclerview_row, parent, false);

        final MyViewHolder viewHolder = new MyViewHolder(rowView);

        viewHolder.mBookmarkPageRecyclerRowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time instead of being captured at bind time, so it
                // follows rows that were moved by dragging since they were bound.
                mRecyclerViewOnItemClickListener.recyclerViewOnItemClick(view, viewHolder.getAdapterPosition());
            }
        });

        viewHolder.mBookmarkPageRecyclerRowContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire on release.
                mRecyclerViewOnItemClickListener.recyclerViewOnItemLongClick(view, viewHolder.getAdapterPosition());
                return true;
            }
        });
        viewHolder.mBookmarkPageRecyclerRowSortingImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A drag starts as soon as the sort handle is touched, without waiting for a long
                // press.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartDragListener.requestDrag(viewHolder);
                }

                // Returning false leaves the touch unconsumed, so other handling of the event
                // still runs.
                return false;
            }
        });

        return viewHolder;
    }

    /**
     * Binds recyclerow item with its properties (i.e. title, icon, file size, sorting and
     * selecting marks). If dark, yellow or gray mode is selected, the colors of the row's
     * elements are set to different levels of it.
     *
     * @param myViewHolder viewholder for the bookmark page recyclerview.
     * @param position     Position of the recycler row.
     */
    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        // Holders are recycled. Every visibility, image, layout rule and color below must be set
        // on every branch, or a value left by another row's earlier bind will show through.
        BookmarkPageDataSet mDataSet = dataSet.get(position);
        String title = mDataSet.getTitle();

        myViewHolder.mBookmarkPageRecyclerRowTitle.setText(title);

        // Decoded on every bind. A null result selects the default web icon below and also decides
        // whether that icon is tinted.
        Bitmap bm = Utils.convertStringToBitmap(mDataSet.getIconData());

        // Only non-header playlist and download rows show a file size. All other rows hide it and
        // get CENTER_VERTICAL on the title instead.
        if (mDataSet.isPlaylist() || mDataSet.isDownloads()) {
            if (mDataSet.isHeader() == false) {
                String fileSize = mDataSet.getFileSize();

                myViewHolder.mBookmarkPageRecyclerRowFileSize.setText(fileSize);
                myViewHolder.mBookmarkPageRecyclerRowFileSize.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) myViewHolder.mBookmarkPageRecyclerRowTitle.getLayoutParams();

                // CENTER_VERTICAL is removed here and added in the other branches. Skipping either
                // side would leave the rule from a previously bound row.
                param.removeRule(RelativeLayout.CENTER_VERTICAL);
                myViewHolder.mBookmarkPageRecyclerRowTitle.setLayoutParams(param);
            } else {
                myViewHolder.mBookmarkPageRecyclerRowFileSize.setVisibility(View.GONE);

                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) myViewHolder.mBookmarkPageRecyclerRowTitle.getLayoutParams();

                param.addRule(RelativeLayout.CENTER_VERTICAL);
                myViewHolder.mBookmarkPageRecyclerRowTitle.setLayoutParams(param);
            }
        } else {
            myViewHolder.mBookmarkPageRecyclerRowFileSize.setVisibility(View.GONE);

            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) myViewHolder.mBookmarkPageRecyclerRowTitle.getLayoutParams();

            param.addRule(RelativeLayout.CENTER_VERTICAL);
            myViewHolder.mBookmarkPageRecyclerRowTitle.setLayoutParams(param);
        }

        if (mDataSet.isHeader() == true) {
            if (mDataSet.isUnfold() == true) {
                myViewHolder.mBookmarkPageRecyclerRowIconImageView.setImageResource(R.drawable.bigfolderunfold);
            } else {
                myViewHolder.mBookmarkPageRecyclerRowIconImageView.setImageResource(R.drawable.bigfolderfolded2);

                // The local title gets the folded suffix, so the header reads as title + " (" +
                // folded string + ")". Only the text view changes; the data set keeps the plain
                // title.
                String foldedString = mContext.getResources().getString(R.string.folded);

                title += " (" + foldedString + ")";
                myViewHolder.mBookmarkPageRecyclerRowTitle.setText(title);
            }
        } else {
            if (mDataSet.isDownloads() == true) {
                // This is a case-sensitive suffix check. Only titles ending exactly in ".wav" or
                // ".mp3" get the music icon; everything else gets the generic file icon.
                if (title.endsWith(".wav") == true || title.endsWith(".mp3") == true) {
                    myViewHolder.mBookmarkPageRecyclerRowIconImageView.setImageResource(R.drawable.musicbig);
                } else {
                    myViewHolder.mBookmarkPageRecyclerRowIconImageView.setImageResource(R.drawable.file);
                }
            } else {
                if (mDataSet.isPlaylist() == true) {
                    myViewHolder.mBookmarkPageRecyclerRowIconImageView.setImageResource(R.drawable.playlist);
                } else {
                    // Bookmark rows with no decodable icon data fall back to the default web icon.
                    if (bm == null) {
                        myViewHolder.mBookmarkPageRecyclerRowIconImageView.setImageResource(R.drawable.defaultwebicon3);
                    } else {
                        myViewHolder.mBookmarkPageRecyclerRowIconImageView.setImageBitmap(bm);
                    }
                }
            }
        }

        // Selecting mode takes precedence over sorting mode. While selecting, the sort handle is
        // always hidden and header rows never show a selection mark.
        if (this.isSelecting == true) {
            myViewHolder.mBookmarkPageRecyclerRowSortingImageView.setVisibility(View.GONE);

            if (mDataSet.isHeader() == false) {
                myViewHolder.mBookmarkPageRecyclerRowSelectingImageView.setVisibility(View.VISIBLE);

                if (mDataSet.isSelected() == true) {
                    myViewHolder.mBookmarkPageRecyclerRowSelectingImageView.setImageResource(R.drawable.selected);
                } else {
                    myViewHolder.mBookmarkPageRecyclerRowSelectingImageView.setImageResource(R.drawable.selecting);
                }
            } else {
                myViewHolder.mBookmarkPageRecyclerRowSelectingImageView.setVisibility(View.GONE);
            }
        } else {
            if (this.isSorting == true) {
                // Download and playlist rows never show the sort handle, even while sorting.
                if (mDataSet.isDownloads() == true || mDataSet.isPlaylist() == true) {
                    myViewHolder.mBookmarkPageRecyclerRowSortingImageView.setVisibility(View.GONE);
                } else {
                    myViewHolder.mBookmarkPageRecyclerRowSortingImageView.setVisibility(View.VISIBLE);
                }

                myViewHolder.mBookmarkPageRecyclerRowSelectingImageView.setVisibility(View.GONE);
            } else {
                myViewHolder.mBookmarkPageRecyclerRowSortingImageView.setVisibility(View.GONE);
                myViewHolder.mBookmarkPageRecyclerRowSelectingImageView.setVisibility(View.GONE);
            }
        }

        // Dark takes precedence over yellow, and the gray scheme applies when neither flag is set.
        // The three branches share the same structure and differ only in their color resources.
        if (this.isDark == true) {
            if (mDataSet.isHeader() == true || mDataSet.isDownloads() == true) {
                myViewHolder.mBookmarkPageRecyclerRowIconImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow));
            } else {
                if (bm == null) {
                    myViewHolder.mBookmarkPageRecyclerRowIconImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow));
                } else {
                    // The filter is cleared explicitly so a tint left on a recycled holder does
                    // not discolor a decoded bitmap icon.
                    myViewHolder.mBookmarkPageRecyclerRowIconImageView.setColorFilter(null);
                }
            }

            myViewHolder.mBookmarkPageRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
            myViewHolder.mBookmarkPageRecyclerRowFileSize.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow80));

            myViewHolder.mBookmarkPageRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow));
            myViewHolder.mBookmarkPageRecyclerRowSelectingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow));

            // Header rows get a distinct background so folders stand out from their entries.
            if (mDataSet.isHeader() == true) {
                myViewHolder.mBookmarkPageRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
            } else {
                myViewHolder.mBookmarkPageRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
            }
        } else {
            if (this.isYellow == true) {
                if(mDataSet.isHeader() == true || mDataSet.isDownloads() == true) {
                    myViewHolder.mBookmarkPageRecyclerRowIconImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow40));
                }
                else {
                    if(bm == null) {
                        myViewHolder.mBookmarkPageRecyclerRowIconImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow40));
                    } else {
                        myViewHolder.mBookmarkPageRecyclerRowIconImageView.setColorFilter(null);
                    }
                }

                myViewHolder.mBookmarkPageRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
                myViewHolder.mBookmarkPageRecyclerRowFileSize.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow40));

                myViewHolder.mBookmarkPageRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow20));
                myViewHolder.mBookmarkPageRecyclerRowSelectingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow20));

                if (mDataSet.isHeader() == true) {
                    myViewHolder.mBookmarkPageRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow85));
                } else {
                    myViewHolder.mBookmarkPageRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
                }
            } else {
                if(mDataSet.isHeader() == true || mDataSet.isDownloads() == true) {
                    myViewHolder.mBookmarkPageRecyclerRowIconImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.gray40));
                }
                else {
                    if(bm == null) {
                        myViewHolder.mBookmarkPageRecyclerRowIconImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.gray40));
                    } else {
                        myViewHolder.mBookmarkPageRecyclerRowIconImageView.setColorFilter(null);
                    }
                }

                myViewHolder.mBookmarkPageRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.gray20));
                myViewHolder.mBookmarkPageRecyclerRowFileSize.setTextColor(ContextCompat.getColor(mContext, R.color.gray40));

                myViewHolder.mBookmarkPageRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.gray20));
                myViewHolder.mBookmarkPageRecyclerRowSelectingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.gray20));

                if (mDataSet.isHeader() == true) {
                    myViewHolder.mBookmarkPageRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray85));
                } else {
                    myViewHolder.mBookmarkPageRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray95));
                }
            }
        }
    }

    /**
     * Getter method for data.
     *
     * @return dataset of the bookmark page recyclerview.
     */
    public ArrayList<BookmarkPageDataSet> getData() {
        // This returns the adapter's own list rather than a copy. Changes made through it affect
        // the adapter directly and only appear once the caller notifies the adapter.
        return this.dataSet;
    }

    /**
     * Getter method for getting dataset size of recyclerview
     *
     * @return return dataset size of recyclerview
     */
    @Override
    public int getItemCount() {
        // Must match the list that onBindViewHolder indexes, since both read the same dataSet.
        return this.dataSet.size();
    }

    /**
     * Getter method for attribute dark.
     *
     * @return this.isDark
     */
    public boolean isDark() {
        return this.isDark;
    }

    /**
     * Setter method for attribute dark.
     *
     * @param dark is/is not dark selected.
     */
    public void setDark(boolean dark) {
        this.isDark = dark;
    }

    /**
     * Getter method for attribute yellow.
     *
     * @return this.isYellow
     */
    public boolean isYellow() {
        return this.isYellow;
    }

    /**
     * Setter method for yellow.
     *
     * @param yellow is/is not yellow selected.
     */
    public void setYellow(boolean yellow) {
        this.isYellow = yellow;
    }

    /**
     * Getter method for attribute playlistPlayingIndex
     *
     * @return this.playlistPlayingIndex
     */
    public int getPlaylistPlayingIndex() {
        return this.playlistPlayingIndex;
    }

    /**
     * Setter method for attribute playlistPlayingIndex
     *
     * @param index playing index
     */
    public void setPlaylistPlayingIndex(int index) {
        this.playlistPlayingIndex = index;
    }

    /**
     * Getter method for attribute isPlayingSongsOnPlaylist.
     *
     * @return this.isPlayingSongsOnPlaylist
     */
    public boolean isPlayingSongsOnPlaylist() {
        return this.isPlayingSongsOnPlaylist;
    }

    /**
     * Setter method for attribute isPlayingSongsOnPlaylist.
     *
     * @param isPlayingSgsOnPlaylist is/is not the case.
     */
    public void setPlayingSongsOnPlaylist(boolean isPlayingSgsOnPlaylist) {
        this.isPlayingSongsOnPlaylist = isPlayingSgsOnPlaylist;
    }

    /**
     * Getter method for attribute isSorting
     *
     * @return isSorting value
     */
    public boolean isSorting() {
        return this.isSorting;
    }

    /**
     * setter methode for is sorting
     *
     * @param sorting set sorting mode.
     */
    public void setSorting(boolean sorting) {
        this.isSorting = sorting;
    }

    /**
     * Getter method for attribute is selecting.
     *
     * @return this.isSelecting
     */
    public boolean isSelecting() {
        return this.isSelecting;
    }

    /**
     * Setter method for attribute isSelecting.
     *
     * @param selecting is/is not selecting.
     */
    public void setSelecting(boolean selecting) {
        this.isSelecting = selecting;
    }

    /**
     * Sets the color of a recyclerow's container. Determines based on booleans, which
     * colorscheme is selected. Applies different levels of it, dependent on the selected
     * colorscheme.
     *
     * @param viewHolder               myviewholder object.
     * @param highlightSelectedRowFlag colors selected row's container based on the colorscheme if true, sets
     *                                 to normal color if false
     */
    public void setContainerColor(MyViewHolder viewHolder, boolean highlightSelectedRowFlag) {
        // The scheme precedence matches onBindViewHolder: dark, then yellow, then gray.
        if (this.isDark == true) {
            int color;
            if (highlightSelectedRowFlag == true) {
                color = ContextCompat.getColor(mContext, R.color.audifyyellow30);
            } else {
                color = ContextCompat.getColor(mContext, R.color.black);
            }
            viewHolder.mBookmarkPageRecyclerRowContainer.setBackgroundColor(color);

        } else {
            if (this.isYellow == true) {
                int color;
                if (highlightSelectedRowFlag == true) {
                    color = ContextCompat.getColor(mContext, R.color.audifyyellow60);
                } else {
                    color = ContextCompat.getColor(mContext, R.color.audifyyellow);
                }
                viewHolder.mBookmarkPageRecyclerRowContainer.setBackgroundColor(color);
            } else {
                int color;
                if (highlightSelectedRowFlag == true) {
                    color = ContextCompat.getColor(mContext, R.color.gray60);
                } else {
                    color = ContextCompat.getColor(mContext, R.color.gray95);
                }
                viewHolder.mBookmarkPageRecyclerRowContainer.setBackgroundColor(color);
            }
        }
    }

    /**
     * Clears the highlight color of the given row's container.
     *
     * @param viewHolder view holder
     */
    public void clearHighlightSelectedRow(RecyclerView.ViewHolder viewHolder) {
        // Holders of any other type are ignored without any change.
        if (viewHolder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) viewHolder;

            setContainerColor(myViewHolder, false);
        }
    }

    /**
     * Highlights the given row's container.
     *
     * @param viewHolder view holder
     */
    public void highlightSelectedRow(RecyclerView.ViewHolder viewHolder) {
        // Holders of any other type are ignored without any change.
        if (viewHolder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) viewHolder;

            setContainerColor(myViewHolder, true);
        }
    }
}
