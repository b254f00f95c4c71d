/*
 * Shows a list of category titles as tappable rows, with every row but the last getting a folder
 * icon and the last getting an add-category icon. onCreateViewHolder wires click and long-click on
 * each row to the listener, passing the row's current adapter position. onBindViewHolder fills the
 * title and icon and then paints the row in one of three color schemes chosen by the isDark and
 * isYellow flags. Those flags are read at bind time, so after changing them the caller has to make
 * the RecyclerView rebind its rows before the new colors appear.
 */
package com.seltebex.audify;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class AddPronounceCategoryRecyclerViewAdapter extends RecyclerView.Adapter<AddPronounceCategoryRecyclerViewAdapter.MyViewHolder> {

    /**
     * Titles shown in order, one per row; the list is the caller's own reference and is not
     * copied, so edits to it change what the adapter shows.
     */
    private ArrayList<String> dataSet;

    private Context mContext;
    private RecyclerViewOnItemClickListener mRecyclerViewOnItemClickListener;

    /**
     * Theme flags; isDark is tested first in onBindViewHolder, so when both are true the dark
     * colors win.
     */
    private boolean isDark = false;
    private boolean isYellow = false;



    /**********************************************************
     **************************方法初始化***********************
     **********************************************************/

    public AddPronounceCategoryRecyclerViewAdapter(Context context, ArrayList<String> data, RecyclerViewOnItemClickListener recyclerViewOnItemClickListener){
        // Keeps references only; nothing is drawn until the RecyclerView asks for holders.
        mContext = context;
        dataSet = data;
        mRecyclerViewOnItemClickListener = recyclerViewOnItemClickListener;

        Log.d("webview", "PronounceCategoryRecyclerViewAdapter init");
    }


    /**
     * Caches the three row views once per inflated row so binding does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout mRecyclerRowContainer;
        private ImageView mRecyclerRowImageView;
        private TextView mRecyclerRowTitle;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mRecyclerRowContainer = itemView.findViewById(R.id.add_pronounce_category_recyclerview_row_container);
            mRecyclerRowImageView = itemView.findViewById(R.id.add_pronounce_category_recyclerview_row_imageview);
            mRecyclerRowTitle = itemView.findViewById(R.id.add_pronounce_category_recyclerview_row_title);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_pronounce_category_recyclerview_row, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(view);
        // The position is read when the click happens rather than captured here, because the same
        // holder is reused for different rows as the list scrolls.
        viewHolder.mRecyclerRowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerViewOnItemClickListener.recyclerViewOnItemClick(v, viewHolder.getAdapterPosition());
            }
        });

        // Returning true marks the long press as consumed, so the plain click handler above does
        // not also fire for it.
        viewHolder.mRecyclerRowContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mRecyclerViewOnItemClickListener.recyclerViewOnItemLongClick(v, viewHolder.getAdapterPosition());
                return true;
            }
        });


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // The last index is treated as the add-category entry: with four titles, positions 0 to 2
        // get the folder icon and position 3 gets the add icon; with one title, that only row gets
        // the add icon.
        String title = dataSet.get(position);
        holder.mRecyclerRowTitle.setText(title);

        //最后一行为添加分类
        if(position == dataSet.size()-1){
            holder.mRecyclerRowImageView.setImageResource(R.drawable.addbookmarkcategory);
        }
        else {
            holder.mRecyclerRowImageView.setImageResource(R.drawable.folder);
        }



        // Every branch sets background, icon tint and text color, so a recycled row never keeps
        // the colors of the theme it was last bound under.
        if(isDark){//dark 主题
            holder.mRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));

            holder.mRecyclerRowImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow));
            holder.mRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
        }
        else if(isYellow){//yellow 背景为黄色
            holder.mRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow));

            holder.mRecyclerRowImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow20));
            holder.mRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
        }
        else {//light 背景为白色
            holder.mRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray95));

            holder.mRecyclerRowImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.gray20));
            holder.mRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.gray20));
        }




    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows, so onBindViewHolder and its last-row check never run on
        // it.
        return dataSet.size();
    }


    /**********************************************************
     **********************getter and setter*******************
     **********************************************************/

    public ArrayList<String> getData(){
        // Returns the same list the adapter reads, not a copy.
        return dataSet;
    }




    public boolean isDark() {
        return isDark;
    }

    public void setDark(boolean dark) {
        // Only stores the flag; rows already on screen keep their colors until rebound.
        isDark = dark;
    }

    public boolean isYellow() {
        return isYellow;
    }

    public void setYellow(boolean yellow) {
        isYellow = yellow;
    }
}
