/*
 * Reaches the skip-header list the way a user does, from MainActivity's button, and checks both
 * the screen and what is persisted. Each test seeds rules through open and acts through clicks,
 * dialogs or synthetic touch drags. It then reads the rules back from preferences with stored, so
 * a change that only updates the screen fails. The add page is built by hand from the intent the
 * list page started, and its result is fed back with receiveResult.
 */
package com.seltebex.audify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SkipHeaderPageActivityTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    /**
     * Rules carry only a keyword and are saved before MainActivity is built, so every screen
     * created afterwards starts from them. The list page is built from the very intent the main
     * button started.
     */
    private SkipHeaderPageActivity open(String... keywords) {
        ArrayList<SkipHeaderDataSet> rules = new ArrayList<>();
        for (String keyword : keywords) {
            SkipHeaderDataSet rule = new SkipHeaderDataSet();
            rule.setKeyword(keyword);
            rules.add(rule);
        }
        Utils.saveSkipHeaderArrayListToUserPreference(app, rules);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mainPageSkipHeaderButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SkipHeaderPageActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SkipHeaderPageActivity.class, intent).setup().get();
    }

    /**
     * Advancing the main looper by a second runs the posted layout passes, dialog work and item
     * animations due by then.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View row(Activity page, int position) {
        // Idling first lays out the adapter changes from the previous step.
        // findViewHolderForAdapterPosition still gives null for a position that is not laid out,
        // so a row off screen or past the end throws NullPointerException.
        idle();
        RecyclerView list = page.findViewById(R.id.skipHeaderRecyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> keywords(List<SkipHeaderDataSet> rules) {
        List<String> keywords = new ArrayList<>();
        for (SkipHeaderDataSet rule : rules) {
            keywords.add(rule.getKeyword());
        }
        return keywords;
    }

    private List<String> stored() {
        return keywords(Utils.getSkipHeaderArrayListFromPreferences(app));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Runs the add page from the intent the list page started; with a keyword, saves it and hands the result back. */
    private static AddSkipHeaderPageActivity addPage(Activity page, String keyword) {
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(AddSkipHeaderPageActivity.class.getName(), intent.getComponent().getClassName());
        AddSkipHeaderPageActivity add = Robolectric.buildActivity(AddSkipHeaderPageActivity.class, intent).setup().get();
        // A null keyword leaves the add page open and unsaved, for the caller to inspect or save
        // itself.
        if (keyword != null) {
            ((EditText) add.findViewById(R.id.addSkipHeaderPageKeywordEditText)).setText(keyword);
            add.findViewById(R.id.addSkipHeaderPageSaveButton).performClick();
            // The result carries no data Intent, so the list page must take the new or edited rule
            // from stored state, not from extras.
            shadowOf(page).receiveResult(intent, shadowOf(add).getResultCode(), null);
        }
        return add;
    }

    /**
     * Sends DOWN at (x, y), then ten MOVEs 20 ms apart that each add a tenth of (dx, dy), so dx =
     * -900 steps x by -90. UP follows at the end point 220 ms after DOWN. Idling after each move
     * lets the touch helper run its frame work between events.
     */
    private static void drag(RecyclerView list, float x, float y, float dx, float dy) {
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
            idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    @Test
    public void addAndEditGoThroughTheAddPage() {
        // Set first, since the add page prefills its home URL field from it and the saved rule
        // keeps that URL.
        app.setCurrentUrl("https://example.org/news");
        SkipHeaderPageActivity page = open();

        page.findViewById(R.id.skipHeaderPageActionBarAddButton).performClick();
        AddSkipHeaderPageActivity add = addPage(page, null);
        assertEquals("https://example.org/news", text(add.getWindow().getDecorView(), R.id.addSkipHeaderPageHomeUrlEditText));
        // Saving with an empty keyword neither finishes the page nor stores a rule.
        add.findViewById(R.id.addSkipHeaderPageSaveButton).performClick();
        assertFalse(add.isFinishing());
        assertEquals(List.of(), stored());

        page.findViewById(R.id.skipHeaderPageActionBarAddButton).performClick();
        assertTrue(addPage(page, "Chapter").isFinishing());
        assertEquals(List.of("Chapter"), stored());
        assertEquals("https://example.org/news", Utils.getSkipHeaderArrayListFromPreferences(app).get(0).getHomeUrl());
        assertEquals("Chapter", text(row(page, 0), R.id.skip_header_recyclerview_row_title));

        // A row click opens the same add page to edit the rule; saving Part replaces Chapter
        // rather than adding a second rule.
        row(page, 0).performClick();
        addPage(page, "Part");
        assertEquals(List.of("Part"), stored());
        assertEquals("Part", text(row(page, 0), R.id.skip_header_recyclerview_row_title));
    }

    @Test
    public void switchSwipeWithUndoAndLongPressDelete() {
        SkipHeaderPageActivity page = open("Chapter", "Part");
        // Seeded rules have no home URL, and the row labels such a rule All websites.
        assertEquals("All websites", text(row(page, 0), R.id.skip_header_recyclerview_row_title2));
        Switch enabled = row(page, 0).findViewById(R.id.skip_header_recyclerview_row_switch);
        // New rules start enabled, so this click disables the rule; the change must reach both
        // preferences and the application's list.
        enabled.performClick();
        assertFalse(Utils.getSkipHeaderArrayListFromPreferences(app).get(0).isEnabled());
        assertFalse(app.getSkipHeaderRules().get(0).isEnabled());
        enabled.performClick();
        assertTrue(Utils.getSkipHeaderArrayListFromPreferences(app).get(0).isEnabled());

        RecyclerView list = page.findViewById(R.id.skipHeaderRecyclerView);
        View first = row(page, 0);
        // Starts 10 px inside the right edge at the row's middle and moves left by 90% of the
        // width, far enough to swipe the row away.
        drag(list, list.getWidth() - 10, first.getTop() + first.getHeight() / 2f, -list.getWidth() * 0.9f, 0);
        assertEquals(List.of("Part"), stored());
        // Undo restores Chapter at its old place, ahead of Part.
        page.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(List.of("Chapter", "Part"), stored());

        row(page, 1).performLongClick();
        // Item 0 of the long-press dialog deletes the row.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(List.of("Chapter"), stored());
    }

    @Test
    public void sortModeMovesARowByDrag() {
        SkipHeaderPageActivity page = open("A", "B", "C");
        page.findViewById(R.id.skipHeaderPageActionBarSortingButton).performClick();
        View first = row(page, 0);
        View handle = first.findViewById(R.id.skip_header_recyclerview_row_sorting_imageview);
        assertEquals(View.VISIBLE, handle.getVisibility());
        // Starts at the handle's centre, which assumes the handle is a direct child of the row,
        // and moves down one and a half rows, so A lands below B.
        drag(page.findViewById(R.id.skipHeaderRecyclerView), first.getLeft() + handle.getLeft() + handle.getWidth() / 2f,
                first.getTop() + first.getHeight() / 2f, 0, first.getHeight() * 1.5f);
        assertEquals(List.of("B", "A", "C"), stored());
    }

    @Test
    public void exportWritesJsonAndImportAddsTheNewRules() throws Exception {
        SkipHeaderPageActivity page = open("Chapter");
        File file = new File(app.getCacheDir(), "rules.txt");

        page.findViewById(R.id.skipHeaderPageActionBarImportButton).performClick();
        // Item 1 of the import dialog exports through a create-document picker, and the result
        // hands back this file's URI.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        String json = new String(Files.readAllBytes(file.toPath()));
        // A keyword-only rule exports an empty homeUrl and isEnabled true, in this field order.
        assertEquals("[{\"homeUrl\":\"\",\"keyword\":\"Chapter\",\"isEnabled\":true}]", json);

        // The only ] is the closing one, so this appends a second rule, Part, to the array.
        Files.write(file.toPath(), json.replace("]", ",{\"homeUrl\":\"\",\"keyword\":\"Part\",\"isEnabled\":true}]").getBytes());
        page.findViewById(R.id.skipHeaderPageActionBarImportButton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        picker = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Chapter, already present, is not added twice.
        assertEquals(List.of("Chapter", "Part"), stored());
        assertEquals("Part", text(row(page, 1), R.id.skip_header_recyclerview_row_title));
    }

    @Test
    public void backHandsTheRulesOnAndTheTipShowsOnce() {
        SkipHeaderPageActivity page = open("Chapter");
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Tip", shadowOf(tip).getTitle().toString());

        page.findViewById(R.id.skipHeaderPageActionBarBackButton).performClick();
        assertTrue(page.isFinishing());
        // The back button copies the stored rules into the application and makes the page's
        // signal, with TYPE ANY, the latest broadcast.
        assertEquals(List.of("Chapter"), keywords(app.getSkipHeaderRules()));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent signal = broadcasts.get(broadcasts.size() - 1);
        assertEquals(SkipHeaderPageActivity.ACTION_SEND_SIGNAL_FROM_SKIP_HEADER_PAGE, signal.getAction());
        assertEquals("ANY", signal.getStringExtra("TYPE"));

        // Clearing the shadow's record lets the null check prove the tip is not shown again on a
        // second open in the same test.
        ShadowAlertDialog.reset();
        page = open("Chapter");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        page.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(page.isFinishing());
    }
}
