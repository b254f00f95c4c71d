/*
 * Binds a list of language strings to rows that read "code: display name", where "auto" gets its
 * name from a string resource. A run of rows just after an optional auto row gets a "* " prefix,
 * and the row at selectedPosition is highlighted. Colours come from one of three palettes chosen
 * by isDark and isYellow. Taps and long presses on a row go to the listener with the row's current
 * adapter position. The setters only store values, so rows already on screen change only when they
 * are rebound.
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

public class LanguageRecyclerViewAdapter extends RecyclerView.Adapter<LanguageRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<String> dataSet;
    private RecyclerViewOnItemClickListener mRecyclerViewOnItemClickListener;
    private boolean isSorting = false;
    private boolean isDark;
    private boolean isYellow;
    /**
     * Defaults to 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = 0;
    /**
     * The number of rows, counted after the optional auto row, that get the "* " prefix.
     */
    private int previousLanguagesCount = 0;
    /**
     * When true, row 0 is treated as the auto row, and the starred run begins at position 1.
     */
    private boolean isHasAutoKey = false;

    public LanguageRecyclerViewAdapter(Context context, ArrayList<String> data, RecyclerViewOnItemClickListener recyclerViewOnItemClickListener) {
        mContext = context;
        dataSet = data;
        mRecyclerViewOnItemClickListener = recyclerViewOnItemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private View rowView;
        private RelativeLayout mLanguageRecyclerRowContainer;
        private TextView mLanguageRecyclerRowTitle;

        public MyViewHolder(View view) {
            super(view);
            mLanguageRecyclerRowContainer = view.findViewById(R.id.language_recyclerview_row_container);
            mLanguageRecyclerRowTitle = view.findViewById(R.id.language_recyclerview_row_title);
        }
    }

    /**
     * Returns the list the adapter holds, not a copy, so changes made through it change what the
     * adapter shows.
     */
    public ArrayList<String> getData() {
        return dataSet;
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public int getPreviousLanguagesCount() {
        return previousLanguagesCount;
    }

    public boolean isDark() {
        return isDark;
    }

    public boolean isHasAutoKey() {
        return isHasAutoKey;
    }

    public boolean isSorting() {
        return isSorting;
    }

    public boolean isYellow() {
        return isYellow;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String language = dataSet.get(position);
        String text = language;
        // For example, "auto" reads "auto: " plus the Automatic string, and any other entry reads
        // itself, ": ", then the display name from Utils.
        text = text + ": " + (language.equals("auto") ? mContext.getResources().getString(R.string.Automatic) : Utils.convertLanguageToDisplayName(language));

        int autoDetectPosition = 0;

        if(isHasAutoKey) {
            autoDetectPosition = 1;
        }

        // With the auto row and a count of 3, positions 1 to 3 are starred. Without the auto row,
        // positions 0 to 2 are starred. A count of 0 stars nothing.
        if(position >= autoDetectPosition && position < autoDetectPosition + previousLanguagesCount) {
            text = "* " + text;
        }

        holder.mLanguageRecyclerRowTitle.setText(text);

        boolean isHighlighted = position == selectedPosition;

        // isDark is checked first, so the dark palette wins when both flags are set. The gray
        // palette applies only when neither flag is set.
        if(isDark) {
            if(isHighlighted) {
                holder.mLanguageRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
            } else {
                holder.mLanguageRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
            }

            holder.mLanguageRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow85));
        } else if(isYellow) {
            if(isHighlighted) {
                holder.mLanguageRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow90));
            } else {
                holder.mLanguageRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
            }

            holder.mLanguageRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
        } else {
            if(isHighlighted) {
                holder.mLanguageRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray90));
            } else {
                holder.mLanguageRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray95));
            }

            holder.mLanguageRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.gray20));
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_recyclerview_row, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(view);

        viewHolder.mLanguageRecyclerRowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than at creation, so a recycled holder
                // reports the row it currently shows. During layout changes it can be
                // RecyclerView.NO_POSITION, which is passed on unchanged.
                mRecyclerViewOnItemClickListener.recyclerViewOnItemClick(view, viewHolder.getAdapterPosition());
            }
        });

        viewHolder.mLanguageRecyclerRowContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mRecyclerViewOnItemClickListener.recyclerViewOnItemLongClick(view, viewHolder.getAdapterPosition());
                // Returning true marks the long press as consumed, so no click follows it.
                return true;
            }
        });

        return viewHolder;
    }

    public void setDark(boolean dark) {
        isDark = dark;
    }

    public void setHasAutoKey(boolean hasAutoKey) {
        isHasAutoKey = hasAutoKey;
    }

    public void setPreviousLanguagesCount(int previousLanguagesCount) {
        this.previousLanguagesCount = previousLanguagesCount;
    }

    /**
     * Only stores the new position, so both the old and new rows must be rebound to show the
     * change.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setSorting(boolean sorting) {
        isSorting = sorting;
    }

    public void setYellow(boolean yellow) {
        isYellow = yellow;
    }

}
