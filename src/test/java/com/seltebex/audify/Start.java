/*
 * Asserts nothing; it exists to drive the app and print what it shows. The share property is
 * checked first, so in share mode MainActivity is never built and the open property is ignored.
 * Otherwise the screen a button opens is built from the exact intent the click started. Both
 * screens go through print, a depth-first walk of the visible views.
 */
package com.seltebex.audify;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app with Robolectric as the host: launches MainActivity, as the launcher would, and
 * prints what its screen shows. Run it with `mvn -q test -Dtest=Start`. With -Dopen=repeat or
 * -Dopen=skipheader it then taps that button, starts the screen it asks for and prints it too.
 * With -Dshare="a text or a URL" it instead shares that with InvisibleActivity as another app
 * would, does the host's part until the reading service stops, and prints each sentence spoken
 * and the notification's text. -Dtarget=playlist shares it with InvisiblePlaylistActivity instead,
 * the "Play in background" target.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws ClassNotFoundException {
        String share = System.getProperty("share");
        if (share != null) {
            share(share);
            return;
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("MainActivity shows:");
        print(activity.getWindow().getDecorView());
        String open = System.getProperty("open", "");
        if (open.equals("repeat") || open.equals("skipheader")) {
            // Any other open value, including the empty default, prints only MainActivity.
            activity.findViewById(open.equals("repeat") ? R.id.mainPageRepeatTimeButton : R.id.mainPageSkipHeaderButton).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // The class is resolved from the intent's component name, so one path serves either
            // screen; Class.forName is why the test declares ClassNotFoundException.
            Class<? extends Activity> screenClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(screenClass, intent).setup().get();
            System.out.println(screen.getClass().getSimpleName() + " shows:");
            print(screen.getWindow().getDecorView());
        }
    }

    private static void share(String text) {
        Host.startActivity(System.getProperty("target", "").equals("playlist") ? InvisiblePlaylistActivity.class : InvisibleActivity.class, Host.sendText(text));
        Host host = new Host();
        NotificationManager notificationManager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        String shownMessage = "";
        int printed = 0;
        // Runs at most 600 passes. The first two always run, because ForegroundService may not be
        // in host.services yet; after that the loop stops once it is gone.
        for (int second = 0; second < 600 && (second < 2 || host.services.containsKey(ForegroundService.class)); second++) {
            host.run(1);
            // Notification 9 must be posted before its views are read. A message is printed only
            // when it differs from the last one printed.
            if (shadowOf(notificationManager).getNotification(9) != null) {
                String message = ((TextView) Host.notificationView(R.id.notificationMessage)).getText().toString();
                if (!message.equals(shownMessage)) {
                    shownMessage = message;
                    System.out.println("Notification: " + ((TextView) Host.notificationView(R.id.notificationAppName)).getText() + " - " + message);
                }
            }
            // printed carries over between passes, so each spoken sentence is printed once and in
            // order, even when several arrive in one pass.
            for (; printed < Host.spoken().size(); printed++) {
                System.out.println("Spoken: " + Host.spoken().get(printed));
            }
        }
    }

    private static void print(View view) {
        // A view that is GONE or INVISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit texts are TextView subclasses, so they print too, labelled by their
        // simple class name; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
