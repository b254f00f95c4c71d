/*
 * Checks, under Robolectric, that the launcher activity runs inside MyApplication with its two
 * labelled buttons, and that the application tracks foreground and background state as an activity
 * is set up and then paused and stopped. The second test goes through every broadcast the shadow
 * application recorded and keeps only those with the application's own action, so it checks both
 * the order and the count of the foreground and background signals.
 */
package com.seltebex.audify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensUnderMyApplication() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getApplication() instanceof MyApplication);
        assertEquals("Repeat times", ((Button) activity.findViewById(R.id.mainPageRepeatTimeButton)).getText().toString());
        assertEquals("Skip header", ((Button) activity.findViewById(R.id.mainPageSkipHeaderButton)).getText().toString());
    }

    @Test
    public void appGoingToForegroundAndBackgroundIsBroadcast() {
        Application application = RuntimeEnvironment.getApplication();
        MyApplication myApplication = (MyApplication) application;
        // Before any activity has started, the application reports that it is in the background;
        // the later assertions measure against this starting state.
        assertTrue(myApplication.isAppInBackground());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(false, myApplication.isAppInBackground());
        // Pausing and then stopping the only started activity takes it out of view, which sets the
        // flag back and sends the second broadcast.
        controller.pause().stop();
        assertTrue(myApplication.isAppInBackground());

        List<String> types = new ArrayList<>();
        // Filtering by action skips any other broadcasts that setup sent. Each kept intent must
        // name this package, which keeps the signal within the app.
        for (Intent intent : shadowOf(application).getBroadcastIntents()) {
            if ("ACTION_SEND_SIGNAL_FROM_MYAPPLICATION".equals(intent.getAction())) {
                assertEquals(application.getPackageName(), intent.getPackage());
                types.add(intent.getStringExtra("TYPE"));
            }
        }
        assertEquals(List.of("MYAPPLICATION_TYPE_APP_GO_TO_FOREGROUND", "MYAPPLICATION_TYPE_APP_GO_TO_BACKGROUND"), types);
    }
}
