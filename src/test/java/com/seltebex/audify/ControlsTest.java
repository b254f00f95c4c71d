/*
 * Robolectric tests of reading controls, run while a shared text or page is read, through
 * notification buttons, headset media keys and audio from other players. ShadowQueuedTextToSpeech
 * stands in for the engine, and Host starts the activity, steps the clock and records what was
 * spoken. Each test compares the list of spoken sentences, which includes repeats, with the
 * expected order, and some also check the pausing flag or the media session state. The latch and
 * the server let one test keep a page load open until the test ends.
 */
package com.seltebex.audify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioManager;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import tts.ShadowQueuedTextToSpeech;

/** The reading controls, used while a shared text is read; the engine speaks a second a sentence. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowQueuedTextToSpeech.class)
public class ControlsTest {
    /**
     * Each sentence but the last ends with a space, so joining them gives the shared text and the
     * expected strings keep that space.
     */
    private static final String[] SENTENCES = {"The first sentence is here. ", "The second sentence is here. ",
            "The third sentence is here. ", "The fourth sentence is here. ", "The fifth sentence is here. ",
            "The sixth sentence is here. ", "The seventh sentence is here. ", "The eighth sentence is here."};

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    /**
     * The shadow lets play() set the active players that SoundDetectionService sees.
     */
    private final ShadowAudioManager audio = shadowOf(app.getSystemService(AudioManager.class));
    private final Host host = new Host();
    private final CountDownLatch pageRest = new CountDownLatch(1);
    private HttpServer server;

    @After
    public void stopServer() {
        // The latch is released before the server stops, so a handler blocked on it can finish
        // first.
        pageRest.countDown();
        host.stopServers();
        if (server != null) {
            server.stop(0);
        }
    }

    private static List<String> sentences(Integer... numbers) {
        // Numbers are 1-based: sentences(1, 2) gives SENTENCES[0] and SENTENCES[1].
        return Arrays.stream(numbers).map(number -> SENTENCES[number - 1]).collect(Collectors.toList());
    }

    /** Shares the text and runs the host until the given sentence is being read. */
    private void shareAndReadUntilSentence(int number) {
        Host.startActivity(InvisibleActivity.class, Host.sendText(String.join("", SENTENCES)));
        // The sentence after the one being read is already queued.
        for (int second = 0; second < 20 && Host.spoken().size() <= number; second++) {
            host.run(1);
        }
    }

    /** Taps the notification's button; Android starts the service with the button's intent. */
    private void tap(int id) {
        Host.notificationView(id).performClick();
        host.run(0);
    }

    private int playButtonIcon() {
        // The resource id the drawable was made from shows whether the play button currently shows
        // play or pause.
        return shadowOf(((ImageView) Host.notificationView(R.id.notificationPlay)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void notificationButtonsControlTheReading() {
        shareAndReadUntilSentence(2);

        tap(R.id.notificationPlay);
        host.run(3);
        assertTrue(app.isPausing());
        assertEquals(R.drawable.playsolidbrown, playButtonIcon());
        tap(R.id.notificationPlay);
        assertEquals(R.drawable.pausesolidbrown, playButtonIcon());
        tap(R.id.notificationFastForward);
        tap(R.id.notificationFastBackward);
        tap(R.id.notificationFastBackward);
        tap(R.id.notificationCancel);
        host.run(3);

        // Resumed at the second sentence; next went on to the third; a first previous restarts
        // the sentence and a second one within three seconds goes back one.
        assertEquals(sentences(1, 2, 3, 2, 3, 3, 4, 3, 4, 2, 3), Host.spoken());
        assertTrue(host.services.isEmpty());
    }

    /** Taps the button while the sentence spoken last has ended and the pause after it runs, then pauses and plays. */
    private void tapDuringThePauseThenPauseAndPlay(int id) {
        // One second is the length of a sentence, so after it the sentence has ended and the
        // 2-second pause is running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        tap(R.id.notificationPlay);
        host.run(3);
        tap(R.id.notificationPlay);
    }

    @Test
    public void nextAndPreviousDuringThePauseBetweenSentencesAreWhatPlayResumes() {
        Utils.savePauseTimeBetweenSentenceInFloat(app, 2);
        // With a pause nothing is queued ahead, so this returns once the first sentence is spoken.
        shareAndReadUntilSentence(0);

        tapDuringThePauseThenPauseAndPlay(R.id.notificationFastForward);
        // After sentence 1, next during the pause leads to sentence 2, and play after the pause
        // resumes with sentence 2 again.
        assertEquals(sentences(1, 2, 2), Host.spoken());
        tapDuringThePauseThenPauseAndPlay(R.id.notificationFastBackward);
        // Previous during the pause after sentence 2 keeps sentence 2, so it is heard twice more.
        assertEquals(sentences(1, 2, 2, 2, 2), Host.spoken());
    }

    @Test
    public void previousStepsBackOverSkippedParagraphs() throws Exception {
        // With this setting, paragraphs that are made of links are not read; the expected list
        // shows "Menu one." and "Menu two." never spoken.
        Utils.saveSkipMoreLinkedTextEnabledV2(app, true);
        String url = host.serve(path -> "<html><body><p><a href='/a'>Menu one.</a></p><p>Story one.</p>"
                + "<p><a href='/b'>Menu two.</a></p><p>Story two.</p><p>Story three.</p></body></html>") + "/";
        Host.startActivity(InvisibleActivity.class, Host.sendText(url));
        for (int second = 0; second < 20 && !Host.spoken().contains("Story two."); second++) {
            host.run(1);
        }
        // Previous three times: the sentence again, back over "Menu two.", and from the first
        // sentence, which is skipped, on to "Story one.".
        tap(R.id.notificationFastBackward);
        tap(R.id.notificationFastBackward);
        tap(R.id.notificationFastBackward);

        assertEquals(List.of("Story one.", "Story two.", "Story three.", "Story two.", "Story three.", "Story one.", "Story one."),
                Host.spoken());
    }

    @Test
    public void stopLoadingReadsWhatHasLoaded() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when building the URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            // A length of 0 means a chunked response with no set end, so the page stays loading
            // after the first paragraph is sent.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("<html><body><p>The loaded part. It is read.</p>".getBytes(StandardCharsets.UTF_8));
            exchange.getResponseBody().flush();
            try {
                // Holds the rest of the page until @After counts down, so only the loop of
                // stop-loading can make the reading start.
                pageRest.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.close();
        });
        server.start();
        String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/page.html";
        Host.startActivity(InvisibleActivity.class, Host.sendText(url));
        host.run(5);
        assertTrue(Host.spoken().isEmpty());
        // While the page is still loading, nothing is spoken and the stop-loading button is shown.
        assertEquals(View.VISIBLE, Host.notificationView(R.id.notificationStopLoading).getVisibility());

        tap(R.id.notificationStopLoading);
        host.run(5);

        // The loaded paragraph splits into two sentences, the first keeping its trailing space.
        assertEquals(List.of("The loaded part. ", "It is read."), Host.spoken());
    }

    @Test
    public void headsetButtonsControlTheReadingAndFollowItsState() {
        shareAndReadUntilSentence(2);

        List<Integer> states = new ArrayList<>();
        // Pause, play, hook and play/pause toggle the reading; next and two previous keys then
        // step through sentences.
        for (int key : new int[] {KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_HEADSETHOOK,
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS,
                KeyEvent.KEYCODE_MEDIA_PREVIOUS}) {
            host.pressMediaButton(key);
            // Each key gets 300 ms before the session state is read, so the change it caused has
            // time to show.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            states.add(host.mediaSession().getController().getPlaybackState().getState());
        }

        int paused = PlaybackStateCompat.STATE_PAUSED;
        int playing = PlaybackStateCompat.STATE_PLAYING;
        assertEquals(List.of(paused, playing, paused, playing, playing, playing, playing), states);
        // The trace: 1,2,3 at start; play resumes 2,3; play/pause resumes 2,3; next gives 3,4; the
        // first previous restarts 3,4; the second goes back to 2,3.
        assertEquals(sentences(1, 2, 3, 2, 3, 2, 3, 3, 4, 3, 4, 2, 3), Host.spoken());
    }

    private void play(int... usages) {
        List<AudioAttributes> players = new ArrayList<>();
        for (int usage : usages) {
            players.add(new AudioAttributes.Builder().setUsage(usage).build());
        }
        // With no arguments the list is empty, which the service treats as nothing playing.
        audio.setActivePlaybackConfigurationsFor(players, true);
    }

    @Test
    public void aNavigationPromptPausesTheReadingAndItsEndResumesIt() {
        shareAndReadUntilSentence(2);

        // Navigation guidance pauses because the navigation setting is left at its default here.
        play(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE);
        host.run(3);
        assertTrue(app.isPausing());
        play();
        // The empty list schedules the one-second resume, which these two steps let fire.
        host.run(2);

        assertFalse(app.isPausing());
        // Reading resumes at sentence 2, the one interrupted, so 2 and 3 follow the first 1, 2, 3.
        assertEquals(sentences(1, 2, 3, 2, 3), Host.spoken().subList(0, 5));
    }

    @Test
    public void aRingtonePausesForGoodAndNavigationPausesOnlyWhenSetTo() {
        Utils.saveNavigationShouldPause(app, false);
        shareAndReadUntilSentence(2);

        List<Boolean> pausing = new ArrayList<>();
        for (int[] players : new int[][] {{AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE}, {},
                {AudioAttributes.USAGE_NOTIFICATION_RINGTONE}, {}}) {
            play(players);
            host.run(2);
            pausing.add(app.isPausing());
        }

        // Navigation with the setting off neither pauses nor sets the flag; the ringtone pauses
        // without the flag, so the last empty list leaves reading paused.
        assertEquals(List.of(false, false, true, true), pausing);
    }
}
