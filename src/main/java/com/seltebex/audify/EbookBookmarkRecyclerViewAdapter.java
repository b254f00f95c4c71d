/*
 * Shows bookmarks as RecyclerView rows, each with a chapter title, the bookmarked text and a
 * "page/total" line followed by a percent. The adapter keeps the caller's bookmark list and
 * page-count list by reference, so a row shows whatever those lists hold when it is bound. A tap
 * or long tap on a row goes to the supplied listener with the row's current adapter position. The
 * selected row and the dark or yellow theme live in fields that onBindViewHolder reads on every
 * bind. Their setters only store values, so rows change only when they are bound again.
 */
package com.seltebex.audify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class EbookBookmarkRecyclerViewAdapter extends RecyclerView.Adapter<EbookBookmarkRecyclerViewAdapter.MyViewHolder>
{
	//DECLARATIVE
	private Context mContext;
	/**
	 * The constructor replaces this list with the caller's list, and getData returns that same
	 * list, so edits through either reference change what the adapter shows.
	 */
	private ArrayList<EbookBookmarkItemDataSet> dataSet = new ArrayList<>();
	private RecyclerViewOnItemClickListener mRecyclerViewOnItemClickListener;

	//GLOBALS
	private ArrayList<Integer> totalPageArray;
	/**
	 * -1 matches no adapter position, so no row is highlighted until setSelectedRow gives a real
	 * index.
	 */
	private int selectedRow     = -1;
	/**
	 * onBindViewHolder tests isDark before isYellow, so when both are true the dark colours win.
	 */
	private boolean isDark      = false;
	private boolean isYellow    = false;

	public EbookBookmarkRecyclerViewAdapter (Context mContext, ArrayList<EbookBookmarkItemDataSet> dataSet, ArrayList<Integer> totalPageArray, RecyclerViewOnItemClickListener mRecyclerViewOnItemClickListener)
	{
		this.mContext                      = mContext;
		this.dataSet                       = dataSet;
		this.mRecyclerViewOnItemClickListener = mRecyclerViewOnItemClickListener;
		this.totalPageArray                = totalPageArray;
	}

	public ArrayList<EbookBookmarkItemDataSet> getData()
	{
		return dataSet;
	}

	@Override
	public int getItemCount()
	{
		return dataSet.size();
	}

	public int getSelectedRow()
	{
		return selectedRow;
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
	public void onBindViewHolder (@NonNull MyViewHolder holder, final int position)
	{
		//SET CHAPTER TITLE
		String chapterTitle = dataSet.get (position).getChpaterTitle ();
		holder.mEbookBookmarkRecyclerRowChapter.setText (chapterTitle);

		//SET CHAPTER CONTENT
		String content = dataSet.get (position).getText ();
		holder.mEbookBookmarkRecyclerRowContent.setText (content);

		//SET PAGE NUMBER
		int currentPage    = dataSet.get (position).getFile ();
		int totalPage      = 0;

		// Only element 0 is read, and it is the total for every row; an empty list makes the total
		// show as 0.
		if (totalPageArray.size () > 0)
		{
			totalPage = totalPageArray.get (0);
		}

		float chapterProgress = dataSet.get (position).getPercentage ();

		// A bookmark with file 12, a total of 340 and progressInPercentage 45 shows "12/340" on
		// one line and "45%" on the next.
		String pageData = String.valueOf (currentPage) + "/" + totalPage + "\n" + String.valueOf (dataSet.get (position).getProgressInPercentage ()) + "%";
		holder.mEbookBookmarkRecyclerRowPage.setText (pageData);

		//SELECT ROW USING GLOBAL SELECTEDROW VARIABLE INSTEAD OF CLICKITEMPOSITION
		//RECYCLERVIEW REUSES ROWS, DON'T SELECT ROW USING SELECTEDROW OR CLICKITEMPOSITION ALONE
		//SHOULD CHECK POSITION FIRST
		if (isDark)
		{
			// Every theme branch sets the background and all three text colours, because a
			// recycled holder still carries the colours of the row it showed before; leaving one
			// out would let the old highlight or theme show through.
			if (position == selectedRow)
			{
				holder.mEbookBookmarkRecyclerRowContainer.setBackgroundColor (ContextCompat.getColor (mContext, R.color.audifyyellow30));
			}
			else
			{
				holder.mEbookBookmarkRecyclerRowContainer.setBackgroundColor (ContextCompat.getColor (mContext, R.color.gray10));
			}

			holder.mEbookBookmarkRecyclerRowChapter.setTextColor (ContextCompat.getColor (mContext, R.color.audifyyellow));
			holder.mEbookBookmarkRecyclerRowContent.setTextColor (ContextCompat.getColor (mContext, R.color.audifyyellow));
			holder.mEbookBookmarkRecyclerRowPage.setTextColor (ContextCompat.getColor (mContext, R.color.audifyyellow));
		}
		else if (isYellow)
		{
			if (position == selectedRow)
			{
				holder.mEbookBookmarkRecyclerRowContainer.setBackgroundColor (ContextCompat.getColor (mContext, R.color.audifyyellow90));
			}
			else
			{
				holder.mEbookBookmarkRecyclerRowContainer.setBackgroundColor (ContextCompat.getColor (mContext, R.color.audifyyellow100));
			}

			holder.mEbookBookmarkRecyclerRowChapter.setTextColor (ContextCompat.getColor (mContext, R.color.audifyyellow20));
			holder.mEbookBookmarkRecyclerRowContent.setTextColor (ContextCompat.getColor (mContext, R.color.audifyyellow20));
			holder.mEbookBookmarkRecyclerRowPage.setTextColor (ContextCompat.getColor (mContext, R.color.audifyyellow20));
		}
		else
		{
			if (position == selectedRow)
			{
				holder.mEbookBookmarkRecyclerRowContainer.setBackgroundColor (ContextCompat.getColor (mContext, R.color.gray90));
			}
			else
			{
				holder.mEbookBookmarkRecyclerRowContainer.setBackgroundColor (ContextCompat.getColor (mContext, R.color.gray98));
			}

			holder.mEbookBookmarkRecyclerRowChapter.setTextColor (ContextCompat.getColor (mContext, R.color.gray20));
			holder.mEbookBookmarkRecyclerRowContent.setTextColor (ContextCompat.getColor (mContext, R.color.gray20));
			holder.mEbookBookmarkRecyclerRowPage.setTextColor (ContextCompat.getColor (mContext, R.color.gray20));
		}
	}

	@NonNull
	@Override
	public MyViewHolder onCreateViewHolder (@NonNull ViewGroup parent, int viewType)
	{
		// attachToRoot is false because the RecyclerView adds the row itself, while passing the
		// parent lets the row's layout parameters be resolved against it.
		View view                        = LayoutInflater.from (parent.getContext ()).inflate (R.layout.ebook_bookmark_recyclerview_row, parent, false);
		final MyViewHolder viewHolder = new MyViewHolder (view);

		// The listeners are set once per holder, not on each bind. They read getAdapterPosition
		// when the tap happens, so the index is that of the bookmark the reused holder shows at
		// that moment.
		viewHolder.mEbookBookmarkRecyclerRowContainer.setOnClickListener
		(
			new View.OnClickListener ()
			{
				@Override
				public void onClick (View v)
				{
					mRecyclerViewOnItemClickListener.recyclerViewOnItemClick (v, viewHolder.getAdapterPosition ());
				}
			}
		);

		viewHolder.mEbookBookmarkRecyclerRowContainer.setOnLongClickListener
		(
			new View.OnLongClickListener ()
			{
				@Override
				public boolean onLongClick (View v)
				{
					mRecyclerViewOnItemClickListener.recyclerViewOnItemLongClick (v, viewHolder.getAdapterPosition ());
					// Returning true marks the long press as handled, so no normal click follows
					// it.
					return true;
				}
			}
		);

		return viewHolder;
	}

	/**
	 * Like setYellow and setSelectedRow, this only stores the value; rows already on screen keep
	 * their old colours until they are bound again, for example after notifyDataSetChanged.
	 */
	public void setDark (boolean dark)
	{
		isDark = dark;
	}

	public void setSelectedRow (int selectedRow)
	{
		this.selectedRow = selectedRow;
	}

	public void setYellow (boolean yellow)
	{
		isYellow = yellow;
	}

	/**
	 * Looks up the four row views once, when the row is inflated, so each bind reuses the
	 * references instead of searching the layout again.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder
	{
		//DECLARATIVE
		private TextView mEbookBookmarkRecyclerRowChapter;
		private TextView mEbookBookmarkRecyclerRowContent;
		private TextView mEbookBookmarkRecyclerRowPage;
		private RelativeLayout mEbookBookmarkRecyclerRowContainer;

		public MyViewHolder (View view)
		{
			super (view);
			mEbookBookmarkRecyclerRowContainer = view.findViewById (R.id.ebook_bookmark_recyclerview_row_container);
			mEbookBookmarkRecyclerRowChapter   = view.findViewById (R.id.ebook_bookmark_recyclerview_row_chapter);
			mEbookBookmarkRecyclerRowContent   = view.findViewById (R.id.ebook_bookmark_recyclerview_row_content);
			mEbookBookmarkRecyclerRowPage      = view.findViewById (R.id.ebook_bookmark_recyclerview_row_page);
		}
	}
}
