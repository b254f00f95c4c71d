package com.seltebex.audify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Foreground service that keeps speech, next-page auto-click and audio-file conversion running
 * while the app is in the background. It also receives the TextToSpeech init callback itself.
 */
public class ForegroundService extends Service implements TextToSpeech.OnInitListener {
    private NestedWebView foregroundWebView;
    private TextToSpeech tts;

    private ArrayList<AudioFileDataSet> audioFileDataSetArray = new ArrayList<>();
    private ArrayList<String> audioFileArrayForCurrentPage = new ArrayList<>();
    private float onePageFileSizeConverted = 0f;
    private int totalPageConverted = 0;

    private boolean isWebPageLoadingStartedByUserManually = false;
    private boolean isWebpageReadyForAutoClick = false;
    private boolean isWaitingForWebpageToPrepareAutoClickAndAutoClickLater = false;
    private boolean isAutoClickEvent = false;
    boolean isAutoClickMode = false;
    private boolean shouldShowForegroundWebViewLoadingProgress = false;
    private ArrayList<LinkTextButtonDataSet> linkTextArray = new ArrayList<>();

    private boolean isSystemNightMode = false;
    private boolean isAutoClickSpecialButton = false;

    /**
     * Voices for the new language are loaded first, then the user's voice is chosen, and rate and
     * pitch are set last because they depend on that voice.
     */
    private void applyNewLanguageAndNewVoice(){
        String baseLanguage = ((MyApplication) getApplication()).getBaseLanguage();
        Utils.getAndSetVoicesAndAutoVoiceForNewBaseLanguage(getApplicationContext(), (MyApplication) getApplication(), baseLanguage);
        getUserSelectedVoiceForNewBaseLanguageAndVoiceMap();
        setSpeechRateAndPitchBasedOnNewBaseLanguageAndUserSelectedVoice();
    }

    /**
     * The app-level data set and the local list are cleared together so they never disagree.
     */
    private void clearAllLinkTextArray(){
        ((MyApplication) getApplication()).setLinkTextToClickDataSet(null);
        linkTextArray.clear();
    }

    private void createForegroundWebView(){
        // WebView must be created on the main thread, so the creation is posted to the main
        // looper.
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
    private void autoClickNextPage(boolean isAutoClickByOccurrenceNumber) {
        Log.d("webview", "autoclick next page");
        // Only occurrence-based auto-click checks the enabled setting. When it is off, a
        // conversion only stops speaking; otherwise the whole service stops.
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

        // While the app is in the foreground, the activity does the auto-click and the service
        // only sends the signal.
        if (((MyApplication) getApplication()).isAppInBackground() == false) {
            sendSignalToOtherActivity("AUTOCLICKNEXTPAGE");
            return;
        }
        // If an auto-click is already running, only pause, so the same page is not clicked twice.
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
                // The four lists are passed as JavaScript literals, and their order in this call
                // string is the order the page function receives them.
                String javascript = "findTheKeywordAndClick(" + keywords + "," + occurrence + "," + titles + "," + isTitleHidden + ", true)";

                Handler mainHandler = new Handler(Looper.getMainLooper());
                try {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The web view can be gone by the time this posted task runs.
                            if (foregroundWebView == null){
                                return;
                            }

                            // These flags are set before the script runs, so they already hold
                            // when the callback or any page load started by the click is handled.
                            isAutoClickEvent = true;
                            isAutoClickSpecialButton = true;
                            isWebPageLoadingStartedByUserManually = true;
                            foregroundWebView.evaluateJavascript(javascript, result -> {
                                Log.d("webview", "result=" + result);
                                // WebView passes the text "null" when the script returns null or
                                // undefined, so both the Java null and that string count as
                                // failure.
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

                                // A result that decodes to no map also ends speaking or the
                                // service. A non-null map needs nothing more here.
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
                // If the page is not ready yet, only this flag is set and nothing is clicked.
                isWaitingForWebpageToPrepareAutoClickAndAutoClickLater = true;
            }
        }
    }

    private void checkSleepTimer(){
        long sleepTimerTargetTime = ((MyApplication) getApplication()).getSleepTimerTargetTime();
        // A target time of 0 means no sleep timer. The timer fires only once its time has passed,
        // and it is reset to 0 so it fires only once.
        if (sleepTimerTargetTime == 0){
            return;
        }
        if (sleepTimerTargetTime > System.currentTimeMillis()){
            return;
        }
        ((MyApplication) getApplication()).setSleepTimerTargetTime(0);
        pauseSpeakingByForegroundService();
    }

    private void confirmVoiceCommand(int commandNumber){
        if (tts == null){
            return;
        }

        float currentVolume = ((MyApplication) getApplication()).getCurrentVolume();
        // Any volume outside 0 to 100 falls back to 100.
        if(currentVolume > 100f || currentVolume < 0f){
            currentVolume = 100f;//100%
        }

        Bundle params = new Bundle();
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, currentVolume);
        String baseLanguage = ((MyApplication) getApplication()).getBaseLanguage();
        baseLanguage = Utils.addAdditionalChineseCodeForGoogleTranslateTo(baseLanguage);

        String text = "";
        String utteranceId = "";
        // Only command 1 (click) and command 2 (back) have text. Any other number speaks an empty
        // string with an empty utterance id.
        if (commandNumber == 1){
            text = Utils.getClickTextByBaseLanguage(baseLanguage);
            utteranceId = "VOICE_COMMAND_CLICK_UTTERANCE_ID";
        } else if (commandNumber == 2){
            text = Utils.getBackTextByBaseLanguage(baseLanguage);
            utteranceId = "VOICE_COMMAND_BACK_UTTERANCE_ID";
        }

        // QUEUE_FLUSH drops queued speech, so the confirmation cuts off the current reading.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, utteranceId);
    }

    private boolean createNewAudioFileDataSetForNewPage(){
        if (((MyApplication) getApplication()).isConvertingToAudioFile() == false){
            return false;
        }
        int pageLimit = ((MyApplication) getApplication()).getConvertToAudioPageLimit();
        // The counter goes up before the limit check. With a limit of 3, the fourth call stops
        // converting and starts merging. Only that case returns true, which tells the caller that
        // no new data set was made.
        totalPageConverted++;
        onePageFileSizeConverted = 0f;
        // A page limit of 0 means no limit.
        if (pageLimit != 0){//not unlimited
            if (totalPageConverted > pageLimit){
                stopConvertingAndStartMergingAudioFiles(false);
                return true;
            }
        }
        // The data set holds this same list by reference, so files later added to
        // audioFileArrayForCurrentPage belong to this page's data set.
        audioFileArrayForCurrentPage = new ArrayList<>();
        AudioFileDataSet newDataset = new AudioFileDataSet();
        newDataset.setAudioFileArray(audioFileArrayForCurrentPage);
        //set filename for audiofile
        String fileName = ((MyApplication) getApplication()).getTitle();
        if (((MyApplication) getApplication()).isEbook()){
            // The padding width is the digit count of the spine size. With 120 spine entries the
            // width is 3, so index 4 becomes "005" and the name is "Title(P005).wav". The fixed
            // width keeps names in page order when sorted as text.
            int totalNumberOfDigitInEbookFileNumber = String.valueOf(((MyApplication) getApplication()).getEbookSpineArray().size()).length();
            String formatString = "%0" + totalNumberOfDigitInEbookFileNumber + "d";
            // The ebook index is zero-based, and the +1 makes file numbers start at 1.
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
            // This channel id must match the one passed to the notification builder below.
            NotificationChannel channel = new NotificationChannel("AUDIFY_FOREGROUND_SERVICE_CHANNEL_ID", name, importance);
            channel.setDescription(description);
            // The channel has no sound and the builder is silent, so the frequent notification
            // rebuilds stay quiet.
            channel.setSound(null, null);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private Notification createNotificationView() {
        RemoteViews notificationView = new RemoteViews(getPackageName(), R.layout.foreground_service_view);

        Intent notificationIntent = new Intent(this, MainActivity.class);
        // FLAG_IMMUTABLE is the mutability flag required for PendingIntents on newer Android
        // versions. None of these intents need to be filled in by the system.
        int flag = PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, flag);
        notificationView.setOnClickPendingIntent(R.id.notificationMessage, pendingIntent);

        Intent intent = new Intent(this, ForegroundService.class);
        intent.setAction("ACTION_SEND_SIGNAL_FROM_NOTIFICATION_TOOLBAR_STOP_LOADING_BUTTON");
        // Every service PendingIntent here uses request code 0. They stay separate only because
        // each Intent has a different action, and intents that differ in action never match one
        // another. Reusing an action would make two buttons share one PendingIntent.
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
        // While the foreground web view is loading, the message shows the load percentage instead
        // of the title.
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

        // For right-aligned languages the backward and forward icons are swapped so the arrows
        // match the reading direction. Each click action stays bound to the same view.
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

        boolean isPlaylistToolbarOpened = ((MyApplication) getApplication()).isPlaylistToolbarShown();
        // Playlist fast-forward shows only when the playlist toolbar is open and nothing is
        // loading.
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
        ((MyApplication) getApplication()).isAppInBackground();
        // The auto-click button needs a closed playlist toolbar, so it and playlist fast-forward
        // are never shown together. It also needs auto-click mode on, a ready page and no loading.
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
        long sleepTimerTargetTime = ((MyApplication) getApplication()).getSleepTimerTargetTime();
        // The sleep icon shows whenever a timer target is set.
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
        // The stop-loading button shows only while loading progress is shown.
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
        // Setting both content views makes the collapsed and expanded notification use the same
        // custom layout.
        notification.contentView = notificationView;
        notification.bigContentView = notificationView;
        return notification;
    }
}
