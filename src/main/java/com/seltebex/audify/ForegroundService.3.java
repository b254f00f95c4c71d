package com.seltebex.audify;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForegroundService extends Service implements TextToSpeech.OnInitListener {

    private com.seltebex.audify.NestedWebView foregroundWebView;

    /**
     * Uses the same marker string that determineTTSEngine returns when no voice is known.
     */
    String currentTTSEngine = "AUTO_TTS_ENGINE";

    private int detectLanguageParagraphIndex = 0;
    private HashMap<String, Integer> detectedLanguageArray = new HashMap<String, Integer>();
    Voice voiceToSpeak;
    boolean isVoicehasAccurateSpeakingProgressCallback = true;

    ArrayList<String> skipHeaderArrayList = new ArrayList<String>();

    private boolean isWebPageLoadingStartedByUserManually = false;
    private boolean isAutoClickEvent = false;
    private boolean isForegroundServiceHasBeenDestroyed = false;
    private boolean shouldShowForegroundWebViewLoadingProgress = false;
    /**
     * May be null, so every callback checks it before updating the tab.
     */
    private TabDataSet speakingTab = null;
    private boolean isAutoClickSpecialButton = false;
    /**
     * Empty while desktop mode is off. Otherwise it holds the user agent to restore.
     */
    private String webViewUserAgent = "";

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

        if (Build.VERSION.SDK_INT >= 29) {
            // These callbacks run on the thread pool executor, not on the main thread.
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

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {

                // Work is posted to the main looper. By the time it runs the WebView may already
                // be released, so the runnable checks for null first.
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
                            // The hash fragment is ignored, so an in-page anchor jump counts as
                            // the same page.
                            boolean realUrlEqualsCurrentUrl = Utils.removeUrlHashTag(realUrl).equals(Utils.removeUrlHashTag(currentUrl));

                            if(speakingTab != null){
                                speakingTab.setCurrentUrl(realUrl);
                            }

                            ((MyApplication)getApplication()).setCurrentUrl(realUrl);

                            // The stored title comes from onReceivedTitle. During a new manual
                            // load to a different URL it may still belong to the previous page, so
                            // it is only saved when the load was not manual or the URL is
                            // unchanged.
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

                isAutoClickSpecialButton = false;
                // Marks a load in progress. onProgressChanged ignores events until this is set and
                // clears it again at 100.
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
                    // Only a crash shows the alert, but true is returned for an OS kill too, so
                    // neither case takes down the app.
                    showCrashAlert(webView);
                }

                // Returning true keeps the app from crashing when the render process is gone.
                return true;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                String currentUrl = request.getUrl().toString();
                if(Utils.isLocalFileButNotOwnedByMyApp(getApplicationContext(), currentUrl)){
                    // A response with a null stream gives an empty page, so local files not owned
                    // by the app are never handed to the page.
                    return(new WebResourceResponse("text/html", "UTF-8", null));
                }
                else {
                    return super.shouldInterceptRequest(view, request);
                }

            }

            @TargetApi(Build.VERSION_CODES.N)  // for api 24 that need to override deprecated method
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // On API 24 and above only this overload checks redirects, and below 24 only the
                // String one does. A URL is therefore blocked and signalled at most once, even if
                // the framework routes one overload into the other.
                if (Build.VERSION.SDK_INT >= 24) {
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
                if (Build.VERSION.SDK_INT < 24 && newUrl != null) {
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
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);

                // Progress from loads that onPageStarted did not mark is ignored.
                if(isWebPageLoadingStartedByUserManually == false){
                    return;
                }

                if(progress == 100){
                    // The flag is cleared before the destroyed check so that later progress events
                    // for this load are dropped either way.
                    isWebPageLoadingStartedByUserManually = false;
                }

                if(isForegroundServiceHasBeenDestroyed){
                    return;
                }

                ((MyApplication)getApplication()).setForegroundLoadingProgress(progress);

                boolean isAppInBackground = ((MyApplication)getApplication()).isAppInBackground();
                boolean isEbook = ((MyApplication)getApplication()).isEbook();

                // The waiting dialog is shown only while loading is incomplete in foreground
                // WebView mode, with the app visible and no ebook open.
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

                    // After a full load the asset library is injected. Page-finished handling
                    // continues from the evaluateJavascript callback, once the script has run.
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

            @Override
            public void onReceivedTitle(WebView view, String title) {
                ((MyApplication)getApplication()).setTitle(title);

                if(((MyApplication)getApplication()).isEbook()){
                    return;
                }

                String url = view.getUrl();
                String realUrl = Utils.percentDecode(url);
                // 100 percent is the font size used when there is no speaking tab.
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

    private void currentWebPageIsFinishedEvent() {

        Log.d("webview", "currentWebPageIsFinishedEvent");
        boolean skipHeaderApplyForCurrentPage = ((MyApplication)getApplication()).isSkipHeaderApplyForCurrentPage();
        boolean shouldSkipHeaderNow = ((MyApplication)getApplication()).isShouldSkipHeaderNow();

        // If skipping is still pending when the page ends, the header keyword never matched. The
        // error is signalled, the flag is cleared so the retry does not skip again, and reading
        // restarts from the first paragraph.
        if(skipHeaderApplyForCurrentPage && shouldSkipHeaderNow){
            sendSignalToOtherActivity("SKIPHEADERERROR");
            ((MyApplication)getApplication()).setShouldSkipHeaderNow(false);
            repeatFromStartParagraphBecauseSkipHeaderKeywordIsNotFound();
            return;
        }

        int repeatSpeakingState = ((MyApplication)getApplication()).getRepeatSpeakingState();
        int repeatSpeakingThreshold = ((MyApplication)getApplication()).getRepeatSpeakingThreshold();
        int repeatSpeakingCounter = ((MyApplication)getApplication()).getRepeatSpeakingCounter();
        boolean judgedForInfiniteRepeat = Utils.isInfiniteRepeatAndConvertingToAudio(getApplication());

        // Repeat state 3 with threshold 0 repeats without limit, and the counter is left alone.
        // With threshold 2, counters 0 and 1 each repeat, and at 2 the else branch resets the
        // counter to 0 and moves on.
        if(judgedForInfiniteRepeat == false && repeatSpeakingState == 3 &&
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

            // A running playlist takes priority over auto-click. If neither applies, the service
            // stops.
            if(isPlaylistToolbarShown && isSpeaking){

                runNextPlaylistPageAfterFinishCurrentPageByForegroundWebView();
            }
            else if(Utils.isAutoClickRuleApplyForCurrentPage(getApplication(), currentUrl)){
                autoClickNextPage(true);
            }
            else{

                stopForegroundServiceAndNotifyMainActivityToStop();
            }

        }
    }

    private void deleteAudioFilesAll(ArrayList<AudioFileDataSet> sentenceAudioFileArray) {
        // Files already gone are skipped, and the result of delete is not checked.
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

    private void detectLanguageFromForegroundService() {
        // Detection state is reset so that each page starts counting from its first paragraph.
        detectLanguageParagraphIndex = 0;
        detectedLanguageArray.clear();

        // A fixed preferred language bypasses detection completely.
        if(Utils.getAlwaysUseLanguageForSpeakingEnabled(getApplicationContext())){
            String preferredLang = Utils.getUserPreferredLanguageForSpeaking(getApplicationContext());
            setBaseLanguageAndStartTTS(preferredLang);
        }
        else {
            recursivelyDetectLanguage();
        }
    }

    private void detectSkipHeaderKeywordAndDetermineShouldSkipNow(String paragraphText) {

        boolean shouldSkipHeaderNow = ((MyApplication)getApplication()).isShouldSkipHeaderNow();

        // Nothing is done unless skipping is still pending. The first matching keyword clears the
        // flag and ends the loop, so later paragraphs return at once.
        if(shouldSkipHeaderNow == false){
            return;
        }

        for (int i = 0; i < skipHeaderArrayList.size(); i++) {

            String header = skipHeaderArrayList.get(i);

            if(isStringTypeRegularExpression(header)){
                // The first and last characters are stripped before compiling. For example, a
                // 5-character entry "/abc/" yields the pattern "abc".
                String regExp = header.substring(1, header.length() - 1);
                if(regExp.trim().length() == 0){
                    // if header keyword is blank, do not process.
                    continue;
                }
                // An invalid pattern throws during compile and is ignored, so one bad entry does
                // not stop the others from being tried.
                try {
                    Pattern r = Pattern.compile(regExp);
                    Matcher m = r.matcher(paragraphText);

                    if (m.find()) {
                        ((MyApplication)getApplication()).setShouldSkipHeaderNow(false);
                        break;
                    }
                }catch(Exception e){
                    // an invalid expression is skipped
                }

            }
            else{
                String currentLanguage = ((MyApplication)getApplication()).getBaseLanguage();
                // Both sides are lowercased with the base-language locale, making this a
                // case-insensitive substring match in that language's casing rules.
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

    private boolean determineAutoClickMode() {
        String currentUrl = ((MyApplication)getApplication()).getCurrentUrl();
        boolean isPlaylistToolbarShown = ((MyApplication)getApplication()).isPlaylistToolbarShown();
        boolean autoClickRuleForCurrentPage = Utils.isAutoClickRuleApplyForCurrentPage(getApplication(), currentUrl);
        boolean isEbook = ((MyApplication)getApplication()).isEbook();
        boolean isNotebookTempFile = Utils.isNotebookTempFile(getApplication(), currentUrl);

        // Auto-click never runs during a playlist, in an ebook, or on a notebook temp file, even
        // if a rule matches the URL.
        return autoClickRuleForCurrentPage && !isPlaylistToolbarShown && !isEbook && !isNotebookTempFile;
    }

    private void determineCanBeCommaModeAndWordMode() {
        // The flag starts true and any failed condition clears it. Keeping it true needs a voice
        // that requires no network, the com.google.android.tts engine, API 26 or later, and
        // TalkBack off.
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

        if(Build.VERSION.SDK_INT < 26){
            isVoicehasAccurateSpeakingProgressCallback = false;
        }

        if(((MyApplication)getApplication()).isTalkBackEnabled()){
            isVoicehasAccurateSpeakingProgressCallback = false;
        }

    }

    private void determineCommaModeAndWordMode() {

        boolean isCommaModeFromPreference = ((MyApplication)getApplication()).isCommaModeFromPreference();
        boolean appInBackground = ((MyApplication)getApplication()).isAppInBackground();

        // Comma and single-word modes each need the app in the foreground, accurate progress
        // callbacks and the matching preference.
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
        // The order matters, because the paragraph preference must win over both modes set above.
        if (isParagraphModeFromPreference) {
            // override setSingleMode and setCommaMode to false;
            ((MyApplication)getApplication()).setCommaMode(false);
            ((MyApplication)getApplication()).setSingleWordMode(false);
        }
    }

    private String determineTTSEngine() {
        String engine;

        VoiceDataSet userPreferredVoice = ((MyApplication) getApplication()).getUserPreferredVoice();

        // Fallback order is user voice, then the auto-selected voice, then the AUTO_TTS_ENGINE
        // marker. A user voice flagged system default maps to SYSTEM_TTS_ENGINE instead of its own
        // engine.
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

    private void ebookOnPlaylistIsFinished() {

        // In the background the next step is decided here. In the foreground only a signal is
        // sent.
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

    private void endThisPageBecauseOfSkipFooter() {
        // The page is ended through the normal finish path first, so repeat, playlist and
        // auto-click rules still apply before the alert signal.
        currentWebPageIsFinishedEvent();
        sendSignalToOtherActivity("SHOWSKIPBYKEYWORDALERT");
    }
    
    private void enableOrDisableDesktopMode(NestedWebView view, String url) {
        
        if(view == null){
            return;
        }

        boolean currentUrlInDesktopModeArrayListBoolean = Utils.isCurrentUrlInDesktopModeArrayList(getApplicationContext(), url);

        if(currentUrlInDesktopModeArrayListBoolean){

            // A non-empty webViewUserAgent means desktop mode is already on and holds the original
            // agent. Returning here keeps that saved original from being overwritten with the
            // desktop string.
            if(!webViewUserAgent.equals("")){
                return;
            }

            String userAgentStringNow = view.getSettings().getUserAgentString();
            // Swaps the first parenthesised group, which has no nested parentheses, for a desktop
            // platform token and drops "Mobile ". For example, "Mozilla/5.0 (Linux; Android 10)
            // ... Mobile Safari/537.36" becomes "Mozilla/5.0 (X11; Linux x86_64) ...
            // Safari/537.36".
            String desktopModeString = userAgentStringNow.replaceFirst("\\([^()]*\\)","(X11; Linux x86_64)").replace("Mobile ", "");
            view.getSettings().setUserAgentString(desktopModeString);
            view.getSettings().setUseWideViewPort(true);
            view.getSettings().setLoadWithOverviewMode(true);
            // Save the original agent only after the desktop one is applied. This field is the
            // only record of it and the only sign that desktop mode is active.
            webViewUserAgent = userAgentStringNow;
        }
        else{
            // ask to return to original mode
            if(webViewUserAgent.equals("")){
                return;
            }

            view.getSettings().setUserAgentString(webViewUserAgent);
            view.getSettings().setUseWideViewPort(false);
            view.getSettings().setLoadWithOverviewMode(false);
            webViewUserAgent = "";
        }

        Log.d("webview", "webViewUserAgent="+webViewUserAgent);
        Log.d("webview", "current agent="+view.getSettings().getUserAgentString());
    }

}
