/*
 * Lists auto-click rules as rows showing a keyword-and-occurrence title, the page address and an
 * enabled switch. onCreateViewHolder wires four inputs per row: click and long-click go to the
 * item listener, finger-down on the sort handle asks the drag listener to start a drag, and switch
 * changes go to the inner-button listener with the row position. onBindViewHolder builds the
 * display text from each AutoClickDataSet, falling back to resource strings for empty fields, then
 * applies theme colors and shows either the sort handle or the switch depending on isSorting.
 * highlightSelectedRow and clearHighlightSelectedRow repaint a single row's background outside of
 * binding, using the same theme flags so that clearing restores the color binding would give.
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class AutoClickRecyclerViewAdapter extends RecyclerView.Adapter<AutoClickRecyclerViewAdapter.MyViewHolder> {

    /**
     * Rules in display order; the caller's list is stored by reference, so changes to it are what
     * the adapter shows on the next bind.
     */
    private ArrayList<AutoClickDataSet> dataSet;

    private Context mContext;
    private RecyclerViewOnItemClickListener mRecyclerViewOnItemClickListener;
    private RecyclerViewStartDragListener mStartDragListener;
    /**
     * Receives the switch changes; kept separate from the item listener, which only gets clicks
     * and long clicks.
     */
    private RecyclerViewOnInnerButtonClickListener mRecyclerViewOnInnerButtonClickListener;

    private boolean isDark = false;
    private boolean isYellow = false;
    /**
     * When true, rows show the drag handle instead of the enable switch.
     */
    private boolean isSorting = false;


    /**********************************************************
     **************************方法初始化***********************
     **********************************************************/

    public AutoClickRecyclerViewAdapter(Context context, ArrayList<AutoClickDataSet> data,
                                        RecyclerViewOnItemClickListener recyclerViewOnItemClickListener,
                                        RecyclerViewStartDragListener recyclerViewStartDragListener,
                                        RecyclerViewOnInnerButtonClickListener recyclerViewOnInnerButtonClickListener){
        // Stores the three listeners as given; each one is invoked from a listener set up in
        // onCreateViewHolder.
        mContext = context;
        dataSet = data;
        mRecyclerViewOnItemClickListener = recyclerViewOnItemClickListener;
        mStartDragListener = recyclerViewStartDragListener;
        mRecyclerViewOnInnerButtonClickListener = recyclerViewOnInnerButtonClickListener;
    }


    /**
     * Caches the container, two title lines, sort handle and switch of one row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mAutoClickRecyclerRowContainer;
        private TextView mAutoClickRecyclerRowTitle;
        private TextView mAutoClickRecyclerRowTitle2;
        private ImageView mAutoClickRecyclerRowSortingImageView;
        private Switch mSwitch;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mAutoClickRecyclerRowContainer = itemView.findViewById(R.id.auto_click_recyclerview_row_container);
            mAutoClickRecyclerRowTitle = itemView.findViewById(R.id.auto_click_recyclerview_row_title);
            mAutoClickRecyclerRowTitle2 = itemView.findViewById(R.id.auto_click_recyclerview_row_title2);
            mAutoClickRecyclerRowSortingImageView = itemView.findViewById(R.id.auto_click_recyclerview_row_sorting_imageview);
            mSwitch = itemView.findViewById(R.id.auto_click_recyclerview_row_switch);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.auto_click_recyclerview_row, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(view);
        viewHolder.mAutoClickRecyclerRowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, since a holder is rebound to other
                // rows while scrolling.
                mRecyclerViewOnItemClickListener.recyclerViewOnItemClick(v, viewHolder.getAdapterPosition());
            }
        });

        // Returning true consumes the long press so no click callback follows it.
        viewHolder.mAutoClickRecyclerRowContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mRecyclerViewOnItemClickListener.recyclerViewOnItemLongClick(v, viewHolder.getAdapterPosition());
                return true;
            }
        });

        //按下排序图标时开始拖动
        viewHolder.mAutoClickRecyclerRowSortingImageView.setOnTouchListener(new View.OnTouchListener() {
            // Only ACTION_DOWN starts a drag; returning false leaves the event unconsumed for the
            // view's own handling.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartDragListener.requestDrag(viewHolder);
                }
                return false;
            }
        });

        // Position is fetched when the switch changes, not when the holder is built, so the
        // callback names the row the holder currently shows.
        viewHolder.mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int position = viewHolder.getAdapterPosition();
                mRecyclerViewOnInnerButtonClickListener.recyclerViewOnSwitchChanged(position, isChecked);
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Both strings are used as stored; the empty-string defaults from AutoClickDataSet are
        // what the checks below rely on.
        String homeUrlTitle = dataSet.get(position).getHomeUrl();
        String keywordTitle = dataSet.get(position).getKeyword();
        boolean enabled = dataSet.get(position).isEnabled();

        //如果没填关键词
        if(keywordTitle.equals("")){
            // Only an exactly empty keyword is replaced; a keyword of spaces is not trimmed and is
            // shown as it is.
            keywordTitle = "[" + mContext.getResources().getString(R.string.Any) + "]";
        }

        //如果设置的图标则修改关键词
        if(dataSet.get(position).isImageButton()==true){
            // Checked after the empty-keyword case, so an image-button rule always shows the
            // bracketed Image label even when a keyword was entered.
            keywordTitle = "[" + mContext.getResources().getString(R.string.Image) + "]";
        }

        //出现次序
        int occurrence = dataSet.get(position).getOccurrence();

        //如果没填网址则修改网址
        if(homeUrlTitle.trim().equals("")){
            // Unlike the keyword, the address is trimmed first, so an address of only spaces also
            // falls back to the all-websites label.
            homeUrlTitle = mContext.getResources().getString(R.string.All_websites);
        }

        // Example: keyword "next" with occurrence 3 gives the title "next(3)"; an image-button
        // rule with occurrence 1 gives the bracketed Image label followed by "(1)".
        String title = keywordTitle + "(" + occurrence + ")";

        holder.mAutoClickRecyclerRowTitle.setText(title);
        holder.mAutoClickRecyclerRowTitle2.setText(homeUrlTitle);
        // Per standard CompoundButton behavior, setChecked calls the change listener set in
        // onCreateViewHolder whenever the value differs from the switch's current state, including
        // a state left over from the row the holder showed before.
        holder.mSwitch.setChecked(enabled);


        // Dark takes priority over yellow when both flags are set; every branch sets background,
        // both text colors and the handle tint so recycled rows carry no old colors.
        if(isDark){//dark 背景为黑色
            holder.mAutoClickRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));

            holder.mAutoClickRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
            holder.mAutoClickRecyclerRowTitle2.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow));

            holder.mAutoClickRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow));
        }
        else if(isYellow){//yellow 背景为黄色
            holder.mAutoClickRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow));

            holder.mAutoClickRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
            holder.mAutoClickRecyclerRowTitle2.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));

            holder.mAutoClickRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow40));
        }
        else {//light 背景为白色
            holder.mAutoClickRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray95));

            holder.mAutoClickRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.gray20));
            holder.mAutoClickRecyclerRowTitle2.setTextColor(ContextCompat.getColor(mContext, R.color.gray20));

            holder.mAutoClickRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.gray40));
        }

        // The handle and the switch are always shown one at a time: sorting mode hides the switch,
        // and normal mode hides the handle.
        if (isSorting){
            holder.mAutoClickRecyclerRowSortingImageView.setVisibility(View.VISIBLE);
            holder.mSwitch.setVisibility(View.GONE);
        }
        else {
            holder.mAutoClickRecyclerRowSortingImageView.setVisibility(View.GONE);
            holder.mSwitch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }


    /**********************************************************
     **********************getter and setter*******************
     **********************************************************/

    public ArrayList<AutoClickDataSet> getData(){
        // Returns the same list the adapter reads, not a copy.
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
     * Only stores the flag; rows must be rebound to swap the handle and the switch.
     */
    public void setSorting(boolean sorting) {isSorting = sorting;}


    /**********************************************************
     **********************自定义函数*******************
     **********************************************************/


    //高亮当前行
    public void highlightSelectedRow(RecyclerView.ViewHolder viewHolder){
        // Accepts any ViewHolder and does nothing unless it is one of this adapter's holders,
        // since only those have the container to recolor.
        if(viewHolder instanceof AutoClickRecyclerViewAdapter.MyViewHolder){
            AutoClickRecyclerViewAdapter.MyViewHolder recyclerRow = (AutoClickRecyclerViewAdapter.MyViewHolder) viewHolder;
            setContainerColorForHeighlight(recyclerRow, true);
        }
    }
    //取消高亮当前行
    public void clearHighlightSelectedRow(RecyclerView.ViewHolder viewHolder){
        // Restores the theme's normal background through the same type check as
        // highlightSelectedRow.
        if(viewHolder instanceof AutoClickRecyclerViewAdapter.MyViewHolder){
            AutoClickRecyclerViewAdapter.MyViewHolder recyclerRow = (AutoClickRecyclerViewAdapter.MyViewHolder) viewHolder;
            setContainerColorForHeighlight(recyclerRow, false);
        }
    }

    //改变行颜色
    public void setContainerColorForHeighlight(AutoClickRecyclerViewAdapter.MyViewHolder holder, boolean isHighlight){
        // The non-highlight colors here match the backgrounds onBindViewHolder uses for each
        // theme, black, audifyyellow and gray95, so clearing a highlight gives the same look as a
        // fresh bind; changing one place needs the same change in the other.
        if(isDark){//dark 背景为黑色
            if(isHighlight){
                holder.mAutoClickRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
            }
            else {
                holder.mAutoClickRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
            }
        }
        else if(isYellow){//yellow 背景为黄色
            if(isHighlight){
                holder.mAutoClickRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow75));
            }
            else {
                holder.mAutoClickRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
            }
        }
        else {//light 背景为白色
            if(isHighlight){
                holder.mAutoClickRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray75));
            }
            else {
                holder.mAutoClickRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray95));
            }
        }



    }
}
