package com.seltebex.audify;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag and swipe handling for rows; swiping paints a coloured strip with a delete icon behind the
 * row.
 */
public class RecyclerViewItemTouchHelperCallback extends ItemTouchHelper.Callback {

    Context mContext;

    private Drawable deleteDrawable;
    private int intrinsicWidth;
    private int intrinsicHeight;

    private RecyclerViewItemTouchHelperCallbackListener mRecyclerViewItemTouchHelperCallbackListener;

    private boolean mIsSwipeEnabled = false;

    private ColorDrawable mBackground;
    private int backgroundColor;
    private Paint mClearPaint;

    RecyclerViewItemTouchHelperCallback(Context context, RecyclerViewItemTouchHelperCallbackListener recyclerViewItemTouchHelperCallbackListener, boolean isSwipeEnabled) {

        mContext = context;
        mRecyclerViewItemTouchHelperCallbackListener = recyclerViewItemTouchHelperCallbackListener;
        mBackground = new ColorDrawable();
        backgroundColor = Color.parseColor("#b80f0a");
        mClearPaint = new Paint();
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // Loaded once; its intrinsic size fixes the icon's drawn size in every frame.
        deleteDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_delete);
        intrinsicWidth = deleteDrawable.getIntrinsicWidth();
        intrinsicHeight = deleteDrawable.getIntrinsicHeight();

        mIsSwipeEnabled = isSwipeEnabled;
    }

    // defines the enabled move directions in each state (idle, swiping, dragging)
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder) {
        // allow dragging of items UP and DOWN
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START);
    }

    /**
     * Drags start only through RecyclerViewStartDragListener, from the row's handle.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    /**
     * Fixed at construction; when false, the START swipe flag in getMovementFlags has no effect.
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return mIsSwipeEnabled;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {

        // This method is called when a dragged row is moved to the position of another row.
        mRecyclerViewItemTouchHelperCallbackListener.onRowMoved(source.getAdapterPosition(), target.getAdapterPosition());

        // Accepting every move makes each row passed over count as a swap, each reported to the
        // listener.
        return true;
    }
    @Override
    public void onSwiped(@NonNull final RecyclerView.ViewHolder viewHolder, int direction) {
        // May be RecyclerView.NO_POSITION if the row left the adapter; it is passed on unchanged.
        int position = viewHolder.getAdapterPosition();
        mRecyclerViewItemTouchHelperCallbackListener.itemTouchHelperSwipedItem(position);

    }

    // Called when you start dragging\swiping an item
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // On ACTION_STATE_IDLE the holder is null, so only drag and swipe starts are reported.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            mRecyclerViewItemTouchHelperCallbackListener.onRowSelected(viewHolder);
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    // Called by the ItemTouchHelper when the user interaction with an element is over and it also completed its animation.
    // This is a good place to clear all changes on the item that were done in onSelectedChanged(ViewHolder, int).
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The base call resets the row's translation first; the listener then restores its look.
        super.clearView(recyclerView, viewHolder);

        mRecyclerViewItemTouchHelperCallbackListener.onRowClear(viewHolder);
    }

    // Fraction of the row width that must be swiped to count as a swipe (50%)
    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        return 0.5f;
    }

    // A swipe needs ten times the default escape velocity
    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        // Example: a default of 120 becomes 1200.
        return defaultValue * 10;
    }

    // Clears the given area of the canvas
    private void clearCanvas(Canvas c, Float left, Float top, Float right, Float bottom) {
        c.drawRect(left, top, right, bottom, mClearPaint);
    }

    // Draws a red background with a delete icon behind a row that is being swiped
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

            final View itemView = viewHolder.itemView;
            final int height = itemView.getHeight();

            // A cancelled swipe has returned to rest, so the strip is cleared and nothing is
            // drawn.
            if (dX == 0 && !isCurrentlyActive) {
                clearCanvas(c, itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                return;
            }

            mBackground.setColor(backgroundColor);
            // Example: row right edge 1080 and dX -300 paint the strip from 780 to 1080.
            mBackground.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            mBackground.draw(c);

            // Example: row height 200 and icon height 48 give a margin of 76, so the icon sits 76
            // below the top and 76 from the right edge.
            final int top = itemView.getTop() + (height - intrinsicHeight) / 2;
            final int margin = (height - intrinsicHeight) / 2;
            final int left = itemView.getRight() - margin - intrinsicWidth;
            final int right = itemView.getRight() - margin;
            final int bottom = top + intrinsicHeight;

            deleteDrawable.setBounds(left, top, right, bottom);
            deleteDrawable.draw(c);
        }
    }
}
