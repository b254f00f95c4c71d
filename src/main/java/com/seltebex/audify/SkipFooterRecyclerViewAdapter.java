/*
 * Shows SkipFooterDataSet entries in a RecyclerView, each row with the keyword, the home URL or an
 * all-websites label, and an enabled switch. onCreateViewHolder wires four inputs to three
 * listeners. Row click and long click go to the item listener, a touch-down on the sort handle
 * goes to the drag listener, and switch changes go to the inner-button listener; each is passed
 * the holder's current adapter position or the holder itself. onBindViewHolder fills the text,
 * switch state and theme colours, and shows either the handle or the switch depending on
 * isSorting. highlightSelectedRow and clearHighlightSelectedRow repaint just a row's background.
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

public class SkipFooterRecyclerViewAdapter extends RecyclerView.Adapter<SkipFooterRecyclerViewAdapter.MyViewHolder> {
    /**
     * When true, bound rows show the drag handle instead of the switch; rows already on screen
     * keep their look until rebound.
     */
    private boolean isSorting = false;
    /**
     * isDark is checked before isYellow both in binding and in highlighting, so dark wins if both
     * are true; with neither set the gray palette is used.
     */
    private boolean isDark;
    private boolean isYellow;

    private ArrayList<SkipFooterDataSet> dataSet;
    private Context mContext;
    private RecyclerViewOnItemClickListener mRecyclerViewOnItemClickListener;
    private RecyclerViewStartDragListener mStartDragListener;
    /**
     * Receives switch toggles as a position and the new checked state.
     */
    private RecyclerViewOnInnerButtonClickListener mRecyclerViewOnInnerButtonClickListener;


    public SkipFooterRecyclerViewAdapter(Context ctx,
                                      ArrayList<SkipFooterDataSet> dataSet,
                                      RecyclerViewOnItemClickListener recyclerViewOnItemClickListener,
                                      RecyclerViewStartDragListener mStartDragListener,
                                      RecyclerViewOnInnerButtonClickListener listener){
        this.mContext = ctx;
        this.dataSet = dataSet;
        this.mRecyclerViewOnItemClickListener = recyclerViewOnItemClickListener;
        this.mStartDragListener = mStartDragListener;
        this.mRecyclerViewOnInnerButtonClickListener = listener;
    }

    /**
     * Restores the unhighlighted background for the current theme; holders of any other type are
     * ignored.
     */
    public void clearHighlightSelectedRow(RecyclerView.ViewHolder viewHolder){
        if (viewHolder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
            setContainerColorForHeighlight(myViewHolder, false);
        }
    }

    public ArrayList<SkipFooterDataSet>  getData() {
        return dataSet;
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Only the background changes; text, switch and handle colours stay as bound.
     */
    public void highlightSelectedRow(RecyclerView.ViewHolder viewHolder){
        if (viewHolder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
            setContainerColorForHeighlight(myViewHolder, true);
        }
    }

    public boolean isDark() {
        return isDark;
    }

    public boolean isSorting() {
        return isSorting;
    }

    public boolean isYellow() {
        return isYellow;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String homeUrl = dataSet.get(position).getHomeUrl();

        String firstTitle = dataSet.get(position).getKeyword();
        String secondTitle = dataSet.get(position).getHomeUrl();
        boolean isEnabled = dataSet.get(position).isEnabled();


        holder.mSkipFromMiddleRecyclerRowTitle.setText(firstTitle);
        // Blank means empty after trim, so a homeUrl of "  " also shows the All_websites string
        // instead of empty text.
        if(secondTitle.trim().length() == 0) {
            secondTitle = mContext.getResources().getString(R.string.All_websites);
        }
        holder.mSkipFromMiddleRecyclerRowTitle2.setText(secondTitle);

        holder.mSwitch.setChecked(isEnabled);

        // Row backgrounds here match the unhighlighted colours in setContainerColorForHeighlight,
        // so rebinding a row also clears its highlight.
        if( isDark ){
            holder.mSkipFromMiddleRecyclerRowContainer.setBackgroundColor(
                    ContextCompat.getColor(mContext, R.color.black));
            holder.mSkipFromMiddleRecyclerRowTitle.setTextColor(
                    ContextCompat.getColor(mContext, R.color.audifyyellow));
            holder.mSkipFromMiddleRecyclerRowTitle2.setTextColor(
                    ContextCompat.getColor(mContext, R.color.audifyyellow));

            holder.mSkipFromMiddleRecyclerRowSortingImageView.setColorFilter(
                    ContextCompat.getColor(mContext, R.color.audifyyellow));
        }else if( isYellow ){
            holder.mSkipFromMiddleRecyclerRowContainer.setBackgroundColor(
                    ContextCompat.getColor(mContext, R.color.audifyyellow));
            holder.mSkipFromMiddleRecyclerRowTitle.setTextColor(
                    ContextCompat.getColor(mContext, R.color.audifyyellow20));
            holder.mSkipFromMiddleRecyclerRowTitle2.setTextColor(
                    ContextCompat.getColor(mContext, R.color.audifyyellow20));

            holder.mSkipFromMiddleRecyclerRowSortingImageView.setColorFilter(
                    ContextCompat.getColor(mContext, R.color.audifyyellow40));
        }else {
            holder.mSkipFromMiddleRecyclerRowContainer.setBackgroundColor(
                    ContextCompat.getColor(mContext, R.color.gray95));
            holder.mSkipFromMiddleRecyclerRowTitle.setTextColor(
                    ContextCompat.getColor(mContext, R.color.gray20));
            holder.mSkipFromMiddleRecyclerRowTitle2.setTextColor(
                    ContextCompat.getColor(mContext, R.color.gray20));

            holder.mSkipFromMiddleRecyclerRowSortingImageView.setColorFilter(
                    ContextCompat.getColor(mContext, R.color.gray40));
        }

        // The handle and the switch swap places: in sorting mode only the handle is visible,
        // otherwise only the switch.
        if(!isSorting){
            holder.mSkipFromMiddleRecyclerRowSortingImageView.setVisibility(View.GONE);
            holder.mSwitch.setVisibility(View.VISIBLE);
        }else {
            holder.mSkipFromMiddleRecyclerRowSortingImageView.setVisibility(View.VISIBLE);
            holder.mSwitch.setVisibility(View.GONE);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.skip_from_middle_recyclerview_row, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(view);

        // Forward row clicks, long clicks, drag starts and switch changes to the listeners
        viewHolder.mSkipFromMiddleRecyclerRowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions are read at event time, not captured here, because the holder is
                // reused for other rows.
                mRecyclerViewOnItemClickListener.recyclerViewOnItemClick(v, viewHolder.getAdapterPosition());
            }
        });

        viewHolder.mSkipFromMiddleRecyclerRowContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mRecyclerViewOnItemClickListener.recyclerViewOnItemLongClick(view, viewHolder.getAdapterPosition());
                // Returning true consumes the long press so the click listener does not also fire.
                return true;
            }
        });

        viewHolder.mSkipFromMiddleRecyclerRowSortingImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN starts a drag, so the drag begins as soon as the handle is
                // pressed.
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    mStartDragListener.requestDrag(viewHolder);
                }
                // Returning false leaves the touch event unconsumed, so the view and its parents
                // still receive it.
                return false;
            }
        });

        viewHolder.mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only the position and new state are sent; the adapter does not write isEnabled
                // into the data set, so the listener has to update it.
                int position = viewHolder.getAdapterPosition();
                mRecyclerViewOnInnerButtonClickListener.recyclerViewOnSwitchChanged(position,isChecked);
            }
        });

        return viewHolder;
    }
    /**
     * Paints only the row container. With the yellow theme a selected row goes audifyyellow75 and
     * an unselected one audifyyellow; dark uses audifyyellow20 and black, and the default theme
     * uses gray75 and gray95.
     */
    public void setContainerColorForHeighlight(MyViewHolder viewHolder, boolean selected){

        if( isDark ){
            if(selected){
                viewHolder.mSkipFromMiddleRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
            }else {
                viewHolder.mSkipFromMiddleRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
            }
        }else if( isYellow ){
            if(selected){
                viewHolder.mSkipFromMiddleRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow75));
            }else {
                viewHolder.mSkipFromMiddleRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
            }
        }else {
            if(selected){
                viewHolder.mSkipFromMiddleRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray75));
            }else {
                viewHolder.mSkipFromMiddleRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray95));
            }
        }
    }

    public void setDark(boolean dark) {
        isDark = dark;
    }

    public void setSorting(boolean sorting) {
        isSorting = sorting;
    }

    public void setYellow(boolean yellow) {
        isYellow = yellow;
    }

    /**
     * Caches the row's container, two titles, sort handle and switch, looked up once by id in
     * skip_from_middle_recyclerview_row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        // recycler row components
        private RelativeLayout mSkipFromMiddleRecyclerRowContainer;
        private TextView mSkipFromMiddleRecyclerRowTitle;
        private TextView mSkipFromMiddleRecyclerRowTitle2;
        private ImageView mSkipFromMiddleRecyclerRowSortingImageView;
        private Switch mSwitch;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.mSkipFromMiddleRecyclerRowContainer = itemView.findViewById(R.id.skip_from_middle_recyclerview_row_container);
            this.mSkipFromMiddleRecyclerRowTitle = itemView.findViewById(R.id.skip_from_middle_recyclerview_row_title);
            this.mSkipFromMiddleRecyclerRowTitle2 = itemView.findViewById(R.id.skip_from_middle_recyclerview_row_title2);
            this.mSkipFromMiddleRecyclerRowSortingImageView = itemView.findViewById(R.id.skip_from_middle_recyclerview_row_sorting_imageview);
            this.mSwitch = itemView.findViewById(R.id.skip_from_middle_recyclerview_row_switch);

        }
    }
}
