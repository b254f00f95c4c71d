package com.seltebex.audify;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Rows for search hits. Each row shows the styled match text, the file index and the percentage.
 * Taps and long presses are passed on with the row's adapter position.
 */
public class SearchEbookRecyclerViewAdapter extends RecyclerView.Adapter<SearchEbookRecyclerViewAdapter.MyViewHolder>
{
    private Context mContext;
    private RecyclerViewOnItemClickListener mRecyclerViewOnItemClickListener;
    private ArrayList<SearchResultDataSet> dataSet;
    private boolean isDark;
    private boolean isYellow;
    private int progressFile = 0;//progress file index
    private float progressPercentage = 0;//store percentage
    public SearchEbookRecyclerViewAdapter(Context mContext, ArrayList<SearchResultDataSet> dataSet, RecyclerViewOnItemClickListener mRecyclerViewOnItemClickListener)
    {
        this.mContext = mContext;
        this.dataSet = dataSet;
        this.mRecyclerViewOnItemClickListener = mRecyclerViewOnItemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        private RelativeLayout mSearchEbookRecyclerRowContainer;
        private TextView mSearchEbookRecyclerRowTitle;
        private TextView mSearchEbookRecyclerRowPage;

        public MyViewHolder(View view)
        {
            super(view);
            mSearchEbookRecyclerRowContainer = view.findViewById(R.id.search_ebook_recyclerview_row_container);
            mSearchEbookRecyclerRowTitle = view.findViewById(R.id.search_ebook_recyclerview_row_title);
            mSearchEbookRecyclerRowPage = view.findViewById(R.id.search_ebook_recyclerview_row_page);
        }
    }

    /**
     * Returns the list this adapter displays, not a copy. Callers that change it must notify the
     * adapter.
     */
    public ArrayList<SearchResultDataSet> getData()
    {
        return dataSet;
    }

    @Override
    public int getItemCount()
    {
        return dataSet.size();
    }

    public boolean isDark()
    {
        return isDark;
    }

    public boolean isYellow()
    {
        return isYellow;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position)
    {
        Spanned styledText = dataSet.get(position).getStyledText();
        holder.mSearchEbookRecyclerRowTitle.setText(styledText);
        // File index, a newline, then the fraction times 100 with the decimals cut off. For
        // example, file 3 at 0.456 shows "3" over "45%".
        String page = dataSet.get(position).getFile() + "\n" + (int)(dataSet.get(position).getPercentage() * 100F) + "%";
        holder.mSearchEbookRecyclerRowPage.setText(page);
        // Dark takes precedence over yellow, matching the activities.
        if(isDark == true)
        {
            holder.mSearchEbookRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray10));
            holder.mSearchEbookRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow85));
            holder.mSearchEbookRecyclerRowPage.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow85));
        }
        else if(isYellow == true)
        {
            holder.mSearchEbookRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
            holder.mSearchEbookRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
            holder.mSearchEbookRecyclerRowPage.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
        }
        else
        {
            holder.mSearchEbookRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray98));
            holder.mSearchEbookRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.gray20));
            holder.mSearchEbookRecyclerRowPage.setTextColor(ContextCompat.getColor(mContext, R.color.gray20));
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_ebook_recyclerview_row, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(v);
        viewHolder.mSearchEbookRecyclerRowContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // getAdapterPosition can return -1 while a row is being removed or rebound, so the
                // listener must check the range.
                mRecyclerViewOnItemClickListener.recyclerViewOnItemClick(v, viewHolder.getAdapterPosition());
            }
        });
        viewHolder.mSearchEbookRecyclerRowContainer.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                mRecyclerViewOnItemClickListener.recyclerViewOnItemLongClick(v, viewHolder.getAdapterPosition());
                // Returning true consumes the long press so no plain click follows it.
                return true;
            }
        });
        return viewHolder;
    }

    /**
     * Neither setter refreshes rows; callers notify the adapter afterwards.
     */
    public void setDark(boolean isDark)
    {
        this.isDark = isDark;
    }

    public void setProgress(int file, float percentage)
    {
        progressFile = file;
        progressPercentage = percentage;
    }

    public void setYellow(boolean isYellow)
    {
        this.isYellow = isYellow;
    }
}
