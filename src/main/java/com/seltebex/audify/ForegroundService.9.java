package com.seltebex.audify;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;
import android.webkit.WebView;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public class ForegroundService extends Service  implements TextToSpeech.OnInitListener {

    private boolean isForegroundServiceHasBeenCreated = false;
    private NestedWebView foregroundWebView;

    private boolean shouldStopMergingAudioFiles = false;
    private boolean isAutoClickSpecialButton = false;

    private String blockRedirectHostName = "";
    private boolean isFirstSentenceRead = false;

    private boolean shouldExtendSleepTimerWhenResumeButtonPressed = false;
    private TextToSpeech tts;
    Voice voiceToSpeak;

    private CountDownTimer pauseTimeTimer;
    ArrayList<SkipFooterDataSet> skipFooterArrayList = new ArrayList<>();
    private CountDownTimer sleepTimer;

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
                // A null voice leaves the engine on whatever voice it already had.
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

        // Rate and pitch are stored as percentages. 100 is normal speed, and 150 gives 1.5.
        tts.setSpeechRate(((MyApplication) getApplication()).getCurrentSpeechRate()/100.0f);
        tts.setPitch(((MyApplication) getApplication()).getCurrentPitch()/100.0f);

        determineCanBeCommaModeAndWordMode();
    }

    private boolean shouldBlockRedirectBasedOnNewUrl(String redirectUrl){
        // An empty host name turns blocking off. Otherwise, any redirect to a different host is
        // blocked.
        if((!blockRedirectHostName.equals("")) && (!Utils.getHostNameOfUrl(redirectUrl).equals(blockRedirectHostName))){
            return true;
        }else{
            return false;
        }
    }


    private void showCrashAlert(WebView mWebView){

        // WebView may only be touched on the main thread. The field is cleared so later posted
        // work sees null and stops.
        Handler handler = new Handler(Looper.getMainLooper());

        try {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    if (mWebView != null) {
                        mWebView.destroy();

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

    private String skipEmoji(String textToSpeak, boolean shouldMergeMapping){
        if (!((MyApplication) getApplication()).isIgnoreEmojis()) {
            return textToSpeak;
        }

        // Keeps letters, marks, digits, punctuation, separators, format characters, surrogates and
        // whitespace. Every other code point goes, including symbols such as "+" and "$", not just
        // emoji.
        String regExStr = "[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\s]";

        if(shouldMergeMapping){
            // The mapping is updated with the same pattern and replacement as the replaceAll
            // below, on the text before it changes. The replaceAll must therefore come after it.
            updateSkippingMappingArray(textToSpeak,regExStr,"", true);
        }

        try {
            textToSpeak = textToSpeak.replaceAll(regExStr, "");
        }catch(Exception e){

        }

        return textToSpeak;
    }

    private boolean skipFooterByText(String sentence, ArrayList<String> arrayListWithParagraphSeperated){
        for(SkipFooterDataSet skipFooterDataSet: skipFooterArrayList){
            String searchWord = skipFooterDataSet.getKeyword();

            // The first and last characters of the keyword are dropped before it is compiled. A
            // blank pattern is skipped, since find() on it would match every sentence. An invalid
            // pattern counts as no match.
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

                    // Match-sentence mode compares whole text, ignoring case and surrounding
                    // whitespace. When the sentence spans several paragraphs, each paragraph is
                    // compared as well.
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

                    // Contains mode trims only the keyword, not the sentence.
                    if(sentence.toLowerCase(locale).contains(searchWord.trim().toLowerCase(locale))){

                        return true;
                    }
                }
            }
        }

        return false;
    }

    private void skipFooterEvent(){
        Log.d("webview", "skip footer event");
        if(((MyApplication) getApplication()).isEbook()) {

            int repeatSpeakingState = ((MyApplication) getApplication()).getRepeatSpeakingState();
            int repeatSpeakingThreshold = ((MyApplication) getApplication()).getRepeatSpeakingThreshold();
            int repeatSpeakingCounter = ((MyApplication) getApplication()).getRepeatSpeakingCounter();
            boolean isRepeat = Utils.isInfiniteRepeatAndConvertingToAudio(getApplication());

            // Repeat state 3 with a threshold of 0 repeats without limit, so the counter is left
            // alone. With a threshold of 2, the book repeats twice; at the third end the counter
            // is 2, which is not below 2, so the next file loads.
            if((!isRepeat)&&(repeatSpeakingState == 3) && (repeatSpeakingCounter < repeatSpeakingThreshold || repeatSpeakingThreshold == 0)){

                if(repeatSpeakingThreshold != 0){
                    repeatSpeakingCounter ++;
                    ((MyApplication) getApplication()).setRepeatSpeakingCounter(repeatSpeakingCounter);
                }
                repeatFromTheBeginning();


            }else {



                // Reset so the next file starts its own repeat count.
                if((!isRepeat)&&(repeatSpeakingState == 3)) {
                    ((MyApplication) getApplication()).setRepeatSpeakingCounter(0);
                }

                loadNextEbookFileToRead();
            }

        }else{
            endThisPageBecauseOfSkipFooter();
        }
    }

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


    private void skipMergingAudioFiles(){

        shouldStopMergingAudioFiles = true;
    }

    private String skipParentheses(String textToSpeak, boolean shouldMergeMapping){

        if(!((MyApplication) getApplication()).isIgnoreParentheses()){

            return textToSpeak;
        }

        // Removes only parentheses with no parentheses inside. One pass turns "a (b (c) d) e" into
        // "a (b  d) e". An unmatched "(" is left.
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
            // This pass runs on text already stripped of ASCII parentheses, and the mapping is
            // updated with that intermediate text.
            updateSkippingMappingArray(textToSpeak,regExStr2,"", true);
        }

        try{
            textToSpeak = textToSpeak.replaceAll(regExStr2, "");
        }catch(Exception e){

        }

        return textToSpeak;
    }

    private String skipSpacesBetweenUpperCaseLetters(String textToSpeak, boolean shouldMergeMapping){
        if (!((MyApplication) getApplication()).isIgnoreSpacesBetweenUppercaseLetters()) {
            return textToSpeak;
        }

        // Joins single uppercase letters separated by one whitespace character. "U S A" becomes
        // "USA", while "I Am" stays because the lookahead needs a lone letter.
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


    private String skipSquareBracket(String textToSpeak, boolean shouldMergeMapping){

        if(!((MyApplication) getApplication()).isIgnoreSquareBracket()){

            return textToSpeak;
        }

        // The lazy match stops at the first "]". "[a] x [b]" loses both groups, but "[a [b] c]"
        // leaves " c]". Brackets that span a line break are kept.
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

    private String skipSuperscriptInAdvance(String textToSpeak, boolean shouldMergeMapping){

        if(!((MyApplication) getApplication()).isIgnoreSuperscript()){

            return textToSpeak;
        }

        // With the setting on, a call that merges the mapping always yields an empty string.
        // Otherwise the text comes back unchanged.
        if(shouldMergeMapping){
            return "";
        }


        return textToSpeak;
    }

    private String skipSymbols(String textToSpeak, boolean shouldMergeMapping){

        if(!((MyApplication) getApplication()).isIgnoreSymbols()){

            return textToSpeak;
        }

        // Removes only runs of two or more of the same symbol, using the back-reference. "--" and
        // "##" go, but a single "-" or "#" stays.
        String regExStr = "(-|\uff20|\uff5c|\uff3e|\uff04|\uff0b|\uff0a|\uff08|\uff09|\uff3b|\uff3d|\uff5b|\uff5d|\u3010|\u3011|\u3016|\u3017|\u300c|\u300d|\u300e|\u300f|\u201c|\u201d|\u3008|\u3009|\uff03|\uff3f|\uff5e|@|\\||\\^|\\$|\\+|\\*|\\(|\\)|\\[|\\]|\\{|\\}|\"|<|>|#|_|~)\\1{1,}";

        if(shouldMergeMapping){
            updateSkippingMappingArray(textToSpeak,regExStr,"", true);
        }

        try {
            textToSpeak = textToSpeak.replaceAll(regExStr, "");
        }catch (Exception e){

        }


        // Anchored to the whole input, so the text is emptied only when it consists entirely of
        // these symbols, punctuation and spaces, such as "..." or " !? ".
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


    private String skipUrlLink(String originalString, boolean shouldMergeMapping){
        if (!((MyApplication) getApplication()).isIgnoreUrlLink()) {

            return originalString;
        }


        // The scheme is required. The host is a dotted IPv4 address or a lowercase domain with a 2
        // to 6 letter ending. Everything up to the next whitespace goes with it. The pattern is
        // case-sensitive.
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

            // Only entries for the current base language apply. Each match is replaced with "",
            // which removes it.
            if(language.equals(baseLanguage)){
                textToSpeak = replaceKeywordForPronunciationCorrection(textToSpeak, word, "", isCaseSensitive, isMatchWholeWord, language, shouldMergeMapping);
            }
        }

        return textToSpeak;
    }

    private ArrayList<String> splitLongSentenceInBackgroundModeToPreventTTSFromStopWorking(ArrayList<String> arrayListInput, String splitMark, boolean shouldMerge, int sentenceThreshold, int charecterThreshold){

        ArrayList<String> newArray = new ArrayList<>();

        String[] tempArray;
        String tempStr;
        String tempStr2;

        String eachStr;
        for(int j=0;j<arrayListInput.size();j++){
            eachStr = arrayListInput.get(j);

            if(splitMark.equals(".")){

                // Split at "." except after Mr, Mrs, Dr, Ms, Fig, Ch or a digit, and never before
                // a digit, so "Dr.Lee" and "3.14" stay whole. The -1 limit keeps a trailing empty
                // piece when the text ends with the mark.
                tempArray = eachStr.split("(?<!Mr|Mrs|Dr|Ms|\\d|Fig|Ch)" + Pattern.quote(splitMark) + "(?!\\d)", -1);

            }else if (splitMark.equals(". ")){

                tempArray = eachStr.split("(?<!Mr|Mrs|Dr|Ms|\\d|Fig|Ch)" + Pattern.quote(splitMark), -1);

            }else{
                tempArray = eachStr.split(Pattern.quote(splitMark), -1);
            }


            if(shouldMerge){
                // In merge mode, text with no more than sentenceThreshold pieces, or no longer
                // than charecterThreshold, is kept as one entry.
                if((tempArray.length <= sentenceThreshold) || (eachStr.length() <= charecterThreshold)){
                    //Unnecessary
                    newArray.add(eachStr);
                    continue;
                }
            }


            tempStr = "";
            tempStr2 = "";

            for(int i=0;i<tempArray.length;i++){

                // In non-merge mode the last piece gets no mark. It is empty only when the input
                // ended with the mark, and is then dropped.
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
                        // The last piece is joined to any pieces still waiting, so nothing after
                        // the final flush is lost.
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
    private ArrayList<String> splitSentenceIntoWordArrayForWordModeSubIDGeneration(String eachStr, String regEx_SkipCommaSetting){

        ArrayList<String> newArray = new ArrayList<>();

        // Each piece except the last gets the separator back, so the pieces still join to the
        // input. For example, "a,b" with "," gives "a," and "b".
        String[] tempArray = eachStr.split(Pattern.quote(regEx_SkipCommaSetting), -1);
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

                if((i == 0)&&(regEx_SkipCommaSetting.equals(""))&&(tempArray[i].length() == 0)){
                    //First one, and "" separator
                    continue;
                }


                tempStr2 = tempArray[i];
                newArray.add(tempStr2+regEx_SkipCommaSetting);
            }
        }

        return newArray;
    }

    private void startForegroundServiceAndCreateNotification(){
        createNotificationChannel();

        Notification notification = createNotificationView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q, the media playback type is passed with the notification. The id 9
            // must stay non-zero for startForeground.
            startForeground(9, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        }else{
            startForeground(9, notification);
        }


        isForegroundServiceHasBeenCreated = true;

        // The Bluetooth service is told the current play or pause state right after the service
        // starts.
        if(((MyApplication) getApplication()).isPausing()){

            sendSignalToBluetoothServiceWithPauseState();


        }else{
            sendSignalToBluetoothServiceWithPlayState();

        }

        clearAllLinkTextArray();
    }


    private void startOrStopSleepTimer(){

        // Any running timer is cancelled first, so at most one sleep timer exists.
        stopSleepTimer();

        long sleepTimerTargetTime = ((MyApplication) getApplication()).getSleepTimerTargetTime();
        // A target of 0 means the sleep timer is off. A target already past is cleared and no
        // timer starts.
        if(sleepTimerTargetTime != 0) {
            long currentTime = System.currentTimeMillis();

            if (sleepTimerTargetTime <= currentTime){
                ((MyApplication) getApplication()).setSleepTimerTargetTime(0);
                return;
            }

            // The duration comes from the wall clock. A target 10 minutes ahead gives 600000 ms.
            sleepTimer = new CountDownTimer(sleepTimerTargetTime - currentTime, 1000) {

                public void onTick(long millisUntilFinished) {


                }

                public void onFinish() {

                    sleepTimerTimeOutEvent();

                }

            }.start();
        }
    }

    private void startPauseTimeTimerAndReadAloudNextParagraph(double waitingTimeRatio, boolean isPressingFastForwardButton, boolean isOnDone, int currentCommaNumberWillBeUsedLaterIfConvertingToAudio, boolean shouldGoToLastComma){

        boolean isInMapConverting = ((MyApplication) getApplication()).isConvertingToAudioFile();

        // While converting to an audio file, or with a pause of 0, the next sentence starts with
        // no delay.
        if(isInMapConverting){
            readAloudNextSentence(waitingTimeRatio, isPressingFastForwardButton, isOnDone, currentCommaNumberWillBeUsedLaterIfConvertingToAudio,  shouldGoToLastComma);
        }else{
            float pauseTimeSetting = ((MyApplication) getApplication()).getPauseTimeBetweenSentences();

            if(pauseTimeSetting == 0){
                readAloudNextSentence(waitingTimeRatio, isPressingFastForwardButton, isOnDone, currentCommaNumberWillBeUsedLaterIfConvertingToAudio, shouldGoToLastComma);
            }else{
                // The timer is created on the main thread so its callbacks run there.
                Handler handler = new Handler(Looper.getMainLooper());

                try {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // Only one pause timer is pending at a time. A new pause replaces the
                            // old one.
                            if(pauseTimeTimer != null){
                                pauseTimeTimer.cancel();
                            }

                            // Seconds to milliseconds, so 0.5 gives 500. Setting the interval
                            // equal to the duration means no ticks come before onFinish.
                            long pauseTime = (long)(pauseTimeSetting*1000);
                            pauseTimeTimer = new CountDownTimer(pauseTime, pauseTime) {

                                public void onTick(long millisUntilFinished) {


                                }

                                public void onFinish() {

                                    readAloudNextSentence(waitingTimeRatio, isPressingFastForwardButton, isOnDone, currentCommaNumberWillBeUsedLaterIfConvertingToAudio, shouldGoToLastComma);

                                }
                            }.start();
                        }
                    });
                }catch (Exception e){

                }



            }
        }
    }

    private void startSpeakingFromForegroundAfterCountDown(){

        int waitingTimeInSeconds = Utils.getLoadingWaitingTimeInSecond(getApplicationContext());
        int milliSecond =  waitingTimeInSeconds * 1000;

        // The auto-click wait replaces the loading wait, and the flag is cleared so only one
        // countdown uses it.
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
            // The booleans are written into the script as JavaScript literals "true" or "false".
            script = "findSeveralParagraphAndGiveThemSpeakingIDFirstRound("+shouldReadAloudMainText +","+isGoogleTranslatePageStr +","+isSkipMoreLinkedText +","+isEmbeddedWebPage+",true,false,'',true)";
        }

        Handler handler = new Handler(Looper.getMainLooper());
        String finalScript = script;

        try {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    // Null after showCrashAlert destroyed the view. This check runs on the main
                    // thread, in the same order as that destroy.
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

    private void sleepTimerTimeOutEvent(){
        Log.d("webview", "sleepTimerTimeOutEvent in foreground service");
        ((MyApplication) getApplication()).setSleepTimerTargetTime(0);

        // The target is cleared before pausing, so the timer reads as off afterwards.
        pauseSpeakingByForegroundService();

        if (Utils.isRepeatSleepTimerEnabled(getApplicationContext())) {
            Log.d("webview", "shoudRepeatSleepTimerWhenResumeButtonPressed");
            shouldExtendSleepTimerWhenResumeButtonPressed = true;
        }
    }
}
