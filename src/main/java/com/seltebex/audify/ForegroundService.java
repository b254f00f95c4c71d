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
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewRenderProcess;
import android.webkit.WebViewRenderProcessClient;
import java.io.File;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.net.Uri;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Iterator;
import com.google.mlkit.common.MlKit;
import com.google.mlkit.nl.languageid.LanguageIdentification;
import java.util.Set;
import org.apache.commons.lang3.StringUtils;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.speech.tts.UtteranceProgressListener;

public class ForegroundService extends Service implements TextToSpeech.OnInitListener
{
    /**
     * Hidden WebView into which this service loads pages, ebook files and playlist items when the
     * activity is not doing so. It is created, used and destroyed only through runnables posted to
     * the main thread, and it is null before createWebView has run and after showCrashAlert, which
     * is why every use checks for null first.
     */
    private NestedWebView foregroundWebView;

    /**
     * Counts down to MyApplication's sleep timer target time and pauses speaking when it finishes;
     * rebuilt by startOrStopSleepTimer each time the target changes.
     */
    private CountDownTimer sleepTimer;
    /**
     * Delay between sentences when a pause time is configured. Pause, fast forward, fast backward,
     * voice commands and onDestroy cancel it, so a pending delay cannot start a sentence the user
     * has already moved away from.
     */
    private CountDownTimer pauseTimeTimer;

    /**
     * Window after a sentence that offered a link, in which a click or back command can interrupt;
     * 3.5 s while listening for voice commands, 1 s after the ding otherwise. Its onFinish resumes
     * the reading loop.
     */
    private CountDownTimer voiceCommandTimer;
    /**
     * Created lazily by startSpeechRecognizer and reused for every later listening window;
     * destroyed in onDestroy.
     */
    private SpeechRecognizer recognizer;

    /**
     * Three-second window opened by each fast backward; a second press inside it steps to the
     * previous sentence instead of restarting the current one.
     */
    private CountDownTimer fastBackwardCountDownTimer;
    /**
     * Set when speech is stopped without entering the paused state, such as while the next page
     * loads. sentenceFinishEvent returns at once while it is set, so an utterance that ends during
     * that time cannot advance reading; readAloudNextSentence clears it.
     */
    private boolean isPauseSpeakingTemporary = false;
    /**
     * True from a fast backward until fastBackwardCountDownTimer finishes three seconds later.
     */
    private boolean isFastBackwardCountDownTimerRunning = false;

    //TTS variable
    private TextToSpeech tts;
    /**
     * Short-lived engine instance used only to list the voices of one engine;
     * recursivelyGetNextTTSEngine shuts the previous one down before building the next.
     */
    private TextToSpeech ttsForGettingVoices;
    /**
     * Voice applied by setVoiceOrLanguageForTTSEngine, or null when only a language locale was
     * set; determineCanBeCommaModeAndWordMode treats null as lacking accurate word offsets.
     */
    Voice voiceToSpeak;
    /**
     * Index into MyApplication's paragraph list. readAloudNextSentence increments it before
     * reading, so callers set it one below the item to start from (-1 reads from the top). After a
     * sentence is queued it points at the last piece of that sentence, which is what fast forward,
     * fast backward and the repeat modes rely on.
     */
    private int currentParagraphIndex = 0;

    /**
     * Page width reported with the first paragraph (its WINDOWWIDTH entry), used to scale a
     * double-tap position into this page's coordinates; 1000 until a value has been parsed.
     */
    double scrollWindowWidth = 1000.0;

    /**
     * Ticking player, created on first use by playTickingSound and restarted for every tick.
     */
    private MediaPlayer ring;
    /**
     * Ding played after a link sentence when voice commands are off; created once and reused.
     */
    private MediaPlayer ding;

    /**
     * Short sound played on the main thread when resuming from the notification's play button,
     * before resumeSpeaking.
     */
    private MediaPlayer dummySound;
    /**
     * Ticks once a second for up to one hour while the service waits for a page to load or for
     * speaking to start; reaching the hour stops the service.
     */
    private CountDownTimer tickingSoundCountDownTimer;

    /**
     * Set once startForeground has run; every stop path calls stopSelf only when it is true.
     */
    private boolean isForegroundServiceHasBeenCreated = false;

    /**
     * Set when a voice demo needs a different engine; onInit then reads the current sentence again
     * instead of searching for the start paragraph.
     */
    private boolean isDemoNewTTSEngine = false;

    /**
     * Notification channel id. createNotificationChannel and createNotificationView repeat the
     * same literal rather than this constant, so all three must change together.
     */
    public static final String CHANNEL_ID = "AUDIFY_FOREGROUND_SERVICE_CHANNEL_ID";
    /**
     * Id under which the foreground notification is posted; updateNotificationView reposts under
     * the same id to replace it.
     */
    public static final int NOTIFICATION_ID = 9;
    /**
     * Intent actions handled by onStartCommand. Its switch compares string literals equal to these
     * values, so a changed value must be changed there as well.
     */
    public static final String ACTION_START_SERVICE_FROM_MAIN_ACTIVITY = "ACTION_START_SERVICE_FROM_MAIN_ACTIVITY";
    public static final String ACTION_START_SERVICE_FROM_MAIN_ACTIVITY_FOR_VOICE_DEMO = "ACTION_START_SERVICE_FROM_MAIN_ACTIVITY_FOR_VOICE_DEMO";
    public static final String ACTION_START_SERVICE_FROM_INVISIBLE_ACTIVITY = "ACTION_START_SERVICE_FROM_INVISIBLE_ACTIVITY";

    public static final String ACTION_START_SERVICE_IN_ADVANCE_FROM_MAIN_ACTIVITY = "ACTION_START_SERVICE_IN_ADVANCE_FROM_MAIN_ACTIVITY";

    public static final String ACTION_STOP_SERVICE_FROM_MAIN_ACTIVITY = "ACTION_STOP_SERVICE_FROM_MAIN_ACTIVITY";
    public static final String ACTION_SEND_SIGNAL_FROM_FOREGROUND_SERVICE = "ACTION_SEND_SIGNAL_FROM_FOREGROUND_SERVICE";
    /**
     * Actions sent by the notification buttons. Several values differ from their constant names
     * (the TOOLBAR part is missing); createNotificationView and onStartCommand use the values, so
     * those are what must match.
     */
    public static final String ACTION_SEND_SIGNAL_FROM_NOTIFICATION_TOOLBAR_AUTO_CLICK_NEXT_BUTTON = "ACTION_SEND_SIGNAL_FROM_NOTIFICATION_AUTO_CLICK_NEXT_BUTTON";
    public static final String ACTION_SEND_SIGNAL_FROM_NOTIFICATION_TOOLBAR_PLAY_BUTTON = "ACTION_SEND_SIGNAL_FROM_NOTIFICATION_PLAY_BUTTON";
    public static final String ACTION_SEND_SIGNAL_FROM_NOTIFICATION_TOOLBAR_FASTFORWARD_BUTTON = "ACTION_SEND_SIGNAL_FROM_NOTIFICATION_FASTFORWARD_BUTTON";
    public static final String ACTION_SEND_SIGNAL_FROM_NOTIFICATION_TOOLBAR_PLAYLIST_FASTFORWARD_BUTTON = "ACTION_SEND_SIGNAL_FROM_NOTIFICATION_PLAYLIST_FASTFORWARD_BUTTON";
    public static final String ACTION_SEND_SIGNAL_FROM_NOTIFICATION_TOOLBAR_FASTBACKWARD_BUTTON = "ACTION_SEND_SIGNAL_FROM_NOTIFICATION_FASTBACKWARD_BUTTON";
    public static final String ACTION_SEND_SIGNAL_FROM_NOTIFICATION_TOOLBAR_STOP_LOADING_BUTTON = "ACTION_SEND_SIGNAL_FROM_NOTIFICATION_TOOLBAR_STOP_LOADING_BUTTON";
    public static final String ACTION_SEND_SIGNAL_FROM_NOTIFICATION_TOOLBAR_CANCEL_BUTTON = "ACTION_SEND_SIGNAL_FROM_NOTIFICATION_CANCEL_BUTTON";

    /**
     * TYPE broadcast to the activity when this service has loaded a URL the activity should
     * follow.
     */
    public static final String URL_LOADED_BY_FOREGROUND_SERVICE = "URL_LOADED_BY_FOREGROUND_SERVICE";

    /**
     * Command codes passed to voiceCommandDetected and confirmVoiceCommand.
     */
    public static final int VOICE_COMMAND_CLICK = 1;
    public static final int VOICE_COMMAND_BACK = 2;
    /**
     * Utterance ids of the spoken confirmations; onDone and onError route them to a click signal
     * or to goBackToPreviousLinkText instead of the sentence loop.
     */
    public static final String VOICE_COMMAND_CLICK_UTTERANCE_ID = "VOICE_COMMAND_CLICK_UTTERANCE_ID";
    public static final String VOICE_COMMAND_BACK_UTTERANCE_ID = "VOICE_COMMAND_BACK_UTTERANCE_ID";

    public static final String SYSTEM_TTS_ENGINE = "SYSTEM_TTS_ENGINE";
    /**
     * Package name of the engine tts was built with, or one of the two markers for the default
     * engine. determineTTSEngine returns the same kind of value, and a mismatch means tts must be
     * rebuilt.
     */
    String currentTTSEngine = AUTO_TTS_ENGINE;
    public static final String AUTO_TTS_ENGINE = "AUTO_TTS_ENGINE";

    /**
     * Utterance ids for the pieces of one sentence. Only the last piece carries the ending id, and
     * only the ending id advances reading in onDone, records a converted file or counts an error.
     */
    public static final String SENTENCE_MIDDLE_UTTERANCE_ID = "SENTENCE_MIDDLE_UTTERANCE_ID";
    public static final String SENTENCE_ENDING_UTTERANCE_ID = "SENTENCE_ENDING_UTTERANCE_ID";

    /**
     * Next paragraph to identify in recursivelyDetectLanguage; reset to 0 for each new page.
     */
    private int detectLanguageParagraphIndex = 0;
    /**
     * Language code to weight, adding up to 30 per identified paragraph; the heaviest entry
     * becomes the base language.
     */
    private HashMap<String, Integer> detectedLanguageArray = new HashMap<>();
    /**
     * ML Kit language identification client, created on first detection and kept for later pages.
     */
    private LanguageIdentifier languageIdentifier;

    /**
     * Offsets from onRangeStart measured across the whole current sentence: the end of the last
     * word range, and in comma or word mode the length already spoken by earlier pieces of the
     * sentence.
     */
    private int sentenceProgressIndexEnd = 0;
    private int sentenceProgressIndexAccumulate = 0;

    /**
     * One entry per comma segment of the current sentence, holding the offset where the segment
     * starts (stored as its end position) and the word sub-IDs it covers.
     */
    private ArrayList<SpeakingPositionMapDataSet> commaMappingArray = new ArrayList<SpeakingPositionMapDataSet>();
    /**
     * Start and end offset of each word piece of the current sentence with its sub-ID, used for
     * word-mode highlighting.
     */
    private ArrayList<SpeakingPositionMapDataSet> wordMappingArray = new ArrayList<SpeakingPositionMapDataSet>();
    /**
     * Word sub-IDs already highlighted in the current sentence, so each word is reported only
     * once.
     */
    ArrayList<String> previousWordModeParagraphIDArrayForHighlight = new ArrayList<String>();
    /**
     * Sub-IDs of the comma segment now highlighted; in comma mode, word highlighting is limited to
     * these.
     */
    ArrayList<String> commaModeParagraphIDArrayForHighlight = new ArrayList<String>();

    /**
     * Counts consecutive sentence errors; any completed utterance resets it, and past 100 the
     * service stops.
     */
    private int errorCounter = 0;
    /**
     * Counts sentences so ebook bookmarks are written to preferences on every 20th one.
     */
    private int saveProgressToPreferenceCounter = 0;

    /**
     * Whether onRangeStart offsets are trusted. It gates comma mode, word mode and resuming at the
     * same word, and is recomputed whenever a voice is applied.
     */
    boolean isVoicehasAccurateSpeakingProgressCallback= true;

    /**
     * Comma segment being spoken or highlighted. readAloudNextSentence stores one less than the
     * starting segment, and the first range callback in the new segment adds one.
     */
    private int currentCommaNumber = 0;

    /**
     * For each character of the text sent to the engine, its index in the sentence text before
     * corrections and skipping, so engine offsets can be mapped back. ignoreWordsByAllConditions
     * starts it as 0, 1, 2, … and updateSkippingMappingArray rewrites it for each replacement.
     */
    private ArrayList<Integer> skipWordMappingArray = new ArrayList<Integer>();

    /**
     * Word pieces of the current sentence for comma and word mode, from
     * generateSplitSpeakingDataSetArray.
     */
    ArrayList<SplitSpeakingParagraphDataSet> splitSpeakingParagraphDataSetArray = new ArrayList<SplitSpeakingParagraphDataSet>();
    /**
     * Footer rules for the current page; a sentence that matches one ends the page.
     */
    ArrayList<SkipFooterDataSet> skipFooterArrayList = new ArrayList<SkipFooterDataSet>();
    /**
     * Header keywords for the current page; sentences are skipped until one of them is found.
     */
    ArrayList<String> skipHeaderArrayList = new ArrayList<String>();

    private int linkTextParagraphIndex = 0;

    /**
     * Numbers the per-sentence WAV files file1.wav, file2.wav, … in the private audiofile
     * directory; reset when a conversion starts.
     */
    private int audioFileCounter = 0;
    /**
     * One entry per converted page, holding the output file name and the sentence files to join
     * into it.
     */
    private ArrayList<AudioFileDataSet> audioFileDataSetArray = new ArrayList<AudioFileDataSet>();
    /**
     * Sentence files of the page being converted. The newest AudioFileDataSet holds this same list
     * object, so adding here fills that page's entry.
     */
    private ArrayList<String> audioFileArrayForCurrentPage= new ArrayList<String>();
    /**
     * When set, the next start from the activity opens a new page entry for conversion.
     */
    private boolean isNewPageForAudioConversion= true;
    /**
     * Checked before each file is merged; set by the skip command to abandon the join.
     */
    private boolean shouldStopMergingAudioFiles= false;
    /**
     * Checked at the start of each sentence while converting; once set, nothing more is
     * synthesized.
     */
    private boolean shouldStopConvertingAudioFiles= false;
    /**
     * Path of the file currently being synthesized; onDone adds it to the page when its ending
     * utterance completes.
     */
    private String audioFilePathStringBuffer = "";
    /**
     * Merge progress counters: files in all pages, files merged, and the count at the last
     * progress report.
     */
    private int totalFileToMergeCount = 0;
    private int fileMergedCount = 0;
    private int previousFileMergedCount = 0;

    /**
     * Converted sizes in megabytes (1,000,000 bytes): in total, for the current page, and the
     * largest page so far; onDone compares them with free storage.
     */
    private float totalFileSizeConverted = 0;
    private float onePageFileSizeConverted = 0;
    private float maxOnePageFileSizeConverted = 0;
    /**
     * Pages started in this conversion, compared with the page limit.
     */
    private int totalPageConverted = 0;

    /**
     * Total size of the merged output files in megabytes, reported when conversion is done.
     */
    private float totalFileMergedSize = 0;

    /**
     * Free internal storage in megabytes, measured once when a conversion starts.
     */
    private float totalFreeStorageMemory = 0;

    /**
     * Set when the WebView starts a load (or an auto-click triggers one). onProgressChanged acts
     * only while it is set and clears it at 100%, so later progress events of the same page are
     * ignored.
     */
    private boolean isWebPageLoadingStartedByUserManually = false;
    /**
     * True once the script library has been injected into the loaded web page; auto-click can
     * click only then.
     */
    private boolean isWebpageReadyForAutoClick = false;
    /**
     * An auto-click asked for before the page was ready; it runs as soon as the library has been
     * injected.
     */
    private boolean isWaitingForWebpageToPrepareAutoClickAndAutoClickLater = false;

    /**
     * Number of ticks played during the current wait.
     */
    private int tickingSoundMultiplier = 0;

    /**
     * True while an ebook file loads after stepping back or after finishing the previous file.
     * Fast forward and fast backward are ignored meanwhile, and the paragraph callback uses them
     * to choose the start sentence.
     */
    private boolean isLoadPreviousEbookFileAfterFastBackward = false;
    private boolean isLoadNextEbookFileToReadAfterFinishCurrentPage = false;
    /**
     * Flags telling why a page is loading; any one of the three makes the finished page start
     * speaking after script injection.
     */
    private boolean isPlaylistEvent = false;
    private boolean isInvisibleMode = false;
    private boolean isAutoClickEvent = false;

    /**
     * Paragraph and remaining ratio where first-round reading started, so reading can restart
     * there when a skip-header keyword is never found; -1 and 1.0 after a reset.
     */
    private int startParagraphIndex = 0;
    private double startRemainingRatio = 1;

    /**
     * Host to which navigation in the hidden WebView is limited; an empty value means redirects
     * are not blocked.
     */
    private String blockRedirectHostName = "";

    /**
     * Whether auto-click rules apply to the current page; controls the notification's auto-click
     * button and background loading.
     */
    boolean isAutoClickMode = false;

    /**
     * Installed engine packages and the one being queried while collecting voices for invisible
     * mode.
     */
    private ArrayList<String> allTTSEngines = new ArrayList<String>();
    private int allTTSEngineIndex = 0;

    /**
     * Set at the start of onDestroy; late WebView callbacks and notification updates check it.
     */
    private boolean isForegroundServiceHasBeenDestroyed = false;

    /**
     * Local copy of the selected playlist folder's items and current index;
     * saveCurrentPlaylistArrayListAndIndex writes them back.
     */
    private int playlistArrayListIndex = 0;
    private ArrayList<BookmarkDataSet> playlistArrayList = new ArrayList<BookmarkDataSet>();
    /**
     * Consecutive playlist items skipped because they cannot be read in the background; a full
     * round of them ends the playlist.
     */
    private int playlistItemsSkippedInARow = 0;

    /**
     * While set, the notification shows the load percentage and a stop button instead of the title
     * and playlist or auto-click buttons.
     */
    private boolean shouldShowForegroundWebViewLoadingProgress = false;

    /**
     * IDs of every piece of the paragraph being read, for paragraph-mode highlighting; clearing it
     * forces the next sentence to rebuild it.
     */
    private ArrayList<String> wholeParagraphIDArray = new ArrayList<>();

    /**
     * In a voice demo, any finished or failed utterance stops the service.
     */
    private boolean isForDemoOnly = false;

    /**
     * Link found in the sentence being read. It becomes the clickable link only after the
     * sentence's ending utterance is done, and linkTextArray keeps the links read so far for the
     * back command.
     */
    private boolean isCurrentSentenceHaveLinkTextInLinkTextMode = false;
    private LinkTextButtonDataSet newLinkTextData = new LinkTextButtonDataSet();
    private ArrayList<LinkTextButtonDataSet> linkTextArray = new ArrayList<>();

    private String sleepTimerString = "";

    /**
     * Text given to the engine for the current sentence and for the sentence queued after it.
     * Resume cuts the first at the last word reached.
     */
    String currentSpeakingSentenceText = "";
    String nextSpeakingSentenceText = "";

    /**
     * Whether the following sentence exists and may be queued behind the current one; cleared when
     * it is skipped or matches a footer.
     */
    boolean isNextParagraphExist = false;

    /**
     * Offsets for resuming at the same word: RangeStart is the last word start reported by the
     * engine, MappingBack that offset mapped through skipWordMappingArray, and OnResume the offset
     * added while the engine speaks only the remainder of a sentence.
     */
    private int sentenceProgressIndexMappingBack = 0;
    private int sentenceProgressIndexOnResume = 0;
    private int sentenceProgressIndexRangeStart = 0;
    /**
     * Set when the sleep timer fired with repeat enabled; the next resume then starts a new timer.
     */
    private boolean shouldExtendSleepTimerWhenResumeButtonPressed = false;
    /**
     * Read once in onCreate; chooses white or brown notification icons and yellow or brown text.
     */
    private boolean isSystemNightMode = false;

    /**
     * Preferences read in onCreate; the same-word setting is also refreshed by the settings page
     * broadcast.
     */
    private boolean shouldRememberHistoryScrollPosition = true;
    private boolean shouldResumeAtSameWord = true;

    /**
     * Tab from MyApplication's tab list whose ID equals the speaking tab ID, or null when none
     * matches. URL, title, icon, font size and scroll position are written to it as reading
     * proceeds.
     */
    private TabDataSet speakingTab = null;

    /**
     * Set when a page was reached by clicking a keyword button; the next start then waits the
     * special-button time instead of the normal loading time.
     */
    private boolean isAutoClickSpecialButton = false;

    /**
     * Set while the full second round of a translation page is requested in the background; fast
     * forward is ignored meanwhile.
     */
    private boolean isGoogleTranslateFindSecondRoundNoInterrupt = false;

    /**
     * Original user agent saved while desktop mode is on; empty when desktop mode is off, which
     * makes it the mode flag as well.
     */
    private String webViewUserAgent = "";

    /**
     * Footer matching can end a page only after at least one sentence passed the skip checks, so a
     * footer keyword in the opening text does not end the page at once.
     */
    private boolean isFirstSentenceRead = false;

    /**
     * Handles signals from the activity, settings pages, the Bluetooth and sound detection
     * services and MyApplication. Each intent carries a TYPE extra naming the command; the
     * receiver is registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // An intent with no action is dropped. A Bluetooth disconnect pauses when the
            // preference asks for it and then falls through to the TYPE checks below, which end at
            // its missing bundle or TYPE.
            if(action == null)
            {
                return;
            }
            else if(action.equals("android.bluetooth.device.action.ACL_DISCONNECTED"))
            {
                //pauseSpeaking when bluetooth device disconnected
                if(Utils.getBluetoothShouldPause(getApplicationContext()))
                {
                    pauseSpeakingByForegroundService();
                }
            }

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

            // Commands from the activity. VOICEDEMO, VOLUME, PITCH and SPEED stop the engine, step
            // back to the start of the current sentence and read it again, so a changed setting is
            // heard at once.
            if(action.equals("ACTION_SEND_SIGNAL_FROM_MAIN_ACTIVITY_TO_FOREGROUNDSERVICE"))
            {
                switch (type)
                {
                    case "VOICEDEMO":
                        Log.d("webview", "voice demo");

                        if(tts!=null)
                        {
                            tts.stop();
                        }

                        // The index moves to just before the current sentence, so the next read
                        // starts at its first piece.
                        fastBackwardToCurrentParagraphOrSentence(false);

                        // A voice of the same engine only needs to be applied. Another engine
                        // needs a new TextToSpeech; isDemoNewTTSEngine makes onInit reread the
                        // current sentence when it is ready.
                        String determinedTTSEngine = determineTTSEngine();
                        if (determinedTTSEngine.equals(currentTTSEngine))
                        {
                            setVoiceOrLanguageForTTSEngine();
                            readAloudNextSentence(1, false, false, 0, false);
                        }
                        else
                        {
                            isDemoNewTTSEngine = true;
                            initNewTTS();
                        }

                        updateNotificationView();

                        break;
                    case "RELOADSPEAKINGTAB":
                        // Reloads the tab object after the activity changed the tab list.
                        speakingTab = getSpeakingTab();
                        break;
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
                        if(tts!=null)
                        {
                            tts.stop();
                        }

                        fastBackwardToCurrentParagraphOrSentence(false);


                        if(tts!=null)
                        {
                            // Rate and pitch are stored as percentages, so 150 becomes 1.5 for the
                            // engine.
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
                        // Ends converting and joins what was produced so far;
                        // SKIPPROCESSINGAUDIOFILES abandons a join that is running.
                        stopConvertingAndStartMergingAudioFiles(false);
                        break;
                    case "SKIPPROCESSINGAUDIOFILES":
                        skipMergingAudioFiles();
                        break;
                    case "AUDIOCONVERSIONNEWPAGEEVENT":
                        // The next start from the activity opens a new page entry for conversion.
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

                    // Resumes unless the last navigation came from clicking link text.
                    case "RESUMESPEAKING":
                        //should not resume when last time is clicking linktext
                        if(!((MyApplication)getApplication()).isClickLinkTextEvent())
                        {
                            resumeSpeakingAfterNavigation();
                        }
                        break;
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
                        // Only the same-word resume setting is reloaded here; other preferences
                        // are read in onCreate.
                        shouldResumeAtSameWord = Utils.getPauseAndResumeAtSameWordEnabled(getApplicationContext());
                        break;
                }
            }
            else if(action.equals("ACTION_SEND_SIGNAL_FROM_SKIP_FROM_MIDDLE_PAGE"))
            {
                Log.d("webview", "load skip footer rules from foreground service");
                // Footer rules are reloaded for the current URL; header rules come with a reset of
                // the header state.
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
                    case "PLAYPAUSE":
                        // Play/pause from a headset toggles according to the shared pausing flag
                        // and tells the activity which way it went.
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
                // Auto-click or link-list settings changed; the notification's auto-click button
                // depends on the new mode.
                isAutoClickMode = determineAutoClickMode();
                updateNotificationView();
            }
        }

    };

    /**
     * Appends the localized link phrase, padded with spaces, when the reminder is enabled and the
     * paragraph is link text; otherwise the text is returned unchanged.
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
     * Records the link of a paragraph as the link offered for the current sentence. Nothing
     * happens while converting to audio, when neither the link button nor the click voice command
     * is enabled, or when the paragraph has no HREF. A relative href is made absolute against the
     * page's real URL, and the link keeps currentParagraphIndex so the back command can return to
     * its sentence. Several links in one sentence leave only the last one.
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
            if(href != null)
            {
                //turn a relative link into an absolute url based on the current page
                if(!Utils.isUrlFormatWithHttp(href) && !Utils.isUrlFormatWithoutHttp(href))
                {
                    // Links that start with "/" are joined to the scheme and host of the current
                    // page. Links that start with "../" lose that prefix and are joined one level
                    // further up than the rest. Anything else is joined to the current page's directory.
                    if(href.startsWith("/"))
                    {
                        href = getHostNameAndSchemeOfUrl(currentRealUrlForClickLinkText) + href;
                    }
                    else if(href.startsWith("../"))
                    {
                        href = Utils.removeLastPathComponent(Utils.removeLastPathComponent(currentRealUrlForClickLinkText)) + "/" + href.substring(3);
                    }
                    else
                    {
                        href = Utils.removeLastPathComponent(currentRealUrlForClickLinkText) + "/" + href;
                    }
                }

                String linkTitle = linkTextMap.get("TEXT");
                String linkID = linkTextMap.get("ID");

                newLinkTextData = new LinkTextButtonDataSet();
                newLinkTextData.setTitle(linkTitle);
                newLinkTextData.setUrl(href);
                newLinkTextData.setSentenceIndex(currentParagraphIndex);
                isCurrentSentenceHaveLinkTextInLinkTextMode = true;
            }
        }
    }

    /**
     * Runs when the link sentence's ending utterance is done: the link becomes the one a click
     * acts on, and it is appended to the history used by the back command.
     */
    private void addNewLinkTextDataToLinkTextArray()
    {
        ((MyApplication)getApplication()).setLinkTextToClickDataSet(newLinkTextData);
        linkTextArray.add(newLinkTextData);
    }

    /**
     * Order matters: voices and the auto voice for the new base language are set first, then the
     * saved preferred voice for that language is looked up, and finally rate and pitch are read
     * for the language and that voice.
     */
    private void applyNewLanguageAndNewVoice(){
        String baseLanguage = ((MyApplication) getApplication()).getBaseLanguage();
        Utils.getAndSetVoicesAndAutoVoiceForNewBaseLanguage(getApplicationContext(), (MyApplication) getApplication(), baseLanguage);
        getUserSelectedVoiceForNewBaseLanguageAndVoiceMap();
        setSpeechRateAndPitchBasedOnNewBaseLanguageAndUserSelectedVoice();
    }

    /**
     * Forgets every offered link; run whenever the foreground notification is set up.
     */
    private void clearAllLinkTextArray(){
        ((MyApplication) getApplication()).setLinkTextToClickDataSet(null);
        linkTextArray.clear();
    }

    /**
     * A WebView must be created and used on the main thread, so creation is posted there; when
     * called off that thread the field is still null right after this returns.
     */
    private void createForegroundWebView(){
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    createWebView();
                }
            });
        } catch (Exception ex) {
            Log.d("webview", "createWebView error=" + ex);
        }
    }
    /**
     * Moves to the next page by having the page script click a configured button. With
     * isAutoClickByOccurrenceNumber, a disabled auto-click feature ends reading instead: a
     * conversion asks the activity to stop, otherwise the service stops. In the foreground the
     * activity performs the click. In the background speaking pauses without entering the paused
     * state, ticking starts, and the click runs in foregroundWebView once the page is ready;
     * before that the request is remembered and replayed after script injection.
     */
    private void autoClickNextPage(boolean isAutoClickByOccurrenceNumber) {
        Log.d("webview", "autoclick next page");
        if (isAutoClickByOccurrenceNumber) {
            if (!Utils.isAutoClickFunctionEnabled(getApplicationContext())) {
                if (((MyApplication) getApplication()).isConvertingToAudioFile()) {
                    notifyMainActivityToStopSpeaking();
                } else {
                    stopForegroundServiceAndNotifyMainActivityToStop();
                }
                return;
            }
        }

        if (((MyApplication) getApplication()).isAppInBackground() == false) {
            sendSignalToOtherActivity("AUTOCLICKNEXTPAGE");
            return;
        }
        // A request while an auto-click load is already under way only pauses again; it does not
        // click a second time.
        if (isAutoClickEvent) {
            pauseSpeakingTemporaryButNotChangePausingState();
        } else {
            pauseSpeakingTemporaryButNotChangePausingState();
            startTickingSoundForWaiting();

            if (isWebpageReadyForAutoClick){
                sendSignalToOtherActivity("AUTOCLICKNEXTPAGEFOREGROUNDWEBVIEW");
                String currentUrl = ((MyApplication) getApplication()).getCurrentUrl();
                ArrayList specialButtonKeywordsArray = Utils.getAutoClickKeywordsForCurrentPageAndSanitize(getApplication(), currentUrl);
                ArrayList specialButtonOccurrenceArray = Utils.getAutoClickOccurrenceForCurrentPage(getApplication(), currentUrl);
                ArrayList specialButtonHiddenTitleArray = Utils.getAutoClickHiddenTitleArray(getApplication(), currentUrl);
                ArrayList specialButtonIsClickHiddenTitleArray = Utils.getAutoClickIsClickHiddenTitleArray(getApplication(), currentUrl);
                String keywords = Utils.convertStringArrayListToStringForJavascript(specialButtonKeywordsArray);
                String occurrence = Utils.convertIntArrayListToStringForJavascript(specialButtonOccurrenceArray);
                String titles = Utils.convertStringArrayListToStringForJavascript(specialButtonHiddenTitleArray);
                String isTitleHidden = Utils.convertBooleanArrayListToStringForJavascript(specialButtonIsClickHiddenTitleArray);
                // The rule arrays become JavaScript literals; the last argument is always true
                // from this service.
                String javascript = "findTheKeywordAndClick(" + keywords + "," + occurrence + "," + titles + "," + isTitleHidden + ", true)";

                Handler mainHandler = new Handler(Looper.getMainLooper());
                try {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (foregroundWebView == null){
                                return;
                            }

                            // Set before the click so the load it triggers counts as an
                            // auto-click: doUpdateVisitedHistory syncs the URL with the activity,
                            // progress is followed, and after injection speaking starts after the
                            // special-button wait.
                            isAutoClickEvent = true;
                            isAutoClickSpecialButton = true;
                            isWebPageLoadingStartedByUserManually = true;
                            foregroundWebView.evaluateJavascript(javascript, result -> {
                                Log.d("webview", "result=" + result);
                                // A null result, or the JSON text null, means the script returned
                                // nothing usable, so reading stops.
                                if (result == null || result.equals("null")){
                                    //something went wrong here
                                    if (((MyApplication) getApplication()).isConvertingToAudioFile()) {
                                        notifyMainActivityToStopSpeaking();
                                    } else {
                                        stopForegroundServiceAndNotifyMainActivityToStop();
                                    }
                                    return;
                                }
                                Gson gson = new Gson();
                                HashMap<String, String> map = gson.fromJson(result, new TypeToken<HashMap<String, String>>(){}.getType());

                                // A result that parses to no map also stops reading; any map
                                // counts as success here.
                                if (map == null){
                                    if (((MyApplication) getApplication()).isConvertingToAudioFile()) {
                                        notifyMainActivityToStopSpeaking();
                                    } else {
                                        stopForegroundServiceAndNotifyMainActivityToStop();
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception ex) {
                    Log.d("webview", "createWebView error=" + ex);
                }
            } else {
                isWaitingForWebpageToPrepareAutoClickAndAutoClickLater = true;
            }
        }
    }

    /**
     * Pauses once the sleep target time has passed and clears it; a target of 0 means no timer is
     * set.
     */
    private void checkSleepTimer(){
        long sleepTimerTargetTime = ((MyApplication) getApplication()).getSleepTimerTargetTime();
        if (sleepTimerTargetTime == 0){
            return;
        }
        if (sleepTimerTargetTime > System.currentTimeMillis()){
            return;
        }
        ((MyApplication) getApplication()).setSleepTimerTargetTime(0);
        pauseSpeakingByForegroundService();
    }

    /**
     * Speaks the localized click or back word as a confirmation. QUEUE_FLUSH drops anything still
     * queued, and the utterance id makes onDone carry out the command after the word is spoken. An
     * unknown command number speaks an empty string under an empty id.
     */
    private void confirmVoiceCommand(int commandNumber){
        if (tts == null){
            return;
        }

        float currentVolume = ((MyApplication) getApplication()).getCurrentVolume();
        // The engine's volume runs from 0 to 1; any volume outside it falls back to 1.
        if(currentVolume > 1f || currentVolume < 0f){
            currentVolume = 1f;//100%
        }

        Bundle params = new Bundle();
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, currentVolume);
        String baseLanguage = ((MyApplication) getApplication()).getBaseLanguage();
        baseLanguage = Utils.addAdditionalChineseCodeForGoogleTranslateTo(baseLanguage);

        String text = "";
        String utteranceId = "";
        if (commandNumber == VOICE_COMMAND_CLICK){
            text = Utils.getClickTextByBaseLanguage(baseLanguage);
            utteranceId = "VOICE_COMMAND_CLICK_UTTERANCE_ID";
        } else if (commandNumber == VOICE_COMMAND_BACK){
            text = Utils.getBackTextByBaseLanguage(baseLanguage);
            utteranceId = "VOICE_COMMAND_BACK_UTTERANCE_ID";
        }

        tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, utteranceId);
    }

    /**
     * Opens a new page entry for audio conversion and returns true only when the page limit has
     * been passed, in which case merging has begun and the caller must not start speaking. When
     * not converting it does nothing and returns false. A limit of 0 means unlimited; with a limit
     * of 3 the fourth call stops converting.
     */
    private boolean createNewAudioFileDataSetForNewPage(){
        if (((MyApplication) getApplication()).isConvertingToAudioFile() == false){
            return false;
        }
        int pageLimit = ((MyApplication) getApplication()).getConvertToAudioPageLimit();
        totalPageConverted++;
        onePageFileSizeConverted = 0f;
        if (pageLimit != 0){//not unlimited
            if (totalPageConverted > pageLimit){
                stopConvertingAndStartMergingAudioFiles(false);
                return true;
            }
        }
        // A fresh list is shared with the new entry, so sentence files added to
        // audioFileArrayForCurrentPage land in this page.
        audioFileArrayForCurrentPage = new ArrayList<>();
        AudioFileDataSet newDataset = new AudioFileDataSet();
        newDataset.setAudioFileArray(audioFileArrayForCurrentPage);
        //set filename for audiofile
        String fileName = ((MyApplication) getApplication()).getTitle();
        if (((MyApplication) getApplication()).isEbook()){
            // Ebook pages get a part number padded to the digit count of the spine length: with
            // 120 spine files the index 4 gives Title(P005).wav.
            int totalNumberOfDigitInEbookFileNumber = String.valueOf(((MyApplication) getApplication()).getEbookSpineArray().size()).length();
            String formatString = "%0" + totalNumberOfDigitInEbookFileNumber + "d";
            String currentEbookFileNumberString = String.format(formatString, ((MyApplication) getApplication()).getCurrentEbookFileIndex() + 1);
            fileName = fileName + "(P" + currentEbookFileNumberString + ")";
        }
        fileName += ".wav";
        Log.d("webview", "createNewAudioFileDataSetForNewPage=" + fileName);
        newDataset.setFileName(fileName);
        audioFileDataSetArray.add(newDataset);
        return false;
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Control Panel";
            String description = "This is for playback control";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("AUDIFY_FOREGROUND_SERVICE_CHANNEL_ID", name, importance);
            channel.setDescription(description);
            channel.setSound(null, null);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Builds the whole notification again on each call. Every button gets a PendingIntent carrying
     * one of the notification actions back to onStartCommand; text, icons and visibility reflect
     * the current state (pausing, loading, playlist, auto-click readiness, sleep timer, night
     * mode). All PendingIntents share request code 0 and differ only by action, which is enough to
     * keep them distinct.
     */
    private Notification createNotificationView() {
        RemoteViews notificationView = new RemoteViews(getPackageName(), R.layout.foreground_service_view);

        Intent notificationIntent = new Intent(this, MainActivity.class);
        int flag = PendingIntent.FLAG_IMMUTABLE;
        // Tapping the message opens the main activity; FLAG_IMMUTABLE is required for
        // PendingIntents from API 31 on.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, flag);
        notificationView.setOnClickPendingIntent(R.id.notificationMessage, pendingIntent);

        Intent intent = new Intent(this, ForegroundService.class);
        intent.setAction("ACTION_SEND_SIGNAL_FROM_NOTIFICATION_TOOLBAR_STOP_LOADING_BUTTON");
        PendingIntent pStopLoadingButton = PendingIntent.getService(this, 0, intent, flag);
        notificationView.setOnClickPendingIntent(R.id.notificationStopLoading, pStopLoadingButton);

        intent = new Intent(this, ForegroundService.class);
        intent.setAction("ACTION_SEND_SIGNAL_FROM_NOTIFICATION_AUTO_CLICK_NEXT_BUTTON");
        PendingIntent pAutoClickNextButton = PendingIntent.getService(this, 0, intent, flag);
        notificationView.setOnClickPendingIntent(R.id.notificationAutoClickNext, pAutoClickNextButton);

        intent = new Intent(this, ForegroundService.class);
        intent.setAction("ACTION_SEND_SIGNAL_FROM_NOTIFICATION_PLAYLIST_FASTFORWARD_BUTTON");
        PendingIntent playlistFastForwardPI = PendingIntent.getService(this, 0, intent, flag);
        notificationView.setOnClickPendingIntent(R.id.notificationPlaylistFastForward, playlistFastForwardPI);

        intent = new Intent(this, ForegroundService.class);
        intent.setAction("ACTION_SEND_SIGNAL_FROM_NOTIFICATION_FASTFORWARD_BUTTON");
        PendingIntent fastForwardPI = PendingIntent.getService(this, 0, intent, flag);
        notificationView.setOnClickPendingIntent(R.id.notificationFastForward, fastForwardPI);

        intent = new Intent(this, ForegroundService.class);
        intent.setAction("ACTION_SEND_SIGNAL_FROM_NOTIFICATION_PLAY_BUTTON");
        PendingIntent playPI = PendingIntent.getService(this, 0, intent, flag);
        notificationView.setOnClickPendingIntent(R.id.notificationPlay, playPI);

        intent = new Intent(this, ForegroundService.class);
        intent.setAction("ACTION_SEND_SIGNAL_FROM_NOTIFICATION_FASTBACKWARD_BUTTON");
        PendingIntent fastBackwardPI = PendingIntent.getService(this, 0, intent, flag);
        notificationView.setOnClickPendingIntent(R.id.notificationFastBackward, fastBackwardPI);

        intent = new Intent(this, ForegroundService.class);
        intent.setAction("ACTION_SEND_SIGNAL_FROM_NOTIFICATION_CANCEL_BUTTON");
        PendingIntent cancelPI = PendingIntent.getService(this, 0, intent, flag);
        notificationView.setOnClickPendingIntent(R.id.notificationCancel, cancelPI);

        String messageString = ((MyApplication) getApplication()).getTitle();
        // While the hidden WebView loads, the title is replaced by the load percentage, for
        // example 45%.
        if (shouldShowForegroundWebViewLoadingProgress){
            messageString = ((MyApplication) getApplication()).getForegroundLoadingProgress() + "%";
        }
        notificationView.setTextViewText(R.id.notificationAppName, getResources().getString(R.string.app_name));
        notificationView.setTextViewText(R.id.notificationMessage, messageString);
        if (isSystemNightMode){
            notificationView.setTextColor(R.id.notificationAppName, ContextCompat.getColor(getApplicationContext(), R.color.audifyyellow90));
            notificationView.setTextColor(R.id.notificationMessage, ContextCompat.getColor(getApplicationContext(), R.color.audifyyellow90));
        } else {
            notificationView.setTextColor(R.id.notificationAppName, ContextCompat.getColor(getApplicationContext(), R.color.audifybrown));
            notificationView.setTextColor(R.id.notificationMessage, ContextCompat.getColor(getApplicationContext(), R.color.audifybrown));
        }

        if (((MyApplication) getApplication()).isPausing()){
            if (isSystemNightMode){
                notificationView.setImageViewResource(R.id.notificationPlay, R.drawable.playsolidwhite);
            } else {
                notificationView.setImageViewResource(R.id.notificationPlay, R.drawable.playsolidbrown);
            }
        } else {
            if (isSystemNightMode){
                notificationView.setImageViewResource(R.id.notificationPlay, R.drawable.pausesolidwhite);
            } else {
                notificationView.setImageViewResource(R.id.notificationPlay, R.drawable.pausesolidbrown);
            }
        }

        // In right-aligned device languages the backward button gets the forward icon and the
        // forward button the backward icon, and the playlist icon has its own variant.
        if (Utils.isDeviceLanguageRightAlignedLanguage()) {
            if (isSystemNightMode){
                notificationView.setImageViewResource(R.id.notificationFastBackward, R.drawable.fastforwardwhite);
                notificationView.setImageViewResource(R.id.notificationFastForward, R.drawable.fastbackwardwhite);
                notificationView.setImageViewResource(R.id.notificationPlaylistFastForward, R.drawable.playlistfastforwardwhitear);
            } else {
                notificationView.setImageViewResource(R.id.notificationFastBackward, R.drawable.fastforwardbrown);
                notificationView.setImageViewResource(R.id.notificationFastForward, R.drawable.fastbackwardbrown);
                notificationView.setImageViewResource(R.id.notificationPlaylistFastForward, R.drawable.playlistfastforwardbrownar);
            }
        } else {
            if (isSystemNightMode){
                notificationView.setImageViewResource(R.id.notificationFastBackward, R.drawable.fastbackwardwhite);
                notificationView.setImageViewResource(R.id.notificationFastForward, R.drawable.fastforwardwhite);
                notificationView.setImageViewResource(R.id.notificationPlaylistFastForward, R.drawable.playlistfastforwardwhite);
            } else {
                notificationView.setImageViewResource(R.id.notificationFastBackward, R.drawable.fastbackwardbrown);
                notificationView.setImageViewResource(R.id.notificationFastForward, R.drawable.fastforwardbrown);
                notificationView.setImageViewResource(R.id.notificationPlaylistFastForward, R.drawable.playlistfastforwardbrown);
            }
        }

        // Playlist next is shown only while the playlist toolbar is open and no load is in
        // progress.
        boolean isPlaylistToolbarOpened = ((MyApplication) getApplication()).isPlaylistToolbarShown();
        if (shouldShowForegroundWebViewLoadingProgress || !isPlaylistToolbarOpened){
            notificationView.setViewVisibility(R.id.notificationPlaylistFastForward, View.GONE);
        } else {
            notificationView.setViewVisibility(R.id.notificationPlaylistFastForward, View.VISIBLE);
        }


        if (isSystemNightMode){
            notificationView.setImageViewResource(R.id.notificationAutoClickNext, R.drawable.autoclickwhite);
        } else {
            notificationView.setImageViewResource(R.id.notificationAutoClickNext, R.drawable.autoclickbrown);
        }
        // Auto-click next needs auto-click mode and a ready page, and is hidden for playlists and
        // during loading.
        if (shouldShowForegroundWebViewLoadingProgress || isPlaylistToolbarOpened || !isAutoClickMode || !isWebpageReadyForAutoClick) {
            notificationView.setViewVisibility(R.id.notificationAutoClickNext, View.GONE);
        } else {
            notificationView.setViewVisibility(R.id.notificationAutoClickNext, View.VISIBLE);
        }


        if (isSystemNightMode){
            notificationView.setImageViewResource(R.id.notificationSleepTimer, R.drawable.sleep5white);
        } else {
            notificationView.setImageViewResource(R.id.notificationSleepTimer, R.drawable.sleep5brown);
        }
        // The sleep icon only indicates a set target time; it has no click action.
        long sleepTimerTargetTime = ((MyApplication) getApplication()).getSleepTimerTargetTime();
        if (sleepTimerTargetTime != 0){
            notificationView.setViewVisibility(R.id.notificationSleepTimer, View.VISIBLE);
        } else {
            notificationView.setViewVisibility(R.id.notificationSleepTimer, View.GONE);
        }

        if (isSystemNightMode){
            notificationView.setImageViewResource(R.id.notificationStopLoading, R.drawable.cancelbutton2white);
        } else {
            notificationView.setImageViewResource(R.id.notificationStopLoading, R.drawable.cancelbutton2brown);
        }
        if (shouldShowForegroundWebViewLoadingProgress){
            notificationView.setViewVisibility(R.id.notificationStopLoading, View.VISIBLE);
        } else {
            notificationView.setViewVisibility(R.id.notificationStopLoading, View.GONE);
        }

        if (isSystemNightMode){
            notificationView.setImageViewResource(R.id.notificationCancel, R.drawable.cancelbutton4white);
        } else {
            notificationView.setImageViewResource(R.id.notificationCancel, R.drawable.cancelbutton4brown);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "AUDIFY_FOREGROUND_SERVICE_CHANNEL_ID")
                .setSmallIcon(R.drawable.logoservice)
                .setContentIntent(pendingIntent)
                .setContent(notificationView)
                .setSilent(true);
        Notification notification = builder.build();
        // Setting both views makes the collapsed and expanded notification show the same layout.
        notification.contentView = notificationView;
        notification.bigContentView = notificationView;
        return notification;
    }

    /**
     * Configures the hidden WebView: JavaScript and DOM storage for the injected library, wide
     * viewport, and file and content access for local ebook files. Its clients record history,
     * title and icon for the speaking tab, block redirects to other hosts, report load progress to
     * the notification, and inject JavascriptLibrary.js once loading reaches 100%, which continues
     * in foregroundWebViewFinishInsertingJavascriptLib.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void createWebView() {

        foregroundWebView = new NestedWebView(this);
        WebSettings settings = foregroundWebView.getSettings();
        settings.setJavaScriptEnabled(true);

        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // From API 29 an unresponsive renderer is handled like a crash: the WebView is destroyed
        // and the activity is told.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            foregroundWebView.setWebViewRenderProcessClient(AsyncTask.THREAD_POOL_EXECUTOR, new WebViewRenderProcessClient() {
                @Override
                public void onRenderProcessResponsive(WebView webView, WebViewRenderProcess webViewRenderProcess) {
                    // Unused
                }

                @Override
                public void onRenderProcessUnresponsive(WebView webView, WebViewRenderProcess webViewRenderProcess) {
                    showCrashAlert(webView);
                }
            });
        }

        foregroundWebView.setWebViewClient(new WebViewClient() {

            // Runs on every URL change, including hash changes within a page. The decoded URL
            // becomes the base for resolving link text and for redirect blocking; for web pages it
            // also goes to history, MyApplication and the speaking tab. After an auto-click the
            // activity is told to follow the new URL.
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {

                Handler handler = new Handler(Looper.getMainLooper());
                try{
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(foregroundWebView == null){
                                return;
                            }
                            String realUrl = Utils.percentDecode(foregroundWebView.getUrl());
                            ((MyApplication)getApplication()).setCurrentRealUrlForClickLinkText(realUrl);
                            setBlockRedirectHostNameForCurrentUrl(realUrl);

                            if(isAutoClickEvent) {
                                setBackgroundUrlForMainActivityToSynch(realUrl, true);
                            }

                            if(((MyApplication)getApplication()).isEbook()){
                                return;
                            }

                            int fontPercentSize = 100;
                            if(speakingTab != null){
                                fontPercentSize = speakingTab.getCurrentFontSize();
                            }
                            Utils.updateCurrentUrlAndHistory(getApplication(), realUrl, realUrl, fontPercentSize);

                            String currentUrl = ((MyApplication)getApplication()).getCurrentUrl();
                            // Compared before setCurrentUrl below overwrites the stored URL;
                            // dropping the hash lets in-page anchors count as the same page.
                            boolean realUrlEqualsCurrentUrl = Utils.removeUrlHashTag(realUrl).equals(Utils.removeUrlHashTag(currentUrl));

                            if(speakingTab != null){
                                speakingTab.setCurrentUrl(realUrl);
                            }

                            ((MyApplication)getApplication()).setCurrentUrl(realUrl);

                            // The title is recorded for the new URL when no load is in progress or
                            // only the hash changed.
                            if(!isWebPageLoadingStartedByUserManually || realUrlEqualsCurrentUrl){
                                String title = ((MyApplication)getApplication()).getTitle();
                                Utils.saveTitleToHistoryArrayList(getApplication(), title, realUrl);
                            }
                        }
                    });
                }catch(Exception e){
                    Log.d("webview", "createWebView error="+e);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                Log.d("webview", "onPageFinished");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Each load starts at 0% with the waiting dialog; the notification switches to
                // load progress for web pages only.
                isAutoClickSpecialButton = false;
                isWebPageLoadingStartedByUserManually = true;
                ((MyApplication)getApplication()).setForegroundLoadingProgress(0);

                showWaitingAlertDialog();

                if(((MyApplication)getApplication()).isEbook()){
                    return;
                }

                shouldShowForegroundWebViewLoadingProgress = true;
                updateNotificationView();
            }

            @Override
            public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
                // If the render process crashed or was killed by the OS,
                // the WebView it was associated with can no longer be used.
                if (detail.didCrash()) {
                    showCrashAlert(webView);
                }

                // Returning true keeps the app from crashing when the render process is gone.
                return true;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                String currentUrl = request.getUrl().toString();
                // URLs that Utils.isLocalFileButNotOwnedByMyApp accepts get an empty HTML response
                // with no data instead of the file.
                if(Utils.isLocalFileButNotOwnedByMyApp(getApplicationContext(), currentUrl)){
                    return(new WebResourceResponse("text/html", "UTF-8", null));
                }
                else {
                    return super.shouldInterceptRequest(view, request);
                }

            }

            @TargetApi(Build.VERSION_CODES.N)  // for api 24 that need to override deprecated method
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // Navigation to another host is cancelled while a block host is set, and the
                // activity is told BLOCKREDIRECT. This overload covers API 24 and later; the
                // string overload below covers earlier versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String newUrl = request.getUrl().toString();
                    if(shouldBlockRedirectBasedOnNewUrl(newUrl)) {
                        sendSignalToOtherActivity("BLOCKREDIRECT");
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String newUrl){

                // deprecated method workaround for api level 23 and below
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && newUrl != null) {
                    if(shouldBlockRedirectBasedOnNewUrl(newUrl)) {
                        sendSignalToOtherActivity("BLOCKREDIRECT");
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, newUrl);
            }

        });

        // setup progress bar
        foregroundWebView.setWebChromeClient(new WebChromeClient() {
            // Only loads flagged by onPageStarted or by an auto-click are followed. At 100% the
            // dialog is hidden, the notification shows the title again and the script library is
            // injected, and its completion continues in
            // foregroundWebViewFinishInsertingJavascriptLib.
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);

                if(isWebPageLoadingStartedByUserManually == false){
                    return;
                }

                if(progress == 100){
                    isWebPageLoadingStartedByUserManually = false;
                }

                // After onDestroy, progress is no longer mirrored to MyApplication or the
                // notification.
                if(isForegroundServiceHasBeenDestroyed){
                    return;
                }

                ((MyApplication)getApplication()).setForegroundLoadingProgress(progress);

                boolean isAppInBackground = ((MyApplication)getApplication()).isAppInBackground();
                boolean isEbook = ((MyApplication)getApplication()).isEbook();

                // The activity's waiting dialog is refreshed on each step while it is visible and
                // this service is the page reader.
                if(((MyApplication)getApplication()).isForegroundWebViewMode() && !isAppInBackground && !isEbook && progress != 100){
                    showWaitingAlertDialog();
                }

                if(!isEbook) {
                    updateNotificationView();
                }

                if(progress == 100){
                    hideWaitingAlertDialog();
                    shouldShowForegroundWebViewLoadingProgress = false;
                    updateNotificationView();

                    // The library source is read from assets on every finished load.
                    String jscode = Utils.getStringFromAssetFile(getApplicationContext(), "JavascriptLibrary.js");
                    Handler handler = new Handler(Looper.getMainLooper());

                    try{
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(foregroundWebView == null){
                                    return;
                                }

                                foregroundWebView.evaluateJavascript(jscode, result -> foregroundWebViewFinishInsertingJavascriptLib());
                            }
                        });
                    }catch(Exception e){
                        Log.d("webview", "createWebView error="+e);
                    }

                }
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);

                // Ebook files are not added to history.
                if(((MyApplication)getApplication()).isEbook()){
                    return;
                }

                String url = view.getUrl();
                String iconString = Utils.convertBitmapToString(icon);
                // grab real url
                String realUrl = Utils.percentDecode(url);

                Utils.saveIconToHistoryArrayList(getApplication(), iconString, realUrl);

                if(speakingTab != null){
                    speakingTab.setIconData(iconString);
                }
            }

            // The title goes to MyApplication for every page, ebooks included, and audio file
            // names are built from it; history and the tab are updated for web pages only.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                ((MyApplication)getApplication()).setTitle(title);

                if(((MyApplication)getApplication()).isEbook()){
                    return;
                }

                String url = view.getUrl();
                String realUrl = Utils.percentDecode(url);
                int fontPercentSize = 100;

                if(speakingTab != null){
                    fontPercentSize = speakingTab.getCurrentFontSize();
                }

                Utils.updateCurrentUrlAndHistory(getApplication(), realUrl, realUrl, fontPercentSize);
                Utils.saveTitleToHistoryArrayList(getApplication(), title, realUrl);

                if(speakingTab != null){
                    speakingTab.setTitle(title);
                }

            }



        });

    }

    /**
     * Decides what follows once the last paragraph of a web page was read. A skip-header rule
     * still waiting for its keyword means the header was never found, so the activity is warned
     * and reading restarts at the original start paragraph. Repeat state 3 reads the page again,
     * counting toward the threshold, where 0 means endlessly. Example with threshold 2: the
     * counter goes 0 to 1, then 1 to 2, and the third finish resets it and moves on, so the page
     * is read three times.
     */
    private void currentWebPageIsFinishedEvent() {

        Log.d("webview", "currentWebPageIsFinishedEvent");
        boolean skipHeaderApplyForCurrentPage = ((MyApplication)getApplication()).isSkipHeaderApplyForCurrentPage();
        boolean shouldSkipHeaderNow = ((MyApplication)getApplication()).isShouldSkipHeaderNow();

        if(skipHeaderApplyForCurrentPage && shouldSkipHeaderNow){
            sendSignalToOtherActivity("SKIPHEADERERROR");
            ((MyApplication)getApplication()).setShouldSkipHeaderNow(false);
            repeatFromStartParagraphBecauseSkipHeaderKeywordIsNotFound();
            return;
        }

        int repeatSpeakingState = ((MyApplication)getApplication()).getRepeatSpeakingState();
        int repeatSpeakingThreshold = ((MyApplication)getApplication()).getRepeatSpeakingThreshold();
        int repeatSpeakingCounter = ((MyApplication)getApplication()).getRepeatSpeakingCounter();
        boolean isInfiniteRepeatAndConvertingToAudioFile = Utils.isInfiniteRepeatAndConvertingToAudio(getApplication());

        if(isInfiniteRepeatAndConvertingToAudioFile == false && repeatSpeakingState == 3 &&
                (repeatSpeakingCounter < repeatSpeakingThreshold || repeatSpeakingThreshold == 0)){
            if(repeatSpeakingThreshold != 0) {
                ((MyApplication)getApplication()).setRepeatSpeakingCounter(repeatSpeakingCounter + 1);
            }
            repeatFromTheBeginning();

        }
        else{
            ((MyApplication)getApplication()).setRepeatSpeakingCounter(0);

            boolean isPlaylistToolbarShown = ((MyApplication)getApplication()).isPlaylistToolbarShown();
            boolean isSpeaking = ((MyApplication)getApplication()).isSpeaking();
            String currentUrl = ((MyApplication)getApplication()).getCurrentUrl();

            // A running playlist takes priority over auto-click. If neither applies, a conversion
            // is merged (which stops the service afterwards); otherwise the service stops.
            if(isPlaylistToolbarShown && isSpeaking){

                // The playlist moves to its next item.
                runNextPlaylistPageAfterFinishCurrentPageByForegroundWebView();
            }
            else if(Utils.isAutoClickRuleApplyForCurrentPage(getApplication(), currentUrl)){
                autoClickNextPage(true);
            }
            else if(((MyApplication)getApplication()).isConvertingToAudioFile()){
                stopConvertingAndStartMergingAudioFiles(false);
            }
            else{

                stopForegroundServiceAndNotifyMainActivityToStop();
            }

        }
    }

    /**
     * Deletes every sentence file of every page entry; files that are already gone are skipped.
     */
    private void deleteAudioFilesAll(ArrayList<AudioFileDataSet> sentenceAudioFileArray) {
        for(int i = 0; i < sentenceAudioFileArray.size(); i++){
            ArrayList<String> audioFileArray = sentenceAudioFileArray.get(i).getAudioFileArray();
            for(int j = 0; j < audioFileArray.size(); j++){
                File file = new File(audioFileArray.get(j));
                if(file.exists()){
                    file.delete();
                }
            }
        }

    }

    private void deleteAudioFilesForOnePage(ArrayList<String> audioFileArrayList) {
        for(int j = 0; j < audioFileArrayList.size(); j++){
            File file = new File(audioFileArrayList.get(j));
            if(file.exists()){
                file.delete();
            }
        }
    }

    /**
     * Starts a new language decision for the page: either the user's fixed speaking language or ML
     * Kit detection over its first paragraphs. Both end in setBaseLanguageAndStartTTS.
     */
    private void detectLanguageFromForegroundService() {
        detectLanguageParagraphIndex = 0;
        detectedLanguageArray.clear();

        if(Utils.getAlwaysUseLanguageForSpeakingEnabled(getApplicationContext())){
            String preferredLang = Utils.getUserPreferredLanguageForSpeaking(getApplicationContext());
            setBaseLanguageAndStartTTS(preferredLang);
        }
        else {
            recursivelyDetectLanguage();
        }
    }

    /**
     * While header skipping is active, clears the skip flag once the paragraph contains any header
     * keyword. Entries in slashes are regular expressions searched with find; others are
     * substrings compared in lowercase for the base language's locale. Blank keywords and invalid
     * expressions never match. The matching sentence itself is still skipped by
     * readAloudNextSentence, so reading starts with the sentence after it. Example: /^Chapter \d+/
     * becomes the expression ^Chapter \d+.
     */
    private void detectSkipHeaderKeywordAndDetermineShouldSkipNow(String paragraphText) {

        boolean shouldSkipHeaderNow = ((MyApplication)getApplication()).isShouldSkipHeaderNow();

        if(shouldSkipHeaderNow == false){
            return;
        }

        for (int i = 0; i < skipHeaderArrayList.size(); i++) {

            String header = skipHeaderArrayList.get(i);

            if(isStringTypeRegularExpression(header)){
                String regExp = header.substring(1, header.length() - 1);
                if(regExp.trim().length() == 0){
                    // if header keyword is blank, do not process.
                    continue;
                }
                try {
                    Pattern pattern = Pattern.compile(regExp);
                    Matcher matcher = pattern.matcher(paragraphText);

                    if (matcher.find()) {
                        ((MyApplication)getApplication()).setShouldSkipHeaderNow(false);
                        break;
                    }
                }catch(Exception e){
                    // an invalid expression is skipped
                }

            }
            else{
                String currentLanguage = ((MyApplication)getApplication()).getBaseLanguage();
                Locale currentLocale = new Locale(currentLanguage);
                header = header.trim();
                if(header.length() == 0){
                    // if keyword search for header is blank, do not process.
                    continue;
                }
                if (paragraphText.toLowerCase(currentLocale).contains(header.toLowerCase(currentLocale))) {
                    ((MyApplication)getApplication()).setShouldSkipHeaderNow(false);
                    break;
                }
            }
        }
    }

    /**
     * Auto-click mode needs a rule for the current URL and is off for playlists, ebooks and
     * notebook temp files.
     */
    private boolean determineAutoClickMode() {
        String currentUrl = ((MyApplication)getApplication()).getCurrentUrl();
        boolean isPlaylistToolbarShown = ((MyApplication)getApplication()).isPlaylistToolbarShown();
        boolean autoClickRuleForCurrentPage = Utils.isAutoClickRuleApplyForCurrentPage(getApplication(), currentUrl);
        boolean isEbook = ((MyApplication)getApplication()).isEbook();
        boolean isNotebookTempFile = Utils.isNotebookTempFile(getApplication(), currentUrl);

        return autoClickRuleForCurrentPage && !isPlaylistToolbarShown && !isEbook && !isNotebookTempFile;
    }

    /**
     * Word offsets are trusted only for a voice that needs no network connection, from the
     * com.google.android.tts engine, on API 26 or later and with TalkBack off; every other case
     * turns off comma mode, word mode and same-word resume.
     */
    private void determineCanBeCommaModeAndWordMode() {
        isVoicehasAccurateSpeakingProgressCallback = true;
        if(voiceToSpeak != null){
            if(voiceToSpeak.isNetworkConnectionRequired()){
                isVoicehasAccurateSpeakingProgressCallback = false;
            }
        }
        else{
            isVoicehasAccurateSpeakingProgressCallback = false;
        }

        if(!currentTTSEngine.equals("com.google.android.tts")){
            isVoicehasAccurateSpeakingProgressCallback = false;
        }

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            isVoicehasAccurateSpeakingProgressCallback = false;
        }

        if(((MyApplication)getApplication()).isTalkBackEnabled()){
            isVoicehasAccurateSpeakingProgressCallback = false;
        }

    }

    /**
     * Comma mode and word mode each need their preference, the app in the foreground and trusted
     * offsets; the paragraph mode preference turns both off.
     */
    private void determineCommaModeAndWordMode() {

        boolean isCommaModeFromPreference = ((MyApplication)getApplication()).isCommaModeFromPreference();
        boolean appInBackground = ((MyApplication)getApplication()).isAppInBackground();

        if(appInBackground || isVoicehasAccurateSpeakingProgressCallback == false || isCommaModeFromPreference == false){
            ((MyApplication)getApplication()).setCommaMode(false);
        }
        else{
            // go to comma mode
            ((MyApplication)getApplication()).setCommaMode(true);
        }

        boolean isSingleWordMode = ((MyApplication)getApplication()).isSingleWordModeFromPreference();

        if(appInBackground || isVoicehasAccurateSpeakingProgressCallback == false || isSingleWordMode == false){
            ((MyApplication)getApplication()).setSingleWordMode(false);
        }
        else{
            // go to single word mode
            ((MyApplication)getApplication()).setSingleWordMode(true);
        }

        boolean isParagraphModeFromPreference = ((MyApplication)getApplication()).isParagraphModeFromPreference();
        if (isParagraphModeFromPreference) {
            // override setSingleMode and setCommaMode to false;
            ((MyApplication)getApplication()).setCommaMode(false);
            ((MyApplication)getApplication()).setSingleWordMode(false);
        }
    }

    /**
     * Engine the voice settings ask for: the preferred voice's engine, the system marker for a
     * system-default choice, the auto voice's engine, or the auto marker when there is no voice at
     * all. Compared with currentTTSEngine to decide whether tts must be rebuilt.
     */
    private String determineTTSEngine() {
        String engine;

        VoiceDataSet userPreferredVoice = ((MyApplication) getApplication()).getUserPreferredVoice();

        if(userPreferredVoice == null) {

            VoiceDataSet voice = ((MyApplication) getApplication()).getAutoVoiceDataSet();

            if(voice == null) {

                engine = "AUTO_TTS_ENGINE";
            }
            else{
                engine = voice.getEngine();
            }

        }
        else{

            if(userPreferredVoice.isSystemDefault()){
                engine = "SYSTEM_TTS_ENGINE";
            }
            else{
                engine = userPreferredVoice.getEngine();
            }

        }

        return engine;
    }

    /**
     * An ebook in a playlist has ended. In the background this service moves to the next playlist
     * item or stops; in the foreground the activity decides.
     */
    private void ebookOnPlaylistIsFinished() {

        if(((MyApplication)getApplication()).isAppInBackground()){
            boolean isPlaylistToolbarShown = ((MyApplication)getApplication()).isPlaylistToolbarShown();
            boolean isSpeaking = ((MyApplication)getApplication()).isSpeaking();

            if(isPlaylistToolbarShown && isSpeaking){

                runNextPlaylistPageAfterFinishCurrentPageByForegroundWebView();
            }
            else{

                stopForegroundServiceAndNotifyMainActivityToStop();
            }

            return;
        }

        Log.d("webview", "notifyMainActivityForNextStepAfterPageFinishReading");
        sendSignalToOtherActivity("EBOOKONPLAYLISTFINISHED");
    }

    /**
     * A footer was reached: the page finishes as though its last paragraph had been read, and the
     * activity shows the skip alert.
     */
    private void endThisPageBecauseOfSkipFooter() {
        currentWebPageIsFinishedEvent();
        sendSignalToOtherActivity("SHOWSKIPBYKEYWORDALERT");
    }
    
    /**
     * Switches the user agent per URL. For desktop-mode URLs the first parenthesized group becomes
     * (X11; Linux x86_64) and Mobile is removed, e.g. "Mozilla/5.0 (Linux; Android 13) … Mobile
     * Safari" becomes "Mozilla/5.0 (X11; Linux x86_64) … Safari", and the original is saved. Other
     * URLs get the saved agent back. The saved value is also the state, so repeated calls in the
     * same mode do nothing.
     */
    private void enableOrDisableDesktopMode(NestedWebView view, String url) {
        
        if(view == null){
            return;
        }

        boolean currentUrlInDesktopModeArrayListBoolean = Utils.isCurrentUrlInDesktopModeArrayList(getApplicationContext(), url);

        if(currentUrlInDesktopModeArrayListBoolean){

            if(!webViewUserAgent.equals("")){
                return;
            }

            String userAgentStringNow = view.getSettings().getUserAgentString();
            String desktopModeString = userAgentStringNow.replaceFirst("\\([^()]*\\)","(X11; Linux x86_64)").replace("Mobile ", "");
            view.getSettings().setUserAgentString(desktopModeString);
            view.getSettings().setUseWideViewPort(true);
            view.getSettings().setLoadWithOverviewMode(true);
            webViewUserAgent = userAgentStringNow;
        }
        else{
            // ask to return to original mode
            if(webViewUserAgent.equals("")){
                return;
            }

            view.getSettings().setUserAgentString(webViewUserAgent);
            view.getSettings().setUseWideViewPort(true);
            view.getSettings().setLoadWithOverviewMode(true);
            webViewUserAgent = "";
        }

        Log.d("webview", "webViewUserAgent="+webViewUserAgent);
        Log.d("webview", "current agent="+view.getSettings().getUserAgentString());
    }

    /**
     * Notification and headset backward. The first press restarts the current sentence (or comma
     * segment); a press within three seconds of the last one goes one step further back. Ignored
     * while an ebook file is loading. In comma mode the step is one comma segment, and moving back
     * from the first segment lands on the previous sentence's last segment.
     */
    private void fastBackward() {
        wholeParagraphIDArray.clear();
        Log.d("webview", "fastBackward");
        if (isLoadPreviousEbookFileAfterFastBackward == true) {
            return;
        }
        if (isLoadNextEbookFileToReadAfterFinishCurrentPage == true) {
            return;
        }
        if (pauseTimeTimer != null) {
            pauseTimeTimer.cancel();
        }
        boolean isCommaMode = ((MyApplication) getApplication()).isCommaMode();
        boolean isConvertingToAudioFile = ((MyApplication) getApplication()).isConvertingToAudioFile();
        if (isConvertingToAudioFile) {
            isCommaMode = false;
        }
        if (isFastBackwardCountDownTimerRunning == true) {
            if (isCommaMode) {
                if (currentCommaNumber > 0) {
                    currentCommaNumber = currentCommaNumber - 1;
                    fastBackwardToCurrentParagraphOrSentence(false);
                    readAloudNextSentence(1, true, false, currentCommaNumber, false);
                } else {
                    boolean isCurrentEbookFileReachNearToBeginning = false;
                    fastBackwardToCurrentParagraphOrSentence(false);
                    // -1 means the walk went before the first paragraph of this file. An ebook
                    // with an earlier file loads it, and findSeveralParagraphToReadCallBack
                    // resumes at its last sentence; at the very top the second walk does nothing
                    // and reading restarts at the first sentence.
                    if (currentParagraphIndex == -1) {
                        boolean isEbook = ((MyApplication)getApplication()).isEbook();
                        int currentEbookFileIndex = ((MyApplication)getApplication()).getCurrentEbookFileIndex();
                        if (isEbook && currentEbookFileIndex > 0) {
                            loadPreviousEbookFileAfterFastBackward();
                            return;
                        } else {
                            isCurrentEbookFileReachNearToBeginning = true;
                        }
                    }
                    // The first walk reached the start of the current sentence; the second reaches
                    // the start of the previous one.
                    fastBackwardToCurrentParagraphOrSentence(false);
                    readAloudNextSentence(1, true, false, 0, !isCurrentEbookFileReachNearToBeginning);
                }
            } else {
                fastBackwardToCurrentParagraphOrSentence(false);
                if (currentParagraphIndex == -1) {
                    boolean isEbook = ((MyApplication)getApplication()).isEbook();
                    int currentEbookFileIndex = ((MyApplication)getApplication()).getCurrentEbookFileIndex();
                    if (isEbook && currentEbookFileIndex > 0) {
                        loadPreviousEbookFileAfterFastBackward();
                        return;
                    }
                }
                fastBackwardToCurrentParagraphOrSentence(false);
                readAloudNextSentence(1, true, false, 0, false);
            }
        } else {
            if (isCommaMode) {
                fastBackwardToCurrentParagraphOrSentence(false);
                readAloudNextSentence(1, true, false, currentCommaNumber, false);
            } else {
                fastBackwardToCurrentParagraphOrSentence(false);
                readAloudNextSentence(1, true, false, 0, false);
            }
        }
        isFastBackwardCountDownTimerRunning = true;
        if (fastBackwardCountDownTimer != null) {
            fastBackwardCountDownTimer.cancel();
        }
        // The interval equals the whole duration, so only onFinish matters.
        fastBackwardCountDownTimer = new CountDownTimer(3000L, 3000L) {
            @Override
            public void onFinish() {
                isFastBackwardCountDownTimerRunning = false;
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        }.start();
    }

    /**
     * Moves currentParagraphIndex to just before the sentence that contains it, so the next
     * readAloudNextSentence reads that sentence from its start. Items without SUB begin a
     * paragraph and pieces with SUB continue one. Walking back stops after a piece ending a
     * sentence, or before the paragraph's first item. Example: items 0 "One. ", 1 "Two" and 2
     * (SUB) "and. ": from 2 the walk passes 1 and stops at 0, and the next read starts at 1.
     * isIgnoreEndingSymbol walks to the paragraph head.
     */
    private void fastBackwardToCurrentParagraphOrSentence(boolean isIgnoreEndingSymbol) {
        ArrayList<HashMap<String, String>> combinedParagraphArray = ((MyApplication)getApplication()).getAllParagraphs();
        // An index outside the list is left unchanged.
        if (currentParagraphIndex < 0 || currentParagraphIndex >= combinedParagraphArray.size()) {
            return;
        }
        HashMap<String, String> item = combinedParagraphArray.get(currentParagraphIndex);
        String sub = item.get("SUB");
        if (sub == null) {
            //normal sentence end
            currentParagraphIndex--;
            return;
        } else {
            currentParagraphIndex--;
            //walk back through the sub sentences
            while (true) {
                if (currentParagraphIndex < 0 || currentParagraphIndex >= combinedParagraphArray.size()) {
                    break;
                }
                item = combinedParagraphArray.get(currentParagraphIndex);
                String text = item.get("TEXT");
                if (text == null) {
                    text = "";
                }
                boolean isSuperscript = isSuperscript(item);
                // Superscript pieces count as sentence ends, so they stop the walk too.
                if (isStringEndsWithEndingSymbol(text, isSuperscript) && isIgnoreEndingSymbol == false) {
                    //reach end
                    return;
                } else {
                    sub = item.get("SUB");
                    if (sub == null) {
                        //reach end
                        currentParagraphIndex--;
                        return;
                    } else {
                        //keep moving
                        currentParagraphIndex--;
                    }
                }
            }
        }
    }

    /**
     * Stops the engine and reads on. Ignored while an ebook file loads or while a translation
     * page's full second round is requested, and does nothing while no engine exists. In comma
     * mode the same sentence is read again from the next comma segment; when that segment does not
     * exist, readAloudNextSentence moves to the next sentence.
     */
    private void fastForward() {
        wholeParagraphIDArray.clear();
        if (isLoadPreviousEbookFileAfterFastBackward == true) {
            return;
        }
        if (isLoadNextEbookFileToReadAfterFinishCurrentPage == true) {
            return;
        }
        if (isGoogleTranslateFindSecondRoundNoInterrupt == true) {
            return;
        }
        if (tts != null) {
            tts.stop();
            if (pauseTimeTimer != null) {
                pauseTimeTimer.cancel();
            }
            boolean isCommaMode = ((MyApplication)getApplication()).isCommaMode();
            boolean isConvertingToAudioFile = ((MyApplication)getApplication()).isConvertingToAudioFile();
            if (isConvertingToAudioFile) {
                isCommaMode = false;
            }
            if (isCommaMode) {
                currentCommaNumber = currentCommaNumber + 1;
                fastBackwardToCurrentParagraphOrSentence(false);
                readAloudNextSentence(1, false, false, currentCommaNumber, false);
            } else {
                currentCommaNumber = 0;
                readAloudNextSentence(1, false, false, 0, false);
            }
        }
    }

    /**
     * Chooses where reading starts once the engine is ready. The hidden WebView starts at the
     * first paragraph. Otherwise, in the first round, the first unskipped paragraph whose vertical
     * span holds the start position (the scaled double-tap position, or 0) is read from the part
     * below it; failing that, the first paragraph ending below it. Paragraphs passed over are fed
     * to the skip-header check. With nothing readable, the next ebook file or playlist item
     * follows or the service stops. Later rounds continue after the current index.
     */
    private void findFirstParagraphByPositionAndReadAloud() {
        resetSkipHeaderVariables();
        wholeParagraphIDArray.clear();
        boolean currentIsFirstRound = ((MyApplication)getApplication()).isFirstRound();

        if (((MyApplication)getApplication()).isForegroundWebViewMode()) {
            //for foreground webview, read aloud from the first paragraph on the page
            currentParagraphIndex = -1;
            readAloudNextSentence(1, false, false, 0, false);

        } else {
            //first round
            //find the paragraph that covers the start position (the double tap position, or 0)
            double currentTopPositionY;
            double currentHeight;
            double currentBottomPositionY;
            double remainingRatio;
            if (currentIsFirstRound == true) {
                ArrayList<HashMap<String, String>> combinedParagraphArray = ((MyApplication)getApplication()).getAllParagraphs();
                for (int i = 0; i < combinedParagraphArray.size(); i++) {
                    HashMap<String, String> item = combinedParagraphArray.get(i);
                    if (i == 0) {
                        //get window width of first paragraph
                        try {
                            String scrollWindowWidthGot = item.get("WINDOWWIDTH");
                            if (scrollWindowWidthGot != null) {
                                scrollWindowWidth = Double.parseDouble(scrollWindowWidthGot);
                            }
                        } catch (Exception e) {
                        }
                    }
                    String paragraphText = item.get("TEXT");
                    detectSkipHeaderKeywordAndDetermineShouldSkipNow(paragraphText);
                    if (item.get("SK") == null) {
                        //this paragraph is OK to read
                        String currentPosition = item.get("POSITION");
                        // A missing or unparsable position becomes -1000, far above any start
                        // position, and a missing height 0.
                        double currentPositionDouble = -1000;
                        try {
                            if (currentPosition != null) {
                                currentPositionDouble = Double.parseDouble(currentPosition);
                            }
                        } catch (Exception e) {
                        }
                        double currentPositionY = currentPositionDouble;
                        String currentHeightDP = item.get("HEIGHT");
                        double currentHeightDPDouble = 0;
                        try {
                            if (currentHeightDP != null) {
                                currentHeightDPDouble = Double.parseDouble(currentHeightDP);
                            }
                        } catch (Exception e) {
                        }
                        currentHeight = currentHeightDPDouble;
                        double screenDoubleTapPosition = 0;
                        if (((MyApplication)getApplication()).isDoubleTapToStartSpeaking()) {
                            double doubleTapWindowWidth = ((MyApplication)getApplication()).getDoubleTapWindowWidth();
                            double doubleTapPosition = ((MyApplication)getApplication()).getDoubleTapPosition();
                            if (doubleTapWindowWidth == 0) {
                                doubleTapWindowWidth = 1000;
                            }
                            //map double tap position to foreground webview coordinate
                            screenDoubleTapPosition = doubleTapPosition * scrollWindowWidth / doubleTapWindowWidth;
                        }
                        currentTopPositionY = currentPositionY;
                        currentBottomPositionY = currentTopPositionY + currentHeight;
                        if (!(currentTopPositionY > screenDoubleTapPosition) && !(currentBottomPositionY <= screenDoubleTapPosition)) {
                            if (currentHeight != 0) {
                                // Fraction of the paragraph below the start position, clamped to
                                // 0..1. Example: top -40 and height 100 give a bottom of 60, so
                                // the last 60% of its text is spoken.
                                remainingRatio = currentBottomPositionY / currentHeight;
                                if (remainingRatio > 1) {
                                    remainingRatio = 1;
                                } else if (remainingRatio < 0) {
                                    remainingRatio = 0;
                                }
                            } else {
                                remainingRatio = 1;
                            }
                            // One below the found paragraph, because readAloudNextSentence
                            // increments first; also kept for a skip-header restart.
                            currentParagraphIndex = i - 1;
                            startParagraphIndex = currentParagraphIndex;
                            startRemainingRatio = remainingRatio;
                            readAloudNextSentence(remainingRatio, false, false, 0, false);
                            ((MyApplication)getApplication()).setDoubleTapToStartSpeaking(false);
                            return;
                        }
                    }
                }
                //no paragraph covers the start position, take the first one below it
                resetSkipHeaderVariables();
                for (int i = 0; i < combinedParagraphArray.size(); i++) {
                    HashMap<String, String> item = combinedParagraphArray.get(i);
                    if (item.get("SK") == null) {
                        //this paragraph is OK to read
                        String currentPosition = item.get("POSITION");
                        double currentPositionDouble = -1000;
                        try {
                            if (currentPosition != null) {
                                currentPositionDouble = Double.parseDouble(currentPosition);
                            }
                        } catch (Exception e) {
                        }
                        double currentPositionY = currentPositionDouble;
                        String currentHeightDP = item.get("HEIGHT");
                        double currentHeightDPDouble = 0;
                        try {
                            if (currentHeightDP != null) {
                                currentHeightDPDouble = Double.parseDouble(currentHeightDP);
                            }
                        } catch (Exception e) {
                        }
                        currentHeight = currentHeightDPDouble;
                        double screenDoubleTapPosition = 0;
                        if (((MyApplication)getApplication()).isDoubleTapToStartSpeaking()) {
                            double doubleTapWindowWidth = ((MyApplication)getApplication()).getDoubleTapWindowWidth();
                            double doubleTapPosition = ((MyApplication)getApplication()).getDoubleTapPosition();
                            if (doubleTapWindowWidth == 0) {
                                doubleTapWindowWidth = 1000;
                            }
                            //map double tap position to foreground webview coordinate
                            screenDoubleTapPosition = doubleTapPosition * scrollWindowWidth / doubleTapWindowWidth;
                        }
                        currentTopPositionY = currentPositionY;
                        currentBottomPositionY = currentTopPositionY + currentHeight;
                        if (!(currentBottomPositionY <= screenDoubleTapPosition)) {
                            if (currentHeight != 0) {
                                remainingRatio = currentBottomPositionY / currentHeight;
                                if (remainingRatio > 1) {
                                    remainingRatio = 1;
                                } else if (remainingRatio < 0) {
                                    remainingRatio = 0;
                                }
                            } else {
                                remainingRatio = 1;
                            }
                            currentParagraphIndex = i - 1;
                            startParagraphIndex = currentParagraphIndex;
                            startRemainingRatio = remainingRatio;
                            readAloudNextSentence(remainingRatio, false, false, 0, false);
                            ((MyApplication)getApplication()).setDoubleTapToStartSpeaking(false);
                            return;
                        } else {
                            String paragraphText = item.get("TEXT");
                            detectSkipHeaderKeywordAndDetermineShouldSkipNow(paragraphText);
                        }
                    }
                }
                //nothing left to read on this page
                ((MyApplication)getApplication()).setDoubleTapToStartSpeaking(false);
                boolean isEbook = ((MyApplication)getApplication()).isEbook();
                if (isEbook) {
                    loadNextEbookFileToRead();
                } else {
                    boolean isPlaylistToolbarShown = ((MyApplication)getApplication()).isPlaylistToolbarShown();
                    if (isPlaylistToolbarShown) {
                        sendSignalToOtherActivity("RUNPLAYLISTNEXTPAGE");
                    } else {
                        stopForegroundServiceAndNotifyMainActivityToStop();
                    }
                }
            } else {
                currentParagraphIndex = currentParagraphIndex - 1;
                readAloudNextSentence(1, false, false, 0, false);
            }
        }
    }

    /**
     * Asks the activity to extract more paragraphs from its page; isFindAll selects which of the
     * two requests is sent.
     */
    private void findSecondRoundDataFromWebViewToRead(boolean isFindAll) {
        Log.d("webview", "findSecondRoundDataFromWebViewToRead isFindAll=" + isFindAll);
        if (isFindAll) {
            sendSignalToOtherActivity("FINDSECONDROUNDDATFINDALL");
        } else {
            sendSignalToOtherActivity("FINDSECONDROUNDDATA");
        }
    }

    /**
     * Receives the page script's JSON paragraph list and makes it the first-round list on
     * MyApplication. A null or empty result becomes an empty list. The IDs of the last ten
     * paragraphs (as a JavaScript array string) and the last ID are stored on MyApplication. Ebook
     * files continue reading at once; web pages go through language detection first.
     */
    private void findSeveralParagraphToReadCallBack(String data) {
        ((MyApplication)getApplication()).setFirstRound(true);
        Gson gson = new Gson();
        ArrayList<HashMap<String, String>> combinedParagraphArray = gson.fromJson(data, new TypeToken<ArrayList<HashMap<String, String>>>() {
        }.getType());
        if (combinedParagraphArray == null || combinedParagraphArray.size() == 0) {
            combinedParagraphArray = new ArrayList<>();
        }
        ((MyApplication)getApplication()).setAllParagraphs(combinedParagraphArray);
        ArrayList<String> previousIDArray = new ArrayList<>();
        ArrayList<HashMap<String, String>> allParagraphs = ((MyApplication)getApplication()).getAllParagraphs();
        // Starts ten from the end; negative indexes are skipped, so a list of 4 contributes IDs 0
        // to 3.
        for (int i = allParagraphs.size() - 10; i < allParagraphs.size(); i++) {
            if (i >= 0) {
                HashMap<String, String> currentParagraph = allParagraphs.get(i);
                String currentID = currentParagraph.get("ID");
                previousIDArray.add(currentID);
            }
        }
        String previousIDArrayString = Utils.convertStringArrayListToStringForJavascript(previousIDArray);
        ((MyApplication)getApplication()).setPreviousIDArrayString(previousIDArrayString);
        if (allParagraphs.size() > 0) {
            String lastGivenParagraphID = allParagraphs.get(allParagraphs.size() - 1).get("ID");
            if (lastGivenParagraphID == null) {
                lastGivenParagraphID = "";
            }
            ((MyApplication)getApplication()).setLastGivenParagraphID(lastGivenParagraphID);
        }

        if (tts != null) {
            tts.stop();
        }
        boolean isEbook = ((MyApplication)getApplication()).isEbook();
        if (isEbook) {
            if (isLoadPreviousEbookFileAfterFastBackward == true) {
                //completed loading previous ebook file
                isLoadPreviousEbookFileAfterFastBackward = false;
                // The previous file was loaded by a fast backward: reading starts at its last
                // sentence, and in comma mode at its last segment.
                currentParagraphIndex = combinedParagraphArray.size() - 1;
                fastBackwardToCurrentParagraphOrSentence(false);
                boolean isCommaMode = ((MyApplication)getApplication()).isCommaMode();
                boolean isConvertingToAudioFile = ((MyApplication)getApplication()).isConvertingToAudioFile();
                if (isConvertingToAudioFile) {
                    isCommaMode = false;
                }
                readAloudNextSentence(1, false, false, 0, isCommaMode);
            } else {
                //completed loading next ebook file
                if (isLoadNextEbookFileToReadAfterFinishCurrentPage == true) {
                    isLoadNextEbookFileToReadAfterFinishCurrentPage = false;
                }
                //read from first paragraph
                currentParagraphIndex = -1;
                readAloudNextSentence(1, false, false, 0, false);
            }
        } else {
            detectLanguageFromForegroundService();
        }
    }

    /**
     * Continues after JavascriptLibrary.js has been injected. Ebook files get paragraph IDs from
     * the page script and then speaking starts. Web pages become ready for auto-click, a deferred
     * auto-click runs now, and pages loaded by an auto-click, a playlist or invisible mode start
     * speaking: after the configured wait for http pages and at once for others. isInvisibleMode
     * stays set, so in invisible mode every finished page starts speaking.
     */
    private void foregroundWebViewFinishInsertingJavascriptLib() {
        Log.d("webview", "finish inserting javascript");
        boolean isEbook = ((MyApplication)getApplication()).isEbook();
        if (isEbook) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            try {
                final Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if(foregroundWebView==null){
                            return;
                        }
                        foregroundWebView.evaluateJavascript("giveEachParagrahAnEpubID()", value -> startSpeakingFromForegroundService());
                    }
                };
                mainHandler.post(myRunnable);
            } catch (Exception e) {
                Log.d("webview", "createWebView error=" + e);
            }
        } else {
            //prepare to run playlist
            isWebpageReadyForAutoClick = true;
            updateNotificationView();
            if (isWaitingForWebpageToPrepareAutoClickAndAutoClickLater == true) {
                isWaitingForWebpageToPrepareAutoClickAndAutoClickLater = false;
                autoClickNextPage(true);
                return;
            }

            if (isAutoClickEvent == true || isPlaylistEvent == true || isInvisibleMode == true) {
                isAutoClickEvent = false;
                isPlaylistEvent = false;
                if (Utils.isHttpWebPage(((MyApplication)getApplication()).getCurrentUrl())) {
                    startSpeakingFromForegroundAfterCountDown();
                } else {
                    stopTickingSoundForWaiting();
                    startSpeakingFromForegroundService();
                }
            }

        }
    }

    /**
     * Groups the readable word pieces from comma segment commaNumber on into segments that end at
     * a comma or at the last piece. Each segment's end position holds the offset where it starts
     * in the spoken text (0 for the first). Example: pieces "Hi, " and "there" give segments
     * starting at 0 and 4.
     */
    private ArrayList<SpeakingPositionMapDataSet> generateCommaModeMappingArray(ArrayList<SplitSpeakingParagraphDataSet> allParagraphs, int commaNumber) {
        ArrayList<SpeakingPositionMapDataSet> speakingPositionMapDataSetArray = new ArrayList<>();
        SpeakingPositionMapDataSet speakingPositionMapDataSet = new SpeakingPositionMapDataSet();
        speakingPositionMapDataSet.setEndPosition(0);
        ArrayList<String> tempParagraphIDArray = new ArrayList<>();
        int endPosition = 0;
        for (int i = 0; i < allParagraphs.size(); i++) {
            SplitSpeakingParagraphDataSet splitSpeakingParagraphDataSet = allParagraphs.get(i);
            if (splitSpeakingParagraphDataSet.getCommaNumber() >= commaNumber && splitSpeakingParagraphDataSet.isShouldReadAccordingToRatio()) {
                String text = splitSpeakingParagraphDataSet.getText();
                String subParagraphID = splitSpeakingParagraphDataSet.getSubParagraphID();
                boolean endsWithComma = splitSpeakingParagraphDataSet.isEndsWithComma();
                endPosition = endPosition + text.length();
                tempParagraphIDArray.add(subParagraphID);
                if (endsWithComma || i == allParagraphs.size() - 1) {
                    speakingPositionMapDataSet.setParagraphIDArraylist(tempParagraphIDArray);
                    speakingPositionMapDataSetArray.add(speakingPositionMapDataSet);
                    if (i != allParagraphs.size() - 1) {
                        speakingPositionMapDataSet = new SpeakingPositionMapDataSet();
                        //next segment starts after the text collected so far
                        speakingPositionMapDataSet.setEndPosition(endPosition);
                        tempParagraphIDArray = new ArrayList<>();
                    }
                }
            }
        }
        return speakingPositionMapDataSetArray;
    }

    /**
     * Sub-IDs of exactly one comma segment, used to highlight it while paused.
     */
    private ArrayList<String> generateCommaModeParagraphIDArrayByCommaNumber(ArrayList<SplitSpeakingParagraphDataSet> allParagraphs, int commaNumber) {
        ArrayList<String> idArray = new ArrayList<>();
        for (int i = 0; i < allParagraphs.size(); i++) {
            SplitSpeakingParagraphDataSet splitSpeakingParagraphDataSet = allParagraphs.get(i);
            if (splitSpeakingParagraphDataSet.getCommaNumber() == commaNumber) {
                String subParagraphID = splitSpeakingParagraphDataSet.getSubParagraphID();
                idArray.add(subParagraphID);
            }
        }
        return idArray;
    }

    /**
     * IDs of the last segment starting at or before the offset; an empty list when the offset is
     * before all segments.
     */
    private ArrayList<String> generateCommaModeParagraphIDArrayForHighlight(ArrayList<SpeakingPositionMapDataSet> speakingPositionMapDataSetArray, int currentSubStringLength) {
        ArrayList<String> idArray = new ArrayList<>();
        for (int i = 0; i < speakingPositionMapDataSetArray.size(); i++) {
            SpeakingPositionMapDataSet speakingPositionMapDataSet = speakingPositionMapDataSetArray.get(i);
            if (currentSubStringLength >= speakingPositionMapDataSet.getEndPosition()) {
                idArray = speakingPositionMapDataSet.getParagraphIDArraylist();
            }
        }
        return idArray;
    }

    /**
     * Paragraph IDs of the sentence's pieces in order; used for highlighting and as the ebook
     * bookmark.
     */
    private ArrayList<String> generateParagraphIDArrayForOnceSentence(ArrayList<SpeakingParagraphDataSet> allParagraphs) {
        ArrayList<String> idArray = new ArrayList<>();
        for (int i = 0; i < allParagraphs.size(); i++) {
            SpeakingParagraphDataSet speakingParagraphDataSet = allParagraphs.get(i);
            String paragraphID = speakingParagraphDataSet.getParagraphID();
            idArray.add(paragraphID);
        }
        return idArray;
    }

    private ArrayList<String> generateSentenceModeParagraphSplitIDArrayList(ArrayList<SplitSpeakingParagraphDataSet> allParagraphs) {
        ArrayList<String> paragraphIDArray = new ArrayList<>();
        for (int i = 0; i < allParagraphs.size(); i++) {
            SplitSpeakingParagraphDataSet splitSpeakingParagraphDataSet = allParagraphs.get(i);
            String subParagraphID = splitSpeakingParagraphDataSet.getSubParagraphID();
            paragraphIDArray.add(subParagraphID);
        }
        return paragraphIDArray;
    }

    private ArrayList<String> generateSentenceTextArrayFromSpeakingDataSetArray(ArrayList<SpeakingParagraphDataSet> allParagraphs) {
        ArrayList<String> textArray = new ArrayList<>();
        for (int i = 0; i < allParagraphs.size(); i++) {
            SpeakingParagraphDataSet speakingParagraphDataSet = allParagraphs.get(i);
            String text = speakingParagraphDataSet.getText();
            textArray.add(text);
        }
        return textArray;
    }

    /**
     * Joins the piece texts, keeping only the final part of a piece whose ratio is below 1.
     * Example: "Hello world!" (12 characters) with ratio 0.5 loses int(12 × 0.5) = 6 characters
     * and keeps "world!".
     */
    private String generateSentenceTextFromSpeakingDataSetArray(ArrayList<SpeakingParagraphDataSet> allParagraphs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < allParagraphs.size(); i++) {
            SpeakingParagraphDataSet speakingParagraphDataSet = allParagraphs.get(i);
            String text = speakingParagraphDataSet.getText();
            double currentRatio = speakingParagraphDataSet.getRatio();
            if (currentRatio != 1) {
                double length = text.length();
                int positionToStartCut = (int) (length * (1 - currentRatio));
                text = text.substring(positionToStartCut);
            }
            sb.append(text);
        }
        String finalSentence = sb.toString();
        return finalSentence;
    }

    /**
     * Text of the readable pieces from comma segment commaNumber on, so speaking can start
     * mid-sentence at a comma.
     */
    private String generateSentenceTextFromSplitSpeakingDataSetArray(ArrayList<SplitSpeakingParagraphDataSet> allParagraphs, int commaNumber) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < allParagraphs.size(); i++) {
            SplitSpeakingParagraphDataSet splitSpeakingParagraphDataSet = allParagraphs.get(i);
            if (splitSpeakingParagraphDataSet.getCommaNumber() >= commaNumber && splitSpeakingParagraphDataSet.isShouldReadAccordingToRatio()) {
                String text = splitSpeakingParagraphDataSet.getText();
                sb.append(text);
            }
        }
        return sb.toString();
    }

    /**
     * Splits each piece into words at the language's split symbol. Each word gets the sub-ID
     * <paragraphID>_audifywordmode<j>, a comma segment number that rises after each word ending in
     * the language's comma symbol, and a flag that marks words before the ratio cut as not to be
     * read.
     */
    private ArrayList<SplitSpeakingParagraphDataSet> generateSplitSpeakingDataSetArray(ArrayList<SpeakingParagraphDataSet> allParagraphs) {
        ArrayList<SplitSpeakingParagraphDataSet> splitSpeakingParagraphDataSetArray = new ArrayList<>();
        int currentCommaNumber = 0;
        for (int i = 0; i < allParagraphs.size(); i++) {
            SpeakingParagraphDataSet speakingParagraphDataSet = allParagraphs.get(i);
            String currentText = speakingParagraphDataSet.getText();
            String currentParagraphID = speakingParagraphDataSet.getParagraphID();
            Double currentRatio = speakingParagraphDataSet.getRatio();
            ArrayList<String> textArray = splitSentenceIntoWordArrayForWordModeSubIDGeneration(currentText, Utils.getSplitSymbolOfWordForDifferentLanguage(getApplication()));
            int tempTotalLengthThroughoutWordSplit = 0;
            for (int j = 0; j < textArray.size(); j++) {
                String textInArray = textArray.get(j);
                String currentSubID = currentParagraphID + "_audifywordmode" + j;
                SplitSpeakingParagraphDataSet splitSpeakingParagraphDataSet = new SplitSpeakingParagraphDataSet();
                splitSpeakingParagraphDataSet.setText(textInArray);
                splitSpeakingParagraphDataSet.setSubParagraphID(currentSubID);
                if (currentRatio != 1) {
                    tempTotalLengthThroughoutWordSplit = tempTotalLengthThroughoutWordSplit + textInArray.length();
                    // words that end before the (1 - currentRatio) point of the sentence are not read
                    double currentRatioPointWithinSentence = tempTotalLengthThroughoutWordSplit / (double) currentText.length();
                    if (currentRatioPointWithinSentence < 1 - currentRatio) {
                        splitSpeakingParagraphDataSet.setShouldReadAccordingToRatio(false);
                    }
                }
                splitSpeakingParagraphDataSet.setCommaNumber(currentCommaNumber);
                if (isStringEndsWithCommaByCommaModeCondition(textInArray) == true) {
                    currentCommaNumber = currentCommaNumber + 1;
                    splitSpeakingParagraphDataSet.setEndsWithComma(true);
                }
                splitSpeakingParagraphDataSetArray.add(splitSpeakingParagraphDataSet);
            }
        }
        return splitSpeakingParagraphDataSetArray;
    }

    /**
     * Segment count is the last piece's comma number plus one: "a, b, c" numbers its words 0, 1, 2
     * and gives 3. An empty list counts as one segment.
     */
    private int generateTotalCommaFromSplitSpeakingDataSetArray(ArrayList<SplitSpeakingParagraphDataSet> allParagraphs) {
        int totalCommaNumberIncludeIndex0Comma = 1;
        if (allParagraphs.size() > 0) {
            totalCommaNumberIncludeIndex0Comma = allParagraphs.get(allParagraphs.size() - 1).getCommaNumber() + 1;
        }
        return totalCommaNumberIncludeIndex0Comma;
    }

	/**
	 * Start and end offsets of every readable word from the given comma segment on, laid end to
	 * end as in the spoken text: "Hi " then "all" map to 0–3 and 3–6.
	 */
	private ArrayList<SpeakingPositionMapDataSet> generateWordModeMappingArraylist (ArrayList<SplitSpeakingParagraphDataSet> allSplitSpeakingParagraphDataSetArray, int currentCommaNumber) {
		ArrayList<SpeakingPositionMapDataSet> mappingArray = new ArrayList<>();
		int previousEndPosition = 0;
		for (int a = 0; a < allSplitSpeakingParagraphDataSetArray.size(); a++){
			SplitSpeakingParagraphDataSet thisParagraphDataSet = allSplitSpeakingParagraphDataSetArray.get(a);
			if (thisParagraphDataSet.getCommaNumber() >= currentCommaNumber){
				if (thisParagraphDataSet.isShouldReadAccordingToRatio()){
					String paragraphText = thisParagraphDataSet.getText();
					String paragraphID = thisParagraphDataSet.getSubParagraphID();

					SpeakingPositionMapDataSet thisMap = new SpeakingPositionMapDataSet();
					int paragraphLength = paragraphText.length();
					thisMap.setStartPosition(previousEndPosition);
					thisMap.setEndPosition(previousEndPosition + paragraphLength);
					ArrayList<String> paragraphIDArrayList = new ArrayList<>();
					paragraphIDArrayList.add(paragraphID);
					thisMap.setParagraphIDArraylist(paragraphIDArrayList);
					mappingArray.add(thisMap);
					previousEndPosition = previousEndPosition + paragraphLength;
				}
			}
		}
		return mappingArray;
	}

	/**
	 * IDs of words to highlight for an engine range. A word is passed over only when it both ends
	 * past the range end plus the split symbol's length and starts after the range start, so every
	 * word up to the current one qualifies; words already highlighted in this sentence are
	 * dropped, and in comma mode only words of the highlighted segment are kept.
	 */
	private ArrayList<String> generateWordModeParagraphIDArrayForHighlight (int start, int end, boolean isCommaModeTurnedOn) {
		ArrayList<String> wordModeParagraphIDArrayForHighlight = new ArrayList<>();
		String wordSplitSymbol = Utils.getSplitSymbolOfWordForDifferentLanguage(getApplication());
		for (int a = 0; a < wordMappingArray.size(); a++){
			SpeakingPositionMapDataSet thisWordModeMap = wordMappingArray.get(a);
			int mapEnd = thisWordModeMap.getEndPosition();
			int mapStart = thisWordModeMap.getStartPosition();
			if (mapEnd > end + wordSplitSymbol.length() && mapStart > start){
				continue;
			}
			ArrayList<String> thisParagraphIDArrayList = thisWordModeMap.getParagraphIDArraylist();
			for (String thisParagraphID : thisParagraphIDArrayList){
				if (previousWordModeParagraphIDArrayForHighlight.contains(thisParagraphID)){
					continue;
				}
				if (isCommaModeTurnedOn && !commaModeParagraphIDArrayForHighlight.contains(thisParagraphID)){
					continue;
				}
				wordModeParagraphIDArrayForHighlight.add(thisParagraphID);
			}
		}
		return wordModeParagraphIDArrayForHighlight;
	}

	/**
	 * Invisible mode needs the voice list before a voice can be chosen. When MyApplication already
	 * has voices, the page load starts at once; otherwise every package that handles
	 * ACTION_CHECK_TTS_DATA is taken as an engine and its voices are collected one engine at a
	 * time. Either way getAllVoicesIsDone loads the current URL.
	 */
	private void getAllVoicesForInvisibleMode () {
		ArrayList<VoiceDataSet> allVoices = ((MyApplication) getApplication()).getAllVoices();
		if (allVoices.size() > 0){
			getAllVoicesIsDone();
		}
		else {
			allTTSEngines.clear();
			allVoices.clear();
			try {
				Intent TTS = new Intent();
				TTS.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
				PackageManager pm = getPackageManager();
				List<ResolveInfo> listTTS = pm.queryIntentActivities(TTS, PackageManager.GET_META_DATA);
				for (int k = 0; k < listTTS.size(); k++) {
					ResolveInfo info = listTTS.get(k);
					String engName = info.activityInfo.applicationInfo.packageName;
					if (engName != null) {
						allTTSEngines.add(engName);
					}
				}
			} catch (ActivityNotFoundException e) {
				Log.d("webview", "getAllEnginesAndVoices error=" + e);
			} catch (Exception e2) {
			}
			if (allTTSEngines.size() > 0) {
				Log.d("webview", "allTTSEngines = " + allTTSEngines.size());
				// recursivelyGetNextTTSEngine increments before use, so -1 makes it start with the
				// first engine.
				allTTSEngineIndex = -1;
				recursivelyGetNextTTSEngine ();
			}
			else {
				Log.d("webview", "allTTSEngines = " + allTTSEngines.size());
				getAllVoicesIsDone();
			}
		}
	}

	/**
	 * Voices are known: the current URL is loaded in the hidden WebView in foreground-WebView
	 * mode, and speaking starts when the page is ready.
	 */
	private void getAllVoicesIsDone () {
		Log.d("webview", "getAllVoicesIsDone");
		String currentUrl = ((MyApplication) getApplication()).getCurrentUrl();
		sanitizeUrlAndLoadByForegroundWebView(currentUrl, true);
	}

	/**
	 * File length from the descriptor in units of 1,000,000 bytes; 2,500,000 bytes gives 2.5.
	 */
	private float getFileSizeInMegaByteInFloat (String path) throws IOException {
		Uri uri = Uri.fromFile(new File(path));
		AssetFileDescriptor fileDescriptor = getApplicationContext().getContentResolver().openAssetFileDescriptor(uri, "r");
		long fileSizeInByte = fileDescriptor.getLength();
		fileDescriptor.close();
		return (float) fileSizeInByte / 1000000;  //convert to MB
	}

	/**
	 * Font size percent saved for the URL's host, or 100 when the host has none.
	 */
	private int getFontSizeByUrlHistory (String urlString) {
		String currentHostName = Utils.getHostNameOfUrl(urlString);
		int fontSize = 100;
		HashMap<String, Integer> fontSizeDictionary = Utils.getFontSizeDictionaryFromPreferences(getApplicationContext());
		if (fontSizeDictionary.get(currentHostName) == null) {
			fontSize = 100;
		}
		else {
			fontSize = fontSizeDictionary.get(currentHostName);
		}
		return fontSize;
	}

	private String getHostNameAndSchemeOfUrl (String urlString) {
		String hostName = "";
		String scheme = "https";
		try {
			Uri uri = Uri.parse(urlString);
			hostName = uri.getAuthority();
			if (hostName == null){
				hostName = "";
			}
			String theScheme = uri.getScheme();
			if (theScheme == null){
				theScheme = "https";
			}
			scheme = theScheme;
		}catch (Exception e){
			return "";
		}

		return scheme + "://" + hostName;
	}

	/**
	 * Authority of the URL, port included; empty when there is none.
	 */
	private String getHostNameOfUrl (String urlString) {
		String hostName = "";

		try {
			Uri uri = Uri.parse(urlString);
			hostName = uri.getAuthority();
			if (hostName == null){
				hostName = "";
			}
		}catch (Exception e){
		}

		return hostName;
	}

	/**
	 * Start and length of each match. Plain keywords are found left to right without overlap, so
	 * "aa" in "aaaa" matches at 0 and 2; regular expressions use Matcher.find, and an invalid
	 * expression gives no matches. An empty keyword gives none.
	 */
	private ArrayList<MatchedPositionDataSet> getMatchedPositionsOfAllMatch (String realString, String keyword, boolean isRegularExpression) {
		ArrayList<MatchedPositionDataSet> matchedPositionsArrayList = new ArrayList<>();
		if (keyword.length() == 0){
			return matchedPositionsArrayList;
		}
		if (!isRegularExpression){
			int startIndex = realString.indexOf(keyword);
			int inputLength = keyword.length();
			while (startIndex >= 0) {
				MatchedPositionDataSet myMatchedPositionDataSet = new MatchedPositionDataSet();
				myMatchedPositionDataSet.setMatchedPosition(startIndex);
				myMatchedPositionDataSet.setMatchedLength(inputLength);
				matchedPositionsArrayList.add(myMatchedPositionDataSet);
				startIndex = realString.indexOf(keyword, startIndex + inputLength);
			}
		}
		else {
			try {
				Pattern pattern = Pattern.compile(keyword);
				Matcher matcher = pattern.matcher(realString);
				while (matcher.find()) {
					int thisMatchedPosition = matcher.start();
					int thisMatchedEndingPosition = matcher.end();
					int thisMatchedLength = thisMatchedEndingPosition - thisMatchedPosition;

					MatchedPositionDataSet thisMatchedPositionDataSet = new MatchedPositionDataSet();
					thisMatchedPositionDataSet.setMatchedPosition(thisMatchedPosition);
					thisMatchedPositionDataSet.setMatchedLength(thisMatchedLength);
					matchedPositionsArrayList.add(thisMatchedPositionDataSet);
				}
			}
			catch (Exception e){
			}
		}

		return matchedPositionsArrayList;
	}

	/**
	 * Enabled footer rules with a non-blank keyword whose home URL matches the page; none for
	 * ebooks.
	 */
	private ArrayList<SkipFooterDataSet> getSkipFooterRulesForCurrentPage (String currentUrl) {
		ArrayList<SkipFooterDataSet> allRulesArrayList = ((MyApplication) getApplication()).getSkipFooterRules();
		ArrayList<SkipFooterDataSet> skipFooterRulesForCurrentPageArrayList = new ArrayList<>();

		if (((MyApplication) getApplication()).isEbook()){
			return skipFooterRulesForCurrentPageArrayList;
		}

		for (SkipFooterDataSet thisSkipFooterDataSet : allRulesArrayList){
			String homeUrl = thisSkipFooterDataSet.getHomeUrl();
			if (Utils.isCurrentUrlMatchAutoClickUrl(currentUrl, homeUrl)){
				if (!thisSkipFooterDataSet.isEnabled()){
					continue;
				}
				if (thisSkipFooterDataSet.getKeyword().trim().length() == 0){
					continue;
				}
				skipFooterRulesForCurrentPageArrayList.add(thisSkipFooterDataSet);
			}
		}

		return skipFooterRulesForCurrentPageArrayList;
	}

	/**
	 * Keywords of enabled header rules whose home URL matches the page; blank keywords are kept
	 * here and ignored when matching. None for ebooks.
	 */
	private ArrayList<String> getSkipHeaderRulesForCurrentPage (String currentUrl) {
		ArrayList<SkipHeaderDataSet> allRulesArrayList = ((MyApplication) getApplication()).getSkipHeaderRules();
		ArrayList<String> skipHeaderRulesForCurrentPageArrayList = new ArrayList<>();

		if (((MyApplication) getApplication()).isEbook()){
			return skipHeaderRulesForCurrentPageArrayList;
		}

		for (SkipHeaderDataSet thisSkipHeaderDataSet : allRulesArrayList){
			String homeUrl = thisSkipHeaderDataSet.getHomeUrl();
			if (Utils.isCurrentUrlMatchAutoClickUrl(currentUrl, homeUrl)){
				if (!thisSkipHeaderDataSet.isEnabled()){
					continue;
				}
				String keyword = thisSkipHeaderDataSet.getKeyword();
				if (keyword == null){
					keyword = "";
				}
				skipHeaderRulesForCurrentPageArrayList.add(keyword);
			}
		}

		return skipHeaderRulesForCurrentPageArrayList;
	}

	/**
	 * Tab whose ID equals MyApplication's speaking tab ID, or null.
	 */
	private TabDataSet getSpeakingTab() {
		int speakingTabID = ((MyApplication) getApplication()).getSpeakingTabID();
		ArrayList<TabDataSet> tabArray = ((MyApplication) getApplication()).getTabArray();
		for (TabDataSet thisTabDataSet : tabArray){
			int thisTabID = thisTabDataSet.getTabID();
			if (thisTabID == speakingTabID){
				return thisTabDataSet;
			}
		}
		return null;
	}

	/**
	 * Picks the language with the largest weight; with nothing detected, the device language is
	 * used.
	 */
	private void getTheMostPossibleLanguageAndStartSpeakingLocally () {
		String deviceDefaultLanguage = Utils.getDeviceLanguage();
		String language = deviceDefaultLanguage;
		Object[] theMostFrequentlyUsedLanguagesArray = detectedLanguageArray.entrySet().toArray();
		Arrays.sort(theMostFrequentlyUsedLanguagesArray, new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {
				return ((Map.Entry<String, Integer>) o2).getValue()
						.compareTo(((Map.Entry<String, Integer>) o1).getValue());
			}
		});
		if (theMostFrequentlyUsedLanguagesArray.length != 0) {
			language = ((Map.Entry<String, Integer>) theMostFrequentlyUsedLanguagesArray[0]).getKey();
		}

		setBaseLanguageAndStartTTS(language);
	}

	/**
	 * Looks up the saved voice for the base language and stores the result on MyApplication: null
	 * when nothing was saved or the saved engine and voice name are not among the installed
	 * voices, and a bare system-default marker when that was saved.
	 */
	private VoiceDataSet getUserSelectedVoiceForNewBaseLanguageAndVoiceMap() {
		String baseLanguage = ((MyApplication) getApplication()).getBaseLanguage();
		VoiceDataSetForSaving userPreferredVoiceDataSetForSaving = Utils.getUserPreferredVoiceMapFromPreferences(getApplicationContext()).get(baseLanguage);
		if (userPreferredVoiceDataSetForSaving == null) {
			((MyApplication) getApplication()).setUserPreferredVoice(null);
			return null;
		}
		if (userPreferredVoiceDataSetForSaving.isSystemDefault()) {
			VoiceDataSet systemDefaultVoiceDataSet = new VoiceDataSet();
			systemDefaultVoiceDataSet.setSystemDefault(true);
			((MyApplication) getApplication()).setUserPreferredVoice(systemDefaultVoiceDataSet);
			return systemDefaultVoiceDataSet;
		}
		String savedEngineName = userPreferredVoiceDataSetForSaving.getEngine();
		String savedVoiceName = userPreferredVoiceDataSetForSaving.getName();
		ArrayList<VoiceDataSet> allVoices = ((MyApplication) getApplication()).getAllVoices();
		for (VoiceDataSet thisVoiceDataSet : allVoices) {
			String thisEngineName = thisVoiceDataSet.getEngine();
			if (savedVoiceName.equals(thisVoiceDataSet.getVoice().getName()) && savedEngineName.equals(thisEngineName)) {
				((MyApplication) getApplication()).setUserPreferredVoice(thisVoiceDataSet);
				return thisVoiceDataSet;
			}
		}
		((MyApplication) getApplication()).setUserPreferredVoice(null);
		return null;
	}

	/**
	 * Key under which pitch is stored: the name of the voice in use, the base language plus
	 * -system for a system-default choice (e.g. en-system), or the base language alone when no
	 * voice is known.
	 */
	private String getVoiceNameForPitchDictionaryKey() {
		VoiceDataSet userPreferredVoiceDataSet = ((MyApplication) getApplication()).getUserPreferredVoice();
		//falls back to the base language when no voice name is available
		String voiceName = ((MyApplication) getApplication()).getBaseLanguage();
		if (userPreferredVoiceDataSet == null) {
			VoiceDataSet autoVoiceDataSet = ((MyApplication) getApplication()).getAutoVoiceDataSet();
			if (autoVoiceDataSet != null) {
				Voice autoVoice = autoVoiceDataSet.getVoice();
				if (autoVoice != null) {
					voiceName = autoVoice.getName();
				}
			}
		}
		else if (userPreferredVoiceDataSet.isSystemDefault()) {
			voiceName = voiceName + "-system";
		}
		else {
			Voice preferredVoice = userPreferredVoiceDataSet.getVoice();
			if (preferredVoice != null) {
				voiceName = preferredVoice.getName();
			}
		}
		return voiceName;
	}

	/**
	 * While paused no range callbacks arrive, so the starting comma segment is highlighted
	 * directly.
	 */
	private void highlightCommaModeForPausingState(ArrayList<SplitSpeakingParagraphDataSet> thisSplitParagraphDataSetArray, int commaNumber) {
		currentCommaNumber = commaNumber;

		//highlight
		commaModeParagraphIDArrayForHighlight = generateCommaModeParagraphIDArrayByCommaNumber(thisSplitParagraphDataSetArray, commaNumber);
		((MyApplication) getApplication()).setCurrentSpeakingParagraphIDArray(commaModeParagraphIDArrayForHighlight);
		if (!((MyApplication) getApplication()).isAppInBackground()) {
			sendSignalToOtherActivity("HIGHLIGHTANDSCROLL");
		}
	}

	/**
	 * Called from onRangeStart with offsets in the text the engine received; they are first mapped
	 * back through skipWordMappingArray, and offsets past the map are used as they are. Comma mode
	 * broadcasts only when the segment under the offset changes; word mode broadcasts the newly
	 * reached words on every call. Nothing is broadcast while the app is in the background.
	 */
	private void highlightCommaModeOrSingleWordModeParagraph(int charIndex, int charLength) {
		boolean isCommaModeTurnedOn = ((MyApplication) getApplication()).isCommaMode();
		boolean isWordModeTurnedOn = ((MyApplication) getApplication()).isSingleWordMode();
		boolean isConvertingToAudioFile = ((MyApplication) getApplication()).isConvertingToAudioFile();

		if (isConvertingToAudioFile){
			isCommaModeTurnedOn = false;
			isWordModeTurnedOn = false;
		}

		boolean shouldUseWordMappingForHighlight = isCommaModeTurnedOn || isWordModeTurnedOn;
		if (shouldUseWordMappingForHighlight){
			if (charIndex >= 0 && charIndex < skipWordMappingArray.size()){
				charIndex = skipWordMappingArray.get(charIndex);
			}
			if (charLength >= 0 && charLength < skipWordMappingArray.size()){
				charLength = skipWordMappingArray.get(charLength);
			}
		}

		//comma highlight
		if (isCommaModeTurnedOn){
			commaModeParagraphIDArrayForHighlight = generateCommaModeParagraphIDArrayForHighlight(commaMappingArray, charIndex);

			ArrayList<String> currentSpeakingParagraphIDArray = ((MyApplication) getApplication()).getCurrentSpeakingParagraphIDArray();
			// A change is a different length or any ID that differs at the same position.
			boolean isCommaModeJustChanged = currentSpeakingParagraphIDArray.size() != commaModeParagraphIDArrayForHighlight.size();
			for (int a = 0; a < currentSpeakingParagraphIDArray.size(); a++){
				if (!isCommaModeJustChanged){
					if (!currentSpeakingParagraphIDArray.get(a).equals(commaModeParagraphIDArrayForHighlight.get(a))){
						isCommaModeJustChanged = true;
					}
				}
			}

			if (isCommaModeJustChanged){
				currentCommaNumber++;
				((MyApplication) getApplication()).setCurrentSpeakingParagraphIDArray(commaModeParagraphIDArrayForHighlight);
				if (!((MyApplication) getApplication()).isAppInBackground()) {
					sendSignalToOtherActivity("HIGHLIGHTANDSCROLL");
				}
			}
		}

		//word mode
		if (isWordModeTurnedOn){
			ArrayList<String> wordModeParagraphIDArrayForHighlight = generateWordModeParagraphIDArrayForHighlight(charIndex, charLength, isCommaModeTurnedOn);
			previousWordModeParagraphIDArrayForHighlight.addAll(wordModeParagraphIDArrayForHighlight);
			((MyApplication) getApplication()).setWordModeParagraphIDArray(wordModeParagraphIDArrayForHighlight);
			if (!((MyApplication) getApplication()).isAppInBackground()) {
				sendSignalToOtherActivity("HIGHLIGHTWORDMODE");
			}
		}
	}

	/**
	 * Applies every spoken-text filter in a fixed order: pronunciation rules, skip words, symbols,
	 * emoji, URLs, square brackets, parentheses, spaces between capitals, hyphens, then three
	 * unmapped corrections. With the flag set, skipWordMappingArray starts as 0, 1, 2, … and each
	 * mapped step rewrites it, so entry k gives the original index of character k of the result.
	 * The last three steps do not update it.
	 */
	private String ignoreWordsByAllConditions(String originalParagraph, boolean shouldRecordSkipWordMappingPositionArray) {
		if (shouldRecordSkipWordMappingPositionArray == true) {
			skipWordMappingArray = new ArrayList<>();
			for (int a = 0; a < originalParagraph.length(); a++) {
				skipWordMappingArray.add(a);
			}
		}
		String pronunciationCorrected = pronunciationCorrection(originalParagraph, shouldRecordSkipWordMappingPositionArray);
		String wordsSkipped = skipWords(pronunciationCorrected, shouldRecordSkipWordMappingPositionArray);
		String symbolSkipped = skipSymbols(wordsSkipped, shouldRecordSkipWordMappingPositionArray);
		String emojiSkipped = skipEmoji(symbolSkipped, shouldRecordSkipWordMappingPositionArray);
		String urlLinkSkipped = skipUrlLink(emojiSkipped, shouldRecordSkipWordMappingPositionArray);
		String squareBracketSkipped = skipSquareBracket(urlLinkSkipped, shouldRecordSkipWordMappingPositionArray);
		String parenthesesSkipped = skipParentheses(squareBracketSkipped, shouldRecordSkipWordMappingPositionArray);
		String theSpacesBetweenUpperCaseLettersSkipped = skipSpacesBetweenUpperCaseLetters(parenthesesSkipped, shouldRecordSkipWordMappingPositionArray);
		String theHyphenSkipped = skipHyphen(theSpacesBetweenUpperCaseLettersSkipped, shouldRecordSkipWordMappingPositionArray);
		String chineseSymbolSkipped = pronunciationCorrectionForChineseSymbol(theHyphenSkipped);
		String russianSymbolSkipped = pronunciationCorrectionForRussianSymbol(chineseSymbolSkipped);
		String triangleBracketsSkipped = pronunciationCorrectionForTriangleBracket(russianSymbolSkipped);
		return triangleBracketsSkipped;
	}

	/**
	 * Resets conversion state when a conversion starts; free storage is measured once here and
	 * compared against in onDone.
	 */
	private void initAudioFileConversionVariables() {
		if (!((MyApplication) getApplication()).isConvertingToAudioFile()){
			return;
		}
		((MyApplication) getApplication()).getAudioFileConverted().clear();
		audioFileCounter = 0;
		audioFileDataSetArray.clear();
		audioFileArrayForCurrentPage.clear();
		totalFileSizeConverted = 0;
		onePageFileSizeConverted = 0;
		maxOnePageFileSizeConverted = 0;
		totalFreeStorageMemory = Utils.getFreeInternalMemorySizeInMegaByteLongInt();
		totalPageConverted = 0;
		shouldStopConvertingAudioFiles = false;
		shouldStopMergingAudioFiles = false;
	}

	/**
	 * Builds a TextToSpeech for the engine the voice settings ask for; the system-default and
	 * no-voice cases use the default engine. The instance cannot speak until onInit runs, and
	 * onInit continues reading.
	 */
	private void initNewTTS () {
		VoiceDataSet userPreferredVoiceDataSet =  ((MyApplication) getApplication()).getUserPreferredVoice();
		if (userPreferredVoiceDataSet == null) {
			VoiceDataSet autoVoiceDataSet =  ((MyApplication) getApplication()).getAutoVoiceDataSet();

			if (autoVoiceDataSet == null) {
				tts = new TextToSpeech(this, this);
				currentTTSEngine = "AUTO_TTS_ENGINE";
			}
			else {
				String engineName = autoVoiceDataSet.getEngine();
				tts = new TextToSpeech(this, this, engineName);
				currentTTSEngine = engineName;
			}
		} else {
			if (userPreferredVoiceDataSet.isSystemDefault()) {
				tts = new TextToSpeech(this, this);
				currentTTSEngine = "SYSTEM_TTS_ENGINE";
			}
			else {
				String engineName = userPreferredVoiceDataSet.getEngine();
				tts = new TextToSpeech(this, this, engineName);
				currentTTSEngine = engineName;
			}
		}
	}

	/**
	 * Reads the night bits of the current configuration; undefined counts as day.
	 */
	private boolean isAndroidSystemInDarkMode () {
		int nightModeFlags =
				getResources().getConfiguration().uiMode &
						Configuration.UI_MODE_NIGHT_MASK;
		switch (nightModeFlags) {
			case Configuration.UI_MODE_NIGHT_YES:
				return true;

			case Configuration.UI_MODE_NIGHT_NO:
				return false;

			case Configuration.UI_MODE_NIGHT_UNDEFINED:
				return false;
		}
		return false;
	}

	/**
	 * A paragraph is link text when its map has an HREF entry.
	 */
	private boolean isLinkText (HashMap<String,String> params) {
		String linkUrl = params.get("HREF");
		if (linkUrl == null){
			return false;
		}
		return true;
	}

	/**
	 * True when the text ends like "J.K. ": reading from the end a space, a dot, a capital, a dot
	 * and a capital. Shorter text yields empty letters and fails.
	 */
	private boolean isNameInitial(String realString) {
		for (int i = 1; i <= 5; i++) {
			String theLastNthLetter = theLastNthLetter(realString, i);
			if (i == 1 && !theLastNthLetter.equals(" ")) {
				return false;
			}
			if (i == 2 && !theLastNthLetter.equals(".")) {
				return false;
			}
			if (i == 3 && !isUpperCaseString(theLastNthLetter)) {
				return false;
			}
			if (i == 4 && !theLastNthLetter.equals(".")) {
				return false;
			}
			if (i == 5 && !isUpperCaseString(theLastNthLetter)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Whether the piece ends with the base language's comma symbol.
	 */
	private boolean isStringEndsWithCommaByCommaModeCondition(String thisParagraph) {
		String commaSymbol = Utils.getCommaSymbolForDifferentLanguage(getApplication());
		if (thisParagraph.endsWith(commaSymbol)){
			return true;
		}
		return false;
	}

	/**
	 * Carries out the back voice command. With two or more links recorded, the newest (the one
	 * just offered) and the one before are removed and reading restarts at the earlier link's
	 * sentence, which records its link again when it ends. With one link, reading restarts at its
	 * sentence; with none, the index steps back one and the next read starts at the same item.
	 */
	private void goBackToPreviousLinkText() {
		if (linkTextArray.size() >= 2){
			int sentenceIndex = linkTextArray.get(linkTextArray.size() - 2).getSentenceIndex();
			currentParagraphIndex = sentenceIndex - 1;
			linkTextArray.remove(linkTextArray.size() - 1);
			linkTextArray.remove(linkTextArray.size() - 1);
			startPauseTimeTimerAndReadAloudNextParagraph(1.0, false, false, 0, false);
		}
		else if (linkTextArray.size() == 1){
			int sentenceIndex = linkTextArray.get(0).getSentenceIndex();
			currentParagraphIndex = sentenceIndex - 1;
			linkTextArray.clear();
			startPauseTimeTimerAndReadAloudNextParagraph(1.0, false, false, 0, false);
		}
		else {
			currentParagraphIndex--;
			startPauseTimeTimerAndReadAloudNextParagraph(1.0, false, false, 0, false);
		}
	}

	/**
	 * When the app leaves the foreground in auto-click mode, the hidden WebView loads the current
	 * URL unless it already shows it, so auto-click can run without the activity. The speaking tab
	 * is marked as read by this service.
	 */
	private void goToBackgroundTask() {
		updateNotificationView();

		if (isAutoClickMode) {
			Handler handler = new Handler(Looper.getMainLooper());
			try {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (foregroundWebView == null){
							createForegroundWebView();
						}
						if (foregroundWebView == null){
							return;
						}
						String url = Utils.percentDecode(foregroundWebView.getUrl());
						String currentUrl = ((MyApplication) getApplication()).getCurrentUrl();

						if (url == null || !url.equals(currentUrl)) {
							isWebpageReadyForAutoClick = false;
							sanitizeUrlAndLoadByForegroundWebView(currentUrl, false);
						}
					}
				});
			} catch (Exception e) {
				Log.d("webview", "createWebView error=" + e);
			}
		}

		if (speakingTab != null){
			Log.d("webview", "set ReadAloudByForegroundServiceBefore");
			speakingTab.setReadAloudByForegroundServiceBefore(true);
		}
	}

	private void goToForegroundTask() {
	}

	/**
	 * Hides the activity's waiting dialog for web pages loaded here and clears the shared flag.
	 */
	private void hideWaitingAlertDialog() {
		boolean isAppInBackground = ((MyApplication) getApplication()).isAppInBackground();
		boolean isEbook = ((MyApplication) getApplication()).isEbook();
		if (((MyApplication) getApplication()).isForegroundWebViewMode() && !isEbook) {
			Log.d("webview", "hideWaitingAlertDialog from foreground webview");
			if (!isAppInBackground) {
				sendSignalToOtherActivity("HIDEWAITINGALERTDIALOG");
			}

			((MyApplication) getApplication()).setShowingWaitingAlertDialogForForegroundWebView(false);
		}
	}

	/**
	 * Sentence-end test used to group pieces into sentences. Superscript pieces always end a
	 * sentence. Otherwise abbreviations such as "Mr. ", numbered items such as "2. ", initialisms
	 * such as "U.S.A. " and name initials do not; a dot, question mark, exclamation mark or danda
	 * followed by a space, no-break space or closing quote does, as do the full-width CJK marks
	 * alone or before a closing quote.
	 */
	private boolean isStringEndsWithEndingSymbol(String input, boolean isSuperscript) {
		boolean isEndingSymbol = false;
		if (isSuperscript) {
			// When isSuperscript is true, input is not examined, so it may be anything, including null.
			return true;
		} else {
			if (input.matches(".*[A-Z][a-z]*\\.[\\s\\u00A0]$")) {
				//statment with Mr. or Ms. at the end
				isEndingSymbol = false;
			} else if (input.matches(".*\\d+\\.[\\s\\u00A0]$")) {
				//.1. .2. at the end
				isEndingSymbol = false;
			} else if (input.matches(".*([A-Z]\\.){2,}[\\s\\u00A0]$")) {
				//statment with B.A or U.S.A at the end
				isEndingSymbol = false;
			} else if (isNameInitial(input)) {
				//statment with Name initial at the end
				isEndingSymbol = false;
			} else if (input.endsWith(". ") || input.endsWith("? ") || input.endsWith("! ") || input.endsWith("।" + " ") ||
					input.endsWith(".\u00A0") || input.endsWith("?\u00A0") || input.endsWith("!\u00A0") || input.endsWith("।\u00A0") ||
					input.endsWith(".\"") || input.endsWith("?\"") || input.endsWith("!\"") || input.endsWith("।\"") ||
					input.endsWith(".\u201D") || input.endsWith("?\u201D") || input.endsWith("!\u201D") || input.endsWith("।\u201D") ||
					input.endsWith("。\u300D") || input.endsWith("？\u300D") || input.endsWith("！\u300D") ||
					input.endsWith("。\"") || input.endsWith("？\"") || input.endsWith("！\"") ||
					input.endsWith("。\u201D") || input.endsWith("？\u201D") || input.endsWith("！\u201D") ||
					input.endsWith("。") || input.endsWith("？") || input.endsWith("！")) {
				//current sentence ends with a sentence-ending symbol
				isEndingSymbol = true;
			} else {
				isEndingSymbol = false;
			}
		}
		return isEndingSymbol;
	}

	/**
	 * Text in slashes such as /ab+c/ is a regular expression; callers strip the slashes. A lone /
	 * is not.
	 */
	private boolean isStringTypeRegularExpression(String spannedText) {
		boolean isRegularExpression = false;
		spannedText = spannedText.trim();
		if (spannedText.length() >= 2) {
			if (spannedText.startsWith("/") && spannedText.endsWith("/")) {
				isRegularExpression = true;
			}
		}

		return isRegularExpression;
	}

	private boolean isSuperscript(HashMap<String, String> currentWordMap) {
		if (currentWordMap.get("SP") != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True when any sentence has more than sentenceThreshold pieces at the mark and more than
	 * characterThreshold characters. Example: with ", ", 5 and 350, a 400-character sentence
	 * containing five ", " (six pieces) qualifies.
	 */
	private boolean isTheSentenceMeetProtectCondition(
			ArrayList<String> currentSentenceArrayList, String keywordForPronunciationCorrection, int sentenceThreshold, int characterThreshold) {
		boolean isConditionMet = false;
		for (int ii = 0; ii < currentSentenceArrayList.size(); ii++) {
			String currentSentence = currentSentenceArrayList.get(ii);
			// Pattern.quote treats the mark literally, and limit -1 keeps trailing empty pieces in
			// the count.
			if (currentSentence.split(Pattern.quote(keywordForPronunciationCorrection), -1).length > sentenceThreshold &&
					currentSentence.length() > characterThreshold) {
				isConditionMet = true;
				break;
			}
		}
		return isConditionMet;
	}

	/**
	 * Any text changed by lowercasing counts as uppercase, so cased letters of any script work; an
	 * empty string does not.
	 */
	private boolean isUpperCaseString(String text) {
		if (!text.toLowerCase().equals(text)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Loads folders on first use, falls back to folder 0 when the saved folder index is out of
	 * range, and copies that folder's items and index into this service. With no folders at all
	 * the local list stays as it was.
	 */
	private void loadCurrentPlaylistAndIndex() {
		loadPlaylistFoldersFromPreference();
		int playlistFolderIndex = ((MyApplication) getApplication()).getPlaylistFolderIndex();
		ArrayList<PlaylistFolderDataSet> playlistFolders = ((MyApplication) getApplication()).getPlaylistFolders();
		if ((playlistFolderIndex < 0) || (playlistFolderIndex >= playlistFolders.size())) {
			((MyApplication) getApplication()).setPlaylistFolderIndex(0);
			playlistFolderIndex = 0;
		}
		if ((playlistFolderIndex >= 0) && (playlistFolderIndex < playlistFolders.size())) {
			PlaylistFolderDataSet playlistFolderDataSet = playlistFolders.get(playlistFolderIndex);
			playlistArrayListIndex = playlistFolderDataSet.getPlaylistIndex();
			playlistArrayList = playlistFolderDataSet.getPlaylistItems();
		}
	}

	/**
	 * Advances to the next spine file: its index is stored, the file is processed and loaded in
	 * the hidden WebView, and for conversion a new page entry is opened. Past the last file,
	 * repeat state 4 restarts at file 0 up to the threshold; otherwise a playlist moves on, a
	 * conversion ends through the activity, or the service stops.
	 */
	private void loadNextEbookFileToRead() {
		int currentEbookFileIndex = ((MyApplication) getApplication()).getCurrentEbookFileIndex();
		String currentEbookTitle = ((MyApplication) getApplication()).getCurrentEbookTitle();
		ArrayList<String> ebookSpineArray = ((MyApplication) getApplication()).getEbookSpineArray();
		int currentEbookFileIndexToLoad = currentEbookFileIndex + 1;
		if ((currentEbookFileIndexToLoad >= 0) && (currentEbookFileIndexToLoad < ebookSpineArray.size())) {
			((MyApplication) getApplication()).setCurrentEbookFileIndex(currentEbookFileIndexToLoad);
			String ebookFileUrlToLoad = "file://" + ebookSpineArray.get(currentEbookFileIndexToLoad);
			TabDataSet tabDataSet = new TabDataSet();
			tabDataSet.setEbook(true);
			tabDataSet.setEbookSpineArray(ebookSpineArray);
			tabDataSet.setEbookTitle(currentEbookTitle);
			Utils.processExtractedEbookFile(getApplicationContext(),
					getApplication(), tabDataSet, ebookFileUrlToLoad);
			// findSeveralParagraphToReadCallBack clears this and reads the new file from its first
			// paragraph.
			isLoadNextEbookFileToReadAfterFinishCurrentPage = true;
			sanitizeUrlAndLoadByForegroundWebView(ebookFileUrlToLoad, true);

			// True means the page limit ended the conversion, so the activity is not told about
			// the new URL.
			if (createNewAudioFileDataSetForNewPage()) {
			} else {
				setBackgroundUrlForMainActivityToSynch(ebookFileUrlToLoad, true);
			}

		} else {
			int repeatSpeakingState = ((MyApplication) getApplication()).getRepeatSpeakingState();
			int repeatSpeakingThreshold = ((MyApplication) getApplication()).getRepeatSpeakingThreshold();
			int repeatSpeakingCounter = ((MyApplication) getApplication()).getRepeatSpeakingCounter();
			if (!Utils.isInfiniteRepeatAndConvertingToAudio(getApplication()) && (repeatSpeakingState == 4) && (ebookSpineArray.size() > 0)
					&& ((repeatSpeakingCounter < repeatSpeakingThreshold) || (repeatSpeakingThreshold == 0))) {
				if (repeatSpeakingThreshold != 0) {
					((MyApplication) getApplication()).setRepeatSpeakingCounter(repeatSpeakingCounter + 1);
				}
				((MyApplication) getApplication()).setCurrentEbookFileIndex(0);
				String ebookFileUrlToLoad = "file://" + ebookSpineArray.get(0);
				TabDataSet tabDataSet = new TabDataSet();
				tabDataSet.setEbook(true);
				tabDataSet.setEbookSpineArray(ebookSpineArray);
				tabDataSet.setEbookTitle(currentEbookTitle);
				Utils.processExtractedEbookFile(getApplicationContext(),
						getApplication(), tabDataSet, ebookFileUrlToLoad);
				sanitizeUrlAndLoadByForegroundWebView(ebookFileUrlToLoad, true);
				setBackgroundUrlForMainActivityToSynch(ebookFileUrlToLoad, true);
			} else {
				((MyApplication) getApplication()).setRepeatSpeakingCounter(0);//reset repeat speaking counter
				if (((MyApplication) getApplication()).isPlaylistToolbarShown()) {//playlist
					ebookOnPlaylistIsFinished();
				} else if (((MyApplication) getApplication()).isConvertingToAudioFile()) {
					notifyMainActivityToStopSpeaking();
				} else {
					stopForegroundServiceAndNotifyMainActivityToStop();
				}
			}
		}
	}

	/**
	 * Reads folders from preferences once per process; later calls use MyApplication's copy.
	 */
	private void loadPlaylistFoldersFromPreference() {
		if (!((MyApplication) getApplication()).isPlaylistFoldersHaveBeenLoaded()) {
			((MyApplication) getApplication()).setPlaylistFolders(Utils.getPlaylistFoldersFromPreferences(getApplicationContext()));
			((MyApplication) getApplication()).setPlaylistFolderIndex(Utils.getPlaylistFolderIndex(getApplicationContext()));
			((MyApplication) getApplication()).setPlaylistFoldersHaveBeenLoaded(true);
		}
	}

	/**
	 * Loads the previous spine file; the flag makes the paragraph callback start at its last
	 * sentence. Does nothing at file 0.
	 */
	private void loadPreviousEbookFileAfterFastBackward() {
		int currentEbookFileIndex = ((MyApplication) getApplication()).getCurrentEbookFileIndex();
		String currentEbookTitle = ((MyApplication) getApplication()).getCurrentEbookTitle();
		ArrayList<String> ebookSpineArray = ((MyApplication) getApplication()).getEbookSpineArray();
		int currentEbookFileIndexToLoad = currentEbookFileIndex - 1;
		if ((currentEbookFileIndexToLoad >= 0) && (currentEbookFileIndexToLoad <
				ebookSpineArray.size())) {
			((MyApplication) getApplication()).setCurrentEbookFileIndex(currentEbookFileIndexToLoad);
			String ebookFileUrlToLoad = "file://" +
					ebookSpineArray.get(currentEbookFileIndexToLoad);
			TabDataSet tabDataSet = new TabDataSet();
			tabDataSet.setEbook(true);
			tabDataSet.setEbookSpineArray(ebookSpineArray);
			tabDataSet.setEbookTitle(currentEbookTitle);
			Utils.processExtractedEbookFile(getApplicationContext(),
					getApplication(), tabDataSet, ebookFileUrlToLoad);
			isLoadPreviousEbookFileAfterFastBackward = true;
			sanitizeUrlAndLoadByForegroundWebView(ebookFileUrlToLoad, true);
			setBackgroundUrlForMainActivityToSynch(ebookFileUrlToLoad, true);
		}
	}

	private void loadSkipFooterRules() {
		skipFooterArrayList = getSkipFooterRulesForCurrentPage(((MyApplication)
				getApplication()).getCurrentUrl());
	}

	/**
	 * Header skipping applies when the page has any header rule, and the reset turns the skip flag
	 * on accordingly.
	 */
	private void loadSkipHeaderRulesAndResetVaiables() {
		skipHeaderArrayList = getSkipHeaderRulesForCurrentPage(((MyApplication)
				getApplication()).getCurrentUrl());
		if (skipHeaderArrayList.size() == 0) {
			((MyApplication) getApplication()).setSkipHeaderApplyForCurrentPage(false);
		} else {
			((MyApplication) getApplication()).setSkipHeaderApplyForCurrentPage(true);
		}
		resetSkipHeaderVariables();
	}

	private void notificationToolbarAutoClickButtonPressed() {
		autoClickNextPage(false);
	}

	private void notifyMainActivityToStopSpeaking() {
		Log.d("webview", "notifyMainActivityToStopSpeaking");
		sendSignalToOtherActivity("STOP");
	}

	/**
	 * Stops speech and both timers so the link window cannot resume reading before the
	 * confirmation word is spoken.
	 */
	private void pauseAfterVoiceCommandDetected() {
		if (tts != null) {
			tts.stop();
		}
		if (voiceCommandTimer != null) {
			voiceCommandTimer.cancel();
		}
		if (pauseTimeTimer != null) {
			pauseTimeTimer.cancel();
		}
	}

	/**
	 * Enters the paused state shared with the activity, stops speech, reports the state over
	 * Bluetooth and saves bookmarks, tabs, playlists and history.
	 */
	private void pauseSpeaking() {
		((MyApplication) getApplication()).setPausing(true);
		if (tts != null) {
			tts.stop();
		}
		sendSignalToBluetoothServiceWithPauseState();
		saveAllSettingsToMemory();
	}

	private void pauseSpeakingAfterNavigation() {
		pauseSpeaking();
		sendSignalToOtherActivity("PAUSE");
		updateNotificationView();
	}

	private void pauseSpeakingByForegroundService() {
		pauseSpeaking();
		sendSignalToOtherActivity("PAUSE");
		updateNotificationView();
	}

	/**
	 * Stops speech and timers but leaves isPausing false, so reading continues by itself once the
	 * next page is ready.
	 */
	private void pauseSpeakingTemporaryButNotChangePausingState() {
		isPauseSpeakingTemporary = true;
		if (tts != null) {
			tts.stop();
		}
		if (voiceCommandTimer != null) {
			voiceCommandTimer.cancel();
		}
		if (pauseTimeTimer != null) {
			pauseTimeTimer.cancel();
		}
	}

	private void playDingSound() {
		try {
			if (ding == null) {
				ding = MediaPlayer.create(ForegroundService.this, R.raw.ding);
			}
			ding.start();
		} catch (Exception e) {
			Log.d("webview", "beep sound error+" + e);
		}
	}

	/**
	 * The player is created and started on the main thread; it is created once and restarted
	 * afterwards.
	 */
	private void playDummySound() {
		Handler mHandler = new Handler(Looper.getMainLooper());
		try {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						if (dummySound == null) {
							dummySound = MediaPlayer.create(ForegroundService.this,
									R.raw.dummysound);
						}
						dummySound.start();
						Log.d("webview", "playDummySound from foreground service");
					} catch (Exception e) {
						Log.d("webview", "dummySound sound error+" + e);
					}
				}
			});
		} catch (Exception e) {
			Log.d("webview", "dummySound sound error=" + e);
		}
	}

	private void playTickingSound() {
		// Ticks play only when the ticking preference is on.
		if (!((MyApplication) getApplication()).isPlayTickingSoundWhileWaiting()) {
			return;
		}

		try {
			if (ring == null) {
				ring = MediaPlayer.create(ForegroundService.this, R.raw.tick);
			}
			ring.start();
		} catch (Exception e) {
			Log.d("webview", "beep sound error+" + e);
		}
	}

	/**
	 * Tells the activity the playlist is over and resets the skipped-item count.
	 */
	private void playlistEnding() {
		Log.d("webview", "playlistEnding from foreground");
		sendSignalToOtherActivity("PLAYLISTENDING");
		playlistItemsSkippedInARow = 0;
	}

	/**
	 * Notification playlist button. In the background this service loads the next item itself,
	 * except that on the last item without playlist repeat (state 5) it only ticks and tells the
	 * activity. In the foreground the activity handles it.
	 */
	private void playlistNextPage() {
		if (((MyApplication) getApplication()).isAppInBackground()) {
			loadCurrentPlaylistAndIndex();
			int repeatSpeakingState = ((MyApplication) getApplication()).getRepeatSpeakingState();
			if ((playlistArrayListIndex + 1 >= playlistArrayList.size()) &&
					(repeatSpeakingState != 5)) {
				startTickingSoundForPlaylistLastItem();
			} else {
				runNextPlaylistPageAfterFinishCurrentPageByForegroundWebView();
			}
		} else {
			sendSignalToOtherActivity("PLAYLISTFASTFORWARDBUTTIONPRESSED");
		}
	}

	/**
	 * Applies each enabled pronunciation rule of the base language in list order, so a later rule
	 * sees the text after earlier replacements.
	 */
	private String pronunciationCorrection(String text, boolean shouldUpdateSkippingMappingArray) {
		Iterator<PronounceDataSet> iterator = ((MyApplication)
				getApplication()).getPronounceArrayList().iterator();
		String correctedText = text;
		while (iterator.hasNext()) {
			PronounceDataSet data = iterator.next();
			if (!data.isEnabled()) {
				continue;
			}
			String keyword = data.getFromString();
			String valueTobeReplaced = data.getToString();
			boolean isCaseSensitiveKeyword = data.isCaseSensitive();
			String language = data.getLanguage();
			boolean isMatchWholeWord = data.isMatchWholeWord();
			if (language.equals(((MyApplication) getApplication()).getBaseLanguage())) {
				correctedText = replaceKeywordForPronunciationCorrection(correctedText, keyword,
						valueTobeReplaced, isCaseSensitiveKeyword, isMatchWholeWord, language,
						shouldUpdateSkippingMappingArray);
			}
		}
		return correctedText;
	}

	private String pronunciationCorrectionForChineseSymbol(String text) {
		// In Chinese the character ○ is replaced by the digit 0.
		if (((MyApplication) getApplication()).getBaseLanguage().equals("zh")) {
			text = text.replace("○", "0");
		}
		return text;
	}

	/**
	 * Example: text ending in ".  " has the dot and the spaces replaced by one space.
	 */
	private String pronunciationCorrectionForRussianSymbol(String text) {
		if (((MyApplication) getApplication()).getBaseLanguage().equals("ru")) {
			try {
				//replace a trailing . with a space in Russian language
				text = text.replaceAll("\\.\\s*$", " ");
			} catch (Exception e) {
			}
		}
		return text;
	}

	/**
	 * Example: <abc> becomes (abc); content with angle brackets, commas or dots inside is left
	 * alone.
	 */
	private String pronunciationCorrectionForTriangleBracket(String text) {
		try {
			//replace <******> with (******)
			text = text.replaceAll("<([^<>,，\\.。]*)>", "($1)");
		} catch (Exception e) {
		}
		return text;
	}


    /**
     * Core of the reading loop. It advances currentParagraphIndex and builds the sentence starting
     * there, appending SUB pieces until one ends a sentence, which leaves the index on the last
     * piece. The following sentence is built the same way as a look-ahead. Then it records
     * progress, picks comma, word or paragraph mode, highlights, applies header, footer and skip
     * rules (which may recurse or end the page), filters the text and queues it. Past the end of
     * the list it decides the next page. ratio is how much of the first piece to read.
     */
    private void readAloudNextSentence(double ratio, boolean isBackward, boolean whetherToSkipCurrentSentence, int currentCommaNumber, boolean isResetCommaNumber) {
        isPauseSpeakingTemporary = false;

        boolean isConvertingToAudio = ((MyApplication) getApplication()).isConvertingToAudioFile();

        // A conversion that is being stopped queues nothing more.
        if (isConvertingToAudio && shouldStopConvertingAudioFiles) {
            return;
        }
        isCurrentSentenceHaveLinkTextInLinkTextMode = false;

        sentenceProgressIndexAccumulate = 0;
        sentenceProgressIndexOnResume = 0;
        sentenceProgressIndexRangeStart = 0;
        sentenceProgressIndexMappingBack = 0;

        ++currentParagraphIndex;
        // Never below 0, so -1 or lower starts at the first item.
        if (currentParagraphIndex < 0) {
            currentParagraphIndex = 0;
        }


        boolean isFirstSentence = false;
        if (currentParagraphIndex == 0) {
            isFirstSentence = true;
        }


        final ArrayList<HashMap<String, String>> allParagraphs = ((MyApplication) getApplication()).getAllParagraphs();



        if (currentParagraphIndex < allParagraphs.size()) {
            final HashMap<String, String> paragraphObject = allParagraphs.get(currentParagraphIndex);




            boolean paragraphMode = ((MyApplication) getApplication()).isParagraphModeFromPreference();


            String pid;
            String sub = paragraphObject.get("SUB");
            // In paragraph mode the IDs of the whole paragraph (head and SUB pieces) are collected
            // at a paragraph head, or when the list was cleared by a jump; highlighting then
            // covers the whole paragraph.
            if (paragraphMode && (sub == null || wholeParagraphIDArray.size() == 0)) {
                //paragraph is readable

                wholeParagraphIDArray.clear();

                pid = paragraphObject.get("ID");
                wholeParagraphIDArray.add(pid);
                for (int i = currentParagraphIndex + 1; i < allParagraphs.size(); i++) {
                    final HashMap<String, String> paragraphObject2 = allParagraphs.get(i);
                    String sub2 = paragraphObject2.get("SUB");
                    if (sub2 == null) {
                        break;
                    }

                    pid = paragraphObject2.get("ID");
                    wholeParagraphIDArray.add(pid);
                }


            }


            pid = paragraphObject.get("ID");
            String iid = paragraphObject.get("IFRAMEID");

            if (pid == null) {
                pid = "";

            }
            if (iid == null) {
                iid = "";

            }
            // Web tabs remember the paragraph and iframe being read so history and the playlist
            // can return to it.
            if (speakingTab != null) {
                if (!speakingTab.isEbook()) {

                    //store to tab object
                    speakingTab.setPID(pid);
                    speakingTab.setIID(iid);

                    Utils.saveScrollPositionParagraphIDToHistoryArrayList(shouldRememberHistoryScrollPosition, (MyApplication) getApplication(),
                            speakingTab, pid, iid);

                    saveScrollPositionParagraphIDToPlaylist(pid, iid);
                }
            }

            //set current speaking iframe id to my application model
            ((MyApplication) getApplication()).setCurrentSpeakingIframeID(iid);





            final ArrayList<SpeakingParagraphDataSet> speakingParagraphDataSetArray = new ArrayList<>();
           final ArrayList<SpeakingParagraphDataSet> nextSpeakingParagraphDataSetArray = new ArrayList<>();




            String paragraphText = paragraphObject.get("TEXT");
            boolean isSuperscript = isSuperscript(paragraphObject);
            // Whole-URL paragraphs and superscripts can become empty here, before the sentence-end
            // test.
            paragraphText = skipUrlLinkInAdvance(paragraphText);
            paragraphText = skipSuperscriptInAdvance(paragraphText, isSuperscript);

            boolean isLinkText = isLinkText(paragraphObject);
            paragraphText = addLinkTextReminder(paragraphText, isLinkText);

            // Only pieces of the current sentence register links; the look-ahead registers its
            // link when it becomes current.
            addLinkTextToLinkTextButton(paragraphObject);

            SpeakingParagraphDataSet data = new SpeakingParagraphDataSet();
            data.setParagraphID(pid);
            data.setText(paragraphText);
            data.setRatio(ratio);
            speakingParagraphDataSetArray.add(data);


            boolean whetherSentenceEndWithDot = isStringEndsWithEndingSymbol(paragraphText, isSuperscript);


            //continue to add the remaining sentences
            if (whetherSentenceEndWithDot == false) {
                // Appends following SUB pieces until one ends a sentence or an item without SUB
                // starts a new paragraph; each appended piece advances the index.
                while (true) {
                    if (currentParagraphIndex + 1 < allParagraphs.size()) {
                        final HashMap<String, String> paragraphObject2 = allParagraphs.get(currentParagraphIndex + 1);
                        String sub2 = paragraphObject2.get("SUB");
                        if (sub2 == null) {
                            break;
                        }
                        pid = paragraphObject2.get("ID");

                        String nextParagraphText = paragraphObject2.get("TEXT");
                        boolean isSuperscript2 = isSuperscript(paragraphObject2);
                        nextParagraphText = skipUrlLinkInAdvance(nextParagraphText);
                        nextParagraphText = skipSuperscriptInAdvance(nextParagraphText, isSuperscript2);
                        boolean isLinkText2 = isLinkText(paragraphObject2);
                        nextParagraphText = addLinkTextReminder(nextParagraphText, isLinkText2);

                        addLinkTextToLinkTextButton(paragraphObject2);

                        SpeakingParagraphDataSet data2 = new SpeakingParagraphDataSet();
                        data2.setParagraphID(pid);
                        data2.setText(nextParagraphText);
                        data2.setRatio(1.0);
                        speakingParagraphDataSetArray.add(data2);

                        //for next time paragraph index will increase, so need to increase here too
                        currentParagraphIndex++;

                        whetherSentenceEndWithDot = isStringEndsWithEndingSymbol(nextParagraphText, isSuperscript2);
                        if (whetherSentenceEndWithDot) {
                            break;
                        }

                    }
                    else {
                        break;
                    }

                }
            }

            //read the next sentence and put it in the next
            isNextParagraphExist = false;
            // Look-ahead: the next sentence is built without moving the index, so it can be queued
            // behind the current one.
            int nextParagraphIndex = currentParagraphIndex + 1;
            if (nextParagraphIndex < allParagraphs.size()) {
                isNextParagraphExist = true;
                final HashMap<String, String> paragraphObject3 = allParagraphs.get(nextParagraphIndex);
                pid = paragraphObject3.get("ID");

                paragraphText = paragraphObject3.get("TEXT");
                boolean isSuperscript3 = isSuperscript(paragraphObject3);
                paragraphText = skipUrlLinkInAdvance(paragraphText);
                paragraphText = skipSuperscriptInAdvance(paragraphText, isSuperscript3);
                boolean isLinkText3 = isLinkText(paragraphObject3);
                paragraphText = addLinkTextReminder(paragraphText, isLinkText3);

                data = new SpeakingParagraphDataSet();
                data.setParagraphID(pid);
                data.setText(paragraphText);
                data.setRatio(1.0);
                nextSpeakingParagraphDataSetArray.add(data);

                whetherSentenceEndWithDot = isStringEndsWithEndingSymbol(paragraphText, isSuperscript3);

                //continue to add the remaining sentences
                if (whetherSentenceEndWithDot == false) {
                    while (true) {
                        nextParagraphIndex++;
                        if (nextParagraphIndex < allParagraphs.size()) {
                            final HashMap<String, String> paragraphObject2 = allParagraphs.get(nextParagraphIndex);

                            String sub2 = paragraphObject2.get("SUB");
                            pid = paragraphObject2.get("ID");
                            if (sub2 == null) {
                                break;
                            }

                            paragraphText = paragraphObject2.get("TEXT");
                            boolean isSuperscript2 = isSuperscript(paragraphObject2);
                            paragraphText = skipUrlLinkInAdvance(paragraphText);
                            paragraphText = skipSuperscriptInAdvance(paragraphText, isSuperscript2);
                            boolean isLinkText2 = isLinkText(paragraphObject2);
                            paragraphText = addLinkTextReminder(paragraphText, isLinkText2);

                            data = new SpeakingParagraphDataSet();
                            data.setParagraphID(pid);
                            data.setText(paragraphText);
                            data.setRatio(1.0);
                            nextSpeakingParagraphDataSetArray.add(data);

                            whetherSentenceEndWithDot = isStringEndsWithEndingSymbol(paragraphText, isSuperscript2);
                            if (whetherSentenceEndWithDot) {
                                break;
                            }
                        }
                        else {
                            break;
                        }
                    }
                }
            }

            //save the reading progress
            final ArrayList<String> paragraphIDArrayForOnceSentence = generateParagraphIDArrayForOnceSentence(speakingParagraphDataSetArray);
            final ArrayList<String> paragraphIDArrayForHighlight = paragraphIDArrayForOnceSentence;

            // The first ID of the sentence becomes the ebook bookmark position.
            saveEbookReadingProgress(paragraphIDArrayForHighlight);





            // Ebook bookmarks reach preferences every 20 sentences rather than every sentence.
            saveProgressToPreferenceCounter++;
            if (saveProgressToPreferenceCounter >= 20) {
                saveProgressToPreferenceCounter = 0;
                Utils.saveEbookBookmarksToUserPreference(getApplicationContext(), (MyApplication) getApplication());

            }


            //determine the mode
            determineCommaModeAndWordMode();
            boolean isCommaMode = ((MyApplication) getApplication()).isCommaMode();
            boolean isSingleWordMode = ((MyApplication) getApplication()).isSingleWordMode();

            if (isConvertingToAudio) {
                isCommaMode = false;
                isSingleWordMode = false;
            }





            //In word mode and comma mode, need to split the sentence
            //and send to the other activity to highlight the first sentence after split
            if (isCommaMode || isSingleWordMode) {
                // Word pieces are built from the whole pieces, ratio included, and the activity is
                // given the IDs to split when it is in the foreground.
                splitSpeakingParagraphDataSetArray = generateSplitSpeakingDataSetArray(speakingParagraphDataSetArray);
                ((MyApplication) getApplication()).setParagraghIDArrayForCommaModeOrWordModeToSplit(paragraphIDArrayForHighlight);


                boolean isAppInBackground = ((MyApplication) getApplication()).isAppInBackground();

                if (paragraphObject.get("SK") == null) {
                    if (isAppInBackground == false) {
                        //send the event to split the sentence in word mode
                        String eventName = "SPLITSENTENCEFORCOMMAMODEORWORDMODE";
                        sendSignalToOtherActivity(eventName);


                    }
                }

            }


            if (isCommaMode) {
                // Example: 3 segments means a requested segment of 3 or more does not exist, so
                // the next sentence is read.
                int totalCommaArrayCount = generateTotalCommaFromSplitSpeakingDataSetArray(splitSpeakingParagraphDataSetArray);

                if (isResetCommaNumber) {
                    //start from the last comma
                    currentCommaNumber = totalCommaArrayCount - 1;
                }
                //a safety check
                if (currentCommaNumber > totalCommaArrayCount - 1) {
                    readAloudNextSentence(1.0, false, false, 0, false);
                    return;
                }
            }
            // One below the start segment; the first range callback sees the segment change and
            // raises it to the start segment.
            this.currentCommaNumber = currentCommaNumber - 1;

            if (isSingleWordMode) {
                //clear the first sentence before generate the new one
                previousWordModeParagraphIDArrayForHighlight.clear();
                //generate word mapping array
                wordMappingArray = generateWordModeMappingArraylist(splitSpeakingParagraphDataSetArray, currentCommaNumber);
            }







            //*** Determine paragraph mode stuff here
            if (isCommaMode) {
                ((MyApplication) getApplication()).setCurrentSpeakingParagraphIDArray(paragraphIDArrayForHighlight);
                commaMappingArray = generateCommaModeMappingArray(splitSpeakingParagraphDataSetArray, currentCommaNumber);

                //when the paused state is true = means the normal reading paragraph loop has been stopped by checking isPausing flag
                boolean isPaused = ((MyApplication) getApplication()).isPausing();
                // While paused no range callbacks arrive, so the start segment is highlighted and
                // the counter set to it directly.
                if (isPaused) {
                    this.currentCommaNumber = currentCommaNumber;

                    highlightCommaModeForPausingState(splitSpeakingParagraphDataSetArray, currentCommaNumber);

                }
            } else {
                if (isSingleWordMode) {
                    ArrayList<String> paragraphIDArrayForHighlightSplit = generateSentenceModeParagraphSplitIDArrayList(splitSpeakingParagraphDataSetArray);
                    ((MyApplication) getApplication()).setCurrentSpeakingParagraphIDArray(paragraphIDArrayForHighlightSplit);
                } else {
                    if (paragraphMode) {
                        ((MyApplication) getApplication()).setCurrentSpeakingParagraphIDArray(wholeParagraphIDArray);
                    } else {
                        ((MyApplication) getApplication()).setCurrentSpeakingParagraphIDArray(paragraphIDArrayForHighlight);
                    }
                }

                //skipped paragraphs are not highlighted
                if (paragraphObject.get("SK") == null) {
                    boolean isAppInBackground = ((MyApplication) getApplication()).isAppInBackground();

                    if (isAppInBackground == false) {
                        // ----------------------
                        // HIGHLIGHT THE SENTENCE
                        // ----------------------
                        String eventName = "HIGHLIGHTANDSCROLL";

                        if (isBackward) {
                            eventName = "HIGHLIGHTANDSCROLLBACKWARD";

                        }

                        sendSignalToOtherActivity(eventName);

                    }
                }
            }






            if (isCommaMode || isSingleWordMode) {
                // Comma and word mode speak from the start segment, so offsets line up with the
                // mapping arrays built above.
                currentSpeakingSentenceText = generateSentenceTextFromSplitSpeakingDataSetArray(splitSpeakingParagraphDataSetArray, currentCommaNumber);

            } else {
                currentSpeakingSentenceText = generateSentenceTextFromSpeakingDataSetArray(speakingParagraphDataSetArray);
            }

            ArrayList<String> currentSpeakingSentenceTextLineByLine = generateSentenceTextArrayFromSpeakingDataSetArray(speakingParagraphDataSetArray);
            nextSpeakingSentenceText = generateSentenceTextFromSpeakingDataSetArray(nextSpeakingParagraphDataSetArray);
            // A look-ahead that is skipped (SK) or ends the page (footer) is not queued, so it never
            // starts playing.
            if (isNextParagraphExist && (allParagraphs.get(currentParagraphIndex + 1).get("SK") != null
                    || skipFooterByText(nextSpeakingSentenceText, generateSentenceTextArrayFromSpeakingDataSetArray(nextSpeakingParagraphDataSetArray)))) {
                isNextParagraphExist = false;
            }







            // While header skipping is on, each sentence is checked for a keyword and then
            // skipped, including the one containing the keyword.
            boolean isSkipHeader = ((MyApplication) getApplication()).isShouldSkipHeaderNow();

            if (isSkipHeader) {
                detectSkipHeaderKeywordAndDetermineShouldSkipNow(currentSpeakingSentenceText);
                //skip the current speaking sentence (the header text)
                readAloudNextSentence(1.0, false, false, 0, false);



                return;

            }

            // A footer match ends the page instead of reading the sentence.
            boolean hasSkipFooterByTextEvent =  skipFooterByText(currentSpeakingSentenceText, currentSpeakingSentenceTextLineByLine);
            if (hasSkipFooterByTextEvent && isFirstSentenceRead) {
                //pause speaking but keep the pausing state, then skip the footer
                pauseSpeakingTemporaryButNotChangePausingState();
                skipFooterEvent();

                return;
            }

            boolean isSkipThisSentence = false;
            if (paragraphObject.get("SK") != null) {
                isSkipThisSentence = true;
            }

            // Skipped paragraphs are passed over in the travel direction, backward through
            // fastBackward. Going backward from the very first sentence reads forward instead.
            if (isSkipThisSentence) {
                if (isBackward) {
                    if (isFirstSentence == false) {
                        fastBackward();

                    } else {
                        readAloudNextSentence(1.0, false, false, 0, false);

                    }
                } else {
                    readAloudNextSentence(1.0, false, false, 0, false);
                }
                return;
            }



            // From here on a footer match can end the page.
            isFirstSentenceRead = true;

            boolean searchOpeningUseWordMode = false;
            if (isCommaMode || isSingleWordMode) {
                searchOpeningUseWordMode = true;
            }

            //remove the ignored words from the sentences
            currentSpeakingSentenceText = ignoreWordsByAllConditions(currentSpeakingSentenceText, searchOpeningUseWordMode);
            nextSpeakingSentenceText = ignoreWordsByAllConditions(nextSpeakingSentenceText, false);






            // WITHOUT PAUSING FLAG MEANS THIS IS PLAYING STATE
            // WHEN IT IS PAUSING STATE, WE STOP READING ALOUD AND DO NOT READ THE CURRENT AND NEXT SENTENCE
            if (((MyApplication) getApplication()).isPausing() == false) {
                if (isConvertingToAudio) {
                    //the convert to audio is true will always false in comma mode and word mode
                    readAloudSentence(currentSpeakingSentenceText, false);


                } else {
                    if (((MyApplication) getApplication()).getPauseTimeBetweenSentences() != 0) {
                        readAloudSentence(currentSpeakingSentenceText, false);
                    } else {
                        // With no pause between sentences the look-ahead is queued behind the
                        // current sentence. onDone then calls sentenceFinishEvent(false), which
                        // passes whetherToSkipCurrentSentence as true: the sentence now current
                        // was queued as the previous look-ahead and is already playing, so only
                        // the new look-ahead is added. After tts.stop both are queued again.
                        if (!whetherToSkipCurrentSentence) {
                            readAloudSentence(currentSpeakingSentenceText, false);
                        }
                        if (isNextParagraphExist) {
                            readAloudSentence(nextSpeakingSentenceText, true);
                        }
                    }
                }

            }


        } else {
            //FINISH THE FIRST ROUND DATA TO READ

            Log.d("webview", "has finish first round data, find next data to read");

            // End of the paragraph list. An ebook in repeat state 3 rereads the file from its
            // first paragraph up to the threshold, otherwise the next spine file is loaded. A page
            // in the hidden WebView is finished. Otherwise, in the foreground, the activity is
            // asked for more paragraphs; in the background only a translation page not yet fully
            // searched is asked for everything once, and any other page ends.
            if (((MyApplication) getApplication()).isEbook()) {
                int repeatSpeakingState = ((MyApplication) getApplication()).getRepeatSpeakingState();
                int repeatSpeakingThreshold = ((MyApplication) getApplication()).getRepeatSpeakingThreshold();
                int repeatSpeakingCounter = ((MyApplication) getApplication()).getRepeatSpeakingCounter();
                boolean isInfiniteRepeatAndConvertingToAudioFile = Utils.isInfiniteRepeatAndConvertingToAudio(getApplication());


                if (isInfiniteRepeatAndConvertingToAudioFile == false) {
                    if (repeatSpeakingState == 3) {
                        //reach the repeat from the beginning mode

                        if (repeatSpeakingCounter < repeatSpeakingThreshold || repeatSpeakingThreshold == 0) {

                            if (repeatSpeakingThreshold != 0) {
                                repeatSpeakingCounter++;
                                ((MyApplication) getApplication()).setRepeatSpeakingCounter(repeatSpeakingCounter);
                            }

                            //repeat the loading again
                            repeatFromTheBeginning();
                            return;


                        }
                    }
                }



                if (isInfiniteRepeatAndConvertingToAudioFile == false) {
                    if (repeatSpeakingState == 3) {
                        //reset the counter
                        ((MyApplication) getApplication()).setRepeatSpeakingCounter(0);
                    }
                }
                loadNextEbookFileToRead();
            } else {

                boolean isAppInBackground = ((MyApplication) getApplication()).isAppInBackground();

                //------FINISH THE FIRST ROUND WHERE LOADED PAGE OR PLAYING PAGE--------


                if (((MyApplication) getApplication()).isForegroundWebViewMode()) {
                    currentWebPageIsFinishedEvent();

                } else {
                    if (isAppInBackground) {
                        boolean isGoogleTranslatePage = false;

                        String url = ((MyApplication) getApplication()).getCurrentUrl();


                        boolean isGoogleTranslateHasFindAll = ((MyApplication) getApplication()).isGoogleTranslateFindAllAlready();
                        if (Utils.isGoogleTranslateWebPage(url)) {
                            if (isGoogleTranslateHasFindAll == false) {
                                isGoogleTranslatePage = true;
                            }
                        }


                        if (isGoogleTranslatePage) {
                            ((MyApplication) getApplication()).setGoogleTranslateFindAllAlready(true);
                            isGoogleTranslateFindSecondRoundNoInterrupt = true;

                            boolean findAllText = true;
                            findSecondRoundDataFromWebViewToRead(findAllText);


                        } else {
                            currentWebPageIsFinishedEvent();
                        }
                    }
                    else {
                        String url = ((MyApplication) getApplication()).getCurrentUrl();
                        if (Utils.isGoogleTranslateWebPage(url)) {
                            boolean findAllText = false;
                            findSecondRoundDataFromWebViewToRead(findAllText);

                        }
                        else {
                            boolean findAllText = true;
                            findSecondRoundDataFromWebViewToRead(findAllText);

                        }
                    }
                }


            }
        }
    }

    /**
     * With same-word resume and trusted offsets, only the rest of the sentence from the last word
     * started is spoken, and sentenceProgressIndexOnResume keeps later offsets relative to the
     * whole sentence. Otherwise the current sentence, or in comma mode the current segment, is
     * read from its start. Example with no skipped characters: paused at offset 12 of a
     * 40-character sentence, the engine gets characters 12 to 39 and reports offsets from 0, to
     * which 12 is added.
     */
    private void readAloudNextSentenceForResumeSpeaking() {
        if (shouldResumeAtSameWord && sentenceProgressIndexMappingBack < currentSpeakingSentenceText.length()
                && isVoicehasAccurateSpeakingProgressCallback) {
            //resume at the same word
            sentenceProgressIndexOnResume = sentenceProgressIndexRangeStart;
            String remainingSentenceText = currentSpeakingSentenceText.substring(sentenceProgressIndexMappingBack);

            if (((MyApplication) getApplication()).getPauseTimeBetweenSentences() != 0) {
                readAloudSentence(remainingSentenceText, false);
                return;
            }

            readAloudSentence(remainingSentenceText, false);
            if (isNextParagraphExist) {
                readAloudSentence(nextSpeakingSentenceText, true);
            }
            return;
        }

        //resume from the beginning of the current paragraph or sentence
        sentenceProgressIndexOnResume = 0;
        boolean isCommaMode = ((MyApplication) getApplication()).isCommaMode();
        boolean isConvertingToAudio = ((MyApplication) getApplication()).isConvertingToAudioFile();

        int resumeCommaNumber = 0;
        if (!isConvertingToAudio && isCommaMode) {
            resumeCommaNumber = currentCommaNumber;
        }

        fastBackwardToCurrentParagraphOrSentence(false);
        readAloudNextSentence(1.0, false, false, resumeCommaNumber, false);
    }

    /**
     * Queues one sentence. While converting it is synthesized to the next numbered WAV file under
     * the ending id and nothing is played. Otherwise the text may be split, and the pieces are
     * spoken in order: only the last carries the ending id, the first flushes the queue unless
     * isAddToQueue is set, and the rest are added behind it.
     */
    private void readAloudSentence(String sentenceText, boolean isAddToQueue) {
        if (tts == null) {
            return;
        }

        if (((MyApplication) getApplication()).isConvertingToAudioFile()) {
            audioFileCounter++;
            String fileName = "file" + audioFileCounter + ".wav";
            // getDir creates the private directory on first use.
            audioFilePathStringBuffer = getDir("audiofile", MODE_PRIVATE).getAbsolutePath() + "/" + fileName;
            File audioFile = new File(audioFilePathStringBuffer);
            tts.synthesizeToFile(sentenceText, null, audioFile, "SENTENCE_ENDING_UTTERANCE_ID");
            return;
        }

        ArrayList<String> sentenceArray = new ArrayList<>();
        sentenceArray.add(sentenceText);

        String baseLanguage = ((MyApplication) getApplication()).getBaseLanguage();

        //split long sentences in background mode so that the TTS engine doesn't stop working
        if (((MyApplication) getApplication()).isAppInBackground() && currentTTSEngine.equals("com.google.android.tts")) {
            if (baseLanguage.equals("zh")) {
                // Chinese: split at the full-width comma, then the ASCII comma, when a sentence
                // has more than 5 pieces and more than 100 characters.
                if (isTheSentenceMeetProtectCondition(sentenceArray, "\uff0c", 5, 100)) {
                    sentenceArray = splitLongSentenceInBackgroundModeToPreventTTSFromStopWorking(sentenceArray, "\uff0c", true, 5, 100);
                }
                if (isTheSentenceMeetProtectCondition(sentenceArray, ",", 5, 100)) {
                    sentenceArray = splitLongSentenceInBackgroundModeToPreventTTSFromStopWorking(sentenceArray, ",", true, 5, 100);
                }
            }

            // Thai splits at spaces: more than 10 pieces and 300 characters.
            if (baseLanguage.equals("th")) {
                if (isTheSentenceMeetProtectCondition(sentenceArray, " ", 10, 300)) {
                    sentenceArray = splitLongSentenceInBackgroundModeToPreventTTSFromStopWorking(sentenceArray, " ", true, 10, 300);
                }
            } else {
                // Other languages: more than 5 comma pieces and 350 characters are split at commas
                // in groups of five; more than 70 words and 350 characters are split at every
                // comma and then regrouped 70 words at a time.
                if (isTheSentenceMeetProtectCondition(sentenceArray, ", ", 5, 350)) {
                    sentenceArray = splitLongSentenceInBackgroundModeToPreventTTSFromStopWorking(sentenceArray, ", ", true, 5, 350);
                }
                if (isTheSentenceMeetProtectCondition(sentenceArray, " ", 70, 350)) {
                    ArrayList<String> commaSplitArray = splitLongSentenceInBackgroundModeToPreventTTSFromStopWorking(sentenceArray, ", ", false, 0, 0);
                    sentenceArray = splitLongSentenceInBackgroundModeToPreventTTSFromStopWorking(commaSplitArray, " ", true, 70, 350);
                }
            }
        }

        for (int i = 0; i < sentenceArray.size(); i++) {
            String text = sentenceArray.get(i);

            String utteranceId = "SENTENCE_MIDDLE_UTTERANCE_ID";
            if (i == sentenceArray.size() - 1) {
                utteranceId = "SENTENCE_ENDING_UTTERANCE_ID";
            }

            float currentVolume = ((MyApplication) getApplication()).getCurrentVolume();
            // Volumes outside the engine's 0 to 1 fall back to 1.
            if (currentVolume > 1.0F || currentVolume < 0.0F) {
                currentVolume = 1.0F;
            }

            Bundle params = new Bundle();
            // "volume" is the value of TextToSpeech.Engine.KEY_PARAM_VOLUME.
            params.putFloat("volume", currentVolume);

            if (isAddToQueue) {
                tts.speak(text, TextToSpeech.QUEUE_ADD, params, utteranceId);
            } else if (i == 0) {
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, utteranceId);
            } else {
                tts.speak(text, TextToSpeech.QUEUE_ADD, params, utteranceId);
            }
        }
    }

    /**
     * Identifies one paragraph at a time with ML Kit, moving to the next from the success or
     * failure listener, so at most one request is pending. Skipped and URL-only paragraphs are
     * passed over. After 50 paragraphs, the end of the list, or when no client can be made, the
     * heaviest language wins.
     */
    private void recursivelyDetectLanguage() {
        final ArrayList<HashMap<String, String>> allParagraphs = ((MyApplication) getApplication()).getAllParagraphs();
        if (detectLanguageParagraphIndex >= allParagraphs.size() || detectLanguageParagraphIndex >= 50) {
            getTheMostPossibleLanguageAndStartSpeakingLocally();
            return;
        }

        HashMap<String, String> paragraph = allParagraphs.get(detectLanguageParagraphIndex);
        String paragraphText = paragraph.get("TEXT");
        if (paragraphText == null) {
            paragraphText = "";
        }
        int maxCharactersLength = paragraphText.length();
        // Each paragraph adds at most 30 to its language, so long paragraphs do not outweigh many
        // short ones: paragraphs of 10, 50 and 200 characters add 10, 30 and 30.
        if (maxCharactersLength > 30) {
            maxCharactersLength = 30;
        }


        if (paragraph.get("SK") != null) {
            //skipped paragraphs are not detected
            detectLanguageParagraphIndex++;
            recursivelyDetectLanguage();
            return;
        }

        //just link can not be detected the language
        if (Utils.isUrlFormatWithoutHttp(paragraphText) || Utils.isUrlFormatWithHttp(paragraphText)) {
            detectLanguageParagraphIndex++;
            recursivelyDetectLanguage();
            return;
        }



        if (languageIdentifier == null) {
            try {
                // When getting the client fails, ML Kit is initialized with this service's context
                // and the client is requested once more.
                languageIdentifier = LanguageIdentification.getClient();
            } catch (Exception e) {
                try {
                    MlKit.initialize(this);
                    languageIdentifier = LanguageIdentification.getClient();
                } catch (Exception exc) {

                }
            }
        }

        if (languageIdentifier == null) {
            getTheMostPossibleLanguageAndStartSpeakingLocally();
            return;
        }

        final int detectedTextLength = maxCharactersLength;
        languageIdentifier.identifyLanguage(paragraphText).addOnSuccessListener(language -> {
                    // "und" is ML Kit's result when no language is identified; it is not counted.
                    if (language.equals("und") == false) {
                        Integer wordCount = detectedLanguageArray.get(language);
                        if (wordCount == null) {
                            detectedLanguageArray.put(language, detectedTextLength);
                        }
                        else {
                            wordCount += detectedTextLength;
                            detectedLanguageArray.put(language, wordCount);
                        }


                    }

                    detectLanguageParagraphIndex++;
                    recursivelyDetectLanguage();
                })
                .addOnFailureListener(
                        e -> {
                            detectLanguageParagraphIndex++;
                            recursivelyDetectLanguage();
                        });




    }


    private static final String DEBUG_TAG = "webview";

    // Collects the voices of every installed engine one after another, then reports completion
    private void recursivelyGetNextTTSEngine() {
        // The index is advanced before it is used, so a caller has to set allTTSEngineIndex to -1
        // to start with the first engine. Each engine's onInit calls this method again, so engines
        // are queried one at a time. A failed initialisation still moves on to the next engine.
        // When the index passes the end, or the list is empty, getAllVoicesIsDone runs exactly
        // once. The instance that gave the previous engine's voices is shut down first.
        if (ttsForGettingVoices != null) {
            ttsForGettingVoices.shutdown();
        }
        allTTSEngineIndex++;
        if (allTTSEngines.size() > 0 && allTTSEngineIndex >= 0 && allTTSEngineIndex < allTTSEngines.size()) {
            final String selectedEngine = allTTSEngines.get(allTTSEngineIndex);

            // Each engine's voices are tagged with the engine whose instance listed them.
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
        // which are -1 (before the first paragraph) and 1.0 after a reset.
        currentParagraphIndex = startParagraphIndex;
        readAloudNextSentence(startRemainingRatio,false,false, 0, false);
    }

    /**
     * Reads the list again from the first paragraph.
     */
    private void repeatFromTheBeginning() {
            currentParagraphIndex = -1;
            readAloudNextSentence(1.0,false,false, 0, false);
    }

    /**
     * Replaces a keyword for pronunciation rules and, with an empty value, for skip words. A
     * keyword in slashes is a regular expression whose value may use groups; a whole-word keyword
     * is quoted and wrapped in lookarounds so it only matches between separators; any other
     * keyword is literal, optionally ignoring case. When asked, skipWordMappingArray is updated
     * with the same pattern before the text changes, since the map is computed on the text as it
     * is before the replacement. Invalid patterns leave the text unchanged.
     */
    private String replaceKeywordForPronunciationCorrection(String currentText, String keyword, String value, boolean isCaseSensitive, boolean isWholeWord, String baseLanguage, boolean shouldUpdateSkippingMappingArray) {
        if (isStringTypeRegularExpression(keyword)) {
            // CASE FOR REGULAR EXPRESSION
            String tempKeyword = keyword.substring(1, keyword.length() - 1);
            if (tempKeyword.length() == 0) return currentText;

            if (shouldUpdateSkippingMappingArray) {updateSkippingMappingArray(currentText, tempKeyword, value, true);}

            try {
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

            // Example: Dr without case sensitivity matches "dr" in "see dr. Lee" but not inside
            // "drive".
            keyword = prefix + (isCaseSensitive?"":"(?i)") + Pattern.quote(keyword) + suffix;

            if (shouldUpdateSkippingMappingArray) {updateSkippingMappingArray(currentText, keyword, value, true);}

            try {
                currentText = currentText.replaceAll(keyword, value);
            } catch (Exception ignored){}
        } else {
            // CASE FOR NORMAL KEYWORD
            if (keyword.length() == 0) return currentText;

            try {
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

    /**
     * Clears the saved position of the finished playlist item so it starts from the top next time.
     */
    private void resetScrollPositionParagraphIDForPlaylist() {
        if (!((MyApplication) getApplication()).isPlaylistToolbarShown()) return;

        if (playlistArrayListIndex >= 0 && playlistArrayListIndex < playlistArrayList.size()) {
            BookmarkDataSet bookmarkDataSet = playlistArrayList.get(playlistArrayListIndex);
            if (bookmarkDataSet.getUrl().equals(((MyApplication) getApplication()).getCurrentUrl())) {
                bookmarkDataSet.setPID("");
                bookmarkDataSet.setIID("");
            }
        }
    }

    /**
     * Turns header skipping on again for pages with rules and forgets the start paragraph.
     */
    private void resetSkipHeaderVariables() {
        boolean isSkipHeaderApply = ((MyApplication) getApplication()).isSkipHeaderApplyForCurrentPage();

        ((MyApplication) getApplication()).setShouldSkipHeaderNow(isSkipHeaderApply);
        startParagraphIndex = -1;
        startRemainingRatio = 1.0;
    }

    /**
     * After a sleep-timer pause with repeat enabled, the first resume starts a new timer of the
     * configured length and tells the activity. Example: 600 s puts the target 600,000 ms ahead.
     */
    private void restartSleepTimerIfShouldExtendSleepTimer() {
        if (!shouldExtendSleepTimerWhenResumeButtonPressed) return;

        shouldExtendSleepTimerWhenResumeButtonPressed = false;

        int timerInSecond = Utils.getExtendSleepTimerPeriod(getApplicationContext());

        long sleepTimerTargetTime = (System.currentTimeMillis() + (timerInSecond * 1000L));
        ((MyApplication) getApplication()).setSleepTimerTargetTime(sleepTimerTargetTime);
        ((MyApplication) getApplication()).setSleepTimerCounts(timerInSecond);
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

    /**
     * Moves to the next playlist item. In the foreground the activity does it. In the background
     * the finished item's position is cleared, the next item is saved as current and loaded in the
     * hidden WebView while ticking, and speaking starts when that page is ready. Past the last
     * item, playlist repeat (state 5) starts again from the first item up to the threshold;
     * otherwise the playlist ends.
     */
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

        if (playlistArrayListIndex + 1 >= 0 && playlistArrayListIndex + 1 < playlistArrayList.size()) {
            playlistArrayListIndex++;

                                saveCurrentPlaylistArrayListAndIndex();

                                // read a new page from playlist
                                String newURL = playlistArrayList.get(playlistArrayListIndex).getUrl();

                                isPlaylistEvent = true;

                                pauseSpeakingTemporaryButNotChangePausingState();

                                startTickingSoundForWaiting();

                                // Local ebook, docx, pdf and txt files cannot be read from the
                                // background. The user is alerted and the item is skipped by
                                // recursing to the next one. A run of such items recurses once per
                                // item, and a whole round of them ends the playlist.
                                if (Utils.isLocalEpubFile(newURL) || Utils.isLocalDocxFile(newURL) || Utils.isLocalPdfFile(newURL) || Utils.isLocalTxtFile(newURL)) {
                                    sendSignalToOtherActivity("EBOOKINPLAYLISTALERT");
                                    // Example: in a three-item playlist of local files, the third
                                    // skip in a row ends the playlist instead of recursing
                                    // further.
                                    if (++playlistItemsSkippedInARow >= playlistArrayList.size()) {
                                        ((MyApplication) getApplication()).setRepeatSpeakingCounter(0);
                                        playlistEnding();
                                        return;
                                    }
                                    runNextPlaylistPageAfterFinishCurrentPageByForegroundWebView();
                                    return;
                                }
                                playlistItemsSkippedInARow = 0;

                                //RESTART SPEAKING BELOW
                                ((MyApplication) getApplication()).setEbook(false);
                                sanitizeUrlAndLoadByForegroundWebView(newURL, true);
                                setBackgroundUrlForMainActivityToSynch(newURL, true);

        } else {
            // check repeat speaking settings when playing once has finished
            int repeatSpeakingState = ((MyApplication) getApplication()).getRepeatSpeakingState();
            int repeatSpeakingThreshold = ((MyApplication) getApplication()).getRepeatSpeakingThreshold();
            int repeatSpeakingCounter = ((MyApplication) getApplication()).getRepeatSpeakingCounter();

            if (!Utils.isInfiniteRepeatAndConvertingToAudio(getApplication()) &&  // Prevent playlist looping while converting audio
                    repeatSpeakingState == 5 && (repeatSpeakingCounter < repeatSpeakingThreshold || repeatSpeakingThreshold == 0)) {

                                        if (repeatSpeakingThreshold != 0) {
                        ((MyApplication) getApplication()).setRepeatSpeakingCounter(repeatSpeakingCounter + 1);
                    }

                                        // activate playlist again

                                        if (playlistArrayList.size() > 0) {
                                            // The index is set to -1 and saved, so that the
                                            // index+1 bounds check in the recursive call, which
                                            // loads it, starts again from the first item.
                                            playlistArrayListIndex = -1;
                                            saveCurrentPlaylistArrayListAndIndex();
                                            runNextPlaylistPageAfterFinishCurrentPageByForegroundWebView();
                                            return;
                            }
            }

            ((MyApplication) getApplication()).setRepeatSpeakingCounter(0);

            playlistEnding();
        }
    }

    /**
     * Loads a URL in the hidden WebView on the main thread; javascript: URLs are refused. The user
     * agent and the tab's font size are set for the URL first, and with the mode flag this service
     * becomes the page reader and redirect blocking is cleared until doUpdateVisitedHistory sets
     * it for the new URL.
     */
    private void sanitizeUrlAndLoadByForegroundWebView(String urlString, boolean shouldChangeForegroundWebViewMode) {
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {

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

    /**
     * Persists ebook bookmarks, tabs, playlists and history; called on every pause and in
     * onDestroy.
     */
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

    /**
     * Writes a copy of the local items and the index into the selected folder on MyApplication;
     * preferences are written later by savePlaylistFoldersToPreference.
     */
    private void saveCurrentPlaylistArrayListAndIndex() {
        loadPlaylistFoldersFromPreference();
        int playlistFolderIndex = ((MyApplication) getApplication()).getPlaylistFolderIndex();
        ArrayList<PlaylistFolderDataSet> playlistFolders = ((MyApplication) getApplication()).getPlaylistFolders();

        if (playlistFolderIndex >= 0 && playlistFolderIndex < playlistFolders.size()) {
            PlaylistFolderDataSet playlistFolderDataSet = playlistFolders.get(playlistFolderIndex);
            playlistFolderDataSet.setPlaylistItems(new ArrayList<>(playlistArrayList));
            playlistFolderDataSet.setPlaylistIndex(playlistArrayListIndex);
        }
    }

    /**
     * Stores the first paragraph ID and the file index under the ebook's URL in MyApplication's
     * bookmark map, creating the entry on first use.
     */
    private void saveEbookReadingProgress(ArrayList<String> paragraphIDArray) {
        if (((MyApplication) getApplication()).isEbook()) {
            String position = "";
            if (paragraphIDArray.size() > 0) {
                position = paragraphIDArray.get(0);
            }


            String currentURL = ((MyApplication) getApplication()).getCurrentUrlForEbookProgress();
            int fileIndex = ((MyApplication) getApplication()).getCurrentEbookFileIndex();
            HashMap<String, EbookBookmarkDataSet> ebookBookmarkItems = ((MyApplication) getApplication()).geteBookBookmarkAll();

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
        // Only folders that were loaded into MyApplication are written back.
        if (!((MyApplication) getApplication()).isPlaylistFoldersHaveBeenLoaded()) return;
        ArrayList<PlaylistFolderDataSet> playlistFolders = ((MyApplication) getApplication()).getPlaylistFolders();
        int playlistFolderIndex = ((MyApplication) getApplication()).getPlaylistFolderIndex();
        Utils.savePlaylistFoldersToPreference(getApplicationContext(), playlistFolders);
        Utils.savePlaylistFolderIndex(getApplicationContext(), playlistFolderIndex);
    }

    /**
     * Records the paragraph being read on the current playlist item when that item is the page
     * loaded.
     */
    private void saveScrollPositionParagraphIDToPlaylist(String paragraphID, String iid) {
        if (!((MyApplication) getApplication()).isPlaylistToolbarShown()) return;

        if (playlistArrayListIndex >= 0 && playlistArrayListIndex < playlistArrayList.size()) {
            BookmarkDataSet bookmarkDataSet = playlistArrayList.get(playlistArrayListIndex);
            if (bookmarkDataSet.getUrl().equals(((MyApplication) getApplication()).getCurrentUrl())) {
                bookmarkDataSet.setPID(paragraphID);
                bookmarkDataSet.setIID(iid);
            }
        }
    }

    /**
     * The Bluetooth service receives its state as an ordinary TYPE broadcast.
     */
    private void sendSignalToBluetoothServiceWithPauseState() {
        sendSignalToOtherActivity("TYPE_BLUETOOTH_STATE_PAUSE");
    }

    private void sendSignalToBluetoothServiceWithPlayState() {
        sendSignalToOtherActivity("TYPE_BLUETOOTH_STATE_PLAY");
    }

    private void sendSignalToOtherActivityForAudioFileError(String text) {
        sendSignalToOtherActivityWithTypeAndMessage("SHOWAUDIOFILEERRORMESSAGE", text);
    }

    /**
     * Like sendSignalToOtherActivity, but with a MESSAGE extra for text such as an error.
     */
    private void sendSignalToOtherActivityWithTypeAndMessage(String type, String message) {
        Log.d(DEBUG_TAG, "sendSignalToOtherActivityWithTypeAndMessage type=" + type);
        Intent updateIntent = new Intent("ACTION_SEND_SIGNAL_FROM_FOREGROUND_SERVICE");
        updateIntent.putExtra("TYPE", type);
        updateIntent.putExtra("MESSAGE", message);
        sendBroadcast(updateIntent);
    }

    /**
     * Runs after a sentence's ending utterance; ignored after a temporary pause. Repeat state 1
     * reads the same sentence again; state 2 does so only when the sentence ends its paragraph,
     * walking back to the paragraph head. Each repeat counts toward the threshold, 0 meaning
     * endless; when it is reached the count resets and reading moves on, so threshold 2 speaks a
     * sentence three times. isFinishNormally false means the next sentence was already queued as
     * look-ahead.
     */
    private void sentenceFinishEvent(boolean isFinishNormally) {
        if (isPauseSpeakingTemporary) return;

        int repeatSpeakingState = ((MyApplication) getApplication()).getRepeatSpeakingState();
        int repeatSpeakingThreshold = ((MyApplication) getApplication()).getRepeatSpeakingThreshold();
        int repeatSpeakingCounter = ((MyApplication) getApplication()).getRepeatSpeakingCounter();

        boolean shouldRepeatSpeaking = false;

        // mode 1: paragraph repeat
        // mode 2: mind map heading repeat
        // mode 5: playlist repeat

        boolean isInfiniteRepeatAndConvertingToAudioFile = Utils.isInfiniteRepeatAndConvertingToAudio(getApplication());

        if (!isInfiniteRepeatAndConvertingToAudioFile && repeatSpeakingState == 1) {
            // check how many times paragraph has been repeated
            if (repeatSpeakingCounter < repeatSpeakingThreshold || repeatSpeakingThreshold == 0) {
                shouldRepeatSpeaking = true;
                if (repeatSpeakingThreshold != 0) {
                    ((MyApplication) getApplication()).setRepeatSpeakingCounter(repeatSpeakingCounter + 1);
                }
            } else {
                ((MyApplication) getApplication()).setRepeatSpeakingCounter(0);
            }
        } else if (!isInfiniteRepeatAndConvertingToAudioFile && repeatSpeakingState == 2) {

            ArrayList<HashMap<String, String>> items = ((MyApplication) getApplication()).getAllParagraphs();

            if (currentParagraphIndex+1 < items.size()) {
                // The paragraph has ended when the next item starts a new paragraph (no SUB) or
                // there is no next item.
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
            // A repeat queues the sentence afresh, flushing the look-ahead that was queued behind
            // it.
            fastBackwardToCurrentParagraphOrSentence(repeatSpeakingState == 2);
            startPauseTimeTimerAndReadAloudNextParagraph(1.0, false, false, 0,false);
            return;
        }


        if (isFinishNormally) {
            startPauseTimeTimerAndReadAloudNextParagraph(1.0, false, false, 0,false);
        } else {
            startPauseTimeTimerAndReadAloudNextParagraph(1.0, false, true, 0,false);
        }
    }

    /**
     * Keeps the tab's background URL in step and, in the foreground, tells the activity a page was
     * loaded here.
     */
    private void setBackgroundUrlForMainActivityToSynch(String urlString, boolean shouldUpdateByAdvancingWebView) {
        if (speakingTab != null) {
            speakingTab.setBackgroundUrl(urlString);
        }

        if (((MyApplication) getApplication()).isAppInBackground()) return;

        if (shouldUpdateByAdvancingWebView) {
            sendSignalToOtherActivity("URL_LOADED_BY_FOREGROUND_SERVICE");
        }
    }

    /**
     * Sets the detected or fixed language, then the voice, rate and pitch for it. While
     * converting, a new page entry is opened and a reached page limit stops here. A missing or
     * different engine is rebuilt and onInit continues; otherwise the voice is applied and reading
     * starts at the first paragraph.
     */
    private void setBaseLanguageAndStartTTS(String language) {
        ((MyApplication) getApplication()).setBaseLanguage(language);

        applyNewLanguageAndNewVoice();

        String engineName = determineTTSEngine();

        if (createNewAudioFileDataSetForNewPage()) return;

        if (tts == null || !engineName.equals(currentTTSEngine)) {
            initNewTTS();
            return;
        }

        setVoiceOrLanguageForTTSEngine();

        currentParagraphIndex = -1;
        readAloudNextSentence(1.0,false,false,0,false);
    }

    /**
     * The block host derived from the URL is kept here and on MyApplication.
     */
    private void setBlockRedirectHostNameForCurrentUrl(String url) {

        blockRedirectHostName = Utils.generateBlockRedirectHostNameByCurrentUrl(getApplication(), url);

        ((MyApplication) getApplication()).setForegroundWebViewBlockRedirectHostName(blockRedirectHostName);
    }

    /**
     * Rate is stored per base language and pitch per voice key.
     */
    private void setSpeechRateAndPitchBasedOnNewBaseLanguageAndUserSelectedVoice() {
        String baseLanguage = ((MyApplication) getApplication()).getBaseLanguage();
        String voiceName = getVoiceNameForPitchDictionaryKey();
        // use base language to get the right speech rate
        ((MyApplication) getApplication()).setCurrentSpeechRate(Utils.getSpeechRate(getApplicationContext(), baseLanguage));
        ((MyApplication) getApplication()).setCurrentPitch(Utils.getPitch(getApplicationContext(), voiceName));
    }

    /**
     * Applies the preferred voice, else the auto voice; a system-default choice or the absence of
     * any voice sets only the base language's locale. Rate and pitch follow as fractions, and the
     * offset check is redone because it depends on the voice.
     */
    private void setVoiceOrLanguageForTTSEngine(){
        if(tts == null){
            return;
        }
        String baseLanguage;

        VoiceDataSet userPreferredVoice = ((MyApplication) getApplication()).getUserPreferredVoice();

        if(userPreferredVoice == null){
            //User didn't choose any voice directly

            VoiceDataSet autoVoiceDataSet = ((MyApplication) getApplication()).getAutoVoiceDataSet();

            if(autoVoiceDataSet == null){
                voiceToSpeak = null;
                baseLanguage = ((MyApplication) getApplication()).getBaseLanguage();
                Locale locale = new Locale(baseLanguage);
                tts.setLanguage(locale);
            }else{
                //Alternative way, Voice chosen automatically
                voiceToSpeak = autoVoiceDataSet.getVoice();
                if(voiceToSpeak != null){

                    tts.setVoice(voiceToSpeak);
                }
            }

        }else{

            //User chose a voice directly, not the automatically chosen voice above

            if(userPreferredVoice.isSystemDefault()){
                //Default device voice selected
                voiceToSpeak = null;
                baseLanguage = ((MyApplication) getApplication()).getBaseLanguage();
                Locale locale = new Locale(baseLanguage);
                tts.setLanguage(locale);
            }else{

                //User chose one of device TTS voice

                voiceToSpeak = userPreferredVoice.getVoice();
                if(voiceToSpeak != null){
                    tts.setVoice(voiceToSpeak);
                }
            }
        }

        tts.setSpeechRate(((MyApplication) getApplication()).getCurrentSpeechRate()/100.0f);
        tts.setPitch(((MyApplication) getApplication()).getCurrentPitch()/100.0f);

        determineCanBeCommaModeAndWordMode();
    }

    /**
     * Example: with block host a.org, a redirect to b.com is cancelled while a.org/next is
     * allowed.
     */
    private boolean shouldBlockRedirectBasedOnNewUrl(String redirectUrl){
        if((!blockRedirectHostName.equals("")) && (!Utils.getHostNameOfUrl(redirectUrl).equals(blockRedirectHostName))){
            return true;
        }else{
            return false;
        }
    }


    /**
     * Destroys the broken WebView on the main thread and nulls the field so a later load creates a
     * fresh one; the activity shows a crash alert.
     */
    private void showCrashAlert(WebView webView){

        Handler handler = new Handler(Looper.getMainLooper());

        try {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    if (webView != null) {
                        webView.destroy();

                        foregroundWebView = null;
                    }

                    sendSignalToOtherActivity("FOREGROUNDCRASHALERT");

                    Log.d("webview", "crash in foreground service");
                }
            });
        }catch (Exception e){
            Log.d("webview", "createWebView error=" + e);
        }
    }

    /**
     * Shows the activity's waiting dialog for web pages loaded here and sets the shared flag.
     */
    private void showWaitingAlertDialog(){
        boolean appIsInBackground = ((MyApplication) getApplication()).isAppInBackground();
        boolean isEbook = ((MyApplication) getApplication()).isEbook();

        if((((MyApplication) getApplication()).isForegroundWebViewMode()) && (!isEbook)){
            Log.d("webview", "showWaitingAlertDialog from foreground webview");
            if(!appIsInBackground){
                sendSignalToOtherActivity("UPDATEWAITINGALERTDIALOG");
            }
            ((MyApplication) getApplication()).setShowingWaitingAlertDialogForForegroundWebView(true);
        }
    }

    /**
     * Removes every character that is not a letter, mark, number, punctuation, separator, format
     * character, surrogate or whitespace, which covers emoji and other symbols.
     */
    private String skipEmoji(String textToSpeak, boolean shouldMergeMapping){
        if (!((MyApplication) getApplication()).isIgnoreEmojis()) {
            return textToSpeak;
        }

        String regExStr = "[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\s]";

        if(shouldMergeMapping){
            updateSkippingMappingArray(textToSpeak,regExStr,"", true);
        }

        try {
            textToSpeak = textToSpeak.replaceAll(regExStr, "");
        }catch(Exception e){

        }

        return textToSpeak;
    }

    /**
     * True when a footer rule matches. Expressions in slashes are searched in the whole sentence;
     * match-sentence rules compare the trimmed sentence, or any of its pieces when it has several,
     * with the keyword ignoring case; other rules look for the trimmed keyword inside the sentence
     * ignoring case.
     */
    private boolean skipFooterByText(String sentence, ArrayList<String> arrayListWithParagraphSeperated){
        for(SkipFooterDataSet skipFooterDataSet: skipFooterArrayList){
            String searchWord = skipFooterDataSet.getKeyword();

            if(isStringTypeRegularExpression(searchWord)){
                searchWord = searchWord.substring(1,searchWord.length()-1);

                if(searchWord.trim().length() == 0){
                    continue;
                }

                try {
                    Pattern pattern = Pattern.compile(searchWord);

                    if (pattern.matcher(sentence).find()) {

                        return true;
                    }
                }catch(Exception e){

                }

            }else{

                if(skipFooterDataSet.isMatchSentence()){
                    String baseLanguage = ((MyApplication) getApplication()).getBaseLanguage();
                    Locale locale = new Locale(baseLanguage);

                    if(sentence.trim().toLowerCase(locale).equals(searchWord.trim().toLowerCase(locale))){

                        return true;

                    }else if(arrayListWithParagraphSeperated.size()>1){

                        for(String eachParagraph : arrayListWithParagraphSeperated){
                            if(eachParagraph.trim().toLowerCase(locale).equals(searchWord.trim().toLowerCase(locale))){

                                return true;
                            }

                        }
                    }
                }else{
                    String baseLanguage = ((MyApplication) getApplication()).getBaseLanguage();
                    Locale locale = new Locale(baseLanguage);

                    if(sentence.toLowerCase(locale).contains(searchWord.trim().toLowerCase(locale))){

                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Ebook: repeat state 3 restarts the current file from its first paragraph up to the
     * threshold, otherwise the next file loads. Web page: the page ends.
     */
    private void skipFooterEvent(){
        Log.d("webview", "skip footer event");
        if(((MyApplication) getApplication()).isEbook()) {

            int repeatSpeakingState = ((MyApplication) getApplication()).getRepeatSpeakingState();
            int repeatSpeakingThreshold = ((MyApplication) getApplication()).getRepeatSpeakingThreshold();
            int repeatSpeakingCounter = ((MyApplication) getApplication()).getRepeatSpeakingCounter();
            boolean isInfiniteRepeatAndConvertingToAudioFile = Utils.isInfiniteRepeatAndConvertingToAudio(getApplication());

            if((!isInfiniteRepeatAndConvertingToAudioFile)&&(repeatSpeakingState == 3) && (repeatSpeakingCounter < repeatSpeakingThreshold || repeatSpeakingThreshold == 0)){

                if(repeatSpeakingThreshold != 0){
                    repeatSpeakingCounter ++;
                    ((MyApplication) getApplication()).setRepeatSpeakingCounter(repeatSpeakingCounter);
                }
                repeatFromTheBeginning();


            }else {



                if((!isInfiniteRepeatAndConvertingToAudioFile)&&(repeatSpeakingState == 3)) {
                    ((MyApplication) getApplication()).setRepeatSpeakingCounter(0);
                }

                loadNextEbookFileToRead();
            }

        }else{
            endThisPageBecauseOfSkipFooter();
        }
    }

    /**
     * Removes a hyphen, with any spaces after it, only when neither neighbour is whitespace, a
     * digit or another hyphen: e-mail becomes email, while 12-13, -1 and a - b stay.
     */
    private String skipHyphen(String textToSpeak, boolean shouldMergeMapping){
        if (!((MyApplication) getApplication()).isIgnoreHyphen()) {
            return textToSpeak;
        }

        //The regular expression that ignores '-' inside the numbers like 12-13, -1 , 2 - 5
        String regExStr = "(?<![\\s\\d\\-])-\\s*(?![\\s\\d\\-])";

        if(shouldMergeMapping){
            updateSkippingMappingArray(textToSpeak,regExStr,"", true);
        }

        try {
            textToSpeak = textToSpeak.replaceAll(regExStr, "");
        }catch(Exception e){

        }

        return textToSpeak;
    }


    /**
     * Makes the merge loops stop before their next file.
     */
    private void skipMergingAudioFiles(){

        shouldStopMergingAudioFiles = true;
    }

    /**
     * Removes innermost (...) groups, then full-width ones; one pass removes only the inner pair
     * of nested groups, so "a (b (c)) d" becomes "a (b ) d".
     */
    private String skipParentheses(String textToSpeak, boolean shouldMergeMapping){

        if(!((MyApplication) getApplication()).isIgnoreParentheses()){

            return textToSpeak;
        }

        String regExStr = "\\([^\\(\\)]*\\)";

        if(shouldMergeMapping){
            updateSkippingMappingArray(textToSpeak,regExStr,"", true);
        }

        try{

            textToSpeak = textToSpeak.replaceAll(regExStr, "");

        }catch(Exception e){

        }

        //For some Asian language
        String regExStr2 = "\uff08[^\uff08\uff09]*\uff09";

        if(shouldMergeMapping){
            updateSkippingMappingArray(textToSpeak,regExStr2,"", true);
        }

        try{
            textToSpeak = textToSpeak.replaceAll(regExStr2, "");
        }catch(Exception e){

        }

        return textToSpeak;
    }

    /**
     * Joins capitals spaced before a single-letter word: "U S A" becomes "USA". The mapping counts
     * $1 as one character.
     */
    private String skipSpacesBetweenUpperCaseLetters(String textToSpeak, boolean shouldMergeMapping){
        if (!((MyApplication) getApplication()).isIgnoreSpacesBetweenUppercaseLetters()) {
            return textToSpeak;
        }

        String regExStr = "([A-Z])\\s(?=[A-Z]\\b)";

        if(shouldMergeMapping){
            updateSkippingMappingArray(textToSpeak,regExStr,"$1", true);
        }

        try{

            textToSpeak = textToSpeak.replaceAll(regExStr, "$1");

        }catch(Exception e){

        }

        return textToSpeak;

    }


    /**
     * Removes [...] spans, matching each bracket pair non-greedily, so "[1] text [2]" becomes "
     * text "; then the full-width form.
     */
    private String skipSquareBracket(String textToSpeak, boolean shouldMergeMapping){

        if(!((MyApplication) getApplication()).isIgnoreSquareBracket()){

            return textToSpeak;
        }

        String regExStr = "\\[(.*?)\\]"; //[.....]

        if(shouldMergeMapping){
            updateSkippingMappingArray(textToSpeak,regExStr,"", true);
        }

        try{
            textToSpeak = textToSpeak.replaceAll(regExStr, "");
        }catch(Exception e){

        }

        //For some Asian language
        String regExStr2 = "\uff3b(.*?)\uff3d"; //[.....]

        if(shouldMergeMapping){
            updateSkippingMappingArray(textToSpeak,regExStr2,"", true);
        }

        try{
            textToSpeak = textToSpeak.replaceAll(regExStr2, "");
        }catch(Exception e){

        }

        return textToSpeak;
    }

    private String skipSuperscriptInAdvance(String textToSpeak, boolean isSuperscript){

        if(!((MyApplication) getApplication()).isIgnoreSuperscript()){

            return textToSpeak;
        }

        // With the setting on, superscript text always yields an empty string.
        // Otherwise the text comes back unchanged.
        if(isSuperscript){
            return "";
        }


        return textToSpeak;
    }

    /**
     * First removes runs of two or more of the same listed symbol, such as *** or --, while single
     * symbols stay; then empties text made only of symbols, punctuation and whitespace.
     */
    private String skipSymbols(String textToSpeak, boolean shouldMergeMapping){

        if(!((MyApplication) getApplication()).isIgnoreSymbols()){

            return textToSpeak;
        }

        String regExStr = "(-|\uff20|\uff5c|\uff3e|\uff04|\uff0b|\uff0a|\uff08|\uff09|\uff3b|\uff3d|\uff5b|\uff5d|\u3010|\u3011|\u3016|\u3017|\u300c|\u300d|\u300e|\u300f|\u201c|\u201d|\u3008|\u3009|\uff03|\uff3f|\uff5e|@|\\||\\^|\\$|\\+|\\*|\\(|\\)|\\[|\\]|\\{|\\}|\"|<|>|#|_|~)\\1{1,}";

        if(shouldMergeMapping){
            updateSkippingMappingArray(textToSpeak,regExStr,"", true);
        }

        try {
            textToSpeak = textToSpeak.replaceAll(regExStr, "");
        }catch (Exception e){

        }


        String regStr2 = "^[-\uff20\uff5c\u3002\uff3e\uff1f\uff04\uff0b\uff0a\uff08\uff09\uff3b\uff3d\uff5b\uff5d\u3010\u3011\u3016\u3017\u300c\u300d\u300e\u300f\u201c\u201d \u3008\u3009\uff01\uff03\uff0c\uff1a\uff1b\uff3f\uff5e@\\s\\|\\.\\^\\?\\$\\+\\*\\(\\)\\[\\]\\{\\}\"<>!#,:;_~]+$";

        if(shouldMergeMapping){
            updateSkippingMappingArray(textToSpeak,regStr2,"", true);
        }

        try {
            textToSpeak = textToSpeak.replaceAll(regStr2, "");
        }catch (Exception e){

        }

        return textToSpeak;
    }


    /**
     * Removes URLs with one of the listed schemes, an IPv4 or lowercase domain host and everything
     * up to the next whitespace.
     */
    private String skipUrlLink(String originalString, boolean shouldMergeMapping){
        if (!((MyApplication) getApplication()).isIgnoreUrlLink()) {

            return originalString;
        }


        String regExExp = "((https|http|ftp|rtsp|mms|itms-apps):\\/\\/)(([0-9]{1,3}\\.){3}[0-9]{1,3}" + "|" + "([0-9a-z_!~*'()-]+\\.)*" + "([0-9a-z][0-9a-z-]{0,61})?[0-9a-z]\\." + "[a-z]{2,6})[^\\s]*";


        if(shouldMergeMapping){
            updateSkippingMappingArray(originalString,regExExp,"", true);
        }

        try{
            originalString= originalString.replaceAll(regExExp, "");
        }catch(Exception e){

        }


        return originalString;
    }


    /**
     * A paragraph that is only a URL becomes empty before sentence grouping; URLs inside text are
     * removed later by skipUrlLink.
     */
    private String skipUrlLinkInAdvance(String strBeforeCuttingPart) {

        if (!((MyApplication) getApplication()).isIgnoreUrlLink()) {

            return strBeforeCuttingPart;
        }


        boolean isUrlFormatWithHttp = Utils.isUrlFormatWithHttp(strBeforeCuttingPart);

        boolean isUrlFormatWithoutHttp = Utils.isUrlFormatWithoutHttp(strBeforeCuttingPart);

        if((isUrlFormatWithHttp)||(isUrlFormatWithoutHttp)){

            return "";
        }


        return strBeforeCuttingPart;
    }

    /**
     * Removes each enabled skip word of the base language through the pronunciation replacement
     * with an empty value, so the same whole-word, case and expression rules apply.
     */
    private String skipWords(String textToSpeak, boolean shouldMergeMapping){

        SkipWordDataSet skipWordDataSet;
        String word;
        boolean isCaseSensitive;
        String language;
        boolean isMatchWholeWord;

        ArrayList<SkipWordDataSet> arrayListSkipWord = ((MyApplication) getApplication()).getSkipWordArrayList();
        for(int i=0;i< arrayListSkipWord.size();i++){
            skipWordDataSet = arrayListSkipWord.get(i);
            boolean isEnabled = skipWordDataSet.isEnabled();
            if(!isEnabled){
                continue;
            }

            word = skipWordDataSet.getFromString();
            isCaseSensitive = skipWordDataSet.isCaseSensitive();
            language = skipWordDataSet.getLanguage();
            isMatchWholeWord = skipWordDataSet.isMatchWholeWord();

            String baseLanguage = ((MyApplication) getApplication()).getBaseLanguage();

            if(language.equals(baseLanguage)){
                textToSpeak = replaceKeywordForPronunciationCorrection(textToSpeak, word, "", isCaseSensitive, isMatchWholeWord, language, shouldMergeMapping);
            }
        }

        return textToSpeak;
    }

    /**
     * Splits each sentence at splitMark, keeping the mark on every piece but the last. With
     * shouldMerge, sentences at or below either threshold stay whole and the rest are regrouped
     * into chunks of sentenceThreshold pieces: with threshold 5, twelve pieces become pieces 1–5,
     * 6–10 and 11–12. Without merging every piece is an entry and an empty last piece is dropped.
     * For "." and ". " a dot after Mr, Dr, a digit and similar does not split.
     */
    private ArrayList<String> splitLongSentenceInBackgroundModeToPreventTTSFromStopWorking(ArrayList<String> arrayListInput, String splitMark, boolean shouldMerge, int sentenceThreshold, int charecterThreshold){

        ArrayList<String> newArray = new ArrayList<>();

        String[] tempArray;
        String tempStr;
        String tempStr2;

        String eachStr;
        for(int j=0;j<arrayListInput.size();j++){
            eachStr = arrayListInput.get(j);

            if(splitMark.equals(".")){

                tempArray = eachStr.split("(?<!Mr|Mrs|Dr|Ms|\\d|Fig|Ch)" + Pattern.quote(splitMark) + "(?!\\d)", -1);

            }else if (splitMark.equals(". ")){

                tempArray = eachStr.split("(?<!Mr|Mrs|Dr|Ms|\\d|Fig|Ch)" + Pattern.quote(splitMark), -1);

            }else{
                tempArray = eachStr.split(Pattern.quote(splitMark), -1);
            }


            if(shouldMerge){
                if((tempArray.length <= sentenceThreshold) || (eachStr.length() <= charecterThreshold)){
                    //Unnecessary
                    newArray.add(eachStr);
                    continue;
                }
            }


            tempStr = "";
            tempStr2 = "";

            for(int i=0;i<tempArray.length;i++){

                if(i == tempArray.length-1){

                    if(!shouldMerge){

                        tempStr2 =  tempArray[i];
                        if(tempStr2.length() == 0){
                            continue;
                        }

                        newArray.add(tempStr2);
                        continue;
                    }else{
                        tempStr2 =  tempArray[i];
                        tempStr = tempStr + tempStr2;

                        if(tempStr.length() == 0){
                            continue;
                        }else{
                            newArray.add(tempStr);
                        }
                    }
                }else{

                    //Not the last
                    if(!shouldMerge){

                        tempStr2 = tempArray[i];

                        newArray.add(tempStr2+splitMark);
                    }else if((i%sentenceThreshold) != (sentenceThreshold-1)){

                        tempStr2 = tempArray[i];
                        tempStr = tempStr + tempStr2 + splitMark;
                    }else{

                        tempStr2 = tempArray[i];
                        newArray.add(tempStr+tempStr2+splitMark);
                        tempStr = "";
                    }
                }
            }
        }

        return newArray;
    }

    /*
    The sentence is split at the split mark and each piece keeps the mark at its end.
    A leading empty piece is dropped when the split mark is "".
     */
    private ArrayList<String> splitSentenceIntoWordArrayForWordModeSubIDGeneration(String sentence, String splitMark){

        ArrayList<String> newArray = new ArrayList<>();

        // Example: "Hi all" at " " gives "Hi " and "all"; the pieces join back to the original, so
        // offsets built from their lengths match the spoken text.
        String[] tempArray = sentence.split(Pattern.quote(splitMark), -1);
        String tempStr;
        String tempStr2;

        tempStr = "";
        tempStr2 = "";

        for(int i=0;i<tempArray.length;i++){

            if(i == tempArray.length-1){

                tempStr2 =  tempArray[i];
                tempStr = tempStr + tempStr2;

                if(tempStr.length() == 0){
                    //unnecessary
                }else{
                    newArray.add(tempStr);
                }

            }else{

                if((i == 0)&&(splitMark.equals(""))&&(tempArray[i].length() == 0)){
                    //First one, and "" separator
                    continue;
                }


                tempStr2 = tempArray[i];
                newArray.add(tempStr2+splitMark);
            }
        }

        return newArray;
    }

    /**
     * Posts the notification and enters the foreground, typed as media playback from API 29, then
     * reports the pausing state to Bluetooth and forgets old links. Called by every start action,
     * so it also refreshes the notification.
     */
    private void startForegroundServiceAndCreateNotification(){
        createNotificationChannel();

        Notification notification = createNotificationView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        }else{
            startForeground(NOTIFICATION_ID, notification);
        }


        isForegroundServiceHasBeenCreated = true;

        if(((MyApplication) getApplication()).isPausing()){

            sendSignalToBluetoothServiceWithPauseState();


        }else{
            sendSignalToBluetoothServiceWithPlayState();

        }

        clearAllLinkTextArray();
    }


    /**
     * Cancels the old timer, then starts one for the time left when a future target is set; a past
     * target is cleared. Example: a target 90 s ahead gives a 90,000 ms timer.
     */
    private void startOrStopSleepTimer(){

        stopSleepTimer();

        long sleepTimerTargetTime = ((MyApplication) getApplication()).getSleepTimerTargetTime();
        if(sleepTimerTargetTime != 0) {
            long currentTime = System.currentTimeMillis();

            if (sleepTimerTargetTime <= currentTime){
                ((MyApplication) getApplication()).setSleepTimerTargetTime(0);
                return;
            }

            sleepTimer = new CountDownTimer(sleepTimerTargetTime - currentTime, 1000) {

                public void onTick(long millisUntilFinished) {


                }

                public void onFinish() {

                    sleepTimerTimeOutEvent();

                }

            }.start();
        }
    }

    /**
     * Reads the next sentence after the configured pause, or at once when the pause is 0 or while
     * converting. Example: 1.5 s gives 1500 ms. The timer is built on the main thread because
     * CountDownTimer needs a Looper, and this can run from a TTS callback thread.
     */
    private void startPauseTimeTimerAndReadAloudNextParagraph(double ratio, boolean isBackward, boolean whetherToSkipCurrentSentence, int commaNumber, boolean shouldGoToLastComma){

        boolean isConvertingToAudioFile = ((MyApplication) getApplication()).isConvertingToAudioFile();

        if(isConvertingToAudioFile){
            readAloudNextSentence(ratio, isBackward, whetherToSkipCurrentSentence, commaNumber,  shouldGoToLastComma);
        }else{
            float pauseTimeSetting = ((MyApplication) getApplication()).getPauseTimeBetweenSentences();

            if(pauseTimeSetting == 0){
                readAloudNextSentence(ratio, isBackward, whetherToSkipCurrentSentence, commaNumber, shouldGoToLastComma);
            }else{
                Handler handler = new Handler(Looper.getMainLooper());

                try {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            if(pauseTimeTimer != null){
                                pauseTimeTimer.cancel();
                            }

                            long pauseTime = (long)(pauseTimeSetting*1000);
                            pauseTimeTimer = new CountDownTimer(pauseTime, pauseTime) {

                                public void onTick(long millisUntilFinished) {


                                }

                                public void onFinish() {

                                    readAloudNextSentence(ratio, isBackward, whetherToSkipCurrentSentence, commaNumber, shouldGoToLastComma);

                                }
                            }.start();
                        }
                    });
                }catch (Exception e){

                }



            }
        }
    }

    /**
     * Waits the loading time, or the special-button time after clicking a keyword button, before
     * extracting paragraphs; ticking stops when the wait ends.
     */
    private void startSpeakingFromForegroundAfterCountDown(){

        int waitingTimeInSeconds = Utils.getLoadingWaitingTimeInSecond(getApplicationContext());
        int milliSecond =  waitingTimeInSeconds * 1000;

        if(isAutoClickSpecialButton){
            isAutoClickSpecialButton = false;
            int waitingTimeInSecondsForAutoClick =  Utils.getSpecialButtonWaitingTimeInSecond(getApplicationContext());
            milliSecond =  waitingTimeInSecondsForAutoClick * 1000;
        }


        new CountDownTimer(milliSecond, 1000) {

            public void onTick(long millisUntilFinished) {


            }

            public void onFinish() {
                stopTickingSoundForWaiting();

                startSpeakingFromForegroundService();
            }
        }.start();
    }

    /**
     * Starts reading the page in the hidden WebView: footer and header rules are loaded for its
     * URL, the translation full search is marked as done, and the page script is asked for the
     * first-round paragraphs (all at once for ebooks), whose JSON result goes to
     * findSeveralParagraphToReadCallBack.
     */
    private void startSpeakingFromForegroundService(){
        isFirstSentenceRead = false;
        loadSkipFooterRules();

        loadSkipHeaderRulesAndResetVaiables();
        ((MyApplication) getApplication()).setGoogleTranslateFindAllAlready(true);

        String script;
        if(((MyApplication) getApplication()).isEbook()){

            script = "findAllParagraphAtOnceForEbook(true)";

        }else{
            String shouldReadAloudMainText = ((MyApplication) getApplication()).isReadAloudMainTextEnabled() ? "true" : "false";

            boolean isGoogleTranslatePage = Utils.isGoogleTranslateWebPage(((MyApplication) getApplication()).getCurrentUrl());
            String isGoogleTranslatePageStr = isGoogleTranslatePage ? "true" : "false";
            String isSkipMoreLinkedText = ((MyApplication) getApplication()).isSkipMoreLinkedTextEnabled() ? "true" : "false";

            String isEmbeddedWebPage = ((MyApplication) getApplication()).isSupportEmbeddedWebPage() ? "true" : "false";
            // The settings become JavaScript boolean literals; the remaining arguments are fixed
            // from this service.
            script = "findSeveralParagraphAndGiveThemSpeakingIDFirstRound("+shouldReadAloudMainText +","+isGoogleTranslatePageStr +","+isSkipMoreLinkedText +","+isEmbeddedWebPage+",true,false,'',true)";
        }

        Handler handler = new Handler(Looper.getMainLooper());
        String finalScript = script;

        try {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    if(foregroundWebView == null){
                        //Webview has been destroyed.
                        return;
                    }

                    foregroundWebView.evaluateJavascript(finalScript, result -> findSeveralParagraphToReadCallBack(result));
                }
            });
        }catch (Exception e){
            Log.d("webview", "createWebView error=" + e);
        }
    }

    /**
     * The sleep timer expired: the target is cleared and speaking paused; with repeat enabled the
     * next resume starts a new timer.
     */
    private void sleepTimerTimeOutEvent(){
        Log.d("webview", "sleepTimerTimeOutEvent in foreground service");
        ((MyApplication) getApplication()).setSleepTimerTargetTime(0);

        pauseSpeakingByForegroundService();

        if (Utils.isRepeatSleepTimerEnabled(getApplicationContext())) {
            Log.d("webview", "shoudRepeatSleepTimerWhenResumeButtonPressed");
            shouldExtendSleepTimerWhenResumeButtonPressed = true;
        }
    }

    // Start listening for on-device speech recognition start //
    private void startSpeechRecognizer() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "com.domain.app");

        if (recognizer != null) {
            recognizer.startListening(intent);
        } else {
            recognizer = SpeechRecognizer.createSpeechRecognizer(this.getApplicationContext());
            RecognitionListener recognitionListener = new RecognitionListener() {
                @Override
                public void onBeginningOfSpeech() {
                }

                @Override
                public void onBufferReceived(byte[] buffer) {
                }

                @Override
                public void onEndOfSpeech() {
                }

                @Override
                public void onError(int error) {
                }

                @Override
                public void onEvent(int eventType, Bundle params) {
                }

                @Override
                public void onPartialResults(Bundle partialResults) {
                }

                @Override
                public void onReadyForSpeech(Bundle params) {
                }

                @Override
                public void onResults(Bundle results) {
                    ArrayList<String> voiceResults = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                    if (voiceResults != null) {
                        // base language may not be the device recognition language.
                        String deviceLanguage = Utils.getDeviceLanguage();
                        String deviceLanguageCodeForGoogleTranslate = Utils.addAdditionalChineseCodeForGoogleTranslateTo(deviceLanguage);
                        Locale deviceLocale = new Locale(deviceLanguage);

                        String baseLanguage = ((MyApplication)getApplication()).getBaseLanguage();
                        String baseLanguageCodeForGoogleTranslate = Utils.addAdditionalChineseCodeForGoogleTranslateTo(baseLanguage);
                        Locale baseLocale = new Locale(baseLanguage);

                        String clickWordBasedOnDeviceLanguage = Utils.getClickTextByBaseLanguage(deviceLanguageCodeForGoogleTranslate);
                        clickWordBasedOnDeviceLanguage = clickWordBasedOnDeviceLanguage.toLowerCase(deviceLocale);
                        String clickWordBasedOnBaseLanguage = Utils.getClickTextByBaseLanguage(baseLanguageCodeForGoogleTranslate);
                        clickWordBasedOnBaseLanguage = clickWordBasedOnBaseLanguage.toLowerCase(baseLocale);

                        String backWordBasedOnDeviceLanguage = Utils.getBackTextByBaseLanguage(deviceLanguageCodeForGoogleTranslate);
                        backWordBasedOnDeviceLanguage = backWordBasedOnDeviceLanguage.toLowerCase(deviceLocale);
                        String backWordBasedOnBaseLanguage = Utils.getBackTextByBaseLanguage(baseLanguageCodeForGoogleTranslate);
                        backWordBasedOnBaseLanguage = backWordBasedOnBaseLanguage.toLowerCase(baseLocale);

                        for (String voiceCommand : voiceResults) {
                            // click command detected.
                            if (voiceCommand.toLowerCase(deviceLocale).contains(clickWordBasedOnDeviceLanguage) || voiceCommand.toLowerCase(baseLocale).contains(clickWordBasedOnBaseLanguage)) {
                                voiceCommandDetected(VOICE_COMMAND_CLICK);
                                break;
                            }
                            // back command detected.
                            else if (voiceCommand.toLowerCase(deviceLocale).contains(backWordBasedOnDeviceLanguage) || voiceCommand.toLowerCase(baseLocale).contains(backWordBasedOnBaseLanguage)) {
                                voiceCommandDetected(VOICE_COMMAND_BACK);
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onRmsChanged(float rmsdB) {
                }
            };
            recognizer.setRecognitionListener(recognitionListener);
            recognizer.startListening(intent);
        }
    }
    // Start listening for on-device speech recognition end //

    // Ticking Sound on Last Item of Playlist start //
    private void startTickingSoundForPlaylistLastItem() {
        sendSignalToOtherActivity("PLAYLISTLASTITEM");

        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A 750 ms timer ticking every 250 ms, with a tick sound on each tick and at
                    // the end.
                    CountDownTimer countDownTimer = new CountDownTimer(750, 250) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            playTickingSound();
                        }

                        @Override
                        public void onFinish() {
                            playTickingSound();
                        }
                    };
                    // start count down timer.
                    countDownTimer.start();
                }
            });
        } catch (Exception e) {
            Log.d("webview", "createWebView error=" + e);
        }
    }
    // Ticking Sound on Last Item of Playlist end //

    // Ticking Sound on Waiting start //
    // Start ticking sound while waiting; stops the service after one hour.
    private void startTickingSoundForWaiting() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (tickingSoundCountDownTimer != null) {
                        tickingSoundCountDownTimer.cancel();
                    }
                    tickingSoundCountDownTimer = new CountDownTimer(60 * 60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Any int modulo 1 is 0, so a tick is attempted every second.
                            if (tickingSoundMultiplier % 1 == 0) {
                                playTickingSound();
                            }
                            tickingSoundMultiplier = tickingSoundMultiplier + 1;
                        }

                        @Override
                        public void onFinish() {
                            tickingSoundMultiplier = 0;
                            stopForegroundServiceAndNotifyMainActivityToStop();
                            stopTickingSoundForWaiting();
                        }
                    };
                    // start count down timer.
                    tickingSoundCountDownTimer.start();
                }
            });
        } catch (Exception e) {
            Log.d("webview", "createWebView error=" + e);
        }
    }

    // Stop ticking sound while waiting.
    private void stopTickingSoundForWaiting() {
        if (tickingSoundCountDownTimer != null) {
            tickingSoundCountDownTimer.cancel();
        }
    }
    // Ticking Sound on Waiting end //

    // loading start //
    private void stopLoadingAndStartSpeakingNow() {
        Log.d("webview", "stopLoadingAndStartSpeakingNow");

        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Stops the hidden WebView's current load on the main thread.
                    if (foregroundWebView != null) {
                        foregroundWebView.stopLoading();
                    }
                }
            });
        } catch (Exception e) {
            Log.d("webview", "createWebView error=" + e);
        }
    }
    // loading end //

    // Bluetooth and SoundDetection start //
    private void stopBluetoothService() {
        Intent serviceIntent = new Intent(this, BluetoothService.class);
        stopService(serviceIntent);
    }

    private void stopSoundDetectionService() {
        Intent serviceIntent = new Intent(this, SoundDetectionService.class);
        stopService(serviceIntent);
    }
    // Bluetooth and SoundDetection end //

    private void stopSleepTimer() {
        if (sleepTimer != null) {
            sleepTimer.cancel();
        }
    }

    private void stopSpeechRecognizer() {
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    /**
     * Reposts the notification under the same id, replacing the old one; skipped after onDestroy
     * and while TalkBack is on.
     */
    private void updateNotificationView() {
        if (isForegroundServiceHasBeenDestroyed) {
            return;
        }
        // no notification update while TalkBack is on.
        if (((MyApplication) getApplication()).isTalkBackEnabled()) {
            return;
        }
        Notification notification = createNotificationView();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Tells the activity to stop, clears the speaking flag and stops speech; stopSelf runs only
     * after startForeground, and onDestroy does the rest of the cleanup.
     */
    private void stopForegroundServiceAndNotifyMainActivityToStop() {
        sendSignalToOtherActivity("STOP");

        // speaking status becomes false.
        ((MyApplication)getApplication()).setSpeaking(false);

        // stop text-to-speech.
        if (tts != null) {
            tts.stop();
        }

        // stop foreground service.
        if (isForegroundServiceHasBeenCreated) {
            stopSelf();
        }
    }

    /**
     * Ends a voice demo without a STOP broadcast to the activity.
     */
    private void stopForegroundServiceForDemo() {
        // speaking status becomes false.
        ((MyApplication)getApplication()).setSpeaking(false);

        // stop foreground service.
        if (isForegroundServiceHasBeenCreated) {
            stopSelf();
        }
    }

    /**
     * Ends a conversion: no further sentence is synthesized, and on a background thread each page
     * is joined into one WAV in the download folder, the sentence files are deleted, the activity
     * gets the summary and the service stops. isFullStorage adds a storage-full message.
     */
    private void stopConvertingAndStartMergingAudioFiles(boolean isFullStorage) {
        Log.d("webview", "stopConvertingAndStartMergingAudioFiles");
        sendSignalToOtherActivity("SHOWSTARTPROCESSINGAUDIOFILEALERT");
        if (isFullStorage) {
            sendSignalToOtherActivityWithTypeAndMessage("SHOWAUDIOFILEESTORAGEFULL", getResources().getString(R.string.Not_enough_storage_memory));
        }
        shouldStopMergingAudioFiles = false;
        shouldStopConvertingAudioFiles = true;
        AsyncTask.execute(() -> {
            mergeAudioFilesForMultiplePage(audioFileDataSetArray);
            // delete audio files (each page and all).
            deleteAudioFilesAll(audioFileDataSetArray);
            sendSignalToMainActivityForAudioFileConversionDone();
            // reset to false when done the converting process.
            ((MyApplication)getApplication()).setConvertingToAudioFile(false);

            if (isForegroundServiceHasBeenCreated) {
                stopSelf();
            }
        });
    }

    // 1: voice command "click", 2: voice command "back".
    private void voiceCommandDetected(int detectedCommand) {
        Log.d("webview", "voiceCommandDetected=" + detectedCommand);

        // click
        if (detectedCommand == VOICE_COMMAND_CLICK) {
            // the link text exists.
            if (((MyApplication) getApplication()).getLinkTextToClickDataSet() != null) {
                // pause on-device speech recognition.
                pauseAfterVoiceCommandDetected();

                // show confirmation to continue or not from user about the voice command detected.
                confirmVoiceCommand(detectedCommand);
            }
        }
        // back
        else if (detectedCommand == VOICE_COMMAND_BACK) {
            // pause on-device speech recognition.
            pauseAfterVoiceCommandDetected();

            // show confirmation to continue or not from user about the voice command detected.
            confirmVoiceCommand(detectedCommand);
        }
    }

    /**
     * Looks up the link phrase in the given language through a context with that locale, falling
     * back to the default resources.
     */
    protected String getLinkTextStringWithLocale(String languageCode) {
        Configuration conf = new Configuration(getApplicationContext().getResources().getConfiguration());
        Locale locale = new Locale(languageCode);
        conf.setLocale(locale);

        Context localizedContext = getApplicationContext().createConfigurationContext(conf);
        String localisedTitle = localizedContext.getResources().getString(R.string.This_is_a_link);
        if (localisedTitle == null) {
            localisedTitle = getResources().getString(R.string.This_is_a_link);
        }
        return localisedTitle;
    }

    // used for each page.
    public void mergeAudioFiles(ArrayList<String> fileList, String outputFile) {

        int sampleRate = 44100;
        ArrayList<String> inputFileList = new ArrayList<>();
        long fileSize = 0;
        DataOutputStream output;

        for (int i=0; i<fileList.size(); i++) {
            inputFileList.add(fileList.get(i));
        }

        try {
            output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outputFile)));
            // The first 44 bytes are kept for the header, which is written last.
            output.write(new byte[44]);

            DataInputStream inputList[] = new DataInputStream[inputFileList.size()];

            long sizeList[] = new long[inputFileList.size()];

            for (int i = 0; i < inputFileList.size(); i++) {
                // to count the number of samples (16-bit so two bytes per sample).
                sizeList[i] = (new File(inputFileList.get(i))).length() - 44;
                sizeList[i] = sizeList[i] / 2;
            }

            for (int j = 0; j < inputFileList.size(); j++) {
                inputList[j] = new DataInputStream(new BufferedInputStream(new FileInputStream(inputFileList.get(j))));

                if (j == inputFileList.size() - 1) {
                    // the sample rate is read from the header of the last file.
                    inputList[j].skip(24);
                    byte[] sampleRateInBytes = new byte[4];
                    // read sampling rate from the 25th byte to the 28th byte in wav file.
                    inputList[j].read(sampleRateInBytes);
                    // convert bytes to integer.
                    sampleRate = ByteBuffer.wrap(sampleRateInBytes).order(ByteOrder.LITTLE_ENDIAN).getInt();

                    // 44 bytes header (but we need 24+4 bytes only in order to get the sample rate, so skip 16 next).
                    inputList[j].skip(16);
                } else {
                    // skip header of each file, as a new combined file will have a single header.
                    inputList[j].skip(44);
                }
            }

            for (int j = 0; j < inputFileList.size(); j++) {
                if (shouldStopMergingAudioFiles) {
                    break;
                }

                for (int i = 0; i < (int) sizeList[j]; i++) {
                    // 16 bits per chunk.
                    byte[] chunk = new byte[2];

                    try {
                        chunk[0] = inputList[j].readByte();
                        chunk[1] = inputList[j].readByte();
                    } catch (EOFException e) {
                        // A file shorter than its computed length ends its copy early.
                        break;
                    } catch (Exception e) {
                    }

                    // Dividing by 32768 and multiplying back leaves each 16-bit value unchanged;
                    // it is written low byte first.
                    short value = (short) (((ByteBuffer.wrap(chunk).order(ByteOrder.LITTLE_ENDIAN).getShort()) / (float) 32768) * (float) 32768);

                    byte[] dataInBytes = new byte[2];
                    dataInBytes[0] = (byte) (value & 0xFF);
                    dataInBytes[1] = (byte) ((value >> 8) & 0xFF);
                    output.write(dataInBytes, 0, 2);
                }

                fileMergedCount = fileMergedCount + 1;
                float fileSizeInMegaByte = getFileSizeInMegaByteInFloat(inputFileList.get(j));
                totalFileMergedSize = totalFileMergedSize + fileSizeInMegaByte;

                // report progress when it grows by at least 1% or by 50 files.
                if (totalFileToMergeCount != 0) {
                    // Example: 37 of 200 files is 18%; a report is sent when that is at least one
                    // point above the last reported percentage or 50 files have passed since it.
                    int progressPercentage = (int) ((float) fileMergedCount / totalFileToMergeCount * 100);
                    int previousProgressPercentage = (int) ((float) previousFileMergedCount / totalFileToMergeCount * 100);
                    if (progressPercentage - previousProgressPercentage >= 1 || fileMergedCount - previousFileMergedCount >= 50) {
                        previousFileMergedCount = fileMergedCount;
                        sendSignalToMainActivityForAudioFileConversionProgress(fileMergedCount + "/" + totalFileToMergeCount + " (" + progressPercentage + "%)");
                    }
                }
            }

            output.close();

            for (int i = 0; i < inputFileList.size(); i++) {
                inputList[i].close();
            }
        } catch (FileNotFoundException e) {
            sendSignalToOtherActivityForAudioFileError(e.toString());
        } catch (IOException e) {
            sendSignalToOtherActivityForAudioFileError(e.toString());
        } catch (Exception e) {
        }

        // reading the size of the audio data after the header.
        try {
            FileInputStream fileForHeaderUpdate = new FileInputStream(outputFile);
            // Data size is the output length minus the 44-byte header, e.g. 1,000,044 bytes gives
            // 1,000,000.
            fileSize = fileForHeaderUpdate.getChannel().size() - 44;
            fileForHeaderUpdate.close();
        } catch (FileNotFoundException e) {
            sendSignalToOtherActivityForAudioFileError(e.toString());
        } catch (IOException e) {
            sendSignalToOtherActivityForAudioFileError(e.toString());
        } catch (Exception e) {
        }

        // header of combined audio file is needed to be updated.
        long fileSizeTemp = fileSize + 36;
        long byteRate = sampleRate*16/8; // 1 channel x 16 bit.
        byte[] header = new byte[]{
                // 'RIFF'
                0x52, 0x49, 0x46, 0x46,

                // little endian 32-bit integer (file size-8).
                (byte)(fileSizeTemp & 0xff),
                (byte)(fileSizeTemp >> 8 & 0xff),
                (byte)(fileSizeTemp >> 16 & 0xff),
                (byte)(fileSizeTemp >> 24 & 0xff),

                // 'WAVE'
                0x57, 0x41, 0x56, 0x45,

                // 'fmt '
                0x66, 0x6d, 0x74, 0x20,

                // little endian 32-bit integer (chunk size, i.e. the number of bytes in this subchunk below).
                0x10, 0x00, 0x00, 0x00,

                // audio format, 1 for PCM (2 bytes).
                0x01, 0x00,

                // number of channels (2 bytes).
                0x01, 0x00,

                // little endian 32-bit integer (e.g. sample rate is 44100 Hz 4 bytes).
                (byte)(sampleRate & 0xff),
                (byte)((sampleRate >> 8) & 0xff),
                (byte)((sampleRate >> 16) & 0xff),
                (byte)((sampleRate >> 24) & 0xff),

                // little endian 32-bit integer (byte rate = sample rate * number of channels * bits per sample / 8).
                (byte)(byteRate & 0xff),
                (byte)((byteRate >> 8) & 0xff),
                (byte)((byteRate >> 16) & 0xff),
                (byte)((byteRate >> 24) & 0xff),

                // little endian 16-bit integer (each chunk has 16 bits meaning 2 bytes, so the block align is 2*1).
                0x02, 0x00,

                // little endian 16-bit integer (number of bits per sample, here 16 bits).
                0x10, 0x00,

                // 'data'
                0x64, 0x61, 0x74, 0x61,

                // little endian 32-bit integer (data size).
                (byte)(fileSize & 0xff),
                (byte)((fileSize >> 8) & 0xff),
                (byte)((fileSize >> 16) & 0xff),
                (byte)((fileSize >> 24) & 0xff)
        };

        try {
            // The header is written over the 44 bytes kept at offset 0 after all samples are out,
            // because the sizes are only known once the output is closed.
            RandomAccessFile outputFileForHeaderUpdate = new RandomAccessFile(outputFile, "rw");
            // The header is written over the reserved bytes at offset 0, since the sizes are known
            // only after all samples are out.
            outputFileForHeaderUpdate.seek(0);
            outputFileForHeaderUpdate.write(header);
            outputFileForHeaderUpdate.close();

            ArrayList<FileDataSet> audioFileConvertedArray = ((MyApplication) getApplication()).getAudioFileConverted();
            FileDataSet fileDataSet = new FileDataSet();
            fileDataSet.setFileName(Utils.getFileNameFromUri(outputFile));
            fileDataSet.setFilePath(outputFile);
            audioFileConvertedArray.add(fileDataSet);
        } catch (FileNotFoundException e) {
            sendSignalToOtherActivityForAudioFileError(e.toString());
        } catch (IOException e) {
            sendSignalToOtherActivityForAudioFileError(e.toString());
        } catch (Exception e) {
        }
    }

    // used for multiple page.
    public void mergeAudioFilesForMultiplePage(ArrayList<AudioFileDataSet> audioFileDataSetArray) {
        totalFileToMergeCount = 0;
        fileMergedCount = 0;
        previousFileMergedCount = 0;
        totalFileMergedSize = 0;

        // calculate the total number of files to merge.
        for (int k=0; k<audioFileDataSetArray.size(); k++) {
            ArrayList<String> fileList = audioFileDataSetArray.get(k).getAudioFileArray();
            int fileToMerge = fileList.size();
            totalFileToMergeCount = totalFileToMergeCount + fileToMerge;
        }

        for (int i=0; i<audioFileDataSetArray.size(); i++) {
            if (shouldStopMergingAudioFiles) {
                break;
            }

            AudioFileDataSet audioFileDataSet = audioFileDataSetArray.get(i);
            ArrayList<String> audioFilePathArray = audioFileDataSet.getAudioFileArray();
            String outputFileName = audioFileDataSet.getFileName();
            String outputFilePathInDownloadFolder = Utils.createNewFilePathInDownloadFolder(getApplicationContext(), outputFileName);
            if (!(outputFilePathInDownloadFolder.equals(""))) {
                mergeAudioFiles(audioFilePathArray, outputFilePathInDownloadFolder);
            }
            deleteAudioFilesForOnePage(audioFilePathArray);
        }
    }
    
    /**
     * Keeps skipWordMappingArray in step with one replacement in text, which must have one map
     * entry per character. Entries are copied one by one; at the start of a match the whole match
     * collapses into replacement-length copies of the entry for its last character ($1 counts as
     * one). Example: map 0..9 for "ab[12]cdef" with "[12]" removed becomes 0, 1, 6, 7, 8, 9 for
     * "abcdef".
     */
    private void updateSkippingMappingArray(String text, String pattern, String replacement, boolean shouldUseRegex) {
        if (pattern.length() == 0) {
            return;
        }

        ArrayList<MatchedPositionDataSet> matchedPositionDataSetArray = getMatchedPositionsOfAllMatch(text, pattern, shouldUseRegex);
        if (matchedPositionDataSetArray.size() == 0) {
            return;
        }

        ArrayList<Integer> matchedPositionArray = new ArrayList<>();
        ArrayList<Integer> matchedPositionLengthArray = new ArrayList<>();
        for (int i=0; i<matchedPositionDataSetArray.size(); i++) {
            MatchedPositionDataSet matchedPositionDataSet = matchedPositionDataSetArray.get(i);
            matchedPositionArray.add(matchedPositionDataSet.getMatchedPosition());
            matchedPositionLengthArray.add(matchedPositionDataSet.getMatchedLength());
        }

        ArrayList<Integer> skipWordMappingArrayTemp = new ArrayList<>();
        int lengthToCompare = replacement.length();
        if (replacement.equals("$1")) {
            lengthToCompare = 1;
        }
        for (int i=0; i<skipWordMappingArray.size(); ) {
            boolean isMatched = false;
            int matchedLength = 0;

            // check if index "i" is pattern's matched start index or not.
            for (int m=0; m<matchedPositionArray.size(); m++) {
                int matchedPositionArrayValue = matchedPositionArray.get(m);
                if (matchedPositionArrayValue == i) {
                    isMatched = true;
                    matchedLength = matchedPositionLengthArray.get(m);
                    break;
                }
            }

            if (isMatched && matchedLength > 0) {
                int indexToUse = i+matchedLength-1;
                // to prevent array index out of bound exception.
                if ((indexToUse < 0) || (indexToUse >= skipWordMappingArray.size())) {
                    indexToUse = i;
                }

                int skipWordMappingArrayNumber = skipWordMappingArray.get(indexToUse);
                // one entry per character of the replacement.
                for (int k=0; k<lengthToCompare; k++) {
                    skipWordMappingArrayTemp.add(skipWordMappingArrayNumber);
                }

                i = i+matchedLength;
            } else {
                int skipWordMappingArrayNumber = skipWordMappingArray.get(i);
                skipWordMappingArrayTemp.add(skipWordMappingArrayNumber);
                i = i+1;
            }
        }

        skipWordMappingArray = skipWordMappingArrayTemp;
    }

    /**
     * Used only as a started service; binding returns no interface.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Registers the receiver for the listed actions (not exported from API 26), restores the sleep
     * timer and conversion state, reads night mode and preferences, creates the hidden WebView and
     * finds the speaking tab. Reading itself starts from onStartCommand.
     */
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

    /**
     * Marks the service destroyed so late callbacks skip the notification, ends any conversion,
     * destroys the WebView on the main thread, shuts down the engine and recognizer, unregisters
     * the receiver and cancels timers. Bluetooth is stopped when the app is in the background and
     * told to pause otherwise; sound detection stops and settings are saved.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isForegroundServiceHasBeenDestroyed = true;
        hideWaitingAlertDialog();
        ((MyApplication) getApplication()).setConvertingToAudioFile(false);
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
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        if (recognizer != null) {
            recognizer.destroy();
        }

        unregisterReceiver(broadcastReceiver);

        stopSleepTimer();
        // A pending pause between sentences would read on after the service is gone.
        if (pauseTimeTimer != null) {
            pauseTimeTimer.cancel();
        }

        if (((MyApplication) getApplication()).isAppInBackground()) {
            stopBluetoothService();
        } else {
            sendSignalToBluetoothServiceWithPauseState();
        }

        stopSoundDetectionService();
        saveAllSettingsToMemory();
        stopTickingSoundForWaiting();
    }


    /**
     * The engine is ready: installs the utterance listener that drives the reading loop, sets
     * media audio attributes, rate, pitch and voice, marks speaking, and starts reading, either at
     * the current sentence after a demo engine change or from the start position. A failed
     * initialization does nothing.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {

            UtteranceProgressListener utteranceProgressListener = new UtteranceProgressListener() {

                @Override
                public void onError(String utteranceId) {
                    Log.d("webview", "onerror");
                    if (isForDemoOnly) {
                        stopForegroundServiceForDemo();
                    } else {
                        if (utteranceId.equals("VOICE_COMMAND_CLICK_UTTERANCE_ID")) {
                            sendSignalToOtherActivity("VOICECOMMANDCLICK");
                        } else if (utteranceId.equals("VOICE_COMMAND_BACK_UTTERANCE_ID")) {
                            goBackToPreviousLinkText();
                        } else {
                            if (utteranceId.equals("SENTENCE_ENDING_UTTERANCE_ID")) {
                                sentenceProgressIndexOnResume = 0;    //error, set it to 0;
                                errorCounter++;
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
                    sentenceProgressIndexRangeStart = sentenceProgressIndexOnResume + sentenceProgressIndexAccumulate + start;
                    sentenceProgressIndexEnd = sentenceProgressIndexOnResume + sentenceProgressIndexAccumulate + end;
                    if (sentenceProgressIndexRangeStart < 0 || sentenceProgressIndexRangeStart >= skipWordMappingArray.size()) {
                        sentenceProgressIndexMappingBack = sentenceProgressIndexRangeStart;
                    } else {
                        sentenceProgressIndexMappingBack = skipWordMappingArray.get(sentenceProgressIndexRangeStart);
                    }
                    boolean isCommaMode = ((MyApplication) getApplication()).isCommaMode();
                    boolean isSingleWordMode = ((MyApplication) getApplication()).isSingleWordMode();
                    boolean isConvertingToAudioFile = ((MyApplication) getApplication()).isConvertingToAudioFile();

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
                                // In comma and word mode the next piece's offsets continue after
                                // this one, at its last range end plus one.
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
                                    // Conversion stops when converted data comes within 1000 MB of
                                    // the free space measured at start, or when adding the largest
                                    // page so far would come within 200 MB. Example: with 5000 MB
                                    // free, 4100 MB converted passes 4000 and stops the
                                    // conversion.
                                    if(totalFileSizeConverted> totalFreeStorageMemory-1000 || totalFileSizeConverted+maxOnePageFileSizeConverted>totalFreeStorageMemory-200){
                                        //shall stop right now and do the final combination;
                                        stopConvertingAndStartMergingAudioFiles(true);
                                        return;
                                    }
                                }catch(Exception e){
                                    Log.d("webview", "error="+e.toString());
                                }

                            }
                            if (utteranceId.equals("SENTENCE_ENDING_UTTERANCE_ID")) {
                                sentenceProgressIndexOnResume = 0;    //done, set it to 0;

                                // A sentence with a link offers it now. In the foreground speech
                                // stops and, after a ding (1 s window) or while listening (3.5 s
                                // window), reading resumes with both sentences queued again unless
                                // a voice command interrupts. In the background reading simply
                                // continues.
                                if (isCurrentSentenceHaveLinkTextInLinkTextMode) {
                                    addNewLinkTextDataToLinkTextArray();
                                }

                                boolean isAppInBackground = ((MyApplication) getApplication()).isAppInBackground();
                                if (isCurrentSentenceHaveLinkTextInLinkTextMode && !isAppInBackground) {
                                    LinkTextButtonDataSet linkTextToClickDataSet = ((MyApplication) getApplication()).getLinkTextToClickDataSet();
                                    if (linkTextToClickDataSet == null) {
                                        sentenceFinishEvent(false);
                                    } else {
                                        Log.d("webview", "on done, have link text title=" + linkTextToClickDataSet.getTitle());
                                        if (tts != null) {
                                            tts.stop();
                                        }
                                        Handler mainHandler = new Handler(Looper.getMainLooper());
                                        try {
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int milliSecond = 3500;
                                                    boolean isClickLinkTextVoiceCommand = ((MyApplication) getApplication()).isClickLinkTextVoiceCommandEnabled();
                                                    if (isClickLinkTextVoiceCommand) {
                                                        startSpeechRecognizer();
                                                    } else {
                                                        milliSecond = 1000;
                                                        playDingSound();
                                                    }
                                                    if (voiceCommandTimer != null) {
                                                        voiceCommandTimer.cancel();
                                                    }
                                                    voiceCommandTimer = new CountDownTimer(milliSecond, 500) {
                                                        @Override
                                                        public void onTick(long millisUntilFinished) {
                                                            // Listening stops once 500 ms or less remain in the
                                                            // window.
                                                            if (millisUntilFinished <= 500) {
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

            tts.setSpeechRate(((MyApplication) getApplication()).getCurrentSpeechRate() / 100f);
            tts.setPitch(((MyApplication) getApplication()).getCurrentPitch() / 100f);

            setVoiceOrLanguageForTTSEngine();

            ((MyApplication) getApplication()).setSpeaking(true);
            if (isDemoNewTTSEngine) {
                isDemoNewTTSEngine = false;
                readAloudNextSentence(1.0, false, false, 0, false);
            } else {
                findFirstParagraphByPositionAndReadAloud();
            }
        }
    }

    /**
     * Entry point for start requests and notification buttons. A null intent, as delivered when
     * the system restarts a START_STICKY service, does nothing; an intent without action only
     * posts the notification.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_STICKY;
        }
        String action = intent.getAction();
        if (action == null) {
            startForegroundServiceAndCreateNotification();
            return START_STICKY;
        } else {
            switch (action) {
                // Start from the activity: state from an earlier run is cleared, page rules are
                // loaded and a new engine is built, and onInit starts reading. While converting, a
                // new page entry is opened first, and a reached page limit skips building the
                // engine.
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
                    if (tts != null) {
                        tts.stop();
                    }
                    if (pauseTimeTimer != null) {
                        pauseTimeTimer.cancel();
                    }
                    boolean isDateSetAlreadyExist = false;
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
                    // Play toggles only while a session is speaking; resuming first plays the
                    // short sound.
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
                    if (isConvertingToAudioFile) {
                        notifyMainActivityToStopSpeaking();
                    } else {
                        stopForegroundServiceAndNotifyMainActivityToStop();
                    }
                    break;
                case "ACTION_STOP_SERVICE_FROM_MAIN_ACTIVITY":
                    // Stops only after startForeground has run.
                    if (isForegroundServiceHasBeenCreated) {
                        stopSelf();
                    }
                    break;
                // Invisible mode: no activity drives the page, so this service collects voices,
                // loads the current URL itself and starts when the page is ready, ticking
                // meanwhile. Auto-click and the playlist toolbar are turned off.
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
                    // Only enters the foreground; reading starts with a later start action.
                    shouldShowForegroundWebViewLoadingProgress = false;
                    isAutoClickMode = false;
                    startForegroundServiceAndCreateNotification();
                    break;
                case "ACTION_START_SERVICE_FROM_MAIN_ACTIVITY_FOR_VOICE_DEMO":
                    // Voice demo: a new engine is built, and every finished or failed utterance
                    // stops the service.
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

    /**
     * Broadcasts the conversion summary: converted page count, merged size in KB, MB or GB with
     * 1000-based steps (0.25 gives 250.00 KB, 1500 gives 1.50 GB), and free storage. The numbers
     * are formatted with the default locale.
     */
    public void sendSignalToMainActivityForAudioFileConversionDone(){
        Log.d("webview", "sendSignalToMainActivityForAudioFileConversionDone");
        Intent audioFileIsDoneIntent = new Intent("ACTION_SEND_SIGNAL_FROM_FOREGROUND_SERVICE");
        audioFileIsDoneIntent.putExtra("TYPE", "AUDIOFILESISDONE");

        String pageNumber = getResources().getString(R.string.Total_page_number);

        String fileSizeString=getResources().getString(R.string.Total_file_size);
        if(totalFileMergedSize<1){
            fileSizeString=fileSizeString+": "+String.format("%.2f",totalFileMergedSize*1000)+" KB";
        }else if(totalFileMergedSize<1000){
            fileSizeString=fileSizeString+": "+String.format("%.2f",totalFileMergedSize)+" MB";
        }else{
            fileSizeString=fileSizeString+": "+String.format("%.2f",totalFileMergedSize/1000)+" GB";
        }

        String leftoverStorageSpaceString=getResources().getString(R.string.Storage_space_left);
        long storageLeft=Utils.getFreeInternalMemorySizeInMegaByteLongInt();
        if(storageLeft<1000){
            leftoverStorageSpaceString=leftoverStorageSpaceString+": "+storageLeft+" MB";
        }else{
            leftoverStorageSpaceString=leftoverStorageSpaceString+": "+String.format("%.2f",(float)storageLeft/1000)+" GB";
        }

        int convertedPage=((MyApplication) getApplication()).getAudioFileConverted().size();
        pageNumber=pageNumber+": "+convertedPage;
        String convertedFileInfoString=pageNumber+"\n"+fileSizeString+"\n"+leftoverStorageSpaceString;
        audioFileIsDoneIntent.putExtra("FILESIZE", convertedFileInfoString);
        audioFileIsDoneIntent.setPackage(getPackageName());

        sendBroadcast(audioFileIsDoneIntent);
    }
    /**
     * Progress text such as 37/200 (18%) for the activity's dialog.
     */
    public void sendSignalToMainActivityForAudioFileConversionProgress(String progress){
        Log.d("webview", "sendSignalToMainActivityForAudioFileConversionProgress");
        Intent progressIntent = new Intent("ACTION_SEND_SIGNAL_FROM_FOREGROUND_SERVICE");
        progressIntent.putExtra("TYPE", "SHOWAUDIOFILEPROGRESS");
        progressIntent.putExtra("PROGRESS", progress);
        progressIntent.setPackage(getPackageName());
        sendBroadcast(progressIntent);
    }

    /**
     * Every status broadcast uses one action, names the event in TYPE and is limited to this app's
     * package.
     */
    public void sendSignalToOtherActivity(String msg) {
        Intent signalIntent = new Intent("ACTION_SEND_SIGNAL_FROM_FOREGROUND_SERVICE");
        signalIntent.putExtra("TYPE", msg);
        signalIntent.setPackage(getPackageName());
        sendBroadcast(signalIntent);
    }

    /**
     * Character n from the end as a string, 1 being the last; empty when the string is shorter
     * than n or n is not positive.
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
