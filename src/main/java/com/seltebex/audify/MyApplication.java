/*
 * Holds in plain fields the state that the pages and the reading service share for the life of the
 * process, with getters and setters and no persistence of their own. Lists are handed out and
 * taken in by reference, so a caller that changes a returned list changes the shared one. onCreate
 * registers this object for activity lifecycle callbacks and loads history, block-redirect rules
 * and ebook bookmarks from preferences. The started and stopped callbacks count running
 * activities. They broadcast a foreground or background signal inside the app's own package when
 * the count leaves zero or returns to it.
 */
package com.seltebex.audify;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.accessibility.AccessibilityManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's shared state: what the activities and the reading service hand each other. It also
 * tracks whether any of the app's activities is started, and tells the reading service when the
 * app goes to the background or comes back.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * The one tab list for the process; it has no setter, so every caller gets and changes this
     * same object, and tabArrayIndex points into it.
     */
    private ArrayList<TabDataSet> tabArray = new ArrayList<>();
    /**
     * Starts at -1, which is no position in tabArray; read it only after a caller has set a real
     * index.
     */
    private int tabArrayIndex = -1;
    /**
     * Only setTabArrayHasBeenLoaded changes this; nothing here loads tabs, so false simply means
     * no caller has marked the list as loaded.
     */
    private boolean isTabArrayHasBeenLoaded = false;
    /**
     * Starts at -1 until a caller stores a tab id through setSpeakingTabID.
     */
    private int speakingTabID = -1;
    private boolean isInvisibleTabInBuffer = false;
    /**
     * Starts empty and is replaced through setCurrentUrl; MainActivity reads it when opening the
     * skip-header page.
     */
    private String currentUrl = "";
    private String currentRealUrlForClickLinkText = "";
    private String title = "";
    /**
     * Each paragraph is a string-to-string map; setAllParagraphs swaps the whole list, so a list
     * fetched before the swap no longer tracks the shared one.
     */
    private ArrayList<HashMap<String, String>> allParagraphs = new ArrayList<>();
    private boolean isFirstRound = true;
    private boolean isGoogleTranslateFindAllAlready = false;
    private String lastGivenParagraphID = "";
    private String previousIDArrayString = "";
    /**
     * Replaced as a whole by setCurrentSpeakingParagraphIDArray; a reference taken earlier keeps
     * the old ids.
     */
    private ArrayList<String> currentSpeakingParagraphIDArray = new ArrayList<>();
    private String currentSpeakingIframeID = "";
    private ArrayList<String> wordModeParagraphIDArray = new ArrayList<>();
    private ArrayList<String> paragraghIDArrayForCommaModeOrWordModeToSplit = new ArrayList<>();
    /**
     * isSpeaking and isPausing are set apart from each other; nothing here stops both from being
     * true, so callers keep them consistent.
     */
    private boolean isSpeaking = false;
    private boolean isPausing = false;
    private boolean shouldStopSpeaking = false;
    private boolean isTTSError = false;
    private String baseLanguage = "";
    /**
     * Neither voice list has a setter: the getters hand out these live lists, and their contents
     * change only through those references.
     */
    private ArrayList<VoiceDataSet> allVoices = new ArrayList<>();
    private ArrayList<VoiceDataSet> allVoicesOfBaseLanguage = new ArrayList<>();
    /**
     * Both voices stay null until set, so getAutoVoiceDataSet and getUserPreferredVoice can return
     * null.
     */
    private VoiceDataSet autoVoiceDataSet = null;
    private VoiceDataSet userPreferredVoice = null;
    /**
     * Rate and pitch start at 100 while volume starts at 1, so the three are on different scales;
     * the setters store any value without clamping.
     */
    private float currentSpeechRate = 100f;
    private float currentPitch = 100f;
    private float currentVolume = 1f;
    private float pauseTimeBetweenSentences = 0f;
    /**
     * Each mode has a live flag and a FromPreference flag with separate setters; setting one never
     * updates the other.
     */
    private boolean isCommaMode = false;
    private boolean isCommaModeFromPreference = false;
    private boolean isSingleWordMode = false;
    private boolean isSingleWordModeFromPreference = false;
    private boolean isParagraphModeFromPreference = false;
    private boolean isReadAloudMainTextEnabled = false;
    private boolean isSkipMoreLinkedTextEnabled = false;
    private boolean isSupportEmbeddedWebPage = false;
    private boolean isLinkTextReminderEnabled = false;
    private boolean isClickLinkTextButtonEnabled = false;
    private boolean isClickLinkTextVoiceCommandEnabled = false;
    private boolean isClickLinkTextEvent = false;
    private LinkTextButtonDataSet linkTextToClickDataSet = null;
    private boolean isPlayTickingSoundWhileWaiting = false;
    private boolean isNavigationShouldPause = false;
    private boolean isDoubleTapToStartSpeaking = false;
    /**
     * The double-tap position and window width have no setter and keep their initial 0 here.
     */
    private double doubleTapPosition = 0;
    private double doubleTapWindowWidth = 0;
    private boolean isIgnoreSymbols = false;
    private boolean isIgnoreEmojis = false;
    private boolean isIgnoreUrlLink = false;
    private boolean isIgnoreSquareBracket = false;
    private boolean isIgnoreParentheses = false;
    private boolean isIgnoreSpacesBetweenUppercaseLetters = false;
    private boolean isIgnoreHyphen = false;
    private boolean isIgnoreSuperscript = false;
    /**
     * Pronunciation and skip-word lists are swapped as wholes by their setters, and the getters
     * return whichever list was set last.
     */
    private ArrayList<PronounceDataSet> pronounceArrayList = new ArrayList<>();
    private ArrayList<SkipWordDataSet> skipWordArrayList = new ArrayList<>();
    /**
     * Replaced as a whole by setSkipHeaderRules; a list obtained earlier from getSkipHeaderRules
     * keeps the old rules.
     */
    private ArrayList<SkipHeaderDataSet> skipHeaderRules = new ArrayList<>();
    private ArrayList<SkipFooterDataSet> skipFooterRules = new ArrayList<>();
    /**
     * Two independent flags with plain setters; no code here derives one from the other or from
     * skipHeaderRules.
     */
    private boolean isSkipHeaderApplyForCurrentPage = false;
    private boolean isShouldSkipHeaderNow = false;
    /**
     * setAutoClickArrayList swaps the whole list; getAutoClickArrayList returns that same object,
     * not a copy.
     */
    private ArrayList<AutoClickDataSet> autoClickArrayList = new ArrayList<>();
    /**
     * Loaded from preferences in onCreate and never replaced, so getBlockRedirectDataSetArrayList
     * returns the list loaded there.
     */
    private ArrayList<BlockRedirectDataSet> blockRedirectDataSetArrayList = new ArrayList<>();
    private boolean isForegroundWebViewMode = false;
    /**
     * An int that starts at 0 and is stored as given; no range is enforced here.
     */
    private int foregroundLoadingProgress = 0;
    private boolean isShowingWaitingAlertDialogForForegroundWebView = false;
    private String foregroundWebViewBlockRedirectHostName = "";
    /**
     * Repeat state, threshold and counter all start at 0 and change only through their setters;
     * nothing here compares the counter with the threshold.
     */
    private int repeatSpeakingState = 0;
    private int repeatSpeakingThreshold = 0;
    private int repeatSpeakingCounter = 0;
    /**
     * A long that stays 0 until setSleepTimerTargetTime stores a value.
     */
    private long sleepTimerTargetTime = 0;
    private int sleepTimerCounts = 0;
    private boolean isConvertingToAudioFile = false;
    /**
     * Starts at 0 and is stored without a range check.
     */
    private int convertToAudioPageLimit = 0;
    /**
     * No setter, so this same list lives for the process and only its contents can change.
     */
    private ArrayList<FileDataSet> audioFileConverted = new ArrayList<>();
    private boolean isEbook = false;
    /**
     * setCurrentEbookFileIndex does not check the index against the size of this list.
     */
    private ArrayList<String> ebookSpineArray = new ArrayList<>();
    private int currentEbookFileIndex = 0;
    private String currentEbookTitle = "";
    private String currentUrlForEbookProgress = "";
    /**
     * Loaded in onCreate, after which the loaded flag is true; the getter returns this live map,
     * keyed by string.
     */
    private HashMap<String, EbookBookmarkDataSet> eBookBookmarkAll = new HashMap<>();
    private boolean isEbookBookmarkAllHasBeenLoaded = false;
    /**
     * Loaded in onCreate and without a setter, so getHistoryArrayList hands out that one loaded
     * list.
     */
    private ArrayList<BookmarkDataSet> historyArrayList = new ArrayList<>();
    /**
     * The folder list starts empty and its loaded flag false; setPlaylistFolders and
     * setPlaylistFoldersHaveBeenLoaded are separate calls, so a caller must make both for the pair
     * to agree.
     */
    private ArrayList<PlaylistFolderDataSet> playlistFolders = new ArrayList<>();
    /**
     * Starts at 0 while playlistFolders is still empty, so 0 is a valid position only once folders
     * have been set.
     */
    private int playlistFolderIndex = 0;
    private boolean isPlaylistFoldersHaveBeenLoaded = false;
    private boolean isPlaylistToolbarShown = false;
    /**
     * Auto brightness starts true and the brightness value 0; neither has a setter.
     */
    private boolean isBrightnessAutoMode = true;
    private int currentBrightness = 0;
    /**
     * Starts true because no activity has started when the application object is built; only the
     * lifecycle callbacks below change it.
     */
    private boolean isAppInBackground = true;

    /**
     * Count of activities between onStart and onStop; it decides when the app counts as in the
     * foreground or the background.
     */
    private int startedActivityCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created, so registering here lets the
        // counter see the very first onActivityStarted.
        registerActivityLifecycleCallbacks(this);
        // Lists that the app saves back but that no page loads first.
        historyArrayList = Utils.getHistoryArrayListFromPreferences(this);
        blockRedirectDataSetArrayList = Utils.getBlockRedirectArrayListFromPreferences(this);
        eBookBookmarkAll = Utils.getEbookBookmarksFromPreferences(this);
        // Set right after the load above, so the bookmark map reads as loaded from process start.
        isEbookBookmarkAllHasBeenLoaded = true;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old count: the first start goes from 0 to 1 and signals
        // foreground, while later starts only raise the count.
        if (startedActivityCount++ == 0) {
            isAppInBackground = false;
            sendSignalToForegroundService("MYAPPLICATION_TYPE_APP_GO_TO_FOREGROUND");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement compares the new count. Android starts the next activity before stopping
        // the previous one, so moving between two pages goes 1, 2, 1 and sends nothing. Only the
        // last stop, from 1 to 0, signals background.
        if (--startedActivityCount == 0) {
            isAppInBackground = true;
            sendSignalToForegroundService("MYAPPLICATION_TYPE_APP_GO_TO_BACKGROUND");
        }
    }

    /**
     * The remaining callbacks are required by the interface and do nothing.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Sent from the application context, so it goes out whichever activity caused the count to
     * change; the type string rides in the TYPE extra.
     */
    private void sendSignalToForegroundService(String type) {
        // The action string must match the receiver's intent filter, and the TYPE values sent
        // above must match what that receiver checks.
        Intent intent = new Intent("ACTION_SEND_SIGNAL_FROM_MYAPPLICATION");
        intent.putExtra("TYPE", type);
        // setPackage limits delivery to receivers inside this app's own package.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Touch exploration is turned on by screen readers such as TalkBack, so both checks together
     * stand for a screen reader being on rather than any accessibility service.
     */
    public boolean isTalkBackEnabled() {
        AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE);
        return accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
    }

    public boolean isEbookTextAlignJustify() {
        // Read from preferences on every call instead of being cached in a field, so a changed
        // setting shows at once.
        return Utils.getEbookTextAlignJustifyEnabled(this);
    }

    /**
     * Returns the shared list itself; changes made through it are seen by every other reader.
     */
    public ArrayList<TabDataSet> getTabArray() {
        return tabArray;
    }

    public int getTabArrayIndex() {
        return tabArrayIndex;
    }

    public boolean isTabArrayHasBeenLoaded() {
        return isTabArrayHasBeenLoaded;
    }

    public int getSpeakingTabID() {
        return speakingTabID;
    }

    public boolean isInvisibleTabInBuffer() {
        return isInvisibleTabInBuffer;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public String getCurrentRealUrlForClickLinkText() {
        return currentRealUrlForClickLinkText;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the current list object; after setAllParagraphs this reference is stale.
     */
    public ArrayList<HashMap<String, String>> getAllParagraphs() {
        return allParagraphs;
    }

    public boolean isFirstRound() {
        return isFirstRound;
    }

    public boolean isGoogleTranslateFindAllAlready() {
        return isGoogleTranslateFindAllAlready;
    }

    public ArrayList<String> getCurrentSpeakingParagraphIDArray() {
        return currentSpeakingParagraphIDArray;
    }

    public boolean isSpeaking() {
        return isSpeaking;
    }

    public boolean isPausing() {
        return isPausing;
    }

    public String getBaseLanguage() {
        return baseLanguage;
    }

    public ArrayList<VoiceDataSet> getAllVoices() {
        return allVoices;
    }

    public ArrayList<VoiceDataSet> getAllVoicesOfBaseLanguage() {
        return allVoicesOfBaseLanguage;
    }

    public VoiceDataSet getAutoVoiceDataSet() {
        return autoVoiceDataSet;
    }

    public VoiceDataSet getUserPreferredVoice() {
        return userPreferredVoice;
    }

    /**
     * Returns exactly what was last stored, with no conversion.
     */
    public float getCurrentSpeechRate() {
        return currentSpeechRate;
    }

    public float getCurrentPitch() {
        return currentPitch;
    }

    public float getCurrentVolume() {
        return currentVolume;
    }

    public float getPauseTimeBetweenSentences() {
        return pauseTimeBetweenSentences;
    }

    public boolean isCommaMode() {
        return isCommaMode;
    }

    public boolean isCommaModeFromPreference() {
        return isCommaModeFromPreference;
    }

    public boolean isSingleWordMode() {
        return isSingleWordMode;
    }

    public boolean isSingleWordModeFromPreference() {
        return isSingleWordModeFromPreference;
    }

    public boolean isParagraphModeFromPreference() {
        return isParagraphModeFromPreference;
    }

    public boolean isReadAloudMainTextEnabled() {
        return isReadAloudMainTextEnabled;
    }

    public boolean isSkipMoreLinkedTextEnabled() {
        return isSkipMoreLinkedTextEnabled;
    }

    public boolean isSupportEmbeddedWebPage() {
        return isSupportEmbeddedWebPage;
    }

    public boolean isLinkTextReminderEnabled() {
        return isLinkTextReminderEnabled;
    }

    public boolean isClickLinkTextButtonEnabled() {
        return isClickLinkTextButtonEnabled;
    }

    public boolean isClickLinkTextVoiceCommandEnabled() {
        return isClickLinkTextVoiceCommandEnabled;
    }

    public boolean isClickLinkTextEvent() {
        return isClickLinkTextEvent;
    }

    public LinkTextButtonDataSet getLinkTextToClickDataSet() {
        return linkTextToClickDataSet;
    }

    public boolean isPlayTickingSoundWhileWaiting() {
        return isPlayTickingSoundWhileWaiting;
    }

    public boolean isNavigationShouldPause() {
        return isNavigationShouldPause;
    }

    public boolean isDoubleTapToStartSpeaking() {
        return isDoubleTapToStartSpeaking;
    }

    public double getDoubleTapPosition() {
        return doubleTapPosition;
    }

    public double getDoubleTapWindowWidth() {
        return doubleTapWindowWidth;
    }

    public boolean isIgnoreSymbols() {
        return isIgnoreSymbols;
    }

    public boolean isIgnoreEmojis() {
        return isIgnoreEmojis;
    }

    public boolean isIgnoreUrlLink() {
        return isIgnoreUrlLink;
    }

    public boolean isIgnoreSquareBracket() {
        return isIgnoreSquareBracket;
    }

    public boolean isIgnoreParentheses() {
        return isIgnoreParentheses;
    }

    public boolean isIgnoreSpacesBetweenUppercaseLetters() {
        return isIgnoreSpacesBetweenUppercaseLetters;
    }

    public boolean isIgnoreHyphen() {
        return isIgnoreHyphen;
    }

    public boolean isIgnoreSuperscript() {
        return isIgnoreSuperscript;
    }

    public ArrayList<PronounceDataSet> getPronounceArrayList() {
        return pronounceArrayList;
    }

    public ArrayList<SkipWordDataSet> getSkipWordArrayList() {
        return skipWordArrayList;
    }

    /**
     * The returned list is the held one, not a copy.
     */
    public ArrayList<SkipHeaderDataSet> getSkipHeaderRules() {
        return skipHeaderRules;
    }

    public ArrayList<SkipFooterDataSet> getSkipFooterRules() {
        return skipFooterRules;
    }

    public boolean isSkipHeaderApplyForCurrentPage() {
        return isSkipHeaderApplyForCurrentPage;
    }

    public boolean isShouldSkipHeaderNow() {
        return isShouldSkipHeaderNow;
    }

    public ArrayList<AutoClickDataSet> getAutoClickArrayList() {
        return autoClickArrayList;
    }

    public ArrayList<BlockRedirectDataSet> getBlockRedirectDataSetArrayList() {
        return blockRedirectDataSetArrayList;
    }

    public boolean isForegroundWebViewMode() {
        return isForegroundWebViewMode;
    }

    public int getForegroundLoadingProgress() {
        return foregroundLoadingProgress;
    }

    /**
     * Read together with the threshold and counter below; each is a separate field, and none is
     * derived from the others.
     */
    public int getRepeatSpeakingState() {
        return repeatSpeakingState;
    }

    public int getRepeatSpeakingThreshold() {
        return repeatSpeakingThreshold;
    }

    public int getRepeatSpeakingCounter() {
        return repeatSpeakingCounter;
    }

    public long getSleepTimerTargetTime() {
        return sleepTimerTargetTime;
    }

    public boolean isConvertingToAudioFile() {
        return isConvertingToAudioFile;
    }

    public int getConvertToAudioPageLimit() {
        return convertToAudioPageLimit;
    }

    public ArrayList<FileDataSet> getAudioFileConverted() {
        return audioFileConverted;
    }

    public boolean isEbook() {
        return isEbook;
    }

    public ArrayList<String> getEbookSpineArray() {
        return ebookSpineArray;
    }

    public int getCurrentEbookFileIndex() {
        return currentEbookFileIndex;
    }

    public String getCurrentEbookTitle() {
        return currentEbookTitle;
    }

    public String getCurrentUrlForEbookProgress() {
        return currentUrlForEbookProgress;
    }

    /**
     * Returns the live map loaded in onCreate, not a copy.
     */
    public HashMap<String, EbookBookmarkDataSet> geteBookBookmarkAll() {
        return eBookBookmarkAll;
    }

    public boolean isEbookBookmarkAllHasBeenLoaded() {
        return isEbookBookmarkAllHasBeenLoaded;
    }

    public ArrayList<BookmarkDataSet> getHistoryArrayList() {
        return historyArrayList;
    }

    public ArrayList<PlaylistFolderDataSet> getPlaylistFolders() {
        return playlistFolders;
    }

    public int getPlaylistFolderIndex() {
        return playlistFolderIndex;
    }

    public boolean isPlaylistFoldersHaveBeenLoaded() {
        return isPlaylistFoldersHaveBeenLoaded;
    }

    public boolean isPlaylistToolbarShown() {
        return isPlaylistToolbarShown;
    }

    public boolean isBrightnessAutoMode() {
        return isBrightnessAutoMode;
    }

    public int getCurrentBrightness() {
        return currentBrightness;
    }

    /**
     * True from process start until the first activity starts, and again after the last one stops.
     */
    public boolean isAppInBackground() {
        return isAppInBackground;
    }

    /**
     * No range check: callers keep the value at -1 or inside tabArray.
     */
    public void setTabArrayIndex(int tabArrayIndex) {
        this.tabArrayIndex = tabArrayIndex;
    }

    public void setTabArrayHasBeenLoaded(boolean tabArrayHasBeenLoaded) {
        isTabArrayHasBeenLoaded = tabArrayHasBeenLoaded;
    }

    public void setSpeakingTabID(int speakingTabID) {
        this.speakingTabID = speakingTabID;
    }

    public void setInvisibleTabInBuffer(boolean invisibleTabInBuffer) {
        isInvisibleTabInBuffer = invisibleTabInBuffer;
    }

    /**
     * Stores the URL as given; MainActivity reads it back at click time.
     */
    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public void setCurrentRealUrlForClickLinkText(String currentRealUrlForClickLinkText) {
        this.currentRealUrlForClickLinkText = currentRealUrlForClickLinkText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Swaps the reference rather than copying, so the caller's list becomes the shared one and
     * later changes to it show here.
     */
    public void setAllParagraphs(ArrayList<HashMap<String, String>> allParagraphs) {
        this.allParagraphs = allParagraphs;
    }

    public void setFirstRound(boolean firstRound) {
        isFirstRound = firstRound;
    }

    public void setGoogleTranslateFindAllAlready(boolean googleTranslateFindAllAlready) {
        isGoogleTranslateFindAllAlready = googleTranslateFindAllAlready;
    }

    public void setLastGivenParagraphID(String lastGivenParagraphID) {
        this.lastGivenParagraphID = lastGivenParagraphID;
    }

    public void setPreviousIDArrayString(String previousIDArrayString) {
        this.previousIDArrayString = previousIDArrayString;
    }

    public void setCurrentSpeakingParagraphIDArray(ArrayList<String> currentSpeakingParagraphIDArray) {
        this.currentSpeakingParagraphIDArray = currentSpeakingParagraphIDArray;
    }

    public void setCurrentSpeakingIframeID(String currentSpeakingIframeID) {
        this.currentSpeakingIframeID = currentSpeakingIframeID;
    }

    public void setWordModeParagraphIDArray(ArrayList<String> wordModeParagraphIDArray) {
        this.wordModeParagraphIDArray = wordModeParagraphIDArray;
    }

    public void setParagraghIDArrayForCommaModeOrWordModeToSplit(ArrayList<String> paragraghIDArrayForCommaModeOrWordModeToSplit) {
        this.paragraghIDArrayForCommaModeOrWordModeToSplit = paragraghIDArrayForCommaModeOrWordModeToSplit;
    }

    /**
     * Plain store; it does not reset isPausing or any other speaking flag.
     */
    public void setSpeaking(boolean speaking) {
        isSpeaking = speaking;
    }

    public void setPausing(boolean pausing) {
        isPausing = pausing;
    }

    public void setShouldStopSpeaking(boolean shouldStopSpeaking) {
        this.shouldStopSpeaking = shouldStopSpeaking;
    }

    public void setTTSError(boolean tTSError) {
        isTTSError = tTSError;
    }

    /**
     * Stores the language as given; allVoicesOfBaseLanguage is not refilled here when it changes.
     */
    public void setBaseLanguage(String baseLanguage) {
        this.baseLanguage = baseLanguage;
    }

    /**
     * Accepts null, which brings getAutoVoiceDataSet back to its initial state.
     */
    public void setAutoVoiceDataSet(VoiceDataSet autoVoiceDataSet) {
        this.autoVoiceDataSet = autoVoiceDataSet;
    }

    public void setUserPreferredVoice(VoiceDataSet userPreferredVoice) {
        this.userPreferredVoice = userPreferredVoice;
    }

    /**
     * Stored as given with no range check, like pitch and volume below.
     */
    public void setCurrentSpeechRate(float currentSpeechRate) {
        this.currentSpeechRate = currentSpeechRate;
    }

    public void setCurrentPitch(float currentPitch) {
        this.currentPitch = currentPitch;
    }

    public void setCurrentVolume(float currentVolume) {
        this.currentVolume = currentVolume;
    }

    public void setPauseTimeBetweenSentences(float pauseTimeBetweenSentences) {
        this.pauseTimeBetweenSentences = pauseTimeBetweenSentences;
    }

    /**
     * Changes only the live comma flag; isCommaModeFromPreference stays as it was.
     */
    public void setCommaMode(boolean commaMode) {
        isCommaMode = commaMode;
    }

    public void setCommaModeFromPreference(boolean commaModeFromPreference) {
        isCommaModeFromPreference = commaModeFromPreference;
    }

    public void setSingleWordMode(boolean singleWordMode) {
        isSingleWordMode = singleWordMode;
    }

    public void setSingleWordModeFromPreference(boolean singleWordModeFromPreference) {
        isSingleWordModeFromPreference = singleWordModeFromPreference;
    }

    public void setParagraphModeFromPreference(boolean paragraphModeFromPreference) {
        isParagraphModeFromPreference = paragraphModeFromPreference;
    }

    public void setReadAloudMainTextEnabled(boolean readAloudMainTextEnabled) {
        isReadAloudMainTextEnabled = readAloudMainTextEnabled;
    }

    public void setSkipMoreLinkedTextEnabled(boolean skipMoreLinkedTextEnabled) {
        isSkipMoreLinkedTextEnabled = skipMoreLinkedTextEnabled;
    }

    public void setSupportEmbeddedWebPage(boolean supportEmbeddedWebPage) {
        isSupportEmbeddedWebPage = supportEmbeddedWebPage;
    }

    public void setLinkTextReminderEnabled(boolean linkTextReminderEnabled) {
        isLinkTextReminderEnabled = linkTextReminderEnabled;
    }

    public void setClickLinkTextButtonEnabled(boolean clickLinkTextButtonEnabled) {
        isClickLinkTextButtonEnabled = clickLinkTextButtonEnabled;
    }

    public void setClickLinkTextVoiceCommandEnabled(boolean clickLinkTextVoiceCommandEnabled) {
        isClickLinkTextVoiceCommandEnabled = clickLinkTextVoiceCommandEnabled;
    }

    public void setLinkTextToClickDataSet(LinkTextButtonDataSet linkTextToClickDataSet) {
        this.linkTextToClickDataSet = linkTextToClickDataSet;
    }

    public void setPlayTickingSoundWhileWaiting(boolean playTickingSoundWhileWaiting) {
        isPlayTickingSoundWhileWaiting = playTickingSoundWhileWaiting;
    }

    public void setNavigationShouldPause(boolean navigationShouldPause) {
        isNavigationShouldPause = navigationShouldPause;
    }

    public void setDoubleTapToStartSpeaking(boolean doubleTapToStartSpeaking) {
        isDoubleTapToStartSpeaking = doubleTapToStartSpeaking;
    }

    public void setIgnoreSymbols(boolean ignoreSymbols) {
        isIgnoreSymbols = ignoreSymbols;
    }

    public void setIgnoreEmojis(boolean ignoreEmojis) {
        isIgnoreEmojis = ignoreEmojis;
    }

    public void setIgnoreUrlLink(boolean ignoreUrlLink) {
        isIgnoreUrlLink = ignoreUrlLink;
    }

    public void setIgnoreSquareBracket(boolean ignoreSquareBracket) {
        isIgnoreSquareBracket = ignoreSquareBracket;
    }

    public void setIgnoreParentheses(boolean ignoreParentheses) {
        isIgnoreParentheses = ignoreParentheses;
    }

    public void setIgnoreSpacesBetweenUppercaseLetters(boolean ignoreSpacesBetweenUppercaseLetters) {
        isIgnoreSpacesBetweenUppercaseLetters = ignoreSpacesBetweenUppercaseLetters;
    }

    public void setIgnoreHyphen(boolean ignoreHyphen) {
        isIgnoreHyphen = ignoreHyphen;
    }

    public void setIgnoreSuperscript(boolean ignoreSuperscript) {
        isIgnoreSuperscript = ignoreSuperscript;
    }

    public void setPronounceArrayList(ArrayList<PronounceDataSet> pronounceArrayList) {
        this.pronounceArrayList = pronounceArrayList;
    }

    public void setSkipWordArrayList(ArrayList<SkipWordDataSet> skipWordArrayList) {
        this.skipWordArrayList = skipWordArrayList;
    }

    /**
     * Replaces the whole rule list, so readers must fetch it again through getSkipHeaderRules to
     * see the new rules.
     */
    public void setSkipHeaderRules(ArrayList<SkipHeaderDataSet> skipHeaderRules) {
        this.skipHeaderRules = skipHeaderRules;
    }

    public void setSkipFooterRules(ArrayList<SkipFooterDataSet> skipFooterRules) {
        this.skipFooterRules = skipFooterRules;
    }

    public void setSkipHeaderApplyForCurrentPage(boolean skipHeaderApplyForCurrentPage) {
        isSkipHeaderApplyForCurrentPage = skipHeaderApplyForCurrentPage;
    }

    public void setShouldSkipHeaderNow(boolean shouldSkipHeaderNow) {
        isShouldSkipHeaderNow = shouldSkipHeaderNow;
    }

    public void setAutoClickArrayList(ArrayList<AutoClickDataSet> autoClickArrayList) {
        this.autoClickArrayList = autoClickArrayList;
    }

    public void setForegroundWebViewMode(boolean foregroundWebViewMode) {
        isForegroundWebViewMode = foregroundWebViewMode;
    }

    public void setForegroundLoadingProgress(int foregroundLoadingProgress) {
        this.foregroundLoadingProgress = foregroundLoadingProgress;
    }

    public void setShowingWaitingAlertDialogForForegroundWebView(boolean showingWaitingAlertDialogForForegroundWebView) {
        isShowingWaitingAlertDialogForForegroundWebView = showingWaitingAlertDialogForForegroundWebView;
    }

    public void setForegroundWebViewBlockRedirectHostName(String foregroundWebViewBlockRedirectHostName) {
        this.foregroundWebViewBlockRedirectHostName = foregroundWebViewBlockRedirectHostName;
    }

    /**
     * Stored as given; the counter is not reset when the state or the threshold changes.
     */
    public void setRepeatSpeakingState(int repeatSpeakingState) {
        this.repeatSpeakingState = repeatSpeakingState;
    }

    public void setRepeatSpeakingThreshold(int repeatSpeakingThreshold) {
        this.repeatSpeakingThreshold = repeatSpeakingThreshold;
    }

    public void setRepeatSpeakingCounter(int repeatSpeakingCounter) {
        this.repeatSpeakingCounter = repeatSpeakingCounter;
    }

    /**
     * Stored as given; nothing here counts down to it or compares it with the clock.
     */
    public void setSleepTimerTargetTime(long sleepTimerTargetTime) {
        this.sleepTimerTargetTime = sleepTimerTargetTime;
    }

    public void setSleepTimerCounts(int sleepTimerCounts) {
        this.sleepTimerCounts = sleepTimerCounts;
    }

    /**
     * Only flips the flag; audioFileConverted and convertToAudioPageLimit are left as they are.
     */
    public void setConvertingToAudioFile(boolean convertingToAudioFile) {
        isConvertingToAudioFile = convertingToAudioFile;
    }

    public void setConvertToAudioPageLimit(int convertToAudioPageLimit) {
        this.convertToAudioPageLimit = convertToAudioPageLimit;
    }

    public void setEbook(boolean ebook) {
        isEbook = ebook;
    }

    /**
     * Does not reset currentEbookFileIndex, so an index from a longer spine can point past the end
     * of the new one.
     */
    public void setEbookSpineArray(ArrayList<String> ebookSpineArray) {
        this.ebookSpineArray = ebookSpineArray;
    }

    public void setCurrentEbookFileIndex(int currentEbookFileIndex) {
        this.currentEbookFileIndex = currentEbookFileIndex;
    }

    public void setCurrentEbookTitle(String currentEbookTitle) {
        this.currentEbookTitle = currentEbookTitle;
    }

    public void setCurrentUrlForEbookProgress(String currentUrlForEbookProgress) {
        this.currentUrlForEbookProgress = currentUrlForEbookProgress;
    }

    /**
     * Replacing the folders does not reset playlistFolderIndex or the loaded flag; those have
     * their own setters.
     */
    public void setPlaylistFolders(ArrayList<PlaylistFolderDataSet> playlistFolders) {
        this.playlistFolders = playlistFolders;
    }

    /**
     * No range check against playlistFolders.
     */
    public void setPlaylistFolderIndex(int playlistFolderIndex) {
        this.playlistFolderIndex = playlistFolderIndex;
    }

    public void setPlaylistFoldersHaveBeenLoaded(boolean playlistFoldersHaveBeenLoaded) {
        isPlaylistFoldersHaveBeenLoaded = playlistFoldersHaveBeenLoaded;
    }

    public void setPlaylistToolbarShown(boolean playlistToolbarShown) {
        isPlaylistToolbarShown = playlistToolbarShown;
    }
}
