/*
 * Adapts a list of BlockRedirectDataSet entries to rows that show each entry's home URL and an
 * enable switch. Row clicks, long clicks, drag-handle presses and switch toggles go to the
 * listeners given at construction, each with the holder's current adapter position. Three flags
 * control how rows are drawn: isDark and isYellow choose the colour scheme, with isDark taking
 * precedence, and isSorting replaces the switch with the drag handle. The setters only change the
 * flags, so rows already on screen keep their old look until they are bound again.
 * highlightSelectedRow and clearHighlightSelectedRow recolour a single row's background without
 * rebinding it.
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

public class BlockRedirectRecyclerViewAdapter extends RecyclerView.Adapter<BlockRedirectRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The list is held by reference; getData hands back this same list, so reordering or editing
     * it changes what is shown once the adapter is notified.
     */
    private ArrayList<BlockRedirectDataSet> dataSet;

    private RecyclerViewOnItemClickListener mRecyclerViewOnItemClickListener;
    private RecyclerViewOnInnerButtonClickListener mRecyclerViewOnInnerButtonClickListener;
    private RecyclerViewStartDragListener mStartDragListener;

    /**
     * Sorting mode starts off, and isYellow and isDark default to false, which selects the gray
     * scheme.
     */
    private boolean isSorting = false;
    private boolean isYellow;
    private boolean isDark;

    public BlockRedirectRecyclerViewAdapter(Context context, ArrayList<BlockRedirectDataSet> dataSet, RecyclerViewOnItemClickListener recyclerViewOnItemClickListener, RecyclerViewStartDragListener mStartDragListener, RecyclerViewOnInnerButtonClickListener recyclerViewOnInnerButtonClickListener) {
        this.mContext = context;
        this.dataSet = dataSet;
        this.mRecyclerViewOnItemClickListener = recyclerViewOnItemClickListener;
        this.mStartDragListener = mStartDragListener;
        this.mRecyclerViewOnInnerButtonClickListener = recyclerViewOnInnerButtonClickListener;
    }

    /**
     * Restores the normal background for the current scheme; a holder of any other type is
     * ignored.
     */
    public void clearHighlightSelectedRow(RecyclerView.ViewHolder viewHolder){
        if (viewHolder instanceof MyViewHolder) {
            setContainerColor((MyViewHolder) viewHolder, false);
        }
    }

    public ArrayList<BlockRedirectDataSet> getData() {
        return dataSet;
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Paints the highlight background for the current scheme; it stays until the row is cleared or
     * bound again.
     */
    public void highlightSelectedRow(RecyclerView.ViewHolder viewHolder){
        if (viewHolder instanceof MyViewHolder) {
            setContainerColor((MyViewHolder) viewHolder, true);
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

    @androidx.annotation.NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.block_redirect_recyclerview_row, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(v);
        // Listeners are attached once per holder rather than on each bind, and they read
        // getAdapterPosition when the event happens. A recycled or moved row therefore reports its
        // current position, or RecyclerView.NO_POSITION (-1) if the holder has no adapter position
        // at that moment.
        viewHolder.mBlockRedirectRecyclerRowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerViewOnItemClickListener.recyclerViewOnItemClick(v, viewHolder.getAdapterPosition());
            }
        });

        //Set onLongClickListener
        viewHolder.mBlockRedirectRecyclerRowContainer.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                mRecyclerViewOnItemClickListener.recyclerViewOnItemLongClick(v, viewHolder.getAdapterPosition());
                // Returning true consumes the long press so the ordinary click listener does not
                // also fire.
                return true;
            }
        });

        viewHolder.mBlockRedirectRecyclerRowSortingImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial touch-down on the handle asks for a drag, so one press makes at
                // most one drag request.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartDragListener.requestDrag(viewHolder);
                }
                // Returning false leaves the touch unconsumed, so it continues to other handlers.
                return false;
            }
        });

        //Set onCheckedChangeListener
        viewHolder.mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This also runs when onBindViewHolder calls setChecked with a value different
                // from the switch's current state. Binding a recycled row can therefore reach
                // recyclerViewOnSwitchChanged, as well as a user tap.
                int adapterPosition = viewHolder.getAdapterPosition();
                mRecyclerViewOnInnerButtonClickListener.recyclerViewOnSwitchChanged(adapterPosition, isChecked);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull MyViewHolder holder, int position) {
        String homeUrl = dataSet.get(position).getHomeUrl();
        boolean enabled = dataSet.get(position).isEnabled();

        holder.mBlockRedirectRecyclerRowTitle.setText(homeUrl);

        //Set color
        if(isDark){
            holder.mBlockRedirectRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
            holder.mBlockRedirectRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
            holder.mBlockRedirectRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow));
        }
        else if(isYellow) {
            holder.mBlockRedirectRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
            holder.mBlockRedirectRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
            holder.mBlockRedirectRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow40));
        }
        else{
            holder.mBlockRedirectRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray95));
            holder.mBlockRedirectRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.gray20));
            holder.mBlockRedirectRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.gray40));
        }

        //Set visibility
        if(!isSorting){
            holder.mBlockRedirectRecyclerRowSortingImageView.setVisibility(View.GONE);
        }
        else{
            holder.mBlockRedirectRecyclerRowSortingImageView.setVisibility(View.VISIBLE);
        }

        // The checked state is applied before visibility, so the switch holds the entry's value
        // even while it is hidden in sorting mode.
        holder.mSwitch.setChecked(enabled);

        // In sorting mode the drag handle replaces the switch, so entries cannot be toggled while
        // they can be dragged. Outside sorting mode the handle is GONE rather than INVISIBLE, so
        // it takes no space.
        if(!isSorting){
            holder.mBlockRedirectRecyclerRowSortingImageView.setVisibility(View.GONE);
            holder.mSwitch.setVisibility(View.VISIBLE);
        }
        else{
            holder.mBlockRedirectRecyclerRowSortingImageView.setVisibility(View.VISIBLE);
            holder.mSwitch.setVisibility(View.GONE);
        }
    }

    //Set the background color of the row for the highlighted or normal state
    public void setContainerColor(MyViewHolder holder, boolean highlight){
        // Each normal colour here equals the background onBindViewHolder sets for the same scheme,
        // so clearing a highlight returns the row to its bound look. For example, in the yellow
        // scheme a highlighted row turns audifyyellow75 and returns to audifyyellow.
        if(isDark){
            if(highlight){
                holder.mBlockRedirectRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
            }
            else {
                holder.mBlockRedirectRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
            }
        }
        else if(isYellow) {
            if(highlight)
            {
                holder.mBlockRedirectRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow75));
            }
            else
            {
                holder.mBlockRedirectRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
            }
        }
        else{
            if(highlight)
            {
                holder.mBlockRedirectRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray75));
            }
            else{
                holder.mBlockRedirectRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray95));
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
     * Holds the four row views, looked up once from the inflated layout so that binding does not
     * repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mBlockRedirectRecyclerRowContainer;
        private TextView mBlockRedirectRecyclerRowTitle;
        private ImageView mBlockRedirectRecyclerRowSortingImageView;
        private Switch mSwitch;

        public MyViewHolder(View itemView) {
            super(itemView);

            mBlockRedirectRecyclerRowContainer = itemView.findViewById(R.id.block_redirect_recyclerview_row_container);
            mBlockRedirectRecyclerRowTitle = itemView.findViewById(R.id.block_redirect_recyclerview_row_title);
            mBlockRedirectRecyclerRowSortingImageView = itemView.findViewById(R.id.block_redirect_recyclerview_row_sorting_imageview);
            mSwitch = itemView.findViewById(R.id.block_redirect_recyclerview_row_switch);
        }
    }
}
