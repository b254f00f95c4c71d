package com.seltebex.audify;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Static helpers for URL tests, file reading and settings. All settings live in the private
 * "MyPreferences" file, and each key string must match the one used where the value is written.
 */
public class Utils {
    /**
     * zh, th and ja get an empty separator because their words are not written with spaces. Every
     * other base language, including an unknown one, gets a single space.
     */
    public static String getSplitSymbolOfWordForDifferentLanguage(Application application) {
        MyApplication pApplication = (MyApplication)application;
        if (!pApplication.getBaseLanguage().equals("zh") &&
                !pApplication.getBaseLanguage().equals("th") &&
                !pApplication.getBaseLanguage().equals("ja")
        ) {
            return " ";
        } else {
            return "";
        }
    }

    /**
     * Each line is written after a "\n", so the result begins with a newline whenever the asset
     * has content: lines "a" and "b" give "\na\nb". Any failure is swallowed and whatever was read
     * so far is returned, which is empty if the asset could not be opened.
     */
    public static String getStringFromAssetFile(Context context, String filename) {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(filename), "UTF-8"));

            String mLine;
            while ((mLine = reader.readLine()) != null) {
                builder.append("\n");
                builder.append(mLine);
            }
        } catch (IOException e) {
        } catch (Exception e) {

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        return builder.toString();
    }

    public static boolean getSupportEmbeddedWebPageEnabled(Context context) {
        return context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getBoolean("SUPPORTEMBEDDEDWEBPAGE", true);
    }

    /**
     * 128 is returned when the setting is missing. SCREEN_BRIGHTNESS ranges from 0 to 255.
     */
    public static int getSystemBrightness(Context context) {
        int brightness = 128;

        try {
            brightness = android.provider.Settings.System.getInt(
                    context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException error) {
            error.printStackTrace();
        }

        return brightness;
    }

    /**
     * Gson returns null for the empty default string, so a missing key gives an empty list.
     * Malformed JSON is not caught here and propagates to the caller.
     */
    public static ArrayList<TabDataSetForSaving> getTabArrayFromPreferences(Context context) {
        String strJson = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getString("TABARRAYFORSAVING", "");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<TabDataSetForSaving>>(){}.getType();
        ArrayList<TabDataSetForSaving> array = gson.fromJson(strJson, type);
        if (array == null) {
            array = new ArrayList<>();
        }

        return array;
    }

    public static int getTabArrayIndexFromPreference(Context context) {
        return context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getInt("CURRENTTABINDEX", 0);
    }

    /**
     * Unlike getStringFromAssetFile, the newline follows each line: "a" and "b" give "a\nb\n".
     * Errors are swallowed and the text read so far is returned.
     */
    public static String getTextFromFile(String filename) {
        File fl = new File(filename);
        StringBuilder text = new StringBuilder();

        try {
            BufferedReader br = new BufferedReader(new FileReader(fl));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        }
        catch (Exception e) {
        }

        return text.toString();
    }

    /**
     * Returns null for a blank URL, for a URL whose host name comes back empty, or when no stored
     * set has exactly that host name. The first matching set wins. The stored JSON is parsed again
     * on every call.
     */
    public static TranslateDataSet getTranslateDataSet(Context context, String url) {
        if (url.trim().equals("")) {
            return null;
        }

        String hostname = getHostNameOfUrl(url);
        if (hostname.equals("")) {
            return null;
        }

        String strJson = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getString("TRANSLATEDATASETARRAY", "");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<TranslateDataSet>>(){}.getType();
        ArrayList<TranslateDataSet> array = gson.fromJson(strJson, type);
        if (array == null) {
            array = new ArrayList<>();
        }

        TranslateDataSet result = null;
        for (TranslateDataSet set : array) {
            if (set.getHostName().equals(hostname)) {
                result = set;
                break;
            }
        }

        return result;
    }

    public static boolean getTranslationOnlyWorkWhenScreenIsOnShown(Context context) {
        return  context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getBoolean("TRANSLATIONONLYWORKWHENSCREENISON", false);
    }

    /**
     * Returns the part of the "_x_tr_tl" query value before the first "-": "zh-TW" gives "zh".
     * Returns "" when the parameter is absent or parsing throws, as for an opaque URI like
     * "mailto:x", where getQueryParameterNames throws.
     */
    public static String getTranslationToParameterFromUrlString(String urlString) {
        String result = "";

        try {
            Uri uri = Uri.parse(urlString);
            Set<String> params = uri.getQueryParameterNames();
            for (String parameterName : params) {
                if (parameterName.equals("_x_tr_tl")) {
                    String[] values = uri.getQueryParameter(parameterName).split("-");
                    if (values.length > 0) {
                        result = values[0];
                        break;
                    }
                }
            }
        } catch (Exception error) {
            Log.d("webview", "removeUrlParameter error=" + error);
        }

        return result;
    }

    public static int getTranslationWaitingTimeInSecond(Context context) {
        return context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getInt("TRANSLATIONWAITINGTIME", 5);
    }

    public static boolean getUnderlineEnabled(Context context) {
        return context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getBoolean("UNDERLINEENABLED", false);
    }

    /**
     * An empty stored value means unset and falls back to the device language.
     */
    public static String getUserPreferredLanguageForSpeaking(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        String language = sharedPref.getString("SPEAKINGLANGUAGE", "");
        if (language.equals("")) {
            language = getDeviceLanguage();
        }

        return language;
    }

    /**
     * Same empty-default fallback as getTabArrayFromPreferences, giving an empty map when nothing
     * is stored.
     */
    public static HashMap<String, VoiceDataSetForSaving> getUserPreferredVoiceMapFromPreferences(Context context) {
        String strJson = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getString("VOICES", "");
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, VoiceDataSetForSaving>>(){}.getType();
        HashMap<String, VoiceDataSetForSaving> map = gson.fromJson(strJson, type);
        if (map == null) {
            map = new HashMap<>();
        }

        return map;
    }

    public static float getVolume(Context context) {
        return context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getFloat("VOLUME", 1.0F);
    }

    /**
     * Every item gets a newly generated id from generateNewTabID, and tabs are added one at a time
     * in list order. An empty list adds nothing.
     */
    public static void importTabArrayFromStorage(Context context, MyApplication pApplication,
                                                 ArrayList<TabDataSetForSaving> newTabDataSetArray) {
        for (TabDataSetForSaving item : newTabDataSetArray) {
            int tabId = generateNewTabID(pApplication);
            String urlString = item.getCurrentUrl();
            String title = item.getTitle();
            String iconData = item.getIconData();
            boolean readerMode = item.isReaderMode();
            int fontSize = item.getCurrentFontSize();
            int readerModeFontSize = item.getReaderModeFontSize();
            boolean popUpWindow = item.isPopUpWindow();
            String notebookSourceFileUrl = item.getNotebookSourceFileUrl();
            String PID = item.getPID();
            String IID = item.getIID();
            boolean blockLinkedText = item.isBlockLinkedText();

            Log.d("webview", "import tab=" + tabId);

            addNewTabWithDataForRecovery(context, pApplication, readerMode, popUpWindow,
                    tabId, urlString, title,
                    iconData, fontSize, readerModeFontSize, notebookSourceFileUrl, PID, IID, blockLinkedText);
        }
    }

    public static boolean isAlwaysScrollToSentenceEnabled(Context context) {
        return context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getBoolean("ALWAYSSCROLLTOSENTENCE", false);
    }

    public static boolean isAutoClickFunctionEnabled(Context context) {
        return context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getBoolean("AUTOCLICKFUNCTION", true);
    }

    public static boolean isAutoClickRuleApplyForCurrentPage(Application application, String currentUrl) {
        boolean result = false;
        ArrayList<String> list = getAutoClickKeywordsForCurrentPageAndSanitize(application, currentUrl);
        if (list.size() > 0) {
            result = true;
        }
        return result;
    }

    public static boolean isAutoRuleHasChangedAlertShown(Context context) {
        return context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getBoolean("ISAUTORULEHASCHANGEDALERTSHOWN", false);
    }

    public static boolean isBlockLinkedTextTipShown(Context context) {
        return context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getBoolean("BLOCKLINKEDTEXTTIPISSHOWN", false);
    }

    /**
     * Codes are compared exactly and case-sensitively, so region forms like "ar-EG" and upper case
     * return false. Pashto is matched only as "pus".
     */
    public static boolean isBookLanguageRightAlignedLanguage(String language) {
        if (                language.equals("ar") ||               // Arabic
                            language.equals("dv") ||               // Dhivehi
                            language.equals("he") ||               // Hebrew
                            language.equals("ku") ||               // Kurdish
                            language.equals("pus") ||              // Pashto
                            language.equals("fa") ||               // Persian
                            language.equals("sd") ||               // Sindhi
                            language.equals("ur") ||               // Urdu
                            language.equals("ug") ||               // Uyghur
                            language.equals("yi")                  // Yiddish
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hosts are compared without their subdomain, so the stored list must hold hosts in that form.
     * A "file" host or an empty host always returns false.
     */
    public static boolean isCurrentUrlInDesktopModeArrayList(Context context, String urlString) {
        String hostName = getHostNameOfUrlWithoutSubDomain(urlString);
        if (hostName.equals("file") ||
                hostName.equals("")) {
            return false;
        } else {
            ArrayList<String> desktopModeArrayList = getDesktopModeHostNameArrayListFromPreferences(context);
            return desktopModeArrayList.contains(hostName);
        }
    }

    public static boolean isCurrentUrlMatchAutoClickUrl(String hostName, String autoClickUrl) {
        if (autoClickUrl == null) {
            autoClickUrl = "";
        }

        if (Utils.isUrlFormatWithoutHttp(autoClickUrl)) {
            autoClickUrl = "http://" + autoClickUrl;
        }

        autoClickUrl = getHostNameOfUrl(autoClickUrl);
        hostName = getHostNameOfUrl(hostName);
        return (!hostName.equals("") && hostName.equals(autoClickUrl));
    }

    /**
     * Uses the same list as isBookLanguageRightAlignedLanguage; keep the two in step.
     */
    public static boolean isDeviceLanguageRightAlignedLanguage() {
        String currentLanguage = getDeviceLanguage();

        if (currentLanguage.equals("ar") ||               // Arabic
                            currentLanguage.equals("dv") ||               // Dhivehi
                            currentLanguage.equals("he") ||               // Hebrew
                            currentLanguage.equals("ku") ||               // Kurdish
                            currentLanguage.equals("pus") ||              // Pashto
                            currentLanguage.equals("fa") ||               // Persian
                            currentLanguage.equals("sd") ||               // Sindhi
                            currentLanguage.equals("ur") ||               // Urdu
                            currentLanguage.equals("ug") ||               // Uyghur
                            currentLanguage.equals("yi")                  // Yiddish
        ) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isDownloadsUnfold(Context context) {
        return context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getBoolean("DOWNLOADSUNFOLD", true);
    }

    /**
     * File needs a plain path, so removePrefixOfFilePath runs before the existence check.
     */
    public static boolean isFileExist(String fullPath) {
        fullPath = removePrefixOfFilePath(fullPath);
        return new File(fullPath).exists();
    }

    public static boolean isFirstTimeConvertingToAudioButtonPressedAlert(Context context) {
        return context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getBoolean("FIRSTTIMECONVERTINGTOAUDIOBUTTON", false);
    }

    /**
     * Empty and about:blank are rejected before parsing. getAuthority may return null when there
     * is no authority; contains then throws, and the catch turns that into false.
     */
    public static boolean isGoogleTranslateEditorPage(String urlString) {
        boolean result = false;

        try {
            if (urlString.equals("") || urlString.equals("about:blank")) {
                return result;
            }

            Uri uri = Uri.parse(urlString);
            String domain = uri.getAuthority();

            if (domain.contains("translate.google.com")) {
                result = true;
            }
        } catch (Exception error) {
            Log.d("webview", "isGoogleTranslateEditorPage error=" + error);
        }

        return result;
    }

    /**
     * Matches pages served under a ".translate.goog" host by substring on the authority. A failure
     * returns false, as in isGoogleTranslateEditorPage.
     */
    public static boolean isGoogleTranslateWebPage(String urlString) {
        boolean result = false;

        try {
            if (urlString.equals("") || urlString.equals("about:blank")) {
                return result;
            }

            Uri uri = Uri.parse(urlString);
            String domain = uri.getAuthority();

            if (domain.contains(".translate.goog")) {
                result = true;
            }
        } catch (Exception error) {
            Log.d("webview", "isGoogleTranslateWebPage error=" + error);
        }

        return result;
    }

    public static boolean isHiddenEbookTempFilePath(Context context, String urlString) {
        String rootPath = context.getDir("", Context.MODE_PRIVATE).getAbsolutePath();
        String prefix = "ebook_";
        rootPath += prefix;

        if (urlString.startsWith("file://" + rootPath)) {
            return true;
        }

        return false;
    }

    public static boolean isHttpWebPage(String urlString) {
        if (urlString.startsWith("http")) {
            return true;
        }

        return false;
    }

    /**
     * Stored and current time are both in seconds. The window is open at both ends and lasts 86400
     * * 3 = 259200 seconds after CHECKPRICETIME. With the default 0 the window lies in 1970, so
     * the result is false.
     */
    public static boolean isInCheckPricePeriod(Context context) {
        long checkPriceTime = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getLong("CHECKPRICETIME", 0);
        long currentTimeInSecond = System.currentTimeMillis() / 1000;

        if (currentTimeInSecond > checkPriceTime && currentTimeInSecond < checkPriceTime + (86400 * 3)) {
            Log.d("webview", "is in check price window");
            return true;
        } else {
            return false;
        }
    }

    /**
     * This is a substring test, so the folder path may appear anywhere in filePath, not only at
     * its start.
     */
    public static boolean isInHiddenEbookFolder(Context context, String filePath) {
        String ebookFolderPath = context.getDir("ebook_", Context.MODE_PRIVATE).toString();

        if (filePath.contains(ebookFolderPath)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same seconds-based window as isInCheckPricePeriod, but one day (86400 s) long, and false for
     * the default 0. The key is read exactly as spelled; changing the string would lose values
     * already stored under it.
     */
    public static boolean isInRewardedAdsPeriod(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        long rewardedAdsViewTime = sharedPreferences.getLong("REWAREDEDADSVIEWTIME", 0);
        long currentTime = System.currentTimeMillis() / 1000;
        return (currentTime > rewardedAdsViewTime && currentTime < rewardedAdsViewTime + 86400);
    }

    public static boolean isInfiniteRepeatAndConvertingToAudio(Application application) {
        MyApplication pApplication = (MyApplication)application;
        boolean isConvertingToAudio = pApplication.isConvertingToAudioFile();
        int repeatCount = pApplication.getRepeatSpeakingState();
        int threshold = pApplication.getRepeatSpeakingThreshold();

        if (isConvertingToAudio && repeatCount != 0 && threshold == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isLocalDocxFile(String urlString) {
        boolean result = false;

        // Only file URLs or absolute paths qualify. The extension from getFileExtensionFromUrl is
        // compared with its leading dot.
        if (  urlString.startsWith("file://") ||
                urlString.startsWith("/")
        ) {
            // The extension is compared without lowercasing, unlike the pdf, epub, fb2, html and
            // rtf checks, so "a.DOCX" returns false.
            if (getFileExtensionFromUrl(urlString).equals(".docx")) {
                result = true;
            }
        }

        return result;
    }

    public static boolean isLocalEpubFile(String urlString) {
        boolean result = false;

        if (  urlString.startsWith("file://") ||
                urlString.startsWith("/")
        ) {
            if (getFileExtensionFromUrl(urlString).toLowerCase().equals(".epub")) {
                result = true;
            }
        }

        return result;
    }

    public static boolean isLocalFb2File(String urlString) {
        boolean result = false;

        if (  urlString.startsWith("file://") ||
                urlString.startsWith("/")
        ) {
            if (getFileExtensionFromUrl(urlString).toLowerCase().equals(".fb2")) {
                result = true;
            }
        }

        return result;
    }

    public static boolean isLocalFile(String strUrl) {
        boolean result = false;

        if (  strUrl.startsWith("file://") ||
                strUrl.startsWith("/")
        ) {
            result = true;
        }

        return result;
    }

    /**
     * getExternalFilesDir returns null when shared storage is unavailable, and then every local
     * path is reported as not owned. A path counts as owned when it contains the Downloads or
     * Playlist folder path, or the getDir("") path, anywhere in it. Non-local URLs always return
     * false.
     */
    public static boolean isLocalFileButNotOwnedByMyApp(Context context, String strUrl) {
        if (  strUrl.startsWith("file://") ||
                strUrl.startsWith("/")
        ) {
            if (context.getExternalFilesDir("Downloads") == null ||
                    context.getExternalFilesDir("Playlist") == null) {
                return true;
            }

            String downloadPath = context.getExternalFilesDir("Downloads").getAbsolutePath();
            String playlistPath = context.getExternalFilesDir("Playlist").getAbsolutePath();
            String ebookPath = context.getDir("", Context.MODE_PRIVATE).toString();
            if (strUrl.contains(downloadPath) ||
                    strUrl.contains(playlistPath) ||
                    strUrl.contains(ebookPath)
            ) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public static boolean isLocalFilePath(String urlString) {
        boolean result = false;

        if (urlString.startsWith("file:///") ||
                    urlString.startsWith("/")
        ) {
            result = true;
        }

        return result;
    }

    public static boolean isLocalHtmlFile(String urlString) {
        boolean result = false;

        if (  urlString.startsWith("file://") ||
                urlString.startsWith("/")
        ) {
            if (getFileExtensionFromUrl(urlString).toLowerCase().equals(".html")) {
                result = true;
            }
        }

        return result;
    }

    public static boolean isLocalPdfFile(String urlString) {
        boolean result = false;

        if (  urlString.startsWith("file://") ||
                urlString.startsWith("/")
        ) {
            if (getFileExtensionFromUrl(urlString).toLowerCase().equals(".pdf")) {
                result = true;
            }
        }

        return result;
    }

    public static boolean isLocalRtfFile(String urlString) {
        boolean result = false;

        if (  urlString.startsWith("file://") ||
                urlString.startsWith("/")
        ) {
            if (getFileExtensionFromUrl(urlString).toLowerCase().equals(".rtf")) {
                result = true;
            }
        }

        return result;
    }

    public static boolean isLocalTxtFile(String urlString) {
        boolean result = false;

        if (  urlString.startsWith("file://") ||
                urlString.startsWith("/")
        ) {
            // The extension is compared without lowercasing, unlike the pdf, epub, fb2, html and
            // rtf checks, so "a.TXT" returns false.
            if (getFileExtensionFromUrl(urlString).equals(".txt")) {
                result = true;
            }
        }

        return result;
    }

    public static boolean isLocalXhtmlFile(String urlString) {
        String pattern = "(?i).*(\\.xhtml)(?=($|[#?]))";
        if (urlString.startsWith("file:") && urlString.matches(pattern)) {
            return true;
        }

        return false;
    }

    /**
     * getAppTasks lists only this app's own tasks, so this checks whether any of them has a base
     * activity in this package. Unlike the rest of the class, this is an instance method.
     */
    private boolean isMainActivityRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.AppTask appTask : am.getAppTasks()) {
            Log.d("webview", "isMainActivityRunning3 task=" + appTask.getTaskInfo().baseActivity.getPackageName());
            if ("com.seltebex.audify".equals(appTask.getTaskInfo().baseActivity.getPackageName()))
                return true;
        }
        return false;
    }

    public static boolean isNotebookTempFile(Context context, String urlString) {
        boolean result = false;

        try {
            File rootFolder = context.getDir("notebook", Context.MODE_PRIVATE);
            String rootPath = new File(rootFolder, "").getAbsolutePath();

            if (rootPath != null &&
                    urlString.startsWith("file://" + rootPath)) {
                result = true;
            }
        } catch (Exception error) {

        }

        return result;
    }

    public static boolean isPlaylistFilesUnfold(Context context) {
        return context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getBoolean("PLAYLISTFILESUNFOLD", true);
    }

    public static boolean isRepeatSleepTimerEnabled(Context context) {
        return context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getBoolean("REPEATSLEEPTIMER", false);
    }

    public static boolean isShouldPlaylistToolbarShown(Context context) {
        return context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getBoolean("ISPLAYLISTTOOLBARSHOWN", false);
    }

    public static boolean isShowStatusBar(Context context) {
        return context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getBoolean("SHOWSTATUSBAR", true);
    }

    /**
     * Slash-delimited strings count as patterns. The length check keeps a lone "/" out, while "//"
     * passes as an empty pattern.
     */
    public static boolean isStringRegularExpression(String param) {
        boolean result = false;

        if (param.length() >= 2 && param.startsWith("/") && param.endsWith("/")) {
            result = true;
        }

        return result;
    }

    public static boolean isSwipeToDeleteEnabled(Context context) {
        return context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getBoolean("ISSWIPETODELETEENABLED", false);
    }

    /**
     * Membership is by exact, case-sensitive code. A code must be listed here to be treated as a
     * Latin-script language.
     */
    public static boolean isTheLanguageLatinSystemLanguage(String language) {
        if (                language.equals("en") ||               // English
                            language.equals("af") ||               // Afrikaans
                            language.equals("sq") ||               // Shqip
                            language.equals("an") ||               // Aragonés
                            language.equals("ay") ||               // Aymar
                            language.equals("az") ||               // Azərbaycanca
                            language.equals("bi") ||               // Bislama
                            language.equals("bs") ||               // Bosanski
                            language.equals("br") ||               // Brezhoneg
                            language.equals("bm") ||               // Bambara
                            language.equals("eu") ||               // Euskara
                            language.equals("ca") ||               // Català
                            language.equals("ch") ||               // Chamoru
                            language.equals("ceb") ||              // Cebuano
                            language.equals("kw") ||               // Kernowek
                            language.equals("co") ||               // Corsu/Corsican
                            language.equals("hr") ||               // Bosanski+Hrvatski+Srpski
                            language.equals("cr") ||               // ᓀᐦᐃᔭᐍᐏᐣ
                            language.equals("cs") ||               // Česky
                            language.equals("ny") ||               // Chichewa/Nyanja
                            language.equals("da") ||               // Dansk
                            language.equals("nl") ||               // Nederlands
                            language.equals("eo") ||               // Esperanto
                            language.equals("et") ||               // Eesti
                            language.equals("ee") ||               // Eʋegbe
                            language.equals("fil") ||              // Filipino
                            language.equals("fo") ||               // Føroyskt
                            language.equals("fj") ||               // Vakaviti
                            language.equals("fi") ||               // Suomi
                            language.equals("fr") ||               // Français
                            language.equals("fy") ||               // Frysk
                            language.equals("gd") ||               // Gàidhlig
                            language.equals("nso") ||              // Sesotho sa Leboa
                            language.equals("gl") ||               // Galego
                            language.equals("de") ||               // Deutsch
                            language.equals("gn") ||               // Avañe'ẽ
                            language.equals("ht") ||               // Kreyòl ayisyen
                            language.equals("ha") ||               // هَ ْ
                            language.equals("haw") ||              // ʻŌlelo Hawaiʻi
                            language.equals("hmn") ||              // Hmoob
                            language.equals("ho") ||               // Hiri Motu
                            language.equals("hu") ||               // Magyar
                            language.equals("is") ||               // Íslenska
                            language.equals("io") ||               // Ido
                            language.equals("ig") ||               // Igbo
                            language.equals("ilo") ||              // Ilo/Iloko
                            language.equals("id") ||               // Bahasa Indonesia
                            language.equals("ia") ||               // Interlingua
                            language.equals("ga") ||               // Gaeilge
                            language.equals("it") ||               // Italiano
                            language.equals("jv") ||               // ꦧꦱꦗꦮ/Basa Jawa
                            language.equals("kri") ||              // Krio
                            language.equals("ku") ||               // Kurdî
                            language.equals("rw") ||               // Kinyarwanda
                            language.equals("kg") ||               // KiKongo
                            language.equals("la") ||               // Lingua Latina
                            language.equals("lv") ||               // Latviešu
                            language.equals("ln") ||               // Lingala
                            language.equals("lt") ||               // Lietuvių
                            language.equals("lg") ||               // Luganda
                            language.equals("lb") ||               // Luxembourgish
                            language.equals("mi") ||               // Māori
                            language.equals("mg") ||               // Malagasy
                            language.equals("ms") ||               // Bahasa Melayu
                            language.equals("mt") ||               // bil-Malti
                            language.equals("lus") ||              // Mizo ṭawng
                            language.equals("nv") ||               // Diné bizaad
                            language.equals("nd") ||               // IsiNdebele
                            language.equals("nr") ||               // IsiNdebele
                            language.equals("gv") ||               // Gaelg
                            language.equals("mh") ||               // Ebon/Kajin Majel
                            language.equals("na") ||               // Dorerin Naoero
                            language.equals("no") ||               // Norsk
                            language.equals("nb") ||               // Bokmål
                            language.equals("nn") ||               // Nynorsk
                            language.equals("oc") ||               // Occitan
                            language.equals("om") ||               // Afaan Oromoo
                            language.equals("pl") ||               // Polski
                            language.equals("pt") ||               // Português
                            language.equals("qu") ||               // Runasimi
                            language.equals("ro") ||               // Română
                            language.equals("rm") ||               // Rumantsch/Romansh
                            language.equals("sm") ||               // Faa Samoa
                            language.equals("sco") ||              // Scots
                            language.equals("sn") ||               // Chi-Shona
                            language.equals("sk") ||               // Slovenčina
                            language.equals("st") ||               // Sesotho
                            language.equals("sl") ||               // Slovenščina
                            language.equals("so") ||               // Soomaaliga
                            language.equals("es") ||               // Español
                            language.equals("su") ||               // Sundanese/basa_Sunda
                            language.equals("sw") ||               // Kiswahili
                            language.equals("sv") ||               // Svenska
                            language.equals("ss") ||               // Siswati
                            language.equals("tl") ||               // Filipino
                            language.equals("ty") ||               // Reo Tahiti
                            language.equals("ts") ||               // Xitsonga
                            language.equals("tn") ||               // Setswana
                            language.equals("tr") ||               // Türkçe
                            language.equals("tk") ||               // Türkmençe
                            language.equals("tw") ||               // Twi
                            language.equals("uz") ||               // O'zbek
                            language.equals("ve") ||               // Tshivenḓa
                            language.equals("vi") ||               // Tiếng Việt Nam
                            language.equals("vo") ||               // Volapük
                            language.equals("wa") ||               // Walon
                            language.equals("cy") ||               // Cymraeg
                            language.equals("wo") ||               // Wollof
                            language.equals("xh") ||               // Isixhosa
                            language.equals("yo") ||               // Yorùbá
                            language.equals("za") ||               // Vahcuengh
                            language.equals("zu")                  // IsiZulu
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Null is not treated as blank and returns false. Only "" and "about:blank" are blank.
     */
    public static boolean isUrlBlank(String urlString) {
        if (urlString == null) {
            return false;
        }

        if (  urlString.equals("about:blank") ||
                urlString.equals("")
        ) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isUrlFormat(String urlString) {
        return Pattern.compile("((https|http|ftp|rtsp|mms|itms-apps):\\/\\/)(([0-9]{1,3}\\.){3}[0-9]{1,3}|([0-9a-z_!~*'()-]+\\.)*([0-9a-z][0-9a-z-]{0,61})?[0-9a-z]\\.[a-z]{2,6})[^\\s]*").matcher(urlString).find();
    }

    public static boolean isUrlFormatWithHttp(String urlString) {
        return Pattern.compile("^((https|http|ftp|rtsp|mms|itms-apps):\\/\\/)(([0-9]{1,3}\\.){3}[0-9]{1,3}|([0-9a-z_!~*'()-]+\\.)*([0-9a-z][0-9a-z-]{0,61})?[0-9a-z]\\.[a-z]{2,6})").matcher(urlString).find();
    }

    public static boolean isUrlFormatWithoutHttp(String urlString) {
        return Pattern.compile("^(([0-9]{1,3}\\.){3}[0-9]{1,3}|([0-9a-z_!~*'()-]+\\.)*([0-9a-z][0-9a-z-]{0,61})?[0-9a-z]\\.[a-z]{2,6})").matcher(urlString).find();
    }
}
