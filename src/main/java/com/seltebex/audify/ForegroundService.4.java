package com.seltebex.audify;
import android.app.Service;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.HashMap;

public class ForegroundService extends Service implements TextToSpeech.OnInitListener {
    private CountDownTimer fastBackwardCountDownTimer;
    private boolean isFastBackwardCountDownTimerRunning = false;
    /**
     * Index of the last paragraph handed to reading. A value of -1 means reading starts at the
     * first paragraph.
     */
    private int currentParagraphIndex = 0;
    private NestedWebView foregroundWebView;
    private TextToSpeech tts;
    /**
     * Fallback page width when the first paragraph gives none. It is also the target width for
     * mapping double-tap positions.
     */
    double scrollWindowWidth = 1000;
    private int currentCommaNumber = 0;
    private boolean isWebpageReadyForAutoClick = false;
    private boolean isWaitingForWebpageToPrepareAutoClickAndAutoClickLater = false;
    private boolean isLoadPreviousEbookFileAfterFastBackward = false;
    private boolean isLoadNextEbookFileToReadAfterFinishCurrentPage = false;
    private boolean isPlaylistEvent = false;
    private boolean isInvisibleMode = false;
    private boolean isAutoClickEvent = false;
    private int startParagraphIndex = 0;
    private double startRemainingRatio = 1.0;
    private ArrayList<String> wholeParagraphIDArray = new ArrayList<>();
    private boolean isGoogleTranslateFindSecondRoundNoInterrupt = false;

    private void fastBackward() {
        wholeParagraphIDArray.clear();
        Log.d("webview", "fastBackward");
        // Presses are ignored while another ebook file is being loaded, because that load resets
        // currentParagraphIndex when it finishes.
        if (isLoadPreviousEbookFileAfterFastBackward == true) {
            return;
        }
        if (isLoadNextEbookFileToReadAfterFinishCurrentPage == true) {
            return;
        }
        boolean isCommaMode = ((MyApplication) getApplication()).isCommaMode();
        boolean isConvertingToAudioFile = ((MyApplication) getApplication()).isConvertingToAudioFile();
        // Comma mode never applies while converting to an audio file.
        if (isConvertingToAudioFile) {
            isCommaMode = false;
        }
        // A second press within the 3-second window set up below counts as a request to go further
        // back; a first press only restarts the current sentence or comma segment.
        if (isFastBackwardCountDownTimerRunning == true) {
            if (isCommaMode) {
                if (currentCommaNumber > 0) {
                    currentCommaNumber = currentCommaNumber - 1;
                    fastBackwardToCurrentParagraphOrSentence(false);
                    readAloudNextSentence(1, true, false, currentCommaNumber, false);
                } else {
                    boolean isCurrentEbookFileReachNearToBeginning = false;
                    fastBackwardToCurrentParagraphOrSentence(false);
                    // An index of -1 means the walk passed the first paragraph of the loaded page.
                    if (currentParagraphIndex == -1) {
                        boolean isEbook = ((MyApplication)getApplication()).isEbook();
                        int currentEbookFileIndex = ((MyApplication)getApplication()).getCurrentEbookFileIndex();
                        // Only an ebook with an earlier file can continue backwards. Otherwise
                        // reading restarts at the top of this page.
                        if (isEbook && currentEbookFileIndex > 0) {
                            loadPreviousEbookFileAfterFastBackward();
                            return;
                        } else {
                            isCurrentEbookFileReachNearToBeginning = true;
                        }
                    }
                    // Called a second time on purpose. The first call reached the start of the
                    // current sentence, and this one steps into the sentence before it.
                    fastBackwardToCurrentParagraphOrSentence(false);
                    // The last argument is false only when the page start was reached and there is
                    // no earlier file to load.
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
        // One-shot 3-second window. Each press cancels the old timer and opens a new window.
        fastBackwardCountDownTimer = new CountDownTimer(3000L, 3000L) {
            @Override
            public void onFinish() {
                isFastBackwardCountDownTimerRunning = false;
            }

            @Override
            public void onTick(long l) {
            }
        }.start();
    }

    /**
     * Moves currentParagraphIndex to one before the first piece of the sentence that holds the
     * current item, so the next read starts at that piece. Items with a "SUB" value are
     * continuation pieces. The walk stops after an item that ends a sentence, or it steps past an
     * item without "SUB". The walk can leave the index at -1. An out-of-range start index is left
     * unchanged.
     */
    private void fastBackwardToCurrentParagraphOrSentence(boolean isIgnoreEndingSymbol) {
        ArrayList<HashMap<String, String>> combinedParagraphArray = ((MyApplication)getApplication()).getAllParagraphs();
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
                // When isIgnoreEndingSymbol is true, only an item without "SUB" ends the walk.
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
        // Nothing happens until the TextToSpeech engine exists.
        if (tts != null) {
            tts.stop();
            boolean isCommaMode = ((MyApplication)getApplication()).isCommaMode();
            boolean isConvertingToAudioFile = ((MyApplication)getApplication()).isConvertingToAudioFile();
            if (isConvertingToAudioFile) {
                isCommaMode = false;
            }
            if (isCommaMode) {
                // In comma mode, forward means the next comma segment of the same sentence. The
                // index is first moved back to the sentence start so the same sentence is read
                // again from that segment.
                currentCommaNumber = currentCommaNumber + 1;
                fastBackwardToCurrentParagraphOrSentence(false);
                readAloudNextSentence(1, false, false, currentCommaNumber, false);
            } else {
                // Outside comma mode, reading resumes with the next sentence from the current
                // index, starting at its first segment.
                currentCommaNumber = 0;
                readAloudNextSentence(1, false, false, 0, false);
            }
        }
    }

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
            double currentZeroWithIn2Coordinates;
            if (currentIsFirstRound == true) {
                ArrayList<HashMap<String, String>> combinedParagraphArray = ((MyApplication)getApplication()).getAllParagraphs();
                for (int i = 0; i < combinedParagraphArray.size(); i++) {
                    HashMap<String, String> item = combinedParagraphArray.get(i);
                    if (i == 0) {
                        //get window width of first paragraph
                        try {
                            // Only the first paragraph carries the page width. If it is missing or
                            // unparsable, the previous scrollWindowWidth is kept, which starts at
                            // 1000.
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
                        // A missing or unparsable position becomes -1000, and a missing height
                        // becomes 0.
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
                            double doubleTapPositionX = ((MyApplication)getApplication()).getDoubleTapPosition();
                            // A width of 0 is replaced by 1000 so the division below never divides
                            // by zero.
                            if (doubleTapWindowWidth == 0) {
                                doubleTapWindowWidth = 1000;
                            }
                            double doubleTapPosition = doubleTapPositionX;
                            //map double tap position to foreground webview coordinate
                            screenDoubleTapPosition = doubleTapPosition * scrollWindowWidth / doubleTapWindowWidth;
                        }
                        currentTopPositionY = currentPositionY;
                        currentBottomPositionY = currentTopPositionY + currentHeight;
                        // Matches the paragraph whose span covers the start position: top <= start
                        // < bottom. The start is 0 unless the reading was started by a double tap.
                        if (!(currentTopPositionY > screenDoubleTapPosition) && !(currentBottomPositionY <= screenDoubleTapPosition)) {
                            if (currentHeight != 0) {
                                // This is the share of the paragraph still to read, clamped to
                                // 0..1. For example, top -50 and height 200 give bottom 150, so
                                // the ratio is 0.75. A zero height reads the whole paragraph.
                                currentZeroWithIn2Coordinates = currentBottomPositionY / currentHeight;
                                if (currentZeroWithIn2Coordinates > 1) {
                                    currentZeroWithIn2Coordinates = 1;
                                } else if (currentZeroWithIn2Coordinates < 0) {
                                    currentZeroWithIn2Coordinates = 0;
                                }
                            } else {
                                currentZeroWithIn2Coordinates = 1;
                            }
                            // The index is set one before the paragraph to read, the same
                            // convention as -1 meaning "start at the first paragraph".
                            currentParagraphIndex = i - 1;
                            startParagraphIndex = currentParagraphIndex;
                            startRemainingRatio = currentZeroWithIn2Coordinates;
                            readAloudNextSentence(currentZeroWithIn2Coordinates, false, false, 0, false);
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
                            double doubleTapPositionX = ((MyApplication)getApplication()).getDoubleTapPosition();
                            if (doubleTapWindowWidth == 0) {
                                doubleTapWindowWidth = 1000;
                            }
                            double doubleTapPosition = doubleTapPositionX;
                            //map double tap position to foreground webview coordinate
                            screenDoubleTapPosition = doubleTapPosition * scrollWindowWidth / doubleTapWindowWidth;
                        }
                        currentTopPositionY = currentPositionY;
                        currentBottomPositionY = currentTopPositionY + currentHeight;
                        if (!(currentBottomPositionY <= screenDoubleTapPosition)) {
                            if (currentHeight != 0) {
                                currentZeroWithIn2Coordinates = currentBottomPositionY / currentHeight;
                                if (currentZeroWithIn2Coordinates > 1) {
                                    currentZeroWithIn2Coordinates = 1;
                                } else if (currentZeroWithIn2Coordinates < 0) {
                                    currentZeroWithIn2Coordinates = 0;
                                }
                            } else {
                                currentZeroWithIn2Coordinates = 1;
                            }
                            currentParagraphIndex = i - 1;
                            startParagraphIndex = currentParagraphIndex;
                            startRemainingRatio = currentZeroWithIn2Coordinates;
                            readAloudNextSentence(currentZeroWithIn2Coordinates, false, false, 0, false);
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
                // Not the first round, so the paragraph at the current index is read again in full
                // (ratio 1).
                currentParagraphIndex = currentParagraphIndex - 1;
                readAloudNextSentence(1, false, false, 0, false);
            }
        }
    }

    private void findSecondRoundDataFromWebViewToRead(boolean isFindAll) {
        Log.d("webview", "findSecondRoundDataFromWebViewToRead isFindAll=" + isFindAll);
        if (isFindAll) {
            sendSignalToOtherActivity("FINDSECONDROUNDDATFINDALL");
        } else {
            sendSignalToOtherActivity("FINDSECONDROUNDDATA");
        }
    }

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
        // Collects the IDs of the last 10 paragraphs at most. Negative indices are skipped, so a
        // 4-paragraph list gives IDs 0..3. Null IDs are kept.
        for (int i = allParagraphs.size() - 10; i < allParagraphs.size(); i++) {
            if (i >= 0) {
                HashMap<String, String> currentParagraph = allParagraphs.get(i);
                String currentID = currentParagraph.get("ID");
                previousIDArray.add(currentID);
            }
        }
        String previousIDArrayString = Utils.convertStringArrayListToStringForJavascript(previousIDArray);
        ((MyApplication)getApplication()).setPreviousIDArrayString(previousIDArrayString);
        // For an empty list, the previous last-given ID stays as it was.
        if (allParagraphs.size() > 0) {
            String lastGivenParagraphID = allParagraphs.get(allParagraphs.size() - 1).get("ID");
            if (lastGivenParagraphID == null) {
                lastGivenParagraphID = "";
            }
            ((MyApplication)getApplication()).setLastGivenParagraphID(lastGivenParagraphID);
        }

        // Any speech still running from the old content is stopped before the new list is read.
        if (tts != null) {
            tts.stop();
        }
        boolean isEbook = ((MyApplication)getApplication()).isEbook();
        if (isEbook) {
            if (isLoadPreviousEbookFileAfterFastBackward == true) {
                //completed loading previous ebook file
                isLoadPreviousEbookFileAfterFastBackward = false;
                // The previous file has just loaded. Reading starts at the start of its last
                // sentence, so backward playback runs on without a gap.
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

    private void foregroundWebViewFinishInsertingJavascriptLib() {
        Log.d("webview", "finish inserting javascript");
        boolean isEbook = ((MyApplication)getApplication()).isEbook();
        if (isEbook) {
            // WebView calls must run on the main thread, so the work is posted to the main looper.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            try {
                final Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been released before the posted task runs.
                        if(foregroundWebView==null){
                            return;
                        }
                        // Speaking starts only after the script has given each paragraph its ID.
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
            // An auto-click requested before the page was ready runs now. It replaces the normal
            // start below.
            if (isWaitingForWebpageToPrepareAutoClickAndAutoClickLater == true) {
                isWaitingForWebpageToPrepareAutoClickAndAutoClickLater = false;
                autoClickNextPage(true);
                return;
            }

            // The auto-click and playlist flags are consumed here. isInvisibleMode is not cleared.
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
     * Groups the words that will be spoken into comma segments. Each entry holds the character
     * offset where its segment begins in the text built by
     * generateSentenceTextFromSplitSpeakingDataSetArray, plus its IDs. Both methods must apply the
     * same filter so the offsets line up. For example, words "a," "b" "c," "d" give segment starts
     * 0, 2 and 5.
     */
    private ArrayList<SpeakingPositionMapDataSet> generateCommaModeMappingArray(ArrayList<SplitSpeakingParagraphDataSet> allParagraphs, int tempCommaNumber) {
        ArrayList<SpeakingPositionMapDataSet> speakingPositionMapDataSetArray = new ArrayList<>();
        SpeakingPositionMapDataSet speakingPositionMapDataSet = new SpeakingPositionMapDataSet();
        speakingPositionMapDataSet.setEndPosition(0);
        ArrayList<String> tempParagraphIDArray = new ArrayList<>();
        int endPosition = 0;
        for (int i = 0; i < allParagraphs.size(); i++) {
            SplitSpeakingParagraphDataSet splitSpeakingParagraphDataSet = allParagraphs.get(i);
            if (splitSpeakingParagraphDataSet.getCommaNumber() >= tempCommaNumber && splitSpeakingParagraphDataSet.isShouldReadAccordingToRatio()) {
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
     * Exact match on the segment number. The ratio cut is not applied here.
     */
    private ArrayList<String> generateCommaModeParagraphIDArrayByCommaNumber(ArrayList<SplitSpeakingParagraphDataSet> allParagraphs, int tempCommaNumber) {
        ArrayList<String> idArray = new ArrayList<>();
        for (int i = 0; i < allParagraphs.size(); i++) {
            SplitSpeakingParagraphDataSet splitSpeakingParagraphDataSet = allParagraphs.get(i);
            if (splitSpeakingParagraphDataSet.getCommaNumber() == tempCommaNumber) {
                String subParagraphID = splitSpeakingParagraphDataSet.getSubParagraphID();
                idArray.add(subParagraphID);
            }
        }
        return idArray;
    }

    /**
     * Returns the IDs of the last segment whose start offset is not past the spoken length. This
     * relies on ascending offsets. With the starts 0, 2 and 5, a length of 3 picks the second
     * segment. The returned list is that segment's own list. The result is empty when no segment
     * qualifies.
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

    private String generateSentenceTextFromSpeakingDataSetArray(ArrayList<SpeakingParagraphDataSet> allParagraphs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < allParagraphs.size(); i++) {
            SpeakingParagraphDataSet speakingParagraphDataSet = allParagraphs.get(i);
            String text = speakingParagraphDataSet.getText();
            double currentRatio = speakingParagraphDataSet.getRatio();
            if (currentRatio != 1) {
                double length = text.length();
                // Keeps the last `ratio` share of the text. For example, 200 characters at ratio
                // 0.75 cut at 50 and keep 150.
                int positionToStartCut = (int) (length * (1 - currentRatio));
                text = text.substring(positionToStartCut);
            }
            sb.append(text);
        }
        String finalSentence = sb.toString();
        return finalSentence;
    }

    /**
     * Concatenates the words from segment commaNumber onwards and drops the words cut off by the
     * start ratio.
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
     * Splits each paragraph into words and numbers the comma segments across the whole sentence. A
     * word ending with a comma keeps the current number, and the following word gets the next
     * number. The local currentCommaNumber shadows the field and never changes it.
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
                // j restarts for each paragraph, so sub-IDs are unique only together with the
                // paragraph ID.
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
     * The count is the last word's segment number + 1, or 1 for an empty list. A comma on the last
     * word does not add a segment, because its number was stored before the increment.
     */
    private int generateTotalCommaFromSplitSpeakingDataSetArray(ArrayList<SplitSpeakingParagraphDataSet> allParagraphs) {
        int totalCommaNumberIncludeIndex0Comma = 1;
        if (allParagraphs.size() > 0) {
            totalCommaNumberIncludeIndex0Comma = allParagraphs.get(allParagraphs.size() - 1).getCommaNumber() + 1;
        }
        return totalCommaNumberIncludeIndex0Comma;
    }


}
