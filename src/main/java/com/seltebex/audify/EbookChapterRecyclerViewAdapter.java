/*
 * Shows an ebook's chapters as RecyclerView rows with an indented title and a file number, and
 * highlights the chapter that holds the current reading position. A chapter's start is its file
 * number plus its percentage. onBindViewHolder compares the position given to setProgress with
 * this chapter's start and the next chapter's start, so the highlight lands on the right row only
 * when the list is in reading order. A tap or long tap goes to the supplied listener with the
 * row's current adapter position. The theme flags and the progress take effect only when rows are
 * bound again.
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

public class EbookChapterRecyclerViewAdapter extends RecyclerView.Adapter<EbookChapterRecyclerViewAdapter.MyViewHolder>
{
	//DECLARATIVE
	private Context mContext;
	/**
	 * The constructor replaces this list with the caller's list, and getData returns it unchanged;
	 * binding a row also reads the next entry, so the order of the list decides each chapter's
	 * range.
	 */
	private ArrayList<EbookChapterDataSet> dataSet = new ArrayList<>();
	private RecyclerViewOnItemClickListener mRecyclerViewOnItemClickListener;

	//GLOBALS
	private int progressFile	        = 0;
	/**
	 * This value and progressFile together are the current reading position; binding adds them
	 * into one value, so file 4 with 0.2 gives 4.2.
	 */
	private float progressPercentage    = 0;
	/**
	 * onBindViewHolder tests this before isYellow, so the dark colours win when both flags are
	 * set.
	 */
	private boolean isDark              = false;
	private boolean isYellow            = false;

	public EbookChapterRecyclerViewAdapter (Context mContext, ArrayList<EbookChapterDataSet> dataSet, RecyclerViewOnItemClickListener mRecyclerViewOnItemClickListener)
	{
		this.mContext                      = mContext;
		this.dataSet                       = dataSet;
		this.mRecyclerViewOnItemClickListener = mRecyclerViewOnItemClickListener;
	}

	public ArrayList<EbookChapterDataSet> getData()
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
	public void onBindViewHolder (@NonNull MyViewHolder holder, final int position)
	{
		//SET CHAPTER TITLE
		holder.mEbookChapterRecyclerRowTitle.setText (dataSet.get (position).getTitle ());
		String chapterTitle = dataSet.get (position).getTitle ();
		holder.mEbookChapterRecyclerRowTitle.setText (chapterTitle);

		//SET CHAPTER INDENTATION
		int indent = (int) (dataSet.get (position).getLevel () * 10 * mContext.getResources().getDisplayMetrics().density);
		// The indent is level times 10 dp, turned into pixels with the screen density, and the
		// cast drops any fraction: level 2 at density 3.0 gives 2 × 10 × 3.0 = 60 px, and level 0
		// gives no indent. Relative padding puts the indent on the start edge, which is the right
		// side in right-to-left layouts.
		holder.mEbookChapterRecyclerRowTitle.setPaddingRelative (indent, 0, 0, 0);

		//SET PAGE NUMBER
		int currentPage = dataSet.get (position).getFileNumber ();
		holder.mEbookChapterRecyclerRowPage.setText (String.valueOf (currentPage));

		boolean bookProgressInsideThisChapterBoolean;

		//FOR CHAPTERS FOLLOWED BY ANOTHER CHAPTER
		if (position + 1 < dataSet.size())
		{
			EbookChapterDataSet currentChapterData = dataSet.get (position);
			EbookChapterDataSet nextChapterData = dataSet.get (position + 1);

			int currentChapterFileNumber = currentChapterData.getFileNumber ();
			float currentChapterPercentage = currentChapterData.getPercentage ();

			int nextChapterFileNumber = nextChapterData.getFileNumber ();
			float nextChapterPercentage = nextChapterData.getPercentage ();

			float currentChapterFileAndPercentage = currentChapterFileNumber + currentChapterPercentage;
			float nextChapterFileAndPercentage = nextChapterFileNumber + nextChapterPercentage;

			float bookProgressFileAndPercentage	= progressFile + progressPercentage;

			// A chapter that has a next chapter owns the range from its own start up to, but not
			// including, the next start. With this chapter at file 3 and 0.5, the next at file 5
			// and 0.0, and progress at file 4 and 0.2, the value 4.2 lies inside [3.5, 5.0), so
			// this row is highlighted; 5.0 would belong to the next row. If two chapters share a
			// start value, the first one's range is empty.
			if (bookProgressFileAndPercentage >= currentChapterFileAndPercentage && bookProgressFileAndPercentage < nextChapterFileAndPercentage)
			{
				bookProgressInsideThisChapterBoolean = true;
			}
			else
			{
				bookProgressInsideThisChapterBoolean = false;
			}
		}
		//FOR THE LAST CHAPTER
		else
		{
			EbookChapterDataSet currentChapterData = dataSet.get (position);

			int currentChapterFileNumber = currentChapterData.getFileNumber ();
			float currentChapterPercentage = currentChapterData.getPercentage ();

			float currentChapterFileAndPercentage = currentChapterFileNumber + currentChapterPercentage;

			float bookProgressFileAndPercentage	= progressFile + progressPercentage;

			// The last chapter has no upper bound, so any position at or past its start highlights
			// it; a position before the first chapter's start highlights no row.
			if (bookProgressFileAndPercentage >= currentChapterFileAndPercentage)
			{
				bookProgressInsideThisChapterBoolean = true;
			}
			else
			{
				bookProgressInsideThisChapterBoolean = false;
			}
		}

		// The background marks the chapter in progress, and the text colour depends only on the
		// theme; each branch sets both, so a recycled holder loses the colours of the row it
		// showed before.
		if (isDark)
		{
			if (bookProgressInsideThisChapterBoolean)
			{
				holder.mEbookChapterRecyclerRowContainer.setBackgroundColor (ContextCompat.getColor (mContext, R.color.audifyyellow30));
			}
			else
			{
				holder.mEbookChapterRecyclerRowContainer.setBackgroundColor (ContextCompat.getColor (mContext, R.color.gray10));
			}

			holder.mEbookChapterRecyclerRowTitle.setTextColor (ContextCompat.getColor (mContext, R.color.audifyyellow));
			holder.mEbookChapterRecyclerRowPage.setTextColor (ContextCompat.getColor (mContext, R.color.audifyyellow));
		}
		else if (isYellow)
		{
			if (bookProgressInsideThisChapterBoolean)
			{
				holder.mEbookChapterRecyclerRowContainer.setBackgroundColor (ContextCompat.getColor (mContext, R.color.audifyyellow90));
			}
			else
			{
				holder.mEbookChapterRecyclerRowContainer.setBackgroundColor (ContextCompat.getColor (mContext, R.color.audifyyellow100));
			}

			holder.mEbookChapterRecyclerRowTitle.setTextColor (ContextCompat.getColor (mContext, R.color.audifyyellow20));
			holder.mEbookChapterRecyclerRowPage.setTextColor (ContextCompat.getColor (mContext, R.color.audifyyellow20));
		}
		else
		{
			if (bookProgressInsideThisChapterBoolean)
			{
				holder.mEbookChapterRecyclerRowContainer.setBackgroundColor (ContextCompat.getColor (mContext, R.color.gray90));
			}
			else
			{
				holder.mEbookChapterRecyclerRowContainer.setBackgroundColor (ContextCompat.getColor (mContext, R.color.gray98));
			}

			holder.mEbookChapterRecyclerRowTitle.setTextColor (ContextCompat.getColor (mContext, R.color.gray20));
			holder.mEbookChapterRecyclerRowPage.setTextColor (ContextCompat.getColor (mContext, R.color.gray20));
		}
	}

	@NonNull
	@Override
	public MyViewHolder onCreateViewHolder (@NonNull ViewGroup parent, int viewType)
	{
		View view                        = LayoutInflater.from (parent.getContext ()).inflate (R.layout.ebook_chapter_recyclerview_row, parent, false);
		final MyViewHolder viewHolder = new MyViewHolder (view);

		// The listener is set once per holder and reads getAdapterPosition at tap time, so the
		// index matches the chapter the reused holder shows at that moment.
		viewHolder.mEbookChapterRecyclerRowContainer.setOnClickListener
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

		viewHolder.mEbookChapterRecyclerRowContainer.setOnLongClickListener
		(
			new View.OnLongClickListener ()
			{
				@Override
				public boolean onLongClick (View v)
				{
					mRecyclerViewOnItemClickListener.recyclerViewOnItemLongClick (v, viewHolder.getAdapterPosition ());
					// Returning true consumes the long press, so no ordinary click follows it.
					return true;
				}
			}
		);

		return viewHolder;
	}

	public void setDark (boolean dark)
	{
		isDark = dark;
	}

	/**
	 * This only stores the position; visible rows keep their old highlight until they are bound
	 * again, for example after notifyDataSetChanged.
	 */
	public void setProgress (int progressFile, float progressPercentage)
	{
		this.progressFile = progressFile;
		this.progressPercentage = progressPercentage;
	}

	public void setYellow (boolean yellow)
	{
		isYellow = yellow;
	}

	/**
	 * Finds the container, title and page views once per inflated row, so every later bind reuses
	 * them.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder
	{
		//DECLARATIVE
		private TextView mEbookChapterRecyclerRowTitle;
		private TextView mEbookChapterRecyclerRowPage;
		private RelativeLayout mEbookChapterRecyclerRowContainer;

		public MyViewHolder (View view)
		{
			super (view);
			mEbookChapterRecyclerRowContainer = view.findViewById (R.id.ebook_chapter_recyclerview_row_container);
			mEbookChapterRecyclerRowTitle   = view.findViewById (R.id.ebook_chapter_recyclerview_row_title);
			mEbookChapterRecyclerRowPage      = view.findViewById (R.id.ebook_chapter_recyclerview_row_page);
		}
	}
}
