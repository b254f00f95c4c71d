package com.seltebex.audify;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import java.util.ArrayList;

/**
 * Service that reads pages aloud with TextToSpeech, acts on notification buttons and in-app
 * broadcasts, and can write speech into per-page audio files while keeping track of their sizes.
 */
public class ForegroundService extends Service implements TextToSpeech.OnInitListener {
    private TextToSpeech tts;
    private NestedWebView foregroundWebView;
    private boolean isForegroundServiceHasBeenCreated = false;
    private boolean isDemoNewTTSEngine = false;
    private int sentenceProgressIndexEnd = 0;
    private int sentenceProgressIndexAccumulate = 0;
    private int errorCounter = 0;
    private CountDownTimer pauseTimeTimer;
    private SpeechRecognizer recognizer;
    private CountDownTimer voiceCommandTimer;
    private ArrayList<Integer> skipWordMappingArray = new ArrayList<>();

    private ArrayList<String> audioFileArrayForCurrentPage = new ArrayList<>();
    private boolean isNewPageForAudioConversion = true;
    private String audioFilePathStringBuffer = "";
    private float totalFileSizeConverted = 0;
    private float onePageFileSizeConverted = 0;
    private float maxOnePageFileSizeConverted = 0;
    private float totalFileMergedSize = 0;
    private float totalFreeStorageMemory = 0;
    private boolean isInvisibleMode = false;
    boolean isAutoClickMode = false;
    private boolean isForegroundServiceHasBeenDestroyed = false;
    private boolean shouldShowForegroundWebViewLoadingProgress = false;
    private boolean isForDemoOnly = false;
    private boolean isCurrentSentenceHaveLinkTextInLinkTextMode = false;
    private int sentenceProgressIndexMappingBack = 0;
    private int sentenceProgressIndexOnResume = 0;
    private int sentenceProgressIndexRangeStart = 0;
    private TabDataSet speakingTab = null;
    private boolean isSystemNightMode = false;
    private boolean shouldRememberHistoryScrollPosition = true;
    private boolean shouldResumeAtSameWord = true;
    private boolean isGoogleTranslateFindSecondRoundNoInterrupt = false;
    private boolean isFirstSentenceRead = false;

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter messageFilter = new IntentFilter();
        messageFilter.addAction("ACTION_SEND_SIGNAL_FROM_MAIN_ACTIVITY_TO_FOREGROUNDSERVICE");
        messageFilter.addAction("ACTION_SEND_SIGNAL_FROM_SOUND_DETECTION_SERVICE");
        messageFilter.addAction("ACTION_SEND_SIGNAL_FROM_SETTINGS_PAGE");
        messageFilter.addAction("ACTION_SEND_SIGNAL_FROM_SKIP_FROM_MIDDLE_PAGE");
        messageFilter.addAction("ACTION_SEND_SIGNAL_FROM_SKIP_HEADER_PAGE");
        messageFilter.addAction("ACTION_SEND_SIGNAL_FROM_BLUETOOTHSERVICE");
        messageFilter.addAction("ACTION_SEND_SIGNAL_FROM_MYAPPLICATION");
        messageFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        messageFilter.addAction("ACTION_SEND_SIGNAL_FROM_AUTO_CLICK_PAGE");
        messageFilter.addAction("ACTION_SEND_SIGNAL_FROM_HYPERLINK_LIST_PAGE");

        // This registration is paired with unregisterReceiver in onDestroy, which throws for a
        // receiver that is not registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(broadcastReceiver, messageFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, messageFilter);
        }

        startOrStopSleepTimer();
        initAudioFileConversionVariables();
        isSystemNightMode = isAndroidSystemInDarkMode();
        shouldRememberHistoryScrollPosition = Utils.getRememberHistoryScrollPositionEnabled(getApplicationContext());
        shouldResumeAtSameWord = Utils.getPauseAndResumeAtSameWordEnabled(getApplicationContext());
        createForegroundWebView();
        speakingTab = getSpeakingTab();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isForegroundServiceHasBeenDestroyed = true;
        hideWaitingAlertDialog();
        ((MyApplication) getApplication()).setConvertingToAudioFile(false);
        // A WebView may only be used on the UI thread, so its teardown is posted to the main
        // looper.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (foregroundWebView != null) {
                        foregroundWebView.stopLoading();
                        if (foregroundWebView != null) {
                            foregroundWebView.destroy();
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.d("webview", "createWebView error=" + e);
        }
        // stop() drops queued utterances before shutdown() releases the engine.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        if (recognizer != null) {
            recognizer.destroy();
        }

        unregisterReceiver(broadcastReceiver);

        stopSleepTimer();

        // The Bluetooth service ends only when the app is in the background. Otherwise it is told
        // playback is paused.
        if (((MyApplication) getApplication()).isAppInBackground()) {
            stopBluetoothService();
        } else {
            sendSignalToBluetoothServiceWithPauseState();
        }

        stopSoundDetectionService();
        saveAllSettingsToMemory();
        stopTickingSoundForWaiting();
    }


    @Override
    public void onInit(int status) {
        // The listener, audio attributes and reading are set up only on SUCCESS; a failed init
        // leaves nothing running.
        if (status == TextToSpeech.SUCCESS) {

            UtteranceProgressListener utteranceProgressListener = new UtteranceProgressListener() {

                @Override
                public void onError(String utteranceId) {
                    Log.d("webview", "onerror");
                    if (isForDemoOnly) {
                        stopForegroundServiceForDemo();
                    } else {
                        // Voice-command ids get the same handling here as in onDone, so a failed
                        // prompt still clicks or goes back.
                        if (utteranceId.equals("VOICE_COMMAND_CLICK_UTTERANCE_ID")) {
                            sendSignalToOtherActivity("VOICECOMMANDCLICK");
                        } else if (utteranceId.equals("VOICE_COMMAND_BACK_UTTERANCE_ID")) {
                            goBackToPreviousLinkText();
                        } else {
                            // Errors on any other utterance id are ignored, and nothing is queued
                            // after them.
                            if (utteranceId.equals("SENTENCE_ENDING_UTTERANCE_ID")) {
                                sentenceProgressIndexOnResume = 0;    //error, set it to 0;
                                errorCounter++;
                                // errorCounter is reset by every onDone that is not for a
                                // voice-command id. The service therefore stops only after 101
                                // sentence errors in a row, and each earlier error skips ahead to
                                // the next sentence.
                                if (errorCounter > 100) {
                                    errorCounter = 0;
                                    stopForegroundServiceAndNotifyMainActivityToStop();
                                } else {
                                    ((MyApplication) getApplication()).setTTSError(true);
                                    sendSignalToOtherActivity("TTSERROR");
                                    readAloudNextSentence(1.0, false, true, 0, false);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onStart(String utteranceId) {

                }

                @Override
                public void onStop(String utteranceId, boolean interrupted) {
                    super.onStop(utteranceId, interrupted);
                }

                @Override
                public void onRangeStart(String utteranceId, final int start, int end, int frame) {
                    // Engine offsets are relative to the text passed to the engine. Adding the
                    // resume offset and the accumulated offset turns them into page-level indices.
                    // For example, resume 40, accumulate 0, start 5 and end 9 give a range of 45
                    // to 49.
                    sentenceProgressIndexRangeStart = sentenceProgressIndexOnResume + sentenceProgressIndexAccumulate + start;
                    sentenceProgressIndexEnd = sentenceProgressIndexOnResume + sentenceProgressIndexAccumulate + end;
                    // skipWordMappingArray maps a spoken index back to an index in the original
                    // text. An index outside the array, including a negative one, is used
                    // unchanged instead of throwing.
                    if (sentenceProgressIndexRangeStart < 0 || sentenceProgressIndexRangeStart >= skipWordMappingArray.size()) {
                        sentenceProgressIndexMappingBack = sentenceProgressIndexRangeStart;
                    } else {
                        sentenceProgressIndexMappingBack = skipWordMappingArray.get(sentenceProgressIndexRangeStart);
                    }
                    boolean isCommaMode = ((MyApplication) getApplication()).isCommaMode();
                    boolean isSingleWordMode = ((MyApplication) getApplication()).isSingleWordMode();
                    boolean isConvertingToAudioFile = ((MyApplication) getApplication()).isConvertingToAudioFile();

                    // Highlighting is turned off while converting to a file, whatever the mode
                    // settings say.
                    if (isConvertingToAudioFile) {
                        isCommaMode = false;
                        isSingleWordMode = false;
                    }
                    if (isCommaMode || isSingleWordMode) {
                        highlightCommaModeOrSingleWordModeParagraph(sentenceProgressIndexRangeStart, sentenceProgressIndexEnd);
                    }
                }

                @Override
                public void onDone(String utteranceId) {
                    if (isForDemoOnly) {
                        stopForegroundServiceForDemo();
                    } else {
                        if (utteranceId.equals("VOICE_COMMAND_CLICK_UTTERANCE_ID")) {
                            sendSignalToOtherActivity("VOICECOMMANDCLICK");
                        } else if (utteranceId.equals("VOICE_COMMAND_BACK_UTTERANCE_ID")) {
                            goBackToPreviousLinkText();
                        } else {
                            errorCounter = 0;
                            boolean isCommaMode = ((MyApplication) getApplication()).isCommaMode();
                            boolean isSingleWordMode = ((MyApplication) getApplication()).isSingleWordMode();
                            boolean isConvertingToAudioFile = ((MyApplication) getApplication()).isConvertingToAudioFile();

                            if (isConvertingToAudioFile) {
                                isCommaMode = false;
                                isSingleWordMode = false;
                            }
                            if (isCommaMode || isSingleWordMode) {
                                // In comma or single-word mode the text is fed piece by piece, so
                                // the next piece's offsets start one past the end of the last
                                // reported range.
                                sentenceProgressIndexAccumulate = sentenceProgressIndexEnd + 1;
                            }
                            if(utteranceId.equals("SENTENCE_ENDING_UTTERANCE_ID") && isConvertingToAudioFile){
                                audioFileArrayForCurrentPage.add(audioFilePathStringBuffer);
                                try{
                                    float audioFileSize=getFileSizeInMegaByteInFloat(audioFilePathStringBuffer);
                                    totalFileSizeConverted=totalFileSizeConverted+audioFileSize;
                                    onePageFileSizeConverted=onePageFileSizeConverted+audioFileSize;
                                    if(onePageFileSizeConverted>maxOnePageFileSizeConverted){
                                        maxOnePageFileSizeConverted=onePageFileSizeConverted;
                                    }
                                    // Conversion stops on either of two conditions, both compared
                                    // in the same unit as the per-file sizes. The first is the
                                    // running total coming within 1000 of free storage. The second
                                    // is the total plus the largest page so far coming within 200.
                                    // For example, with 5000 free, a total of 3900 and a largest
                                    // page of 950: 3900 is not over 4000, but 4850 is over 4800,
                                    // so merging starts here.
                                    if(totalFileSizeConverted> totalFreeStorageMemory-1000 || totalFileSizeConverted+maxOnePageFileSizeConverted>totalFreeStorageMemory-200){
                                        //shall stop right now and do the final combination;
                                        stopConvertingAndStartMergingAudioFiles(true);
                                        // Returning skips the resume reset and
                                        // sentenceFinishEvent, so no further sentence is queued
                                        // once merging has begun.
                                        return;
                                    }
                                }catch(Exception e){
                                    // A failed size read is only logged. The file path has already
                                    // been recorded and reading carries on to the next sentence.
                                    Log.d("webview", "error="+e.toString());
                                }

                            }
                            if (utteranceId.equals("SENTENCE_ENDING_UTTERANCE_ID")) {
                                sentenceProgressIndexOnResume = 0;    //done, set it to 0;

                                // The link text is recorded even when the app is in the
                                // background, before the foreground check below.
                                if (isCurrentSentenceHaveLinkTextInLinkTextMode) {
                                    addNewLinkTextDataToLinkTextArray();
                                }

                                boolean isAppInBackground = ((MyApplication) getApplication()).isAppInBackground();
                                // The link-click pause only happens while the app is in front. In
                                // the background the sentence finishes straight away.
                                if (isCurrentSentenceHaveLinkTextInLinkTextMode && !isAppInBackground) {
                                    LinkTextButtonDataSet linkTextToClickDataSet = ((MyApplication) getApplication()).getLinkTextToClickDataSet();
                                    if (linkTextToClickDataSet == null) {
                                        sentenceFinishEvent(false);
                                    } else {
                                        Log.d("webview", "on done, have link text title=" + linkTextToClickDataSet.getTitle());
                                        if (tts != null) {
                                            // Speech is stopped before the prompt, so only the
                                            // ding or the listening window fills the pause before
                                            // the click.
                                            tts.stop();
                                        }
                                        // Progress callbacks do not arrive on the main thread.
                                        // Posting to the main looper keeps the SpeechRecognizer
                                        // calls on the main thread and gives the CountDownTimer a
                                        // looper to run on.
                                        Handler mainHandler = new Handler(Looper.getMainLooper());
                                        try {
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The window lasts 3.5 s when a spoken click command
                                                    // is listened for, and 1 s when only a ding is
                                                    // played.
                                                    int milliSecond = 3500;
                                                    boolean isClickLinkTextVoiceCommand = ((MyApplication) getApplication()).isClickLinkTextVoiceCommandEnabled();
                                                    if (isClickLinkTextVoiceCommand) {
                                                        startSpeechRecognizer();
                                                    } else {
                                                        milliSecond = 1000;
                                                        playDingSound();
                                                    }
                                                    // Cancelling any earlier timer leaves a single
                                                    // pending sentenceFinishEvent.
                                                    if (voiceCommandTimer != null) {
                                                        voiceCommandTimer.cancel();
                                                    }
                                                    voiceCommandTimer = new CountDownTimer(milliSecond, 500) {
                                                        @Override
                                                        public void onTick(long l) {
                                                            // Ticks come every 500 ms. Once at most 500 ms
                                                            // remain, the recognizer is stopped so it is closed
                                                            // before onFinish moves on.
                                                            if (l <= 500) {
                                                                stopSpeechRecognizer();
                                                            }
                                                        }

                                                        @Override
                                                        public void onFinish() {
                                                            sentenceFinishEvent(true);
                                                        }
                                                    }.start();
                                                }
                                            });
                                        } catch (Exception e) {
                                            Log.d("webview", "createWebView error=" + e);
                                        }
                                    }
                                } else {
                                    sentenceFinishEvent(false);
                                }
                            }
                        }
                    }
                }
            };
            tts.setOnUtteranceProgressListener(utteranceProgressListener);

            AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build();
            tts.setAudioAttributes(playbackAttributes);

            // Stored values are percentages: 150 becomes a rate of 1.5, and 100 the normal 1.0.
            tts.setSpeechRate(((MyApplication) getApplication()).getCurrentSpeechRate() / 100f);
            tts.setPitch(((MyApplication) getApplication()).getCurrentPitch() / 100f);

            setVoiceOrLanguageForTTSEngine();

            ((MyApplication) getApplication()).setSpeaking(true);
            // One-shot flag, cleared before reading so a later init goes through the normal
            // paragraph search.
            if (isDemoNewTTSEngine) {
                isDemoNewTTSEngine = false;
                readAloudNextSentence(1.0, false, false, 0, false);
            } else {
                findFirstParagraphByPositionAndReadAloud();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is what the system delivers when it restarts a sticky service. Nothing is
        // started, and the service stays sticky.
        if (intent == null) {
            return START_STICKY;
        }
        String action = intent.getAction();
        // An intent with no action only brings the service to the foreground.
        if (action == null) {
            startForegroundServiceAndCreateNotification();
            return START_STICKY;
        } else {
            switch (action) {
                case "ACTION_START_SERVICE_FROM_MAIN_ACTIVITY":
                    isFirstSentenceRead = false;
                    Log.d("webview", "ACTION_START_SERVICE_FROM_MAIN_ACTIVITY");
                    isGoogleTranslateFindSecondRoundNoInterrupt = false;
                    isForDemoOnly = false;
                    shouldShowForegroundWebViewLoadingProgress = false;
                    isInvisibleMode = false;
                    speakingTab = getSpeakingTab();
                    loadSkipFooterRules();
                    loadSkipHeaderRulesAndResetVaiables();
                    boolean isPlaylistToolbarShown = ((MyApplication) getApplication()).isPlaylistToolbarShown();
                    if (isPlaylistToolbarShown) {
                        loadCurrentPlaylistAndIndex();
                    }
                    // Any current speech and pending pause timer are stopped before the new start
                    // takes over.
                    if (tts != null) {
                        tts.stop();
                    }
                    if (pauseTimeTimer != null) {
                        pauseTimeTimer.cancel();
                    }
                    boolean isDateSetAlreadyExist = false;
                    // Only the first start after a new page creates its audio data set. initNewTTS
                    // is skipped only when that call reports the set already exists.
                    if (isNewPageForAudioConversion) {
                        isNewPageForAudioConversion = false;
                        isDateSetAlreadyExist = createNewAudioFileDataSetForNewPage();
                    }
                    if (!isDateSetAlreadyExist) {
                        initNewTTS();
                    }
                    isAutoClickMode = determineAutoClickMode();
                    startForegroundServiceAndCreateNotification();
                    break;
                case "ACTION_SEND_SIGNAL_FROM_NOTIFICATION_TOOLBAR_STOP_LOADING_BUTTON":
                    Log.d("webview", "ACTION_SEND_SIGNAL_FROM_NOTIFICATION_TOOLBAR_STOP_LOADING_BUTTON");
                    stopLoadingAndStartSpeakingNow();
                    break;
                case "ACTION_SEND_SIGNAL_FROM_NOTIFICATION_AUTO_CLICK_NEXT_BUTTON":
                    notificationToolbarAutoClickButtonPressed();
                    break;
                case "ACTION_SEND_SIGNAL_FROM_NOTIFICATION_PLAYLIST_FASTFORWARD_BUTTON":
                    playlistNextPage();
                    break;
                case "ACTION_SEND_SIGNAL_FROM_NOTIFICATION_FASTFORWARD_BUTTON":
                    fastForward();
                    break;
                case "ACTION_SEND_SIGNAL_FROM_NOTIFICATION_FASTBACKWARD_BUTTON":
                    fastBackward();
                    break;
                case "ACTION_SEND_SIGNAL_FROM_NOTIFICATION_PLAY_BUTTON":
                    // The play button toggles pause and resume only while speaking is active;
                    // otherwise it does nothing.
                    if (((MyApplication) getApplication()).isSpeaking()) {
                        if (((MyApplication) getApplication()).isPausing()) {
                            playDummySound();
                            resumeSpeaking();
                            sendSignalToOtherActivity("RESUME");
                        } else {
                            pauseSpeaking();
                            sendSignalToOtherActivity("PAUSE");
                        }
                        updateNotificationView();
                    }
                    break;
                case "ACTION_SEND_SIGNAL_FROM_NOTIFICATION_CANCEL_BUTTON":
                    boolean isConvertingToAudioFile = ((MyApplication) getApplication()).isConvertingToAudioFile();
                    // While converting, the main activity is asked to stop, and the service itself
                    // is not stopped here.
                    if (isConvertingToAudioFile) {
                        notifyMainActivityToStopSpeaking();
                    } else {
                        stopForegroundServiceAndNotifyMainActivityToStop();
                    }
                    break;
                case "ACTION_STOP_SERVICE_FROM_MAIN_ACTIVITY":
                    // stopSelf is issued only once the service has marked itself created.
                    if (isForegroundServiceHasBeenCreated) {
                        stopSelf();
                    }
                    break;
                case "ACTION_START_SERVICE_FROM_INVISIBLE_ACTIVITY":
                    isFirstSentenceRead = false;
                    isGoogleTranslateFindSecondRoundNoInterrupt = false;
                    isForDemoOnly = false;
                    if (tts != null) {
                        tts.stop();
                    }
                    isInvisibleMode = true;
                    speakingTab = getSpeakingTab();
                    startTickingSoundForWaiting();
                    ((MyApplication) getApplication()).setSpeaking(true);
                    String urlForInvisbleSpeech = ((MyApplication) getApplication()).getCurrentUrl();
                    // The URL is handed to the main activity only when a speaking tab exists.
                    if(speakingTab!=null){
                        setBackgroundUrlForMainActivityToSynch(urlForInvisbleSpeech,false);
                    }
                    isAutoClickMode = false;
                    ((MyApplication) getApplication()).setPlaylistToolbarShown(false);
                    Utils.setShouldPlaylistToolbarShown(getApplicationContext(), false);
                    startForegroundServiceAndCreateNotification();
                    getAllVoicesForInvisibleMode();
                    break;
                case "ACTION_START_SERVICE_IN_ADVANCE_FROM_MAIN_ACTIVITY":
                    shouldShowForegroundWebViewLoadingProgress = false;
                    isAutoClickMode = false;
                    startForegroundServiceAndCreateNotification();
                    break;
                case "ACTION_START_SERVICE_FROM_MAIN_ACTIVITY_FOR_VOICE_DEMO":
                    isForDemoOnly = true;
                    if (tts != null) {
                        tts.stop();
                    }
                    initNewTTS();
                    isAutoClickMode = false;
                    startForegroundServiceAndCreateNotification();
                    break;
                default:
                    startForegroundServiceAndCreateNotification();
                    break;
            }
            return START_STICKY;
        }
    }

    public void sendSignalToMainActivityForAudioFileConversionDone(){
        Log.d("webview", "sendSignalToMainActivityForAudioFileConversionDone");
        Intent audioFileIsDoneIntent = new Intent("ACTION_SEND_SIGNAL_FROM_FOREGROUND_SERVICE");
        audioFileIsDoneIntent.putExtra("TYPE", "AUDIOFILESISDONE");

        String pageNumber = getResources().getString(R.string.Total_page_number);

        String fileSizeString=getResources().getString(R.string.Total_file_size);
        // Each step of 1000 moves up one unit: 0.5 shows as "500.00 KB", 250 as "250.00 MB" and
        // 2500 as "2.50 GB". String.format follows the default locale, so the decimal separator
        // can be a comma.
        if(totalFileMergedSize<1){
            fileSizeString=fileSizeString+": "+String.format("%.2f",totalFileMergedSize*1000)+" KB";
        }else if(totalFileMergedSize<1000){
            fileSizeString=fileSizeString+": "+String.format("%.2f",totalFileMergedSize)+" MB";
        }else{
            fileSizeString=fileSizeString+": "+String.format("%.2f",totalFileMergedSize/1000)+" GB";
        }

        String leftoverStorageSpaceString=getResources().getString(R.string.Storage_space_left);
        long storageLeft=Utils.getFreeInternalMemorySizeInMegaByteLongInt();
        // Below 1000 the free space is shown as a whole number in MB; 2500 becomes "2.50 GB".
        if(storageLeft<1000){
            leftoverStorageSpaceString=leftoverStorageSpaceString+": "+storageLeft+" MB";
        }else{
            leftoverStorageSpaceString=leftoverStorageSpaceString+": "+String.format("%.2f",(float)storageLeft/1000)+" GB";
        }

        int convertedPage=((MyApplication) getApplication()).getAudioFileConverted().size();
        pageNumber=pageNumber+": "+convertedPage;
        String convertedFileInfoString=pageNumber+"\n"+fileSizeString+"\n"+leftoverStorageSpaceString;
        audioFileIsDoneIntent.putExtra("FILESIZE", convertedFileInfoString);
        // setPackage limits delivery to receivers inside this app.
        audioFileIsDoneIntent.setPackage(getPackageName());

        sendBroadcast(audioFileIsDoneIntent);
    }
    public void sendSignalToMainActivityForAudioFileConversionProgress(String progress){
        Log.d("webview", "sendSignalToMainActivityForAudioFileConversionProgress");
        Intent audioFileIsDoneIntent = new Intent("ACTION_SEND_SIGNAL_FROM_FOREGROUND_SERVICE");
        audioFileIsDoneIntent.putExtra("TYPE", "SHOWAUDIOFILEPROGRESS");
        audioFileIsDoneIntent.putExtra("PROGRESS", progress);
        audioFileIsDoneIntent.setPackage(getPackageName());
        sendBroadcast(audioFileIsDoneIntent);
    }

    public void sendSignalToOtherActivity(String msg) {
        Intent audioFileIsDoneIntent = new Intent("ACTION_SEND_SIGNAL_FROM_FOREGROUND_SERVICE");
        audioFileIsDoneIntent.putExtra("TYPE", msg);
        audioFileIsDoneIntent.setPackage(getPackageName());
        sendBroadcast(audioFileIsDoneIntent);
    }

    /**
     * Returns the n-th character from the end as a string: ("abc", 1) gives "c" and ("abc", 3)
     * gives "a". An n of zero, a negative n, or an n longer than the string gives "". A null
     * string throws.
     */
    public String theLastNthLetter(String string, int n) {
        int len = string.length();
        if (len >=n && n>0){
            return String.valueOf(string.charAt(len-n));
        }else{
            return "";
        }
    }


}
