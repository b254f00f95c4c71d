package com.seltebex.audify;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Does the host's part for the tests and the start command: starts the services the app asked
 * for (later intents go to the running instance), and runs the main looper and its timers.
 */
public class Host {
    public final Map<Class<?>, Service> services = new HashMap<>();
    private TextToSpeech initializedTextToSpeech;

    public void startRequestedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<?> cls = Class.forName(intent.getComponent().getClassName());
                Service service = services.get(cls);
                if (service == null) {
                    service = Robolectric.buildService(cls.asSubclass(Service.class), intent).create().get();
                    services.put(cls, service);
                }
                service.onStartCommand(intent, 0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The engine binds and reports itself ready to the last TextToSpeech made. */
    public void initTextToSpeech() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts != null && tts != initializedTextToSpeech) {
            initializedTextToSpeech = tts;
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
    }

    /** Runs the looper and the services the app starts, a second at a time, for the given seconds. */
    public void run(int seconds) {
        for (int i = 0; i < seconds; i++) {
            startRequestedServices();
            initTextToSpeech();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        startRequestedServices();
    }

    public static List<String> spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return tts == null ? new ArrayList<>() : shadowOf(tts).getSpokenTextList();
    }
}
