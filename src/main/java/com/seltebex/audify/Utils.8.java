package com.seltebex.audify;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static helpers that write to the single private preferences file "MyPreferences". Every write
 * uses apply(), so the in-memory value changes at once while the disk write happens in the
 * background and reports no failure. The key strings are the stored format, and renaming one
 * leaves earlier saved values unread.
 */
public class Utils {

    public static void saveFirstTimeBluetoothUserGuide(Context context, boolean enabled){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("FIRSTTIMEBLUETOOTHUSERGUIDE", enabled);
        editor.apply();
    }

    public static void saveFirstTimeDeleteAutoClickAlertEnabled(Context context, boolean enabled){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("FIRSTTIMEDELETEAUTOCLICKALERT", enabled);
        editor.apply();
    }

    public static void saveFirstTimeDeleteBlockRedirectAlertEnabled(Context context, boolean enabled){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("FIRSTTIMEDELETEBLOCKREDIRECTALERT", enabled);
        editor.apply();
    }

    public static void saveFirstTimeDeletePlaylistAlertEnabled(Context context, boolean enabled){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("FIRSTTIMEDELETEPLAYLISTALERT", enabled);
        editor.apply();
    }

    public static void saveFirstTimeDeletePronounceAlertEnabled(Context context, boolean enabled){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("FIRSTTIMEDELETEPRONOUNCEALERT", enabled);
        editor.apply();
    }

    public static void saveFirstTimeHideToolbarAlertEnabled(Context context, boolean enabled){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("FIRSTTIMEHIDETOOLBARALERT", enabled);
        editor.apply();
    }

    public static void saveFirstTimeNavigationPauseAlertEnabledV2(Context context, boolean enabled){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // The V2 suffix makes this a separate key, so values stored under the older name do not
        // carry over.
        editor.putBoolean("FIRSTTIMENAVIGATIONPAUSEALERTV2", enabled);
        editor.apply();
    }

    public static void saveFirstTimePronunciationTipAlertEnabledV2(Context context, boolean enabled){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // V2 key, likewise separate from any value stored without the suffix.
        editor.putBoolean("FIRSTTIMEPRONUNCIATIONTIPALERTV2", enabled);
        editor.apply();
    }

    public static void saveFirstTimeSkipWordTipAlertEnabled(Context context, boolean enabled){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("FIRSTTIMESKIPWORDTIPALERT", enabled);
        editor.apply();
    }

    public static void saveFirstTimeSwipeToolbarAlertEnabled(Context context, boolean enabled){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // The key carries V2 although the method name does not, so values stored under the key
        // without V2 are not read through this setting.
        editor.putBoolean("FIRSTTIMESWIPETOOLBARV2", enabled);
        editor.apply();
    }

    public static void saveFirstTimeTranslateAlertEnabled(Context context, boolean enabled){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("FIRSTTIMETRANSLATEALERT", enabled);
        editor.apply();
    }

    /**
     * The map is stored as one JSON object, so the whole dictionary is replaced on every save.
     */
    public static void saveFontSizeDictionaryToUserPreference(Context context, HashMap<String, Integer> fontSizeDictionary){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        String json = new Gson().toJson(fontSizeDictionary);
        editor.putString("FONTSIZEDICTIONARY", json);
        editor.apply();
    }

    public static void saveGoogleDontRemindMeDownloadTextEnabled(Context context, boolean enabled){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("GOOGLEDONTREMINDMEDOWNLOADTEXT", enabled);
        editor.apply();
    }

    public static void saveGoogleDontRemindMePasteManuallyEnabled(Context context, boolean enabled){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("GOOGLEDONTREMINDMEPASTEMANUALLY", enabled);
        editor.apply();
    }

    public static void saveGoogleDontRemindMeReaderModeEnabled(Context context, boolean enabled){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("GOOGLEDONTREMINDMEREADERMODE", enabled);
        editor.apply();
    }

    public static void saveHistoryArrayListToPreference(Context context, MyApplication myApplication){
        ArrayList<BookmarkDataSet> historyArrayList = myApplication.getHistoryArrayList();
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // A null history list is written as the JSON text "null", which Gson reads back as null,
        // not as an empty list.
        String json = new Gson().toJson(historyArrayList);
        editor.putString("HISTORY", json);
        editor.apply();
    }

    /**
     * Changes the in-memory history only. Nothing is written to preferences until
     * saveHistoryArrayListToPreference runs. application must be a MyApplication, or the cast
     * throws. A null history list is skipped silently.
     */
    public static void saveIconToHistoryArrayList(Application application, String iconData, String url){
        MyApplication myApplication = (MyApplication) application;
        ArrayList<BookmarkDataSet> historyArrayList = myApplication.getHistoryArrayList();
        if (historyArrayList == null){
            return;
        }
        for (int i = 0; i < historyArrayList.size(); i++){
            //Get historyDataSet
            BookmarkDataSet historyDataSet = historyArrayList.get(i);
            String historyUrl = historyDataSet.getUrl();
            if (historyUrl != null){
                // Both URLs pass through removeUrlHashTag, so entries that differ only in what it
                // strips still match. There is no break, so every matching entry gets the icon.
                if (removeUrlHashTag(historyUrl).equals(removeUrlHashTag(url))){
                    //Save iconData
                    historyDataSet.setIconData(iconData);
                }
            }
        }
    }

    public static void saveLinkTextRemiderEnabled(Context context, boolean isLinkTextRemiderEnabled) {
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("LINKTEXTREMIDER", isLinkTextRemiderEnabled);
        editor.apply();
    }

    public static void saveLoadingWaitingTimeInSecond(Context context, int loadingTimeInSecond) {
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("LOADINGWAITINGTIME", loadingTimeInSecond);
        editor.apply();
    }

    public static void saveNavigationShouldPause(Context context, boolean navigationShouldPause){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("NAVIGATIONSHOULDPAUSE", navigationShouldPause);
        editor.apply();
    }

    /**
     * Does nothing unless the flag passed in is true. It writes into the in-memory history only
     * and does not persist the change.
     */
    public static void saveScrollPositionParagraphIDToHistoryArrayList(boolean saveBookmarkScrollPositionEnabled, MyApplication myApplication, TabDataSet selectedTabDataSet, String paragraphID, String iframeID){
        if (!saveBookmarkScrollPositionEnabled){
            return;
        }
        ArrayList<BookmarkDataSet> historyArrayList = myApplication.getHistoryArrayList();
        if (historyArrayList == null){
            return;
        }
        //Search for current page
        for (int i = 0; i < historyArrayList.size(); i++){
            BookmarkDataSet bookmarkDataSet = historyArrayList.get(i);
            String bookmarkUrl = bookmarkDataSet.getUrl();
            // A null current URL matches nothing, because a non-null bookmark URL never equals
            // null.
            String currentPageUrl = selectedTabDataSet.getCurrentUrl();
            if (bookmarkUrl != null){
                if (bookmarkUrl.equals(currentPageUrl)){
                    //Set iframeID and paragraphID
                    bookmarkDataSet.setPID(paragraphID);
                    bookmarkDataSet.setIID(iframeID);
                    break;
                }
            }
        }
    }

    public static void savePauseAndResumeAtSameWordEnabled(Context context, boolean enabled){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("PAUSEANDRESUMEATSAMEWORD", enabled);
        editor.apply();
    }

    public static void savePauseTimeBetweenSentenceInFloat(Context context, float pauseTimeBetweenSentencesInFloat){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putFloat("PAUSETIMEBETWEENSENTENCESFLOAT", pauseTimeBetweenSentencesInFloat);
        editor.apply();
    }

    /**
     * Keeps one JSON list under PITCHARRAYLIST with one entry per voice name, and rewrites the
     * whole list on every call. With nothing stored, the default "" makes Gson return null, so an
     * empty list is started instead. Example: with [{A, 1.0}] stored, savePitch(1.5, "B") stores
     * [{A, 1.0}, {B, 1.5}], and a later savePitch(0.8, "A") changes only A's entry to 0.8.
     */
    public static void savePitch(Context context, float newPitch, String baseVoice){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        String json = preference.getString("PITCHARRAYLIST", "");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // PitchDataSet objects rather than generic maps.
        Type type = new TypeToken<ArrayList<PitchDataSet>>(){}.getType();
        ArrayList<PitchDataSet> pitchDataSetArrayList = gson.fromJson(json, type);
        if (pitchDataSetArrayList == null){
            pitchDataSetArrayList = new ArrayList<>();
        }
        boolean pitchDataSetForBaseVoiceExisted = false;
        // Only the first entry whose voice name equals baseVoice is updated, and the loop stops
        // there.
        for (PitchDataSet pitchDataSet: pitchDataSetArrayList){
            if (pitchDataSet.getVoiceName().equals(baseVoice)){
                pitchDataSetForBaseVoiceExisted = true;
                pitchDataSet.setPitch(newPitch);
                break;
            }
        }
        // An entry is appended only when no match was found, so repeated calls for one voice never
        // add a second entry for it.
        if (!pitchDataSetForBaseVoiceExisted){
            PitchDataSet pitchDataSet = new PitchDataSet();
            pitchDataSet.setVoiceName(baseVoice);
            pitchDataSet.setPitch(newPitch);
            pitchDataSetArrayList.add(pitchDataSet);
        }
        //Save pitchArrayList
        json = gson.toJson(pitchDataSetArrayList);
        editor.putString("PITCHARRAYLIST", json);
        editor.apply();
    }

    public static void savePlaybackToolbarPositionNumber(Context context, int playbackToolbarPosition){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("PLAYBACKTOOLBARPOSITION", playbackToolbarPosition);
        editor.apply();
    }

    /**
     * The whole playlist is rewritten on each call, and a null list is stored as the text "null".
     */
    public static void savePlaylistArrayListToPreference(Context context, ArrayList<BookmarkDataSet> playlistArrayList){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        String json = new Gson().toJson(playlistArrayList);
        editor.putString("PLAYLIST", json);
        editor.apply();
    }

    public static void savePlaylistFilesUnfold(Context context, boolean playlistFilesUnfold){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // Both branches store the same value as putBoolean(key, playlistFilesUnfold).
        if (playlistFilesUnfold){
            editor.putBoolean("PLAYLISTFILESUNFOLD", true);
        }else {
            editor.putBoolean("PLAYLISTFILESUNFOLD", false);
        }
        editor.apply();
    }

    public static void savePlaylistFolderIndex(Context context, int playlistFolderIndex){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("PLAYLISTFOLDERINDEX", playlistFolderIndex);
        editor.apply();
    }

    /**
     * Folders are stored separately from the playlist under PLAYLISTFOLDERS and are replaced as a
     * whole.
     */
    public static void savePlaylistFoldersToPreference(Context context, ArrayList<PlaylistFolderDataSet> playlistFolderDataSetArray){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        String json = new Gson().toJson(playlistFolderDataSetArray);
        editor.putString("PLAYLISTFOLDERS", json);
        editor.apply();
    }

    public static void savePreviousTranslateToLanguage(Context context, String translateToLanguage){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("PREVIOUSTRANSLATETOLANGUAGE", translateToLanguage);
        editor.apply();
    }

    /**
     * The nested map of voice lists is stored as one JSON object and replaced as a whole on each
     * call.
     */
    public static void savePreviousVoiceMapToPreference(Context context, HashMap<String, ArrayList<VoiceDataSetForSaving>> previousVoiceDataSetMap){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        String json = new Gson().toJson(previousVoiceDataSetMap);
        editor.putString("PREVIOUSVOICESMAP", json);
        editor.apply();
    }

    public static void saveReadAloudMainTextEnabled(Context context, boolean isReadAloudMainTextEnabled){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("READALOUDMAINTEXT", isReadAloudMainTextEnabled);
        editor.apply();
    }

    public static void saveReaderModeFontSizeToPrefreference(Context context, int fontSize){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // The reader mode font size lives under PURETEXTWEBVIEWFONTSIZE.
        editor.putInt("PURETEXTWEBVIEWFONTSIZE", fontSize);
        editor.apply();
    }

    public static void saveRememberBookmarkScrollPositionEnabled(Context context, boolean enabled){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("REMEMBERBOOKMARKSCROLLPOSITION", enabled);
        editor.apply();
    }

    public static void saveRememberHistoryScrollPositionEnabled(Context context, boolean enabled){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // The key is kept exactly as spelled here, and readers must use the same string to find
        // saved values.
        editor.putBoolean("REMEMBERSHISTORYCROLLPOSITION", enabled);
        editor.apply();
    }

    public static void saveRepeatSpeakingState(Context context, int repeatSpeakingState){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("REPEATSPEAKINGSTATE", repeatSpeakingState);
        editor.apply();
    }

    public static void saveRepeatSpeakingTimes(Context context, int repeatSpeakingTimes){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("REPEATSPEAKINGTIMES", repeatSpeakingTimes);
        editor.apply();
    }

    public static void saveResetBrightnessEnabled(Context context, boolean resetBrightnessEnabled){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("RESETBRIGHTNESS", resetBrightnessEnabled);
        editor.apply();
    }

    public static void saveSearchEngineNumber(Context context, int searchEngineNumber){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("SEARCHENGINE", searchEngineNumber);
        editor.apply();
    }

    public static void saveSkipFooterArrayListToUserPreference(Context context, ArrayList<SkipFooterDataSet> skipFooterArrayList){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        String json = new Gson().toJson(skipFooterArrayList);
        // The footer list is stored under SKIPFROMMIDDLEARRAYLIST, not under a FOOTER key, and
        // readers must look it up there.
        editor.putString("SKIPFROMMIDDLEARRAYLIST", json);
        editor.apply();
    }

    public static void saveSkipHeaderArrayListToUserPreference(Context context, ArrayList<SkipHeaderDataSet> skipHeaderArrayList){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        String json = new Gson().toJson(skipHeaderArrayList);
        editor.putString("SKIPHEADERARRAYLIST", json);
        editor.apply();
    }

    public static void saveSkipMoreLinkedTextEnabledV2(Context context, boolean isSkipMoreLinkedTextEnabled){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("SKIPMORELINKEDTEXTV2", isSkipMoreLinkedTextEnabled);
        editor.apply();
    }

    public static void saveSkipWordArrayListToUserPreference(Context context, ArrayList<SkipWordDataSet> skipWordArrayList){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        String json = new Gson().toJson(skipWordArrayList);
        editor.putString("SKIPWORDARRAYLIST", json);
        editor.apply();
    }

    public static void saveSleepTimerHour(Context context, int sleepTimerHour){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("SLEEPTIMERHOUR", sleepTimerHour);
        editor.apply();
    }

    public static void saveSleepTimerMinute(Context context, int sleepTimerMinute){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("SLEEPTIMERMINUTE", sleepTimerMinute);
        editor.apply();
    }

    public static void saveSpecialButtonWaitingTimeInSecond(Context context, int waitingTimeInSecond){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("SPECIALBUTTONWAITINGTIME", waitingTimeInSecond);
        editor.apply();
    }

    /**
     * Same read-modify-write scheme as savePitch, but keyed by base language under
     * SPEECHRATEARRAYLIST. An empty or missing value starts a new list. Example: saving 1.2 for
     * "en" and then 0.9 for "en" leaves one "en" entry with 0.9.
     */
    public static void saveSpeechRate(Context context, float newSpeechRate, String baseLanguage){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        String json = preference.getString("SPEECHRATEARRAYLIST", "");
        Gson gson = new Gson();
        // The TypeToken keeps the element type so that SpeechRateDataSet objects are built on
        // reading.
        Type type = new TypeToken<ArrayList<SpeechRateDataSet>>(){}.getType();
        ArrayList<SpeechRateDataSet> speechRateDataSetArrayList = gson.fromJson(json, type);
        if (speechRateDataSetArrayList == null){
            speechRateDataSetArrayList = new ArrayList<>();
        }
        boolean speechRateDataSetForBaseLanguageExisted = false;
        for (SpeechRateDataSet speechRateDataSet: speechRateDataSetArrayList){
            if (speechRateDataSet.getBaseLanguage().equals(baseLanguage)){
                speechRateDataSetForBaseLanguageExisted = true;
                speechRateDataSet.setSpeechRate(newSpeechRate);
                break;
            }
        }
        if (!speechRateDataSetForBaseLanguageExisted){
            SpeechRateDataSet speechRateDataSet = new SpeechRateDataSet();
            speechRateDataSet.setBaseLanguage(baseLanguage);
            speechRateDataSet.setSpeechRate(newSpeechRate);
            speechRateDataSetArrayList.add(speechRateDataSet);
        }
        //Save speechRateArrayList
        json = gson.toJson(speechRateDataSetArrayList);
        editor.putString("SPEECHRATEARRAYLIST", json);
        editor.apply();
    }

    public static void saveSupportEmbeddedWebPageEnabled(Context context, boolean enabled){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("SUPPORTEMBEDDEDWEBPAGE", enabled);
        editor.apply();
    }

    public static void saveTabArrayAndIndexToPreference(Context context, MyApplication myApplication){
        //Check if tab array has been loaded
        if (!myApplication.isTabArrayHasBeenLoaded()){
            return;
        }
        ArrayList<TabDataSet> tabArray = myApplication.getTabArray();
        //Convert tab array to format for saving
        ArrayList<TabDataSetForSaving> tabArrayForSaving = convertTabArrayToTabArrayForSaving(tabArray);
        //Save tab array for saving
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        String json = new Gson().toJson(tabArrayForSaving);
        editor.putString("TABARRAYFORSAVING", json);
        editor.apply();
        //Save tab array index
        saveTabArrayIndexToPreference(context, myApplication);
    }

    public static void saveTabArrayIndexToPreference(Context context, MyApplication myApplication){
        //Check if tab array has been loaded
        if (!myApplication.isTabArrayHasBeenLoaded()){
            return;
        }
        int tabArrayIndex = myApplication.getTabArrayIndex();
        //Save tab array index
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("CURRENTTABINDEX", tabArrayIndex);
        editor.apply();
    }

    /**
     * about:blank never gets a title, and url must not be null because equals is called on it.
     * Like the icon update, this changes the in-memory history only.
     */
    public static void saveTitleToHistoryArrayList(Application application, String title, String url){
        if (url.equals("about:blank")){
            return;
        }
        MyApplication myApplication = (MyApplication) application;
        ArrayList<BookmarkDataSet> historyArrayList = myApplication.getHistoryArrayList();
        if (historyArrayList == null){
            return;
        }
        for (int i = 0; i < historyArrayList.size(); i++){
            //Get historyDataSet
            BookmarkDataSet historyDataSet = historyArrayList.get(i);
            String historyUrl = historyDataSet.getUrl();
            if (historyUrl != null){
                // The comparison is exact, without removeUrlHashTag, and only the first matching
                // entry is titled. Pages that differ only by a hash part therefore keep separate
                // titles.
                if (historyUrl.equals(url)){
                    //Save title
                    historyDataSet.setTitle(title);
                    break;
                }
            }
        }
    }

    /**
     * Stores the from and to languages per host name, not per page. url must not be null. A blank
     * or whitespace-only URL is ignored before any host lookup.
     */
    public static void saveTranslateDataSet(Context context, String url, String translateFromLanguage, String translateToLanguage){
        if (url.trim().equals("")){
            return;
        }
        String hostName = getHostNameOfUrl(url);
        // A URL whose host name comes back empty is also ignored, so no entry is ever keyed by "".
        if (hostName.equals("")){
            return;
        }
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        String json = preference.getString("TRANSLATEDATASETARRAY", "");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<TranslateDataSet>>(){}.getType();
        ArrayList<TranslateDataSet> translateDataSetArrayList = gson.fromJson(json, type);
        if (translateDataSetArrayList == null){
            translateDataSetArrayList = new ArrayList<>();
        }
        boolean translateDataSetForHostNameExisted = false;
        // Every URL that yields the same host name shares one entry. Saving languages for one page
        // of a host changes them for all its other pages. Example: saving en to fr on one page and
        // then de to en on another page of the same host leaves only de to en.
        for (TranslateDataSet translateDataSet: translateDataSetArrayList){
            if (translateDataSet.getHostName().equals(hostName)){
                translateDataSetForHostNameExisted = true;
                translateDataSet.setFromLanguage(translateFromLanguage);
                translateDataSet.setToLanguage(translateToLanguage);
                break;
            }
        }
        if (!translateDataSetForHostNameExisted){
            TranslateDataSet translateDataSet = new TranslateDataSet();
            translateDataSet.setHostName(hostName);
            translateDataSet.setFromLanguage(translateFromLanguage);
            translateDataSet.setToLanguage(translateToLanguage);
            translateDataSetArrayList.add(translateDataSet);
        }
        //Save translateDataSetArrayList
        json = gson.toJson(translateDataSetArrayList);
        editor.putString("TRANSLATEDATASETARRAY", json);
        editor.apply();
    }

    public static void saveTranslationOnlyWorkWhenScreenIsOnShown(Context context, boolean translationOnlyWorkWhenScreenIsOn){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("TRANSLATIONONLYWORKWHENSCREENISON", translationOnlyWorkWhenScreenIsOn);
        editor.apply();
    }

    public static void saveTranslationWaitingTimeInSecond(Context context, int translationWaitingTimeInSecond){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("TRANSLATIONWAITINGTIME", translationWaitingTimeInSecond);
        editor.apply();
    }

    public static void saveUserPreferredVoiceMapToPreference(Context context, HashMap<String, VoiceDataSetForSaving> userPreferredVoiceDataSetMap){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        String json = new Gson().toJson(userPreferredVoiceDataSetMap);
        editor.putString("VOICES", json);
        editor.apply();
    }

    public static void saveVolume(Context context, float volume){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putFloat("VOLUME", volume);
        editor.apply();
    }

    /**
     * The category list is stored as a JSON array of strings, and the whole list is replaced on
     * each call.
     */
    public static void setAddPronounceCategoryArrayListToUserPreference(Context context, ArrayList<String> addPronounceCategoryArrayList){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        String json = new Gson().toJson(addPronounceCategoryArrayList);
        editor.putString("ADDPRONOUNCECATEGORYARRAYLIST", json);
        editor.apply();
    }

    public static void setAlwaysScrollToSentenceEnabled(Context context, boolean alwaysScrollToSentenceEnabled){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("ALWAYSSCROLLTOSENTENCE", alwaysScrollToSentenceEnabled);
        editor.apply();
    }

}
