package com.seltebex.audify;

import android.app.Service;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import com.google.mlkit.common.MlKit;
import com.google.mlkit.nl.languageid.LanguageIdentification;
import com.google.mlkit.nl.languageid.LanguageIdentifier;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ForegroundService extends Service implements TextToSpeech.OnInitListener {

    private TextToSpeech tts;
    private LanguageIdentifier languageIdentifier;

    private boolean isPauseSpeakingTemporary = false;


    private int currentParagraphIndex = 0;

    /**
     * Background splitting applies only when this holds the Google engine package name.
     */
    String currentTTSEngine = "AUTO_TTS_ENGINE";

    private int detectLanguageParagraphIndex = 0;
    /**
     * Maps each detected language tag to its summed, capped character count.
     */
    private HashMap<String, Integer> detectedLanguageArray = new HashMap<>();


    private int sentenceProgressIndexAccumulate = 0;
    private ArrayList<SpeakingPositionMapDataSet> commaMappingArray = new ArrayList<>();
    private ArrayList<SpeakingPositionMapDataSet> wordMappingArray = new ArrayList<>();

    ArrayList<String> previousWordModeParagraphIDArrayForHighlight = new ArrayList<>();




    private int saveProgressToPreferenceCounter = 0;

    //the accurate speaking progress callback means the callback only run when that word has finished speaking
    //when it is false, the speaking progress is stored but never used to resume at the same word
    boolean isVoicehasAccurateSpeakingProgressCallback = true;


    private int currentCommaNumber = 0;


    ArrayList<SplitSpeakingParagraphDataSet> splitSpeakingParagraphDataSetArray = new ArrayList<>();



    //convert to audio file variable
    private int audioFileCounter = 0;
    private boolean shouldStopConvertingAudioFiles = false;
    private String audioFilePathStringBuffer = "";

    //variables for paragraph mode
    private ArrayList<String> wholeParagraphIDArray = new ArrayList<>();

    //EBOOK LINK TEXT RELATE VARIABLE
    private boolean isCurrentSentenceHaveLinkTextInLinkTextMode = false;



    String currentSpeakingSentenceText = "";
    String nextSpeakingSentenceText = "";
    boolean isNextParagraphExist = false;

    //----resume speaking variable -------
    private int sentenceProgressIndexMappingBack = 0;
    private int sentenceProgressIndexOnResume = 0;
    private int sentenceProgressIndexRangeStart = 0;

    private boolean shouldRememberHistoryScrollPosition = true;
    //user preference variable
    private boolean shouldResumeAtSameWord = true;



    private  TabDataSet speakingTab = null;

    private boolean isGoogleTranslateFindSecondRoundNoInterrupt = false;

    private boolean isFirstSentenceRead = false;


    private void readAloudNextSentence(double ratio, boolean isBackward, boolean whetherToSkipCurrentSentence, int currentCommaNumber, boolean isResetCommaNumber) {
        isPauseSpeakingTemporary = false;

        boolean isConvertingToAudio = ((MyApplication) getApplication()).isConvertingToAudioFile();

        // A stop request during conversion returns before the index moves, so the position is
        // kept.
        if (isConvertingToAudio && shouldStopConvertingAudioFiles) {
            return;
        }
        isCurrentSentenceHaveLinkTextInLinkTextMode = false;

        // Offsets from the previous sentence are cleared before a new sentence starts.
        sentenceProgressIndexAccumulate = 0;
        sentenceProgressIndexOnResume = 0;

        // Each call moves to the next paragraph. Any value still negative after the increment is
        // clamped, so reading then starts at the first paragraph.
        ++currentParagraphIndex;
        if (currentParagraphIndex < 0) {
            currentParagraphIndex = 0;
        }


        boolean isFirstSentence = false;
        // This is only true when the paragraph read is index 0. It decides how a skipped paragraph
        // is handled when moving backward.
        if (currentParagraphIndex == 0) {
            isFirstSentence = true;
        }


        final ArrayList<HashMap<String, String>> allParagraphs = ((MyApplication) getApplication()).getAllParagraphs();



        if (currentParagraphIndex < allParagraphs.size()) {
            final HashMap<String, String> paragraphObject = allParagraphs.get(currentParagraphIndex);




            boolean paragraphMode = ((MyApplication) getApplication()).isParagraphModeFromPreference();


            String pid;
            String sub = paragraphObject.get("SUB");
            // A group is rebuilt only at a head paragraph (no SUB key) or when none is held. It
            // collects the following SUB paragraphs up to the next head, so a SUB paragraph keeps
            // the group it belongs to.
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


            // The loop above may have overwritten pid, so it is read again for the current
            // paragraph.
            pid = paragraphObject.get("ID");
            String iid = paragraphObject.get("IFRAMEID");

            // Missing IDs become empty strings so the tab, history and playlist never receive
            // null.
            if (pid == null) {
                pid = "";

            }
            if (iid == null) {
                iid = "";

            }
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
            paragraphText = skipUrlLinkInAdvance(paragraphText);
            paragraphText = skipSuperscriptInAdvance(paragraphText, isSuperscript);

            boolean isLinkText = isLinkText(paragraphObject);
            paragraphText = addLinkTextReminder(paragraphText, isLinkText);

            addLinkTextToLinkTextButton(paragraphObject);

            SpeakingParagraphDataSet data = new SpeakingParagraphDataSet();
            data.setParagraphID(pid);
            data.setText(paragraphText);
            data.setRatio(ratio);
            speakingParagraphDataSetArray.add(data);


            // A paragraph without an ending symbol is joined with the following SUB paragraphs
            // until one ends a sentence or a head paragraph appears. Only the first piece carries
            // the caller's ratio; the rest use 1.0.
            boolean whetherSentenceEndWithDot = isStringEndsWithEndingSymbol(paragraphText, isSuperscript);


            //continue to add the remaining sentences
            if (whetherSentenceEndWithDot == false) {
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
            // The look-ahead sentence starts after any merged paragraphs but never advances
            // currentParagraphIndex. It is only queued in advance, so the next call rebuilds it in
            // full.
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

            // Progress is saved before the skip checks, so header, footer and skipped sentences
            // are recorded too.
            saveEbookReadingProgress(paragraphIDArrayForHighlight);





            // Bookmarks reach preferences only on every 20th sentence, so up to 19 sentences of
            // progress exist only in memory.
            saveProgressToPreferenceCounter++;
            if (saveProgressToPreferenceCounter >= 20) {
                saveProgressToPreferenceCounter = 0;
                Utils.saveEbookBookmarksToUserPreference(getApplicationContext(), (MyApplication) getApplication());

            }


            //determine the mode
            determineCommaModeAndWordMode();
            boolean isCommaMode = ((MyApplication) getApplication()).isCommaMode();
            boolean isSingleWordMode = ((MyApplication) getApplication()).isSingleWordMode();

            // File conversion always speaks whole sentences, so comma and word modes are turned
            // off for it.
            if (isConvertingToAudio) {
                isCommaMode = false;
                isSingleWordMode = false;
            }





            //In word mode and comma mode, need to split the sentence
            //and send to the other activity to highlight the first sentence after split
            if (isCommaMode || isSingleWordMode) {
                splitSpeakingParagraphDataSetArray = generateSplitSpeakingDataSetArray(speakingParagraphDataSetArray);
                ((MyApplication) getApplication()).setParagraghIDArrayForCommaModeOrWordModeToSplit(paragraphIDArrayForHighlight);


                boolean isAppInBackground = ((MyApplication) getApplication()).isAppInBackground();

                // The split signal is not sent for skipped paragraphs or while the app is in the
                // background.
                if (paragraphObject.get("SK") == null) {
                    if (isAppInBackground == false) {
                        //send the event to split the sentence in word mode
                        String eventName = "SPLITSENTENCEFORCOMMAMODEORWORDMODE";
                        sendSignalToOtherActivity(eventName);


                    }
                }

            }


            if (isCommaMode) {
                int totalCommaArrayCount = generateTotalCommaFromSplitSpeakingDataSetArray(splitSpeakingParagraphDataSetArray);

                // When a reset is requested, reading starts at the last comma segment of the
                // sentence.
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
            // The parameter shadows the field, so this stores the requested comma number minus
            // one, e.g. a request for comma 0 leaves the field at -1. Only the paused branch below
            // keeps the unreduced number.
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
                // When paused, nothing is spoken. The field keeps the requested comma number and
                // only the highlight is updated.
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
                currentSpeakingSentenceText = generateSentenceTextFromSplitSpeakingDataSetArray(splitSpeakingParagraphDataSetArray, currentCommaNumber);

            } else {
                currentSpeakingSentenceText = generateSentenceTextFromSpeakingDataSetArray(speakingParagraphDataSetArray);
            }

            // The per-paragraph lines of the current sentence are used only for the footer check.
            ArrayList<String> currentSpeakingSentenceTextLineByLine = generateSentenceTextArrayFromSpeakingDataSetArray(speakingParagraphDataSetArray);
            nextSpeakingSentenceText = generateSentenceTextFromSpeakingDataSetArray(nextSpeakingParagraphDataSetArray);







            boolean isSkipHeader = ((MyApplication) getApplication()).isShouldSkipHeaderNow();

            // A header sentence is consumed by recursing into the next one. Each further header
            // adds one nested call.
            if (isSkipHeader) {
                detectSkipHeaderKeywordAndDetermineShouldSkipNow(currentSpeakingSentenceText);
                //skip the current speaking sentence (the header text)
                readAloudNextSentence(1.0, false, false, 0, false);



                return;

            }

            boolean hasSkipFooterByTextEvent =  skipFooterByText(currentSpeakingSentenceText, currentSpeakingSentenceTextLineByLine);
            // The footer check only acts once some sentence has actually been read, so a
            // footer-like opening sentence is still spoken.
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

            // Skipped paragraphs are passed over in the travel direction. Going backward from the
            // very first sentence hands over to fastBackward instead.
            if (isSkipThisSentence) {
                if (isBackward) {
                    if (isFirstSentence == false) {
                        readAloudNextSentence(1.0, false, false, 0, false);

                    } else {
                        fastBackward();

                    }
                } else {
                    readAloudNextSentence(1.0, false, false, 0, false);
                }
                return;
            }



            // This is set only after the header, footer and skip checks have passed.
            isFirstSentenceRead = true;

            boolean searchOpeningUseWordMode = false;
            if (isCommaMode || isSingleWordMode) {
                searchOpeningUseWordMode = true;
            }

            //remove the ignored words from the sentences
            currentSpeakingSentenceText = ignoreWordsByAllConditions(currentSpeakingSentenceText, searchOpeningUseWordMode);
            // The look-ahead text is always filtered with the word-mode flag off.
            nextSpeakingSentenceText = ignoreWordsByAllConditions(nextSpeakingSentenceText, false);






            // WITHOUT PAUSING FLAG MEANS THIS IS PLAYING STATE
            // WHEN IT IS PAUSING STATE, WE STOP READING ALOUD AND DO NOT READ THE CURRENT AND NEXT SENTENCE
            if (((MyApplication) getApplication()).isPausing() == false) {
                if (isConvertingToAudio) {
                    //the convert to audio is true will always false in comma mode and word mode
                    readAloudSentence(currentSpeakingSentenceText, false);


                } else {
                    // With a pause between sentences, only the current sentence is spoken, so the
                    // next one is not queued behind it. whetherToSkipCurrentSentence is honoured
                    // only when the pause is 0.
                    if (((MyApplication) getApplication()).getPauseTimeBetweenSentences() != 0) {
                        readAloudSentence(currentSpeakingSentenceText, false);
                    } else {
                        if (!whetherToSkipCurrentSentence) {
                            readAloudSentence(currentSpeakingSentenceText, false);
                        }
                        // The look-ahead sentence is appended to the queue so it plays straight
                        // after the current one.
                        if (isNextParagraphExist) {
                            readAloudSentence(nextSpeakingSentenceText, true);
                        }
                    }
                }

            }


        } else {
            //FINISH THE FIRST ROUND DATA TO READ

            Log.d("webview", "has finish first round data, find next data to read");

            if (((MyApplication) getApplication()).isEbook()) {
                int repeatSpeakingState = ((MyApplication) getApplication()).getRepeatSpeakingState();
                int repeatSpeakingThreshold = ((MyApplication) getApplication()).getRepeatSpeakingThreshold();
                int repeatSpeakingCounter = ((MyApplication) getApplication()).getRepeatSpeakingCounter();
                boolean isInfiniteRepeatAndConvertingToAudioFile = Utils.isInfiniteRepeatAndConvertingToAudio(getApplication());


                if (isInfiniteRepeatAndConvertingToAudioFile == false) {
                    // Repeat state 3 restarts the book while the counter is below the threshold. A
                    // threshold of 0 repeats without end and never touches the counter. With
                    // threshold 2: counter 0 becomes 1 and repeats, 1 becomes 2 and repeats, then
                    // 2 is not below 2, so it falls through, resets and loads the next file.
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



                // Once repeats are exhausted, the counter is cleared so the next file starts its
                // own count.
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
                    // In the background, a Google Translate page gets one more full search, and
                    // the flag makes the next end of data count as the end of the page. Other
                    // pages finish at once.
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
                        // In the foreground, Google Translate pages are searched without the
                        // find-all option, while other pages use it.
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

    private void readAloudNextSentenceForResumeSpeaking() {
        // Resuming mid-sentence needs the preference on, a mapped offset strictly inside the
        // current text, and a voice whose progress callbacks are accurate. Otherwise the sentence
        // restarts from its beginning.
        if (shouldResumeAtSameWord && sentenceProgressIndexMappingBack < currentSpeakingSentenceText.length()
                && isVoicehasAccurateSpeakingProgressCallback) {
            //resume at the same word
            sentenceProgressIndexOnResume = sentenceProgressIndexRangeStart;
            // The length check above keeps this substring in range, e.g. a 40-character sentence
            // with offset 12 resumes with the last 28 characters.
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
            // Only comma mode outside file conversion restarts at the stored comma. Otherwise the
            // sentence restarts at 0.
            resumeCommaNumber = currentCommaNumber;
        }

        fastBackwardToCurrentParagraphOrSentence(false);
        readAloudNextSentence(1.0, false, false, resumeCommaNumber, false);
    }

    /**
     * Speaks or files one sentence. It does nothing while tts is null.
     */
    private void readAloudSentence(String sentenceText, boolean isAddToQueue) {
        if (tts == null) {
            return;
        }

        if (((MyApplication) getApplication()).isConvertingToAudioFile()) {
            // Each call writes a new numbered file in the private "audiofile" directory, e.g.
            // file3.wav after two earlier calls. The sentence is not split, and neither the queue
            // flag nor the volume is applied.
            audioFileCounter++;
            String fileName = "file" + audioFileCounter + ".wav";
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
            // Chinese is split on the full-width comma and then the ASCII comma. Because the Thai
            // check below is a separate if, Chinese text then also passes through the ", " and
            // space rules in the else branch.
            if (baseLanguage.equals("zh")) {
                if (isTheSentenceMeetProtectCondition(sentenceArray, "\uff0c", 5, 100)) {
                    sentenceArray = splitLongSentenceInBackgroundModeToPreventTTSFromStopWorking(sentenceArray, "\uff0c", true, 5, 100);
                }
                if (isTheSentenceMeetProtectCondition(sentenceArray, ",", 5, 100)) {
                    sentenceArray = splitLongSentenceInBackgroundModeToPreventTTSFromStopWorking(sentenceArray, ",", true, 5, 100);
                }
            }

            if (baseLanguage.equals("th")) {
                if (isTheSentenceMeetProtectCondition(sentenceArray, " ", 10, 300)) {
                    sentenceArray = splitLongSentenceInBackgroundModeToPreventTTSFromStopWorking(sentenceArray, " ", true, 10, 300);
                }
            } else {
                if (isTheSentenceMeetProtectCondition(sentenceArray, ", ", 5, 350)) {
                    sentenceArray = splitLongSentenceInBackgroundModeToPreventTTSFromStopWorking(sentenceArray, ", ", true, 5, 350);
                }
                if (isTheSentenceMeetProtectCondition(sentenceArray, " ", 70, 350)) {
                    // For the space rule, the text is first split on ", " with the condition flag
                    // off, and those pieces are then split on spaces.
                    ArrayList<String> commaSplitArray = splitLongSentenceInBackgroundModeToPreventTTSFromStopWorking(sentenceArray, ", ", false, 0, 0);
                    sentenceArray = splitLongSentenceInBackgroundModeToPreventTTSFromStopWorking(commaSplitArray, " ", true, 70, 350);
                }
            }
        }

        // Only the last piece carries the ending utterance ID, so the end of a sentence is marked
        // once, however many pieces it has.
        for (int i = 0; i < sentenceArray.size(); i++) {
            String text = sentenceArray.get(i);

            String utteranceId = "SENTENCE_MIDDLE_UTTERANCE_ID";
            if (i == sentenceArray.size() - 1) {
                utteranceId = "SENTENCE_ENDING_UTTERANCE_ID";
            }

            float currentVolume = ((MyApplication) getApplication()).getCurrentVolume();
            // Volumes outside 0 to 100 fall back to 100.
            if (currentVolume > 100.0F || currentVolume < 0.0F) {
                currentVolume = 100.0F;
            }

            Bundle params = new Bundle();
            params.putFloat("volume", currentVolume);

            // The first piece flushes the queue unless this is a look-ahead. Later pieces are
            // appended so they play in order.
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
     * Detects the page language from at most the first 50 paragraphs. It advances one paragraph
     * per call, and asynchronous callbacks drive the next call.
     */
    private void recursivelyDetectLanguage() {
        final ArrayList<HashMap<String, String>> allParagraphs = ((MyApplication) getApplication()).getAllParagraphs();
        // When the paragraphs or the 50-paragraph limit run out, the language with the highest
        // total is used.
        if (detectLanguageParagraphIndex >= allParagraphs.size() || detectLanguageParagraphIndex >= 50) {
            getTheMostPossibleLanguageAndStartSpeakingLocally();
            return;
        }

        HashMap<String, String> paragraph = allParagraphs.get(detectLanguageParagraphIndex);
        String paragraphText = paragraph.get("TEXT");
        if (paragraphText == null) {
            paragraphText = "";
        }
        // Each paragraph adds at most 30 to its language's weight, e.g. 12 characters add 12 and
        // 200 characters add 30, although the whole text is passed for identification.
        int maxCharactersLength = paragraphText.length();
        if (maxCharactersLength > 30) {
            maxCharactersLength = 30;
        }


        // Skipped paragraphs and bare links are stepped over without adding any weight.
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
            // If getting the client throws, ML Kit is initialized and the client is requested once
            // more. If both attempts fail, detection ends with the totals gathered so far.
            try {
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
                    // "und" results add no weight but still advance to the next paragraph.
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
                            // A failed identification also moves on, so one paragraph cannot stall
                            // detection.
                            detectLanguageParagraphIndex++;
                            recursivelyDetectLanguage();
                        });




    }



}
