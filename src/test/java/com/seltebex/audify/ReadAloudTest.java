/*
 * Shares text, processed text and links with InvisibleActivity and checks what the reading service
 * speaks, which language it picks, and what MyApplication keeps about paragraphs and links. A link
 * is served by Host's local server, loaded, split into sentences and spoken; plain text is split
 * the same way without any loading. The default locale is saved when the test is constructed and
 * restored after each test, because one test changes it and the language choice reads it.
 */
package com.seltebex.audify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ReadAloudTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private final Host host = new Host();
    private final Locale locale = Locale.getDefault();

    @After
    public void stopServer() {
        // Restoring the locale keeps later tests from starting with the French default.
        Locale.setDefault(locale);
        host.stopServers();
    }

    private void share(Intent intent) {
        Host.startActivity(InvisibleActivity.class, intent);
        host.run(10);
    }

    private String serve(String html) throws Exception {
        // Every path returns the same html; the shared url ends in page.html.
        return host.serve(path -> html) + "/page.html";
    }

    @Test
    public void sharedTextIsSpokenSentenceBySentenceWithTheNotification() {
        // The page is read after a wait for it to settle; the notification shows its title meanwhile.
        Utils.saveLoadingWaitingTimeInSecond(app, 3);
        Host.startActivity(InvisibleActivity.class, Host.sendText("First paragraph. It has two sentences.\nSecond paragraph."));
        List<String> shownMessages = new ArrayList<>();
        // Ten single steps rather than one run of ten, so the notification can be looked at while
        // it is shown.
        for (int second = 0; second < 10; second++) {
            host.run(1);
            // Only the steps in which notification 9 exists record its message.
            if (shadowOf(app.getSystemService(NotificationManager.class)).getNotification(9) != null) {
                TextView message = (TextView) Host.notificationView(R.id.notificationMessage);
                shownMessages.add(message.getText().toString());
                // Tapping the notification opens the app's launcher screen.
                message.performClick();
                assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            }
        }

        // The newline splits the paragraphs and each period ends a sentence. A sentence keeps its
        // trailing space only when another sentence of the same paragraph follows it.
        assertEquals(List.of("First paragraph. ", "It has two sentences.", "Second paragraph."), Host.spoken());
        // The message is the start of the text cut to 30 characters: "First paragraph. " is 17 and
        // "It has two se" is 13.
        assertTrue(shownMessages.contains("First paragraph. It has two se"));
        assertTrue(host.services.isEmpty());
    }

    @Test
    public void processedTextIsSpoken() {
        share(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                .putExtra(Intent.EXTRA_PROCESS_TEXT, "Selected words. Read them."));

        assertEquals(List.of("Selected words. ", "Read them."), Host.spoken());
    }

    @Test
    public void shareWithoutTextStartsNothing() {
        share(new Intent(Intent.ACTION_SEND).setType("text/plain"));

        assertTrue(host.services.isEmpty());
        // No TextToSpeech instance was ever created, so a share without text starts neither the
        // service nor speech.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void sharedLinkIsLoadedAndItsTextSpokenWithTheLinksHref() throws Exception {
        String url = serve("<html><head><title>Served page</title></head><body>"
                + "<h1>A served title</h1><p>Read <a href='/next.html'>the next page</a> later. Done.</p></body></html>");
        share(Host.sendText(url));

        assertEquals(List.of("A served title", "Read the next page later. ", "Done."), Host.spoken());
        // The paragraph entry at index 2 keeps the link's href exactly as written, a relative
        // path. The entry after it has none, and the shared url is stored as the current real url
        // for a click on link text.
        HashMap<String, String> link = app.getAllParagraphs().get(2);
        assertEquals("/next.html", link.get("HREF"));
        assertNull(app.getAllParagraphs().get(3).get("HREF"));
        assertEquals(url, app.getCurrentRealUrlForClickLinkText());
    }

    @Test
    public void aUrlOnTheSecondLineOfAShortTextIsFound() throws Exception {
        String url = serve("<html><body><p>Only the page is read.</p></body></html>");
        // The url sits on the second line after a short first line; only the loaded page is
        // spoken, not "Look at this".
        share(Host.sendText("Look at this\n" + url));

        assertEquals(List.of("Only the page is read."), Host.spoken());
    }

    @Test
    public void withoutLanguageIdentificationTheDeviceLanguageIsUsed() {
        // With no language identification result, the base language comes from the default locale
        // set here, and the engine is switched to it.
        Locale.setDefault(Locale.FRENCH);
        share(Host.sendText("Il fait beau aujourd'hui. Nous sortons."));

        assertEquals("fr", app.getBaseLanguage());
        assertEquals(new Locale("fr"), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getCurrentLanguage());
        assertEquals(List.of("Il fait beau aujourd'hui. ", "Nous sortons."), Host.spoken());
    }

    @Test
    public void alwaysUseLanguageSkipsDetection() {
        // With the always-use flag on, the preferred language is used even for English text, and
        // detection is not run.
        Utils.setAlwaysUseLanguageForSpeakingEnabled(app, true);
        Utils.setUserPreferredLanguageForSpeaking(app, "de");
        share(Host.sendText("This text is English."));

        assertEquals("de", app.getBaseLanguage());
        assertEquals(new Locale("de"), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getCurrentLanguage());
    }
}
