/*
 * Shows a list of tabs as rows, each with an icon, a title and at most one trailing icon, and
 * passes taps, long presses, drag starts and delete taps to the listeners given at construction.
 * How a row looks depends on state shared across the adapter, set through the setters: the
 * selected position, the speaking tab's ID with a speaking flag, the sorting and delete modes, and
 * the dark or yellow theme. onCreateViewHolder attaches the listeners once per holder, and
 * onBindViewHolder reads the shared state each time a row is bound. A setter therefore changes
 * nothing on screen until the caller notifies the adapter and the rows are bound again.
 */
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

public class MultiTabListRecyclerViewAdapter extends RecyclerView.Adapter<MultiTabListRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;

    /**
     * Held by reference, so getData returns the caller's own list. getItemCount reads its size
     * directly, so after changing the list the caller must notify the adapter.
     */
    private ArrayList<TabDataSet> dataSet;

    private RecyclerViewOnItemClickListener mRecyclerViewOnItemClickListener;
    private RecyclerViewStartDragListener mStartDragListener;
    private RecyclerViewOnInnerButtonClickListener mRecyclerViewOnInnerButtonClickListener;

    /**
     * Starts at -1 and is compared with each row's tab ID, so it marks a tab by identity rather
     * than by position. It affects a row only while isSpeaking is true.
     */
    private int speakingTabID = -1;
    /**
     * A position, not a tab ID. It defaults to the first row, and if tabs move it keeps
     * highlighting the same position unless the caller updates it.
     */
    private int tabArrayIndex = 0;
    private boolean isSpeaking = false;
    private boolean isSorting = false;
    private boolean isDelete = false;
    /**
     * isDark and isYellow choose the palette. When both are true, dark wins in every branch of
     * onBindViewHolder; when neither is true, gray tones are used.
     */
    private boolean isDark;
    private boolean isYellow;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mMultiTabListRecyclerRowContainer;
        private ImageView mMultiTabListRecyclerRowImageView;
        private TextView mMultiTabListRecyclerRowTitle;
        private ImageView mMultiTabListRecyclerRowSpeakingImageView;
        private ImageView mMultiTabListRecyclerRowSortingImageView;
        private ImageView mMultiTabListRecyclerRowDeleteImageView;

        public MyViewHolder(View itemView) {
            super(itemView);

            mMultiTabListRecyclerRowContainer = itemView.findViewById(R.id.multi_tab_list_recyclerview_row_container);
            mMultiTabListRecyclerRowImageView = itemView.findViewById(R.id.multi_tab_list_recyclerview_row_imageview);
            mMultiTabListRecyclerRowTitle = itemView.findViewById(R.id.multi_tab_list_recyclerview_row_title);
            mMultiTabListRecyclerRowSpeakingImageView = itemView.findViewById(R.id.multi_tab_list_recyclerview_row_speaking_imageview);
            mMultiTabListRecyclerRowSortingImageView = itemView.findViewById(R.id.multi_tab_list_recyclerview_row_sorting_imageview);
            mMultiTabListRecyclerRowDeleteImageView = itemView.findViewById(R.id.multi_tab_list_recyclerview_row_delete_imageview);

        }
    }

    public MultiTabListRecyclerViewAdapter(Context context, ArrayList<TabDataSet> dataSet,
                                           RecyclerViewOnItemClickListener recyclerViewOnItemClickListener,
                                           RecyclerViewStartDragListener recyclerViewStartDragListener,
                                           RecyclerViewOnInnerButtonClickListener recyclerViewOnInnerButtonClickListener) {

        this.mContext = context;
        this.dataSet = dataSet;
        this.mRecyclerViewOnItemClickListener = recyclerViewOnItemClickListener;
        this.mStartDragListener = recyclerViewStartDragListener;
        this.mRecyclerViewOnInnerButtonClickListener = recyclerViewOnInnerButtonClickListener;
    }

    public ArrayList<TabDataSet> getData() {
        return dataSet;
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public int getSpeakingTabID() {
        return speakingTabID;
    }

    public int getTabArrayIndex() {
        return tabArrayIndex;
    }

    public boolean isDark() {
        return isDark;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public boolean isSorting() {
        return isSorting;
    }

    public boolean isSpeaking() {
        return isSpeaking;
    }

    public boolean isYellow() {
        return isYellow;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.mMultiTabListRecyclerRowTitle.setText(dataSet.get(position).getTitle());
        Bitmap bitmap = Utils.convertStringToBitmap(dataSet.get(position).getIconData());
        int tabID = dataSet.get(position).getTabID();
        // 1 for the row at tabArrayIndex, 0 for all others. For example, with tabArrayIndex 2 only
        // the third row gets the selected background.
        int isSelectedInt = 0;
        if (tabArrayIndex == position) {
            isSelectedInt = 1;
        }

        // With no bitmap, the default drawable is shown with a tint that matches the theme. The
        // tint is set here and cleared in the other branch because a recycled holder keeps the
        // filter from the row it last showed.
        if (bitmap == null) {
            if (isDark) {
                holder.mMultiTabListRecyclerRowImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow85));
            } else if (isYellow) {
                holder.mMultiTabListRecyclerRowImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow40));
            } else {
                holder.mMultiTabListRecyclerRowImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.gray40));
            }
            holder.mMultiTabListRecyclerRowImageView.setImageResource(R.drawable.defaultwebicon3);

        } else {
            holder.mMultiTabListRecyclerRowImageView.setImageBitmap(bitmap);
            // Clears any tint left over from showing the default icon, so the tab's own icon keeps
            // its colors.
            holder.mMultiTabListRecyclerRowImageView.setColorFilter(null);
        }

        // One trailing icon or none is shown. Sorting takes precedence over delete, and both take
        // precedence over speaking. Every branch sets all three visibilities, so a recycled row
        // never keeps an icon from its previous binding. Example: with isSorting and isDelete both
        // true, only the drag handle appears.
        if (isSorting) {
            holder.mMultiTabListRecyclerRowSpeakingImageView.setVisibility(View.GONE);
            holder.mMultiTabListRecyclerRowSortingImageView.setVisibility(View.VISIBLE);
            holder.mMultiTabListRecyclerRowDeleteImageView.setVisibility(View.GONE);
        } else if (isDelete) {
            holder.mMultiTabListRecyclerRowSpeakingImageView.setVisibility(View.GONE);
            holder.mMultiTabListRecyclerRowSortingImageView.setVisibility(View.GONE);
            holder.mMultiTabListRecyclerRowDeleteImageView.setVisibility(View.VISIBLE);
        } else if (tabID == speakingTabID && isSpeaking) {
            holder.mMultiTabListRecyclerRowSpeakingImageView.setVisibility(View.VISIBLE);
            holder.mMultiTabListRecyclerRowSortingImageView.setVisibility(View.GONE);
            holder.mMultiTabListRecyclerRowDeleteImageView.setVisibility(View.GONE);
        } else {
            holder.mMultiTabListRecyclerRowSpeakingImageView.setVisibility(View.GONE);
            holder.mMultiTabListRecyclerRowSortingImageView.setVisibility(View.GONE);
            holder.mMultiTabListRecyclerRowDeleteImageView.setVisibility(View.GONE);
        }

        // The background depends on both selection and theme. The three trailing icons share one
        // tint per theme, and the tint is set even on hidden icons so it is already right when
        // they are shown.
        if (isDark) {
            if (isSelectedInt != 0) {
                holder.mMultiTabListRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow30));
            } else {
                holder.mMultiTabListRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray10));
            }
            holder.mMultiTabListRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow));
            holder.mMultiTabListRecyclerRowDeleteImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow));
            holder.mMultiTabListRecyclerRowSpeakingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow));
        } else if (isYellow) {
            if (isSelectedInt != 0) {
                holder.mMultiTabListRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow90));
            } else {
                holder.mMultiTabListRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow100));
            }
            holder.mMultiTabListRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow20));
            holder.mMultiTabListRecyclerRowDeleteImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow20));
            holder.mMultiTabListRecyclerRowSpeakingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow20));
        } else {
            if (isSelectedInt != 0) {
                holder.mMultiTabListRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray90));
            } else {
                holder.mMultiTabListRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray98));
            }
            holder.mMultiTabListRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.gray20));
            holder.mMultiTabListRecyclerRowDeleteImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.gray20));
            holder.mMultiTabListRecyclerRowSpeakingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.gray20));

        }

        // The title color follows the theme, using the same color as the default icon's tint in
        // each theme.
        if (isDark) {
            holder.mMultiTabListRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow85));
        } else if (isYellow) {
            holder.mMultiTabListRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
        } else {
            holder.mMultiTabListRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.gray20));
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself. The parent is still
        // passed so that the layout's parameters are applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_tab_list_recyclerview_row, parent, false);

        MyViewHolder viewHolder = new MyViewHolder(v);

        // Listeners are attached once per holder and read getAdapterPosition when the event
        // happens, so they report the row's current position even after moves. During a pending
        // layout change that position can be RecyclerView.NO_POSITION.
        viewHolder.mMultiTabListRecyclerRowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerViewOnItemClickListener.recyclerViewOnItemClick(v, viewHolder.getAdapterPosition());
            }
        });

        viewHolder.mMultiTabListRecyclerRowContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mRecyclerViewOnItemClickListener.recyclerViewOnItemLongClick(v, viewHolder.getAdapterPosition());
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

        viewHolder.mMultiTabListRecyclerRowSortingImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The drag starts as soon as the handle is pressed, with no long press needed.
                // Returning false lets the touch continue to other handlers.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartDragListener.requestDrag(viewHolder);
                }
                return false;
            }
        });

        viewHolder.mMultiTabListRecyclerRowDeleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is reported, and the listener decides what removal means.
                mRecyclerViewOnInnerButtonClickListener.recyclerViewOnDeleteButtonClick(viewHolder.getAdapterPosition());
            }
        });

        return viewHolder;

    }

    public void setDark(boolean dark) {
        isDark = dark;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public void setSorting(boolean sorting) {
        isSorting = sorting;
    }

    public void setSpeaking(boolean speaking) {
        isSpeaking = speaking;
    }

    public void setSpeakingTabID(int tabID) {
        this.speakingTabID = tabID;
    }

    public void setTabArrayIndex(int index) {
        tabArrayIndex = index;
    }

    public void setYellow(boolean yellow) {
        isYellow = yellow;
    }

}
