/*
 * Opens RepeatTimeActivity the way the main screen does, by clicking its repeat button and
 * building the activity from the captured intent, then checks the list of repeat counts and the
 * two ways of closing the screen. A tap on a row must update both MyApplication's threshold and
 * the saved preference, and must change the row's colour.
 */
package com.seltebex.audify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RepeatTimeActivityTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    private RepeatTimeActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mainPageRepeatTimeButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RepeatTimeActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the captured intent keeps whatever extras MainActivity put on it.
        return Robolectric.buildActivity(RepeatTimeActivity.class, intent).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // The RecyclerView binds only the rows in view, so it is scrolled to the position and the
        // main looper is idled before the holder is asked for; without this a far row such as 100
        // would have no holder.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.simple_number_list_recyclerview_row_title)).getText().toString();
    }

    private int color(View row) {
        // The cast expects a ColorDrawable background on each row.
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void tapStoresTheRepeatCountAndMarksTheRow() {
        RepeatTimeActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.repeatTimePageRecyclerView);
        // 101 rows: row 0 is Infinite and rows 1 to 100 show their own position, so the position
        // of a row is the count it stores.
        assertEquals(101, list.getAdapter().getItemCount());
        assertEquals("Infinite", text(row(list, 0)));
        assertEquals("100", text(row(list, 100)));

        row(list, 5).performClick();
        assertEquals(5, app.getRepeatSpeakingThreshold());
        assertEquals(5, Utils.getRepeatSpeakingTimes(app));
        int selected = ContextCompat.getColor(app, R.color.gray90);
        assertEquals(selected, color(row(list, 5)));
        // The selected row is gray90, and the others, such as row 4, stay gray95.
        assertEquals(ContextCompat.getColor(app, R.color.gray95), color(row(list, 4)));

        // The Infinite row stores 0 for both the threshold and the preference.
        row(list, 0).performClick();
        assertEquals(0, app.getRepeatSpeakingThreshold());
        assertEquals(0, Utils.getRepeatSpeakingTimes(app));
        assertEquals(selected, color(row(list, 0)));
    }

    @Test
    public void backAndDoneCloseTheScreen() {
        RepeatTimeActivity activity = open();
        assertFalse(activity.isFinishing());
        // Back goes through the dispatcher, as a back gesture would.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());

        activity = open();
        activity.findViewById(R.id.repeatTimePageActionBarDoneButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
