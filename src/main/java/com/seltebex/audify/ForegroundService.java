package com.seltebex.audify;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;
import com.google.mlkit.nl.languageid.LanguageIdentifier;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This service reads pages aloud with TextToSpeech and acts as its own engine init listener. It
 * keeps playback, timers, link text and audio conversion state, which other components drive
 * through broadcastReceiver.
 */
public class ForegroundService extends Service implements TextToSpeech.OnInitListener
{
    private NestedWebView foregroundWebView;

    private CountDownTimer sleepTimer;
    private CountDownTimer pauseTimeTimer;

    private CountDownTimer voiceCommandTimer;
    private SpeechRecognizer recognizer;

    private CountDownTimer fastBackwardCountDownTimer;
    private boolean isPauseSpeakingTemporary = false;
    private boolean isFastBackwardCountDownTimerRunning = false;

    //TTS variable
    private TextToSpeech tts;
    private TextToSpeech ttsForGettingVoices;
    Voice voiceToSpeak;
    private int currentParagraphIndex = 0;

    double scrollWindowWidth = 1000.0;

    private MediaPlayer ring;
    private MediaPlayer ding;

    private MediaPlayer dummySound;
    private CountDownTimer tickingSoundCountDownTimer;

    private boolean isForegroundServiceHasBeenCreated = false;

    private boolean isDemoNewTTSEngine = false;

    public static final String CHANNEL_ID = "AUDIFY_FOREGROUND_SERVICE_CHANNEL_ID";
    public static final int NOTIFICATION_ID = 9;
    public static final String ACTION_START_SERVICE_FROM_MAIN_ACTIVITY = "ACTION_START_SERVICE_FROM_MAIN_ACTIVITY";
    public static final String ACTION_START_SERVICE_FROM_MAIN_ACTIVITY_FOR_VOICE_DEMO = "ACTION_START_SERVICE_FROM_MAIN_ACTIVITY_FOR_VOICE_DEMO";
    public static final String ACTION_START_SERVICE_FROM_INVISIBLE_ACTIVITY = "ACTION_START_SERVICE_FROM_INVISIBLE_ACTIVITY";

    public static final String ACTION_START_SERVICE_IN_ADVANCE_FROM_MAIN_ACTIVITY = "ACTION_START_SERVICE_IN_ADVANCE_FROM_MAIN_ACTIVITY";

    public static final String ACTION_STOP_SERVICE_FROM_MAIN_ACTIVITY = "ACTION_STOP_SERVICE_FROM_MAIN_ACTIVITY";
    public static final String ACTION_SEND_SIGNAL_FROM_FOREGROUND_SERVICE = "ACTION_SEND_SIGNAL_FROM_FOREGROUND_SERVICE";
    public static final String ACTION_SEND_SIGNAL_FROM_NOTIFICATION_TOOLBAR_AUTO_CLICK_NEXT_BUTTON = "ACTION_SEND_SIGNAL_FROM_NOTIFICATION_AUTO_CLICK_NEXT_BUTTON";
    public static final String ACTION_SEND_SIGNAL_FROM_NOTIFICATION_TOOLBAR_PLAY_BUTTON = "ACTION_SEND_SIGNAL_FROM_NOTIFICATION_PLAY_BUTTON";
    public static final String ACTION_SEND_SIGNAL_FROM_NOTIFICATION_TOOLBAR_FASTFORWARD_BUTTON = "ACTION_SEND_SIGNAL_FROM_NOTIFICATION_FASTFORWARD_BUTTON";
    public static final String ACTION_SEND_SIGNAL_FROM_NOTIFICATION_TOOLBAR_PLAYLIST_FASTFORWARD_BUTTON = "ACTION_SEND_SIGNAL_FROM_NOTIFICATION_PLAYLIST_FASTFORWARD_BUTTON";
    public static final String ACTION_SEND_SIGNAL_FROM_NOTIFICATION_TOOLBAR_FASTBACKWARD_BUTTON = "ACTION_SEND_SIGNAL_FROM_NOTIFICATION_FASTBACKWARD_BUTTON";
    public static final String ACTION_SEND_SIGNAL_FROM_NOTIFICATION_TOOLBAR_STOP_LOADING_BUTTON = "ACTION_SEND_SIGNAL_FROM_NOTIFICATION_TOOLBAR_STOP_LOADING_BUTTON";
    public static final String ACTION_SEND_SIGNAL_FROM_NOTIFICATION_TOOLBAR_CANCEL_BUTTON = "ACTION_SEND_SIGNAL_FROM_NOTIFICATION_CANCEL_BUTTON";

    public static final String URL_LOADED_BY_FOREGROUND_SERVICE = "URL_LOADED_BY_FOREGROUND_SERVICE";

    public static final int VOICE_COMMAND_CLICK = 1;
    public static final int VOICE_COMMAND_BACK = 2;
    public static final String VOICE_COMMAND_CLICK_UTTERANCE_ID = "VOICE_COMMAND_CLICK_UTTERANCE_ID";
    public static final String VOICE_COMMAND_BACK_UTTERANCE_ID = "VOICE_COMMAND_BACK_UTTERANCE_ID";

    public static final String SYSTEM_TTS_ENGINE = "SYSTEM_TTS_ENGINE";
    /**
     * Using AUTO_TTS_ENGINE before its declaration is legal because it is a static constant. The
     * service starts in automatic engine selection.
     */
    String currentTTSEngine = AUTO_TTS_ENGINE;
    public static final String AUTO_TTS_ENGINE = "AUTO_TTS_ENGINE";

    public static final String SENTENCE_MIDDLE_UTTERANCE_ID = "SENTENCE_MIDDLE_UTTERANCE_ID";
    public static final String SENTENCE_ENDING_UTTERANCE_ID = "SENTENCE_ENDING_UTTERANCE_ID";

    private int detectLanguageParagraphIndex = 0;
    private HashMap<String, Integer> detectedLanguageArray = new HashMap<>();
    private LanguageIdentifier languageIdentifier;

    private int sentenceProgressIndexEnd = 0;
    private int sentenceProgressIndexAccumulate = 0;

    private ArrayList<SpeakingPositionMapDataSet> commaMappingArray = new ArrayList<SpeakingPositionMapDataSet>();
    private ArrayList<SpeakingPositionMapDataSet> wordMappingArray = new ArrayList<SpeakingPositionMapDataSet>();
    ArrayList<String> previousWordModeParagraphIDArrayForHighlight = new ArrayList<String>();
    ArrayList<String> commaModeParagraphIDArrayForHighlight = new ArrayList<String>();

    private int errorCounter = 0;
    private int saveProgressToPreferenceCounter = 0;

    boolean isVoicehasAccurateSpeakingProgressCallback= true;

    private int currentCommaNumber = 0;

    private ArrayList<Integer> skipWordMappingArray = new ArrayList<Integer>();

    ArrayList<SplitSpeakingParagraphDataSet> splitSpeakingParagraphDataSetArray = new ArrayList<SplitSpeakingParagraphDataSet>();
    ArrayList<SkipFooterDataSet> skipFooterArrayList = new ArrayList<SkipFooterDataSet>();
    ArrayList<String> skipHeaderArrayList = new ArrayList<String>();

    private int linkTextParagraphIndex = 0;

    private int audioFileCounter = 0;
    private ArrayList<AudioFileDataSet> audioFileDataSetArray = new ArrayList<AudioFileDataSet>();
    private ArrayList<String> audioFileArrayForCurrentPage= new ArrayList<String>();
    private boolean isNewPageForAudioConversion= true;
    private boolean shouldStopMergingAudioFiles= false;
    private boolean shouldStopConvertingAudioFiles= false;
    private String audioFilePathStringBuffer = "";
    private int totalFileToMergeCount = 0;
    private int fileMergedCount = 0;
    private int previousFileMergedCount = 0;

    private float totalFileSizeConverted = 0;
    private float onePageFileSizeConverted = 0;
    private float maxOnePageFileSizeConverted = 0;
    private int totalPageConverted = 0;

    private float totalFileMergedSize = 0;

    private float totalFreeStorageMemory = 0;

    private boolean isWebPageLoadingStartedByUserManually = false;
    private boolean isWebpageReadyForAutoClick = false;
    private boolean isWaitingForWebpageToPrepareAutoClickAndAutoClickLater = false;

    private int tickingSoundMultiplier = 0;

    private boolean isLoadPreviousEbookFileAfterFastBackward = false;
    private boolean isLoadNextEbookFileToReadAfterFinishCurrentPage = false;
    private boolean isPlaylistEvent = false;
    private boolean isInvisibleMode = false;
    private boolean isAutoClickEvent = false;

    private int startParagraphIndex = 0;
    private double startRemainingRatio = 1;

    private String blockRedirectHostName = "";

    boolean isAutoClickMode = false;

    private ArrayList<String> allTTSEngines = new ArrayList<String>();
    private int allTTSEngineIndex = 0;

    private boolean isForegroundServiceHasBeenDestroyed = false;

    private int playlistArrayListIndex = 0;
    private ArrayList<BookmarkDataSet> playlistArrayList = new ArrayList<BookmarkDataSet>();

    private boolean shouldShowForegroundWebViewLoadingProgress = false;

    private ArrayList<String> wholeParagraphIDArray = new ArrayList<>();

    private boolean isForDemoOnly = false;

    private boolean isCurrentSentenceHaveLinkTextInLinkTextMode = false;
    private LinkTextButtonDataSet newLinkTextData = new LinkTextButtonDataSet();
    private ArrayList<LinkTextButtonDataSet> linkTextArray = new ArrayList<>();

    private String sleepTimerString = "";

    String currentSpeakingSentenceText = "";
    String nextSpeakingSentenceText = "";

    boolean isNextParagraphExist = false;

    private int sentenceProgressIndexMappingBack = 0;
    private int sentenceProgressIndexOnResume = 0;
    private int sentenceProgressIndexRangeStart = 0;
    private boolean shouldExtendSleepTimerWhenResumeButtonPressed = false;
    private boolean isSystemNightMode = false;

    private boolean shouldRememberHistoryScrollPosition = true;
    private boolean shouldResumeAtSameWord = true;

    private TabDataSet speakingTab = null;

    private boolean isAutoClickSpecialButton = false;

    private boolean isGoogleTranslateFindSecondRoundNoInterrupt = false;

    private String webViewUserAgent = "";

    private boolean isFirstSentenceRead = false;

    /**
     * This is the single entry point for control signals from activities, the settings pages, the
     * sound detection and Bluetooth services, and the application. The intent action selects the
     * sender, and the "TYPE" extra selects the command. Unknown types fall through with no effect.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // An intent without an action cannot be routed, so it is dropped.
            if(action == null)
            {
                return;
            }
            else if(action.equals("android.bluetooth.device.action.ACL_DISCONNECTED"))
            {
                //pauseSpeaking when bluetooth device disconnected
                if(Utils.getBluetoothShouldPause(getApplicationContext()))
                {
                    // This only pauses when the user has enabled pausing on Bluetooth disconnect.
                    pauseSpeakingByForegroundService();
                }
            }

            // The Bluetooth disconnect branch above has already run by this point. The checks
            // below then cover the app's own signals, which must carry a "TYPE" extra. A system
            // broadcast without that extra stops here or at the next check.
            Bundle bundle = intent.getExtras();
            if(bundle == null)
            {
                return;
            }
            String type = bundle.getString("TYPE");
            if(type == null)
            {
                return;
            }

            if(action.equals("ACTION_SEND_SIGNAL_FROM_MAIN_ACTIVITY_TO_FOREGROUNDSERVICE"))
            {
                switch (type)
                {
                    case "VOICEDEMO":
                        Log.d("webview", "voice demo");

                        // Stop the current utterance first, then rewind to the current paragraph
                        // or sentence. This way the demo replays the same text instead of skipping
                        // past what was being spoken.
                        if(tts!=null)
                        {
                            tts.stop();
                        }

                        fastBackwardToCurrentParagraphOrSentence(false);

                        String determinedTTSEngine = determineTTSEngine();
                        if (determinedTTSEngine.equals(currentTTSEngine))
                        {
                            setVoiceOrLanguageForTTSEngine();
                            readAloudNextSentence(1, false, false, 0, false);
                        }
                        else
                        {
                            // The flag is raised before initNewTTS so it is already set when the
                            // new engine reports back. A demo that needs a different engine
                            // therefore waits for engine start-up instead of reading straight
                            // away.
                            isDemoNewTTSEngine = true;
                            initNewTTS();
                        }

                        updateNotificationView();

                        break;
                    case "RELOADSPEAKINGTAB":
                        speakingTab = getSpeakingTab();
                        break;
                    // A volume change only restarts the current sentence; nothing is set on the
                    // engine in this branch.
                    case "VOLUME":
                        if(tts!=null)
                        {
                            tts.stop();
                        }

                        fastBackwardToCurrentParagraphOrSentence(false);
                        readAloudNextSentence(1, false, false, 0, false);
                        break;
                    case "AUTOCLICKNEXTPAGE":
                        autoClickNextPage(true);

                        break;
                    case "PAUSEWITHOUTCHANGEPAUSESTATE":
                        pauseSpeakingTemporaryButNotChangePausingState();
                        break;
                    case "RUNNEXTPLAYLISTPAGE":
                        runNextPlaylistPageAfterFinishCurrentPageByForegroundWebView();
                        break;
                    case "SLEEPTIMERSTATECHANGE":
                        startOrStopSleepTimer();
                        updateNotificationView();
                        break;
                    case "PAUSE":
                        pauseSpeaking();
                        updateNotificationView();
                        break;
                    case "RESUME":
                        resumeSpeaking();
                        updateNotificationView();
                        break;
                    case "PITCH":
                    case "SPEED":
                        // Stopping and rewinding before applying the new values makes the change
                        // audible at once. A new rate or pitch only affects utterances queued
                        // after it is set.
                        if(tts!=null)
                        {
                            tts.stop();
                        }

                        fastBackwardToCurrentParagraphOrSentence(false);


                        if(tts!=null)
                        {
                            // The stored rate and pitch are percentages, and TextToSpeech treats
                            // 1.0 as normal. For example, 150 becomes 1.5f (one and a half times
                            // normal) and 100 becomes 1.0f. Both values are reapplied whichever of
                            // PITCH or SPEED arrived.
                            tts.setSpeechRate(((MyApplication)getApplication()).getCurrentSpeechRate()/100f);
                            tts.setPitch(((MyApplication)getApplication()).getCurrentPitch()/100f);
                        }
                        readAloudNextSentence(1, false, false, 0, false);
                        break;
                    case "FASTFORWARD":
                        fastForward();
                        break;
                    case "FASTBACKWARD":
                        fastBackward();
                        break;
                    case "STOPANDPROCESSAUDIOFILES":
                        stopConvertingAndStartMergingAudioFiles(false);
                        break;
                    case "SKIPPROCESSINGAUDIOFILES":
                        skipMergingAudioFiles();
                        break;
                    case "AUDIOCONVERSIONNEWPAGEEVENT":
                        isNewPageForAudioConversion= true;
                        break;
                    case "REPEATFROMTHEBEGINNING":
                        repeatFromTheBeginning();
                        break;
                    case "REPEATFROMSTARTPARAGRAPH":
                        repeatFromStartParagraphBecauseSkipHeaderKeywordIsNotFound();
                        break;
                    case "CANCELFOREGROUNDWEBVIEWLOADING":
                        stopLoadingAndStartSpeakingNow();
                        break;
                    case "PLAYLISTTOOLBARISSHOWN":
                        loadCurrentPlaylistAndIndex();
                        break;
                }
            }
            else if(action.equals("ACTION_SEND_SIGNAL_FROM_SOUND_DETECTION_SERVICE"))
            {
                Log.d("webview", "ACTION_SEND_SIGNAL_FROM_SOUND_DETECTION_SERVICE foreground");
                switch (type)
                {

                    case "RESUMESPEAKING":
                        //should not resume when last time is clicking linktext
                        if(!((MyApplication)getApplication()).isClickLinkTextEvent())
                        {
                            resumeSpeakingAfterNavigation();
                        }
                        break;
                    // Both kinds of pause request take the same path here.
                    case "PAUSESPEAKINGBYNAVIGATION":
                        pauseSpeakingAfterNavigation();
                        break;
                    case "PAUSESPEAKING":
                        pauseSpeakingAfterNavigation();
                        break;
                }
            }
            else if(action.equals("ACTION_SEND_SIGNAL_FROM_SETTINGS_PAGE"))
            {
                Log.d("webview", "PAUSERESUMESETTINGS foreground");
                switch (type)
                {
                    case "PAUSERESUMESETTINGS":
                        shouldResumeAtSameWord = Utils.getPauseAndResumeAtSameWordEnabled(getApplicationContext());
                        break;
                }
            }
            else if(action.equals("ACTION_SEND_SIGNAL_FROM_SKIP_FROM_MIDDLE_PAGE"))
            {
                Log.d("webview", "load skip footer rules from foreground service");
                loadSkipFooterRules();
            }
            else if(action.equals("ACTION_SEND_SIGNAL_FROM_SKIP_HEADER_PAGE"))
            {
                loadSkipHeaderRulesAndResetVaiables();
            }

            else if(action.equals("ACTION_SEND_SIGNAL_FROM_BLUETOOTHSERVICE"))
            {
                Log.d("webview", "ACTION_SEND_SIGNAL_FROM_BLUETOOTHSERVICE");
                switch (type)
                {
                    // Toggle against the application's shared pausing state, not a local flag.
                    // Then tell the other screens which way it went, so their buttons match the
                    // service.
                    case "PLAYPAUSE":
                        boolean isPausing = ((MyApplication)getApplication()).isPausing();
                        if(isPausing)
                        {
                            resumeSpeaking();
                            sendSignalToOtherActivity("RESUME");
                        }
                        else
                        {
                            pauseSpeaking();
                            sendSignalToOtherActivity("PAUSE");
                        }
                        updateNotificationView();
                        break;

                    case "PAUSE":
                        pauseSpeaking();
                        sendSignalToOtherActivity("PAUSE");
                        updateNotificationView();
                        break;

                    case "PLAY":
                        resumeSpeaking();
                        sendSignalToOtherActivity("RESUME");
                        updateNotificationView();
                        break;

                    case "PLAYPREVIOUS":
                        fastBackward();
                        break;

                    case "PLAYNEXT":
                        fastForward();
                        break;
                }
            }
            else if(action.equals("ACTION_SEND_SIGNAL_FROM_MYAPPLICATION"))
            {
                // Types other than these two are ignored.
                if(type.equals("MYAPPLICATION_TYPE_APP_GO_TO_FOREGROUND"))
                {
                    goToForegroundTask();
                }
                else if(type.equals("MYAPPLICATION_TYPE_APP_GO_TO_BACKGROUND"))
                {
                    goToBackgroundTask();
                }

            }
            else if(action.equals("ACTION_SEND_SIGNAL_FROM_AUTO_CLICK_PAGE")
                    || action.equals("ACTION_SEND_SIGNAL_FROM_HYPERLINK_LIST_PAGE"))
            {
                isAutoClickMode = determineAutoClickMode();
                updateNotificationView();
            }
        }

    };

    /**
     * The reminder is appended only when the setting is on and the sentence has a link; otherwise
     * the text comes back unchanged. The surrounding spaces keep the reminder word from merging
     * with the sentence's last word or the next sentence's first.
     */
    private String addLinkTextReminder(String text, boolean hasLinkText)
    {
        //append the localized link text reminder when the sentence contains a link
        if(((MyApplication)getApplication()).isLinkTextReminderEnabled() && hasLinkText)
        {
            return text + " " + getLinkTextStringWithLocale(((MyApplication)getApplication()).getBaseLanguage()) + " ";
        }
        return text;
    }

    /**
     * Nothing is recorded while converting to an audio file, since there is no one to press a
     * button or speak a command. A link is kept only if the link text button or the click link
     * text voice command is enabled.
     */
    private void addLinkTextToLinkTextButton(HashMap<String, String> linkTextMap)
    {
        if(((MyApplication)getApplication()).isConvertingToAudioFile())
        {
            return;
        }

        boolean isClickLinkTextVoiceCommandEnabled = ((MyApplication)getApplication()).isClickLinkTextVoiceCommandEnabled();
        if(((MyApplication)getApplication()).isClickLinkTextButtonEnabled() || isClickLinkTextVoiceCommandEnabled)
        {
            String href = linkTextMap.get("HREF");
            String currentRealUrlForClickLinkText = ((MyApplication)getApplication()).getCurrentRealUrlForClickLinkText();
            // A link without "HREF" is ignored entirely. In that case
            // isCurrentSentenceHaveLinkTextInLinkTextMode keeps its previous value and
            // newLinkTextData is not replaced.
            if(href != null)
            {
                //turn a relative link into an absolute url based on the current page
                if(!Utils.isUrlFormatWithHttp(href) && !Utils.isUrlFormatWithoutHttp(href))
                {
                    // Links that start with "/" are joined to the scheme and host of the current
                    // page. Links that start with "../" are joined one level further up than the
                    // rest. Anything else is joined to the current page's directory.
                    if(href.startsWith("/"))
                    {
                        href = getHostNameAndSchemeOfUrl(currentRealUrlForClickLinkText) + href;
                    }
                    else if(href.startsWith("../"))
                    {
                        href = Utils.removeLastPathComponent(Utils.removeLastPathComponent(currentRealUrlForClickLinkText)) + "/" + href;
                    }
                    else
                    {
                        href = Utils.removeLastPathComponent(currentRealUrlForClickLinkText) + "/" + href;
                    }
                }

                String linkTitle = linkTextMap.get("TEXT");
                String linkID = linkTextMap.get("ID");

                // A fresh object is built on every link instead of refilling the old one, because
                // addNewLinkTextDataToLinkTextArray stores this same reference in linkTextArray
                // and the application. Mutating it in place would silently rewrite entries that
                // were already added.
                newLinkTextData = new LinkTextButtonDataSet();
                newLinkTextData.setTitle(linkTitle);
                newLinkTextData.setUrl(href);
                // The link is tied to currentParagraphIndex, the unit being read when the link was
                // found.
                newLinkTextData.setSentenceIndex(currentParagraphIndex);
                isCurrentSentenceHaveLinkTextInLinkTextMode = true;
            }
        }
    }

    /**
     * Call this only after addLinkTextToLinkTextButton has built newLinkTextData for the current
     * sentence. Calling it again before the next link is parsed adds the same object to
     * linkTextArray a second time.
     */
    private void addNewLinkTextDataToLinkTextArray()
    {
        ((MyApplication)getApplication()).setLinkTextToClickDataSet(newLinkTextData);
        linkTextArray.add(newLinkTextData);
    }

}
