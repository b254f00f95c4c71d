/*
 * Starts ForegroundService with MainActivity in front and a prepared list of paragraphs. It then
 * sends the broadcasts and start actions the screens use and checks the spoken sentences,
 * MyApplication's state, the notification and the signals the service sends back. Every test goes
 * through startReading, which sets the shared paragraph list, url and pause before it starts the
 * service, because the service reads them when it starts. Each signal is a broadcast scoped to the
 * package, followed at once by idling the main looper, so one signal's effect is seen before the
 * next; host.run advances the sentences and timers.
 */
package com.seltebex.audify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The app's screens (not in the project) start the reading service and send it signals; these
 * tests send them as those screens would, with a screen of the app in front. A pause of 2 s
 * between sentences lets a signal come between two sentences.
 */
@RunWith(RobolectricTestRunner.class)
public class SignalsTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private final Host host = new Host();

    /** Paragraphs as the screen's page gives them: the first is scrolled past, "Two." is at the top. */
    private void startReading(String action, String... texts) {
        ArrayList<HashMap<String, String>> paragraphs = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            HashMap<String, String> map = new HashMap<>();
            // P1 is at -300 with height 100, above the screen, and the others are stacked 50 apart
            // from 0 (i=1 gives 0, i=2 gives 50). So P2, "Two.", is at the top and reading starts
            // there.
            map.put("ID", "P" + (i + 1));
            map.put("TEXT", texts[i]);
            map.put("POSITION", String.valueOf(i == 0 ? -300 : 50 * (i - 1)));
            map.put("HEIGHT", i == 0 ? "100" : "50");
            paragraphs.add(map);
        }
        app.setAllParagraphs(paragraphs);
        // The example.org host is what the skip header and footer rules later match.
        app.setCurrentUrl("https://example.org/a.html");
        app.setPauseTimeBetweenSentences(2f);
        // MainActivity is started first, so a screen of the app is in front while the service
        // runs.
        Host.startActivity(MainActivity.class, new Intent(app, MainActivity.class));
        app.startService(new Intent(app, ForegroundService.class).setAction(action));
        host.run(1);
    }

    private void startReading() {
        startReading("ACTION_START_SERVICE_FROM_MAIN_ACTIVITY", "One.", "Two.", "Three.", "Four.", "Five.", "Six.");
    }

    private void signal(String type) {
        send("ACTION_SEND_SIGNAL_FROM_MAIN_ACTIVITY_TO_FOREGROUNDSERVICE", type);
    }

    private void send(String action, String type) {
        app.sendBroadcast(new Intent(action).putExtra("TYPE", type).setPackage(app.getPackageName()));
        // Idling the main looper delivers the broadcast at once, so the signal is handled before
        // the caller asserts or sends the next one.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startActionsShowTheNotificationReadFromTheTopOfTheScreenAndStop() {
        // The in-advance action only puts up notification 9; nothing is spoken until the normal
        // start action arrives.
        startReading("ACTION_START_SERVICE_IN_ADVANCE_FROM_MAIN_ACTIVITY", "One.", "Two.", "Three.", "Four.");
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(9));
        assertTrue(Host.spoken().isEmpty());

        app.startService(new Intent(app, ForegroundService.class).setAction("ACTION_START_SERVICE_FROM_MAIN_ACTIVITY"));
        host.run(3);
        // Three steps cover "Two." and "Three." with the pause between them, and P3 is then marked
        // as the paragraph being spoken.
        assertEquals(List.of("Two.", "Three."), Host.spoken());
        assertEquals(List.of("P3"), app.getCurrentSpeakingParagraphIDArray());

        // Stopped between two sentences: the stopped service neither speaks nor signals again.
        app.startService(new Intent(app, ForegroundService.class).setAction("ACTION_STOP_SERVICE_FROM_MAIN_ACTIVITY"));
        host.run(4);
        assertTrue(host.services.isEmpty());
        // The last three signals are two highlights and the Bluetooth pause state, with nothing
        // sent after the stop.
        List<String> back = Host.signals();
        assertEquals(List.of("HIGHLIGHTANDSCROLL", "HIGHLIGHTANDSCROLL", "TYPE_BLUETOOTH_STATE_PAUSE"), back.subList(back.size() - 3, back.size()));
    }

    @Test
    public void voiceDemoSpeaksOneSentenceAndEnds() {
        // The voice demo speaks only the sentence at the top, then ends the service without a STOP
        // signal and leaves isSpeaking false.
        startReading("ACTION_START_SERVICE_FROM_MAIN_ACTIVITY_FOR_VOICE_DEMO", "One.", "Two.", "Three.");
        host.run(4);

        assertEquals(List.of("Two."), Host.spoken());
        assertTrue(host.services.isEmpty());
        assertFalse(app.isSpeaking());
        assertFalse(Host.signals().contains("STOP"));
    }

    @Test
    public void pauseAndResumeAndATemporaryPause() {
        startReading();
        // PAUSE stops after "Two.", and four more steps add nothing.
        signal("PAUSE");
        host.run(4);
        assertEquals(List.of("Two."), Host.spoken());
        assertTrue(app.isPausing());

        // RESUME acts at once: "Three." is spoken while the broadcast is handled.
        signal("RESUME");
        assertFalse(app.isPausing());
        assertEquals(List.of("Two.", "Three."), Host.spoken());

        // This pause stops the speech but leaves isPausing false, and the RESUME after it speaks
        // "Three." again from its start.
        signal("PAUSEWITHOUTCHANGEPAUSESTATE");
        host.run(4);
        assertEquals(List.of("Two.", "Three."), Host.spoken());
        assertFalse(app.isPausing());

        signal("RESUME");
        host.run(1);
        assertEquals(List.of("Two.", "Three.", "Three."), Host.spoken());
    }

    @Test
    public void resumeAtTheSameWordUnlessTheSettingsTurnItOffAndANewSentenceFromItsStart() {
        VoiceDataSet voice = new VoiceDataSet();
        // The Google engine package is set so that the word range reported below is used when
        // resuming.
        voice.setEngine("com.google.android.tts");
        voice.setVoice(new Voice("en-voice", Locale.ENGLISH, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null));
        app.setUserPreferredVoice(voice);
        startReading("ACTION_START_SERVICE_FROM_MAIN_ACTIVITY", "One.", "Two words here.", "Three is longer.");
        // The engine reports that it speaks "words" when the screen pauses.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getUtteranceProgressListener()
                .onRangeStart("SENTENCE_ENDING_UTTERANCE_ID", 4, 9, 0);
        signal("PAUSE");
        signal("RESUME");
        // Range 4 to 9 of "Two words here." is "words", so the resume speaks "words here.".
        assertEquals(List.of("Two words here.", "words here."), Host.spoken());

        // Paused after that sentence: the next one is resumed from its start.
        signal("PAUSE");
        host.run(3);
        signal("RESUME");
        assertEquals(List.of("Two words here.", "words here.", "Three is longer."), Host.spoken());

        // The settings page turns resuming at the same word off.
        Utils.savePauseAndResumeAtSameWordEnabled(app, false);
        // The settings page broadcast makes the service read the resume setting again. Range 6 to
        // 8 of "Three is longer." is "is", but the resume now starts from the beginning of the
        // sentence.
        send("ACTION_SEND_SIGNAL_FROM_SETTINGS_PAGE", "PAUSERESUMESETTINGS");
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getUtteranceProgressListener()
                .onRangeStart("SENTENCE_ENDING_UTTERANCE_ID", 6, 8, 0);
        signal("PAUSE");
        signal("RESUME");
        assertEquals("Three is longer.", Host.spoken().get(3));
    }

    @Test
    public void fastForwardFastBackwardAndRepeatFromTheBeginning() {
        startReading();
        signal("FASTFORWARD");
        signal("FASTBACKWARD");
        signal("FASTBACKWARD");
        // FASTFORWARD moves to "Three.", the first FASTBACKWARD restarts "Three.", and the second
        // goes back to "Two.".
        assertEquals(List.of("Two.", "Three.", "Three.", "Two."), Host.spoken());
        List<String> back = Host.signals();
        assertEquals(List.of("HIGHLIGHTANDSCROLL", "HIGHLIGHTANDSCROLLBACKWARD", "HIGHLIGHTANDSCROLLBACKWARD"),
                back.subList(back.size() - 3, back.size()));

        host.run(4);
        // After "Four.", this goes to "One.", the paragraph above the screen, not to the top of
        // the screen.
        signal("REPEATFROMTHEBEGINNING");
        assertEquals(List.of("Two.", "Three.", "Three.", "Two.", "Three.", "Four.", "One."), Host.spoken());
        host.run(12);
        back = Host.signals();
        // Once the reading runs past the last paragraph, the last signal sent is
        // FINDSECONDROUNDDATFINDALL.
        assertEquals("FINDSECONDROUNDDATFINDALL", back.get(back.size() - 1));
    }

    @Test
    public void speedPitchVolumeAndVoiceDemoSpeakTheSentenceAgainWithTheNewValues() {
        startReading();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        app.setCurrentSpeechRate(150f);
        app.setCurrentPitch(80f);
        signal("SPEED");
        // The rate and pitch are read by reflection from the TextToSpeech field mParams, where
        // they should equal the 150 and 80 set on MyApplication.
        Bundle engineParams = ReflectionHelpers.getField(tts, "mParams");
        assertEquals(150, engineParams.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        assertEquals(80, engineParams.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));

        app.setCurrentVolume(0.5f);
        signal("VOLUME");
        assertEquals(0.5f, ShadowTextToSpeech.getLastParams().getFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME), 0f);

        app.setBaseLanguage("de");
        signal("VOICEDEMO");
        assertEquals(Locale.GERMAN, shadowOf(tts).getCurrentLanguage());
        // SPEED, VOLUME and VOICEDEMO each speak "Two." again with the new values, which adds
        // three entries to the first one.
        assertEquals(List.of("Two.", "Two.", "Two.", "Two."), Host.spoken());

        VoiceDataSet voice = new VoiceDataSet();
        voice.setEngine("com.example.tts");
        voice.setVoice(new Voice("fr-voice", Locale.FRENCH, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null));
        app.setUserPreferredVoice(voice);
        // A voice on another engine makes the service create a new TextToSpeech with that voice,
        // and the spoken list then has a single "Two.".
        signal("VOICEDEMO");
        host.run(1);
        TextToSpeech other = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNotEquals(tts, other);
        assertEquals("fr-voice", shadowOf(other).getCurrentVoice().getName());
        assertEquals(List.of("Two."), Host.spoken());
    }

    @Test
    public void screensHandOverTheirRulesAndTheSpeakingTab() {
        startReading();
        TabDataSet tab = new TabDataSet();
        tab.setTabID(7);
        // RELOADSPEAKINGTAB makes the service follow tab 7, and the PID of that tab is then set to
        // the paragraph being spoken.
        app.getTabArray().add(tab);
        app.setSpeakingTabID(7);
        signal("RELOADSPEAKINGTAB");

        SkipHeaderDataSet header = new SkipHeaderDataSet();
        header.setHomeUrl("example.org");
        header.setKeyword("three");
        app.getSkipHeaderRules().add(header);
        // The header rule's keyword "three" matches P3, so reading goes past it to "Four.", and
        // tab 7 records P4.
        send("ACTION_SEND_SIGNAL_FROM_SKIP_HEADER_PAGE", "ANY");
        host.run(2);
        assertEquals(List.of("Two.", "Four."), Host.spoken());
        assertEquals("P4", tab.getPID());

        SkipFooterDataSet footer = new SkipFooterDataSet();
        footer.setHomeUrl("example.org");
        footer.setKeyword("six");
        app.getSkipFooterRules().add(footer);
        // The footer keyword "six" ends the reading after "Five.", which sends STOP and
        // SHOWSKIPBYKEYWORDALERT and ends the service.
        send("ACTION_SEND_SIGNAL_FROM_SKIP_FROM_MIDDLE_PAGE", "ANY");
        host.run(6);
        assertEquals(List.of("Two.", "Four.", "Five."), Host.spoken());
        assertTrue(Host.signals().containsAll(List.of("STOP", "SHOWSKIPBYKEYWORDALERT")));
        assertTrue(host.services.isEmpty());
    }

    @Test
    public void pageChangesOfOtherJobsAreHandedBackToTheScreenInFront() {
        startReading();
        // While auto click is enabled, both page-change requests come back unchanged as signals,
        // for the screen in front to handle.
        signal("AUTOCLICKNEXTPAGE");
        signal("RUNNEXTPLAYLISTPAGE");
        List<String> back = Host.signals();
        assertEquals(List.of("AUTOCLICKNEXTPAGE", "RUNNEXTPLAYLISTPAGE"), back.subList(back.size() - 2, back.size()));

        // With auto click off, AUTOCLICKNEXTPAGE ends the reading instead: STOP, then the
        // Bluetooth pause state, and the service is gone.
        Utils.setAutoClickFunctionEnabled(app, false);
        signal("AUTOCLICKNEXTPAGE");
        host.run(4);
        back = Host.signals();
        assertEquals(List.of("STOP", "TYPE_BLUETOOTH_STATE_PAUSE"), back.subList(back.size() - 2, back.size()));
        assertTrue(host.services.isEmpty());
    }

    @Test
    public void autoClickAndHyperlinkPagesTurnTheNotificationsAutoClickButtonOnAndOff() throws Exception {
        String url = host.serve(path -> "<html><body><p>One.</p><p>Two.</p><p>Three.</p></body></html>") + "/";
        try {
            Utils.savePauseTimeBetweenSentenceInFloat(app, 2f);
            Host.startActivity(InvisibleActivity.class, Host.sendText(url));
            host.run(3);
            // No auto click rule matches the url yet, so the notification's auto click button is
            // hidden.
            assertEquals(View.GONE, Host.notificationView(R.id.notificationAutoClickNext).getVisibility());

            AutoClickDataSet rule = new AutoClickDataSet();
            rule.setHomeUrl(url);
            rule.setKeyword("Next");
            app.getAutoClickArrayList().add(rule);
            // The auto click page broadcast makes the service check the rules against the current
            // url again, and it shows the button at once.
            send("ACTION_SEND_SIGNAL_FROM_AUTO_CLICK_PAGE", "ANY");
            assertEquals(View.VISIBLE, Host.notificationView(R.id.notificationAutoClickNext).getVisibility());

            app.getAutoClickArrayList().clear();
            // The hyperlink list page broadcast checks again too, and with the list now empty the
            // button is hidden.
            send("ACTION_SEND_SIGNAL_FROM_HYPERLINK_LIST_PAGE", "ANY");
            assertEquals(View.GONE, Host.notificationView(R.id.notificationAutoClickNext).getVisibility());
        } finally {
            // This class has no @After hook, so finally stops the server even when an assertion
            // fails.
            host.stopServers();
        }
    }

    @Test
    public void sleepTimerPausesWhenItsTimePassesAndRepeatsOnResume() {
        Utils.setRepeatSleepTimerEnabled(app, true);
        Utils.saveExtendSleepTimerMinute(app, 1);
        startReading("ACTION_START_SERVICE_FROM_MAIN_ACTIVITY", "One.", "Two.", "Three.");
        app.setRepeatSpeakingState(1); // the sentence is repeated without end, so speaking goes on
        // The target is 60000 ms ahead. After 58 steps it has not passed; after 3 more it has, so
        // the service pauses, sets the target to 0, hides the timer view and sends PAUSE.
        app.setSleepTimerTargetTime(System.currentTimeMillis() + 60_000);
        signal("SLEEPTIMERSTATECHANGE");
        assertEquals(View.VISIBLE, Host.notificationView(R.id.notificationSleepTimer).getVisibility());
        host.run(58);
        assertFalse(app.isPausing());
        host.run(3);
        assertTrue(app.isPausing());
        int spoken = Host.spoken().size();
        assertEquals(0, app.getSleepTimerTargetTime());
        assertEquals(View.GONE, Host.notificationView(R.id.notificationSleepTimer).getVisibility());
        assertTrue(Host.signals().contains("PAUSE"));
        // Ten more steps add nothing to the spoken list, so the pause holds even though repeat
        // mode would go on.
        host.run(10);
        assertEquals(spoken, Host.spoken().size());

        signal("RESUME");
        // With the repeat setting on and one extend minute, RESUME sets a new target about a
        // minute ahead (more than 50000 ms) and sends RESTARTSLEEPTIMER.
        assertTrue(app.getSleepTimerTargetTime() > System.currentTimeMillis() + 50_000);
        assertTrue(Host.signals().contains("RESTARTSLEEPTIMER"));
        host.run(58);
        assertFalse(app.isPausing());
        host.run(3);
        assertTrue(app.isPausing());
    }
}
