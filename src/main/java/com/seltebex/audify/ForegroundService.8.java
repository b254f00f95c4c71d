package com.seltebex.audify;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class ForegroundService extends Service implements TextToSpeech.OnInitListener {

    private static final String DEBUG_TAG = "webview";

    private boolean isPauseSpeakingTemporary = false;

    private int currentParagraphIndex = 0;
    private TextToSpeech tts;

    String currentTTSEngine = "AUTO_TTS_ENGINE";

    private boolean isPlaylistEvent = false;

    private int startParagraphIndex = 0;
    private double startRemainingRatio = 1.0;

    private NestedWebView foregroundWebView;

    private String blockRedirectHostName = "";

    private TextToSpeech ttsForGettingVoices;
    private ArrayList<String> allTTSEngines = new ArrayList<>();
    private int allTTSEngineIndex = 0;

    private int playlistArrayListIndex = 0;
    private ArrayList<BookmarkDataSet> playlistArrayList = new ArrayList<>();

    private boolean shouldExtendSleepTimerWhenResumeButtonPressed = false;

    private TabDataSet speakingTab = null;

    // Collects the voices of every installed engine one after another, then reports completion
    private void recursivelyGetNextTTSEngine() {
        // The index is advanced before it is used, so a caller has to set allTTSEngineIndex to -1
        // to start with the first engine. Each engine's onInit calls this method again, so engines
        // are queried one at a time. A failed initialisation still moves on to the next engine.
        // When the index passes the end, or the list is empty, getAllVoicesIsDone runs exactly
        // once.
        allTTSEngineIndex++;
        if (allTTSEngines.size() > 0 && allTTSEngineIndex >= 0 && allTTSEngineIndex < allTTSEngines.size()) {
            final String selectedEngine = allTTSEngines.get(allTTSEngineIndex);

            ttsForGettingVoices = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {

                    if (status == TextToSpeech.SUCCESS) {
                        if (ttsForGettingVoices != null && ttsForGettingVoices.getVoices() != null) {
                            ArrayList<VoiceDataSet> allInstalledVoicesAndTheirEnginesHaveAddedToArrayList = ((MyApplication) getApplication()).getAllVoices();

                            Set<Voice> allVoices = ttsForGettingVoices.getVoices();

                            for (Voice voice : allVoices) {
                                VoiceDataSet voiceDataSet = new VoiceDataSet();
                                voiceDataSet.setVoice(voice);
                                voiceDataSet.setEngine(selectedEngine);
                                allInstalledVoicesAndTheirEnginesHaveAddedToArrayList.add(voiceDataSet);
                            }
                        }
                    } else {
                        Log.i("TextToSpeech", "Initialization Failed");
                    }

                    recursivelyGetNextTTSEngine();
                }
            }, selectedEngine);
        } else {
            getAllVoicesIsDone();
        }

    }

    private void repeatFromStartParagraphBecauseSkipHeaderKeywordIsNotFound() {
        // Reading restarts from the start paragraph and ratio kept by resetSkipHeaderVariables,
        // which are 0 and 1.0 after a reset.
        currentParagraphIndex = startParagraphIndex;
        readAloudNextSentence(startRemainingRatio,false,false, 0, false);
    }

    private void repeatFromTheBeginning() {
            currentParagraphIndex = -1;
            readAloudNextSentence(1.0,false,false, 0, false);
    }

    private String replaceKeywordForPronunciationCorrection(String currentText, String keyword, String value, boolean isCaseSensitive, boolean isWholeWord, String baseLanguage, boolean shouldUpdateSkippingMappingArray) {
        if (isStringTypeRegularExpression(keyword)) {
            // CASE FOR REGULAR EXPRESSION
            String tempKeyword = keyword.substring(1, keyword.length() - 1);
            if (tempKeyword.length() == 0) return currentText;

            // The skipping mapping has to be computed from the text before the replacement, so
            // this call must stay ahead of replaceAll.
            if (shouldUpdateSkippingMappingArray) {updateSkippingMappingArray(currentText, tempKeyword, value, true);}

            try {
                // An invalid pattern or replacement throws here and is swallowed, which leaves
                // currentText unchanged. The value goes through replaceAll, so "$" and "\" in it
                // are treated as group references and escapes.
                currentText = currentText.replaceAll(tempKeyword, value);
            } catch (Exception ignored){}
        } else if (isWholeWord) {
            // CASE FOR WHOLE WORD
            keyword = keyword.trim(); // white space can't be used as key for whole word

            if (keyword.length() == 0) return currentText;

            /*
            (?<=) is a positive lookbehind assertion on the preceding character
            (?=) is a positive lookahead assertion on the next character
             */
            String prefix = "(?<=^|\\s|\\.|\u3002|\u0964|\\||\uFF5C|\\!|\uFF01|\\\"|\u201C|\u201D|\u300C|\u300D|\u300E|\u300F|\\#|\uFF03|\\$|\uFF04|\\%|\uFF05|\\&|\uFF06|\\'|\\(|\\)|\uFF08|\uFF09|\\[|\\]|\uFF3B|\uFF3D|\\{|\\}|\uFF5B|\uFF5D|\\*|\uFF0A|\u25CE|\u2026|\\+|\uFF0B|\\,|\uFF0C|\u3001|\\-|\u2014|\\/|\uFF0F|\\:|\uFF1A|\\;|\uFF1B|\\<|\\>|\uFF1C|\uFF1E|\u300A|\u300B|\\=|\uFF1D|\\?|\uFF1F|\u00BF|\\@|\uFF20|\\^|\uFF3E|\\_|\uFF3F|\\`|\uFF40|\\~|\uFF5E|\\\\|\uFF3C|[\\u0020-\\u0040]|[\\u005B-\\u0060]|[\\u007B-\\u00BF]|[\\u2000-\\u206F]|[\\u3000-\\u301F]|[\\uFF00-\\uFF20]|[\\uFF3B-\\uFF40]|[\\uFF5B-\\uFF65])";
            String suffix = "(?=$|\\s|\\.|\u3002|\u0964|\\||\uFF5C|\\!|\uFF01|\\\"|\u201C|\u201D|\u300C|\u300D|\u300E|\u300F|\\#|\uFF03|\\$|\uFF04|\\%|\uFF05|\\&|\uFF06|\\'|\\(|\\)|\uFF08|\uFF09|\\[|\\]|\uFF3B|\uFF3D|\\{|\\}|\uFF5B|\uFF5D|\\*|\uFF0A|\u25CE|\u2026|\\+|\uFF0B|\\,|\uFF0C|\u3001|\\-|\u2014|\\/|\uFF0F|\\:|\uFF1A|\\;|\uFF1B|\\<|\\>|\uFF1C|\uFF1E|\u300A|\u300B|\\=|\uFF1D|\\?|\uFF1F|\u00BF|\\@|\uFF20|\\^|\uFF3E|\\_|\uFF3F|\\`|\uFF40|\\~|\uFF5E|\\\\|\uFF3C|[\\u0020-\\u0040]|[\\u005B-\\u0060]|[\\u007B-\\u00BF]|[\\u2000-\\u206F]|[\\u3000-\\u301F]|[\\uFF00-\\uFF20]|[\\uFF3B-\\uFF40]|[\\uFF5B-\\uFF65])";

            // Pattern.quote makes the keyword literal. The lookarounds require a start/end of
            // text, whitespace, or ASCII, CJK or full-width punctuation on both sides. For
            // example, "Dr" matches in "Dr. Lee" but not in "Drive". The inline (?i) comes after
            // the lookbehind and applies to the rest of the pattern. Without UNICODE_CASE it folds
            // only ASCII letters.
            keyword = prefix + (isCaseSensitive?"":"(?i)") + Pattern.quote(keyword) + suffix;

            if (shouldUpdateSkippingMappingArray) {updateSkippingMappingArray(currentText, keyword, value, true);}

            try {
                currentText = currentText.replaceAll(keyword, value);
            } catch (Exception ignored){}
        } else {
            // CASE FOR NORMAL KEYWORD
            if (keyword.length() == 0) return currentText;

            try {
                // A normal keyword is replaced literally, so regex metacharacters in the keyword
                // or value have no special meaning here.
                if (shouldUpdateSkippingMappingArray) {updateSkippingMappingArray(currentText, keyword, value, false);}

                if (isCaseSensitive) {
                    currentText = currentText.replace(keyword, value);
                } else {
                    currentText = StringUtils.replaceIgnoreCase(currentText, keyword, value);
                }
            } catch (Exception ignored){}
        }
        return currentText;
    }

    private void resetScrollPositionParagraphIDForPlaylist() {
        if (!((MyApplication) getApplication()).isPlaylistToolbarShown()) return;

        // The playlist entry is only cleared when the toolbar is shown and the entry's URL is
        // still the current page. This makes a revisit start from the top.
        if (playlistArrayListIndex >= 0 && playlistArrayListIndex < playlistArrayList.size()) {
            BookmarkDataSet bookmarkDataSet = playlistArrayList.get(playlistArrayListIndex);
            if (bookmarkDataSet.getUrl().equals(((MyApplication) getApplication()).getCurrentUrl())) {
                bookmarkDataSet.setPID("");
                bookmarkDataSet.setIID("");
            }
        }
    }

    private void resetSkipHeaderVariables() {
        // The skip-header flag follows the current page's setting, and the restart point returns
        // to the first paragraph.
        boolean isSkipHeaderApply = ((MyApplication) getApplication()).isSkipHeaderApplyForCurrentPage();

        ((MyApplication) getApplication()).setShouldSkipHeaderNow(isSkipHeaderApply);
        startParagraphIndex = 0;
        startRemainingRatio = 1.0;
    }

    private void restartSleepTimerIfShouldExtendSleepTimer() {
        if (!shouldExtendSleepTimerWhenResumeButtonPressed) return;

        // The flag is cleared before the timer is restarted, so one pending extension is applied
        // only once.
        shouldExtendSleepTimerWhenResumeButtonPressed = false;

        int timerInMinute = Utils.getExtendSleepTimerPeriod(getApplicationContext());

        long sleepTimerTargetTimeInMinute = (System.currentTimeMillis() + (timerInMinute * 1000L));
        ((MyApplication) getApplication()).setSleepTimerTargetTime(sleepTimerTargetTimeInMinute);
        ((MyApplication) getApplication()).setSleepTimerCounts(timerInMinute);
        startOrStopSleepTimer();
        sendSignalToOtherActivity("RESTARTSLEEPTIMER");
        Log.d(DEBUG_TAG, "restartSleepTimerIfRepeatSleepTimerIsEnabled");
    }

    private void resumeSpeaking() {
        ((MyApplication) getApplication()).setPausing(false);

        // send intent to bluetooth service
        sendSignalToBluetoothServiceWithPlayState();

        // just read out the next sentence from current paragraph
        readAloudNextSentenceForResumeSpeaking();

        // restart sleep timer
        restartSleepTimerIfShouldExtendSleepTimer();
    }

    private void resumeSpeakingAfterNavigation() {
        resumeSpeaking();
        sendSignalToOtherActivity("RESUME");
        updateNotificationView();
    }

    private void runNextPlaylistPageAfterFinishCurrentPageByForegroundWebView() {
        Log.d(DEBUG_TAG, "runNextPlaylistPageAfterFinishCurrentPageByForegroundWebView");
        // need to send signal to main activity to load a new page
        if (!((MyApplication) getApplication()).isAppInBackground()) {
            sendSignalToOtherActivity("RUNNEXTPLAYLISTPAGE");
            return;
        }

        // app is in background now
        // reset paragraph id and scroll id to playlist
        resetScrollPositionParagraphIDForPlaylist();

        loadCurrentPlaylistAndIndex();

        // The index is only advanced when another item exists. Otherwise the repeat settings
        // decide between looping and playlistEnding.
        if (playlistArrayListIndex + 1 >= 0 && playlistArrayListIndex + 1 < playlistArrayList.size()) {
            playlistArrayListIndex++;

                                // The index is saved before the new page loads, so the stored
                                // index points at the page being read.
                                saveCurrentPlaylistArrayListAndIndex();

                                // read a new page from playlist
                                String newURL = playlistArrayList.get(playlistArrayListIndex).getUrl();

                                isPlaylistEvent = true;

                                pauseSpeakingTemporaryButNotChangePausingState();

                                startTickingSoundForWaiting();

                                // Local ebook, docx, pdf and txt files cannot be read from the
                                // background. The user is alerted and the item is skipped by
                                // recursing to the next one. A run of such items recurses once per
                                // item.
                                if (Utils.isLocalEpubFile(newURL) || Utils.isLocalDocxFile(newURL) || Utils.isLocalPdfFile(newURL) || Utils.isLocalTxtFile(newURL)) {
                                    sendSignalToOtherActivity("EBOOKINPLAYLISTALERT");
                                    runNextPlaylistPageAfterFinishCurrentPageByForegroundWebView();
                                    return;
                                }

                                //RESTART SPEAKING BELOW
                                ((MyApplication) getApplication()).setEbook(false);
                                sanitizeUrlAndLoadByForegroundWebView(newURL, true);
                                setBackgroundUrlForMainActivityToSynch(newURL, true);

        } else {
            // check repeat speaking settings when playing once has finished
            int repeatSpeakingState = ((MyApplication) getApplication()).getRepeatSpeakingState();
            int repeatSpeakingThreshold = ((MyApplication) getApplication()).getRepeatSpeakingThreshold();
            int repeatSpeakingCounter = ((MyApplication) getApplication()).getRepeatSpeakingCounter();

            // State 5 is playlist repeat. As with the other modes, a threshold of 0 repeats
            // without limit, and converting to audio turns the repeat off.
            if (!Utils.isInfiniteRepeatAndConvertingToAudio(getApplication()) &&  // Prevent playlist looping while converting audio
                    repeatSpeakingState == 5 && (repeatSpeakingCounter < repeatSpeakingThreshold || repeatSpeakingThreshold == 0)) {

                                        if (repeatSpeakingThreshold != 0) {
                        ((MyApplication) getApplication()).setRepeatSpeakingCounter(repeatSpeakingCounter + 1);
                    }

                                        // activate playlist again

                                        if (playlistArrayList.size() > 0) {
                                            // The index is set to -1 so that the index+1 bounds
                                            // check in the recursive call starts again from the
                                            // first item.
                                            playlistArrayListIndex = -1;
                                            runNextPlaylistPageAfterFinishCurrentPageByForegroundWebView();
                                            return;
                            }
            }

            ((MyApplication) getApplication()).setRepeatSpeakingCounter(0);

            playlistEnding();
        }
    }

    private void sanitizeUrlAndLoadByForegroundWebView(String urlString, boolean shouldChangeForegroundWebViewMode) {
        // WebView calls have to run on the main thread, so the work is posted to the main looper.
        // The try block covers only the post itself, not the code run inside it.
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    // javascript: scheme URLs are ignored and never loaded.
                    if (Utils.isUrlJavascriptScheme(urlString)) {
                        return;
                    }

                    if (foregroundWebView == null) {
                                            createForegroundWebView();
                    }

                    //sometimes createForegroundWebView does not work
                    if (foregroundWebView == null) {
                        return;
                    }


                    enableOrDisableDesktopMode(foregroundWebView, urlString);

                    int fontSize = getFontSizeByUrlHistory(urlString);
                    if (speakingTab != null) {
                                            speakingTab.setCurrentFontSize(fontSize);
                    }

                    if (shouldChangeForegroundWebViewMode) {
                                            ((MyApplication) getApplication()).setForegroundWebViewMode(true);
                        // this will disable host / redirect blocker temporary
                    setBlockRedirectHostNameForCurrentUrl("");
                    }

                    foregroundWebView.loadUrl(urlString);
                }
            });
        } catch (Exception e) {
            Log.d(DEBUG_TAG, "createWebView error=" + e);
        }
    }

    private void saveAllSettingsToMemory() {
        // save ebook bookmarks
        Utils.saveEbookBookmarksToUserPreference(getApplicationContext(), ((MyApplication) getApplication()));

        // save tabs and current index to user preference
        Utils.saveTabArrayAndIndexToPreference(getApplicationContext(), (MyApplication) getApplication());

        // save playlist to user preference
        savePlaylistFoldersToPreference();

        // save history
        Utils.saveHistoryArrayListToPreference(getApplicationContext(), ((MyApplication) getApplication()));
    }

    private void saveCurrentPlaylistArrayListAndIndex() {
        // Folders are reloaded from preference before the current playlist is written into them. A
        // folder index out of range stores nothing. The list copy is not shared with
        // playlistArrayList, but the items inside it are.
        loadPlaylistFoldersFromPreference();
        int playlistFolderIndex = ((MyApplication) getApplication()).getPlaylistFolderIndex();
        ArrayList<PlaylistFolderDataSet> playlistFolders = ((MyApplication) getApplication()).getPlaylistFolders();

        if (playlistFolderIndex >= 0 && playlistFolderIndex < playlistFolders.size()) {
            PlaylistFolderDataSet playlistFolderDataSet = playlistFolders.get(playlistFolderIndex);
            playlistFolderDataSet.setPlaylistItems(new ArrayList<>(playlistArrayList));
            playlistFolderDataSet.setPlaylistIndex(playlistArrayListIndex);
        }
    }

    private void saveEbookReadingProgress(ArrayList<String> offsetPositionAndPercentage) {
        if (((MyApplication) getApplication()).isEbook()) {
            String position = "";
            // The first element is the position. An empty list stores "" as the progress.
            if (offsetPositionAndPercentage.size() > 0) {
                position = offsetPositionAndPercentage.get(0);
            }


            String currentURL = ((MyApplication) getApplication()).getCurrentUrlForEbookProgress();
            int fileIndex = ((MyApplication) getApplication()).getCurrentEbookFileIndex();
            HashMap<String, EbookBookmarkDataSet> ebookBookmarkItems = ((MyApplication) getApplication()).geteBookBookmarkAll();

            // Bookmarks are keyed by URL. An existing entry is updated in place, and a missing one
            // is created.
            EbookBookmarkDataSet ebookBookmarkDataSet = ebookBookmarkItems.get(currentURL);
            if (ebookBookmarkDataSet == null) {
                ebookBookmarkDataSet = new EbookBookmarkDataSet();
            }

            ebookBookmarkDataSet.setFileIndex(fileIndex);
            ebookBookmarkDataSet.setProgress(position);

            ebookBookmarkItems.put(currentURL, ebookBookmarkDataSet);
        }
    }

    private void savePlaylistFoldersToPreference() {
        // Nothing is written until the folders have been loaded, so an unloaded in-memory list
        // never replaces the stored one.
        if (!((MyApplication) getApplication()).isPlaylistFoldersHaveBeenLoaded()) return;
        ArrayList<PlaylistFolderDataSet> playlistFolders = ((MyApplication) getApplication()).getPlaylistFolders();
        int playlistFolderIndex = ((MyApplication) getApplication()).getPlaylistFolderIndex();
        Utils.savePlaylistFoldersToPreference(getApplicationContext(), playlistFolders);
        Utils.savePlaylistFolderIndex(getApplicationContext(), playlistFolderIndex);
    }

    private void saveScrollPositionParagraphIDToPlaylist(String paragraphID, String iid) {
        if (!((MyApplication) getApplication()).isPlaylistToolbarShown()) return;

        // The same guards apply here as in the reset, so a position is only stored for the page
        // that is actually being read.
        if (playlistArrayListIndex >= 0 && playlistArrayListIndex < playlistArrayList.size()) {
            BookmarkDataSet bookmarkDataSet = playlistArrayList.get(playlistArrayListIndex);
            if (bookmarkDataSet.getUrl().equals(((MyApplication) getApplication()).getCurrentUrl())) {
                bookmarkDataSet.setPID(paragraphID);
                bookmarkDataSet.setIID(iid);
            }
        }
    }

    private void sendSignalToBluetoothServiceWithPauseState() {
        sendSignalToOtherActivity("TYPE_BLUETOOTH_STATE_PAUSE");
    }

    private void sendSignalToBluetoothServiceWithPlayState() {
        sendSignalToOtherActivity("TYPE_BLUETOOTH_STATE_PLAY");
    }

    private void sendSignalToOtherActivityForAudioFileError(String text) {
        sendSignalToOtherActivityWithTypeAndMessage("SHOWAUDIOFILEERRORMESSAGE", text);
    }

    private void sendSignalToOtherActivityWithTypeAndMessage(String type, String message) {
        Log.d(DEBUG_TAG, "sendSignalToOtherActivityWithTypeAndMessage type=" + type);
        // Every signal goes out as one broadcast action, with the kind of signal in TYPE and the
        // text in MESSAGE.
        Intent updateIntent = new Intent("ACTION_SEND_SIGNAL_FROM_FOREGROUND_SERVICE");
        updateIntent.putExtra("TYPE", type);
        updateIntent.putExtra("MESSAGE", message);
        sendBroadcast(updateIntent);
    }

    private void sentenceFinishEvent(boolean isFinishNormally) {
        // Sentence completion is ignored during a temporary pause.
        if (isPauseSpeakingTemporary) return;

        int repeatSpeakingState = ((MyApplication) getApplication()).getRepeatSpeakingState();
        int repeatSpeakingThreshold = ((MyApplication) getApplication()).getRepeatSpeakingThreshold();
        int repeatSpeakingCounter = ((MyApplication) getApplication()).getRepeatSpeakingCounter();

        boolean shouldRepeatSpeaking = false;

        // mode 1: paragraph repeat
        // mode 2: mind map heading repeat
        // mode 5: playlist repeat

        boolean isConvertToAudioMode = Utils.isInfiniteRepeatAndConvertingToAudio(getApplication());

        // Paragraph and mind map repeats are switched off while converting to audio.
        if (!isConvertToAudioMode && repeatSpeakingState == 1) {
            // check how many times paragraph has been repeated
            if (repeatSpeakingCounter < repeatSpeakingThreshold || repeatSpeakingThreshold == 0) {
                shouldRepeatSpeaking = true;
                if (repeatSpeakingThreshold != 0) {
                    ((MyApplication) getApplication()).setRepeatSpeakingCounter(repeatSpeakingCounter + 1);
                }
            } else {
                ((MyApplication) getApplication()).setRepeatSpeakingCounter(0);
            }
        } else if (!isConvertToAudioMode && repeatSpeakingState == 2) {

            ArrayList<HashMap<String, String>> items = ((MyApplication) getApplication()).getAllParagraphs();

            // In mind map repeat, the paragraph after the current one decides. If it has no "SUB"
            // entry, the current heading's block has ended and the block is repeated. If it has a
            // "SUB" entry, reading simply continues. After the last paragraph, the block is always
            // repeated.
            if (currentParagraphIndex+1 < items.size()) {
                String levelCurrentParagraph = items.get(currentParagraphIndex+1).get("SUB");

                if (levelCurrentParagraph == null) {
                    // repeat mindmap

                    if (repeatSpeakingCounter < repeatSpeakingThreshold || repeatSpeakingThreshold == 0) {
                        shouldRepeatSpeaking = true;
                        if (repeatSpeakingThreshold != 0) {
                            ((MyApplication) getApplication()).setRepeatSpeakingCounter(repeatSpeakingCounter + 1);
                        }
                    } else {
                        ((MyApplication) getApplication()).setRepeatSpeakingCounter(0);
                    }

                }
            } else {
                // repeat mindmap

                if (repeatSpeakingCounter < repeatSpeakingThreshold || repeatSpeakingThreshold == 0) {
                    shouldRepeatSpeaking = true;
                    if (repeatSpeakingThreshold != 0) {
                        ((MyApplication) getApplication()).setRepeatSpeakingCounter(repeatSpeakingCounter + 1);
                    }
                } else {
                    ((MyApplication) getApplication()).setRepeatSpeakingCounter(0);
                }
            }

        }

        if (shouldRepeatSpeaking) {
            // True is passed only in mind map mode, where the whole heading block is stepped back
            // over.
            fastBackwardToCurrentParagraphOrSentence(repeatSpeakingState == 2);
            startPauseTimeTimerAndReadAloudNextParagraph(1.0, false, false, 0,false);
            return;
        }


        // The two branches differ only in the third argument.
        if (isFinishNormally) {
            startPauseTimeTimerAndReadAloudNextParagraph(1.0, false, false, 0,false);
        } else {
            startPauseTimeTimerAndReadAloudNextParagraph(1.0, false, true, 0,false);
        }
    }

    private void setBackgroundUrlForMainActivityToSynch(String urlString, boolean shouldUpdateByAdvancingWebView) {
        if (speakingTab != null) {
            speakingTab.setBackgroundUrl(urlString);
        }

        if (((MyApplication) getApplication()).isAppInBackground()) return;

        if (shouldUpdateByAdvancingWebView) {
            sendSignalToOtherActivity("URL_LOADED_BY_FOREGROUND_SERVICE");
        }
    }

    private void setBaseLanguageAndStartTTS(String language) {
        ((MyApplication) getApplication()).setBaseLanguage(language);

        applyNewLanguageAndNewVoice();

        String engineName = determineTTSEngine();

        // If a new audio file data set is started, this method goes no further.
        boolean rtn = createNewAudioFileDataSetForNewPage();

        if (rtn) return;

        // A missing TTS object or a different engine needs a new TTS instance. In that case
        // reading is not started here.
        if (tts == null || !engineName.equals(currentTTSEngine)) {
            initNewTTS();
            return;
        }

        setVoiceOrLanguageForTTSEngine();

        // An index of -1 is the position before the first paragraph, the same start used by
        // repeatFromTheBeginning.
        currentParagraphIndex = -1;
        readAloudNextSentence(1.0,false,false,0,false);
    }

    private void setBlockRedirectHostNameForCurrentUrl(String url) {

        blockRedirectHostName = Utils.generateBlockRedirectHostNameByCurrentUrl(getApplication(), url);

        ((MyApplication) getApplication()).setForegroundWebViewBlockRedirectHostName(blockRedirectHostName);
    }

    private void setSpeechRateAndPitchBasedOnNewBaseLanguageAndUserSelectedVoice() {
        // Speech rate is looked up by base language, and pitch by voice name.
        String baseLanguage = ((MyApplication) getApplication()).getBaseLanguage();
        String voiceName = getVoiceNameForPitchDictionaryKey();
        // use base language to get the right speech rate
        ((MyApplication) getApplication()).setCurrentSpeechRate(Utils.getSpeechRate(getApplicationContext(), baseLanguage));
        ((MyApplication) getApplication()).setCurrentPitch(Utils.getPitch(getApplicationContext(), voiceName));
    }
}
