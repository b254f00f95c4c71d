/*
 * Robolectric tests that share a URL to InvisibleActivity, as a user would, and then drive the
 * Host helper to let the service convert pages into WAV files or click a page's "Next" link. The
 * conversion tests check the Downloads folder, the files recorded in MyApplication, the broadcast
 * signals and that the service ends, while the auto-click tests check the spoken sentences and the
 * loaded URL. A local server gives each test its pages, and the @After method stops it.
 */
package com.seltebex.audify;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** J13 (convert to an audio file) and J14 (auto-click the next page), started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class AudioFileAndAutoClickTest {
    /**
     * Page one's only link points to /two.html, and its text "Next" matches the auto-click
     * keyword; page two has no link, so a chain of pages ends there.
     */
    private static final String PAGE_ONE = "<html><head><title>Page one</title></head><body>"
            + "<p>The first page has a long sentence which ends with the word apple.</p>"
            + "<p><a href='/two.html'>Next</a></p></body></html>";
    private static final String PAGE_TWO = "<html><head><title>Page two</title></head><body>"
            + "<p>The second page has a long sentence which ends with the word pear.</p></body></html>";
    /**
     * RuntimeEnvironment gives the application Robolectric created, so settings saved through it
     * are those the service reads.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private final Host host = new Host();

    @Before
    public void freeStorage() {
        // Marks all 1,000,000 blocks of the data directory as free and available, so a free-space
        // check made before converting passes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000);
    }

    @After
    public void stopServer() {
        host.stopServers();
    }

    /** Serves page one and page two on the loopback address and returns page one's URL. */
    private String serve(String pageOne) throws IOException {
        // The handler answers /two.html with page two and every other path with the given page, so
        // "/one.html" serves pageOne.
        return host.serve(path -> path.equals("/two.html") ? PAGE_TWO : pageOne) + "/one.html";
    }

    /** What the missing screens would set: the auto-click rule "Next" for the page's host. */
    private void autoClickNextOn(String url) {
        AutoClickDataSet rule = new AutoClickDataSet();
        rule.setHomeUrl(url);
        rule.setKeyword("Next");
        // The rule list is saved as a whole, replacing any rules saved before.
        Utils.saveAutoClickArrayListToUserPreference(app, new ArrayList<>(List.of(rule)));
    }

    private static void share(String url) {
        // Sends the URL as shared text, the same way another app would share it.
        Host.startActivity(InvisibleActivity.class, Host.sendText(url));
    }

    private void sendFromMainActivity(String type) {
        // setPackage limits the broadcast to this app's receivers; the TYPE extra names the
        // command.
        app.sendBroadcast(new Intent("ACTION_SEND_SIGNAL_FROM_MAIN_ACTIVITY_TO_FOREGROUNDSERVICE")
                .setPackage(app.getPackageName()).putExtra("TYPE", type));
    }

    private List<String> downloads() {
        // getExternalFilesDir creates the folder if needed, so list() returns an array that is
        // empty before any merge; sorting makes the order match the expected lists.
        String[] names = app.getExternalFilesDir("Downloads").list();
        Arrays.sort(names);
        return List.of(names);
    }

    /** The merged file's data after its 44-byte header, as text (the shadow writes each sentence as text). */
    private String mergedText(String name) throws IOException {
        byte[] bytes = Files.readAllBytes(new File(app.getExternalFilesDir("Downloads"), name).toPath());
        // ISO_8859_1 maps each byte to exactly one char, so the text the shadow wrote after the
        // header comes back unchanged.
        return new String(bytes, 44, bytes.length - 44, StandardCharsets.ISO_8859_1);
    }

    /**
     * Builds a mono 16-bit PCM WAV: RIFF size is 36 plus data bytes, a 16-byte fmt chunk, byte
     * rate rate*2, block align 2, then the data size. For 4 samples the buffer is 44+8=52 bytes,
     * with RIFF size 44 and data size 8.
     */
    private static byte[] wav(int rate, short... samples) {
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * samples.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 2 * samples.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(2 * samples.length);
        for (short sample : samples) {
            b.putShort(sample);
        }
        return b.array();
    }

    @Test
    public void aConvertedPageIsMergedIntoOneWavNamedFromItsTitleAndTheServiceStops() throws Exception {
        // The flag must be set before sharing, so the service writes sentences to files instead of
        // speaking them; the empty spoken list below checks this.
        app.setConvertingToAudioFile(true);
        share(serve("<html><head><title>Converted page</title></head><body><p>The first sentence on this page"
                + " is long and ends with the word apple. The second sentence on this page is long and ends with pear.</p></body></html>"));
        host.runWritingFiles(15);

        assertTrue(Host.spoken().isEmpty());
        assertEquals(List.of("Converted page.wav"), downloads());
        String merged = mergedText("Converted page.wav");
        // Passing merged as the message shows its text on failure; apple coming before pear checks
        // that the sentence files were joined in order.
        assertTrue(merged, merged.indexOf("apple") >= 0 && merged.indexOf("apple") < merged.indexOf("pear"));
        assertEquals("Converted page.wav", app.getAudioFileConverted().get(0).getFileName());
        assertTrue(Host.signals().containsAll(List.of("SHOWAUDIOFILEPROGRESS", "AUDIOFILESISDONE")));
        // The private audiofile folder holding the per-sentence files must be empty afterwards.
        assertEquals(0, app.getDir("audiofile", Context.MODE_PRIVATE).list().length);
        assertTrue(host.services.isEmpty());
        assertFalse(app.isConvertingToAudioFile());
    }

    @Test
    public void thePageLimitMergesThePagesBeforeItAndConvertsNoMore() throws Exception {
        String url = serve(PAGE_ONE);
        autoClickNextOn(url);
        // With a limit of one page, the auto-click to page two never happens, so only Page one.wav
        // is written even though a "Next" rule matches.
        Utils.setConvertToAudioPageLimit(app, 1);
        app.setConvertingToAudioFile(true);
        share(url);
        host.runWritingFiles(20);

        assertEquals(List.of("Page one.wav"), downloads());
        assertTrue(mergedText("Page one.wav").contains("apple"));
        assertTrue(host.services.isEmpty());
    }

    @Test
    public void stopAndProcessMergesEachConvertedPageAfterTheLastPageHasNoNextLink() throws Exception {
        String url = serve(PAGE_ONE);
        autoClickNextOn(url);
        app.setConvertingToAudioFile(true);
        share(url);
        host.runWritingFiles(20);
        // With no "Next" on page two the service only signals STOP and waits for the app.
        assertTrue(Host.signals().contains("STOP"));
        assertTrue(downloads().isEmpty());

        // The merge of both pages starts only with this command.
        sendFromMainActivity("STOPANDPROCESSAUDIOFILES");
        host.runWritingFiles(3);

        assertEquals(List.of("Page one.wav", "Page two.wav"), downloads());
        assertTrue(mergedText("Page two.wav").contains("pear"));
        assertEquals(2, app.getAudioFileConverted().size());
        assertTrue(host.services.isEmpty());
    }

    @Test
    public void skipProcessingStopsAMergeBeforeItWritesAnything() throws Exception {
        // The merge runs on AsyncTask's serial executor; a task ahead of it holds it back.
        CountDownLatch gate = new CountDownLatch(1);
        AsyncTask.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        try {
            app.setConvertingToAudioFile(true);
            share(serve(PAGE_TWO));
            host.runWritingFiles(15);
            sendFromMainActivity("SKIPPROCESSINGAUDIOFILES");
            // Delivers the skip broadcast while the gate still holds the executor, so the skip is
            // seen before the merge task can run.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Released in finally so the serial executor is not left blocked for later tasks if
            // the steps above fail.
            gate.countDown();
        }
        // Lets the held merge run; it must write nothing because the skip came first.
        host.runWritingFiles(3);

        assertTrue(downloads().isEmpty());
        assertTrue(app.getAudioFileConverted().isEmpty());
        assertEquals(0, app.getDir("audiofile", Context.MODE_PRIVATE).list().length);
        assertTrue(host.services.isEmpty());
    }

    @Test
    public void mergeAudioFilesJoinsTheSamplesInOrderUnderOneHeader() throws Exception {
        File first = new File(app.getCacheDir(), "a.wav");
        File second = new File(app.getCacheDir(), "b.wav");
        // The samples include Short.MAX_VALUE and Short.MIN_VALUE, which sit next to each other
        // across the file boundary, so any change in sign or value would show in the bytes.
        Files.write(first.toPath(), wav(22050, (short) 0, (short) 21, (short) -21, Short.MAX_VALUE));
        Files.write(second.toPath(), wav(22050, Short.MIN_VALUE, (short) -32753, (short) 1000));
        File out = new File(app.getCacheDir(), "out.wav");
        // create() runs onCreate, so the service is set up as when Android starts it, but no
        // command is sent.
        ForegroundService service = Robolectric.buildService(ForegroundService.class).create().get();

        service.mergeAudioFiles(new ArrayList<>(List.of(first.getPath(), second.getPath())), out.getPath());

        // Seven samples give one header with data size 14 and RIFF size 50, so only the first
        // file's header survives and the second file's header is dropped.
        assertArrayEquals(wav(22050, (short) 0, (short) 21, (short) -21, Short.MAX_VALUE, Short.MIN_VALUE, (short) -32753, (short) 1000),
                Files.readAllBytes(out.toPath()));
        assertEquals("out.wav", app.getAudioFileConverted().get(0).getFileName());
    }

    @Test
    public void atThePageEndInTheBackgroundTheNextLinkIsClickedAndTheNextPageRead() throws Exception {
        String url = serve(PAGE_ONE);
        autoClickNextOn(url);
        share(url);
        // The link text "Next" is spoken as part of page one before the service clicks it.
        host.run(20);

        assertEquals(List.of("The first page has a long sentence which ends with the word apple.", "Next",
                "The second page has a long sentence which ends with the word pear."), Host.spoken());
        assertTrue(Host.signals().contains("AUTOCLICKNEXTPAGEFOREGROUNDWEBVIEW"));
        assertTrue(app.getCurrentUrl().endsWith("/two.html"));
        // Page two has no "Next": the service stops.
        assertTrue(Host.signals().contains("STOP"));
        assertTrue(host.services.isEmpty());
    }

    @Test
    public void withTheAutoClickSettingOffThePageEndStopsTheService() throws Exception {
        String url = serve(PAGE_ONE);
        autoClickNextOn(url);
        // The rule still matches, but with the function off the page end stops the service instead
        // of clicking.
        Utils.setAutoClickFunctionEnabled(app, false);
        share(url);
        host.run(20);

        assertEquals(List.of("The first page has a long sentence which ends with the word apple.", "Next"), Host.spoken());
        assertFalse(Host.signals().contains("AUTOCLICKNEXTPAGEFOREGROUNDWEBVIEW"));
        assertTrue(host.services.isEmpty());
    }

    @Test
    public void theNotificationsAutoClickButtonGoesToTheNextPageAtOnce() throws Exception {
        String url = serve(PAGE_ONE);
        autoClickNextOn(url);
        // A 5-second gap between sentences keeps page one's link text unspoken while the button is
        // tapped below.
        Utils.savePauseTimeBetweenSentenceInFloat(app, 5f);
        share(url);
        // Steps one at a time and stops once the first sentence is heard, for at most 15 steps.
        for (int second = 0; second < 15 && Host.spoken().isEmpty(); second++) {
            host.run(1);
        }
        // The auto-click screen tells the service that its rules apply; the button then shows.
        app.sendBroadcast(new Intent("ACTION_SEND_SIGNAL_FROM_AUTO_CLICK_PAGE").setPackage(app.getPackageName()).putExtra("TYPE", "ANY"));
        shadowOf(Looper.getMainLooper()).idle();
        View button = Host.notificationView(R.id.notificationAutoClickNext);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        host.run(15);

        // "Next" is absent because the tap moved on to page two before the pause after the first
        // sentence ended.
        assertEquals(List.of("The first page has a long sentence which ends with the word apple.",
                "The second page has a long sentence which ends with the word pear."), Host.spoken());
    }
}
