/*
 * Holds the mutable state of one browser tab: a main web view and a separate reader-mode web view,
 * page URLs and title, ebook navigation data, two font sizes, and many flags that callers set
 * before an action and read back when a later page event arrives. Every method is a plain getter
 * or setter with no validation or side effects. Any ordering between flags, such as setting one
 * before a load so the load callback can see it, is kept by the callers. Lists, views and the
 * timer are stored and returned by reference, so changes made through a getter affect this tab
 * directly.
 */
package com.seltebex.audify;

import android.os.CountDownTimer;

import java.util.ArrayList;

public class TabDataSet {

    /**
     * Null until setWebView is called, so getWebView returns null before that.
     */
    private NestedWebView webView;
    /**
     * A second web view kept apart from webView, also null until set; it has its own font size in
     * readerModeFontSize.
     */
    private NestedWebView readerModeWebView;
    /**
     * The string fields start as empty strings rather than null, so their getters return "" until
     * a setter stores something else.
     */
    private String webViewUserAgent = "";
    private String iconData = "";
    private String title = "";
    /**
     * -1 marks a tab that has not been assigned an ID yet; TabDataSetForSaving starts at 0
     * instead, so the two defaults differ.
     */
    private int tabID = -1;
    /**
     * Stored exactly as given; setLoadingProgress does no clamping to any range.
     */
    private int loadingProgress = 0;
    private boolean isWebPageLoadingStartedByUserManually = false;

    /**
     * currentUrl and currentRealUrl are stored separately, and setting one never updates the
     * other.
     */
    private String currentUrl = "";
    private String currentRealUrl = "";
    /**
     * Lets a page-load callback tell a load started from code apart from one started by the user,
     * held in isWebPageLoadingStartedByUserManually.
     */
    private boolean isNewWebPageLoadedByFunction = false;

    /**
     * The only flag in this class that starts true; every other boolean starts false.
     */
    private boolean shouldClearWebViewBackHistoryAfterExitingEbook = true;
    private boolean isEbook = false;
    /**
     * The rollback URL and isPreviousAnEbookForRollBack form a pair, but neither setter touches
     * the other, so a caller saving a rollback point has to set both.
     */
    private String previousUrlForRollBack = "";
    private boolean isPreviousAnEbookForRollBack = false; //used to check if the rolled back url is ebook

    /**
     * Starts as an empty list, not null; the setter replaces the reference and the getter hands
     * out the live list, so callers that add to it change this tab's spine.
     */
    private ArrayList<String> ebookSpineArray = new ArrayList<>();
    /**
     * Both strings are declared on one line and start empty.
     */
    private String ebookTitle = "", epubRootFolder = "";
    /**
     * Package-private, so classes in this package can read or replace it directly without going
     * through the accessors.
     */
    ArrayList<EbookChapterDataSet> ebookChapterList = new ArrayList<>();

    /**
     * Meant to index into ebookSpineArray, but setCurrentEbookFileIndex stores any int, including
     * negatives or values past the list's size.
     */
    private int currentEbookFileIndex = 0;
    /**
     * Stored unchecked as a float; nothing here limits it to a range.
     */
    private float currentProgressPercentage = 0.0f;
    /**
     * The scroll flag and scrollID are set independently, so a caller asking for a scroll also has
     * to store the target ID.
     */
    private boolean shouldScrollToEbookParagraph = false;
    private String scrollID = "";
    /**
     * Stored apart from shouldLoadNextEbookFileBecuaeNoTextDetected; each flag has its own getter
     * and setter, and setting one leaves the other unchanged.
     */
    private boolean shouldLoadNextEbookFileBecauseNoTextDetected = false;

    /**
     * Both font sizes start at 100 and change independently; setting one never changes the other.
     */
    private int currentFontSize = 100;
    private int readerModeFontSize = 100;

    /**
     * Two flags on one line, each with its own accessors.
     */
    private boolean isRecoveredTab = false, isRecoveredReaderMode = false;
    private boolean isAutoClickInReaderMode = false;

    private boolean isFileNameChanged = false;
    private boolean shouldAddParagraphIDAfterLoadingInReaderMode = false;
    private boolean shouldStartSpeakingInReaderMode = false;
    private String backgroundUrl = "";
    private boolean isSpeakingTabRecoveringEvent = false;
    /**
     * Independent of shouldLoadNextEbookFileBecauseNoTextDetected; only
     * isShouldLoadNextEbookFileBecuaeNoTextDetected reads this field.
     */
    private boolean shouldLoadNextEbookFileBecuaeNoTextDetected = false;

    private boolean isAutoClickEvent = false;
    private boolean isAutoClickSpecialButton = false;
    private boolean isAutoSearchAfterNewPageIsLoaded = false;
    private boolean shouldScrollToPreviousPosition = false;
    private boolean isGettingTextForSpeakingNoInterrupt = false;
    private String blockRedirectHostName = "";
    /**
     * Two flags declared together; setWebViewStartScrolling and setScrollGestureEvent change them
     * separately.
     */
    private boolean isWebViewStartScrolling = false, isScrollGestureEvent = false;
    private boolean isPopUpWindow = false;
    /**
     * Starts at 0 and is stored without bounds checks.
     */
    private int autoSearchIndex = 0;
    private String notebookSourceFileUrl = "";
    private boolean isReadAloudByForegroundServiceBefore = false;
    /**
     * Both start empty and are set only through setPID and setIID.
     */
    private String PID = "", IID = "";
    /**
     * Null until set, so getWaitingTimeCountDownTimer can return null; replacing it does not
     * cancel an earlier timer, which keeps running unless the caller cancels it.
     */
    private CountDownTimer waitingTimeCountDownTimer = null;

    private boolean isBlockLinkedText = false;
    private boolean isTitleReceived = false;

    private boolean isJavascriptInserted = false;

    public int getAutoSearchIndex() {
        return autoSearchIndex;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getBlockRedirectHostName() {
        return blockRedirectHostName;
    }

    public int getCurrentEbookFileIndex() {
        return currentEbookFileIndex;
    }

    public int getCurrentFontSize() {
        return currentFontSize;
    }

    public float getCurrentProgressPercentage() {
        return currentProgressPercentage;
    }

    public String getCurrentRealUrl() {
        return currentRealUrl;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * Returns the live list, not a copy, so edits made by the caller change this tab's chapter
     * list.
     */
    public ArrayList<EbookChapterDataSet> getEbookChapterList() {
        return ebookChapterList;
    }

    /**
     * Also returns the live spine list; changes made through it are seen by every holder of this
     * tab.
     */
    public ArrayList<String> getEbookSpineArray() {
        return ebookSpineArray;
    }

    public String getEbookTitle() {
        return ebookTitle;
    }

    public String getEpubRootFolder() {
        return epubRootFolder;
    }

    public String getIID() {
        return IID;
    }

    public String getIconData() {
        return iconData;
    }

    public int getLoadingProgress() {
        return loadingProgress;
    }

    public String getNotebookSourceFileUrl() {
        return notebookSourceFileUrl;
    }

    public String getPID() {
        return PID;
    }

    public String getPreviousUrlForRollBack() {
        return previousUrlForRollBack;
    }

    public int getReaderModeFontSize() {
        return readerModeFontSize;
    }

    /**
     * May return null if setReaderModeWebView has not been called.
     */
    public NestedWebView getReaderModeWebView() {
        return readerModeWebView;
    }

    public String getScrollID() {
        return scrollID;
    }

    public int getTabID() {
        return tabID;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Callers should expect null here before a timer is stored.
     */
    public CountDownTimer getWaitingTimeCountDownTimer() {
        return waitingTimeCountDownTimer;
    }

    /**
     * May return null if setWebView has not been called.
     */
    public NestedWebView getWebView() {
        return webView;
    }

    public String getWebViewUserAgent() {
        return webViewUserAgent;
    }

    public boolean isAutoClickEvent() {
        return isAutoClickEvent;
    }

    public boolean isAutoClickInReaderMode() {
        return isAutoClickInReaderMode;
    }

    public boolean isAutoClickSpecialButton() {
        return isAutoClickSpecialButton;
    }

    public boolean isAutoSearchAfterNewPageIsLoaded() {
        return isAutoSearchAfterNewPageIsLoaded;
    }

    public boolean isBlockLinkedText() {
        return isBlockLinkedText;
    }

    public boolean isEbook() {
        return isEbook;
    }

    public boolean isFileNameChanged() {
        return isFileNameChanged;
    }

    public boolean isGettingTextForSpeakingNoInterrupt() {
        return isGettingTextForSpeakingNoInterrupt;
    }

    public boolean isJavascriptInserted() {
        return isJavascriptInserted;
    }

    public boolean isNewWebPageLoadedByFunction() {
        return isNewWebPageLoadedByFunction;
    }

    public boolean isPopUpWindow() {
        return isPopUpWindow;
    }

    public boolean isPreviousAnEbookForRollBack() {
        return isPreviousAnEbookForRollBack;
    }

    public boolean isReadAloudByForegroundServiceBefore() {
        return isReadAloudByForegroundServiceBefore;
    }

    public boolean isRecoveredReaderMode() {
        return isRecoveredReaderMode;
    }

    public boolean isRecoveredTab() {
        return isRecoveredTab;
    }

    public boolean isScrollGestureEvent() {
        return isScrollGestureEvent;
    }

    public boolean isShouldAddParagraphIDAfterLoadingInReaderMode() {
        return shouldAddParagraphIDAfterLoadingInReaderMode;
    }

    public boolean isShouldClearWebViewBackHistoryAfterExitingEbook() {
        return shouldClearWebViewBackHistoryAfterExitingEbook;
    }

    public boolean isShouldLoadNextEbookFileBecauseNoTextDetected() {
        return shouldLoadNextEbookFileBecauseNoTextDetected;
    }

    /**
     * Reads the separately stored misspelled flag, not the field returned by
     * isShouldLoadNextEbookFileBecauseNoTextDetected.
     */
    public boolean isShouldLoadNextEbookFileBecuaeNoTextDetected() {
        return shouldLoadNextEbookFileBecuaeNoTextDetected;
    }

    public boolean isShouldScrollToEbookParagraph() {
        return shouldScrollToEbookParagraph;
    }

    public boolean isShouldScrollToPreviousPosition() {
        return shouldScrollToPreviousPosition;
    }

    public boolean isShouldStartSpeakingInReaderMode() {
        return shouldStartSpeakingInReaderMode;
    }

    public boolean isSpeakingTabRecoveringEvent() {
        return isSpeakingTabRecoveringEvent;
    }

    public boolean isTitleReceived() {
        return isTitleReceived;
    }

    public boolean isWebPageLoadingStartedByUserManually() {
        return isWebPageLoadingStartedByUserManually;
    }

    public boolean isWebViewStartScrolling() {
        return isWebViewStartScrolling;
    }

    public void setAutoClickEvent(boolean autoClickEvent) {
        isAutoClickEvent = autoClickEvent;
    }

    public void setAutoClickInReaderMode(boolean autoClickInReaderMode) {
        isAutoClickInReaderMode = autoClickInReaderMode;
    }

    public void setAutoClickSpecialButton(boolean autoClickSpecialButton) {
        isAutoClickSpecialButton = autoClickSpecialButton;
    }

    public void setAutoSearchAfterNewPageIsLoaded(boolean autoSearchAfterNewPageIsLoaded) {
        isAutoSearchAfterNewPageIsLoaded = autoSearchAfterNewPageIsLoaded;
    }

    public void setAutoSearchIndex(int autoSearchIndex) {
        this.autoSearchIndex = autoSearchIndex;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setBlockLinkedText(boolean blockLinkedText) {
        isBlockLinkedText = blockLinkedText;
    }

    public void setBlockRedirectHostName(String blockRedirectHostName) {
        this.blockRedirectHostName = blockRedirectHostName;
    }

    /**
     * Any int is accepted, and nothing checks it against the spine size.
     */
    public void setCurrentEbookFileIndex(int currentEbookFileIndex) {
        this.currentEbookFileIndex = currentEbookFileIndex;
    }

    public void setCurrentFontSize(int currentFontSize) {
        this.currentFontSize = currentFontSize;
    }

    public void setCurrentProgressPercentage(float currentProgressPercentage) {
        this.currentProgressPercentage = currentProgressPercentage;
    }

    public void setCurrentRealUrl(String currentRealUrl) {
        this.currentRealUrl = currentRealUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public void setEbook(boolean ebook) {
        isEbook = ebook;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show up in this tab.
     */
    public void setEbookChapterList(ArrayList<EbookChapterDataSet> ebookChapterList) {
        this.ebookChapterList = ebookChapterList;
    }

    /**
     * Replaces the spine reference; a null argument would make getEbookSpineArray return null.
     */
    public void setEbookSpineArray(ArrayList<String> ebookSpineArray) {
        this.ebookSpineArray = ebookSpineArray;
    }

    public void setEbookTitle(String ebookTitle) {
        this.ebookTitle = ebookTitle;
    }

    public void setEpubRootFolder(String epubRootFolder) {
        this.epubRootFolder = epubRootFolder;
    }

    public void setFileNameChanged(boolean fileNameChanged) {
        isFileNameChanged = fileNameChanged;
    }

    public void setGettingTextForSpeakingNoInterrupt(boolean gettingTextForSpeakingNoInterrupt) {
        isGettingTextForSpeakingNoInterrupt = gettingTextForSpeakingNoInterrupt;
    }

    public void setIID(String IID) {
        this.IID = IID;
    }

    public void setIconData(String iconData) {
        this.iconData = iconData;
    }

    public void setJavascriptInserted(boolean javascriptInserted) {
        isJavascriptInserted = javascriptInserted;
    }

    public void setLoadingProgress(int loadingProgress) {
        this.loadingProgress = loadingProgress;
    }

    public void setNewWebPageLoadedByFunction(boolean newWebPageLoadedByFunction) {
        isNewWebPageLoadedByFunction = newWebPageLoadedByFunction;
    }

    public void setNotebookSourceFileUrl(String notebookSourceFileUrl) {
        this.notebookSourceFileUrl = notebookSourceFileUrl;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public void setPopUpWindow(boolean popUpWindow) {
        isPopUpWindow = popUpWindow;
    }

    public void setPreviousAnEbookForRollBack(boolean previousAnEbookForRollBack) {
        isPreviousAnEbookForRollBack = previousAnEbookForRollBack;
    }

    public void setPreviousUrlForRollBack(String previousUrlForRollBack) {
        this.previousUrlForRollBack = previousUrlForRollBack;
    }

    public void setReadAloudByForegroundServiceBefore(boolean readAloudByForegroundServiceBefore) {
        isReadAloudByForegroundServiceBefore = readAloudByForegroundServiceBefore;
    }

    public void setReaderModeFontSize(int readerModeFontSize) {
        this.readerModeFontSize = readerModeFontSize;
    }

    /**
     * Only replaces the reference; the previous view, if any, is left as it was.
     */
    public void setReaderModeWebView(NestedWebView readerModeWebView) {
        this.readerModeWebView = readerModeWebView;
    }

    public void setRecoveredReaderMode(boolean recoveredReaderMode) {
        isRecoveredReaderMode = recoveredReaderMode;
    }

    public void setRecoveredTab(boolean recoveredTab) {
        isRecoveredTab = recoveredTab;
    }

    public void setScrollGestureEvent(boolean scrollGestureEvent) {
        isScrollGestureEvent = scrollGestureEvent;
    }

    public void setScrollID(String scrollID) {
        this.scrollID = scrollID;
    }

    public void setShouldAddParagraphIDAfterLoadingInReaderMode(boolean shouldAddParagraphIDAfterLoadingInReaderMode) {
        this.shouldAddParagraphIDAfterLoadingInReaderMode = shouldAddParagraphIDAfterLoadingInReaderMode;
    }

    public void setShouldClearWebViewBackHistoryAfterExitingEbook(boolean shouldClearWebViewBackHistoryAfterExitingEbook) {
        this.shouldClearWebViewBackHistoryAfterExitingEbook = shouldClearWebViewBackHistoryAfterExitingEbook;
    }

    public void setShouldLoadNextEbookFileBecauseNoTextDetected(boolean shouldLoadNextEbookFileBecauseNoTextDetected) {
        this.shouldLoadNextEbookFileBecauseNoTextDetected = shouldLoadNextEbookFileBecauseNoTextDetected;
    }

    /**
     * Sets only the misspelled flag; the similarly named flag keeps its value.
     */
    public void setShouldLoadNextEbookFileBecuaeNoTextDetected(boolean shouldLoadNextEbookFileBecuaeNoTextDetected) {
        this.shouldLoadNextEbookFileBecuaeNoTextDetected = shouldLoadNextEbookFileBecuaeNoTextDetected;
    }

    public void setShouldScrollToEbookParagraph(boolean shouldScrollToEbookParagraph) {
        this.shouldScrollToEbookParagraph = shouldScrollToEbookParagraph;
    }

    public void setShouldScrollToPreviousPosition(boolean shouldScrollToPreviousPosition) {
        this.shouldScrollToPreviousPosition = shouldScrollToPreviousPosition;
    }

    public void setShouldStartSpeakingInReaderMode(boolean shouldStartSpeakingInReaderMode) {
        this.shouldStartSpeakingInReaderMode = shouldStartSpeakingInReaderMode;
    }

    public void setSpeakingTabRecoveringEvent(boolean speakingTabRecoveringEvent) {
        isSpeakingTabRecoveringEvent = speakingTabRecoveringEvent;
    }

    /**
     * No uniqueness check; two tabs can be given the same ID.
     */
    public void setTabID(int tabID) {
        this.tabID = tabID;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleReceived(boolean titleReceived) {
        isTitleReceived = titleReceived;
    }

    /**
     * Overwrites the reference without calling cancel on the old timer.
     */
    public void setWaitingTimeCountDownTimer(CountDownTimer waitingTimeCountDownTimer) {
        this.waitingTimeCountDownTimer = waitingTimeCountDownTimer;
    }

    public void setWebPageLoadingStartedByUserManually(boolean webPageLoadingStartedByUserManually) {
        isWebPageLoadingStartedByUserManually = webPageLoadingStartedByUserManually;
    }

    /**
     * Only stores the view; no settings or listeners are applied here.
     */
    public void setWebView(NestedWebView webView) {
        this.webView = webView;
    }

    public void setWebViewStartScrolling(boolean webViewStartScrolling) {
        isWebViewStartScrolling = webViewStartScrolling;
    }

    public void setWebViewUserAgent(String webViewUserAgent) {
        this.webViewUserAgent = webViewUserAgent;
    }
}
