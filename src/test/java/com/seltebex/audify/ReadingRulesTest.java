/*
 * Sets the reading rules and repeat modes through Utils or the raw preferences, shares text or a
 * served page with InvisibleActivity, and compares the sentences spoken afterwards. The
 * TextToSpeech calls go through ShadowQueuedTextToSpeech, so queued and flushed utterances show up
 * in Host.spoken(). share() runs the host until ForegroundService has left host.services, so each
 * assertion sees a finished reading. The test of repeat without end starts sharing instead and
 * stops the service itself through the notification's cancel action. The skip rules are keyed to
 * the served page's url, so those tests serve their own page, and @After stops the server.
 */
package com.seltebex.audify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import tts.ShadowQueuedTextToSpeech;

/** J10 and J11: the reading rules and repeat modes, set as the settings screens save them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowQueuedTextToSpeech.class)
public class ReadingRulesTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private final Host host = new Host();

    @After
    public void stopServer() {
        host.stopServers();
    }

    private static void startSharing(String text) {
        Host.startActivity(InvisibleActivity.class, Host.sendText(text));
    }

    /** Shares the text as another app would and runs the host until the reading service stops. */
    private void share(String text) {
        startSharing(text);
        // Runs at least 2 steps so the service has time to register, then goes on while
        // ForegroundService is still registered. The cap of 60 keeps a reading that never ends
        // from hanging the test.
        for (int second = 0; second < 60 && (second < 2 || host.services.containsKey(ForegroundService.class)); second++) {
            host.run(1);
        }
    }

    private String serve(String html) throws Exception {
        return host.serve(path -> html) + "/page.html";
    }

    private static String pronounce(String language, String from, String to, boolean caseSensitive, boolean wholeWord) {
        // Builds one pronunciation rule as the JSON object stored in PRONOUNCEARRAYLIST. The
        // strings are put in without escaping, so they must not contain quotes, and backslashes
        // must already be escaped for JSON: the Java literal "/(\\\\d+) ?kg/" becomes /(\\d+) ?kg/
        // in JSON and /(\d+) ?kg/ once parsed.
        return "{\"language\":\"" + language + "\",\"fromString\":\"" + from + "\",\"toString\":\"" + to
                + "\",\"isCaseSensitive\":" + caseSensitive + ",\"isMatchWholeWord\":" + wholeWord + ",\"isEnabled\":true}";
    }

    @Test
    public void pronunciationCorrectionsAndSkipWordsChangeWhatIsSpoken() {
        // Expected effects: "colour" is replaced without regard to case, even inside a word
        // (COLOURful becomes colorful). "Dr" is replaced only as a whole word, so Drive stays.
        // "US" is case-sensitive, so "us" stays. The slash-wrapped rule is a regex whose $1 keeps
        // the number. The fr rule leaves "Lee" in this English text as it is.
        app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit().putString("PRONOUNCEARRAYLIST", "["
                + pronounce("en", "colour", "color", false, false) + "," + pronounce("en", "Dr", "Doctor", false, true) + ","
                + pronounce("en", "US", "United States", true, true) + "," + pronounce("en", "/(\\\\d+) ?kg/", "$1 kilograms", false, false) + ","
                + pronounce("fr", "Lee", "Li", false, false) + "]").apply();
        SkipWordDataSet skipWord = new SkipWordDataSet();
        skipWord.setFromString("um");
        Utils.saveSkipWordArrayListToUserPreference(app, new ArrayList<>(List.of(skipWord)));
        // The skip word "um" removes only the standalone word and leaves its two spaces, while
        // "umbrella" is kept whole.
        share("A COLOURful colour.\nDr Lee drove to Drive Street.\nThe US told us.\nIt weighs 5kg.\nSo um we took an umbrella.");

        assertEquals(List.of("A colorful color.", "Doctor Lee drove to Drive Street.", "The United States told us.",
                "It weighs 5 kilograms.", "So  we took an umbrella."), Host.spoken());
    }

    /**
     * Turns all eight ignore settings on or off together, so one served page checks each of them
     * in a single reading.
     */
    private void setIgnoreSettings(boolean isIgnored) {
        Utils.setIsIgnoreSymbols(app, isIgnored);
        Utils.setIsIgnoreEmojis(app, isIgnored);
        Utils.setIsIgnoreUrlLink(app, isIgnored);
        Utils.setIsIgnoreSquareBracket(app, isIgnored);
        Utils.setIsIgnoreParentheses(app, isIgnored);
        Utils.setIsIgnoreSpacesBetweenUppercaseLetters(app, isIgnored);
        Utils.setIsIgnoreHyphen(app, isIgnored);
        Utils.setIsIgnoreSuperscript(app, isIgnored);
    }

    @Test
    public void eachIgnoreSettingChangesWhatIsSpoken() throws Exception {
        String url = serve("<html><body><p>Wait -- what ## now.</p><p>***</p><p>Good \uD83D\uDE00 day.</p>"
                + "<p>See https://example.com/a for more.</p><p>example.org</p><p>A claim [1] here.</p>"
                + "<p>A note (aside) here.</p><p>The U S A is big.</p><p>A well-known fact from 12-13.</p>"
                + "<p>Water<sup>2</sup> is wet.</p></body></html>");
        setIgnoreSettings(true);
        share(url);

        // Each setting removes its part but keeps the spaces around it. The paragraph of symbols
        // only and the bare domain become empty strings, "U S A" becomes "USA", and the hyphen
        // goes from well-known but stays in 12-13. The sup element splits its paragraph in both
        // runs, and with the setting on only its 2 is dropped.
        assertEquals(List.of("Wait  what  now.", "", "Good  day.", "See  for more.", "", "A claim  here.", "A note  here.",
                "The USA is big.", "A wellknown fact from 12-13.", "Water", " is wet."), Host.spoken());

        setIgnoreSettings(false);
        share(url);

        assertEquals(List.of("Wait -- what ## now.", "***", "Good \uD83D\uDE00 day.", "See https://example.com/a for more.", "example.org",
                "A claim [1] here.", "A note (aside) here.", "The U S A is big.", "A well-known fact from 12-13.", "Water2", " is wet."), Host.spoken());
    }

    private void saveSkipHeaderRule(String url, String keyword) {
        SkipHeaderDataSet rule = new SkipHeaderDataSet();
        rule.setHomeUrl(url);
        rule.setKeyword(keyword);
        Utils.saveSkipHeaderArrayListToUserPreference(app, new ArrayList<>(List.of(rule)));
    }

    @Test
    public void skipHeaderRulesStartReadingAfterTheKeywordOrFromTheStartWhenItIsNotFound() throws Exception {
        String url = serve("<html><body><p>Site menu. Log in.</p><p>Chapter 1 begins here.</p><p>The story starts. It goes on.</p></body></html>");
        // The keyword is matched without regard to case ("chapter 1" finds "Chapter 1"), and
        // reading starts at the paragraph after the one that contains it.
        saveSkipHeaderRule(url, "chapter 1");
        share(url);

        assertEquals(List.of("The story starts. ", "It goes on."), Host.spoken());

        // A keyword between slashes is a regular expression, where the dot matches the "e" of
        // "here"; it gives the same start and no error signal.
        saveSkipHeaderRule(url, "/begins h.re/");
        share(url);

        assertEquals(List.of("The story starts. ", "It goes on."), Host.spoken());
        assertFalse(Host.signals().contains("SKIPHEADERERROR"));

        // When the keyword is not on the page, the whole page is read from the start and
        // SKIPHEADERERROR is sent.
        saveSkipHeaderRule(url, "Epilogue");
        share(url);

        assertEquals(List.of("Site menu. ", "Log in.", "Chapter 1 begins here.", "The story starts. ", "It goes on."), Host.spoken());
        assertTrue(Host.signals().contains("SKIPHEADERERROR"));
    }

    @Test
    public void skipFooterRuleEndsThePageAndLinkHeavyParagraphsAreNotSpoken() throws Exception {
        String url = serve("<html><body><p>Comments welcome. Story two.</p><p>Links: <a href='/a'>one link</a> <a href='/b'>two links</a></p>"
                + "<p>Story three.</p><p>Comments below.</p><p>First comment.</p></body></html>");
        SkipFooterDataSet rule = new SkipFooterDataSet();
        rule.setHomeUrl(url);
        // The uppercase keyword still matches "Comments" in both the first and the fourth
        // paragraph.
        rule.setKeyword("COMMENTS");
        Utils.saveSkipFooterArrayListToUserPreference(app, new ArrayList<>(List.of(rule)));
        // This drops the paragraph made mostly of link text, so "Links: one link two links" is
        // never spoken.
        Utils.saveSkipMoreLinkedTextEnabledV2(app, true);
        share(url);

        // The footer rule acts once a sentence has been read, so the first sentence is spoken.
        assertEquals(List.of("Comments welcome. ", "Story two.", "Story three."), Host.spoken());
        // The reading stops at "Comments below.", and the footer keyword reports this with
        // SHOWSKIPBYKEYWORDALERT.
        assertTrue(Host.signals().contains("SHOWSKIPBYKEYWORDALERT"));
    }

    @Test
    public void commaAndWordModesSplitAndHighlightOnlyWithTheAppInTheForeground() {
        // An engine whose range callbacks are accurate: Google's, with a voice that needs no network.
        ComponentName engine = new ComponentName("com.google.android.tts", "com.google.android.tts.Check");
        // Registering an activity for ACTION_CHECK_TTS_DATA under the Google package makes that
        // engine appear installed to the package manager.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(engine);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(engine, new IntentFilter(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA));
        // The false argument marks the voice as not needing a network connection.
        ShadowTextToSpeech.addVoice(new Voice("en-us-x-local", Locale.US, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, Set.of()));
        List<String> seen = new ArrayList<>();
        // Records every TYPE the service sends. For HIGHLIGHTANDSCROLL it appends the current
        // speaking paragraph ids, so the word-mode ids can be compared.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String type = intent.getStringExtra("TYPE");
                seen.add(type.equals("HIGHLIGHTANDSCROLL") ? type + app.getCurrentSpeakingParagraphIDArray() : type);
            }
        }, new IntentFilter("ACTION_SEND_SIGNAL_FROM_FOREGROUND_SERVICE"), Context.RECEIVER_NOT_EXPORTED);
        // With no screen of the app in front, sentences are spoken whole, and no split or
        // word-highlight signal is sent.
        share("One, two three. Four five.");

        assertEquals(List.of("One, two three. ", "Four five."), Host.spoken());
        assertFalse(app.isCommaMode() || app.isSingleWordMode());
        assertFalse(seen.contains("SPLITSENTENCEFORCOMMAMODEORWORDMODE") || seen.contains("HIGHLIGHTWORDMODE"));

        seen.clear();
        // With MainActivity in front, the same share sends one split signal per sentence. "One,"
        // ends at its comma, so the first highlight is word 0 alone, then words 1 and 2 for "two
        // three."; the second sentence is words 0 and 1. That makes five words and five
        // HIGHLIGHTWORDMODE signals.
        Host.startActivity(MainActivity.class, new Intent(app, MainActivity.class));
        share("One, two three. Four five.");

        assertEquals(List.of("One, two three. ", "Four five."), Host.spoken());
        assertEquals(List.of("SPLITSENTENCEFORCOMMAMODEORWORDMODE", "HIGHLIGHTANDSCROLL[AudifySpeakingID1_audifywordmode0]",
                "HIGHLIGHTANDSCROLL[AudifySpeakingID1_audifywordmode1, AudifySpeakingID1_audifywordmode2]",
                "SPLITSENTENCEFORCOMMAMODEORWORDMODE", "HIGHLIGHTANDSCROLL[AudifySpeakingID2_audifywordmode0, AudifySpeakingID2_audifywordmode1]"),
                seen.stream().filter(type -> type.startsWith("SPLIT") || type.startsWith("HIGHLIGHTANDSCROLL")).toList());
        assertEquals(5, Collections.frequency(seen, "HIGHLIGHTWORDMODE"));
    }

    @Test
    public void repeatModesSpeakTheSentenceTheHeadingBlockOrThePageTwiceMore() {
        // After each sentence the next one is queued in advance; a repeat flushes it.
        List<List<String>> expected = List.of(
                List.of("one. ", "two.", "one. ", "two.", "one. ", "two.", "three. ", "two.", "three. ", "two.", "three. ",
                        "four.", "three. ", "four.", "three. ", "four.", "four.", "four."),
                List.of("one. ", "two.", "three. ", "one. ", "two.", "three. ", "one. ", "two.", "three. ",
                        "four.", "three. ", "four.", "three. ", "four."),
                List.of("one. ", "two.", "three. ", "four.", "one. ", "two.", "three. ", "four.", "one. ", "two.", "three. ", "four."));
        // Two repeats follow the first reading in every mode.
        Utils.saveRepeatSpeakingTimes(app, 2);
        // As the expected lists show, mode 1 repeats each sentence, mode 2 each paragraph and mode
        // 3 the whole page. The next sentence, already queued, is spoken before each repeat.
        for (int mode = 1; mode <= 3; mode++) {
            Utils.saveRepeatSpeakingState(app, mode);
            share("one. two.\nthree. four.");

            assertEquals(expected.get(mode - 1), Host.spoken());
        }
    }

    @Test
    public void repeatModesWithoutEndGoOnUntilStopped() {
        // With no end, sentence mode keeps cycling over the first two sentences, paragraph mode
        // over the first paragraph plus the queued "three. ", and page mode over all four.
        List<Set<String>> repeated = List.of(Set.of("one. ", "two."), Set.of("one. ", "two.", "three. "), Set.of("one. ", "two.", "three. ", "four."));
        // Zero repeat times means repeating without end, the same value the Infinite row stores.
        Utils.saveRepeatSpeakingTimes(app, 0);
        for (int mode = 1; mode <= 3; mode++) {
            Utils.saveRepeatSpeakingState(app, mode);
            startSharing("one. two.\nthree. four.");
            // startSharing is used here instead of share because the service never stops by itself
            // in this mode.
            host.run(30);

            // More than three rounds, and nothing after what is repeated.
            assertTrue(Host.spoken().size() > 3 * repeated.get(mode - 1).size());
            assertEquals(repeated.get(mode - 1), new HashSet<>(Host.spoken()));

            // The notification's cancel action is sent to the service directly, and it must leave
            // host.services empty before the next mode starts.
            app.startService(new Intent(app, ForegroundService.class).setAction("ACTION_SEND_SIGNAL_FROM_NOTIFICATION_CANCEL_BUTTON"));
            host.run(3);
            assertTrue(host.services.isEmpty());
        }
    }
}
