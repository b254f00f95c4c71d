/*
 * A WebView that passes its vertical finger drags to a nested scrolling parent and adds two
 * entries to the text selection menu. onTouchEvent starts a nested scroll on press. Once
 * isWebViewReallyStartScrolling has been set from outside, it forwards each move's Y delta. On
 * release or cancel it stops the scroll and calls the up listener. Touches are consumed without
 * processing until both a gesture detector and an up listener have been supplied. When a selection
 * menu is created, the selected text is fetched with JavaScript and later handed to the menu
 * listener when one of the added items is tapped.
 */
package com.seltebex.audify;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.google.gson.Gson;

public class NestedWebView extends WebView implements NestedScrollingChild {
    /**
     * Output arrays reused for every nested scroll dispatch. The helper fills them, but nothing
     * here reads them.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    /**
     * Set from outside. Until it is true, moves only update the last Y, and nothing reaches the
     * parent.
     */
    public boolean isWebViewReallyStartScrolling = false;
    private GestureDetector gestureDetector;
    private int lastTouchY;
    private OnTouchOnUpListener onTouchOnUpListener;
    private WebViewMenuClickListener webViewMenuClickListener;
    private NestedScrollingChildHelper mChildHelper;
    private boolean isWebViewDestroyed = false;
    /**
     * Filled asynchronously when a selection menu is created, so it can lag behind the visible
     * selection. It starts empty.
     */
    private String selectedText = "";

    public NestedWebView(Context context) {
        this(context, null);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Must exist before the next call, which delegates to it.
        mChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    /**
     * Wraps the selection callback so its behavior is kept while the two extra items are added and
     * their clicks are routed to the menu listener. Every method allows a null original.
     */
    private ActionMode.Callback wrapCallback(ActionMode.Callback original) {
        return new ActionMode.Callback() {
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (webViewMenuClickListener != null) {
                    if (item.getItemId() == R.id.menu_pronunciation_correction) {
                        webViewMenuClickListener.onPronunciationButtonClicked(selectedText);
                    } else if (item.getItemId() == R.id.menu_skip_words) {
                        webViewMenuClickListener.onSkipWordsButtonClicked(selectedText);
                    }
                }
                // The original callback still receives every click, including the two added items,
                // and its result decides whether the click counts as handled.
                return original != null && original.onActionItemClicked(mode, item);
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                boolean result = false;
                if (original != null) {
                    result = original.onCreateActionMode(mode, menu);
                }

                // Added after the original has filled the menu.
                menu.add(Menu.NONE, R.id.menu_pronunciation_correction, Menu.NONE, getResources().getString(R.string.Pronunciation_correction));
                menu.add(Menu.NONE, R.id.menu_skip_words, Menu.NONE, getResources().getString(R.string.Skip_words));

                // The result comes back as a JSON string literal, so it is parsed as one
                evaluateJavascript("javascript:window.getSelection().toString();", value -> selectedText = new Gson().fromJson(value, String.class));

                // Returns the original's result, so with no original callback the action mode is
                // not started, even though the items were added.
                return result;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                if (original != null) {
                    original.onDestroyActionMode(mode);
                }
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return original != null && original.onPrepareActionMode(mode, menu);
            }
        };
    }

    @Override
    public void destroy() {
        super.destroy();
        isWebViewDestroyed = true;
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mChildHelper.isNestedScrollingEnabled();
    }

    public boolean isWebViewDestroyed() {
        return isWebViewDestroyed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean eventHandled = true;
        // Without both listeners nothing is tracked or forwarded, and returning true still
        // consumes the event.
        if (ev == null || onTouchOnUpListener == null || gestureDetector == null) {
            return true;
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!isWebViewReallyStartScrolling) {
                    // Before scrolling is confirmed, only the anchor moves. So the first forwarded
                    // delta is measured from the latest touch, not the press: press at 500, move
                    // to 480, set the flag, then a move to 470 gives a delta of 10.
                    lastTouchY = (int) ev.getY();
                } else {
                    int y = (int) ev.getY();
                    // Positive when the finger moves up; for example, going from 300 to 260 gives
                    // 40. The whole delta goes to the parent both as a pre-scroll and as
                    // unconsumed scroll, whatever the page itself scrolls.
                    int deltaY = lastTouchY - y;
                    dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset);
                    dispatchNestedScroll(0, 0, 0, deltaY, scrollOffset);
                    lastTouchY = y;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) ev.getY();
                // Registers with a vertical nested scrolling parent so that later dispatches have
                // a receiver.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                if (onTouchOnUpListener != null) {
                    onTouchOnUpListener.onUp();
                }
                break;
        }

        // The gesture detector sees every event first. WebView's own handling runs only if the
        // detector does not consume the event, and the result is false only when neither consumes
        // it.
        if (!gestureDetector.onTouchEvent(ev) && !super.onTouchEvent(ev)) {
            eventHandled = false;
        }

        return eventHandled;
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mChildHelper.setNestedScrollingEnabled(enabled);
    }

    public void setOnTouchOnUpListener(OnTouchOnUpListener onTouchOnUpListener) {
        this.onTouchOnUpListener = onTouchOnUpListener;
    }

    public void setWebViewDestroyed(boolean webViewDestroyed) {
        isWebViewDestroyed = webViewDestroyed;
    }

    public void setWebViewMenuClickListener(WebViewMenuClickListener webViewMenuClickListener) {
        this.webViewMenuClickListener = webViewMenuClickListener;
    }

    public void setWebViewReallyStartScrolling(boolean webViewReallyStartScrolling) {
        isWebViewReallyStartScrolling = webViewReallyStartScrolling;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Both overloads wrap the callback, so the extra items appear whichever one the system
        // calls.
        return super.startActionMode(wrapCallback(callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return super.startActionMode(wrapCallback(callback), type);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mChildHelper.stopNestedScroll();
    }

    /**
     * Called on every release or cancel, after the nested scroll has stopped.
     */
    public interface OnTouchOnUpListener {
        void onUp();
    }
}
