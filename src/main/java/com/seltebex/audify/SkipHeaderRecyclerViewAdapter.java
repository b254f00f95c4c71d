/*
 * Drives a RecyclerView list of SkipHeaderDataSet rows, each showing a keyword, an address line
 * and an on/off switch. The caller supplies the list and three listener interfaces.
 * onCreateViewHolder wires row clicks, long clicks, switch flips and drag-handle touches to those
 * listeners using the row's current adapter position. onBindViewHolder fills in the text and picks
 * colours from the isDark and isYellow flags, and the isSorting flag swaps the switch for the drag
 * handle. highlightSelectedRow and clearHighlightSelectedRow recolour only a row's container, and
 * a later rebind resets that container to the theme's base colour.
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

public class SkipHeaderRecyclerViewAdapter extends RecyclerView.Adapter<SkipHeaderRecyclerViewAdapter.MyViewHolder> {
    /**
     * This is the same list object the caller passed in, and getData hands that same object back,
     * so the caller can edit or reorder it and then notify the adapter.
     */
    private ArrayList<SkipHeaderDataSet> dataSet;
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
     * Only onBindViewHolder reads this flag, so rows already on screen keep their old handle or
     * switch until the caller rebinds them, for example with notifyDataSetChanged.
     */
    public void setSorting(boolean sorting) {
        isSorting = sorting;
    }

    /**
     * The dark flag is checked before isYellow, so when both are true the dark colours win.
     */
    private boolean isDark = false;
    public boolean isDark() {
        return isDark;
    }
    /**
     * As with setSorting, the new colours show only on rows bound after this call.
     */
    public void setDark(boolean dark) {
        isDark = dark;
    }

    /**
     * The yellow flag is used only when isDark is false; with both flags false the gray palette
     * applies.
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
        private RelativeLayout mSkipHeaderRecyclerRowContainer;
        private TextView mSkipHeaderRecyclerRowTitle;
        private TextView mSkipHeaderRecyclerRowTitle2;
        private ImageView mSkipHeaderRecyclerRowSortingImageView;
        private Switch mSwitch;

        /**
         * Looks up each row widget once when the holder is created, so binding a recycled row only
         * sets values and never searches the view tree again.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            mSkipHeaderRecyclerRowContainer = itemView.findViewById(R.id.skip_header_recyclerview_row_container);
            mSkipHeaderRecyclerRowTitle = itemView.findViewById(R.id.skip_header_recyclerview_row_title);
            // The second text line, which onBindViewHolder fills with the address or with the
            // All_websites string when the address is blank.
            mSkipHeaderRecyclerRowTitle2 = itemView.findViewById(R.id.skip_header_recyclerview_row_title2);
            mSkipHeaderRecyclerRowSortingImageView = itemView.findViewById(R.id.skip_header_recyclerview_row_sorting_imageview);
            mSwitch = itemView.findViewById(R.id.skip_header_recyclerview_row_switch);
        }
    }

    //Constructor of this class
    public SkipHeaderRecyclerViewAdapter(Context mContext, ArrayList<SkipHeaderDataSet> data, RecyclerViewOnItemClickListener mRecyclerViewOnItemClickListener, RecyclerViewStartDragListener mStartDragListener, RecyclerViewOnInnerButtonClickListener mRecyclerViewOnInnerButtonClickListener) {
        // The row handlers call all three listeners without checking them, so each must be
        // non-null before the first row is created.
        this.mContext = mContext;
        this.dataSet = data;
        this.mRecyclerViewOnItemClickListener = mRecyclerViewOnItemClickListener;
        this.mStartDragListener = mStartDragListener;
        this.mRecyclerViewOnInnerButtonClickListener = mRecyclerViewOnInnerButtonClickListener;
    }

    //Return ArrayList<SkipHeaderDataSet>
    public ArrayList<SkipHeaderDataSet> getData() {
        return this.dataSet;
    }

    //Return the size of dataSet
    @Override
    public int getItemCount() {
        // An empty list gives zero rows; because the count follows the caller's list, any outside
        // change to that list must be followed by a notify call.
        return dataSet.size();
    }

    //Inflate each row of this RecycleView and generate ViewHolder
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so that the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.skip_header_recyclerview_row, parent, false);
        // The holder is final so the anonymous listeners below can capture it and read its
        // position when an event happens, instead of a position fixed at creation that would be
        // wrong after recycling or moves.
        final SkipHeaderRecyclerViewAdapter.MyViewHolder viewHolder = new SkipHeaderRecyclerViewAdapter.MyViewHolder(view);

        viewHolder.mSkipHeaderRecyclerRowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a row is being
                // removed, and the listener receives that value as it is.
                mRecyclerViewOnItemClickListener.recyclerViewOnItemClick(v, viewHolder.getAdapterPosition());
            }
        });

        viewHolder.mSkipHeaderRecyclerRowContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mRecyclerViewOnItemClickListener.recyclerViewOnItemLongClick(v, viewHolder.getAdapterPosition());
                // Returning true consumes the long press, so the plain click handler does not also
                // fire for the same press.
                return true;
            }
        });

        viewHolder.mSkipHeaderRecyclerRowSortingImageView.setOnTouchListener(new View.OnTouchListener() {
                                                                                 @Override
                                                                                 public boolean onTouch(View v, MotionEvent event) {
                                                                                     // Only the initial finger-down asks for a drag, so
                                                                                     // dragging starts as soon as the handle is touched,
                                                                                     // with no long press needed.
                                                                                     if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                                                                         mStartDragListener.requestDrag(viewHolder);
                                                                                     }
                                                                                     // Returning false leaves the touch unconsumed, so
                                                                                     // the handle's own default handling still receives
                                                                                     // it.
                                                                                     return false;
                                                                                 }
                                                                             });

        viewHolder.mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is read at the moment the switch changes, so the listener gets the
                // row's current index in dataSet.
                int adapterPosition = viewHolder.getAdapterPosition();
                mRecyclerViewOnInnerButtonClickListener.recyclerViewOnSwitchChanged(adapterPosition, isChecked);
            }
        });

        return viewHolder;
    }

    //This method is invoked by the layout manager of RecyclerView to replace the contents of the views that are drawn
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String Address = dataSet.get(position).getHomeUrl();
        String Keyword = dataSet.get(position).getKeyword();
        // homeUrl is reassigned below for display only; the stored data set keeps its original
        // value.
        String homeUrl = dataSet.get(position).getHomeUrl();
        boolean isEnabled = dataSet.get(position).isEnabled();

        holder.mSkipHeaderRecyclerRowTitle.setText(Keyword);
        // A blank or whitespace-only address, such as "  " (which trims to length 0), is shown as
        // the All_websites string.
        if (homeUrl.trim().length() == 0) {
            homeUrl = mContext.getResources().getString(R.string.All_websites);
        }
        holder.mSkipHeaderRecyclerRowTitle2.setText(homeUrl);

        holder.mSwitch.setChecked(isEnabled);

        // Dark gives a black background with audifyyellow text and handle tint; yellow gives an
        // audifyyellow background, audifyyellow20 text and an audifyyellow40 handle; otherwise the
        // row gets gray95, gray20 and gray40. Every branch sets all four colours, so a recycled
        // row never keeps another theme's colours.
        if (isDark) {
            holder.mSkipHeaderRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
            holder.mSkipHeaderRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
            holder.mSkipHeaderRecyclerRowTitle2.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
            holder.mSkipHeaderRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow));
        } else {
            if (isYellow) {
                holder.mSkipHeaderRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
                holder.mSkipHeaderRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
                holder.mSkipHeaderRecyclerRowTitle2.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
                holder.mSkipHeaderRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow40));
            } else {
                holder.mSkipHeaderRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray95));
                holder.mSkipHeaderRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.gray20));
                holder.mSkipHeaderRecyclerRowTitle2.setTextColor(ContextCompat.getColor(mContext, R.color.gray20));
                holder.mSkipHeaderRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.gray40));
            }
        }

        // Exactly one of the drag handle and the switch is visible. In sort mode the switch is
        // GONE, so it cannot be flipped while rows are being reordered.
        if (!this.isSorting) {
            holder.mSkipHeaderRecyclerRowSortingImageView.setVisibility(View.GONE);
            holder.mSwitch.setVisibility(View.VISIBLE);
        } else {
            holder.mSkipHeaderRecyclerRowSortingImageView.setVisibility(View.VISIBLE);
            holder.mSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * Recolours only the container background and leaves the text and handle tint alone, using the
     * same theme order as onBindViewHolder. Highlighted versus normal is audifyyellow20 versus
     * black in dark mode, audifyyellow75 versus audifyyellow in yellow mode, and gray75 versus
     * gray95 otherwise. The normal colours match the bound backgrounds, so clearing restores the
     * row's usual look.
     */
    public void setContainerColorForHeighlight(MyViewHolder holder, boolean forHighlight) {
        if (isDark) {
            if (forHighlight) {
                holder.mSkipHeaderRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
            } else {
                holder.mSkipHeaderRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
            }
        } else {
            if (isYellow) {
                if (forHighlight) {
                    holder.mSkipHeaderRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow75));
                } else {
                    holder.mSkipHeaderRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
                }
            } else {
                if (forHighlight) {
                    holder.mSkipHeaderRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray75));
                } else {
                    holder.mSkipHeaderRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray95));
                }
            }
        }
    }

    //Based on the selected skip_header_recyclerview_row, change its background color
    public void highlightSelectedRow(RecyclerView.ViewHolder holder) {
        // A holder of any other class is ignored without error.
        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder= (MyViewHolder) holder;
            setContainerColorForHeighlight(myViewHolder, true);
        }
    }

    //Based on the selected skip_header_recyclerview_row, change its background color back to default
    public void clearHighlightSelectedRow(RecyclerView.ViewHolder holder) {
        // Passing false paints the theme's normal background back onto the container.
        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder= (MyViewHolder) holder;
            setContainerColorForHeighlight(myViewHolder, false);
        }
    }
}
