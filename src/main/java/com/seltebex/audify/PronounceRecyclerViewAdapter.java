/*
 * Shows a list of pronunciation entries as rows. Each row shows a "from = to" title with an
 * optional case-sensitive tag and the language's display name, a category line, and either an
 * enable switch or a drag handle, depending on sorting mode. Taps and long presses on a row go to
 * the item-click listener, touching the handle asks the drag listener to start a drag, and user
 * toggles of the switch go to the inner-button listener, each with the row's current adapter
 * position. The dark and yellow flags pick one of three colour themes, and dark takes precedence.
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
import java.util.Locale;

public class PronounceRecyclerViewAdapter extends RecyclerView.Adapter<PronounceRecyclerViewAdapter.MyViewHolder> {

    /**
     * Caches the row's five child views, looked up once when the row is inflated, so binding does
     * not search the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mPronounceRecyclerRowContainer;
        private TextView mPronounceRecyclerRowTitle;
        private TextView mPronounceRecyclerRowTitle2;
        private ImageView mPronounceRecyclerRowSortingImageView;
        private Switch mSwitch;

        public MyViewHolder(View itemView) {
            super(itemView);

            mPronounceRecyclerRowContainer = itemView.findViewById(R.id.pronounce_recyclerview_row_container);
            mPronounceRecyclerRowTitle = itemView.findViewById(R.id.pronounce_recyclerview_row_title);
            mPronounceRecyclerRowTitle2 = itemView.findViewById(R.id.pronounce_recyclerview_row_title2);
            mPronounceRecyclerRowSortingImageView = itemView.findViewById(R.id.pronounce_recyclerview_row_sorting_imageview);
            mSwitch = itemView.findViewById(R.id.pronounce_recyclerview_row_switch);
        }

    }

    /**
     * Held by reference, not copied, and handed out as-is by getData, so reordering the list
     * elsewhere shows up here after a notify call.
     */
    private ArrayList<PronounceDataSetForDisplay> dataSet;
    private RecyclerViewOnItemClickListener mRecyclerViewOnItemClickListener;
    private Context mContext;
    private RecyclerViewStartDragListener mStartDragListener;
    private RecyclerViewOnInnerButtonClickListener mRecyclerViewOnInnerButtonClickListener;
    /**
     * When neither isDark nor isYellow is set, both default to false, which gives the gray theme;
     * isDark wins when both are true.
     */
    private boolean isDark;
    private boolean isYellow;
    /**
     * True shows the drag handle and hides the switch on every bound row.
     */
    private boolean isSorting = false;

    /**
     * The listeners are called without null checks, so all three must be non-null before any row
     * is touched.
     */
    public PronounceRecyclerViewAdapter(Context context, ArrayList<PronounceDataSetForDisplay> data, RecyclerViewOnItemClickListener itemClickListener, RecyclerViewStartDragListener dragListener, RecyclerViewOnInnerButtonClickListener innerButtonClickListener) {

        mContext = context;
        dataSet = data;
        mRecyclerViewOnItemClickListener = itemClickListener;
        mStartDragListener = dragListener;
        mRecyclerViewOnInnerButtonClickListener = innerButtonClickListener;
    }

    // Create new views (invoked by the layout manager)
    @NonNull
    @Override
    public PronounceRecyclerViewAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pronounce_recyclerview_row, parent, false);

        final MyViewHolder viewHolder = new MyViewHolder(view);

        // Listeners are attached once per holder and read getAdapterPosition when the event fires,
        // so a recycled holder reports the row it now shows; during removal this is
        // RecyclerView.NO_POSITION and is passed on unchanged.
        viewHolder.mPronounceRecyclerRowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mRecyclerViewOnItemClickListener.recyclerViewOnItemClick(v, viewHolder.getAdapterPosition());
            }
        });

        viewHolder.mPronounceRecyclerRowContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mRecyclerViewOnItemClickListener.recyclerViewOnItemLongClick(v, viewHolder.getAdapterPosition());

                // Returning true consumes the long press, so a plain click does not also fire.
                return true;
            }
        });

        viewHolder.mPronounceRecyclerRowSortingImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The drag starts as soon as the finger goes down on the handle, not after a long
                // press; returning false leaves the event to other handlers.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartDragListener.requestDrag(viewHolder);
                }
                return false;
            }
        });

        viewHolder.mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // isPressed filters out changes made by setChecked in onBindViewHolder, so
                // rebinding a recycled row is not reported as a user toggle.
                if (buttonView.isPressed()) {
                    int position = viewHolder.getAdapterPosition();
                    mRecyclerViewOnInnerButtonClickListener.recyclerViewOnSwitchChanged(position, isChecked);
                }
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PronounceRecyclerViewAdapter.MyViewHolder holder, int position) {

        // For example, from "Dr", to "Doctor", case sensitive, language "en" gives "Dr = Doctor
        // (Case_sensitive text) (English)" in an English default locale; an empty to string shows
        // the Empty resource instead.
        final String fromString = dataSet.get(position).getFromString();
        final String toString = dataSet.get(position).getToString();
        final String language = dataSet.get(position).getLanguage();
        final boolean isCaseSensitive = dataSet.get(position).isCaseSensitive();
        final boolean isEnabled = dataSet.get(position).isEnabled();

        String pronounceRecyclerRowTitle = fromString + " = " + (toString.equals("") ? mContext.getResources().getString(R.string.Empty) : toString);
        if (isCaseSensitive) {
            pronounceRecyclerRowTitle += " (" + mContext.getResources().getString(R.string.Case_sensitive) + ")";
        }
        pronounceRecyclerRowTitle += " (" + (new Locale(language)).getDisplayName() + ")";

        holder.mPronounceRecyclerRowTitle.setText(pronounceRecyclerRowTitle);

        // Trimming makes a blank category show the No_category text, and getCategoryName must not
        // return null.
        final String categoryName = dataSet.get(position).getCategoryName().trim();
        String pronounceRecyclerRowCategoryDisplayedTitle = categoryName.equals("") ? mContext.getString(R.string.No_category) : categoryName;

        holder.mPronounceRecyclerRowTitle2.setText(pronounceRecyclerRowCategoryDisplayedTitle);

        // This fires the checked-change listener, but the isPressed check keeps it from reaching
        // the inner-button listener.
        holder.mSwitch.setChecked(isEnabled);

        // Every branch sets all four colours, so a recycled row never keeps colours from an
        // earlier theme.
        if (isDark) {
            holder.mPronounceRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
            holder.mPronounceRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
            holder.mPronounceRecyclerRowTitle2.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow60));
            holder.mPronounceRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow));
        } else {
            if (isYellow) {
                holder.mPronounceRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
                holder.mPronounceRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
                holder.mPronounceRecyclerRowTitle2.setTextColor(ContextCompat.getColor(mContext, R.color.audifyyellow60));
                holder.mPronounceRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.audifyyellow40));
            } else {
                holder.mPronounceRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray95));
                holder.mPronounceRecyclerRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.gray20));
                holder.mPronounceRecyclerRowTitle2.setTextColor(ContextCompat.getColor(mContext, R.color.gray60));
                holder.mPronounceRecyclerRowSortingImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.gray40));
            }
        }

        // Both views are set in both branches for the same recycling reason.
        if (!isSorting) {
            holder.mPronounceRecyclerRowSortingImageView.setVisibility(View.GONE);
            holder.mSwitch.setVisibility(View.VISIBLE);
        } else {
            holder.mPronounceRecyclerRowSortingImageView.setVisibility(View.VISIBLE);
            holder.mSwitch.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Only the background changes, and the next bind restores the normal theme colour; rows that
     * are not MyViewHolder are ignored.
     */
    public void highlightSelectedRow(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof MyViewHolder) {
            setContainerColor((MyViewHolder) viewHolder, true);
        }
    }

    /**
     * Puts back the normal background that onBindViewHolder would set for the current theme.
     */
    public void clearHighlightSelectedRow(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof MyViewHolder) {
            setContainerColor((MyViewHolder) viewHolder, false);
        }
    }

    /**
     * True selects the highlight shade and false selects the normal background for the theme,
     * following the same dark-then-yellow-then-gray order as binding.
     */
    public void setContainerColor(MyViewHolder holder, boolean isSetContainersAttributesRequest) {
        if (isDark) {
            if (isSetContainersAttributesRequest) {
                holder.mPronounceRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow20));
            } else {
                holder.mPronounceRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
            }
        } else {
            if (isYellow) {
                if (isSetContainersAttributesRequest) {
                    holder.mPronounceRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow75));
                } else {
                    holder.mPronounceRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.audifyyellow));
                }
            } else {
                if (isSetContainersAttributesRequest) {
                    holder.mPronounceRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray75));
                } else {
                    holder.mPronounceRecyclerRowContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray95));
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<PronounceDataSetForDisplay> getData() {
        return dataSet;
    }

    /**
     * None of these setters notifies the adapter; rows pick up the new value only when they are
     * next bound.
     */
    public void setDark(boolean dark) {
        isDark = dark;
    }

    public boolean isDark() {
        return isDark;
    }

    public void setYellow(boolean yellow) {
        isYellow = yellow;
    }

    public boolean isYellow() {
        return isYellow;
    }

    public void setSorting(boolean sorting) {
        isSorting = sorting;
    }

    public boolean isSorting() {
        return isSorting;
    }
}
