/*
 * Drives InvisiblePlaylistActivity with share intents and checks that shared text or a shared link
 * becomes an item of a play-in-background playlist folder saved in preferences, and is then
 * spoken. MyApplication holds the folders, the folder index and the repeat settings, so the later
 * tests change it directly and send the screen's RUNNEXTPLAYLISTPAGE broadcast to move through the
 * items. Host starts activities, steps the scheduler, serves pages and gives the spoken sentences
 * and the signals sent back, which the assertions read after each share.
 */
package com.seltebex.audify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayInBackgroundTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private final Host host = new Host();

    private void share(Intent intent) {
        // Starts the activity with the intent and then runs the host for 10, so loading and
        // speaking are done before anything is asserted.
        Host.startActivity(InvisiblePlaylistActivity.class, intent);
        host.run(10);
    }

    @Test
    public void sharedTextAndThenALinkAreAddedToThePlayInBackgroundFolderAndRead() throws Exception {
        share(Host.sendText("Keep this for later. Then read it."));

        // The folder is added after the one the app always has.
        ArrayList<PlaylistFolderDataSet> folders = Utils.getPlaylistFoldersFromPreferences(app);
        assertEquals(2, folders.size());
        assertTrue(folders.get(1).isPlayInBackground());
        // One item at index 0: the folder now points at the shared text it has just read.
        assertEquals(1, folders.get(1).getPlaylistItems().size());
        assertEquals(0, folders.get(1).getPlaylistIndex());
        assertEquals(List.of("Keep this for later. ", "Then read it."), Host.spoken());

        // Every path gets the same page; the url with its trailing slash is the exact string
        // compared with the stored item url below.
        String url = host.serve(path -> "<html><body><p>The linked page.</p></body></html>") + "/";
        share(Host.sendText(url));
        // The server is stopped at once because this class has no @After hook.
        host.stopServers();

        folders = Utils.getPlaylistFoldersFromPreferences(app);
        assertEquals(2, folders.size());
        assertEquals(2, folders.get(1).getPlaylistItems().size());
        assertEquals(url, folders.get(1).getPlaylistItems().get(1).getUrl());
        // The folder count is still 2 and the index is now 1, so the link was added to the
        // existing folder as its second item and became the current one.
        assertEquals(1, folders.get(1).getPlaylistIndex());
        assertEquals(List.of("The linked page."), Host.spoken());
    }

    @Test
    public void sharedTextWithAPercentOrHashSignIsRead() {
        // Percent and hash characters stay in the spoken text, and the sentence split still falls
        // after the first period.
        share(Host.sendText("100% #1 pick. Read it."));

        assertEquals(List.of("100% #1 pick. ", "Read it."), Host.spoken());
    }

    /** The app's screen asks for the next playlist page while the app is in the background. */
    private void runNextPlaylistPage() {
        app.sendBroadcast(new Intent("ACTION_SEND_SIGNAL_FROM_MAIN_ACTIVITY_TO_FOREGROUNDSERVICE")
                .putExtra("TYPE", "RUNNEXTPLAYLISTPAGE").setPackage(app.getPackageName()));
        host.run(3);
    }

    @Test
    public void playlistRepeatGoesBackToTheFirstItemAndEndsWhenNoItemCanBeReadInTheBackground() {
        // Repeat state 5 with one repeat time makes the playlist start over once, and the pause of
        // 2 between sentences leaves room for the next-page request after the first sentence.
        Utils.saveRepeatSpeakingState(app, 5);
        Utils.saveRepeatSpeakingTimes(app, 1);
        Utils.savePauseTimeBetweenSentenceInFloat(app, 2);
        Host.startActivity(InvisiblePlaylistActivity.class, Host.sendText("Read me again. It goes on. And on. And on."));
        // A single step, so only the first sentence has been spoken when the next-page request
        // arrives.
        host.run(1);
        // The shared text is the folder's only item, so the next page is the folder's start again.
        runNextPlaylistPage();
        assertEquals(List.of("Read me again. ", "Read me again. ", "It goes on. "), Host.spoken().subList(0, 3));

        // Without end, over a folder of documents that are only read with the app in front.
        app.setRepeatSpeakingThreshold(0);
        PlaylistFolderDataSet documents = new PlaylistFolderDataSet();
        for (String name : new String[] {"a.pdf", "b.txt"}) {
            BookmarkDataSet item = new BookmarkDataSet();
            item.setUrl("file:///sdcard/Download/" + name);
            documents.getPlaylistItems().add(item);
        }
        // The folder list is replaced only in memory; preferences still hold the earlier folders,
        // which the next part of the test reads back.
        app.setPlaylistFolders(new ArrayList<>(List.of(documents)));
        app.setPlaylistFolderIndex(0);
        runNextPlaylistPage();
        // Each of the two file urls is skipped with one EBOOKINPLAYLISTALERT, and with no readable
        // item left the playlist sends PLAYLISTENDING instead of looping without end.
        assertEquals(2, Host.signals().stream().filter("EBOOKINPLAYLISTALERT"::equals).count());
        assertTrue(Host.signals().contains("PLAYLISTENDING"));

        // Without repeat the playlist ends after skipping its last item; the next round still
        // skips only what can't be read.
        app.setRepeatSpeakingState(0);
        runNextPlaylistPage();
        // The second item now gets the url of the saved shared text, and index -1 makes the next
        // page start from the first item: the pdf is skipped and the text is read.
        documents.getPlaylistItems().get(1).setUrl(Utils.getPlaylistFoldersFromPreferences(app).get(1).getPlaylistItems().get(0).getUrl());
        documents.setPlaylistIndex(-1);
        // The count taken first lets the assertion look only at what this round adds.
        int spoken = Host.spoken().size();
        runNextPlaylistPage();
        assertEquals("Read me again. ", Host.spoken().get(spoken));
    }

    @Test
    public void shareWithoutTextAddsNothing() {
        // A send intent with no text extra.
        share(new Intent(Intent.ACTION_SEND).setType("text/plain"));

        assertEquals(false, Utils.getPlaylistFoldersFromPreferences(app).get(0).isPlayInBackground());
        // No service was started, so the host has none registered.
        assertTrue(host.services.isEmpty());
    }
}
