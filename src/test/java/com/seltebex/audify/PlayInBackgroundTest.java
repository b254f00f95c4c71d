package com.seltebex.audify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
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

    private static Intent sendText(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    @Test
    public void sharedTextAndThenALinkAreAddedToThePlayInBackgroundFolderAndRead() throws Exception {
        share(sendText("Keep this for later. Then read it."));

        // The folder is added after the one the app always has.
        ArrayList<PlaylistFolderDataSet> folders = Utils.getPlaylistFoldersFromPreferences(app);
        assertEquals(2, folders.size());
        assertTrue(folders.get(1).isPlayInBackground());
        assertEquals(1, folders.get(1).getPlaylistItems().size());
        assertEquals(0, folders.get(1).getPlaylistIndex());
        assertEquals(List.of("Keep this for later. ", "Then read it."), Host.spoken());

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "<html><body><p>The linked page.</p></body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
        share(sendText(url));
        server.stop(0);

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
