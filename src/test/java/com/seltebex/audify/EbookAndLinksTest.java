/*
 * Robolectric tests that drive the reading service end to end, on ebook chapters written into the
 * app's files folder and on web pages served on the loopback address and shared to the app. Each
 * test sets the app's settings and opens the content as the screens would. Host then advances the
 * main looper a second at a time, starting requested services and readying the TextToSpeech. The
 * tests check what was spoken, the saved bookmark, the link picked and the broadcasts. A new Host
 * per test holds the services and HTTP servers, and the After method stops the servers.
 */
package com.seltebex.audify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Ebook files read in turn (J15) and link text with its voice commands (J16). */
@RunWith(RobolectricTestRunner.class)
public class EbookAndLinksTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    /**
     * A new Host per test instance, so the services it started and the servers it opened never
     * carry over between tests.
     */
    private final Host host = new Host();

    @After
    public void stopServer() {
        // Only servers opened through host.serve are stopped; a test that serves nothing leaves
        // the list empty.
        host.stopServers();
    }

    /**
     * Writes a one-paragraph HTML page into the app's files folder, overwriting any earlier file
     * of that name, and returns the absolute path that the spine and file URLs use.
     */
    private String chapter(String name, String text) throws Exception {
        File file = new File(app.getFilesDir(), name);
        Files.write(file.toPath(), ("<html><head><title>t</title></head><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        return file.getAbsolutePath();
    }

    /**
     * Opens the book at its first file as the reader screen in front does (the file gets its
     * navigation bar, and the screen's page gives the paragraphs), then starts the service to read it.
     */
    private void openBookAndRead(String... spine) {
        Host.startActivity(MainActivity.class, new Intent());
        app.setEbook(true);
        app.setEbookSpineArray(new ArrayList<>(List.of(spine)));
        app.setCurrentEbookFileIndex(0);
        app.setCurrentUrlForEbookProgress("file:///book.epub");
        TabDataSet tab = new TabDataSet();
        tab.setEbook(true);
        tab.setEbookSpineArray(app.getEbookSpineArray());
        Utils.processExtractedEbookFile(app, app, tab, "file://" + spine[0]);
        WebView page = new WebView(app);
        page.loadUrl("file://" + spine[0]);
        // Lets the load finish before any script runs against the page.
        shadowOf(Looper.getMainLooper()).idle();
        page.evaluateJavascript(Utils.getStringFromAssetFile(app, "JavascriptLibrary.js"), null);
        page.evaluateJavascript("giveEachParagrahAnEpubID()", null);
        // The script's result arrives as JSON text, which Gson turns into the list of paragraph
        // maps set on the app.
        page.evaluateJavascript("findAllParagraphAtOnceForEbook(true)", value -> app.setAllParagraphs(
                new Gson().fromJson(value, new TypeToken<ArrayList<HashMap<String, String>>>() {}.getType())));
        // Runs the callback so the paragraphs are set before the service is asked to start.
        shadowOf(Looper.getMainLooper()).idle();
        // This only records the start request; the service is created and handed this intent when
        // Host next runs startRequestedServices.
        app.startForegroundService(new Intent(app, ForegroundService.class).setAction("ACTION_START_SERVICE_FROM_MAIN_ACTIVITY"));
    }

    private void runUntilSpoken(int count) {
        // At most 20 one-second steps, ending early once count texts have been handed to the
        // engine; with count 3 it returns right after the third.
        for (int second = 0; second < 20 && Host.spoken().size() < count; second++) {
            host.run(1);
        }
    }

    @Test
    public void ebookFilesAreReadInTurnAndPreviousAtAFilesStartGoesBackAFile() throws Exception {
        app.setPauseTimeBetweenSentences(2);
        openBookAndRead(chapter("one.html", "First chapter opens. It ends here."),
                chapter("two.html", "Second chapter begins. It closes."));
        // Three texts: both sentences of the first file and the first sentence of the second.
        runUntilSpoken(3);
        // The notification's previous, twice: the first press restarts the sentence, the second goes back.
        for (int press = 0; press < 2; press++) {
            app.startService(new Intent(app, ForegroundService.class).setAction("ACTION_SEND_SIGNAL_FROM_NOTIFICATION_FASTBACKWARD_BUTTON"));
            // Each press goes straight to the running service, so the two presses arrive back to
            // back.
            host.startRequestedServices();
        }
        host.run(20);

        // After the third text, the first press repeats it and the second returns to the first
        // file's last sentence; reading then runs on to the book's end.
        assertEquals(List.of("First chapter opens. ", "It ends here.", "Second chapter begins. ", "Second chapter begins. ",
                "It ends here.", "Second chapter begins. ", "It closes."), Host.spoken());
        // The bookmark is saved as JSON under the progress key and records file index 1, the
        // second file, where reading ended.
        assertEquals("{\"file:///book.epub\":{\"fileIndex\":1,\"progress\":\"AudifySpeakingID2\"}}",
                app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getString("EBOOKBOOKMARK", ""));
        // Empty because the service was stopped after the last sentence and Host destroyed it.
        assertTrue(host.services.isEmpty());
    }

    @Test
    public void repeatModeFourStartsTheBookAgain() throws Exception {
        app.setRepeatSpeakingState(4);
        // With threshold 1 the book is read twice and then reading stops, as the expected list
        // shows.
        app.setRepeatSpeakingThreshold(1);
        openBookAndRead(chapter("one.html", "Opening."), chapter("two.html", "Closing."));
        host.run(10);

        assertEquals(List.of("Opening.", "Closing.", "Opening.", "Closing."), Host.spoken());
        assertTrue(host.services.isEmpty());
    }

    /** Serves the page on the loopback address, shares its URL and returns the address's start. */
    private String sharePage(String body) throws Exception {
        // Every path gets the same page body.
        String site = host.serve(path -> "<html><body>" + body + "</body></html>");
        // The page is shared at the site's root, so '/one.html' resolves to the site's address
        // plus /one.html.
        Host.startActivity(InvisibleActivity.class, Host.sendText(site + "/page.html"));
        return site;
    }

    /** The voice command settings on, a pause between sentences, and the app in front. */
    private void voiceCommandsOn() {
        Utils.saveLinkTextRemiderEnabled(app, true);
        Utils.saveClickLinkTextVoiceCommandEnabled(app, true);
        Utils.savePauseTimeBetweenSentenceInFloat(app, 1);
        // The main screen in front is what lets a listening window open;
        // inTheBackgroundNoListeningWindowOpens skips this step and no recognizer is made.
        Host.startActivity(MainActivity.class, new Intent());
    }

    private static void hear(String words) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(words)));
        // Hands the words to the newest recognizer as its only result, so a listening window must
        // already be open.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
    }

    @Test
    public void aLinkSentenceGetsTheReminderAndClickSendsItsLink() throws Exception {
        voiceCommandsOn();
        String site = sharePage("<p>Intro sentence.</p><p><a href='/one.html'>First link.</a></p><p>Last sentence.</p>");
        // Two texts: the intro and the link sentence with its reminder.
        runUntilSpoken(2);
        hear("click");
        host.run(6);

        // The click command is echoed, and Last sentence. is never reached.
        assertEquals(List.of("Intro sentence.", "First link. this is a link ", "click"), Host.spoken());
        assertEquals(site + "/one.html", app.getLinkTextToClickDataSet().getUrl());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(intent -> "VOICECOMMANDCLICK".equals(intent.getStringExtra("TYPE"))));
    }

    @Test
    public void aParentFolderLinkIsJoinedToThePagesParentFolder() throws Exception {
        Utils.saveClickLinkTextVoiceCommandEnabled(app, true);
        String site = host.serve(path -> "<html><body><p><a href='../up.html'>Up link.</a></p></body></html>");
        // The page sits two folders deep, under /dir/sub/, so '../up.html' climbs one folder to
        // /dir/up.html.
        Host.startActivity(InvisibleActivity.class, Host.sendText(site + "/dir/sub/page.html"));
        runUntilSpoken(1);
        // Only the click setting is on and no screen is in front, yet the link's URL is still
        // recorded.
        host.run(2);

        assertEquals(site + "/dir/up.html", app.getLinkTextToClickDataSet().getUrl());
    }

    @Test
    public void backGoesToThePreviousLinkText() throws Exception {
        voiceCommandsOn();
        sharePage("<p><a href='/one.html'>First link.</a></p><p>Middle sentence.</p><p><a href='/two.html'>Second link.</a></p>");
        runUntilSpoken(3);
        // Heard after the second link, with Middle sentence. in between.
        hear("go back");
        host.run(3);

        // Back skips Middle sentence., which holds no link, and returns to the first link text.
        assertEquals(List.of("First link. this is a link ", "Middle sentence.", "Second link. this is a link ", "back",
                "First link. this is a link "), Host.spoken());
    }

    @Test
    public void inTheBackgroundNoListeningWindowOpens() throws Exception {
        Utils.saveClickLinkTextVoiceCommandEnabled(app, true);
        sharePage("<p><a href='/one.html'>A link.</a></p><p>Next sentence.</p>");
        host.run(10);

        // Without the reminder setting the link text is read without its added words.
        assertEquals(List.of("A link.", "Next sentence."), Host.spoken());
        // Null because no recognizer was created at any point in the run.
        assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }
}
