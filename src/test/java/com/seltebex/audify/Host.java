/*
 * Stands in for the Android system around the app under Robolectric, which only records service
 * starts and stops and never acts on them. startRequestedServices makes one instance per service
 * class and passes it every start intent, and destroyStoppedServices tears down the stopped ones.
 * initTextToSpeech fires onInit once for each new TextToSpeech. run and runWritingFiles repeat
 * these calls around one-second advances of the main looper, with short real sleeps so other
 * threads can post back. Other helpers start activities, press media buttons through the session's
 * binder, serve pages over HTTP, and read spoken text, signals and the notification view.
 */
package com.seltebex.audify;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.session.ISessionCallback;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.FrameLayout;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Does the host's part for the tests and the start command: starts the services the app asked
 * for (later intents go to the running instance) and destroys those that were stopped, tells a
 * new TextToSpeech that its engine is ready, and runs the main looper and its timers.
 */
public class Host {
    /**
     * One live instance per service class; public so tests can check it is empty or take an
     * instance out.
     */
    public final Map<Class<?>, Service> services = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    /**
     * Kept beside services so destroy can run the matching controller's destroy lifecycle.
     */
    private final Map<Class<?>, ServiceController<? extends Service>> controllers = new HashMap<>();
    /**
     * The last engine told it is ready, so each TextToSpeech gets onInit once even though every
     * step checks again.
     */
    private TextToSpeech initializedTextToSpeech;

    /** Starts an activity as Android does: one that finishes in onCreate is destroyed, never started. */
    public static void startActivity(Class<? extends Activity> cls, Intent intent) {
        // create runs onCreate first, so isFinishing shows whether the activity ended itself
        // there.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
        if (controller.get().isFinishing()) {
            controller.destroy();
        } else {
            controller.start().postCreate(null).resume().visible();
        }
    }

    public void startRequestedServices() {
        Intent intent;
        // Drains every recorded start, including any a service makes while handling an earlier
        // intent in this same loop.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> cls = serviceClass(intent);
            // A later start of a running class skips creation and only calls onStartCommand again.
            if (!services.containsKey(cls)) {
                ServiceController<? extends Service> controller = Robolectric.buildService(cls, intent).create();
                controllers.put(cls, controller);
                services.put(cls, controller.get());
            }
            services.get(cls).onStartCommand(intent, 0, 1);
        }
    }

    public void destroyStoppedServices() {
        Intent intent;
        // First the stops requested through stopService, then below, the services that stopped
        // themselves.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            destroy(serviceClass(intent));
        }
        // Iterates over a copy because destroy removes entries from services.
        for (Class<?> cls : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(cls)).isStoppedBySelf()) {
                destroy(cls);
            }
        }
    }

    private void destroy(Class<?> cls) {
        // remove returns null for a class that is not running, so a second stop, or a stop of a
        // service never started, does nothing.
        if (services.remove(cls) != null) {
            controllers.remove(cls).destroy();
        }
    }

    private static Class<? extends Service> serviceClass(Intent intent) {
        try {
            // Needs an intent that names its component; the class is loaded by that name and must
            // extend Service.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The engine binds and reports itself ready to the last TextToSpeech made. */
    public void initTextToSpeech() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Fires only for an instance not seen before; if none has been made yet, nothing happens.
        if (tts != null && tts != initializedTextToSpeech) {
            initializedTextToSpeech = tts;
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
    }

    /** Runs the looper and the services the app starts, a second at a time, for the given seconds. */
    public void run(int seconds) {
        // For example run(2) does step, second, step, second, step, while run(0) is a single step
        // with no time passing.
        for (int i = 0; i < seconds; i++) {
            step();
            passSecond();
        }
        // A closing step so services started or stopped during the last second are handled before
        // the test checks anything.
        step();
    }

    /** A second on the main looper; meanwhile work on other threads (ML Kit, a page arriving) hands it its results. */
    private static void passSecond() {
        // Advances the looper's clock by one second, running every task and timer that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Then about 100 ms of real time in 5 ms sleeps, running the looper after each, so results
        // posted from other threads are handled.
        for (int millis = 0; millis < 100; millis += 5) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void step() {
        // Services first, so one created now has already made its TextToSpeech when
        // initTextToSpeech looks; destroying comes last to catch services stopped during these
        // calls.
        startRequestedServices();
        initTextToSpeech();
        destroyStoppedServices();
    }

    public static List<String> spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Only the newest instance's list is read, and an empty list is returned before any engine
        // exists.
        return tts == null ? new ArrayList<>() : shadowOf(tts).getSpokenTextList();
    }

    /**
     * Runs as run does, with an engine that also writes each file that synthesizeToFile asks for
     * and reports it done (the shadow does so only once told to).
     */
    public void runWritingFiles(int seconds) {
        // Runs seconds + 1 rounds, with a second passing only between rounds; for example, 2 gives
        // three rounds and two seconds.
        for (int i = 0; i <= seconds; i++) {
            startRequestedServices();
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            if (tts != null) {
                // Has the shadow report success for file synthesis before this round's step runs.
                shadowOf(tts).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
            }
            run(0);
            if (i < seconds) {
                passSecond();
            }
        }
    }

    /** The app's media session, as Android's media session service holds it. */
    public MediaSessionCompat mediaSession() {
        // Reads the private mediaSession field of the running BluetoothService, so that service
        // must have been started first.
        return ReflectionHelpers.getField(services.get(BluetoothService.class), "mediaSession");
    }

    /**
     * A headset or Bluetooth button pressed and let go: Android hands each key event to the
     * active media session through the session's binder.
     */
    public void pressMediaButton(int keyCode) {
        // Pulls the callback stub out of the framework MediaSession by field name.
        ISessionCallback session = ReflectionHelpers.getField(mediaSession().getMediaSession(), "mCbStub");
        // Down, then up: the pair that one press of a button sends.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode));
            try {
                // The call presents itself as coming from the system uid under the android
                // package, in this test's own process.
                session.onMediaButton("android", Process.myPid(), Process.SYSTEM_UID, intent, 0, null);
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** An app's share sheet sending a plain text. */
    public static Intent sendText(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    /** Serves the page for each request path on the loopback address and returns the site's address. */
    public String serve(Function<String, String> pages) throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 leaves the queue length to
        // the default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Every path is answered with status 200 and UTF-8 HTML from the given function, with
            // the exact byte length as the content length.
            byte[] body = pages.apply(exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        servers.add(server);
        // The port is read back from the bound server, since 0 was asked for.
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stopServers() {
        // stop(0) closes each server at once without waiting for exchanges in progress.
        servers.forEach(server -> server.stop(0));
    }

    /** The TYPEs of the reading service's signals to the app's screens so far. */
    public static List<String> signals() {
        List<String> types = new ArrayList<>();
        // Only broadcasts with the reading service's action count; each one adds its TYPE extra,
        // or null if it has none.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("ACTION_SEND_SIGNAL_FROM_FOREGROUND_SERVICE".equals(intent.getAction())) {
                types.add(intent.getStringExtra("TYPE"));
            }
        }
        return types;
    }

    /** A view of the reading notification (id 9) as it is shown. */
    public static View notificationView(int id) {
        Application app = RuntimeEnvironment.getApplication();
        // The notification is always looked up by id 9; the parameter is the id of a view inside
        // its layout.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(9);
        // Inflates the notification's content layout into a throwaway FrameLayout so the view can
        // be found and read.
        return notification.contentView.apply(app, new FrameLayout(app)).findViewById(id);
    }
}
