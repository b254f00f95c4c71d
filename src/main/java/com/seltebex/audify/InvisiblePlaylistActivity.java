/*
 * Turns text that another app shares or selects into an entry in the background-play playlist and
 * starts reading it aloud, then closes at once without showing anything. onCreate calls
 * handleSharedTextFromOtherApp, which pulls a URL out of the shared text or saves the text as an
 * HTML page and uses that page's file URI. It then loads the playlist folders from preferences and
 * appends a bookmark to the folder flagged for background play. If nothing is speaking yet, it
 * also resets the reading state held in MyApplication from preferences and starts the services.
 * The fields hold the folder and list loaded during that single call, and every service start is
 * skipped unless isAppOnForeground reports the app process as foreground.
 */
package com.seltebex.audify;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvisiblePlaylistActivity extends Activity {
    
    /**
     * Position in the playlist of the item to play; taken from the stored folder, reset to 0 for a
     * new folder, or moved to the newly added item.
     */
    private int playlistArrayListIndex = 0;
    /**
     * Replaced only when an existing background-play folder is found in preferences; otherwise it
     * keeps this default instance.
     */
    private PlaylistFolderDataSet playlistFolder = new PlaylistFolderDataSet();
    /**
     * Index of the background-play folder within playlistFolders, stored to preferences by
     * savePlaylistFoldersAndIndex.
     */
    private int playlistFolderIndex = 0;
    private ArrayList<BookmarkDataSet> playlistArrayList = new ArrayList<BookmarkDataSet>();
    ArrayList<PlaylistFolderDataSet> playlistFolders = new ArrayList<PlaylistFolderDataSet>();

    private String createNotebookPage(String title, String content, String placeholder) {

        File path = getDir("sharedtext", Context.MODE_PRIVATE);
        File file = new File(path, "text.html");
        
        // The URI comes from the path alone, so it is built before the file is written.
        String uriForFile = "file://" + file.getAbsolutePath();
        String html = Utils.getStringFromAssetFile(getApplicationContext(), "notebook.html");
        
        html = html.replace("audify_notebook_page_title", title);
        html = html.replace("audify_notebook_placeholder", getResources().getString(R.string.Enter_text));
        html = html.replace("audify_notebook_output_content", content);
        try {
            //Write the html text to the file which we assign in the beginning
            FileOutputStream stream = new FileOutputStream(file);
            stream.write(html.getBytes());
            stream.close();
        } catch (Exception e) {
        }
        return uriForFile;
    }

    private int getFontSizeByUrlHistory(String url) {
        if (url.trim().equals("")) {
            return 100;
        }
        String hostName = Utils.getHostNameOfUrl(url);
        HashMap<String, Integer> urlFontSizeDictionary = Utils.getFontSizeDictionaryFromPreferences(getApplicationContext());
        if (urlFontSizeDictionary.get(hostName) != null) {
            return urlFontSizeDictionary.get(hostName);
        } else {
            return 100;
        }
    }

    /**
     * Only ACTION_PROCESS_TEXT and ACTION_SEND with a non-null text extra get past the checks
     * below; any other intent returns with nothing stored.
     */
    private void handleSharedTextFromOtherApp() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        String url = "";
        // Selected text is always saved as a page and is never scanned for a URL.
        if (Intent.ACTION_PROCESS_TEXT.equals(action)) {
            CharSequence selectedText = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
            if (selectedText == null) {
                return;
            }
            url = saveTextToFileAndGenerateFileUrl(selectedText.toString());

        } else if (Intent.ACTION_SEND.equals(action)) {
            String sharedUrlOrText = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (sharedUrlOrText == null) {
                return;
            }
            Log.d("webview", "sharedUrlOrText=" + sharedUrlOrText);
            if (sharedUrlOrText != null){
                url = handleSharedTextOrUrl(sharedUrlOrText);
                // An empty result means no URL sat at the start or end of the shared text, so the
                // whole text is saved as a page instead.
                if (url.equals("")) {
                    url = saveTextToFileAndGenerateFileUrl(sharedUrlOrText);
                }
            } else {
                return;
            }
        } else {
            return;
        }

        // Starts the service before the playlist work below, and only when the app is in the
        // foreground.
        startForegroundServiceInAdvanceToPreventCrash();
        ((MyApplication) getApplication()).setPlaylistToolbarShown(true);
        Utils.setShouldPlaylistToolbarShown(getApplicationContext(), true);
        // Must run before the add below so that the bookmark goes into the background-play folder
        // loaded from preferences.
        loadPlaylistFoldersAndIndexAndGetPlayInBackgroundPlaylist();

        // The title is the URL itself, since no page title is known yet.
        BookmarkDataSet bookmarkDataSet = new BookmarkDataSet();
        bookmarkDataSet.setUrl(url);
        bookmarkDataSet.setTitle(url);
        playlistArrayList.add(bookmarkDataSet);
        
        // While speech is running, the item is only queued at the end; the play index is not moved
        // and the service is told to refresh.
        if (((MyApplication) getApplication()).isSpeaking()) {
            savePlaylistFoldersAndIndex();
            startForegroundServiceUpdateOnly();
        } else {
            // When idle, the new item becomes current; for example, a list holding three items
            // after the add gives index 2.
            playlistArrayListIndex = playlistArrayList.size() - 1;
            playlistFolder.setPlaylistIndex(playlistArrayListIndex);
            savePlaylistFoldersAndIndex();
            ((MyApplication) getApplication()).setPausing(false);
            ((MyApplication) getApplication()).setTitle(url);
            ((MyApplication) getApplication()).setCurrentUrl(url);
            ((MyApplication) getApplication()).setRepeatSpeakingCounter(0);
            ((MyApplication) getApplication()).setEbook(false);
            ((MyApplication) getApplication()).setCurrentRealUrlForClickLinkText(url);
            ((MyApplication) getApplication()).setCurrentUrlForEbookProgress(url);
            ((MyApplication) getApplication()).setEbookSpineArray(new ArrayList<String>());
            ((MyApplication) getApplication()).setCurrentEbookFileIndex(0);
            ((MyApplication) getApplication()).setCurrentEbookTitle("");
            ((MyApplication) getApplication()).setShouldStopSpeaking(false);
            ((MyApplication) getApplication()).setReadAloudMainTextEnabled(Utils.getReadAloudMainTextEnabled(getApplicationContext()));
            ((MyApplication) getApplication()).setAutoClickArrayList(Utils.getAutoClickArrayListFromPreferences(getApplicationContext()));
            ((MyApplication) getApplication()).setSkipFooterRules(Utils.getSkipFooterArrayListFromPreferences(getApplicationContext()));
            ((MyApplication) getApplication()).setSkipHeaderRules(Utils.getSkipHeaderArrayListFromPreferences(getApplicationContext()));
            ((MyApplication) getApplication()).setPlayTickingSoundWhileWaiting(Utils.getIsPlayBeepSoundPlaylist(getApplicationContext()));
            ((MyApplication) getApplication()).setPronounceArrayList(Utils.getPronounceArrayListFromPreferences(getApplicationContext()));
            ((MyApplication) getApplication()).setSkipWordArrayList(Utils.getSkipWordArrayListFromPreferences(getApplicationContext()));
            ((MyApplication) getApplication()).setIgnoreParentheses(Utils.getIsIgnoreParentheses(getApplicationContext()));
            ((MyApplication) getApplication()).setIgnoreSpacesBetweenUppercaseLetters(Utils.getIsIgnoreSpacesBetweenUppercaseLetters(getApplicationContext()));
            ((MyApplication) getApplication()).setIgnoreSquareBracket(Utils.getIsIgnoreSquareBracket(getApplicationContext()));
            ((MyApplication) getApplication()).setIgnoreUrlLink(Utils.getIsIgnoreUrlLink(getApplicationContext()));
            ((MyApplication) getApplication()).setIgnoreSuperscript(Utils.getIsIgnoreSuperscript(getApplicationContext()));
            ((MyApplication) getApplication()).setIgnoreHyphen(Utils.getIsIgnoreHyphen(getApplicationContext()));
            ((MyApplication) getApplication()).setRepeatSpeakingState(Utils.getRepeatSpeakingState(getApplicationContext()));
            ((MyApplication) getApplication()).setSkipMoreLinkedTextEnabled(Utils.getSkipMoreLinkedTextEnabledV2(getApplicationContext()));
            ((MyApplication) getApplication()).setIgnoreSymbols(Utils.getIsIgnoreSymbols(getApplicationContext()));
            ((MyApplication) getApplication()).setIgnoreEmojis(Utils.getIsIgnoreEmojis(getApplicationContext()));
            ((MyApplication) getApplication()).setCommaModeFromPreference(Utils.getIsCommaModeFromPreference(getApplicationContext()));
            ((MyApplication) getApplication()).setSingleWordModeFromPreference(Utils.getIsSingleWordModeFromPreference(getApplicationContext()));
            ((MyApplication) getApplication()).setLinkTextReminderEnabled(Utils.getLinkTextRemiderEnabled(getApplicationContext()));
            ((MyApplication) getApplication()).setClickLinkTextButtonEnabled(Utils.getClickLinkTextButtonEnabled(getApplicationContext()));
            ((MyApplication) getApplication()).setRepeatSpeakingThreshold(Utils.getRepeatSpeakingTimes(getApplicationContext()));
            ((MyApplication) getApplication()).setConvertToAudioPageLimit(Utils.getConvertToAudioPageLimit(getApplicationContext()));
            ((MyApplication) getApplication()).setPauseTimeBetweenSentences(Utils.getPauseTimeBetweenSentencesInFloat(getApplicationContext()));
            ((MyApplication) getApplication()).setSupportEmbeddedWebPage(Utils.getSupportEmbeddedWebPageEnabled(getApplicationContext()));
            ((MyApplication) getApplication()).setCurrentVolume(Utils.getVolume(getApplicationContext()));
            // Runs only after the MyApplication state above is filled in.
            startForegroundService();
            startBluetoothService();
            // Plays the bundled dummysound once through a MediaPlayer that releases itself on
            // completion.
            playDummySound();
        }
    }

    private String handleSharedTextOrUrl(String text) {
        String url = "";
        String[] shareArray;
        // get url from text
        // seperate by newline first
        String delimiterNewline = "\n";
        shareArray = text.trim().split(delimiterNewline);
        for (int i = 0; i < shareArray.length; i++) {
            String line = shareArray[i].trim();
            // The loop visits every line, but only index 0 and the last index are tested, so a
            // single-line text is tested once as both.
            if ((i == 0 || i == shareArray.length - 1) && Utils.isUrlFormatWithHttp(line)) {
                url = line;
                break;
            }
        }
        if ((url.equals(""))) {//if there is no url
            String delimiterSpace = " ";
            // Splitting on one space leaves empty words between repeated spaces; after the trim
            // they are still tested if they fall at either end.
            shareArray = text.trim().split(delimiterSpace);
            for (int i = 0; i < shareArray.length; i++) {
                String word = shareArray[i].trim();
                if ((i == 0 || i == shareArray.length - 1) && Utils.isUrlFormatWithHttp(word)) {
                    url = word;
                    break;
                }
            }
        }
        if (url.equals("")) {
            return "";
        }
        // decode percent-escapes in the url
        url = Utils.percentDecode(url);
        return url;
    }
    /**
     * Returns true only if some running process with the app's package name has
     * IMPORTANCE_FOREGROUND. A null process list counts as background.
     */
    private boolean isAppOnForeground() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }
        for (RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals("com.seltebex.audify")) {
                return true;
            }
        }
        return false;
    }
     /**
      * Takes the first folder flagged isPlayInBackground, together with its stored play index and
      * items. If none exists, it appends a new folder named from the Play_in_background string,
      * with index 0 and that folder's items.
      */
     private void loadPlaylistFoldersAndIndexAndGetPlayInBackgroundPlaylist() {
        playlistFolders = Utils.getPlaylistFoldersFromPreferences(getApplicationContext());
        boolean found = false;
        for (int i = 0; i < playlistFolders.size(); i++) {
            PlaylistFolderDataSet folder = playlistFolders.get(i);
            if (folder.isPlayInBackground()) {
                playlistFolder = folder;
                playlistFolderIndex = i;
                playlistArrayListIndex = folder.getPlaylistIndex();
                playlistArrayList = folder.getPlaylistItems();
                found = true;
                Log.d("webview", "old playlist folder index found=" + playlistFolderIndex);
                break;
            }
        }
        if (!found) {
            PlaylistFolderDataSet folder = new PlaylistFolderDataSet();
            folder.setFolderName(getResources().getString(R.string.Play_in_background));
            folder.setPlayInBackground(true);
            playlistFolders.add(folder);
            playlistFolderIndex = playlistFolders.size() - 1;
            playlistArrayListIndex = 0;
            playlistArrayList = folder.getPlaylistItems();
        }
        Log.d("webview", "playlist folder index=" + playlistFolderIndex);
    }
     private void playDummySound() {
        try {
            // MediaPlayer.create returns null when it cannot create the player, so start would
            // throw; the catch only logs that error.
            MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.dummysound);
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        } catch (Exception e) {
            Log.d("webview", "dummySound sound error+" + e);
        }
    }
     /**
      * The folder index and the folder list are stored separately, and both must be written for
      * the next load to find the same folder.
      */
     private void savePlaylistFoldersAndIndex() {
        Utils.savePlaylistFolderIndex(getApplicationContext(), playlistFolderIndex);
        Utils.savePlaylistFoldersToPreference(getApplicationContext(), playlistFolders);
    }
    /**
     * Builds an HTML page from the text and saves it under the external "Playlist" directory,
     * returning its file URI, or "" if any step throws, such as a missing external directory. A
     * justify style is added only when the ebook justify preference is on.
     */
    private String saveTextToFileAndGenerateFileUrl(String text) {
        String styleTag = "";
        if (Utils.getEbookTextAlignJustifyEnabled(getApplicationContext())) {
            styleTag = "<style type='text/css'>#myspecialjustifyfontid{}body{text-align: justify;word-break: break-word;}</style>";
        }
        // The 30-character cut with its newlines removed becomes the page title. It is
        // HTML-encoded only where it goes into the head.
        String firstSubString = Utils.firstSubString(text, 30);
        firstSubString = firstSubString.replace("\n", "");
        String head = "<head><title>" + TextUtils.htmlEncode(firstSubString) + "</title><meta name='viewport' content='width=device-width, initial-scale=1.0'/><meta charset=\"UTF-8\"/><style type='text/css'>#myspecialepubfontsizeid{}body{margin:5%;font-size:1.5rem;}table{font-size:1.5rem;}h1{font-size:2rem;}h2{font-size:1.9rem;}h3{font-size:1.8rem;}h4{font-size:1.7rem;}h5{font-size:1.6rem;}h6{font-size:1.55rem;}img,svg{max-width:100%;width:auto;height:auto;display:block;margin-left:auto;margin-right:auto;}.audify_epub_gray_button{margin-right:30px; float:left; font-size:1.8rem; margin-bottom:15px;}.audify_epub_file_number{float:right;color:#919191;font-size:1.25rem;}</style>" + styleTag + "</head>";
        // Encoding happens before newlines become <p>, so the inserted tags are not escaped
        // themselves.
        String body = "<body>" + TextUtils.htmlEncode(text).replace("\n", "<p>") + "</body>";
        String html = head + body;
        
        // The file name uses a shorter 15-character cut. For example, "Hello/world?\nmore" gives
        // the title "Hello/world?more" and the file "Hello／world？mor.html".
        firstSubString = Utils.firstSubString(firstSubString, 15);
        
        try {
            Log.d("webview", "finish long press title=" + firstSubString);
            firstSubString = Utils.percentDecode(firstSubString);
            // Full-width slash and question mark keep the title from adding path separators or a
            // "?" to the name and URI.
            firstSubString = firstSubString.replace("/", "\uff0f");
            firstSubString = firstSubString.replace("?", "\uff1f");
            firstSubString = firstSubString + ".html";
            String playlistPath = getExternalFilesDir("Playlist").getAbsolutePath();
            String audifyFileName = new File(playlistPath, firstSubString).getAbsolutePath();
            // Gives each share its own file instead of overwriting an earlier page with the same
            // leading text.
            audifyFileName = Utils.createNonDuplicatedFileNamePath(audifyFileName);
            File file = new File(audifyFileName);
            FileOutputStream stream = new FileOutputStream(file);
            stream.write(html.getBytes());
            stream.close();
            return Uri.fromFile(file).toString();
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Sends the play-state start action to BluetoothService with a plain startService.
     */
    private void startBluetoothService() {
        // If app is currently showing on foreground
        // This prevent background service start exception
        if (isAppOnForeground()) {
            Intent bluetoothIntent = new Intent(this, BluetoothService.class);
            bluetoothIntent.setAction("ACTION_MAIN_ACTIVITY_START_BLUETOOTH_IN_PLAY_STATE");
            this.startService(bluetoothIntent);
        }
    }
    /**
     * All work runs synchronously here and finish follows on every path, including the early
     * returns, so no window is ever shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleSharedTextFromOtherApp();
        
        finish();
    }
    /**
     * ContextCompat.startForegroundService uses startForegroundService on Android 8.0 and later,
     * and startService before that.
     */
    public void startForegroundService() {
        if (isAppOnForeground()) {
            Intent serviceIntent = new Intent(this, ForegroundService.class);
            // The service reads the current URL in its invisible mode.
            serviceIntent.setAction("ACTION_START_SERVICE_FROM_INVISIBLE_ACTIVITY");
            ContextCompat.startForegroundService(this, serviceIntent);
        }
    }
    /**
     * Uses a different action from the later start, so the service can tell this early start
     * apart.
     */
    public void startForegroundServiceInAdvanceToPreventCrash() {
        if (isAppOnForeground()) {
            Intent serviceIntent = new Intent(this, ForegroundService.class);
            serviceIntent.setAction("ACTION_START_SERVICE_IN_ADVANCE_FROM_MAIN_ACTIVITY");
            ContextCompat.startForegroundService(this, serviceIntent);
        }
    }
    /**
     * Used when speech is already running, so the service only picks up the updated playlist.
     */
    public void startForegroundServiceUpdateOnly() {
        if (isAppOnForeground()) {
            Intent serviceIntent = new Intent(this, ForegroundService.class);
            serviceIntent.setAction("ACTION_START_SERVICE_FROM_INVISIBLE_PLAYLIST_ACTIVITY_UPDATE");
            ContextCompat.startForegroundService(this, serviceIntent);
        }
    }
}
