package com.seltebex.audify;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import com.google.gson.Gson;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * Every setter here writes one entry into the shared preferences file "MyPreferences" in private
 * mode, so every key lives in a single namespace. The key strings are the stored format: a value
 * saved under one spelling is not found under another, so renaming a key leaves the old value
 * behind. The setters use apply(), which updates the in-memory copy at once and writes to disk in
 * the background, so none of them reports whether the write reached storage.
 */
public class Utils {
    public static void setIsDarkModeToPreference(Context context, boolean isDarkModeEnabled) {
        // The application context and an activity context open the same named preferences file.
        // Either route reads and writes the same values, as the setters that call
        // context.getSharedPreferences directly show.
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISDARKMODE", isDarkModeEnabled);
        editor.apply();
    }

    public static void setIsYellowModeToPreference(Context context, boolean isYellowModeEnabled) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISYELLOWMODE", isYellowModeEnabled);
        editor.apply();
    }

    public static void setIsDarkModeTextColorPureWhiteToPreference(Context context, boolean setIsDarkModeTextColorPureWhite) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISDARKMODETEXTCOLORPUREWHITE", setIsDarkModeTextColorPureWhite);
        editor.apply();
    }

    public static void setIsCommaModeFromPreference(Context context, boolean isCommaModeFromPreference) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISCOMMAMODEPREFERENCE", isCommaModeFromPreference);
        editor.apply();
    }

    public static void setIsPlayBeepSoundPlaylist(Context context, boolean isPlayBeepSoundPlaylist) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISPLAYBEEPSOUNDPLAYLIST", isPlayBeepSoundPlaylist);
        editor.apply();
    }

    public static void setIsParagraphModeFromPreference(Context context, boolean isParagraphModeFromPreference) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISPARAGRAPHMODEPREFERENCE", isParagraphModeFromPreference);
        editor.apply();
    }

    public static void setIsSingleWordModeFromPreference(Context context, boolean isSingleWordModeFromPreference) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        // The key here, "ISWORDMODEPREFERENCE", does not match the method name; readers must use
        // this exact string.
        editor.putBoolean("ISWORDMODEPREFERENCE", isSingleWordModeFromPreference);
        editor.apply();
    }

    public static void setIsKeepOriginalTextColorFromPreference(Context context, boolean isKeepOriginalTextColorFromPreference) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISKEEPORIGINALTEXTCOLOR", isKeepOriginalTextColorFromPreference);
        editor.apply();
    }

    public static void setIsUserRatedThisApp(Context context, boolean isUserRatedThisApp) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISUSERRATEDTHISAPP", isUserRatedThisApp);
        editor.apply();
    }

    public static void setNextRatingPageViewThreshold(Context context, int nextRatingPageViewThreshold) {
        SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        // Only an upper bound is enforced, at one hundred million. For example, 150,000,000 is
        // stored as 100,000,000, while zero and negative thresholds are stored unchanged.
        if (nextRatingPageViewThreshold > 100000000) {
            nextRatingPageViewThreshold = 100000000;
        }

        SharedPreferences.Editor editor = prefs.edit();
        // The stored value is the clamped one, so a reader never sees more than 100,000,000 under
        // this key.
        editor.putInt("RATINGPAGEVIEWTHRESHOLD", nextRatingPageViewThreshold);
        editor.apply();
    }

    /**
     * Replaces the whole file at fullPath with urlTextContent, because FileOutputStream without
     * the append flag truncates an existing file. Failures are not passed back to the caller: an
     * IOException is logged and anything else, such as a null path or null content, is dropped.
     */
    public static void writeTextToFile(String fullPath, String urlTextContent) {
        try {
            File myFile = new File(fullPath);
            FileOutputStream fOut = new FileOutputStream(myFile);
            // No charset is given, so the text is encoded with the platform default, which is
            // UTF-8 on Android. A reader decoding with another charset would garble non-ASCII
            // text.
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            myOutWriter.write(urlTextContent);
            // Closing flushes the writer's buffer into the file; without it the tail of the text
            // may never be written.
            myOutWriter.close();

        } catch (IOException ie) {
            // Logged at debug level under the "webview" tag, so a failed write shows up only in
            // the log.
            Log.d("webview", "writeTextToFile error=" + ie);
        } catch (Exception exception) {
        }
    }

    public static void setIsIgnoreEmojis(Context context, boolean isIgnoreEmojis) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISIGNOREMOJIS", isIgnoreEmojis);
        editor.apply();
    }

    public static void setIsIgnoreSquareBracket(Context context, boolean isIgnoreSquareBracket) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISIGNORESQUAREBRACKET", isIgnoreSquareBracket);
        editor.apply();
    }

    public static void setIsIgnoreSpacesBetweenUppercaseLetters(Context context, boolean isIgnoreSpacesBetweenUppercaseLetters) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISIGNORESPACESBETWEENUPPERCASELETTERS", isIgnoreSpacesBetweenUppercaseLetters);
        editor.apply();
    }

    public static void setIsIgnoreHyphen(Context context, boolean sIsIgnoreHyphen) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISIGNOREHYPHEN", sIsIgnoreHyphen);
        editor.apply();
    }

    public static void setIsIgnoreSuperscript(Context context, boolean isIgnoreSuperscript) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISIGNORESUPERSCRIPT", isIgnoreSuperscript);
        editor.apply();
    }

    public static void setIsIgnoreParentheses(Context context, boolean isIgnoreParentheses) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISIGNOREPARENTHESES", isIgnoreParentheses);
        editor.apply();
    }

    public static void setIsIgnoreSymbols(Context context, boolean isIgnoreSymbols) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        // This key is spelled differently from the method name. Keep the string exactly as
        // written, because values already saved on devices are stored under it.
        editor.putBoolean("ISIGNORSYMBOLS", isIgnoreSymbols);
        editor.apply();
    }

    public static void setIsIgnoreUrlLink(Context context, boolean isIgnoreUrlLink) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISIGNOREURLLINK", isIgnoreUrlLink);
        editor.apply();
    }

    /**
     * Only currentUrl and the count cap are passed to saveCurrentUrlToHistoryArrayList; pageTitle
     * is not forwarded.
     */
    public static void updateCurrentUrlAndHistory(Application application, String pageTitle, String currentUrl, int maxWebHistoryUrlArrayListCount) {
        saveCurrentUrlToHistoryArrayList(application, currentUrl, maxWebHistoryUrlArrayListCount);
    }

    public static void setIsAllowPopupsEnabled(Context context, boolean isAllowPopupsEnabled) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISALLOWPOPUPS", isAllowPopupsEnabled);
        editor.apply();
    }

    public static void setUnderlineEnabled(Context context, boolean isUnderlineEnabled) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("UNDERLINEENABLED", isUnderlineEnabled);
        editor.apply();
    }

    public static void setHighlightEnabled(Context context, boolean isHighlightEnabled) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("HIGHLIGHTENABLED", isHighlightEnabled);
        editor.apply();
    }

    public static void setShouldPlaylistToolbarShown(Context context, boolean isPlaylistToolbarShown) {
        SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISPLAYLISTTOOLBARSHOWN", isPlaylistToolbarShown);
        editor.apply();
    }

    public static void setRewardedAdsTime(Context context) {
        // Stores whole seconds since the epoch, so integer division drops the milliseconds. For
        // example, 1,700,000,000,999 ms becomes 1,700,000,000 s. Any code comparing against this
        // value must also work in seconds. The value comes from the wall clock, so changing the
        // device time shifts it.
        long seconds = System.currentTimeMillis() / 1000;
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        // Keep this key spelled exactly as written; a reader using another spelling gets nothing
        // back.
        editor.putLong("REWAREDEDADSVIEWTIME", seconds);
        editor.apply();
    }

    public static void setCheckPriceTime(Context context) {
        // Same rule as the rewarded-ads time: whole seconds since the epoch from the wall clock,
        // milliseconds truncated.
        long seconds = System.currentTimeMillis() / 1000;
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("CHECKPRICETIME", seconds);
        editor.apply();
    }

    public static void setIsNeverShowAlertForHidePlaybackToolbar(Context context, boolean isNeverShowAlertForHidePlaybackToolbar) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISNEVERSHOWNALERTFORHIDEPLAYBACKTOOLBAR", isNeverShowAlertForHidePlaybackToolbar);
        editor.apply();
    }

    public static void setShouldShowPlaybackToolbarWhenSpeaking(Context context, boolean shouldShowPlaybackToolbarWhenSpeaking) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("SHOULDSHOWPLAYBACKTOOLBARWHENSPEAKING", shouldShowPlaybackToolbarWhenSpeaking);
        editor.apply();
    }

    public static void setIsEbookSwipeGestureEnabled(Context context, boolean isEbookSwipeGestureEnabled) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISEBOOKSWIPEGESTUREENABLED", isEbookSwipeGestureEnabled);
        editor.apply();
    }

    public static void setIsReverseEbookSwipeDirectionEnabled(Context context, boolean isReverseEbookSwipeDirectionEnabled) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISREVERSEEBOOKSWIPEDIRECTION", isReverseEbookSwipeDirectionEnabled);
        editor.apply();
    }

    public static void setIsSwipeToControlBrightnessEnabled(Context context, boolean isSwipeToControlBrightnessEnabled) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISSWIPETOCONTROLBRIGHTNESS", isSwipeToControlBrightnessEnabled);
        editor.apply();
    }

    public static void setIsShownUserGuide(Context context, boolean isShownUserGuide) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISSHOWNUSERGUIDE", isShownUserGuide);
        editor.apply();
    }

    public static void setIsFirstTimeTwoFingerAlertShown(Context context, boolean isFirstTimeTwoFingerAlertShown) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISFIRSTTIMETWOFINGERALERTSHOWN", isFirstTimeTwoFingerAlertShown);
        editor.apply();
    }

    public static void setIsFirstTimeSwipeEbookAlertShown(Context context, boolean isFirstTimeSwipeEbookAlertShown) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISFIRSTTIMESWIPEEBOOKALERTSHOWN", isFirstTimeSwipeEbookAlertShown);
        editor.apply();
    }

    public static void setSoftwareVersionNumberInUserPreference(Context context, String versionName) {
        SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        // When versionName is null, putString removes the key instead of storing an empty value.
        editor.putString("SOFTWAREVERSIONNUMBER", versionName);
        editor.apply();
    }

    /**
     * Stores the whole list as one JSON string, replacing whatever was saved before, so there is
     * no partial update. An empty list is saved as "[]" and a null list as the text "null".
     * Reading it back needs a Gson parse with the matching list element type.
     */
    public static void setPronounceArrayListToUserPreference(Context context, ArrayList<PronounceDataSet> refinePronounceArrayList) {
        SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        Gson gson = new Gson();
        String json;
        // Gson writes the fields of each PronounceDataSet, so renaming a field changes the JSON
        // keys and entries saved earlier will no longer map onto it.
        json = gson.toJson(refinePronounceArrayList);
        editor.putString("PRONOUNCEARRAYLIST", json);
        editor.apply();
    }

    /**
     * Saved as one JSON array string, replacing the previous list. Order and duplicates are kept
     * exactly as in the given list.
     */
    public static void setDesktopModeHostNameArrayListToUserPreference(Context context, ArrayList<String> desktopModeHostNameArrayList) {
        SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        Gson gson = new Gson();
        String json;
        json = gson.toJson(desktopModeHostNameArrayList);
        editor.putString("DESKTOPMODEHOSTNAMEARRAYLIST", json);
        editor.apply();
    }

    public static void setIsShownSystemDefaultVoiceAlert(Context context, boolean isShownSystemDefaultVoiceAlert) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISSHOWNSYSTEMDEFAULTVOICEALERT", isShownSystemDefaultVoiceAlert);
        editor.apply();
    }

    public static void setIsBlockSpeakingEnabled(Context context, boolean isBlockSpeakingEnabled) {
        SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("BLOCKSPEAKING", isBlockSpeakingEnabled);
        editor.apply();
    }

    public static void setRepeatSleepTimerEnabled(Context context, boolean isRepeatSleepTimerEnabled) {
        SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("REPEATSLEEPTIMER", isRepeatSleepTimerEnabled);
        editor.apply();
    }

    public static void setDonotRemindRepeatSleepTimerEnabled(Context context, boolean isDonotRemindRepeatSleepTimerEnabled) {
        SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("DONOTREMINDMEREPEATSLEEPTIMER", isDonotRemindRepeatSleepTimerEnabled);
        editor.apply();
    }

    public static void setDonotShowBookmarkPageTipMessage(Context context, boolean donnotShowBookmarkPageTipMessage) {
        SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("DONOTSHOWBOOKMARKPAGETIPMESSAGE", donnotShowBookmarkPageTipMessage);
        editor.apply();
    }

    public static void setDonnotShowSkipHeaderUserGuideEnabledV2(Context context, boolean isDonnotShowSkipHeaderUserGuideEnabledV2) {
        SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("DONNOTSHOWSKIPHEADERUSERGUIDEV2", isDonnotShowSkipHeaderUserGuideEnabledV2);
        editor.apply();
    }

    public static void setDonnotShowSkipFooterUserGuideEnabledV2(Context context, boolean isDonnotShowSkipFooterUserGuideEnabledV2) {
        SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("DONNOTSHOWSKIPFOOTERUSERGUIDEV2", isDonnotShowSkipFooterUserGuideEnabledV2);
        editor.apply();
    }

    public static void setDonnotShowAutoClickUserGuideEnabled(Context context, boolean isDonnotShowAutoClickUserGuideEnabled) {
        SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("DONNOTSHOWAUTOCLICKUSERGUIDE", isDonnotShowAutoClickUserGuideEnabled);
        editor.apply();
    }

    public static void setDonnotShowBlockRedirectUserGuideEnabled(Context context, boolean isDonnotShowBlockRedirectUserGuideEnabled) {
        SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("DONNOTSHOWBLOCKREDIRECTUSERGUIDE", isDonnotShowBlockRedirectUserGuideEnabled);
        editor.apply();
    }

    public static void setDonnotShowHyperlinkListUserGuideEnabled(Context context, boolean isDonnotShowHyperlinkListUserGuideEnabled) {
        SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("DONNOTSHOWHYPERLINKLISTUSERGUIDE", isDonnotShowHyperlinkListUserGuideEnabled);
        editor.apply();
    }

    public static void setAlwaysUseLanguageForSpeakingEnabled(Context context, boolean isAlwaysUseLanguageForSpeakingEnabled) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ALWAYSUSELANGUAGEFORSPEAKINGENABLED", isAlwaysUseLanguageForSpeakingEnabled);
        editor.apply();
    }

    public static void setUserPreferredLanguageForSpeaking(Context context, String userPreferredLanguage) {
        SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        // When userPreferredLanguage is null, the key is removed rather than stored.
        editor.putString("SPEAKINGLANGUAGE", userPreferredLanguage);
        editor.apply();
    }

    /**
     * The argument is stored as given with no range check, so zero or a negative count is saved
     * unchanged.
     */
    public static void setConvertToAudioPageLimit(Context context, int totalDocumentPageCount) {
        SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("CONVERTTOAUDIOPAGELIMIT", totalDocumentPageCount);
        editor.apply();
    }

    public static void setAutoReaderMode(Context context, boolean isAutoReaderModeEnabled) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("AUTOREADERMODE", isAutoReaderModeEnabled);
        editor.apply();
    }

    public static void setFirstTimeAutoStartAlertEnabled(Context context, boolean isFirstTimeAutoStartAlertEnabled) {
        SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("FIRSTTIMEAUTOSTARTALERT", isFirstTimeAutoStartAlertEnabled);
        editor.apply();
    }

    public static void setIsAutoStartForEveryPageEnabled(Context context, boolean isAutoStartForEveryPageEnabled) {
        SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("AUTOSTARTFOREVERYPAGE", isAutoStartForEveryPageEnabled);
        editor.apply();
    }

    public static void setFirstTimeConvertingToAudioButtonPressed(Context context, boolean isFirstTimeConvertingToAudioButtonPressed) {
        SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("FIRSTTIMECONVERTINGTOAUDIOBUTTON", isFirstTimeConvertingToAudioButtonPressed);
        editor.apply();
    }

    public static void setFirstTimeAutoReaderAlertEnabled(Context context, boolean isFirstTimeAutoReaderAlertEnabled) {
        SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("FIRSTTIMEAUTOREADERALERT", isFirstTimeAutoReaderAlertEnabled);
        editor.apply();
    }

    public static void setIsFirstTimeUrlEnterAlertShown(Context context, boolean isFirstTimeUrlEnterAlertShown) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISFIRSTTIMEURLENTERALERT", isFirstTimeUrlEnterAlertShown);
        editor.apply();
    }

    public static void setAutoClickFunctionEnabled(Context context, boolean isAutoClickFunctionEnabled) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("AUTOCLICKFUNCTION", isAutoClickFunctionEnabled);
        editor.apply();
    }

    public static void setIsFirstTimeBrightnessControlShown(Context context, boolean isFirstTimeBrightnessControlShown) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISFIRSTTIMEBRIGHTNESSCONTROLSHOWN", isFirstTimeBrightnessControlShown);
        editor.apply();
    }

    public static void setAutoRuleHasChangedAlertShown(Context context, boolean isAutoRuleHasChangedAlertShown) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISAUTORULEHASCHANGEDALERTSHOWN", isAutoRuleHasChangedAlertShown);
        editor.apply();
    }

    public static void setBatteryOptimizationForAudifyShown(Context context, boolean hasDonNotRemindMeClicked) {
        SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        // The stored flag is whatever the caller passes as hasDonNotRemindMeClicked, under the key
        // "DONTREMINDMEBATTERY".
        editor.putBoolean("DONTREMINDMEBATTERY", hasDonNotRemindMeClicked);
        editor.apply();
    }

    public static void setBatteryOptimizationForVoiceNetworkShown(Context context, boolean hasDonNotRemindMeClicked) {
        SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        // Uses its own key, separate from the battery reminder above, so each alert keeps its own
        // dismissed state.
        editor.putBoolean("BATTERYOPTIMZATIONFORVOICENETWORKSHOWN", hasDonNotRemindMeClicked);
        editor.apply();
    }

    public static void setIsVoiceRequireNetworkAlertShown(Context context, boolean isVoiceRequireNetworkAlertShown) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISVOICEREQUIRENETWORK", isVoiceRequireNetworkAlertShown);
        editor.apply();
    }

    public static void setIsBoughtRemoveAds(Context context, boolean setIsBoughtRemoveAds) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISBOUGHTREMOVEADS", setIsBoughtRemoveAds);
        editor.apply();
    }

    /**
     * The list is saved as a single JSON array string and replaces the earlier one. A null list
     * becomes the text "null" and must be handled when it is read back.
     */
    public static void setPreviousLanguagesArrayList(Context context, ArrayList<String> currentPreviousLanguagesArrayList) {
        SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(currentPreviousLanguagesArrayList);
        editor.putString("PREVIOUSLANGUAGES", json);
        editor.apply();
    }

    public static void setShowStatusBar(Context context, boolean isShowStatusBar) {
        SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("SHOWSTATUSBAR", isShowStatusBar);
        editor.apply();
    }

    public static void setSwipeToDeleteEnabled(Context context, boolean isSwipeToDeleteEnabled) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISSWIPETODELETEENABLED", isSwipeToDeleteEnabled);
        editor.apply();
    }

    public static void setDoubleTapEnabled(Context context, boolean isDoubleTapEnabled) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("DOUBLETAPENABLED", isDoubleTapEnabled);
        editor.apply();
    }
}
