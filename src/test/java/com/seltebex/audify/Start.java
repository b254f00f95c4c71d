package com.seltebex.audify;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app with Robolectric as the host: launches MainActivity, as the launcher would, and
 * prints what its screen shows. Run it with `mvn -q test -Dtest=Start`. With -Dopen=repeat or
 * -Dopen=skipheader it then taps that button, starts the screen it asks for and prints it too.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws ClassNotFoundException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("MainActivity shows:");
        print(activity.getWindow().getDecorView());
        String open = System.getProperty("open", "");
        if (open.equals("repeat") || open.equals("skipheader")) {
            activity.findViewById(open.equals("repeat") ? R.id.mainPageRepeatTimeButton : R.id.mainPageSkipHeaderButton).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            Class<? extends Activity> screenClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(screenClass, intent).setup().get();
            System.out.println(screen.getClass().getSimpleName() + " shows:");
            print(screen.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
