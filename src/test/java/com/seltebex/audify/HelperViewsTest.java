/*
 * Robolectric tests of the app's helper views and sorters, each built in a plain Activity. They
 * cover the web view's text-selection menu passing the selected text to a listener, and a drag on
 * the web view scrolling its nested-scrolling parent. They also cover an edit text that turns down
 * drops and three comparators over pronunciation entries. Input is fed in directly, by answering
 * the web view's script callback, calling onTouchEvent and dispatching a drag event, with no real
 * renderer or touch screen.
 */
package com.seltebex.audify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelperViewsTest {
    /**
     * Built fresh for each test, because JUnit makes a new instance per test; setup brings it up
     * to resumed and visible.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void selectionMenuHandsSelectedTextToListener() {
        NestedWebView webView = new NestedWebView(activity);
        activity.setContentView(webView);
        List<String> heard = new ArrayList<>();
        webView.setWebViewMenuClickListener(new WebViewMenuClickListener() {
            public void onPronunciationButtonClicked(String s) { heard.add("pronounce:" + s); }
            public void onSkipWordsButtonClicked(String s) { heard.add("skip:" + s); }
        });
        Menu[] menu = new Menu[1];
        // Once this call returns, the menu holds the app's items and a script callback is waiting,
        // and the lines below rely on both.
        webView.startActionMode(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu m) { menu[0] = m; return true; }
            public boolean onPrepareActionMode(ActionMode mode, Menu m) { return false; }
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }
            public void onDestroyActionMode(ActionMode mode) { }
        }, ActionMode.TYPE_FLOATING);
        // The page's renderer answers the selection script with a JSON string.
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"Quinoa\"");

        assertEquals("Pronunciation correction", menu[0].findItem(R.id.menu_pronunciation_correction).getTitle().toString());
        // Both items act on the last text the script returned, without its JSON quotes.
        menu[0].performIdentifierAction(R.id.menu_pronunciation_correction, 0);
        menu[0].performIdentifierAction(R.id.menu_skip_words, 0);
        assertEquals(Arrays.asList("pronounce:Quinoa", "skip:Quinoa"), heard);

        // A selection over a line break, with quotes and an accent, comes back with JSON escapes.
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"Caf\\u00e9\\n\\\"au lait\\\"\"");
        // The newer value replaces Quinoa, so the third entry is the decoded text with a real line
        // break, é and plain quotes.
        menu[0].performIdentifierAction(R.id.menu_skip_words, 0);
        assertEquals("skip:Café\n\"au lait\"", heard.get(2));
    }

    @Test
    public void dragScrollsTheNestedScrollingParentByTheFingersTravel() {
        NestedScrollView parent = new NestedScrollView(activity);
        LinearLayout content = new LinearLayout(activity);
        NestedWebView webView = new NestedWebView(activity);
        content.addView(webView, new LinearLayout.LayoutParams(100, 1000));
        parent.addView(content);
        // A 200-pixel-tall parent over 1000 pixels of content gives a scroll range of 800, so the
        // 40-pixel drag is never clamped.
        activity.setContentView(parent, new ViewGroup.LayoutParams(100, 200));
        // Sizes are set here directly instead of waiting for a layout pass.
        parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 100, 200);
        webView.setGestureDetector(new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener()));
        webView.setOnTouchOnUpListener(() -> { });
        webView.setWebViewReallyStartScrolling(true);

        // The finger goes from y 500 to 460 in two 20-pixel moves, 40 pixels upward, which the
        // parent takes as 40 pixels of scroll.
        touch(webView, MotionEvent.ACTION_DOWN, 500);
        touch(webView, MotionEvent.ACTION_MOVE, 480);
        touch(webView, MotionEvent.ACTION_MOVE, 460);
        touch(webView, MotionEvent.ACTION_UP, 460);
        assertEquals(40, parent.getScrollY());
    }

    private static void touch(View view, int action, float y) {
        // Down time and event time are both now; x stays at 50, the middle of the 100-pixel width,
        // so only y changes between events.
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, 50, y, 0));
    }

    @Test
    public void editTextRefusesDrop() {
        NonDragableEditText editText = new NonDragableEditText(activity);
        activity.setContentView(editText);
        // Runs queued main-thread work so the view is settled before the drag event arrives.
        shadowOf(Looper.getMainLooper()).idle();
        DragEvent drop = DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
                .setClipData(ClipData.newPlainText("", "dropped")).build();
        // False means the drop was turned down, and the text stays empty.
        assertFalse(editText.dispatchDragEvent(drop));
        assertEquals("", editText.getText().toString());
    }

    @Test
    public void comparatorsOrderByCategoryKeywordAndLength() {
        Gson gson = new Gson();
        // Gson reads these lenient strings with unquoted keys and single quotes, filling only the
        // two fields given.
        PronounceDataSet b = gson.fromJson("{fromString:'b', categoryName:'Names'}", PronounceDataSet.class);
        PronounceDataSet abc = gson.fromJson("{fromString:'abc', categoryName:'names'}", PronounceDataSet.class);
        PronounceDataSet cd = gson.fromJson("{fromString:'Cd', categoryName:'Animals'}", PronounceDataSet.class);
        List<PronounceDataSet> list = new ArrayList<>(Arrays.asList(b, abc, cd));
        list.sort(new PronounceCategoryComparator());
        // Animals sorts first; b stays ahead of abc, which either a case-sensitive order (N before
        // n) or a stable sort of equal names would give.
        assertEquals(Arrays.asList(cd, b, abc), list);
        list.sort(new PronounceKeywordComparator());
        // Cd, abc, b is the order a case-sensitive comparison gives, since capital C sorts before
        // any lower-case letter.
        assertEquals(Arrays.asList(cd, abc, b), list);
        list.sort(new PronounceLengthComparator());
        // Longest first: three characters, then two, then one.
        assertEquals(Arrays.asList(abc, cd, b), list);
    }
}
