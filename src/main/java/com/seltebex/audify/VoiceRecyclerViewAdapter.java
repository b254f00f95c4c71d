/*
 * Shows a list of VoiceDataSet entries as rows for choosing a text-to-speech voice, and passes
 * taps and long presses on a row to the listener given to the constructor. The first row and the
 * last two rows show a fixed title from getDummyTitle. Every other row is built from the voice's
 * locale, a converted engine name and flags for network need or a "notInstalled" feature. Row
 * colors depend on the dark, yellow or default theme flags and on whether the row is the selected
 * position. The setters only store values, so the caller must notify the adapter before changes
 * appear.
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
import java.util.Set;

public class VoiceRecyclerViewAdapter extends RecyclerView.Adapter<VoiceRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private RecyclerViewOnItemClickListener mRecyclerViewOnItemClickListener;
    private ArrayList<VoiceDataSet> dataSet;
    private boolean isDark;
    private boolean isYellow;
    private boolean isSorting = false;
    private RecyclerViewStartDragListener mStartDragListener;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = 0;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private View rowView;
        private RelativeLayout mVoiceRecyclerRowContainer;
        private TextView mVoiceRecyclerRowTitle;

        public MyViewHolder(View view) {
            super(view);
            mVoiceRecyclerRowContainer = view.findViewById(R.id.voice_recyclerview_row_container);
            mVoiceRecyclerRowTitle = view.findViewById(R.id.voice_recyclerview_row_title);
        }
    }

    public VoiceRecyclerViewAdapter(Context context, ArrayList<VoiceDataSet> data, RecyclerViewOnItemClickListener recyclerViewOnItemClickListener) {
        mContext = context;
        // The list is kept by reference, so getData returns this same list, and edits made through
        // it show once the adapter is notified.
        dataSet = data;
        mRecyclerViewOnItemClickListener = recyclerViewOnItemClickListener;
    }
	
	public void setSelectedPosition(int selPosition) {
		selectedPosition = selPosition;
	}
	
	public void setDark(boolean viewDark) {
		isDark = viewDark;
	}


    public void setYellow(boolean viewYellow) {
        isYellow = viewYellow;
    }

    public void setSorting(boolean sorting) {
        isSorting = sorting;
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


	
	public ArrayList<VoiceDataSet> getData() {
		return dataSet;
	}

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.voice_recyclerview_row, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(view);
        // The listeners are attached once per holder. The position is read at click time with
        // getAdapterPosition, so a recycled holder reports the row it currently shows, not the one
        // it was created for.
        viewHolder.mVoiceRecyclerRowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRecyclerViewOnItemClickListener.recyclerViewOnItemClick(view, viewHolder.getAdapterPosition());
            }
        });
        viewHolder.mVoiceRecyclerRowContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mRecyclerViewOnItemClickListener.recyclerViewOnItemLongClick(view, viewHolder.getAdapterPosition());
                // Returning true consumes the long press, so no ordinary click is delivered on
                // release as well.
                return true;
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
		boolean isActive = false;
        // Placeholder rows are checked first. With 10 entries, rows 0, 8 and 9 show dummy titles
        // and rows 1 to 7 show voices. With a single entry, row 0 matches this branch before the
        // size checks are reached.
        if (position == 0) {
            String title = dataSet.get(position).getDummyTitle();
            holder.mVoiceRecyclerRowTitle.setText(title);
        }
        else if (position == dataSet.size() - 1) {
            String title = dataSet.get(position).getDummyTitle();
            holder.mVoiceRecyclerRowTitle.setText(title);
        }
        else if (position == dataSet.size() - 2) {
            String title = dataSet.get(position).getDummyTitle();
            holder.mVoiceRecyclerRowTitle.setText(title);
        }
        else {
            // Starts empty, and each flag that applies appends its resource string in parentheses,
            // network first and then not installed.
            String title = "";
            if (dataSet.get(position).getVoice().isNetworkConnectionRequired())
            {
                title = title + "(" + mContext.getResources().getString(R.string.Network) + ")";
            }
            Set<String> features = dataSet.get(position).getVoice().getFeatures();
            if (features != null) {
                if (features.contains("notInstalled")) {
                    title = title + "(" + mContext.getResources().getString(R.string.Not_installed) + ")";
                }
            }
            // The prefix is the adapter position, so the first real voice is numbered 1. For
            // example, position 3 with locale en_US gives "3. en_US (engine) ", followed by any
            // flags.
            String dataRow = position + ". " + dataSet.get(position).getVoice().getLocale().toString() + " (" + Utils.convertTTSEngineName(dataSet.get(position).getEngine()) + ") " + title;
            holder.mVoiceRecyclerRowTitle.setText(dataRow);
        }
		if (position == selectedPosition) {
			isActive = true;
		} 
		// The dark theme is checked before the yellow one, so if both flags are set, dark colors
		// win. Each branch sets both the background and the text color, so a recycled row never
		// keeps colors from an earlier bind.
		if (isDark) {
			if (isActive) {
				holder.mVoiceRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
			} else {
				holder.mVoiceRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
			}
			holder.mVoiceRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow85));
		} else if (isYellow) {
            if (isActive) {
                holder.mVoiceRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow90));
            } else {
                holder.mVoiceRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
            }
            holder.mVoiceRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
        }
		else {
			if (isActive) {
				holder.mVoiceRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray90));
			} else {
				holder.mVoiceRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray95));
			}			
			holder.mVoiceRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.gray20));
		}
    }

    @Override
    public int getItemCount() {
        // The count includes the three placeholder rows, so callers must keep at least those in
        // the list.
        return dataSet.size();
    }

}
