/*
 * Drives a RecyclerView list of SkipWordDataSet rows, each showing a composed title and an on/off
 * switch. The caller supplies the list and three listener interfaces. onCreateViewHolder routes
 * row clicks, long clicks, switch changes and drag-handle touches to those listeners by the row's
 * current adapter position. onBindViewHolder builds the title from the text, the case flag and the
 * language's display name, and colours the row from the isDark and isYellow flags. The isSorting
 * flag swaps the switch for the drag handle, and the highlight methods recolour only a row's
 * container until it is rebound.
 */
package com.seltebex.audify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

public class SkipWordRecyclerViewAdapter extends RecyclerView.Adapter<SkipWordRecyclerViewAdapter.MyViewHolder> {
    /**
     * This is the caller's own list, returned as the same object by getData, so edits made through
     * either reference need a notify call before the rows update.
     */
    private ArrayList<SkipWordDataSet> dataSet;
    private Context mContext;
    private RecyclerViewOnItemClickListener mRecyclerViewOnItemClickListener;
    private RecyclerViewOnInnerButtonClickListener mRecyclerViewOnInnerButtonClickListener;
    private RecyclerViewStartDragListener mStartDragListener;

    //True as long as user is in Order Mode
    private boolean isSorting = false;
    public boolean isSorting() {
        return isSorting;
    }
    /**
     * Read only in onBindViewHolder, so bound rows switch between handle and switch only after a
     * rebind.
     */
    public void setSorting(boolean sorting) {
        isSorting = sorting;
    }

    /**
     * The dark flag takes precedence over isYellow wherever colours are chosen.
     */
    private boolean isDark = false;
    public boolean isDark() {
        return isDark;
    }
    public void setDark(boolean dark) {
        isDark = dark;
    }

    /**
     * The yellow flag applies only when isDark is false; with both flags false the gray palette is
     * used.
     */
    private boolean isYellow = false;
    public boolean isYellow() {
        return isYellow;
    }
    public void setYellow(boolean yellow) {
        isYellow = yellow;
    }

    //This class is used to store and express all the widgets(Views) in each row of this RecycleView
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mSkipWordRecyclerRowContainer;
        private TextView mSkipWordRecyclerRowTitle;
        private ImageView mSkipWordRecyclerRowSortingImageView;
        private Switch mSwitch;

        /**
         * Resolves the row widgets once per holder, so rebinding a recycled row does not search
         * the view tree again.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            mSkipWordRecyclerRowContainer = itemView.findViewById(R.id.skip_word_recyclerview_row_container);
            mSkipWordRecyclerRowTitle = itemView.findViewById(R.id.skip_word_recyclerview_row_title);
            mSkipWordRecyclerRowSortingImageView = itemView.findViewById(R.id.skip_word_recyclerview_row_sorting_imageview);
            mSwitch = itemView.findViewById(R.id.skip_word_recyclerview_row_switch);
        }
    }

    //Constructor of this class
    public SkipWordRecyclerViewAdapter(Context mContext, ArrayList<SkipWordDataSet> data, RecyclerViewOnItemClickListener mRecyclerViewOnItemClickListener, RecyclerViewStartDragListener mStartDragListener, RecyclerViewOnInnerButtonClickListener mRecyclerViewOnInnerButtonClickListener) {
        // Each listener is called from the row handlers with no check, so all three must be
        // non-null before any row is created.
        this.mContext = mContext;
        this.dataSet = data;
        this.mRecyclerViewOnItemClickListener = mRecyclerViewOnItemClickListener;
        this.mStartDragListener = mStartDragListener;
        this.mRecyclerViewOnInnerButtonClickListener = mRecyclerViewOnInnerButtonClickListener;
    }

    //Return ArrayList<SkipWordDataSet>
    public ArrayList<SkipWordDataSet> getData() {
        return this.dataSet;
    }

    //Return the size of dataSet
    @Override
    public int getItemCount() {
        // The count tracks the caller's list directly; an empty list shows no rows.
        return dataSet.size();
    }

    //Inflate each row of this RecycleView and generate ViewHolder
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies its layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.skip_word_recyclerview_row, parent, false);
        // The listeners capture the holder, not a position, so each event reports the row's
        // position at the moment it happens, even after recycling or moves.
        final SkipWordRecyclerViewAdapter.MyViewHolder viewHolder = new SkipWordRecyclerViewAdapter.MyViewHolder(view);

        viewHolder.mSkipWordRecyclerRowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position may be RecyclerView.NO_POSITION (-1) while a row is being removed,
                // and it is passed on as it is.
                mRecyclerViewOnItemClickListener.recyclerViewOnItemClick(v, viewHolder.getAdapterPosition());
            }
        });

        viewHolder.mSkipWordRecyclerRowContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mRecyclerViewOnItemClickListener.recyclerViewOnItemLongClick(v, viewHolder.getAdapterPosition());
                // Returning true consumes the long press, so no plain click follows it.
                return true;
            }
        });

        viewHolder.mSkipWordRecyclerRowSortingImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A drag is requested on the first finger-down, so touching the handle starts
                // reordering at once.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartDragListener.requestDrag(viewHolder);
                }
                // The touch is not consumed, so the handle's default handling still runs.
                return false;
            }
        });

        viewHolder.mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is read when the switch changes, matching the row's current index
                // in dataSet.
                int adapterPosition = viewHolder.getAdapterPosition();
                mRecyclerViewOnInnerButtonClickListener.recyclerViewOnSwitchChanged(adapterPosition, isChecked);
            }
        });

        return viewHolder;
    }

    //This method is invoked by the layout manager of RecyclerView to replace the contents of the views that are drawn
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String fromString = dataSet.get(position).getFromString();
        String language = dataSet.get(position).getLanguage();
        boolean isCaseSensitive = dataSet.get(position).isCaseSensitive();
        boolean isEnabled = dataSet.get(position).isEnabled();

        String title;
        // Example: text "ad", case-sensitive, language "de", with an English default locale,
        // becomes "ad (<Case_sensitive string>) (German)"; the same entry without the case flag
        // becomes "ad (German)". The language name follows the device's default locale.
        if (isCaseSensitive) {
            title = fromString + " (" + mContext.getResources().getString(R.string.Case_sensitive) + ")";
        } else {
            title = fromString;
        }
        title = title + " (" + new Locale(language).getDisplayName() + ")";
        holder.mSkipWordRecyclerRowTitle.setText(title);

        holder.mSwitch.setChecked(isEnabled);

        // Each branch sets the background, the title colour and the handle tint together, so a
        // recycled row never keeps colours from another theme: black with audifyyellow,
        // audifyyellow with audifyyellow20 and audifyyellow40, or gray95 with gray20 and gray40.
        if (isDark) {
            holder.mSkipWordRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
            holder.mSkipWordRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
            holder.mSkipWordRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow));
        } else {
            if (isYellow) {
                holder.mSkipWordRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
                holder.mSkipWordRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
                holder.mSkipWordRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow40));
            } else {
                holder.mSkipWordRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray95));
                holder.mSkipWordRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.gray20));
                holder.mSkipWordRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.gray40));
            }
        }

        // Only one of the handle and the switch is visible; sort mode hides the switch, so enabled
        // states cannot change while reordering.
        if (!this.isSorting) {
            holder.mSkipWordRecyclerRowSortingImageView.setVisibility(View.GONE);
            holder.mSwitch.setVisibility(View.VISIBLE);
        } else {
            holder.mSkipWordRecyclerRowSortingImageView.setVisibility(View.VISIBLE);
            holder.mSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * Only the container background changes, following the theme order used in binding:
     * audifyyellow20 versus black in dark mode, audifyyellow75 versus audifyyellow in yellow mode,
     * and gray75 versus gray95 otherwise. The non-highlight colours equal the bound ones, so
     * clearing restores the normal look.
     */
    public void setContainerColor(MyViewHolder holder, boolean forHighlight) {
        if (isDark) {
            if (forHighlight) {
                holder.mSkipWordRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
            } else {
                holder.mSkipWordRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
            }
        } else {
            if (isYellow) {
                if (forHighlight) {
                    holder.mSkipWordRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow75));
                } else {
                    holder.mSkipWordRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
                }
            } else {
                if (forHighlight) {
                    holder.mSkipWordRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray75));
                } else {
                    holder.mSkipWordRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray95));
                }
            }
        }
    }

    //Based on the selected skip_word_recyclerview_row, change its background color
    public void highlightSelectedRow(RecyclerView.ViewHolder holder) {
        // A holder that is not a MyViewHolder is ignored without error.
        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder= (MyViewHolder) holder;
            setContainerColor(myViewHolder, true);
        }
    }

    //Based on the selected skip_word_recyclerview_row, change its background color back to default
    public void clearHighlightSelectedRow(RecyclerView.ViewHolder holder) {
        // Passing false puts back the theme's normal background.
        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder= (MyViewHolder) holder;
            setContainerColor(myViewHolder, false);
        }
    }
}
