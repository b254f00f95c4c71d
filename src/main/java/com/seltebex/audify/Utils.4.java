package com.seltebex.audify;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.webkit.MimeTypeMap;
import com.google.common.net.InternetDomainName;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static accessors for the app's settings file "MyPreferences", opened with MODE_PRIVATE. A method
 * reads the same file whether it goes through getApplicationContext() or the given context. Stored
 * values are found only by the literal key, so key strings must stay exactly as written. That
 * includes their spelling and any "V2" suffix that differs from the method name. Each getter
 * returns its default when the key is absent. Reading a key that was stored under another type
 * throws ClassCastException.
 */
public class Utils {

    public static boolean getFirstTimeNavigationPauseAlertEnabledV2(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("FIRSTTIMENAVIGATIONPAUSEALERTV2", false);
    }

    public static boolean getFirstTimePronunciationTipAlertEnabledV2(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("FIRSTTIMEPRONUNCIATIONTIPALERTV2", false);
    }

    public static boolean getFirstTimeSkipWordTipAlertEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("FIRSTTIMESKIPWORDTIPALERT", false);
    }

    public static boolean getFirstTimeSwipeToolbarEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("FIRSTTIMESWIPETOOLBARV2", false);
    }

    public static boolean getFirstTimeTranslateAlertEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("FIRSTTIMETRANSLATEALERT", false);
    }

    public static HashMap<String, Integer> getFontSizeDictionaryFromPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        String json = sharedPreferences.getString("FONTSIZEDICTIONARY", "");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic argument types, which erasure would
        // lose with a plain class literal. Because of it, Gson builds HashMap<String, Integer>
        // values instead of untyped maps.
        Type type = new TypeToken<HashMap<String, Integer>>() {
        }.getType();

        // Gson returns null for the empty default string, so a missing key yields an empty map
        // rather than null. Malformed JSON still throws.
        HashMap<String, Integer> dictionary = gson.fromJson(json, type);
        if (dictionary == null) {
            dictionary = new HashMap<>();
        }
        return dictionary;
    }

    /**
     * Free space on the internal data partition in whole megabytes, rounded down by integer
     * division. Both factors are long, so large partitions do not overflow. For example, 4096-byte
     * blocks times 262,144 free blocks is 1,073,741,824 bytes, which returns 1024.
     */
    public static long getFreeInternalMemorySizeInMegaByteLongInt() {
        StatFs internalStorageStats = new StatFs(Environment.getDataDirectory().getPath());
        long avail = internalStorageStats.getBlockSizeLong() * internalStorageStats.getAvailableBlocksLong();
        long freeMemoryInMegabyte = avail / (1024 * 1024);
        return freeMemoryInMegabyte;
    }

    public static boolean getGoogleDontRemindMeDownloadTextEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("GOOGLEDONTREMINDMEDOWNLOADTEXT", false);
    }

    public static boolean getGoogleDontRemindMePasteManuallyEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("GOOGLEDONTREMINDMEPASTEMANUALLY", false);
    }

    public static boolean getGoogleDontRemindMeReaderModeEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("GOOGLEDONTREMINDMEREADERMODE", false);
    }

    /**
     * Returns everything after the last '#', or "" when there is none, e.g. "a.html#x#y" gives
     * "y". url must not be null.
     */
    public static String getHashFromUrl(String url) {
        String hash = "";
        if (url.contains("#")) {
            hash = url.substring(url.lastIndexOf("#") + 1);
        }
        return hash;
    }

    public static boolean getHighlightEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("HIGHLIGHTENABLED", true);
    }

    /**
     * Unlike the other JSON readers, this one returns early on the empty default string. The later
     * null check still covers stored input such as "null". Malformed JSON is not caught here, and
     * Gson's exception reaches the caller.
     */
    public static ArrayList<BookmarkDataSet> getHistoryArrayListFromPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        String json = sharedPreferences.getString("HISTORY", "");
        if (json.equals("")) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<BookmarkDataSet>>() {
        }.getType();
        ArrayList<BookmarkDataSet> myBookmarkDataSetArrayList = gson.fromJson(json, type);
        if (myBookmarkDataSetArrayList == null) {
            myBookmarkDataSetArrayList = new ArrayList<>();
        }

        return myBookmarkDataSetArrayList;
    }

    public static String getHostNameOfUrl(String myUrl) {

        if (firstSubString(myUrl, 7).equals("file://")) {
            return "file";
        }

        String hostName = "";
        try {
            String authority = Uri.parse(myUrl).getAuthority();
            if (authority != null) {
                hostName = authority;
            }
        } catch (Exception e) {
        }

        return hostName;
    }

    public static String getHostNameOfUrlWithoutSubDomain(String myUrl) {

        if (firstSubString(myUrl, 7).equals("file://")) {
            return "file";
        }

        String hostName;
        try {
            hostName = Uri.parse(myUrl).getAuthority();
        } catch (Exception e) {
            return "";
        }

        if (hostName == null) {
            return "";
        }

        // InternetDomainName throws for an authority that is not a plain host name, such as
        // "example.com:8080". topPrivateDomain throws when the host is not under a known public
        // suffix, for example "localhost".
        try {
            InternetDomainName internetDomainName = InternetDomainName.from(hostName);
            if (internetDomainName != null) {
                hostName = internetDomainName.topPrivateDomain().toString();
            }
        } catch (Exception e) {
            // Fall back to the full authority when no private domain can be found
            return hostName;
        }

        return hostName;
    }

    public static boolean getIsAllowPopupsEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISALLOWPOPUPS", false);
    }

    public static boolean getIsAutoStartForEveryPageEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("AUTOSTARTFOREVERYPAGE", false);
    }

    public static boolean getIsBlockSpeakingEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("BLOCKSPEAKING", false);
    }

    public static boolean getIsBoughtRemoveAds(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        boolean isBoughtRemoveAds = sharedPreferences.getBoolean("ISBOUGHTREMOVEADS", false);
        return isBoughtRemoveAds;
    }

    public static boolean getIsCommaModeFromPreference(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISCOMMAMODEPREFERENCE", true);
    }

    public static boolean getIsDarkModeFromPreference(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISDARKMODE", false);
    }

    public static boolean getIsDarkModeTextColorPureWhiteFromPreference(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISDARKMODETEXTCOLORPUREWHITE", false);
    }

    public static boolean getIsEbookSwipeGestureEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISEBOOKSWIPEGESTUREENABLED", true);
    }

    public static boolean getIsFirstTimeBrightnessControlShown(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISFIRSTTIMEBRIGHTNESSCONTROLSHOWN", false);
    }

    public static boolean getIsFirstTimeSwipeEbookAlertShown(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISFIRSTTIMESWIPEEBOOKALERTSHOWN", false);
    }

    public static boolean getIsFirstTimeTwoFingerAlertShown(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISFIRSTTIMETWOFINGERALERTSHOWN", false);
    }

    public static boolean getIsFirstTimeUrlEnterAlertShown(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISFIRSTTIMEURLENTERALERT", false);
    }

    public static boolean getIsIgnoreEmojis(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISIGNOREMOJIS", true);
    }

    public static boolean getIsIgnoreHyphen(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISIGNOREHYPHEN", false);
    }

    public static boolean getIsIgnoreParentheses(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISIGNOREPARENTHESES", false);
    }

    public static boolean getIsIgnoreSpacesBetweenUppercaseLetters(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISIGNORESPACESBETWEENUPPERCASELETTERS", false);
    }

    public static boolean getIsIgnoreSquareBracket(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISIGNORESQUAREBRACKET", false);
    }

    public static boolean getIsIgnoreSuperscript(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISIGNORESUPERSCRIPT", true);
    }

    public static boolean getIsIgnoreSymbols(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISIGNORSYMBOLS", true);
    }

    public static boolean getIsIgnoreUrlLink(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISIGNOREURLLINK", false);
    }

    public static boolean getIsKeepOriginalTextColorFromPreference(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISKEEPORIGINALTEXTCOLOR", false);
    }

    public static boolean getIsNeverShowAlertForHidePlaybackToolbar(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISNEVERSHOWNALERTFORHIDEPLAYBACKTOOLBAR", false);
    }

    public static boolean getIsParagraphModeFromPreference(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISPARAGRAPHMODEPREFERENCE", false);
    }

    public static boolean getIsPlayBeepSoundPlaylist(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISPLAYBEEPSOUNDPLAYLIST", true);
    }

    public static boolean getIsReverseEbookSwipeDirectionEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISREVERSEEBOOKSWIPEDIRECTION", false);
    }

    public static boolean getIsShownSystemDefaultVoiceAlert(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISSHOWNSYSTEMDEFAULTVOICEALERT", false);
    }

    public static boolean getIsShownUserGuide(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISSHOWNUSERGUIDE", false);
    }

    public static boolean getIsSingleWordModeFromPreference(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISWORDMODEPREFERENCE", true);
    }

    public static boolean getIsSwipeToControlBrightnessEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISSWIPETOCONTROLBRIGHTNESS", false);
    }

    public static boolean getIsUserRatedThisApp(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISUSERRATEDTHISAPP", false);
    }

    public static boolean getIsVoiceRequireNetworkAlertShown(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISVOICEREQUIRENETWORK", false);
    }

    public static boolean getIsYellowModeFromPreference(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISYELLOWMODE", false);
    }

    /**
     * Returns the last i characters, or the whole string when it is shorter than i, e.g.
     * ("audify", 3) gives "ify". i must not be negative, or length minus i exceeds the length and
     * substring throws.
     */
    public static String getLastFewLettersOfString(String myString, int i) {

        if (myString.length() < i) {
            return myString;
        }

        return myString.substring(myString.length() - i);
    }

    /**
     * Returns the text after the last '/', or the input unchanged when it has none. A trailing
     * slash yields "", e.g. "a/b/" gives "".
     */
    public static String getLastPathComponent(String myString) {
        String text = myString;
        if (myString.contains("/")) {
            text = myString.substring(myString.lastIndexOf("/") + 1);
        }
        return text;
    }

    public static boolean getLinkTextRemiderEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("LINKTEXTREMIDER", false);
    }

    public static int getLoadingWaitingTimeInSecond(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("LOADINGWAITINGTIME", 1);
    }

    public static String getMimeType(String myUrl) {
        String type = null;
        try {
            myUrl = URLEncoder.encode(myUrl, "UTF-8");
            // URLEncoder turns spaces into '+', so they are swapped for "%20" to keep the string
            // in percent-escape form.
            myUrl = myUrl.replace("+", "%20");
        } catch (Exception e) {
        }

        String extension = MimeTypeMap.getFileExtensionFromUrl(myUrl);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        if (type == null) {
            type = "*/*";
        }
        return type;
    }

    public static boolean getNavigationShouldPause(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("NAVIGATIONSHOULDPAUSE", true);
    }

    public static int getNextRatingPageViewThreshold(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("RATINGPAGEVIEWTHRESHOLD", 500);
    }

    public static int getPageView(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("PAGEVIEW", 0);
    }

    public static boolean getPauseAndResumeAtSameWordEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("PAUSEANDRESUMEATSAMEWORD", true);
    }

    public static float getPauseTimeBetweenSentencesInFloat(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getFloat("PAUSETIMEBETWEENSENTENCESFLOAT", 0.0f);
    }

    /**
     * Returns the pitch saved for the voice whose name equals voiceName, taking the first match in
     * list order. When nothing matches, 100.0f is returned. That includes a null voiceName and the
     * case where no list was saved.
     */
    public static float getPitch(Context context, String voiceName) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        String json = sharedPreferences.getString("PITCHARRAYLIST", "");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<PitchDataSet>>() {
        }.getType();

        ArrayList<PitchDataSet> myPitchDataSetArrayList = gson.fromJson(json, type);
        if (myPitchDataSetArrayList == null) {
            myPitchDataSetArrayList = new ArrayList<>();
        }

        float pitch = 100.0f;

        for (PitchDataSet myPitchDataSet : myPitchDataSetArrayList) {
            if (myPitchDataSet.getVoiceName().equals(voiceName)) {
                pitch = myPitchDataSet.getPitch();
                break;
            }
        }

        return pitch;
    }

    public static int getPlaybackToolbarPositionNumber(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("PLAYBACKTOOLBARPOSITION", 0);
    }

    /**
     * Legacy single playlist. getPlaylistFoldersFromPreferences moves its items into a folder and
     * then saves an empty list under this key, so after that migration this returns an empty list
     * until something writes the key again.
     */
    public static ArrayList<BookmarkDataSet> getPlaylistArrayListFromPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        String json = sharedPreferences.getString("PLAYLIST", "");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<BookmarkDataSet>>() {
        }.getType();

        ArrayList<BookmarkDataSet> myBookmarkDataSetArrayList = gson.fromJson(json, type);
        if (myBookmarkDataSetArrayList == null) {
            myBookmarkDataSetArrayList = new ArrayList<>();
        }

        return myBookmarkDataSetArrayList;
    }

    public static int getPlaylistFolderIndex(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("PLAYLISTFOLDERINDEX", 0);
    }

    /**
     * Reads the playlist folders and, as a side effect, migrates the legacy single playlist. Any
     * items still stored under "PLAYLIST" become a new folder named by R.string.New_playlist, and
     * both keys are rewritten. The returned list is never empty.
     */
    public static ArrayList<PlaylistFolderDataSet> getPlaylistFoldersFromPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        String json = sharedPreferences.getString("PLAYLISTFOLDERS", "");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<PlaylistFolderDataSet>>() {
        }.getType();

        ArrayList<PlaylistFolderDataSet> playlistFolders = gson.fromJson(json, type);
        if (playlistFolders == null) {
            playlistFolders = new ArrayList<>();
        }

        // Move items of the old single playlist into a new folder
        ArrayList<BookmarkDataSet> arrayListOfMember = getPlaylistArrayListFromPreferences(context);
        if (arrayListOfMember.size() > 0) {
            PlaylistFolderDataSet playlistFolderDataSet = new PlaylistFolderDataSet();
            playlistFolderDataSet.setFolderName(context.getResources().getString(R.string.New_playlist));
            playlistFolderDataSet.setPlaylistItems(arrayListOfMember);
            playlistFolders.add(playlistFolderDataSet);
            // The legacy list is cleared before the folders are saved so the migration runs once.
            // Without the clear, every later call would append another copy of the same items as a
            // fresh folder.
            savePlaylistArrayListToPreference(context, new ArrayList<BookmarkDataSet>());
            savePlaylistFoldersToPreference(context, playlistFolders);
        }

        // This fallback folder is only returned, not saved here, so callers always see at least
        // one folder even when storage holds none.
        if (playlistFolders.size() == 0) {
            PlaylistFolderDataSet playlistFolderDataSet = new PlaylistFolderDataSet();
            playlistFolderDataSet.setFolderName(context.getResources().getString(R.string.New_playlist));
            playlistFolders.add(playlistFolderDataSet);
        }

        return playlistFolders;
    }

    public static ArrayList<String> getPreviousLanguagesArrayList(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        String json = sharedPreferences.getString("PREVIOUSLANGUAGES", "");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();

        ArrayList<String> previousLanguageStringArray = gson.fromJson(json, type);
        if (previousLanguageStringArray == null) {
            previousLanguageStringArray = new ArrayList<>();
        }

        return previousLanguageStringArray;
    }

    /**
     * Falls back to getDeviceLanguage() when nothing was saved. The fallback is not written back,
     * so it is computed again on each call until a value is stored.
     */
    public static String getPreviousTranslateToLanguage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        String previousTranslateToLanguage = sharedPreferences.getString("PREVIOUSTRANSLATETOLANGUAGE", "");
        if (previousTranslateToLanguage.equals("")) {
            previousTranslateToLanguage = getDeviceLanguage();
        }
        return previousTranslateToLanguage;
    }

    /**
     * The TypeToken carries the full nested type, so each map value is parsed as
     * ArrayList<VoiceDataSetForSaving> rather than a list of untyped maps.
     */
    public static HashMap<String, ArrayList<VoiceDataSetForSaving>> getPreviousVoiceMapFromPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        String json = sharedPreferences.getString("PREVIOUSVOICESMAP", "");
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, ArrayList<VoiceDataSetForSaving>>>() {
        }.getType();

        HashMap<String, ArrayList<VoiceDataSetForSaving>> previousVoiceMap = gson.fromJson(json, type);
        if (previousVoiceMap == null) {
            previousVoiceMap = new HashMap<>();
        }

        return previousVoiceMap;
    }

    public static ArrayList<PronounceDataSet> getPronounceArrayListFromPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        String json = sharedPreferences.getString("PRONOUNCEARRAYLIST", "");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<PronounceDataSet>>() {
        }.getType();

        ArrayList<PronounceDataSet> myPronounceDataSets = gson.fromJson(json, type);
        if (myPronounceDataSets == null) {
            myPronounceDataSets = new ArrayList<>();
        }
        return myPronounceDataSets;
    }

    public static boolean getReadAloudMainTextEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("READALOUDMAINTEXT", true);
    }

    public static int getReaderModeFontSizeFromPreference(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("PURETEXTWEBVIEWFONTSIZE", 100);
    }

    public static boolean getRememberBookmarkScrollPositionEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("REMEMBERBOOKMARKSCROLLPOSITION", true);
    }

    public static boolean getRememberHistoryScrollPositionEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("REMEMBERSHISTORYCROLLPOSITION", true);
    }

    public static int getRepeatSpeakingState(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("REPEATSPEAKINGSTATE", 0);
    }

    public static int getRepeatSpeakingTimes(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("REPEATSPEAKINGTIMES", 0);
    }

    public static boolean getResetBrightnessEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("RESETBRIGHTNESS", true);
    }
}
