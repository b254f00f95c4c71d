/*
 * Shows a list of voices in a RecyclerView, one row per VoiceDataSet entry, with a title and a
 * second line. Taps and long presses on a row go to the click listener with the row's adapter
 * position. Binding chooses the row text and one of three colour themes, and highlights the row at
 * selectedPosition. The theme flags, selected position and prefix count are set through setters
 * that do not call notify, so callers must refresh the list after changing them.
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

public class VoiceListRecyclerViewAdapter
        extends RecyclerView.Adapter<VoiceListRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private RecyclerViewOnItemClickListener mRecyclerViewOnItemClickListener;
    private boolean isSorting = false;
    private RecyclerViewStartDragListener mStartDragListener;
    private boolean isDark;
    private boolean isYellow;
    private ArrayList<VoiceDataSet> dataSet;
    /**
     * Index of the highlighted row; it defaults to 0, so the first row is highlighted until a
     * caller sets another position.
     */
    private int selectedPosition = 0;
    //Rows 1..previousVoicesCount get a "* " prefix in their title
    private int previousVoicesCount = 0;

    public VoiceListRecyclerViewAdapter(Context context, ArrayList<VoiceDataSet> vdataSet, RecyclerViewOnItemClickListener onItemClickListener) {
        mContext = context;
        dataSet = vdataSet;
        mRecyclerViewOnItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.voice_recyclerview_row, parent, false);
        final VoiceListRecyclerViewAdapter.MyViewHolder viewHolder = new VoiceListRecyclerViewAdapter.MyViewHolder(view);

        viewHolder.mVoiceRecyclerRowContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The position is read at click time rather than captured here, since holders are
                // recycled and rebound to other rows; it can be RecyclerView.NO_POSITION (-1)
                // while an item is being removed, and that value is passed to the listener
                // unchanged.
                mRecyclerViewOnItemClickListener.recyclerViewOnItemClick(v, viewHolder.getAdapterPosition());
            }
        });

        viewHolder.mVoiceRecyclerRowContainer.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                mRecyclerViewOnItemClickListener.recyclerViewOnItemLongClick(v, viewHolder.getAdapterPosition());
                // Returning true consumes the long press, so the normal click listener does not
                // also fire.
                return true;
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder, int position) {
        VoiceDataSet currentVoice = dataSet.get(position);
        String rowTitle = currentVoice.getDisplayTitle();
        String rowTitle2 = currentVoice.getDisplayTitle2();

        // A system default entry ignores its stored titles and shows localized strings instead.
        if (currentVoice.isSystemDefault()) {
            rowTitle = mContext.getResources().getString(R.string.System_default_voice);
            rowTitle2 = mContext.getResources().getString(R.string.Voice_in_Android_settings);
        }

        // Row 0 never gets the prefix; with previousVoicesCount 2, rows 1 and 2 are marked, but
        // rows 0 and 3 are not. This runs after the system default substitution, so a marked
        // system default row is prefixed too.
        if (position > 0 && position <= previousVoicesCount) {
            rowTitle = "* " + rowTitle;
        }

        holder.mVoiceRecyclerRowTitle.setText(rowTitle);
        holder.mVoiceRecyclerRowTitle2.setText(rowTitle2);

        boolean markedSelected = false;

        if (position==selectedPosition){
            markedSelected = true;
        }

        // isDark is checked first, so when both flags are true the dark colours win. Each branch
        // sets the background and both text colours because a recycled holder keeps whatever a
        // previous bind set.
        if (isDark) {
            if (markedSelected) {
                holder.mVoiceRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
            } else {
                holder.mVoiceRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
            }
            holder.mVoiceRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow85));
            holder.mVoiceRecyclerRowTitle2.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow60));
        } else if (isYellow) {
            if (markedSelected) {
                holder.mVoiceRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow90));
            } else {
                holder.mVoiceRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
            }
            holder.mVoiceRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
            holder.mVoiceRecyclerRowTitle2.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow40));
        } else {
            if (markedSelected) {
                holder.mVoiceRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray90));
            } else {
                holder.mVoiceRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray95));
            }
            holder.mVoiceRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.gray20));
            holder.mVoiceRecyclerRowTitle2.setTextColor(ContextCompat.getColor(mContext, R.color.gray40));
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Returns the adapter's own list, so changes made through it change what is shown once the
     * adapter is notified.
     */
    public ArrayList<VoiceDataSet> getData() {
        return dataSet;
    }

    public boolean isDark() {
        return isDark;
    }

    public void setDark(boolean newDark) {
        isDark = newDark;
    }

    public boolean isSorting() {
        return isSorting;
    }

    public void setSorting(boolean sorting) {
        isSorting = sorting;
    }

    /**
     * Only stores the index; the caller must notify the old and new rows so their backgrounds are
     * redrawn.
     */
    public void setSelectedPosition(int selectedVoicePreference){
        selectedPosition = selectedVoicePreference;
    }

    public boolean isYellow() {
        return isYellow;
    }

    public void setYellow(boolean newYellow) {
        isYellow = newYellow;
    }

    public int getPreviousVoicesCount() {
        return previousVoicesCount;
    }

    /**
     * Takes effect only on rows bound after this call.
     */
    public void setPreviousVoicesCount(int previousVoicesCount) {
        this.previousVoicesCount = previousVoicesCount;
    }

    /**
     * Keeps the row's container and two text views so each bind avoids repeating findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mVoiceRecyclerRowContainer;
        private TextView mVoiceRecyclerRowTitle, mVoiceRecyclerRowTitle2;
        private View rowView;

        public MyViewHolder(View v) {
            super(v);

            mVoiceRecyclerRowContainer = v.findViewById(R.id.voice_recyclerview_row_container);
            mVoiceRecyclerRowTitle = v.findViewById(R.id.voice_recyclerview_row_title);
            mVoiceRecyclerRowTitle2 = v.findViewById(R.id.voice_recyclerview_row_title2);
        }
    }
}
