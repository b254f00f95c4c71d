/*
 * Shows a list of link rows, each stored as a string map, in a RecyclerView. onBindViewHolder
 * builds each row's label from the map keys TEXT, ISIMG, IMGCOUNT, TITLE and SPECIAL. It colours
 * the row from the theme flags and the selected position. Taps and long presses are passed to the
 * listener given to the constructor, along with the row's current adapter position. The setters
 * only store values, so the caller must notify the adapter afterwards for visible rows to redraw.
 */
package com.seltebex.audify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

    public class HyperlinkListRecyclerViewAdapter extends RecyclerView.Adapter<HyperlinkListRecyclerViewAdapter.MyViewHolder> {
        private Context mContext;
        /**
         * Kept by reference rather than copied. Changes the caller makes to this list, or to the
         * one returned by getData, show up once the adapter is notified.
         */
        private ArrayList<HashMap<String, String>> dataSet;
        private RecyclerViewOnItemClickListener mRecyclerViewOnItemClickListener;
        private boolean isSorting = false;
        public boolean isSorting()
        {
            return  isSorting;
        }
        public void setSorting(boolean isSorting)
        {
            this.isSorting = isSorting;
        }
        private boolean isYellow;
        private boolean isDark;
        public boolean isDark()
        {
            return this.isDark;
        }
        public void setDark(boolean isDark)
        {
            this.isDark = isDark;
        }
        @Override
        public int getItemCount(){
            return dataSet.size();
        }
        /**
         * Defaults to 0, so the first row is highlighted until a caller sets another position. The
         * value is not range-checked: a value outside 0..getItemCount()-1 matches no row, so no
         * row is highlighted.
         */
        private int selectedPosition = 0;
        public void setSelectedPosition(int selectedPositionNew){
            selectedPosition = selectedPositionNew;
        }
        public void setYellow(boolean isYellow)
        {
            this.isYellow = isYellow;
        }
        public boolean isYellow()
        {
            return this.isYellow;
        }

        public HyperlinkListRecyclerViewAdapter(Context context, ArrayList<HashMap<String, String>> passedArray, RecyclerViewOnItemClickListener recyclerViewOnItemClickListener){
            this.mContext = context;
            this.dataSet = passedArray;
            mRecyclerViewOnItemClickListener = recyclerViewOnItemClickListener;
        }

        public ArrayList<HashMap<String, String>> getData()
        {
            return this.dataSet;
        }

        @Override
        public HyperlinkListRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
            // attachToRoot is false because RecyclerView attaches the row itself; attaching it
            // here as well would add it to the parent twice.
            final View hyperlinkListRecyclerViewItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hyperlink_list_recyclerview_row, parent, false);
            final HyperlinkListRecyclerViewAdapter.MyViewHolder viewHolder = new HyperlinkListRecyclerViewAdapter.MyViewHolder(hyperlinkListRecyclerViewItemView);

            // The listener is attached once per holder. Because the position is read at click time
            // through getAdapterPosition, a recycled holder reports the row it currently shows.
            // During layout changes that call can return RecyclerView.NO_POSITION (-1), which is
            // passed on as is.
            viewHolder.mRecyclerRowContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRecyclerViewOnItemClickListener.recyclerViewOnItemClick(v, viewHolder.getAdapterPosition());
                }
            });

            viewHolder.mRecyclerRowContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mRecyclerViewOnItemClickListener.recyclerViewOnItemLongClick(v, viewHolder.getAdapterPosition());
                    // return true to indicate the click was handled
                    return true;
                }
            });
            return viewHolder;
        }

        // replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(HyperlinkListRecyclerViewAdapter.MyViewHolder holder, int position){
            String hyperlinkText = dataSet.get(position).get("TEXT");
            String isImg = dataSet.get(position).get("ISIMG");
            String imgCount = dataSet.get(position).get("IMGCOUNT");
            String isSpecial = dataSet.get(position).get("SPECIAL");
            // For image rows TEXT is discarded. For example, ISIMG present with IMGCOUNT "3" gives
            // "[<Image_button text>] N=3".
            if (isImg != null)
            {
                hyperlinkText = "[" + mContext.getResources().getString(R.string.Image_button) + "] N=" + imgCount;
            }
            String hiddenTitle = dataSet.get(position).get("TITLE");
            // A missing TITLE adds the "empty" label only on image rows, so plain links with no
            // title show just their text. A present TITLE is appended to every kind of row.
            if (hiddenTitle == null)
            {
                if (isImg != null) {
                    hyperlinkText += ", " + mContext.getResources().getString(R.string.Hidden_title) + "=" + mContext.getResources().getString(R.string.Empty);
                }
            }
            else
            {
                hyperlinkText += ", " + mContext.getResources().getString(R.string.Hidden_title) + "=" + hiddenTitle;
            }
            // Only the exact string "YES" counts; other values, or a missing key, add nothing.
            if (isSpecial != null && isSpecial.equals("YES"))
            {
               hyperlinkText += ", " + mContext.getResources().getString(R.string.Special_button);
            }

            holder.mRecyclerRowTitle.setText(hyperlinkText);

            // colors depend on the theme and on whether this row is selected
            boolean isSelected = false;
            if (position == selectedPosition)
            {
                isSelected = true;
            }
            // Dark wins over yellow when both flags are set. Each theme sets both background and
            // text colour on every bind, because the holder may still carry colours from a
            // previously selected row.
            if (isDark)
            {
                if (isSelected)
                {
                    holder.mRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
                }else
                {
                    holder.mRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
                }
                holder.mRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow85));
            }
            else if (isYellow)
            {
                if (isSelected)
                {
                    holder.mRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow90));
                }else
                {
                    holder.mRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
                }
                holder.mRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
            }
            else{
                if (isSelected)
                {
                    holder.mRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray90));
                }
                else{
                    holder.mRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray95));
                }
                holder.mRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.gray20));
            }


        }

        /**
         * Looks up the row container and title once per inflated row, so binding does not search
         * the view tree again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            private RelativeLayout mRecyclerRowContainer;
            private TextView mRecyclerRowTitle;
            private View rowView;

            public MyViewHolder(View view){
                super(view);

                mRecyclerRowContainer = view.findViewById(R.id.hyperlink_list_recyclerview_row_container);
                mRecyclerRowTitle = view.findViewById(R.id.hyperlink_list_recyclerview_row_title);

            }
        }



    }
