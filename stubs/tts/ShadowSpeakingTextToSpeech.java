package tts;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayDeque;

/**
 * Robolectric's TextToSpeech shadow, timed as an engine speaks: the utterances play one after
 * another, a second each, with onStart as one begins and onDone as it ends. stop() and a speak
 * that flushes the queue drop what is queued and playing, which then reports nothing.
 * (Robolectric's own shadow reports every utterance at once, also those that were stopped.)
 * What is spoken is recorded as Robolectric's shadow records it.
 */
@Implements(TextToSpeech.class)
public class ShadowSpeakingTextToSpeech extends ShadowTextToSpeech {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<String> queue = new ArrayDeque<>();
    private boolean speaking;

    @Implementation
    @Override
    protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
        // Without an utterance id Robolectric's shadow records the text and reports nothing.
        int result = super.speak(text, queueMode, params, null);
        if (result == TextToSpeech.SUCCESS) {
            if (queueMode == TextToSpeech.QUEUE_FLUSH) {
                drop();
            }
            queue.add(utteranceId);
            if (!speaking) {
                speakNext();
            }
        }
        return result;
    }

    @Implementation
    @Override
    protected int stop() {
        drop();
        return super.stop();
    }

    private void drop() {
        handler.removeCallbacksAndMessages(null);
        queue.clear();
        speaking = false;
    }

    private void speakNext() {
        String utteranceId = queue.poll();
        speaking = utteranceId != null;
        if (speaking) {
            handler.post(() -> {
                if (getUtteranceProgressListener() != null) {
                    getUtteranceProgressListener().onStart(utteranceId);
                }
            });
            handler.postDelayed(() -> {
                speaking = false;
                if (getUtteranceProgressListener() != null) {
                    getUtteranceProgressListener().onDone(utteranceId);
                }
                if (!speaking) {
                    speakNext();
                }
            }, 1000);
        }
    }
}
