/*
 * Gives every utterance a fixed second whatever its length and times each onRangeStart by the
 * word's character offset, with frame 0. A real engine's timing and frames follow the audio it
 * synthesizes.
 */
package tts;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for a speech engine's queue, which Robolectric's TextToSpeech shadow does not keep: it
 * reports onDone at once for every utterance, also for one that was flushed. Here each utterance
 * takes a second, queued utterances play one after another, QUEUE_FLUSH and stop() drop what has
 * not finished (no onDone for it), and while an utterance plays onRangeStart reports each of its
 * words, as an engine with accurate range callbacks does. The shadow's spoken text list still
 * records each text handed to speak. A test registers it with @Config(shadows = ...).
 */
@Implements(TextToSpeech.class)
public class ShadowQueuedTextToSpeech extends ShadowTextToSpeech {
    private static final long UTTERANCE_MILLIS = 1000;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int flushes;
    private long queueEnd;

    @Implementation
    protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
        if (queueMode == TextToSpeech.QUEUE_FLUSH) {
            drop();
        }
        int flush = flushes;
        long start = Math.max(SystemClock.uptimeMillis(), queueEnd);
        queueEnd = start + UTTERANCE_MILLIS;
        post(flush, start, listener -> listener.onStart(utteranceId));
        Matcher word = Pattern.compile("\\S+").matcher(text);
        while (word.find()) {
            int wordStart = word.start();
            int wordEnd = word.end();
            post(flush, start + UTTERANCE_MILLIS * wordStart / text.length(), listener -> listener.onRangeStart(utteranceId, wordStart, wordEnd, 0));
        }
        post(flush, queueEnd, listener -> listener.onDone(utteranceId));
        // Without an utterance id the shadow only records the text and reports nothing.
        return super.speak(text, queueMode, params, null);
    }

    @Implementation
    protected int stop() {
        drop();
        return super.stop();
    }

    private void drop() {
        flushes++;
        queueEnd = 0;
    }

    private void post(int flush, long time, Consumer<UtteranceProgressListener> callback) {
        mainHandler.postAtTime(() -> {
            if (flush == flushes) {
                callback.accept(getUtteranceProgressListener());
            }
        }, time);
    }
}
