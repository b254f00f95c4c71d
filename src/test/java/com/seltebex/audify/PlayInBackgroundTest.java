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
        assertEquals(1, folders.get(1).getPlaylistItems().size());
        assertEquals(0, folders.get(1).getPlaylistIndex());
        assertEquals(List.of("Keep this for later. ", "Then read it."), Host.spoken());

        String url = host.serve(path -> "<html><body><p>The linked page.</p></body></html>") + "/";
        share(Host.sendText(url));
        host.stopServers();

        folders = Utils.getPlaylistFoldersFromPreferences(app);
        assertEquals(2, folders.size());
        assertEquals(2, folders.get(1).getPlaylistItems().size());
        assertEquals(url, folders.get(1).getPlaylistItems().get(1).getUrl());
        assertEquals(1, folders.get(1).getPlaylistIndex());
        assertEquals(List.of("The linked page."), Host.spoken());
    }

    @Test
    public void shareWithoutTextAddsNothing() {
        share(new Intent(Intent.ACTION_SEND).setType("text/plain"));

        assertEquals(false, Utils.getPlaylistFoldersFromPreferences(app).get(0).isPlayInBackground());
        assertTrue(host.services.isEmpty());
    }
}
