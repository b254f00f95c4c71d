/*
 * Gathers static helpers around one shared store, the SharedPreferences file "MyPreferences".
 * Getters read a key with a default, setters write it with apply(), and lists or maps are stored
 * as Gson JSON that reads back as an empty collection when the key is missing. Other methods edit
 * state held by MyApplication, such as tabs, history, auto-click rules and voices. Tabs are
 * flattened to TabDataSetForSaving for storage and rebuilt through addNewTabWithDataForRecovery,
 * and the tab save methods do nothing until recoverTabArrayFromPreference has marked the tabs
 * loaded. The rest are URL, path, unit and per-language conversions, plus helpers that copy, list
 * and rewrite files.
 */
package com.seltebex.audify;


import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.util.Base64;
import com.google.android.gms.common.util.IOUtils;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import org.json.JSONArray;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Set;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.MimeTypeMap;
import java.util.Comparator;
import java.util.HashMap;
import android.os.Environment;
import android.os.StatFs;
import com.google.common.net.InternetDomainName;
import java.net.URLEncoder;
import static android.content.Context.MODE_PRIVATE;
import android.app.ActivityManager;
import android.util.Log;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.io.OutputStreamWriter;

public class Utils {

    /**
     * Builds a Locale from the code and returns that language's name in the device's default
     * locale, e.g. "de" on an English device gives "German"; the argument should be a bare
     * language code, since the whole string is taken as the language part.
     */
    public static String convertLanguageToDisplayName(String languageBase) {
        return new Locale(languageBase).getDisplayLanguage();
    }

    /**
     * Returns the device's full tag only when the bare code equals the device language, e.g. "en"
     * on an en-US device gives "en-US". Any other code, such as "fr" on that device, comes back
     * unchanged because no region is known for it.
     */
    public static String convertBaseLanguageToFullName(String languageBase) {
        if (languageBase.equals(getDeviceLanguage())) {
            return getDeviceLanguageFullName();
        } else {
            return languageBase;
        }
    }

    /**
     * The four ...ToOneItemArray helpers each wrap one value in a one-element list. That is the
     * same shape as the per-page lists built by the getAutoClick... methods, so a single rule can
     * be described by parallel lists whose index 0 all refer to it.
     */
    public static ArrayList<Boolean> convertAutoClickIsClickHiddenTitleToOneItemArray(boolean isClickHiddenTitle) {
        ArrayList<Boolean> isClickHiddenTitleArray = new ArrayList<>();
        isClickHiddenTitleArray.add(isClickHiddenTitle);
        return isClickHiddenTitleArray;
    }

    /**
     * When the keyword is the hidden title, the passed keyword is discarded and the blank-text
     * pattern is used instead. It is the same value getAutoClickKeywordsForCurrentPageAndSanitize
     * stores for image buttons, and its surrounding slashes are what isStringRegularExpression
     * looks for.
     */
    public static ArrayList<String> convertAutoClickKeywordToOneItemArray(String keyword, boolean isKeywordSameAsHiddenTitle) {
        ArrayList<String> keywordArray = new ArrayList<>();
        if (isKeywordSameAsHiddenTitle) {
            keyword = "/^ *$/"; // regex that matches an empty or blank-only text
        }
        keywordArray.add(keyword);
        return keywordArray;
    }

    /**
     * Wraps the hidden title in a one-element list. A null title is kept as a null element here,
     * while getAutoClickHiddenTitleArray maps null to "".
     */
    public static ArrayList<String> convertHiddenTitleToOneItemArray(String hiddenTitle) {
        ArrayList<String> hiddenTitleArray = new ArrayList<>();
        hiddenTitleArray.add(hiddenTitle);
        return hiddenTitleArray;
    }

    public static ArrayList<Integer> convertOccurrenceToOneItemArray(int occurrence) {
        ArrayList<Integer> occurrenceArray = new ArrayList<>();
        occurrenceArray.add(occurrence);
        return occurrenceArray;
    }

    public static void addCurrentUrlToDesktopModeArrayList(Context context, String currentUrl) {
        String hostName = Utils.getHostNameOfUrlWithoutSubDomain(currentUrl);
        if (!hostName.equals("file") && !hostName.equals("")) {
            ArrayList<String> list = Utils.getDesktopModeHostNameArrayListFromPreferences(context);
            // Returning here keeps an already-listed domain from being stored twice and avoids a
            // needless write.
            if (list.contains(hostName)) { return; }
            list.add(hostName);
            Utils.setDesktopModeHostNameArrayListToUserPreference(context, list);
        }
    }

    /**
     * Reports whether the user has granted this app permission to modify system settings, which is
     * required before screen brightness can be written system-wide.
     */
    public static boolean canChangeBrightness(Context context) {
        return Settings.System.canWrite(context);
    }

    /**
     * Copies the data behind a content URI into the app's external Downloads folder and returns
     * the new absolute path, or "" on any failure. The data goes to a temp file first and is then
     * moved under the provider's display name, with "-1", "-2" and so on added when that name is
     * taken. The cursor is closed in finally on every path, including the early refusal below.
     */
    public static String copyFileFromUriToDownloadFolder(Context context, Uri uri) {
        Cursor returnCursor = null;
        String targetPath = "";

        try {
            ContentResolver cr = context.getContentResolver();
            String type = cr.getType(uri);
            // The display name and size come from the first row of the provider's metadata. A null
            // cursor or a missing column throws, and the catch turns that into "".
            returnCursor = cr.query(uri, null, null, null, null);
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
            returnCursor.moveToFirst();
            String name = (returnCursor.getString(nameIndex));
            // replace characters that are not allowed in a file name with their full-width forms
            name = name.replace("/","／");
            String size = (Long.toString(returnCursor.getLong(sizeIndex)));

            // GET INPUTSTREAM DATA
            InputStream instream = cr.openInputStream(uri);
            // File.createTempFile needs a prefix of at least three characters, so a display name
            // shorter than that throws here and the copy returns "".
            File cacheCodeFile = File.createTempFile(name, "");
            cacheCodeFile.deleteOnExit();
            // The true argument makes copyStream close both the provider's stream and the temp
            // file's stream when the copy ends; data moves in 1024-byte chunks.
            IOUtils.copyStream(instream, new FileOutputStream(cacheCodeFile), true, 1024);

            // getExternalFilesDir returns null when external storage is unavailable. The
            // NullPointerException on the next line then lands in the catch, and the method
            // returns "".
            File downloadDir = context.getExternalFilesDir("Downloads");
            targetPath = downloadDir.getAbsolutePath() + "/" + name;
            targetPath = createNonDuplicatedFileNamePath(targetPath);
            File targetFile = new File(targetPath);
            // The display name comes from another app, and only "/" was replaced in it. Requiring
            // the canonical parent of the target to be exactly the Downloads folder refuses any
            // name that would resolve somewhere else, returning "" before anything is moved.
            File targetParent = targetFile.getCanonicalFile().getParentFile();
            if (targetParent == null || !targetParent.equals(downloadDir.getCanonicalFile())) {
                return "";
            }
            moveFile(cacheCodeFile.getAbsolutePath(), targetPath);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (returnCursor != null) {
                returnCursor.close();
            }
        }
        return targetPath;
    }

    /**
     * Builds a free path in the Downloads folder for a name. It first swaps "/" and "?" for
     * full-width forms, so the name stays one path part and holds no query mark. Returns "" when
     * external storage is unavailable. Nothing is created, so two calls made before either file
     * exists can return the same path.
     */
    public static String createNewFilePathInDownloadFolder(Context context, String originalName) {
        // replace characters that are not allowed in a file name with their full-width forms
        originalName = originalName.replace("/","／");
        originalName = originalName.replace("?","？");
        String targetPath;
        if (context.getExternalFilesDir("Downloads") == null) {
            return "";
        }
        targetPath = context.getExternalFilesDir("Downloads").getAbsolutePath() + "/" + originalName;
        targetPath = createNonDuplicatedFileNamePath(targetPath);
        return targetPath;
    }

    /**
     * Puts "-number" before the extension, e.g. ("notes.txt", 2) gives "notes-2.txt". A name
     * without a dot gets the suffix at its end, as "notes-2".
     */
    public static String createNewNonDuplicatedFileName(String fileName, int number) {
        return removefileExtenstionFromUrl(fileName) + "-" + number + getFileExtensionFromUrl(fileName);
    }

    /**
     * Probes the disk with "-1", "-2" and so on until a path is free. For example, with report.pdf
     * and report-1.pdf present, ".../report.pdf" becomes ".../report-2.pdf". The split is at the
     * last dot of the whole path, and each candidate is only checked, never created.
     */
    public static String createNonDuplicatedFileNamePath(String filePath) {
        String pathWithoutExtension = removefileExtenstionFromUrl(filePath);
        String fileExtension = getFileExtensionFromUrl(filePath);
        String newPath = pathWithoutExtension + fileExtension;
        File file = new File(newPath);
        int number = 0;
        // append an increasing number until no file with that path exists
        while (file.exists()) {
            number++;
            newPath = pathWithoutExtension + "-" + number + fileExtension;
            file = new File(newPath);
        }
        return newPath;
    }

    public static void deleteFileWithUrlString(String fileUrl) {
        String filePath = removePrefixOfFilePath(fileUrl);
        new File(filePath).delete();
    }

    /**
     * Cuts at the last "#", e.g. "a.html#p3" gives "a.html"; removeUrlHashTag gives the same
     * results.
     */
    public static String deleteHashFromUrl(String url) {
        if (url.contains("#")) {
            return url.substring(0, url.lastIndexOf("#"));
        }
        return url;
    }

    /**
     * Returns the index of the first element equal to target, or -1 when it is absent, e.g.
     * (["a","b","a"], "a") gives 0. processExtractedEbookFile uses it to place a loaded file in
     * the ebook spine list.
     */
    public static int findTheFirstMatchedIndexInStringArray(ArrayList<String> stringArray, String target) {
        if (stringArray.contains(target)) {
            for (int i = 0; i < stringArray.size(); i++) {
                if (stringArray.get(i).equals(target)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Matching ignores case, and the lookahead keeps any "#" or "?" in place. For example,
     * "book/ch1.XHTML#s2" becomes "book/ch1.html#s2", while "a.xhtml.bak" is left unchanged
     * because ".xhtml" there is followed by a dot.
     */
    public static String convertXhtmlToHtml(String url) {
        // change a ".xhtml" extension at the end of the url or before a hash or query into ".html"
        return url.replaceAll("(?i)(\\.xhtml)(?=($|[#?]))", ".html");
    }

    /**
     * JSONArray writes the list as a JSON array literal such as [1,2,3], which is also valid
     * JavaScript and can be placed straight into script text.
     */
    public static String convertIntArrayListToStringForJavascript(ArrayList<Integer> arrayList) {
        JSONArray jsonArray = new JSONArray(arrayList);
        return jsonArray.toString();
    }

    /**
     * Strings come out quoted and escaped, e.g. [a, b"c] becomes ["a","b\"c"], so quotes inside
     * items stay within their own string literal.
     */
    public static String convertStringArrayListToStringForJavascript(ArrayList<String> arrayList) {
        JSONArray jsonArray = new JSONArray(arrayList);
        return jsonArray.toString();
    }

    /**
     * Booleans come out bare, as in [true,false].
     */
    public static String convertBooleanArrayListToStringForJavascript(ArrayList<Boolean> booleans) {
        JSONArray jsonArray = new JSONArray(booleans);
        return jsonArray.toString();
    }

    /**
     * Creates a TabDataSet, puts it into MyApplication's tab list, makes it the current tab and
     * then fills it from the given values. The list holds the same object, so fields set after
     * insertion still reach it. Both recoverTabArrayFromPreference and importTabArrayFromStorage
     * rebuild tabs through this method.
     */
    public static void addNewTabWithDataForRecovery(Context context, MyApplication myApplication, boolean isReaderMode,
                                                    boolean isPopUpWindow, int tabID, String originalUrl,
                                                    String tabTitle, String iconData, int currentFontSize,
                                                    int readerModeFontSize, String notebookSourceFileUrl, String pid, String iid,
                                                    boolean isBlockLinkedText) {
        TabDataSet tabDataSet = new TabDataSet();
        ArrayList<TabDataSet> tabArray = myApplication.getTabArray();
        int tabArrayIndex = myApplication.getTabArrayIndex();
        int currentTabIndex = 0;
        // A pop-up goes right after the current tab: a current index of 2 among five tabs inserts
        // at 3 and shifts later tabs up. When the current index is outside the list, or for an
        // ordinary tab, the new tab is appended at the end.
        if (isPopUpWindow) {
            if (tabArrayIndex >= 0 && tabArrayIndex < tabArray.size()) {
                tabArray.add(tabArrayIndex + 1, tabDataSet);
                currentTabIndex = tabArrayIndex + 1;
            } else {
                tabArray.add(tabDataSet);
                currentTabIndex = tabArray.size() - 1;
            }
        } else {
            tabArray.add(tabDataSet);
            currentTabIndex = tabArray.size() - 1;
        }
        myApplication.setTabArrayIndex(currentTabIndex);
        tabDataSet.setTabID(tabID);
        tabDataSet.setCurrentUrl(originalUrl);
        // setRecoveredTab and setRecoveredReaderMode only record restored state on the data
        // object; no web view is created in this method.
        tabDataSet.setRecoveredTab(true);
        // An empty title is shown as the localized "New tab" text. The title must not be null,
        // since equals is called on it.
        tabDataSet.setTitle(tabTitle.equals("") ? context.getResources().getString(R.string.New_tab) : tabTitle);
        tabDataSet.setIconData(iconData);
        tabDataSet.setRecoveredReaderMode(isReaderMode);
        tabDataSet.setPopUpWindow(isPopUpWindow);
        tabDataSet.setCurrentFontSize(currentFontSize);
        tabDataSet.setReaderModeFontSize(readerModeFontSize);
        tabDataSet.setNotebookSourceFileUrl(notebookSourceFileUrl);
        tabDataSet.setPID(pid);
        tabDataSet.setIID(iid);
        tabDataSet.setBlockLinkedText(isBlockLinkedText);
    }

    /**
     * Copies the storable fields of each live tab, in list order, into a plain TabDataSetForSaving
     * that Gson can serialize. recoverTabArrayFromPreference and saveTabArrayAndIndexToPreference
     * both depend on this conversion.
     */
    public static ArrayList<TabDataSetForSaving> convertTabArrayToTabArrayForSaving(ArrayList<TabDataSet> tabDataSetArrayList) {
        ArrayList<TabDataSetForSaving> tabDataSetForSavingArrayList = new ArrayList<>();
        for (TabDataSet tabDataSet : tabDataSetArrayList) {
            TabDataSetForSaving tabDataSetForSaving = new TabDataSetForSaving();
            tabDataSetForSaving.setTabID(tabDataSet.getTabID());
            tabDataSetForSaving.setCurrentUrl(tabDataSet.getCurrentUrl());
            tabDataSetForSaving.setTitle(tabDataSet.getTitle());
            tabDataSetForSaving.setIconData(tabDataSet.getIconData());
            tabDataSetForSaving.setCurrentFontSize(tabDataSet.getCurrentFontSize());
            tabDataSetForSaving.setReaderModeFontSize(tabDataSet.getReaderModeFontSize());
            tabDataSetForSaving.setIID(tabDataSet.getIID());
            tabDataSetForSaving.setPID(tabDataSet.getPID());
            // Reader mode is not read from a flag. A tab counts as in reader mode when it
            // currently holds a reader-mode web view; otherwise the saved value stays at its
            // default.
            if (tabDataSet.getReaderModeWebView() != null) {
                tabDataSetForSaving.setReaderMode(true);
            }
            tabDataSetForSaving.setPopUpWindow(tabDataSet.isPopUpWindow());
            tabDataSetForSaving.setNotebookSourceFileUrl(tabDataSet.getNotebookSourceFileUrl());
            tabDataSetForSaving.setBlockLinkedText(tabDataSet.isBlockLinkedText());
            tabDataSetForSavingArrayList.add(tabDataSetForSaving);
        }
        return tabDataSetForSavingArrayList;
    }

    /**
     * Deletes depth first, children before their folder, because File.delete removes only empty
     * directories. listFiles returns null when a folder cannot be read, and requireNonNull turns
     * that into a NullPointerException instead of skipping the folder.
     */
    public static void deleteFolderAndFileRecursively(File dir) {
        if (dir.isDirectory()) {
            for (File f : Objects.requireNonNull(dir.listFiles())) {
                deleteFolderAndFileRecursively(f);
            }
        }
        dir.delete();
    }

    public static String firstSubString(String sourceString, int index) {
        String firstPart;
        if (sourceString == null) {return ""; }
        if (sourceString.length() < index) {
            firstPart = sourceString;
        } else {
            firstPart = sourceString.substring(0, index);
        }
        return firstPart;
    }

    /**
     * Truncates toward zero, e.g. 10 dp at density 2.75 is 27.5 and becomes 27 px.
     */
    public static int convertDpToPx(float density, int dp) {
        return (int) (dp * density);
    }

    /**
     * Keeps the fraction, e.g. 10 dp at density 2.75 gives 27.5 px.
     */
    public static float convertDpToPxFloat(float density, int dp) {
        return (dp * density);
    }

    /**
     * Truncates toward zero, e.g. 100 px at density 2.75 is 36.36 and becomes 36 dp.
     */
    public static int convertPxToDp(float density, int px) {
        return (int) (px / density);
    }

    /**
     * Same as convertPxToDp for a fractional pixel value, e.g. 27.5 px at density 2.75 gives 10
     * dp.
     */
    public static int convertPxFloatToDp(float density, float px) {
        return (int) (px / density);
    }

    /**
     * Encodes as PNG, which is lossless, so the quality value 100 has no effect. It then encodes
     * as Base64 with DEFAULT flags, which break lines every 76 characters. convertStringToBitmap
     * reverses both steps.
     */
    public static String convertBitmapToString(Bitmap bitmap){
        String encodedImage;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        encodedImage = Base64.encodeToString(b, Base64.DEFAULT);

        return encodedImage;
    }

    /**
     * Base64.decode throws IllegalArgumentException on bad input, and BitmapFactory returns null
     * when the bytes are not an image, so callers may receive null.
     */
    public static Bitmap convertStringToBitmap(String encodedImage) {

        byte[] bytes = Base64.decode(encodedImage, Base64.DEFAULT);
        Bitmap decodedBmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        return decodedBmp;
    }

    /**
     * Returns the host of the first enabled block-redirect rule whose home URL has exactly the
     * current URL's host. Returns "" when no rule matches or the URL is a local file. Hosts are
     * compared whole, so "m.example.com" does not match a rule for "example.com". The Application
     * must be MyApplication, which holds the rule list.
     */
    public static String generateBlockRedirectHostNameByCurrentUrl(Application myApplication, String currentUrl) {
        if (currentUrl.startsWith("file://")) {
            return "";
        }
        String currentUrlHostName = getHostNameOfUrl(currentUrl);
        ArrayList<BlockRedirectDataSet> blockRedirectDataSetArrayList = ((MyApplication) myApplication).getBlockRedirectDataSetArrayList();
        for (BlockRedirectDataSet blockRedirectDataSet : blockRedirectDataSetArrayList) {
            if (!blockRedirectDataSet.isEnabled()) { continue; }
            String homeUrlHostName = Utils.getHostNameOfUrl(blockRedirectDataSet.getHomeUrl());
            // The empty check stops a URL with no host from matching a rule whose home URL also
            // has none.
            if (!currentUrlHostName.equals("") && currentUrlHostName.equals(homeUrlHostName)) {
                return homeUrlHostName;
            }
        }
        return "";
    }

    /**
     * Turns an engine package name into a short label for voice titles, e.g. "org.example.tts"
     * gives "EXAMPLE" and "espeak" gives "ESPEAK". A name made only of dots splits into no parts,
     * so it is kept whole and upper-cased.
     */
    public static String convertTTSEngineName(String originalName) {
        // shorten a package-like engine name to its second part (or first if there is only one) in upper case
        String newName;
        String[] nameArray = originalName.split("\\.");
        if (nameArray.length > 1) {
            newName = nameArray[1];
        } else if (nameArray.length > 0){
            newName = nameArray[0];
        } else {
            newName = originalName;
        }
        newName = newName.toUpperCase();
        return newName;
    }

    /**
     * Plain "zh" as a translation source is sent as "zh-CN"; every other code passes through
     * unchanged.
     */
    public static String addAdditionalChineseCodeForGoogleTranslateFrom(String code) {
        if (code.equals("zh")) {
            code = "zh-CN";
        }
        return code;
    }

    /**
     * For the target language, plain "zh" takes its script from the device tag. A tag holding
     * "Hans", such as "zh-Hans-CN", gives "zh-CN", and any other tag gives "zh-TW". Other codes
     * pass through unchanged.
     */
    public static String addAdditionalChineseCodeForGoogleTranslateTo(String code) {
        if (code.equals("zh")) {
            if (getDeviceLanguageFullName().contains("Hans")) {
                code = "zh-CN";
            } else {
                code = "zh-TW";
            }
        }
        return code;
    }

    // converts an ISO 639-1 language code into its ISO 639-2 three-letter code
    public static String convertToAnotherISOLanguageCode(String documentLanguage) {
        // Two-letter codes outside the table, region-tagged codes such as "en-US" and three-letter
        // codes all fall through the switch and return "".
        // getAndSetVoicesAndAutoVoiceForNewBaseLanguage compares voice languages against this
        // result as a second form of the same language.
        String newLanguage = "";
        switch (documentLanguage) {
            case "aa":
                newLanguage = "aar";
                break;
            case "ab":
                newLanguage = "abk";
                break;
            case "ae":
                newLanguage = "ave";
                break;
            case "af":
                newLanguage = "afr";
                break;
            case "ak":
                newLanguage = "aka";
                break;
            case "am":
                newLanguage = "amh";
                break;
            case "an":
                newLanguage = "arg";
                break;
            case "ar":
                newLanguage = "ara";
                break;
            case "as":
                newLanguage = "asm";
                break;
            case "av":
                newLanguage = "ava";
                break;
            case "ay":
                newLanguage = "aym";
                break;
            case "az":
                newLanguage = "aze";
                break;
            case "ba":
                newLanguage = "bak";
                break;
            case "be":
                newLanguage = "bel";
                break;
            case "bg":
                newLanguage = "bul";
                break;
            case "bi":
                newLanguage = "bis";
                break;
            case "bm":
                newLanguage = "bam";
                break;
            case "bn":
                newLanguage = "ben";
                break;
            case "bo":
                newLanguage = "bod";
                break;
            case "br":
                newLanguage = "bre";
                break;
            case "bs":
                newLanguage = "bos";
                break;
            case "ca":
                newLanguage = "cat";
                break;
            case "ce":
                newLanguage = "che";
                break;
            case "ch":
                newLanguage = "cha";
                break;
            case "co":
                newLanguage = "cos";
                break;
            case "cr":
                newLanguage = "cre";
                break;
            case "cs":
                newLanguage = "ces";
                break;
            case "cu":
                newLanguage = "chu";
                break;
            case "cv":
                newLanguage = "chv";
                break;
            case "cy":
                newLanguage = "cym";
                break;
            case "da":
                newLanguage = "dan";
                break;
            case "de":
                newLanguage = "deu";
                break;
            case "dv":
                newLanguage = "div";
                break;
            case "dz":
                newLanguage = "dzo";
                break;
            case "ee":
                newLanguage = "ewe";
                break;
            case "el":
                newLanguage = "ell";
                break;
            case "en":
                newLanguage = "eng";
                break;
            case "eo":
                newLanguage = "epo";
                break;
            case "es":
                newLanguage = "spa";
                break;
            case "et":
                newLanguage = "est";
                break;
            case "eu":
                newLanguage = "eus";
                break;
            case "fa":
                newLanguage = "fas";
                break;
            case "ff":
                newLanguage = "ful";
                break;
            case "fi":
                newLanguage = "fin";
                break;
            case "fj":
                newLanguage = "fij";
                break;
            case "fo":
                newLanguage = "fao";
                break;
            case "fr":
                newLanguage = "fra";
                break;
            case "fy":
                newLanguage = "fry";
                break;
            case "ga":
                newLanguage = "gle";
                break;
            case "gd":
                newLanguage = "gla";
                break;
            case "gl":
                newLanguage = "glg";
                break;
            case "gn":
                newLanguage = "grn";
                break;
            case "gu":
                newLanguage = "guj";
                break;
            case "gv":
                newLanguage = "glv";
                break;
            case "ha":
                newLanguage = "hau";
                break;
            case "he":
                newLanguage = "heb";
                break;
            case "hi":
                newLanguage = "hin";
                break;
            case "ho":
                newLanguage = "hmo";
                break;
            case "hr":
                newLanguage = "hrv";
                break;
            case "ht":
                newLanguage = "hat";
                break;
            case "hu":
                newLanguage = "hun";
                break;
            case "hy":
                newLanguage = "hye";
                break;
            case "hz":
                newLanguage = "her";
                break;
            case "ia":
                newLanguage = "ina";
                break;
            case "id":
                newLanguage = "ind";
                break;
            case "ie":
                newLanguage = "ile";
                break;
            case "ig":
                newLanguage = "ibo";
                break;
            case "ii":
                newLanguage = "iii";
                break;
            case "ik":
                newLanguage = "ipk";
                break;
            case "io":
                newLanguage = "ido";
                break;
            case "is":
                newLanguage = "isl";
                break;
            case "it":
                newLanguage = "ita";
                break;
            case "iu":
                newLanguage = "iku";
                break;
            case "ja":
                newLanguage = "jpn";
                break;
            case "jv":
                newLanguage = "jav";
                break;
            case "ka":
                newLanguage = "kat";
                break;
            case "kg":
                newLanguage = "kon";
                break;
            case "ki":
                newLanguage = "kik";
                break;
            case "kj":
                newLanguage = "kua";
                break;
            case "kk":
                newLanguage = "kaz";
                break;
            case "kl":
                newLanguage = "kal";
                break;
            case "km":
                newLanguage = "khm";
                break;
            case "kn":
                newLanguage = "kan";
                break;
            case "ko":
                newLanguage = "kor";
                break;
            case "kr":
                newLanguage = "kau";
                break;
            case "ks":
                newLanguage = "kas";
                break;
            case "ku":
                newLanguage = "kur";
                break;
            case "kv":
                newLanguage = "kom";
                break;
            case "kw":
                newLanguage = "cor";
                break;
            case "ky":
                newLanguage = "kir";
                break;
            case "la":
                newLanguage = "lat";
                break;
            case "lb":
                newLanguage = "ltz";
                break;
            case "lg":
                newLanguage = "lug";
                break;
            case "li":
                newLanguage = "lim";
                break;
            case "ln":
                newLanguage = "lin";
                break;
            case "lo":
                newLanguage = "lao";
                break;
            case "lt":
                newLanguage = "lit";
                break;
            case "lu":
                newLanguage = "lub";
                break;
            case "lv":
                newLanguage = "lav";
                break;
            case "mg":
                newLanguage = "mlg";
                break;
            case "mh":
                newLanguage = "mah";
                break;
            case "mi":
                newLanguage = "mri";
                break;
            case "mk":
                newLanguage = "mkd";
                break;
            case "ml":
                newLanguage = "mal";
                break;
            case "mn":
                newLanguage = "mon";
                break;
            case "mr":
                newLanguage = "mar";
                break;
            case "ms":
                newLanguage = "msa";
                break;
            case "mt":
                newLanguage = "mlt";
                break;
            case "my":
                newLanguage = "mya";
                break;
            case "na":
                newLanguage = "nau";
                break;
            case "nb":
                newLanguage = "nob";
                break;
            case "nd":
                newLanguage = "nde";
                break;
            case "ne":
                newLanguage = "nep";
                break;
            case "ng":
                newLanguage = "ndo";
                break;
            case "nl":
                newLanguage = "nld";
                break;
            case "nn":
                newLanguage = "nno";
                break;
            case "no":
                newLanguage = "nor";
                break;
            case "nr":
                newLanguage = "nbl";
                break;
            case "nv":
                newLanguage = "nav";
                break;
            case "ny":
                newLanguage = "nya";
                break;
            case "oc":
                newLanguage = "oci";
                break;
            case "oj":
                newLanguage = "oji";
                break;
            case "om":
                newLanguage = "orm";
                break;
            case "or":
                newLanguage = "ori";
                break;
            case "os":
                newLanguage = "oss";
                break;
            case "pa":
                newLanguage = "pan";
                break;
            case "pi":
                newLanguage = "pli";
                break;
            case "pl":
                newLanguage = "pol";
                break;
            case "ps":
                newLanguage = "pus";
                break;
            case "pt":
                newLanguage = "por";
                break;
            case "qu":
                newLanguage = "que";
                break;
            case "rm":
                newLanguage = "roh";
                break;
            case "rn":
                newLanguage = "run";
                break;
            case "ro":
                newLanguage = "ron";
                break;
            case "ru":
                newLanguage = "rus";
                break;
            case "rw":
                newLanguage = "kin";
                break;
            case "sa":
                newLanguage = "san";
                break;
            case "sc":
                newLanguage = "srd";
                break;
            case "sd":
                newLanguage = "snd";
                break;
            case "se":
                newLanguage = "sme";
                break;
            case "sg":
                newLanguage = "sag";
                break;
            case "si":
                newLanguage = "sin";
                break;
            case "sk":
                newLanguage = "slk";
                break;
            case "sl":
                newLanguage = "slv";
                break;
            case "sm":
                newLanguage = "smo";
                break;
            case "sn":
                newLanguage = "sna";
                break;
            case "so":
                newLanguage = "som";
                break;
            case "sq":
                newLanguage = "sqi";
                break;
            case "sr":
                newLanguage = "srp";
                break;
            case "ss":
                newLanguage = "ssw";
                break;
            case "st":
                newLanguage = "sot";
                break;
            case "su":
                newLanguage = "sun";
                break;
            case "sv":
                newLanguage = "swe";
                break;
            case "sw":
                newLanguage = "swa";
                break;
            case "ta":
                newLanguage = "tam";
                break;
            case "te":
                newLanguage = "tel";
                break;
            case "tg":
                newLanguage = "tgk";
                break;
            case "th":
                newLanguage = "tha";
                break;
            case "ti":
                newLanguage = "tir";
                break;
            case "tk":
                newLanguage = "tuk";
                break;
            case "tl":
                newLanguage = "tgl";
                break;
            case "tn":
                newLanguage = "tsn";
                break;
            case "to":
                newLanguage = "ton";
                break;
            case "tr":
                newLanguage = "tur";
                break;
            case "ts":
                newLanguage = "tso";
                break;
            case "tt":
                newLanguage = "tat";
                break;
            case "tw":
                newLanguage = "twi";
                break;
            case "ty":
                newLanguage = "tah";
                break;
            case "ug":
                newLanguage = "uig";
                break;
            case "uk":
                newLanguage = "ukr";
                break;
            case "ur":
                newLanguage = "urd";
                break;
            case "uz":
                newLanguage = "uzb";
                break;
            case "ve":
                newLanguage = "ven";
                break;
            case "vi":
                newLanguage = "vie";
                break;
            case "vo":
                newLanguage = "vol";
                break;
            case "wa":
                newLanguage = "wln";
                break;
            case "wo":
                newLanguage = "wol";
                break;
            case "xh":
                newLanguage = "xho";
                break;
            case "yi":
                newLanguage = "yid";
                break;
            case "yo":
                newLanguage = "yor";
                break;
            case "za":
                newLanguage = "zha";
                break;
            case "zh":
                newLanguage = "zho";
                break;
            case "zu":
                newLanguage = "zul";
                break;
        }

        return newLanguage;
    }

    /**
     * Builds the ten default toolbar entries in list order: buttons 1, 2, 10, 8 and 9 start
     * disabled, then 7, 6, 3, 4 and 5 start enabled. getBottomToolbarItemArrayListFromPreferences
     * uses this list both as the first-run layout and as the source of buttons missing from a
     * stored layout. A fresh list is built on every call, so callers may change it freely.
     */
    public static ArrayList<BottomToolbarItemDataSet> generateDefaultBottomToolbarItems(Context context) {
        ArrayList<BottomToolbarItemDataSet> bottomToolbarItemArrayList = new ArrayList<BottomToolbarItemDataSet>();
        BottomToolbarItemDataSet bto = new BottomToolbarItemDataSet();
        bto.setButtonNumber(1);
        bto.setEnabled(false);
        bottomToolbarItemArrayList.add(bto);

        bto = new BottomToolbarItemDataSet();
        bto.setButtonNumber(2);
        bto.setEnabled(false);
        bottomToolbarItemArrayList.add(bto);

        bto = new BottomToolbarItemDataSet();
        bto.setButtonNumber(10);
        bto.setEnabled(false);
        bottomToolbarItemArrayList.add(bto);

        bto = new BottomToolbarItemDataSet();
        bto.setButtonNumber(8);
        bto.setEnabled(false);
        bottomToolbarItemArrayList.add(bto);

        bto = new BottomToolbarItemDataSet();
        bto.setButtonNumber(9);
        bto.setEnabled(false);
        bottomToolbarItemArrayList.add(bto);

        bto = new BottomToolbarItemDataSet();
        bto.setButtonNumber(7);
        bto.setEnabled(true);
        bottomToolbarItemArrayList.add(bto);

        bto = new BottomToolbarItemDataSet();
        bto.setButtonNumber(6);
        bto.setEnabled(true);
        bottomToolbarItemArrayList.add(bto);

        bto = new BottomToolbarItemDataSet();
        bto.setButtonNumber(3);
        bto.setEnabled(true);
        bottomToolbarItemArrayList.add(bto);

        bto = new BottomToolbarItemDataSet();
        bto.setButtonNumber(4);
        bto.setEnabled(true);
        bottomToolbarItemArrayList.add(bto);

        bto = new BottomToolbarItemDataSet();
        bto.setButtonNumber(5);
        bto.setEnabled(true);
        bottomToolbarItemArrayList.add(bto);

        return bottomToolbarItemArrayList;

    }
    /**
     * Returns the smallest positive ID not used by any tab, so gaps left by closed tabs are
     * reused, e.g. IDs [1, 2, 4] give 3 and no tabs give 1. Each contains call scans the ID list,
     * so the work grows with the square of the tab count.
     */
    public static int generateNewTabID(MyApplication context){
        ArrayList<TabDataSet> tabs = context.getTabArray();


        ArrayList<Integer> allTabIDs = new ArrayList<Integer>();

        // add all existing tabIDs
        for (TabDataSet tab : tabs){
            allTabIDs.add(tab.getTabID());
        }

        // loop to find the first ID that does not exist yet
        int i;
        for(i = 1; i <= Integer.MAX_VALUE; i++){
            if (!allTabIDs.contains(i)){
                return i;
            }
        }

        return 1;

    }
    /**
     * A missing key yields "", which Gson parses to null. The null check turns that into an empty
     * list, so callers can add to the result without checking. The list and map getters below
     * follow the same pattern unless noted.
     */
    public static ArrayList<String> getAddPronounceCategoryArrayListFromPreferences(Context context){
        SharedPreferences mPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        String json = mPref.getString("ADDPRONOUNCECATEGORYARRAYLIST","");
        Gson gson = new Gson();

        Type type = new TypeToken<ArrayList<String>>(){}.getType();
        ArrayList<String> arrayList = gson.fromJson(json,type);
        if (arrayList == null) arrayList = new ArrayList<String>();

        return arrayList;
    }

    /**
     * Defaults to true when never saved; saveAddToPlaylistDirectly writes the same key.
     */
    public static boolean getAddToPlaylistDirectly (Context context) {
        SharedPreferences mPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return mPref.getBoolean("ADDTOPLAYLISTDIRECTLY",true);
    }
    /**
     * Collects each distinct language code over all installed locales, e.g. en_US and en_GB both
     * give "en", then sorts the codes alphabetically. contains scans the growing list once per
     * locale.
     */
    public static ArrayList<String> getAllSupportedLanguage() {
        ArrayList<String> languageArray = new ArrayList<String>();

        // collect the distinct language codes of all available locales
        Locale[] locales = Locale.getAvailableLocales();
        for (Locale locale : locales) {
            String languageCode = locale.getLanguage();
            if (!languageArray.contains(languageCode)) {
                languageArray.add(languageCode);
            }
        }

        Collections.sort(languageArray);

        return languageArray;
    }


    /**
     * Defaults to false; saveAlwaysShowAllToolbarEnabled writes the same key.
     */
    public static boolean getAlwaysShowAllToolbarEnabled(Context context){
        SharedPreferences mPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return mPref.getBoolean("ALWAYSSHOWALLTOOLBAR",false);
    }

    /**
     * Defaults to true, so the setting stays on until saveAlwaysShowBottomToolbarEnabled stores
     * false.
     */
    public static boolean getAlwaysShowBottomToolbarEnabled(Context context){
        SharedPreferences mPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return mPref.getBoolean("ALWAYSSHOWBOTTOMTOOLBAR",true);
    }

    /**
     * The application context opens the same "MyPreferences" file as the plain context used
     * elsewhere, so reads and writes through either see one store.
     */
    public static boolean getAlwaysUseLanguageForSpeakingEnabled(Context context){
        SharedPreferences mPref = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return mPref.getBoolean("ALWAYSUSELANGUAGEFORSPEAKINGENABLED",false);
    }
    /**
     * Rebuilds MyApplication's list of voices for a new base language and then picks its automatic
     * voice. The list from getAllVoicesOfBaseLanguage is cleared and refilled in place rather than
     * replaced, so any holder of that list sees the new contents. A voice matches when its locale
     * language equals the code or its three-letter form, e.g. "de" or "deu".
     * getAutoVoiceDataSetByBaseLanguage runs last because it reads the refilled list.
     */
    public static void getAndSetVoicesAndAutoVoiceForNewBaseLanguage(Context context, MyApplication mAppContext,String newLanguage){


        String newLanguageWithoutRegion = newLanguage;


        // newLanguage is compared as a bare code. A region-tagged value such as "de-DE" equals no
        // voice language and maps to "" here, so it selects no voices.
        String newLanguageForOtherVersion=Utils.convertToAnotherISOLanguageCode(newLanguageWithoutRegion);




        ArrayList<VoiceDataSet> tempVoiceDataSetArray = mAppContext.getAllVoicesOfBaseLanguage();
        tempVoiceDataSetArray.clear(); // clear first as we need to re-populate all

        // collect the voices that match the new base language
        ArrayList<VoiceDataSet> voiceDataSetArray = new ArrayList<VoiceDataSet> ();
        // Entries whose Voice is null are skipped. getLanguage gives the voice's language without
        // its region.
        ArrayList<VoiceDataSet> allVoicesTemp = mAppContext.getAllVoices();
        for(VoiceDataSet voiceDataSet : allVoicesTemp) {
            Voice voice = voiceDataSet.getVoice();
            if (voice!=null) {

                String language = voice.getLocale().getLanguage();

                boolean languageWithoutRegionMatch=newLanguageWithoutRegion.equals(language);

                // Either form counts as the same language. For "zh", the next check also admits
                // "yue" voices, which fail both of these tests, so no voice is added twice.
                if (languageWithoutRegionMatch||newLanguageForOtherVersion.equals(language)){
                    voiceDataSetArray.add(voiceDataSet);
                }

                if (newLanguageWithoutRegion.equals("zh")) {
                    if ("yue".equals(language)){
                        voiceDataSetArray.add(voiceDataSet); // Cantonese voices also count for Chinese
                    }
                }

            }

        }

        // sort by locale name, descending

        Collections.sort(voiceDataSetArray, (lhs, rhs) -> rhs.getVoice().getLocale().toString().compareTo(lhs.getVoice().getLocale().toString()));

        // Titles are numbered from 1 in the sorted order, which is descending by locale name, e.g.
        // "1. de_DE (ENGINE) (Network)". A voice that needs a network connection gets the network
        // label, one not yet installed gets the not-installed label, and a voice can carry both.
        for(int i=0; i<voiceDataSetArray.size(); i++){
            VoiceDataSet voiceDataSet = voiceDataSetArray.get(i);

            Voice voice = voiceDataSet.getVoice();

            if (voice==null) return;
            String subString = "";
            if (voice.isNetworkConnectionRequired()) {
                subString = "(" + context.getResources().getString(R.string.Network) + ")" ;
            }
            Set<String> features = voice.getFeatures();
            if (features!=null) {
                if (features.contains(TextToSpeech.Engine.KEY_FEATURE_NOT_INSTALLED)) {
                    subString += "(" + context.getResources().getString(R.string.Not_installed) + ")" ;
                }
            }
            // The engine label comes from convertTTSEngineName. subString is empty for an
            // installed offline voice, which leaves a trailing space in the title.
            String title = voice.getLocale().toString() + " (" + Utils.convertTTSEngineName(voiceDataSet.getEngine()) + ") "   + subString;

            voiceDataSet.setDisplayTitle(String.valueOf(i+1) + ". "+ title);
            String voiceName = voice.getName();
            if (voiceName==null) voiceName="";
            // The raw voice name becomes the second display title; a null name becomes "".
            voiceDataSet.setDisplayTitle2(voiceName);
        }

        tempVoiceDataSetArray.addAll(voiceDataSetArray);

        VoiceDataSet autoVoiceDataSet = Utils.getAutoVoiceDataSetByBaseLanguage(mAppContext);
        mAppContext.setAutoVoiceDataSet(autoVoiceDataSet);

    }
    /**
     * Missing data gives an empty list; saveAutoClickArrayListToUserPreference writes the same
     * key.
     */
    public static ArrayList<AutoClickDataSet> getAutoClickArrayListFromPreferences(Context context){
        SharedPreferences mPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        String json = mPref.getString("AUTOCLICKARRAYLIST","");
        Gson gson = new Gson();

        Type type = new TypeToken<ArrayList<AutoClickDataSet>>(){}.getType();
        ArrayList<AutoClickDataSet> autoClickArrayList = gson.fromJson(json,type);
        if (autoClickArrayList==null) {
            autoClickArrayList = new ArrayList<AutoClickDataSet>();
        }

        return autoClickArrayList;
    }
    /**
     * Returns the hidden title of each enabled rule whose home URL has the page's host, in rule
     * order, with null turned into "". The three sibling methods below apply the same host and
     * enabled tests in the same order. Their lists therefore line up index by index: entry i of
     * each describes the same rule.
     */
    public static ArrayList<String> getAutoClickHiddenTitleArray(Application context, String url){
        ArrayList<String> autoClickHiddenTitleArray = new ArrayList<String>();
        ArrayList<AutoClickDataSet> autoClickArrayList = ((MyApplication) context).getAutoClickArrayList();

            for (AutoClickDataSet autoClick: autoClickArrayList) {
                // make sure url is matched and it is enabled.

                if (isCurrentUrlMatchAutoClickUrl(url, autoClick.getHomeUrl())) {
                    String hiddenTitle = autoClick.getHiddenTitle();


                        if (autoClick.isEnabled()) {
                            if (hiddenTitle==null) hiddenTitle="";
                            autoClickHiddenTitleArray.add(hiddenTitle);
                        }

                }
            }

        return autoClickHiddenTitleArray;
    }
    /**
     * Same filter and order as getAutoClickHiddenTitleArray, returning each matching rule's
     * click-hidden-title flag.
     */
    public static ArrayList<Boolean>getAutoClickIsClickHiddenTitleArray(Application context, String url){

        ArrayList<Boolean> autoClickIsClickHiddenTitleArray = new ArrayList<Boolean>();
        ArrayList<AutoClickDataSet> autoClickArrayList = ((MyApplication) context).getAutoClickArrayList();

        for (AutoClickDataSet autoClick: autoClickArrayList) {
            // make sure url is matched and it is enabled.

            if (isCurrentUrlMatchAutoClickUrl(url, autoClick.getHomeUrl())) {
                boolean isClickHiddenTitle = autoClick.isClickHiddenTitle();


                if (autoClick.isEnabled()) {

                    autoClickIsClickHiddenTitleArray.add(isClickHiddenTitle);

                }
            }
        }

        return autoClickIsClickHiddenTitleArray;
    }

    /**
     * Same filter and order as getAutoClickHiddenTitleArray. Each keyword is mapped from null to
     * "" and, for an image button, replaced by the blank-text pattern "/^ *$/".
     * isAutoClickRuleApplyForCurrentPage counts this list.
     */
    public static ArrayList<String> getAutoClickKeywordsForCurrentPageAndSanitize(Application context, String url){
        ArrayList<String> autoClickKeywordsForCurrentPage = new ArrayList<String>();
        ArrayList<AutoClickDataSet> autoClickArrayList = ((MyApplication) context).getAutoClickArrayList();

            for (AutoClickDataSet autoClick: autoClickArrayList) {
                // make sure url is matched and it is enabled.

                if (isCurrentUrlMatchAutoClickUrl(url, autoClick.getHomeUrl())) {
                    String keyword = autoClick.getKeyword();


                        if (autoClick.isEnabled()) {
                            if (keyword==null) keyword="";
                            // image buttons are matched by an empty or blank title
                            if (autoClick.isImageButton()){
                                keyword="/^ *$/";
                            }
                            autoClickKeywordsForCurrentPage.add(keyword);
                        }

                }
            }


        return autoClickKeywordsForCurrentPage;
    }

    /**
     * Same filter and order as getAutoClickHiddenTitleArray, returning each matching rule's
     * occurrence number.
     */
    public static ArrayList<Integer> getAutoClickOccurrenceForCurrentPage(Application  context, String url){
        ArrayList<Integer> autoClickOccurenceForCurrentPage = new ArrayList<Integer>();
        ArrayList<AutoClickDataSet> autoClickArrayList = ((MyApplication) context).getAutoClickArrayList();
            for (AutoClickDataSet autoClick: autoClickArrayList) {
                // make sure url is matched and it is enabled.
                if (isCurrentUrlMatchAutoClickUrl(url, autoClick.getHomeUrl())) {
                        if (autoClick.isEnabled()) {
                            autoClickOccurenceForCurrentPage.add(autoClick.getOccurrence());
                        }

                }
            }

        return autoClickOccurenceForCurrentPage;
    }


    /**
     * Defaults to false; saveAutoClickWorksWhenScreenIsOffAlertShown writes the same key.
     */
    public static boolean getAutoClickWorksWhenScreenIsOffAlertShown(Context context){
        SharedPreferences mPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return mPref.getBoolean("AUTOCLICKWORKSWHENSCREENISOFF",false);
    }
    /**
     * Defaults to false; setAutoReaderMode writes the same key.
     */
    public static boolean getAutoReaderMode(Context context) { // READER MODE
        SharedPreferences mPref = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return mPref.getBoolean("AUTOREADERMODE",false);
    }
    /**
     * Scans the voices already filtered for the base language, in their sorted order. Returns the
     * first one whose locale language equals the base language exactly and that needs no network,
     * or null if there is none. Voices admitted only through the three-letter form, or as "yue",
     * are never chosen here.
     */
    public static VoiceDataSet getAutoVoiceDataSetByBaseLanguage(MyApplication mAppContext) {
        String baseLanguageWithoutRegion = mAppContext.getBaseLanguage();
        ArrayList<VoiceDataSet> voiceDataSetArray = mAppContext.getAllVoicesOfBaseLanguage();
            for (VoiceDataSet voiceDataSet : voiceDataSetArray) {
                Voice voice = voiceDataSet.getVoice();
                if (voice != null) {
                    Locale locale = voice.getLocale();
                    if (locale != null) {
                        String language = locale.getLanguage();
                        boolean isNetworkConnectionRequired = voice.isNetworkConnectionRequired();
                        // first offline voice of the base language
                        if (language.equals(baseLanguageWithoutRegion) && !isNetworkConnectionRequired) {
                            return voiceDataSet;
                        }
                    }
                }
            }

        return null;
    }

    /**
     * Returns the word for "back" in the given language. Codes not listed, including region forms
     * other than "zh-TW" and "zh-CN", get English "back". Hebrew, Indonesian and Yiddish are keyed
     * by "iw", "in" and "ji", the codes Java's Locale.getLanguage reports for them, so values from
     * getDeviceLanguage find their entries.
     */
    public static String getBackTextByBaseLanguage(String language){

        String back = "";
        switch (language){
            case "zh-TW":
            case "zh":
            case "yue":{
                // "zh", "yue" and "zh-TW" share one string; "zh-CN" has its own.
                back = "後退";
            }

            break;

            case "zh-CN":{
                back = "后退";
            }
            break;
            case "nl":{
                back = "teruggaan";
            }
            break;
            case "en":{
                back = "back";
            }
            break;
            case "hi":{
                back = "पीछे";
            }
            break;
            case "th":{
                back = "กลับ";
            }
            break;
            case "tr":{
                back = "geri";
            }
            break;
            case "af":{
                back = "terug";
            }
            break;
            case "sq":{
                back = "mbrapa";
            }
            break;
            case "am":{
                back="ተመለስ";

            }
            break;
            case "ar":{
                back="رجوع";
            }
            break;
            case "hy":{
                back = "ետ";
            }
            break;
            case "az":{
                back = "geri";
            }
            break;
            case "eu":{
                back = "atzera";
            }
            break;
            case "be":{
                back = "назад";
            }
            break;
            case "bn":{
                back = "পিছনে";
            }
            break;
            case "bs":{
                back = "nazad";
            }
            break;
            case "bg":{
                back = "назад";
            }
            break;
            case "ca":{
                back = "enrere";
            }
            break;
            case "bm":{
                back = "kɔ";
            }
            break;
            case "hr":{
                back = "daretu";
            }
            break;
            case "cs":{
                back = "zadní";
            }
            break;
            case "da":{
                back = "tilbage";
            }
            break;
            case "eo":{
                back = "reen";
            }
            break;
            case "et":{
                back ="tagasi";
            }
            break;
            case "fi":{
                back ="takaisin";
            }
            break;
            case "fr":{
                back = "dos";
            }
            break;
            case "fy":{
                back = "rêch";
            }
            break;
            case "gl":{
                back = "atrás";
            }
            break;
            case "ka":{
                back = "bali";
            }
            break;
            case "de":{
                back = "zurück";
            }
            break;
            case "el":{
                back = "πίσω";
            }
            break;
            case "gu":{
                back = "પાછળ";
            }
                break;
            case "gd":{
                back = "air ais";
            }
            break;
            case "ha":{
                back = "baya";
            }
            break;
            case "iw":{
                back = "בְּחָזָרָה"; // read from right to left
            }
            break;
            case "hu":{
                back = "vissza";
            }
            break;
            case "is":{
                back = "til baka";
            }
            break;
            case "ig":{
                back = "azụ";
            }
            break;
            case "in":{
                back = "kembali";
            }
            break;
            case "ga":{
                back = "ar ais";
            }
            break;
            case "it":{
                back = "Indietro";
            }
            break;
            case "ja":{
                back = "戻る";
            }
            break;
            case "jv":{
                back = "bali";
            }
            break;
            case "kn":{
                back = "ಹಿಂದೆ";
            }
            break;
            case "kk":{
                back = "артқа";
            }
            break;
            case "km":{
                back = "ត្រឡប់មកវិញ";
            }
            break;
            case "ko":{
                back = "뒤쪽에";
            }
            break;
            case "ku":{
                back = "paş";
            }
            break;
            case "ky":{
                back = "артка";
            }
            break;
            case "lo":{
                back = "ກັບຄືນ";
            }
            break;
            case "lv":{
                back = "atpakaļ";
            }
            break;
            case "lt":{
                back = "atgal";
            }
            break;
            case "lb":{
                back ="zréck";
            }
            break;
            case "mk":{
                back = "назад";
            }
            break;
            case "mg":{
                back ="indray";
            }
            break;
            case "ms":{
                back ="belakang";
            }
            break;
            case "ml":{
                back = "തിരികെ";
            }
            break;
            case "mt":{
                back ="lura";
            }
            break;
            case "mi":{
                back ="tuara";
            }
            break;

            case "mr":{
                back = "मागे";
            }
                break;

            case "mn":{
                back = "буцаж";
            }
            break;
            // Both Norwegian codes share one string.
            case "nb":
            case "nn":

            {
                back = "bakke opp";

            }
            break;
            case "ps":{
                back = "شاته";
            }
            break;
            case "fa":{
                back = "برگشت";
            }
            break;
            case "pl":{
                back = "z powrotem";
            }
            break;
            case "pt":{
                back = "voltar";
            }
            break;
            case "pa":{
                back = "ਵਾਪਸ";
            }
                break;
            case "ro":{
                back = "spate";
            }
            break;
            case "ru":{
                back = "назад";
            }
            break;
            case "sr":{
                back = "назад";
            }
            break;
            case "sn":{
                back = "shure";
            }
            break;
            case "sd":{
                back = "پوئتي";
            }
            break;
            case "si":{
                back = "පසු";
            }
            break;
            // This case breaks inside its block rather than after it, with the same effect as the
            // other cases.
            case "sk": {
                back = "späť";
                break;
            }
            case "sl":{
                back = "nazaj";
            }
            break;
            case "so":{
                back = "dib";
            }
            break;
            case "es":{
                back = "atrás";
            }
            break;
            case "su":{
                back = "balik deui";
            }
            break;
            case "sw":{
                back = "nyuma";
            }
            break;
            case "sv":{
                back = "backa";
            }
            break;
            case "tg":{
                back = "баргашт";
            }
            break;
            case "ta":{
                back = "மீண்டும்";
            }
            break;
            case "te":{
                back ="వెనుకకు";
            }
            break;
            case "ti":{
                back = "ዝባን";
            }
            break;
            case "tk":{
                back = "Yza";
            }
            break;
            case "tt":{
                back = "кире";
            }
            break;
            case "uk":{
                back = "назад";
            }
            break;
            case "ur":{
                back = "واپس";
            }
            break;
            case "ug":{
                back = "back";
            }
            break;
            case "uz":{
                back = "orqaga";
            }
            break;
            case "vi":{
                back = "mặt sau";
            }
            break;
            case "cy":{
                back = "yn ol";
            }
            break;
            case "xh":{
                back = "ngasemva";
            }
            break;
            case "ji":{
                back ="צוריק"; // from right to left
            }
            break;
            case "yo":{
                back = "pada";
            }
            break;
            case "as":{
                back = "পিছলৈ";
            }
                break;
            case "or":{
                back = "ପଛକୁ";
            }
                break;
            case "ne":{
                back ="पछाडि";
            }
                break;
            case "ln":{
                back = "mukongo";
            }
            break;
            case "ee":{
                back = "gbɔ";
            }
                break;

            case "qu":{
                back = "qipaman";
            }
            break;
            case "om":{
                back = "dugda";
            }
            break;
            case "rw":{
                back="inyuma";

            }
            break;
            case "sa":{
                back="पृष्ठभागः";

            }
            break;

            default:
                back = "back";
        }



        return back;
    }
    /**
     * The key is DONTREMINDMEBATTERY, although the method name speaks of being shown.
     * setBatteryOptimizationForAudifyShown writes the same key, and its parameter records that the
     * don't-remind choice was made.
     */
    public static boolean getBatteryOptimizationForAudifyShown(Context context){
        SharedPreferences mPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return mPref.getBoolean("DONTREMINDMEBATTERY",false);
    }

    /**
     * Defaults to false. The key keeps the spelling "OPTIMZATION", which its setter uses too, so
     * both must stay identical.
     */
    public static boolean getBatteryOptimizationForVoiceNetworkShown(Context context){
        SharedPreferences mPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return mPref.getBoolean("BATTERYOPTIMZATIONFORVOICENETWORKSHOWN",false);
    }

    /**
     * Defaults to false; saveBlockImageEnabled writes the same key.
     */
    public static boolean getBlockImageEnabled(Context context){
        SharedPreferences mPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return mPref.getBoolean("BLOCKIMAGE",false);
    }
    /**
     * Defaults to false; saveBlockImageFirstTimeAlert writes the same key.
     */
    public static boolean getBlockImageFirstTimeAlert(Context context){
        SharedPreferences mPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return mPref.getBoolean("BLOCKIMAGEFIRSTTIME",false);
    }
    /**
     * Missing data gives an empty list; saveBlockRedirectArrayListToUserPreference writes the same
     * key.
     */
    public static ArrayList<BlockRedirectDataSet> getBlockRedirectArrayListFromPreferences(Context context){
        SharedPreferences mPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        String json = mPref.getString("BLOCKREDIRECTARRAYLIST","");
        Gson gson = new Gson();

        Type type = new TypeToken<ArrayList<BlockRedirectDataSet>>(){}.getType();
        ArrayList<BlockRedirectDataSet> blockRedirectArrayList = gson.fromJson(json,type);
        if (blockRedirectArrayList==null) blockRedirectArrayList = new ArrayList<BlockRedirectDataSet>();

        return blockRedirectArrayList;
    }
    /**
     * Defaults to false; saveBluetoothShouldPause writes the same key.
     */
    public static boolean getBluetoothShouldPause(Context context){
        SharedPreferences mPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return mPref.getBoolean("BLUETOOTHSHOULDPAUSE",false);
    }
    /**
     * Defaults to false; saveBoldAllTextEnabled writes the same key.
     */
    public static boolean getBoldAllTextEnabled(Context context){
        SharedPreferences mPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return mPref.getBoolean("BOLDALLTEXT",false);
    }
    /**
     * Unlike the other list getters, a missing or empty folder list is replaced by one unnamed,
     * unfolded folder. That default is saved at once, so after the first read the stored data
     * holds at least one folder.
     */
    public static ArrayList<BookmarkFolderDataSet> getBookmarkFoldersFromPreferences(Context context){
        SharedPreferences mPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        String json = mPref.getString("BOOKMARK","");
        Gson gson = new Gson();

        Type type = new TypeToken<ArrayList<BookmarkFolderDataSet>>(){}.getType();
        ArrayList<BookmarkFolderDataSet> bookmarkFolderArrayList = gson.fromJson(json,type);
        if (bookmarkFolderArrayList==null || bookmarkFolderArrayList.size()==0) {
            // create and store a single unnamed, unfolded folder
            bookmarkFolderArrayList = new ArrayList<BookmarkFolderDataSet>();
            BookmarkFolderDataSet bookmarkFolderDataSet = new BookmarkFolderDataSet();
            bookmarkFolderDataSet.setFolderName("");
            bookmarkFolderDataSet.setUnfold(true);
            bookmarkFolderArrayList.add(bookmarkFolderDataSet);
            saveBookmarkFoldersToPreference(context,bookmarkFolderArrayList);

        }

        return bookmarkFolderArrayList;
    }
    /**
     * Reconciles the stored toolbar layout with the defaults. Without stored data the defaults are
     * used. A stored layout keeps its order and states and only gains, at its end, default buttons
     * whose number it lacks: a layout missing button 10 gets it appended disabled. Entries
     * numbered 0 are then dropped. Nothing is written back here.
     */
    public static ArrayList<BottomToolbarItemDataSet> getBottomToolbarItemArrayListFromPreferences(Context context){
        SharedPreferences mPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        String json = mPref.getString("BOTTOMTOOLBARITEMARRAYLIST","");
        Gson gson = new Gson();

        Type type = new TypeToken<ArrayList<BottomToolbarItemDataSet>>(){}.getType();
        ArrayList<BottomToolbarItemDataSet> bottomToolbarItemArrayList = gson.fromJson(json,type);

        ArrayList<BottomToolbarItemDataSet> defaultBottomToolbarItemArrayList = Utils.generateDefaultBottomToolbarItems(context);
        if (bottomToolbarItemArrayList==null){
            bottomToolbarItemArrayList = defaultBottomToolbarItemArrayList;
        } else {
                for (int i =0; i<defaultBottomToolbarItemArrayList.size(); i++){
                    BottomToolbarItemDataSet theNewItem = defaultBottomToolbarItemArrayList.get(i);
                    int buttonNumber = defaultBottomToolbarItemArrayList.get(i).getButtonNumber();
                    boolean exist = false;
                    // The inner scan compares button numbers only, so a stored entry keeps its
                    // enabled state even when the default differs.
                    for (int j=0; j<bottomToolbarItemArrayList.size(); j++) {
                        if (bottomToolbarItemArrayList.get(j).getButtonNumber()==buttonNumber){
                            exist = true;
                            break; // jump out this for loop
                        }
                    }
                    // "theNewItem" is not in the stored items
                    if (!exist) {
                        bottomToolbarItemArrayList.add(theNewItem); // Add the new item as it doesn't exsit
                    }

                }

        }

        // Remove items with Number == 0
        for (int j=bottomToolbarItemArrayList.size()-1; j>=0; j--) {
            // Walking from the end keeps each removal from shifting entries that have not been
            // visited yet.
            if (bottomToolbarItemArrayList.get(j).getButtonNumber() == 0) {
                bottomToolbarItemArrayList.remove(j);
            }
        }

        return bottomToolbarItemArrayList;
    }

    // Check if the click link text button is enabled or not
    public static boolean getClickLinkTextButtonEnabled(Context context) {
        // Defaults to false; saveClickLinkTextButtonEnabled writes the same key.
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        boolean hyperlinkTextButtonEnabled = sp.getBoolean("CLICKLINKTEXTBUTTON", false);
        return hyperlinkTextButtonEnabled;
    }

    // Check if the voice command "Click Link" is enabled or not
    public static boolean getClickLinkTextVoiceCommandEnabled(Context context) {

        // Defaults to false; saveClickLinkTextVoiceCommandEnabled writes the same key.
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        boolean clickTextVoiceCommandEnabled = sp.getBoolean("CLICKLINKVOICECOMMAND", false);
        return clickTextVoiceCommandEnabled;
    }

    // For different language, the term of "click" is different
    public static String getClickTextByBaseLanguage(String deviceLanguage) {
        String clickVoiceCommand;
        // The default label sits before "en" and shares its branch, so any code not listed,
        // including region forms such as "en-US", gets "click". Languages that share a word are
        // grouped as labels falling through to one assignment.
        switch (deviceLanguage) {
            default:
            case "en":
                clickVoiceCommand = "click";
                break;
            case "el":
                clickVoiceCommand = "κλικ";
                break;
            case "fr":
                clickVoiceCommand = "cliquez";
                break;
            case "es":
                clickVoiceCommand = "hacer clic";
                break;
            case "pt":
                clickVoiceCommand = "clique";
                break;
            case "it":
            case "ro":
                clickVoiceCommand = "clic";
                break;
            case "ja":
                clickVoiceCommand = "クリック";
                break;
            case "ar":
                clickVoiceCommand = "انقر";
                break;
            case "tr":
                clickVoiceCommand = "tıklamak";
                break;
            case "da":
            case "af":
            case "fy":
            case "hr":
            case "ms":// Malay Language
            case "nl": // Dutch Language
            case "in":
                // Indonesia Language
            case "jv":// Javanese Language
            case "su": // Sundanese Language
                clickVoiceCommand = "klik";
                break;
            case "cs":// Czech Language
                clickVoiceCommand = "klikněte";
                break;
            case "sv":// Swedish Language
                clickVoiceCommand = "klick";
                break;
            case "de":
                clickVoiceCommand = "klicken";
                break;
            case "hu":
                clickVoiceCommand = "kattintson";
                break;
            case "zh":
            case "yue": // Chinese Cantonese
            case "zh-TW":
                // Traditional Chinese
                clickVoiceCommand = "點擊";
                break;
            case "zh-CN":
                // Simplified Chinese
                clickVoiceCommand = "点击";
                break;
            case "ca":// Catalan Language
                clickVoiceCommand = "feu clic";
                break;
            case "iw":
                // Hebrew
                clickVoiceCommand = "\u05e0\u05b0\u05e7\u05b4\u05d9\u05e9\u05c1\u05b8\u05d4";
                break;
            case "ko": // Korea
                clickVoiceCommand = "딸깍 하는 소리";
                break;
            case "ru": // Russia
                clickVoiceCommand = "щелкнуть";
                break;
            case "nb": // Norway
            case "nn": // Norway (Nynorsk)
                clickVoiceCommand = "klikk";
                break;
            case "pl": // Polish language
                clickVoiceCommand = "trzask";
                break;
            case "th":
                // Thailand
                clickVoiceCommand = "คลิก";
                break;
            case "lv":
                // Latviesu
                clickVoiceCommand = "noklikšķiniet";
                break;
            case "ee":
                // Ewe
                clickVoiceCommand = "zi edzi";
                break;
            case "lo":
                // Lao 老挝
                clickVoiceCommand = "ຄລິກ";
                break;
            case "lt":
                // Lithuanian 立陶宛的
                clickVoiceCommand = "spustelėkite";
                break;
            case "lb":
                // Luxembourgish
                clickVoiceCommand = "klickt";
                break;
            case "mk":
                // Macedonian 马其顿
                clickVoiceCommand = "кликнете";
                break;
            case "hi":
                clickVoiceCommand = "क्लिक";
                break;
            case "mr":
                // Marathi Language 马拉地语
                clickVoiceCommand = "क्लिक करा";
                break;
            case "mt":
                // Maltese
                clickVoiceCommand = "ikklikkja";
                break;
            case "ne":
                // Nepali Language
                clickVoiceCommand = "क्लिक गर्नुहोस्";
                break;
            case "fa":
                // Persian
                clickVoiceCommand = "کلیک کنید";
                break;
            case "fi":
                clickVoiceCommand = "napsauta";
                break;
            case "uk":
                // Ukrainian
                clickVoiceCommand = "натисніть";
                break;
            case "bg":// Bulgarian
                clickVoiceCommand = "щракнете";
                break;
            case "tt":
                // Tatar Language
                clickVoiceCommand = "басыгыз";
                break;
            case "sr":
                // Serbian
                clickVoiceCommand = "клик";
                break;
            case "am":
                // Amharic 阿姆哈拉语
                clickVoiceCommand = "ጠቅ ያድርጉ";
                break;
            case "sk":
            case "sl":
                // Slovenian Language
            case "bs":
                // Bosnian 波斯尼亚的
                clickVoiceCommand = "kliknite";
                break;
            case "be":
                // Belarusian
                clickVoiceCommand = "націсніце";
                break;
            case "bm":
                // Bambara
                clickVoiceCommand = "a digi";
                break;
            case "eu":
                // Basque Language 巴斯克语
                clickVoiceCommand = "egin klik";
                break;
            case "ky":
                // Kyrgyz Language 吉尔吉斯人
                clickVoiceCommand = "чыкылдатыңыз";
                break;
            case "sw":
                // Swahili Language 斯瓦希里语
                clickVoiceCommand = "bonyeza";
                break;
            case "gl":
                // Galician Language 加利西亚
                clickVoiceCommand = "prema";
                break;
            case "et":
                // Estonian Language 爱沙尼亚
                clickVoiceCommand = "klõpsa";
                break;
            case "mg":
                // Malagasy Language 马拉加斯的
                clickVoiceCommand = "tsindrio";
                break;
            case "vi":
                // Vietnamese Language 越南
                clickVoiceCommand = "nhấp chuột";
                break;
            case "ha":
                // Hausa Language 豪萨人
                clickVoiceCommand = "danna";
                break;
            case "eo":
                // Esperanto 世界语
                clickVoiceCommand = "klaku";
                break;
            case "hy":
                // Armenian 亚美尼亚的
                clickVoiceCommand = "սեղմեք";
                break;
            case "gu":
                // Gujarati Language 古吉拉特语
                clickVoiceCommand = "ક્લિક કરો";
                break;
            case "cy":
                // Welsh Language 威尔士语
                clickVoiceCommand = "cliciwch";
                break;
            case "ig":
                // Igbo Language 伊博语
                clickVoiceCommand = "pịba";
                break;
            case "ga":
                // Irish Language 爱尔兰语
                clickVoiceCommand = "cliceáil";
                break;
            case "yo":
                // Yoruba Language 约鲁巴语
                clickVoiceCommand = "tẹ";
                break;
            case "mn":
                // Mongolian Language 蒙古人
                clickVoiceCommand = "дарна уу";
                break;
            case "ka":
                clickVoiceCommand = "დააწკაპუნეთ";
                break;
            case "sd":
                // Sindhi Language 信德语
                clickVoiceCommand = "ڪلڪ ڪريو";
                break;
            case "sq":
                // Albanian Language 阿尔巴尼亚语
                clickVoiceCommand = "klikoni";
                break;
            case "ku":
                // Kurdish Language 库尔德语
                clickVoiceCommand = "bitikîne";
                break;
            case "ur":
                // Urdu Language 乌尔都语
                clickVoiceCommand = "کلک کریں";
                break;
            case "ji":
                clickVoiceCommand = "גיט";
                break;
            case "gd":
                clickVoiceCommand = "briog";
                break;
            case "kk":
                // Kazakh Language 哈萨克斯坦
                clickVoiceCommand = "басыңыз";
                break;
            case "is":
                // Icelandic Language 冰岛语
                clickVoiceCommand = "smelltu";
                break;
            case "uz":
                // Uzbek 乌兹别克语
                clickVoiceCommand = "bosing";
                break;
            case "ug":
                // Uighur 维吾尔人
                clickVoiceCommand = "چېكىڭ";
                break;
            case "kn":
                // Kannada 卡纳达语
                clickVoiceCommand = "ಕ್ಲಿಕ್ ಮಾಡಿ";
                break;
            case "om":
                // Afan Oromo 阿方奥罗莫
                clickVoiceCommand = "cuqaasaa";
                break;
            case "bn":
                // Bengali Language 孟加拉语
                clickVoiceCommand = "ক্লিক করুন";
                break;
            case "si":
                // Sinhala Language 僧伽罗人
                clickVoiceCommand = "ක්ලික් කරන්න";
                break;
            case "sn":
                // Shona 绍纳
                clickVoiceCommand = "tinya";
                break;
            case "so":
                // Somali
                clickVoiceCommand = "guji";
                break;
            case "rw":
                // Kinyarwanda 卢旺达
                clickVoiceCommand = "kanda";
                break;
            case "qu":
                // Quechua 盖丘亚
                clickVoiceCommand = "ñit’iy";
                break;
            case "ps":
                // Pashto 普什图语
                clickVoiceCommand = "کلیک";
                break;
            case "pa":
                // Punjabi 旁遮普
                clickVoiceCommand = "ਕਲਿੱਕ ਕਰੋ";
                break;
            case "ml":
                // Malayalam 马拉雅拉姆
                clickVoiceCommand = "ക്ലിക്ക് ചെയ്യുക";
                break;
            case "mi":
                // Maori Language 毛利人
                clickVoiceCommand = "pawhiria";
                break;
            case "ln":
                // Lingala
                clickVoiceCommand = "finá na esika bakomi";
                break;
            case "sa":
                // Sanskrit
                clickVoiceCommand = "क्लिक् कुर्वन्तु";
                break;
            case "ta":
                // Tamil Language 泰米尔
                clickVoiceCommand = "கிளிக் செய்யவும்";
                break;
            case "tg":
                // Tajik 塔吉克人
                clickVoiceCommand = "клик кунед";
                break;
            case "te":
                // Telugu 泰卢固语
                clickVoiceCommand = "క్లిక్ చేయండి";
                break;
            case "ti":
                // Tigrinya 齐格尼亚
                clickVoiceCommand = "ጠውቑ";
                break;
            case "tk":
                // Turkmen Language 土库曼人
                clickVoiceCommand = "basyň";
                break;
            case "as":
                // Assamese 阿萨姆语
                clickVoiceCommand = "ক্লিক কৰক";
                break;
            case "or":
                // Odia 奥里亚语
                clickVoiceCommand = "କ୍ଲିକ୍ କରନ୍ତୁ |";
                break;
            case "km":
                // Khmer 高棉
                clickVoiceCommand = "ចុច";
                break;
            case "az":
                // Azeri Language 阿塞拜疆
                clickVoiceCommand = "basın";
                break;
            case "xh":
                // Xhosa
                clickVoiceCommand = "cofa";
                break;
        }

        return clickVoiceCommand;
    }

    // Get the comma symbol used by the base language
    public static String getCommaSymbolForDifferentLanguage(Application application) {
        // The cast requires the Application to be MyApplication. Only exact codes are tested, so
        // anything else, including a region-tagged value, gets ", ".
        MyApplication thisApp = ((MyApplication) application);
        String deviceLanguageString = thisApp.getBaseLanguage();

        // In different language, comma symbol is different
        if (deviceLanguageString.equals("zh")) {
            // For Simplified Chinese and Traditional Chinese, the comma symbol looks like "，"
            return "，";
        } else if (deviceLanguageString.equals("th")) {
            // Thailand didn't use comma symbol
            return " ";
        } else if (deviceLanguageString.equals("ja")) {
            // For Japanese、the comma symbol looks like "、"
            return "、";
        } else if (deviceLanguageString.equals("ar")) {
            // For Arabic language, the comma symbol looks like "، "
            return "، ";
        } else {
            // English, France, Spanish, Portuguese
            // Italian and most language is using "," symbol
            return ", ";
        }
    }

    /**
     * Defaults to 0 when never saved; setConvertToAudioPageLimit writes the same key.
     */
    public static int getConvertToAudioPageLimit(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        int maximumAmountInPages = sp.getInt("CONVERTTOAUDIOPAGELIMIT", 0);
        return maximumAmountInPages;
    }

    // Obtain current software version number
    public static String getCurrentSoftwareVersionNumber(Context context) {
        // Reads versionName for this package with no extra flags. On any failure "" is returned,
        // and only the not-found case prints a stack trace.
        String versionName;
        try {
            // get device software version
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
            e.printStackTrace();
        } catch (Exception e) {
            versionName = "";
        }
        return versionName;
    }

    ///////////////////////////////////////////////////////////////////
    // Get the list of web page host name stored in preferences

    public static ArrayList<String> getDesktopModeHostNameArrayListFromPreferences(Context context) {
        // Entries are registrable domains as produced by getHostNameOfUrlWithoutSubDomain;
        // setDesktopModeHostNameArrayListToUserPreference writes the same key.
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        String desktopModeHostNameArrayListString = sp.getString("DESKTOPMODEHOSTNAMEARRAYLIST", "");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        ArrayList<String> desktopModeHostNameArrayList = gson.fromJson(desktopModeHostNameArrayListString, type);

        if (desktopModeHostNameArrayList != null) {
            return desktopModeHostNameArrayList;
        } else {
            // If there is no data yet, return an empty arraylist
            return new ArrayList<>();
        }
    }

    ///////////////////////////////////////////////////////////////////
    // Get it language, like "en","zh" and etc...

    public static String getDeviceLanguage() {
        // Returns only the language part of the default locale, e.g. "en" for en-US. Hebrew,
        // Indonesian and Yiddish can come back as "iw", "in" and "ji", and the lookup tables above
        // list those codes.
        String deviceLanguage = Locale.getDefault().getLanguage();
        return deviceLanguage;
    }

    ///////////////////////////////////////////////////////////////////
    // Get device language full name, like "en-US","zh-CN" and etc...

    public static String getDeviceLanguageFullName() {
        // Returns a BCP 47 tag such as "en-US" or "zh-Hans-CN". A script part appears only when
        // the locale has one, which addAdditionalChineseCodeForGoogleTranslateTo tests for.
        String deviceLanguage = Locale.getDefault().toLanguageTag();
        return deviceLanguage;
    }

    // Check if do not show auto click user guide enabled or not
    public static boolean getDonnotShowAutoClickUserGuideEnabled(Context context) {

        // The "Donnot" and "Donot" getters here default to false. Each key must match its setter's
        // literal exactly, including the spelling "DONNOT".
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        boolean donotShowAutoClickUserGuideEnabled = sp.getBoolean("DONNOTSHOWAUTOCLICKUSERGUIDE", false);
        return donotShowAutoClickUserGuideEnabled;
    }

    // Check if do not remind me call blockRedirectUserGuide enabled or not
    public static boolean getDonnotShowBlockRedirectUserGuideEnabled(Context context) {

        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        boolean donotShowBlockRedirectUserGuideEnabled = sp.getBoolean("DONNOTSHOWBLOCKREDIRECTUSERGUIDE", false);
        return donotShowBlockRedirectUserGuideEnabled;
    }

    // Check if do not remind me call hyperlinkListUserGuide enabled or not
    public static boolean getDonnotShowHyperlinkListUserGuideEnabled(Context context) {

        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        boolean donotShowHyperlinkListUserGuideEnabled = sp.getBoolean("DONNOTSHOWHYPERLINKLISTUSERGUIDE", false);
        return donotShowHyperlinkListUserGuideEnabled;
    }

    // Check if do not show skip footer user guide enabled or not
    public static boolean getDonnotShowSkipFooterUserGuideEnabledV2(Context context) {

        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        boolean donotShowSkipFooterUserGuideEnabledV2 = sp.getBoolean("DONNOTSHOWSKIPFOOTERUSERGUIDEV2", false);
        return donotShowSkipFooterUserGuideEnabledV2;
    }

    // Check if do not show skip header user guide enabled or not
    public static boolean getDonnotShowSkipHeaderUserGuideEnabledV2(Context context) {

        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        boolean donotShowSkipHeaderUserGuideEnabledV2 = sp.getBoolean("DONNOTSHOWSKIPHEADERUSERGUIDEV2", false);
        return donotShowSkipHeaderUserGuideEnabledV2;
    }

    // Check if the "donotRemindPlaylistOnliePageOnlyWorkWhenScreenIsOnShown" flag is enabled or not
    public static boolean getDonotRemindPlaylistOnlinePageOnlyWorkWhenScreenIsOnShown(Context context) {
        // setDonotRemindPlaylistOnlinePageOnlyWorkWhenScreenIsOnShown is named save... and writes
        // this same key.
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("PLAYLISTONLINEPAGEONLYWORKWHENSCREENISON", false);
    }

    // Check if the do not remind to repeat sleep timer flag is enabled or not
    public static boolean getDonotRemindRepeatSleepTimerEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sp.getBoolean("DONOTREMINDMEREPEATSLEEPTIMER", false);
    }

    // Check if the do not show bookmark page tip message flag is enabled or not
    public static boolean getDonotShowBookmarkPageTipMessage(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sp.getBoolean("DONOTSHOWBOOKMARKPAGETIPMESSAGE", false);
    }

    // Check if the do not remind me bluetooth message flag is enabled or not
    public static boolean getDontRemindMeBluetoothEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sp.getBoolean("DONTREMINDMEBLUETOOTH", false);
    }

    /**
     * Check if the do not remind me embedded web page message flag is enabled or not
     */
    public static boolean getDontRemindMeEmbeddedWebPageEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // The key is spelled DONTREMINDBEEMBEDDEDWEBPAGE, the same as in
        // saveDontRemindMeEmbeddedWebPageEnabled; both must stay identical to keep stored values.
        return sp.getBoolean("DONTREMINDBEEMBEDDEDWEBPAGE", false);
    }

    // Check if the do not remind me might-be-AMP-page flag is enabled or not
    public static boolean getDontRemindMeMightBeAmpEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // The key is MIGHTBEAMPPAGE; saveDontRemindMeMightBeAmpPageEnabled writes it.
        return sp.getBoolean("MIGHTBEAMPPAGE", false);
    }

    // Check if the do not remind me notification message flag is enabled or not
    public static boolean getDontRemindMeNotificationEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sp.getBoolean("DONTREMINDMENOTIFICATION", false);
    }

    // Get the flag which indicate that whether we need to remind user to read phone state
    public static boolean getDontRemindMePhoneStateEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sp.getBoolean("DONTREMINDMEPHONESTATE", false);
    }

    // Get the flag which indicate that we won't remind user about Playlist
    public static boolean getDontRemindMePlaylistTipEnabledV2(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sp.getBoolean("DONTREMINDMEPLAYLISTTIPV2", false);
    }

    // Get the DoubleTapEnabled flag
    public static boolean getDoubleTapEnabled(Context context) {
        // Defaults to true; setDoubleTapEnabled writes the same key.
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sp.getBoolean("DOUBLETAPENABLED", true);
    }

    // Get Download First flag
    public static boolean getDownloadFirst(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        boolean downloadFirst = sp.getBoolean("DOWNLOADFIRST", false);
        return downloadFirst;
    }

    // Retrieve the hashmap of bookmark
    public static HashMap<String, EbookBookmarkDataSet> getEbookBookmarksFromPreferences(Context context) {

        // Returns the stored ebook bookmarks keyed by string; missing data gives an empty map.
        // saveEbookBookmarksToUserPreference writes the whole map back from MyApplication.
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        String ebookBookmarksHashMapString = sp.getString("EBOOKBOOKMARK", "");
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, EbookBookmarkDataSet>>() {
        }.getType();
        HashMap<String, EbookBookmarkDataSet> ebookBookmarksHashMap = gson.fromJson(ebookBookmarksHashMapString, type);

        if (ebookBookmarksHashMap != null) {
            return ebookBookmarksHashMap;
        } else {
            return new HashMap<>();
        }

    }

    // Turn a particular file directory and pick out the file name only
    public static String getEbookFileNameFromDownloadsFolderDirectoryString(Context context, String filePathString) {

        // Strips the Downloads folder path and its trailing slash, keeping any subfolders, e.g.
        // ".../files/Downloads/books/a.epub" gives "books/a.epub". A path outside that folder, or
        // any path when external storage is unavailable, is returned whole.
        String downloadFolderDirectoryString = "";

        // Without a downloads folder the path is returned unchanged
        if (context.getExternalFilesDir("Downloads") == null) {
            return filePathString;
        } else {
            downloadFolderDirectoryString = context.getExternalFilesDir("Downloads")
                    .toString() + "/";
        }

        String fileNameString = filePathString;

        if (filePathString.contains(downloadFolderDirectoryString)) {
            int startPositionInt = filePathString.indexOf(downloadFolderDirectoryString) + downloadFolderDirectoryString.length();
            fileNameString = filePathString.substring(startPositionInt);
        }

        return fileNameString;
    }

    // Get the justify font flag
    public static boolean getEbookTextAlignJustifyEnabled(Context context) {
        // Defaults to true, so ebook text is justified until saveEbookTextAlignJustifyEnabled
        // stores false. replaceHeadAndAddNavButtonsToEbookFile reads a justify flag from
        // MyApplication rather than from this key.
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        boolean ebookJustifyFont = sp.getBoolean("EBOOKJUSTIFYFONT", true);
        return ebookJustifyFont;
    }

    // Get the hour of the extend sleep timer period
    public static int getExtendSleepTimerHour(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        int extendSleepTimePeriodHour = sp.getInt("EXTENDSLEEPTIMERHOUR", 0);
        return extendSleepTimePeriodHour;
    }

    // Get the minute of the extend sleep timer period
    public static int getExtendSleepTimerMinute(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // The minute part defaults to 10 and the hour part to 0, so with nothing saved
        // getExtendSleepTimerPeriod returns 600 seconds.
        int extendSleepTimePeriodMinute = sp.getInt("EXTENDSLEEPTIMERMINUTE", 10);
        return extendSleepTimePeriodMinute;
    }

    // Get the extend sleep timer period
    // Return a period in seconds unit
    public static int getExtendSleepTimerPeriod(Context context) {

        // Get the hour of the extend sleep timer period
        int extendSleepTimePeriodHour = getExtendSleepTimerHour(context);

        // Get the minute of the extend sleep timer period
        int extendSleepTimePeriodMinute = getExtendSleepTimerMinute(context);

        // convert to second unit , then return
        return (extendSleepTimePeriodHour * 3600) + (extendSleepTimePeriodMinute * 60);
    }

    // Extract file extension from download URL
    public static String getFileExtensionFromUrl(String url) {

        // Take everything from the last dot as the file extension
        String fileExtension = "";
        if (url.contains(".")) {
            int dotPositionInt = url.lastIndexOf(".");
            fileExtension = url.substring(dotPositionInt);
        }

        return fileExtension;
    }

    // Use standard Android MIME library to extract file extension from download URL
    public static String getFileExtensionFromUrlUsingMIMELib(String url) {
        //Based on the url, get the file type
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(url);

        // Unlike getFileExtensionFromUrl, the result has no leading dot, e.g. "a/b.pdf" gives
        // "pdf". null is mapped to "", so callers can compare the result without checking.
        if (fileExtension == null) {
            fileExtension = "";
        }

        return fileExtension;
    }

    // Get the list of files in Documents folder
    public static ArrayList<FileDataSet> getFileListFromDocumentsFolderAndSort(Context context) {

        ArrayList<File> documentsFolderFileList = new ArrayList<>();

        String documentsFolderPathString;

        // Without a downloads folder there is nothing to list
        if (context.getExternalFilesDir("Downloads") == null) {
            return new ArrayList<>();
        } else {
            documentsFolderPathString = context.getExternalFilesDir("Downloads").getAbsolutePath();
        }

        listAllFilesInFolderDir(documentsFolderPathString, documentsFolderFileList);

        ArrayList<FileDataSet> fileDataSetArrayList = new ArrayList<>();

        for (int i = 0; i < documentsFolderFileList.size(); i++) {
            File file = documentsFolderFileList.get(i);
            FileDataSet currentFileDataSet = new FileDataSet();

            String filePathString = "file://" + file.getPath();
            currentFileDataSet.setFilePath(filePathString);

            int startingPositionInt = filePathString.indexOf(documentsFolderPathString) + documentsFolderPathString.length() + 1;

            String fileNameString = filePathString.substring(startingPositionInt);

            currentFileDataSet.setFileName(fileNameString);

            fileDataSetArrayList.add(currentFileDataSet);
        }

        // Sort by file name
        Collections.sort(fileDataSetArrayList, new Comparator<FileDataSet>() {
            @Override
            public int compare(FileDataSet o1, FileDataSet o2) {
                return o1.getFileName().compareTo(o2.getFileName());
            }
        });

        return fileDataSetArrayList;

    }

    // Get the list of files in Playlist folder
    public static ArrayList<FileDataSet> getFileListFromPlaylistFolderAndSort(Context context) {

        ArrayList<File> playlistFolderFileList = new ArrayList<>();

        String playlistFolderPathString;

        // Without a playlist folder there is nothing to list
        if (context.getExternalFilesDir("Playlist") == null) {
            return new ArrayList<>();
        } else {
            // The path and name steps below follow the Downloads listing exactly.
            playlistFolderPathString = context.getExternalFilesDir("Playlist").getAbsolutePath();
        }

        listAllFilesInFolderDir(playlistFolderPathString, playlistFolderFileList);

        ArrayList<FileDataSet> fileDataSetArrayList = new ArrayList<>();

        for (int i = 0; i < playlistFolderFileList.size(); i++) {
            File file = playlistFolderFileList.get(i);
            FileDataSet currentFileDataSet = new FileDataSet();

            String filePathString = "file://" + file.getPath();
            currentFileDataSet.setFilePath(filePathString);

            int startingPositionInt = filePathString.indexOf(playlistFolderPathString) + playlistFolderPathString.length() + 1;

            String fileNameString = filePathString.substring(startingPositionInt);

            currentFileDataSet.setFileName(fileNameString);

            fileDataSetArrayList.add(currentFileDataSet);
        }

        // Sort by file name
        Collections.sort(fileDataSetArrayList, new Comparator<FileDataSet>() {
            @Override
            public int compare(FileDataSet o1, FileDataSet o2) {
                return o1.getFileName().compareTo(o2.getFileName());
            }
        });

        return fileDataSetArrayList;

    }

    ///////////////////////////////////////////////////////////////////
    // Get file name from URI

    public static String getFileNameFromUri(String fileUriString) {
        int index = fileUriString.lastIndexOf("/");
        String fileName = fileUriString.substring(index + 1);

        return fileName;
    }

    ///////////////////////////////////////////////////////////////////
    // Get first few letters of a string

    public static String getFirstFewLettersOfString(String sourceText, int numberOfLetterInt) {
        // If text length is larger that limitation then slice it
        if (sourceText.length() > numberOfLetterInt) {
            sourceText = sourceText.substring(0, numberOfLetterInt);
        }
        return sourceText;
    }

    // Get the flag that can indicate that if user in first time of the auto reader feature
    public static boolean getFirstTimeAutoReaderAlertEnabled(Context context) {
        // The first-time getters from here on default to false, and each pairs with a save or set
        // method writing the same key.
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sp.getBoolean("FIRSTTIMEAUTOREADERALERT", false);
    }

    // Get the flag that can indicate that if user in first time of the auto reader start feature
    public static boolean getFirstTimeAutoStartAlertEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sp.getBoolean("FIRSTTIMEAUTOSTARTALERT", false);
    }

    // Get the flag that can indicate that if it is first time for user to use bluetooth user guide
    public static boolean getFirstTimeBluetoothUserGuide(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sp.getBoolean("FIRSTTIMEBLUETOOTHUSERGUIDE", false);
    }

    // Get the flag that can indicate that if user in first time of deleting an auto click item
    public static boolean getFirstTimeDeleteAutoClickAlertEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sp.getBoolean("FIRSTTIMEDELETEAUTOCLICKALERT", false);
    }

    // Get the flag that can indicate that if user in first time of deleting a block redirect item
    public static boolean getFirstTimeDeleteBlockRedirectAlertEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sp.getBoolean("FIRSTTIMEDELETEBLOCKREDIRECTALERT", false);
    }

    // Get the flag that can indicate that if user in first time of deleting a playlist
    public static boolean getFirstTimeDeletePlaylistAlertEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sp.getBoolean("FIRSTTIMEDELETEPLAYLISTALERT", false);
    }

    // Get the flag that can indicate that if user in first time of the delete Pronounce feature
    public static boolean getFirstTimeDeletePronounceAlertEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sp.getBoolean("FIRSTTIMEDELETEPRONOUNCEALERT", false);
    }

    // Get the flag that can indicate that if user in first time of the hide toolbar feature
    public static boolean getFirstTimeHideToolbarAlertEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sp.getBoolean("FIRSTTIMEHIDETOOLBARALERT", false);
    }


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

    /**
     * Maps a string key to a stored font size; missing data gives an empty map.
     * saveFontSizeDictionaryToUserPreference writes the same key.
     */
    public static HashMap<String, Integer> getFontSizeDictionaryFromPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        String json = sharedPreferences.getString("FONTSIZEDICTIONARY", "");
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, Integer>>() {
        }.getType();

        HashMap<String, Integer> dictionary = gson.fromJson(json, type);
        if (dictionary == null) {
            dictionary = new HashMap<>();
        }
        return dictionary;
    }

    /**
     * Free space on the data partition is the block size times the available blocks, divided by
     * 1,048,576 and truncated, e.g. 4096-byte blocks with 262,144 free give 1024 MB.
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
     * Returns the text after the last "#", without the mark, e.g. "a.html#p3" gives "p3"; returns
     * "" when the URL has none.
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
     * An empty string returns early here. The other list getters pass it to Gson, which yields
     * null, so the result is the same empty list.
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

    /**
     * Reduces the authority to its registrable domain using Guava's public-suffix data, e.g.
     * "news.example.co.uk" gives "example.co.uk". InternetDomainName.from throws on an authority
     * with a port, and topPrivateDomain throws when there is no public suffix; in both cases the
     * full authority is returned. Local files give "file" and hostless strings give "".
     */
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

    /**
     * Defaults to false; setIsAllowPopupsEnabled writes the same key.
     */
    public static boolean getIsAllowPopupsEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISALLOWPOPUPS", false);
    }

    /**
     * Defaults to false; setIsAutoStartForEveryPageEnabled writes the same key.
     */
    public static boolean getIsAutoStartForEveryPageEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("AUTOSTARTFOREVERYPAGE", false);
    }

    /**
     * Defaults to false; setIsBlockSpeakingEnabled writes the same key.
     */
    public static boolean getIsBlockSpeakingEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("BLOCKSPEAKING", false);
    }

    /**
     * Defaults to false; setIsBoughtRemoveAds writes the same key.
     */
    public static boolean getIsBoughtRemoveAds(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        boolean isBoughtRemoveAds = sharedPreferences.getBoolean("ISBOUGHTREMOVEADS", false);
        return isBoughtRemoveAds;
    }

    /**
     * Among the reading modes, comma mode and single-word mode default to on and paragraph mode to
     * off. Each pairs with a set method using the same key.
     */
    public static boolean getIsCommaModeFromPreference(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ISCOMMAMODEPREFERENCE", true);
    }

    /**
     * Defaults to false; setIsDarkModeToPreference writes the same key.
     */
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

    /**
     * Defaults to true. The key is spelled ISIGNOREMOJIS, and setIsIgnoreEmojis uses the same
     * literal.
     */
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

    /**
     * The key is spelled ISIGNORSYMBOLS in both this getter and setIsIgnoreSymbols; both must stay
     * identical to read stored values. Defaults to true.
     */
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

    /**
     * The key is ISWORDMODEPREFERENCE; defaults to true.
     */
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
     * Returns the last numberOfLetters characters, or the whole string when it is shorter, e.g.
     * ("audify", 3) gives "ify". numberOfLetters must not be negative, or length minus it exceeds
     * the length and substring throws.
     */
    public static String getLastFewLettersOfString(String myString, int numberOfLetters) {

        if (myString.length() < numberOfLetters) {
            return myString;
        }

        return myString.substring(myString.length() - numberOfLetters);
    }

    /**
     * Keeps the text after the last slash, e.g. "a/b/c.txt" gives "c.txt". A trailing slash gives
     * "", and a string without a slash is returned whole. lastPathElement gives the same results.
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

    /**
     * Defaults to 1 second; saveLoadingWaitingTimeInSecond writes the same key.
     */
    public static int getLoadingWaitingTimeInSecond(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("LOADINGWAITINGTIME", 1);
    }

    public static String getMimeType(String myUrl) {
        String type = null;
        try {
            // Percent-encoding lets names with spaces or non-Latin letters pass MimeTypeMap's
            // check on allowed characters. It also encodes "/", "?" and "#", so the whole string
            // is read as one name and the extension is taken after its last dot. The encoder's "+"
            // is changed to "%20".
            myUrl = URLEncoder.encode(myUrl, "UTF-8");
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

    /**
     * Defaults to 500 page views; setNextRatingPageViewThreshold caps stored values at
     * 100,000,000.
     */
    public static int getNextRatingPageViewThreshold(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("RATINGPAGEVIEWTHRESHOLD", 500);
    }

    /**
     * Defaults to 0; pageViewCounter reads and increments the same key.
     */
    public static int getPageView(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("PAGEVIEW", 0);
    }

    public static boolean getPauseAndResumeAtSameWordEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("PAUSEANDRESUMEATSAMEWORD", true);
    }

    /**
     * Defaults to 0.0, meaning no pause between sentences; savePauseTimeBetweenSentenceInFloat
     * writes the same key.
     */
    public static float getPauseTimeBetweenSentencesInFloat(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getFloat("PAUSETIMEBETWEENSENTENCESFLOAT", 0.0f);
    }

    /**
     * Looks up the pitch saved for this exact voice name. The first match wins, and savePitch
     * keeps one entry per name. Without an entry the default is 100.0, the value
     * mappingSliderBarValueToPitch gives for slider position 50.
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

    /**
     * Defaults to position 0; savePlaybackToolbarPositionNumber writes the same key.
     */
    public static int getPlaybackToolbarPositionNumber(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("PLAYBACKTOOLBARPOSITION", 0);
    }

    /**
     * This key holds a flat playlist. getPlaylistFoldersFromPreferences moves any items found here
     * into a folder and clears the key.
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

    /**
     * Defaults to folder index 0; savePlaylistFolderIndex writes the same key.
     */
    public static int getPlaylistFolderIndex(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("PLAYLISTFOLDERINDEX", 0);
    }

    /**
     * Reads the playlist folders and folds in the flat list stored under "PLAYLIST". If that list
     * has items, they become a new folder named with the localized "New playlist" text, the flat
     * list is cleared and both keys are saved. When there are still no folders, one empty default
     * folder is returned but, unlike the moved items, it is not saved.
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
            // The flat list is cleared in the same step that saves the folders. A later read
            // therefore finds it empty and does not move the same items again.
            savePlaylistArrayListToPreference(context, new ArrayList<BookmarkDataSet>());
            savePlaylistFoldersToPreference(context, playlistFolders);
        }

        if (playlistFolders.size() == 0) {
            PlaylistFolderDataSet playlistFolderDataSet = new PlaylistFolderDataSet();
            playlistFolderDataSet.setFolderName(context.getResources().getString(R.string.New_playlist));
            playlistFolders.add(playlistFolderDataSet);
        }

        return playlistFolders;
    }

    /**
     * Missing data gives an empty list; setPreviousLanguagesArrayList writes the same key.
     */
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
     * An empty stored value falls back to the device language on each call without writing it, so
     * the fallback follows later changes to the device language.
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
     * Maps a string key to a list of saved voices; missing data gives an empty map.
     * savePreviousVoiceMapToPreference writes the same key.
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

    /**
     * Missing data gives an empty list; setPronounceArrayListToUserPreference writes the same key.
     */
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

    /**
     * Defaults to true; saveReadAloudMainTextEnabled writes the same key.
     */
    public static boolean getReadAloudMainTextEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("READALOUDMAINTEXT", true);
    }

    /**
     * The reader-mode font size is stored under PURETEXTWEBVIEWFONTSIZE with a default of 100, the
     * value mappingSliderBarValueToFontSize gives at slider 50.
     */
    public static int getReaderModeFontSizeFromPreference(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("PURETEXTWEBVIEWFONTSIZE", 100);
    }

    public static boolean getRememberBookmarkScrollPositionEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("REMEMBERBOOKMARKSCROLLPOSITION", true);
    }

    /**
     * The key is spelled REMEMBERSHISTORYCROLLPOSITION in both this getter and
     * saveRememberHistoryScrollPositionEnabled; changing either would lose the stored value.
     * Defaults to true.
     */
    public static boolean getRememberHistoryScrollPositionEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("REMEMBERSHISTORYCROLLPOSITION", true);
    }

    /**
     * Both repeat values default to 0. isInfiniteRepeatAndConvertingToAudio reads MyApplication's
     * getRepeatSpeakingState rather than this key.
     */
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

    /**
     * Returns a fixed sample sentence in the base language, with English for codes not listed.
     * Some entries are written with Unicode escapes. "zh" and "yue" share one sentence, while
     * "zh-CN" and "zh-TW" are not listed and get English.
     */
    static public String getSampleTextByBaseLanguage(String baseLanguage) {
        String text ="";
        switch( baseLanguage ){
            case "af":
                text = "Hou jy van hierdie stem?";
                break;
            case "am":
                text = "ይህን ድምጽ ይወዳሉ?";
                break;
            case "ar":
                text = "هل يعجبك هذا الصوت؟";
                break;
            case "as":
                text = "এই কণ্ঠটো ভাল লাগে নেকি?";
                break;
            case "az":
                text = "Bu səsi bəyənirsiniz?";
                break;
            case "be":
                text = "Вам падабаецца гэты голас?";
                break;
            case "bg":
                text = "Харесва ли ви този глас?";
                break;
            case "bm":
                text = "Yala nin kumakan in ka di i ye wa?";
                break;
            case "bn":
                text = "আপনি এই ভয়েস পছন্দ করেন?";
                break;
            case "bs":
                text = "Da li ti se sviđa ovaj glas?";
                break;
            case "ca":
                text = "T'agrada aquesta veu?";
                break;
            case "cs":
                text = "Líbí se vám tento hlas?";
                break;
            case "cy":
                text = "Ydych chi'n hoffi'r llais hwn?";
                break;
            case "da":
                text = "Kan du lide denne stemme?";
                break;
            case "de":
                text = "Magst du diese Stimme?";
                break;
            case "ee":
                text = "Ðe gbe sia dze ŋuwòa?";
                break;
            case "el":
                text = "Σας αρέσει αυτή η φωνή;";
                break;
            case "en":
                text = "Do you like this voice?";
                break;
            case "eo":
                text = "Ĉu vi ŝatas ĉi tiun voĉon?";
                break;
            case "es":
                text = "¿Te gusta esta voz?";
                break;
            case "et":
                text = "Kas sulle meeldib see hääl?";
                break;
            case "eu":
                text = "Gustatzen al zaizu ahots hau?";
                break;
            case "fa":
                text = "آیا این صدا را دوست دارید؟";
                break;
            case "fi":
                text = "Pidätkö tästä äänestä?";
                break;
            case "fr":
                text = "Aimez-vous cette voix ?";
                break;
            case "fy":
                text = "Fynsto dizze stim?";
                break;
            case "ga":
                text = "An maith leat an guth seo?";
                break;
            case "gd":
                text = "An toil leat an guth seo?";
                break;
            case "gl":
                text = "Gústache esta voz?";
                break;
            case "gu":
                text = "શું તમને આ અવાજ ગમે છે?";
                break;
            case "ha":
                text = "Kuna son wannan muryar?";
                break;
            case "hi":
                text = "क्या आपको यह आवाज पसंद है?";
                break;
            case "hr":
                text = "Sviđa li ti se ovaj glas?";
                break;
            case "hu":
                text = "tetszik ez a hang?";
                break;
            case "hy":
                text = "Ձեզ դուր է գալիս այս ձայնը:";
                break;
            case "ig":
                text = "olu a ọ masịrị gị?";
                break;
            case "in":
                text = "Apakah Anda suka suara ini?";
                break;
            case "is":
                text = "Líkar þér við þessa rödd?";
                break;
            case "it":
                text = "Ti piace questa voce?";
                break;
            case "iw":
                text = "האם אתה אוהב את הקול הזה?";
                break;
            case "ja":
                text = "この声が好きですか？";
                break;
            case "ji":
                text = "\u05e6\u05d9 \u05d0\u05d9\u05e8 \u05d5\u05d5\u05d9 \u05d3\u05e2\u05dd \u05e7\u05d5\u05dc?";
                break;
            case "jv":
                text = "Apa sampeyan seneng swara iki?";
                break;
            case "ka":
                text = "მოგწონთ ეს ხმა?";
                break;
            case "kk":
                text = "Сізге бұл дауыс ұнай ма?";
                break;
            case "km":
                text = "តើអ្នកចូលចិត្តសំឡេងនេះទេ?";
                break;
            case "kn":
                text = "ನೀವು ಈ ಧ್ವನಿಯನ್ನು ಇಷ್ಟಪಡುತ್ತೀರಾ?";
                break;
            case "ko":
                text = "이 목소리가 마음에 드십니까?";
                break;
            case "ku":
                text = "Tu ji vî dengî hez dikî?";
                break;
            case "ky":
                text = "Бул үн сизге жагабы?";
                break;
            case "lb":
                text = "Hutt Dir dës Stëmm gär?";
                break;
            case "ln":
                text = "Osepelaka na mongongo oyo?";
                break;
            case "lo":
                text = "ເຈົ້າມັກສຽງນີ້ບໍ?";
                break;
            case "lt":
                text = "Ar tau patinka šis balsas?";
                break;
            case "lv":
                text = "Vai jums patīk šī balss?";
                break;
            case "mg":
                text = "Tianao ve ity feo ity?";
                break;
            case "mi":
                text = "He pai ki a koe tenei reo?";
                break;
            case "mk":
                text = "Дали ви се допаѓа овој глас?";
                break;
            case "ml":
                text = "നിങ്ങൾക്ക് ഈ ശബ്ദം ഇഷ്ടമാണോ?";
                break;
            case "mn":
                text = "Энэ хоолой танд таалагдаж байна уу?";
                break;
            case "mr":
                text = "तुम्हाला हा आवाज आवडतो का?";
                break;
            case "ms":
                text = "Adakah anda suka suara ini?";
                break;
            case "mt":
                text = "Tħobb din il-vuċi?";
                break;
            case "nb":
            case "nn":
                text = "Liker du denne stemmen?";
                break;
            case "ne":
                text = "के तपाईलाई यो आवाज मन पर्छ?";
                break;
            case "nl":
                text = "Vind je deze stem leuk?";
                break;
            case "om":
                text = "Sagalee kana ni jaallattaa?";
                break;
            case "or":
                text = "ଆପଣ ଏହି ସ୍ୱରକୁ ପସନ୍ଦ କରନ୍ତି କି?";
                break;
            case "pa":
                text = "\u0a15\u0a40 \u0a24\u0a41\u0a39\u0a3e\u0a28\u0a42\u0a70 \u0a07\u0a39 \u0a06\u0a35\u0a3e\u0a1c\u0a3c \u0a2a\u0a38\u0a70\u0a26 \u0a39\u0a48?";
                break;
            case "pl":
                text = "Podoba Ci się ten głos?";
                break;
            case "ps":
                text = "\u062f\u0627 \u063a\u0696 \u0645\u0648 \u062e\u0648\u069a\u06d0\u0696\u064a\u061f";
                break;
            case "pt":
                text = "Você gosta dessa voz?";
                break;
            case "qu":
                text = "¿Qanman gustanchu kay kunka?";
                break;
            case "ro":
                text = "Îți place această voce?";
                break;
            case "ru":
                text = "Вам нравится этот голос?";
                break;
            case "rw":
                text = "Ukunda iri jwi?";
                break;
            case "sa":
                text = "किं भवद्भ्यः एषा वाणी रोचते ?";
                break;
            case "sd":
                text = "\u0687\u0627 \u062a\u0648\u0647\u0627\u0646 \u06a9\u064a \u0647\u064a \u0622\u0648\u0627\u0632 \u067e\u0633\u0646\u062f \u0622\u0647\u064a\u061f";
                break;
            case "si":
                text = "ඔබ මෙම හඬට කැමතිද?";
                break;
            case "sk":
                text = "Páči sa vám tento hlas?";
                break;
            case "sl":
                text = "Vam je všeč ta glas?";
                break;
            case "sn":
                text = "Unoda inzwi iri here?";
                break;
            case "so":
                text = "Ma jeceshahay codkan?";
                break;
            case "sq":
                text = "Ju pelqen ky ze?";
                break;
            case "sr":
                text = "Да ли ти се свиђа овај глас?";
                break;
            case "su":
                text = "Naha anjeun resep sora ieu?";
                break;
            case "sv":
                text = "Gillar du den här rösten?";
                break;
            case "sw":
                text = "Je, unapenda sauti hii?";
                break;
            case "ta":
                text = "இந்த குரல் உங்களுக்கு பிடிக்குமா?";
                break;
            case "te":
                text = "మీకు ఈ వాయిస్ నచ్చిందా?";
                break;
            case "tg":
                text = "Оё ин овоз ба шумо маъқул аст?";
                break;
            case "th":
                text = "คุณชอบเสียงนี้หรือไม่?";
                break;
            case "ti":
                text = "እዚ ድምፂ ትፈትውዎ ዶ?";
                break;
            case "tk":
                text = "Bu sesi haladyňyzmy?";
                break;
            case "tr":
                text = "Bu sesi beğendin mi?";
                break;
            case "tt":
                text = "Сезгә бу тавыш ошыймы?";
                break;
            case "ug":
                text = "بۇ ئاۋازنى ياقتۇرامسىز؟";
                break;
            case "uk":
                text = "Тобі подобається цей голос?";
                break;
            case "ur":
                text = "کیا آپ کو یہ آواز پسند ہے؟";
                break;
            case "uz":
                text = "Bu ovoz sizga yoqdimi?";
                break;
            case "vi":
                text = "Bạn có thích giọng hát này không?";
                break;
            case "xh":
                text = "Uyalithanda eli lizwi?";
                break;
            case "yo":
                text = "Ṣe o fẹran ohun yii?";
                break;
            case "zh":
            case "yue":
                text = "你喜歡這個聲音嗎？";
                break;
            default:
                // Unknown languages fall back to English
                text = "Do you like this voice?";
                break;
        }
        return text;
    }
    static public int getSearchEngineNumber(Context context) {
        // "MyPreferences" is the single preference file for every setting here, always opened
        // with MODE_PRIVATE, so all getters read the same file.
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", MODE_PRIVATE);
        // Defaults to engine number 2; saveSearchEngineNumber writes the same key.
        int number = sharedPreferences.getInt("SEARCHENGINE", 2);
        return number;
    }

    /**
     * Defaults to false; saveSkipMoreLinkedTextEnabledV2 writes the same key.
     */
    static public boolean getSkipMoreLinkedTextEnabledV2(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", MODE_PRIVATE);
        boolean shouldEnable = sharedPreferences.getBoolean("SKIPMORELINKEDTEXTV2", false);
        return shouldEnable;
    }

    /**
     * Defaults to true; setShouldShowPlaybackToolbarWhenSpeaking writes the same key.
     */
    static public boolean getShouldShowPlaybackToolbarWhenSpeaking(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", MODE_PRIVATE);
        boolean shouldShow = sharedPreferences.getBoolean("SHOULDSHOWPLAYBACKTOOLBARWHENSPEAKING", true);
        return shouldShow;
    }

    /**
     * Missing data gives an empty list; saveSkipWordArrayListToUserPreference writes the same key.
     */
    static public ArrayList<SkipWordDataSet> getSkipWordArrayListFromPreferences(Context context) {
        SharedPreferences pref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = pref.getString("SKIPWORDARRAYLIST", "");
        Type type = new TypeToken<ArrayList<SkipWordDataSet>>() {
        }.getType();
        ArrayList<SkipWordDataSet> arrayListOfWords = gson.fromJson(json, type);
        if (arrayListOfWords == null) {
            return new ArrayList<>();
        }
        return arrayListOfWords;
    }

    /**
     * Footers are stored under SKIPFROMMIDDLEARRAYLIST, the same key
     * saveSkipFooterArrayListToUserPreference writes; the two literals must stay in step.
     */
    static public ArrayList<SkipFooterDataSet> getSkipFooterArrayListFromPreferences(Context context) {
        SharedPreferences pref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = pref.getString("SKIPFROMMIDDLEARRAYLIST", "");
        Type type = new TypeToken<ArrayList<SkipFooterDataSet>>() {
        }.getType();
        ArrayList<SkipFooterDataSet> arrayListOfFooters = gson.fromJson(json, type);
        if (arrayListOfFooters == null) {
            return new ArrayList<>();
        }
        return arrayListOfFooters;
    }

    /**
     * Missing data gives an empty list; saveSkipHeaderArrayListToUserPreference writes the same
     * key.
     */
    static public ArrayList<SkipHeaderDataSet> getSkipHeaderArrayListFromPreferences(Context context) {
        SharedPreferences pref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = pref.getString("SKIPHEADERARRAYLIST", "");
        Type type = new TypeToken<ArrayList<SkipHeaderDataSet>>() {
        }.getType();
        ArrayList<SkipHeaderDataSet> arrayListOfHeaders = gson.fromJson(json, type);
        if (arrayListOfHeaders == null) {
            return new ArrayList<>();
        }
        return arrayListOfHeaders;
    }

    /**
     * The speech rate is stored per base language, not per voice as pitch is. The first match
     * wins, and without an entry the default is 100, the value mappingSliderBarValueToSpeed gives
     * at slider 50.
     */
    static public float getSpeechRate(Context context, String baseLanguage) {
        float rate = 100;
        SharedPreferences pref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = pref.getString("SPEECHRATEARRAYLIST", "");
        Type type = new TypeToken<ArrayList<SpeechRateDataSet>>() {
        }.getType();
        ArrayList<SpeechRateDataSet> arrayListOfSpeechRateDataSet = gson.fromJson(json, type);
        if (arrayListOfSpeechRateDataSet == null) {
            arrayListOfSpeechRateDataSet = new ArrayList<>();
        }
        for (SpeechRateDataSet aSpeechRateDataSet : arrayListOfSpeechRateDataSet) {
            if (aSpeechRateDataSet.getBaseLanguage().equals(baseLanguage)) {
                rate = aSpeechRateDataSet.getSpeechRate();
                break;
            }
        }
        return rate;
    }

    static public int getSleepTimerHour(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", MODE_PRIVATE);
        int sleepTimerHour = sharedPreferences.getInt("SLEEPTIMERHOUR", 0);
        return sleepTimerHour;
    }

    static public int getSleepTimerMinute(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", MODE_PRIVATE);
        int sleepTimerMinute = sharedPreferences.getInt("SLEEPTIMERMINUTE", 0);
        return sleepTimerMinute;
    }

    /**
     * Combines the stored hour and minute into seconds, e.g. 1 h 30 min gives 3600 + 1800 = 5400;
     * with nothing saved the period is 0.
     */
    static public int getSleepTimerPeriod(Context context) {

        int sleepTimerHour = getSleepTimerHour(context);
        int sleepTimerMinute = getSleepTimerMinute(context);

        int sleepTimerSetPeriod = (sleepTimerHour * 3600) + (sleepTimerMinute * 60);
        return sleepTimerSetPeriod;
    }

    /**
     * Returns "" when no version has been saved. setSoftwareVersionNumberInUserPreference stores
     * the value, so comparing it with getCurrentSoftwareVersionNumber shows whether the version
     * has changed since then.
     */
    static public String getSoftwareVersionNumberInUserPreference(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", MODE_PRIVATE);
        String versionNumber = sharedPreferences.getString("SOFTWAREVERSIONNUMBER", "");
        return versionNumber;
    }

    /**
     * Defaults to 5 seconds; saveSpecialButtonWaitingTimeInSecond writes the same key.
     */
    static public int getSpecialButtonWaitingTimeInSecond(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", MODE_PRIVATE);
        int waitingTime = sharedPreferences.getInt("SPECIALBUTTONWAITINGTIME", 5);
        return waitingTime;
    }

    /**
     * Languages written without spaces between words, here "zh", "th" and "ja", get ""; all others
     * get " ". The base language is read from MyApplication, so the Application must be of that
     * type.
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
     * Reads a UTF-8 asset line by line, putting "\n" before each line. Lines "a" and "b" therefore
     * give "\na\nb": a leading newline and none at the end. Any error is swallowed and the text
     * read so far is returned, "" when the asset cannot be opened. The reader is closed in
     * finally.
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

    /**
     * Defaults to true; saveSupportEmbeddedWebPageEnabled writes the same key.
     */
    public static boolean getSupportEmbeddedWebPageEnabled(Context context) {
        return context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getBoolean("SUPPORTEMBEDDEDWEBPAGE", true);
    }

    /**
     * Returns system brightness on the 0-255 scale, or 128 when the setting cannot be read.
     * mappingBrightnessToSliderBarValue turns it into a 0-100 slider value.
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
     * Missing data gives an empty list; recoverTabArrayFromPreference rebuilds live tabs from it.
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

    /**
     * Defaults to 0; recoverTabArrayFromPreference resets an out-of-range value to 0.
     */
    public static int getTabArrayIndexFromPreference(Context context) {
        return context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getInt("CURRENTTABINDEX", 0);
    }

    /**
     * Reads the file with the platform default charset and appends "\n" after every line, so
     * "a\r\nb" comes back as "a\nb\n". Any failure returns what was read so far, which is "" for a
     * missing file. writeTextToFile writes with the same default charset.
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
     * Returns the saved language pair for the URL's exact host. Returns null for a blank URL, a
     * URL without a host, or a host never saved. saveTranslateDataSet keeps one entry per host, so
     * the first match is the only one.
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

    /**
     * Defaults to false; saveTranslationOnlyWorkWhenScreenIsOnShown writes the same key.
     */
    public static boolean getTranslationOnlyWorkWhenScreenIsOnShown(Context context) {
        return  context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getBoolean("TRANSLATIONONLYWORKWHENSCREENISON", false);
    }

    /**
     * Reads the "_x_tr_tl" query parameter of a translated page URL and keeps the part before the
     * first "-", e.g. "?_x_tr_tl=zh-TW" gives "zh"; returns "" when the parameter is absent.
     * getQueryParameterNames throws for non-hierarchical URIs such as "mailto:x", and the catch
     * turns that into "".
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

    /**
     * Defaults to 5 seconds; saveTranslationWaitingTimeInSecond writes the same key.
     */
    public static int getTranslationWaitingTimeInSecond(Context context) {
        return context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getInt("TRANSLATIONWAITINGTIME", 5);
    }

    /**
     * Defaults to false; setUnderlineEnabled writes the same key.
     */
    public static boolean getUnderlineEnabled(Context context) {
        return context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getBoolean("UNDERLINEENABLED", false);
    }

    /**
     * An empty stored value means no choice was made, and the device language is used instead
     * without being saved.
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
     * Maps a string key to one saved voice; missing data gives an empty map.
     * saveUserPreferredVoiceMapToPreference writes the same key.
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

    /**
     * Defaults to 1.0, full volume, which mappingVolumeToSliderBarValue turns into 100.
     */
    public static float getVolume(Context context) {
        return context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getFloat("VOLUME", 1.0F);
    }

    /**
     * Adds each imported tab after the open ones with a freshly generated ID instead of its stored
     * one, so imported tabs never reuse an open tab's ID. Each addition becomes the current tab,
     * so the last imported tab ends up selected. Pop-ups are inserted after whichever tab is
     * current at that moment.
     */
    public static void importTabArrayFromStorage(Context context, MyApplication pApplication,
                                                 ArrayList<TabDataSetForSaving> newTabDataSetArray) {
        for (TabDataSetForSaving item : newTabDataSetArray) {
            // generateNewTabID sees the tab added in the previous round, so IDs stay distinct
            // within one import.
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

    /**
     * Defaults to false; setAlwaysScrollToSentenceEnabled writes the same key.
     */
    public static boolean isAlwaysScrollToSentenceEnabled(Context context) {
        return context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getBoolean("ALWAYSSCROLLTOSENTENCE", false);
    }

    /**
     * Defaults to true; setAutoClickFunctionEnabled writes the same key.
     */
    public static boolean isAutoClickFunctionEnabled(Context context) {
        return context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getBoolean("AUTOCLICKFUNCTION", true);
    }

    /**
     * True when at least one enabled auto-click rule matches the page's host.
     */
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
     * Compares bare language codes against a fixed list of right-to-left languages. Only exact
     * matches count, so a region-tagged value such as "ar-EG" must be reduced to "ar" first.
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
     * Uses the same domain reduction as addCurrentUrlToDesktopModeArrayList, so any subdomain of a
     * listed domain matches; local files and hostless URLs never do.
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

    /**
     * Compares the exact hosts of the page URL and a rule's home URL; null or hostless values
     * never match.
     */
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
     * Applies the same right-to-left list as isBookLanguageRightAlignedLanguage to the device
     * language.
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

    /**
     * Defaults to true; saveDownloadsUnfold writes the same key.
     */
    public static boolean isDownloadsUnfold(Context context) {
        return context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getBoolean("DOWNLOADSUNFOLD", true);
    }

    public static boolean isFileExist(String fullPath) {
        fullPath = removePrefixOfFilePath(fullPath);
        return new File(fullPath).exists();
    }

    public static boolean isFirstTimeConvertingToAudioButtonPressedAlert(Context context) {
        return context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getBoolean("FIRSTTIMECONVERTINGTOAUDIOBUTTON", false);
    }

    /**
     * True when the authority contains "translate.google.com", so longer hosts that contain it
     * also match. A URL without an authority, such as "data:text/plain,x", makes getAuthority
     * return null. The resulting NullPointerException is caught and the answer is false.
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
     * Matches authorities containing ".translate.goog", e.g. "example-com.translate.goog". As in
     * isGoogleTranslateEditorPage, a missing authority ends in the catch with false.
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

    /**
     * This is a prefix test, so both "http:" and "https:" URLs match, as does any other text
     * starting with "http".
     */
    public static boolean isHttpWebPage(String urlString) {
        if (urlString.startsWith("http")) {
            return true;
        }

        return false;
    }

    /**
     * True from the stored check time, in seconds, until three days later (3 × 86,400 = 259,200
     * s). With nothing stored, the window would be the first three days after the epoch, so the
     * result is false. setCheckPriceTime stores the start.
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
     * getDir also creates the folder if it is missing; the test is a substring match on the given
     * path.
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
     * True for one day (86,400 s) after setRewardedAdsTime stored the view time. The key spelling
     * REWAREDEDADSVIEWTIME is shared with that setter.
     */
    public static boolean isInRewardedAdsPeriod(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        long rewardedAdsViewTime = sharedPreferences.getLong("REWAREDEDADSVIEWTIME", 0);
        long currentTime = System.currentTimeMillis() / 1000;
        return (currentTime > rewardedAdsViewTime && currentTime < rewardedAdsViewTime + 86400);
    }

    /**
     * Reads all three values from MyApplication, so the Application must be of that type. True
     * only when a conversion is running, the repeat state is non-zero and the repeat threshold is
     * 0.
     */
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

        if (  urlString.startsWith("file://") ||
                urlString.startsWith("/")
        ) {
            if (getFileExtensionFromUrl(urlString).equals(".docx")) {
                result = true;
            }
        }

        return result;
    }

    /**
     * The extension is lower-cased first, so "Book.EPUB" counts. The extension is everything after
     * the last dot, so a URL with a hash such as "a.epub#ch2" yields ".epub#ch2" and does not
     * match.
     */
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

    /**
     * Same test as isLocalEpubFile, for ".fb2" in any case.
     */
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
     * True for a local file outside the app's Downloads, Playlist and private folders; web URLs
     * give false. If either external folder is unavailable, every local file counts as not owned.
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
            // getDir("") is the ".../app_" folder and the test is a substring match, so files
            // under any getDir folder, such as "app_ebook_" or "app_notebook", count as owned.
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

    /**
     * Matches ".html" in any case; ".htm" does not count.
     */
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

    /**
     * Matches ".pdf" in any case, using the same local and extension tests as isLocalEpubFile.
     */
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

    /**
     * Matches ".rtf" in any case, using the same local and extension tests as isLocalEpubFile.
     */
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

    /**
     * Case-sensitive, like isLocalDocxFile: only a lower-case ".txt" ending counts.
     */
    public static boolean isLocalTxtFile(String urlString) {
        boolean result = false;

        if (  urlString.startsWith("file://") ||
                urlString.startsWith("/")
        ) {
            if (getFileExtensionFromUrl(urlString).equals(".txt")) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Uses the same pattern as convertXhtmlToHtml, ".xhtml" in any case at the end or before "#"
     * or "?", and accepts any "file:" URL.
     */
    public static boolean isLocalXhtmlFile(String urlString) {
        String pattern = "(?i).*(\\.xhtml)(?=($|[#?])).*";
        if (urlString.startsWith("file:") && urlString.matches(pattern)) {
            return true;
        }

        return false;
    }

    /**
     * Reports whether one of this app's own tasks has a base activity from this package;
     * getAppTasks returns only the calling app's tasks.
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

    /**
     * getDir creates the private "notebook" folder if needed, and a File with an empty child name
     * gives the folder's own path. Any error leaves the result false.
     */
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

    /**
     * Defaults to true; savePlaylistFilesUnfold writes the same key.
     */
    public static boolean isPlaylistFilesUnfold(Context context) {
        return context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getBoolean("PLAYLISTFILESUNFOLD", true);
    }

    /**
     * Defaults to false; setRepeatSleepTimerEnabled writes the same key.
     */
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
     * A value counts as a pattern when it is wrapped in slashes, e.g. "/^ *$/". The length check
     * stops a lone "/" from counting, since it both starts and ends with a slash.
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
     * Compares bare codes only. The list mixes two-letter codes with a few three-letter ones such
     * as "ceb", "fil" and "haw", and region-tagged values do not match.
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
     * null is reported as not blank, while "" and "about:blank" are blank.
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


    /**
     * Moves a file by copying it in 1024-byte chunks and then deleting the source, so it works
     * between storage volumes. On any error it logs and returns, and the source is deleted only
     * after the copy and the closes have finished.
     */
    public static void moveFile(String src, String desinationFile)
    {
        try {
            InputStream inputStream = new FileInputStream(src);

            OutputStream outputStream = new FileOutputStream(desinationFile);

            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) != -1){
                outputStream.write(buf, 0, len);
            }
            inputStream.close();

            outputStream.flush();
            outputStream.close();

            //delete old file
            File fileTemp = new File(src);
            fileTemp.delete();
        }
        catch(Exception e)
        {
            Log.d("webview","moveFile error="+e);
        }

    }

    /**
     * Maps 0.0-1.0 to 0-100 with rounding, e.g. 0.456 gives 46.
     */
    public static int mappingVolumeToSliderBarValue(float volume) //0-1 (0-100)
    {
        int value = Math.round(volume * 100);
        return value;
    }

    /**
     * Maps 0-255 to a percentage with rounding, e.g. 128 gives 50.2, then 50.
     * mappingSliderBarValueToBrightness converts back.
     */
    public static int mappingBrightnessToSliderBarValue(int brightnessInInteger) {

        brightnessInInteger = (int) Math.round( (brightnessInInteger / 255.0)*100);

        return brightnessInInteger;
    }

    public static float mappingSliderBarValueToVolume(int sliderBarValue)
    {
        // The float cast avoids integer division, e.g. 37 → 0.37 instead of 0.
        float res = (float) sliderBarValue / 100 ;
        return res;
    }


    /**
     * Maps 0-100 back to 0-255, e.g. 50 gives 127.5, rounded to 128.
     */
    public static int mappingSliderBarValueToBrightness(int sliderBarValue)
    {
        double res = sliderBarValue * 255.0 / 100.0;
        return (int) Math.round(res);
    }

    /**
     * Exponential scale around 100: slider 50 gives 100, 0 gives 100 / 5 = 20, 100 gives 500, and
     * 75 gives 100 × √5 ≈ 224. Equal slider steps therefore scale the size by equal factors.
     * mappingFontSizeToSliderBarValue inverts it up to rounding.
     */
    public static int mappingSliderBarValueToFontSize(int sliderBarValue) //default is 100
    {
        double min = 100.0;

        double res = ( min * Math.pow(5, ( ( sliderBarValue -50 )/ 50.0F)));

        return (int) Math.round(res);
    }

    /**
     * Inverse of mappingSliderBarValueToFontSize, e.g. 224 gives log5(2.24) × 50 + 50 ≈ 75, and 20
     * and 500 map back to 0 and 100. fontSize must be positive for the logarithm to be finite.
     */
    public static int mappingFontSizeToSliderBarValue(int fontSize)
    {
        double min = 100.0;

        double res = ( Math.log( fontSize / min) / Math.log(5) ) * 50 + 50;

        return (int) Math.round(res);
    }

    /**
     * Same curve with base 4: slider 0 gives 25, 50 gives 100 and 100 gives 400.
     */
    public static int mappingSliderBarValueToPitch(int sliderBarValue) //default is 100
    {
        double min = 100.0;

        double res = ( min * Math.pow(4, ( ( sliderBarValue -50 )/ 50.0F)));

        return (int) Math.round(res);
    }

    /**
     * Inverse of mappingSliderBarValueToPitch, e.g. pitch 200 gives log4(2) × 50 + 50 = 75.
     */
    public static int mappingPitchToSliderBarValue(float pitch)
    {
        double min = 100.0;

        double res = ( Math.log( pitch / min) / Math.log(4) ) * 50 + 50;

        return (int) Math.round(res);
    }

    /**
     * Same curve with base 10: slider 0 gives 10, 50 gives 100 and 100 gives 1000, while 25 gives
     * 100 / √10 ≈ 32.
     */
    public static int mappingSliderBarValueToSpeed(int sliderBarValue) //default is 100
    {
        double min = 100.0;

        double res = ( min * Math.pow(10, ( ( sliderBarValue -50 )/ 50.0F)));

        return (int) Math.round(res);
    }

    /**
     * Inverse of mappingSliderBarValueToSpeed, e.g. speed 1000 gives 100, and 32 gives 25.3,
     * rounded to 25.
     */
    public static int mappingSpeedToSliderBarValue(float speed)
    {
        double min = 100.0;

        double res = ( Math.log( speed / min) / Math.log(10) ) * 50 + 50;

        return (int) Math.round(res);
    }

    /**
     * Gives the same results as getLastPathComponent, including "" after a trailing slash.
     */
    public static String lastPathElement(String path) {
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * Pushes url to the front of MyApplication's in-memory history unless it is "about:blank" or
     * already the newest entry, so a reload is not recorded twice. Only the list is changed;
     * saveHistoryArrayListToPreference stores it.
     */
    public static void saveCurrentUrlToHistoryArrayList(Application ctx, String url, int fontSize) {

        if(url.equals("about:blank"))
            return;

        MyApplication context = (MyApplication) ctx;
        ArrayList<BookmarkDataSet> historyArrayList = context.getHistoryArrayList();

        if(historyArrayList == null)
            return;

        if( historyArrayList.size() > 0)
        {
             String lasturl = historyArrayList.get(0).getUrl();

             if(lasturl!=null)
             {
                 if(lasturl.equals(url))
                     return;
             }
        }

        BookmarkDataSet historyDataSet = new BookmarkDataSet();
        historyDataSet.setUrl(url);
        historyDataSet.setFontSize(fontSize);
        historyArrayList.add(0, historyDataSet);

        // Keeps the newest 150 entries. With 151 entries, subList(150, 151) holds the oldest one,
        // and clearing that view removes it from the history itself.
        if( historyArrayList.size() > 150)
        {
            historyArrayList.subList(150, historyArrayList.size()).clear();
        }

    }


    public static void saveDontRemindMePlaylistTipEnabledV2(Context context, boolean isDontRemindMePlaylistTipEnabled)
    {
        // Every setting in this class is stored in the "MyPreferences" file with MODE_PRIVATE.
        // apply() writes asynchronously, so nothing here waits for the disk.
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("DONTREMINDMEPLAYLISTTIPV2", isDontRemindMePlaylistTipEnabled);
        settingsEdit.apply();
    }

    /**
     * Writes the key getDontRemindMePhoneStateEnabled reads, which defaults to false.
     */
    public static void saveDontRemindMePhoneStateEnabled(Context context, boolean isDontRemindMePhoneStateEnabled)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("DONTREMINDMEPHONESTATE", isDontRemindMePhoneStateEnabled);
        settingsEdit.apply();
    }

    public static void saveDontRemindMeMightBeAmpPageEnabled(Context context, boolean isDontRemindMeMightBeAmpPageEnabled)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("MIGHTBEAMPPAGE", isDontRemindMeMightBeAmpPageEnabled);
        settingsEdit.apply();
    }


    public static void saveDontRemindMeEmbeddedWebPageEnabled(Context context, boolean isDontRemindMeEmbeddedWebPageEnabled)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("DONTREMINDBEEMBEDDEDWEBPAGE", isDontRemindMeEmbeddedWebPageEnabled);
        settingsEdit.apply();
    }

    /**
     * Stores the hour part of the extend period; getExtendSleepTimerPeriod counts it as hour ×
     * 3600 seconds.
     */
    public static void saveExtendSleepTimerHour(Context context, int extendSleepTimerHourt)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putInt("EXTENDSLEEPTIMERHOUR", extendSleepTimerHourt);
        settingsEdit.apply();
    }

    /**
     * Stores the minute part of the extend period; getExtendSleepTimerPeriod counts it as minute ×
     * 60 seconds.
     */
    public static void saveExtendSleepTimerMinute(Context context, int extendSleepTimerMinute)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putInt("EXTENDSLEEPTIMERMINUTE", extendSleepTimerMinute);
        settingsEdit.apply();
    }


    public static void saveClickLinkTextButtonEnabled(Context context, boolean isClickLinkTextButtonEnabled)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("CLICKLINKTEXTBUTTON", isClickLinkTextButtonEnabled);
        settingsEdit.apply();
    }

    public static void saveClickLinkTextVoiceCommandEnabled(Context context, boolean isClickLinkTextVoiceCommandEnabled)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("CLICKLINKVOICECOMMAND", isClickLinkTextVoiceCommandEnabled);
        settingsEdit.apply();
    }


    public static void saveBoldAllTextEnabled(Context context, boolean isBoldAllTextEnabled)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("BOLDALLTEXT", isBoldAllTextEnabled);
        settingsEdit.apply();
    }

    public static void saveDontRemindMeNotificationEnabled(Context context, boolean isDontRemindMeNotificationEnabled)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("DONTREMINDMENOTIFICATION", isDontRemindMeNotificationEnabled);
        settingsEdit.apply();
    }

    /**
     * Stores the whole rule list as JSON, replacing what was there;
     * getBlockRedirectArrayListFromPreferences reads it back.
     */
    public static void saveBlockRedirectArrayListToUserPreference(Context context, ArrayList<BlockRedirectDataSet> blockRedirectDataSetArrayList) {

        SharedPreferences settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEdit = settings.edit();

        Gson gson = new Gson();
        String jsonText = gson.toJson(blockRedirectDataSetArrayList);

        settingsEdit.putString("BLOCKREDIRECTARRAYLIST", jsonText);
        settingsEdit.apply();
    }

    public static void saveBlockImageEnabled(Context context, boolean isBlockImageEnabled)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("BLOCKIMAGE", isBlockImageEnabled);
        settingsEdit.apply();
    }

    public static void saveBlockImageFirstTimeAlert(Context context, boolean isFirstTime)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("BLOCKIMAGEFIRSTTIME", isFirstTime);
        settingsEdit.apply();
    }

    /**
     * Stores the whole rule list as JSON, replacing what was there;
     * getAutoClickArrayListFromPreferences reads it back.
     */
    public static void saveAutoClickArrayListToUserPreference(Context context, ArrayList<AutoClickDataSet> autoClickDataSetArrayList) {

        SharedPreferences settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEdit = settings.edit();

        Gson gson = new Gson();
        String jsonText = gson.toJson(autoClickDataSetArrayList);

        settingsEdit.putString("AUTOCLICKARRAYLIST", jsonText);
        settingsEdit.apply();
    }


    /**
     * Stores the layout in list order. Entries read back with button number 0 are dropped by
     * getBottomToolbarItemArrayListFromPreferences.
     */
    public static void saveBottomToolbarItemArrayListToUserPreference(Context context, ArrayList<BottomToolbarItemDataSet> bottomToolbarItemDataSetArrayList) {

        SharedPreferences settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEdit = settings.edit();

        Gson gson = new Gson();
        String jsonText = gson.toJson(bottomToolbarItemDataSetArrayList);

        settingsEdit.putString("BOTTOMTOOLBARITEMARRAYLIST", jsonText);
        settingsEdit.apply();
    }

    public static void saveAddToPlaylistDirectly(final Context context, boolean isAddToPlaylistDirectly)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("ADDTOPLAYLISTDIRECTLY", isAddToPlaylistDirectly);

        settingsEdit.apply();
    }

    public static void saveDonotRemindPlaylistOnlinePageOnlyWorkWhenScreenIsOnShown(Context context, boolean isDonotRemindPlaylistToWorkWhenScreenIsOnShown)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("PLAYLISTONLINEPAGEONLYWORKWHENSCREENISON", isDonotRemindPlaylistToWorkWhenScreenIsOnShown);
        settingsEdit.apply();
    }

    public static void saveAutoClickWorksWhenScreenIsOffAlertShown(Context context, boolean isAutoClickWorksWhenScreenIsOffAlertShown)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("AUTOCLICKWORKSWHENSCREENISOFF", isAutoClickWorksWhenScreenIsOffAlertShown);
        settingsEdit.apply();
    }

    /**
     * Skips saving until MyApplication reports the bookmarks as loaded, so an unloaded in-memory
     * map is not written over the stored one.
     */
    public static void saveEbookBookmarksToUserPreference(Context context, MyApplication myApplication) {

        if ( !myApplication.isEbookBookmarkAllHasBeenLoaded() )
            return;

        HashMap<String, EbookBookmarkDataSet> ebookBookmarkAll = myApplication.geteBookBookmarkAll();

        SharedPreferences settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEdit = settings.edit();

        Gson gson = new Gson();
        String jsonText = gson.toJson(ebookBookmarkAll);

        settingsEdit.putString("EBOOKBOOKMARK", jsonText);
        settingsEdit.apply();

    }

    /**
     * Replaces the stored folder list; getBookmarkFoldersFromPreferences calls this itself to save
     * its default folder.
     */
    public static void saveBookmarkFoldersToPreference(Context context, ArrayList<BookmarkFolderDataSet> bookmarkFolderArrayList) {

            SharedPreferences settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor settingsEdit = settings.edit();

            Gson gson = new Gson();
            String jsonText = gson.toJson(bookmarkFolderArrayList);

            settingsEdit.putString("BOOKMARK", jsonText);
            settingsEdit.apply();

    }

    /**
     * Decodes percent escapes as UTF-8, and URLDecoder also turns "+" into a space, e.g. "a+b%20c"
     * gives "a b c". On a malformed escape such as "100%" the input comes back unchanged, and null
     * gives "".
     */
    public static String percentDecode(String encodedText)
    {
        if(encodedText == null)
            return "";

        String returnString = encodedText;

        try
        {
            returnString = URLDecoder.decode(encodedText, "utf-8");
        }catch(UnsupportedEncodingException | IllegalArgumentException e) //IllegalArgumentException is thrown for malformed percent escapes
        {
            Log.d("webview","percentDecode error1="+e);
        }
        catch(Exception e)
        {
            Log.d("webview","percentDecode error2="+e);
        }


        return  returnString;
    }

    public static void processExtractedEbookFile(final Context context, Application application, TabDataSet currentTabDataSet, String finalUrl)
    {
        if( currentTabDataSet.isEbook() == false)
            return;

        String parseFilePath = finalUrl;

        // The prefix is removed and the hash cut before decoding, so an encoded "%23" in a file
        // name survives as "#" in the path instead of being cut.
        parseFilePath = removePrefixOfFilePath(parseFilePath);
        parseFilePath = deleteHashFromUrl(parseFilePath);

        try
        {
            parseFilePath = URLDecoder.decode(parseFilePath, "utf-8");
        }catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        catch(Exception e)
        {

        }

        final ArrayList<String> ebookSpineArray = currentTabDataSet.getEbookSpineArray();
        // -1 means the file is not part of the spine, and nothing is rewritten.
        final int parseFilePathIndexInEbookSpine = findTheFirstMatchedIndexInStringArray( ebookSpineArray, parseFilePath  );

        if( parseFilePathIndexInEbookSpine >= 0 && parseFilePathIndexInEbookSpine < ebookSpineArray.size()  )
        {
            replaceHeadAndAddNavButtonsToEbookFile(application, currentTabDataSet, parseFilePathIndexInEbookSpine);
        }
    }

    /**
     * Rewrites one spine file in place. It adds a bar with Previous, Next and the position at the
     * top and bottom of the body, unless the file already holds both marker class names. It then
     * replaces the head with the app's viewport, styles, optional justify rule and the book title.
     * The marker test keeps the bar from being added twice, while the head is replaced on every
     * call.
     */
    public static void replaceHeadAndAddNavButtonsToEbookFile(Application application, TabDataSet currentTabDataSet, int currentFileIndex)
    {
        ArrayList<String> array = currentTabDataSet.getEbookSpineArray();

        if(currentFileIndex < 0 || currentFileIndex >= array.size())
            return;

        String fileToReplace = array.get(currentFileIndex);
        String fileText = getTextFromFile(fileToReplace);

        if(fileText.contains("audify_epub_file_number") == false || fileText.contains("audify_epub_gray_button") == false)
        {
            //add navigation button
            if(true)
            {
                String previousText = application.getResources().getString(R.string.Previous);
                String nextText = application.getResources().getString(R.string.Next);


                String outputPrevious = "<div class=\"audify_epub_gray_button\">"+previousText+"</div>";
                // The first file shows Previous as plain text and the last file shows Next as
                // plain text; the others link to the neighbouring spine entries.
                if(currentFileIndex-1 >= 0)
                    outputPrevious = "<div><a class=\"audify_epub_gray_button\" href=\"file://"+array.get(currentFileIndex-1)+"\">"+previousText+"</a></div>";

                String outputNext = "<div class=\"audify_epub_gray_button\">"+nextText+"</div>";
                if(currentFileIndex+1 <= array.size()-1)
                    outputNext = "<div><a class=\"audify_epub_gray_button\" href=\"" +array.get(currentFileIndex+1)+"\">"+nextText+"</a></div>";

                // The position label is 1-based, e.g. index 2 of 10 spine files shows "3/10".
                String outputNumber = "<div class=\"audify_epub_file_number\">" +(currentFileIndex+1)+"/"+array.size() + "</div>";

                String fileNavigationAreaStringToBeInserted = "<div style=\"margin:20px 0 40px 0;\">"
                        + outputPrevious
                        + outputNext
                        + outputNumber
                        +"</div>"+
                        "<div style=\"clear:both;margin-bottom:20px;\"></div>";

                // This is a plain replace, so every "</body>" in the text gets the bar in front of
                // it.
                fileText =  fileText.replace("</body>", fileNavigationAreaStringToBeInserted + "</body>");

                // The opening body tag is kept through $1 and the bar follows it, e.g. "<body
                // class=x>" becomes "<body class=x><div style=...". If this step fails, the text
                // keeps only the bottom bar.
                try
                {
                    // The bar is quoted, since in a replaceAll replacement "$" or "\" is read as a
                    // group reference or escape.
                    fileText = fileText.replaceAll("(<body[^>]*>)","$1"+Matcher.quoteReplacement(fileNavigationAreaStringToBeInserted) );
                }catch(Exception e)
                {

                }
            }
        }

        //process head
        if(true)
        {
            // The new head holds a viewport meta tag, a UTF-8 charset, base styles in rem units
            // and the button and number styles. The justify rule is added when MyApplication has
            // justify enabled.
            String epubstyle = "<meta name='viewport' content='width=device-width, initial-scale=1.0'/><meta charset=\"UTF-8\"/>"
                    + "<style type='text/css'>#myspecialepubfontsizeid{}"
                    + "body{margin:5%;font-size:1.5rem;line-height:1.6;}"
                    + "table{font-size:1.5rem;}"
                    + "h1{font-size:2rem;}"
                    + "h2{font-size:1.9rem;}"
                    + "h3{font-size:1.8rem;}"
                    + "h4{font-size:1.7rem;}"
                    + "h5{font-size:1.6rem;}"
                    + "h6{font-size:1.55rem;}"
                    + "img,svg{max-width:100%;width:auto;height:auto;display:block;margin-left:auto;margin-right:auto;}"
                    + ".audify_epub_gray_button{margin-right:30px; float:left; font-size:1.8rem; margin-bottom:15px;}"
                    + ".audify_epub_file_number{float:right;color:#919191;font-size:1.25rem;}"
                    +"</style>";
            //justify font
            epubstyle += ((MyApplication) application).isEbookTextAlignJustify() ? "<style type='text/css'>#myspecialjustifyfontid{}body{text-align: justify;word-break: break-word;}</style>":"";

            // The book title becomes the page title inside the new head.
            String epubtitle = currentTabDataSet.getEbookTitle();
            epubtitle="<title>"+epubtitle+"</title>";

            epubstyle += epubtitle;

            try
            {
                // The greedy pattern runs from the first "<head" to the last "/head>", so the
                // whole old head is replaced at once. A file without a head keeps its text and
                // gets no styles.
                fileText = fileText.replaceAll("<head[\\s\\S]*\\/head>",Matcher.quoteReplacement("<head>"+epubstyle+"</head>"));
            }catch(Exception e)
            {

            }

        }


        // Written back with writeTextToFile, which uses the same default charset that
        // getTextFromFile read with.
        writeTextToFile(fileToReplace, fileText);
    }

    /**
     * Rebuilds MyApplication's tab list. On the first call the tabs come from preferences. On
     * later calls, unless skipIfAlreadyRecovered is true, the live tabs are converted to saved
     * form and rebuilt as fresh TabDataSet objects, which drops their runtime state. An empty
     * result gets one blank tab, and the current index is reset to 0 when it is out of range.
     */
    public static void recoverTabArrayFromPreference(final Context context, MyApplication myApplication, boolean skipIfAlreadyRecovered)
    {
        boolean isTabArrayHasBeenLoaded = myApplication.isTabArrayHasBeenLoaded();
        if(skipIfAlreadyRecovered && isTabArrayHasBeenLoaded)
        {
            return;
        }

        ArrayList<TabDataSetForSaving> copiedTabArrayForSaving = new ArrayList<>();

        ArrayList<TabDataSet> tabArray = myApplication.getTabArray();

        int currentTabIndex = 0;

        if( isTabArrayHasBeenLoaded == true )
        {
            // The conversion has to happen before tabArray.clear() below, while the live tabs
            // still exist.
            copiedTabArrayForSaving = convertTabArrayToTabArrayForSaving(tabArray);
            currentTabIndex = myApplication.getTabArrayIndex();
        }
        else
        {
            copiedTabArrayForSaving = getTabArrayFromPreferences( context );
            currentTabIndex = getTabArrayIndexFromPreference( context );
        }

        // The loaded flag is set before any tab is added, which lets
        // saveTabArrayAndIndexToPreference and saveTabArrayIndexToPreference work from here on.
        myApplication.setTabArrayHasBeenLoaded(true);


        // The list is cleared in place, so MyApplication keeps the same list object and anything
        // holding it sees the rebuilt tabs.
        tabArray.clear();


        //add new tab for each data set in the array list
        if(true)
        {
            for (TabDataSetForSaving curTabDataSetForSaving : copiedTabArrayForSaving)
            {
                int tabID = curTabDataSetForSaving.getTabID();
                String currentUrl = curTabDataSetForSaving.getCurrentUrl();
                String title = curTabDataSetForSaving.getTitle();
                String iconData = curTabDataSetForSaving.getIconData();
                boolean isReaderMode = curTabDataSetForSaving.isReaderMode();
                boolean isPopUpWindow = curTabDataSetForSaving.isPopUpWindow();
                int currentFontSize = curTabDataSetForSaving.getCurrentFontSize();
                int readerModeFontSize = curTabDataSetForSaving.getReaderModeFontSize();

                String notebookSourceFileUrl = curTabDataSetForSaving.getNotebookSourceFileUrl();
                String pid = curTabDataSetForSaving.getPID();
                String iid = curTabDataSetForSaving.getIID();
                boolean isBlockLinkedText = curTabDataSetForSaving.isBlockLinkedText();

                addNewTabWithDataForRecovery( context, myApplication,isReaderMode, isPopUpWindow,tabID,currentUrl,title,iconData, currentFontSize, readerModeFontSize, notebookSourceFileUrl, pid, iid, isBlockLinkedText);
            }
        }

        //if the array is empty then add a new tab
        if(tabArray.size() == 0)
        {
            // The blank tab gets the smallest free ID, which is 1 in an empty list, and default
            // font sizes of 100.
            int tabID = generateNewTabID(myApplication);
            String currentUrl = "";
            String title = "";
            String iconData = "";
            boolean isReaderMode = false;
            boolean isPopUpWindow = false;
            int currentFontSize = 100;
            int readerModeFontSize = 100;
            String notebookSourceFileuUrl = "";
            String pid = "";
            String iid = "";
            boolean isBlockLinkedText = false;

            addNewTabWithDataForRecovery( context, myApplication,isReaderMode, isPopUpWindow,tabID,currentUrl,title,iconData, currentFontSize, readerModeFontSize, notebookSourceFileuUrl, pid, iid, isBlockLinkedText);
        }

        //set current tab index
        if(true)
        {
            // Each addition above moved the current index, so it is set once more from the saved
            // value, e.g. a stored index of 5 with 3 tabs becomes 0. The -1 branch applies only to
            // an empty list.
            int tabIndex = 0; //default

            if( tabArray.size() > 0)
            {
                if(currentTabIndex >= tabArray.size() || currentTabIndex < 0)
                    tabIndex = 0;
                else
                    tabIndex = currentTabIndex;
            }
            else
                tabIndex = -1;

            myApplication.setTabArrayIndex(tabIndex);
        }
    }

    /**
     * Removes the URL's registrable domain from the desktop-mode list and saves the list; local
     * files and hostless URLs are ignored.
     */
    public static void removeCurrentUrlFromDesktopModeArrayList(final Context context, String url )
    {
        String currentHostNameWithoutSubDomain = getHostNameOfUrlWithoutSubDomain( url );

        if( currentHostNameWithoutSubDomain.equals("file") == true || currentHostNameWithoutSubDomain.equals("") == true )
        {

        }
        else
        {
            //remove every occurrence of the host name
            ArrayList<String> desktopModeHostNameArrayList = getDesktopModeHostNameArrayListFromPreferences(context);

            // ArrayList.remove(Object) drops only the first match, so the loop repeats until it
            // returns false.
            while(desktopModeHostNameArrayList.remove(currentHostNameWithoutSubDomain))
            {
                Log.d("webview","remove one hostname="+currentHostNameWithoutSubDomain);
            }

            setDesktopModeHostNameArrayListToUserPreference(context, desktopModeHostNameArrayList);
        }
    }

    public static void saveDownloadFirst(Context context, boolean isDownloadFirst)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("DOWNLOADFIRST", isDownloadFirst);
        settingsEdit.apply();
    }

    /**
     * A case-sensitive prefix test for the "javascript:" scheme.
     */
    public static boolean isUrlJavascriptScheme(String url)
    {
        if( url.startsWith("javascript:") )
        {
            return true;
        }

        return false;
    }

    /**
     * Cuts at the last dot, so this result followed by getFileExtensionFromUrl's result rebuilds
     * the input, e.g. "a/b.tar.gz" gives "a/b.tar".
     */
    public static String removefileExtenstionFromUrl(String url)
    {
        if( url.contains(".") )
        {
            String newUrl = url.substring( 0, url.lastIndexOf(".") );

            return newUrl;
        }

        return url;
    }

    /**
     * Drops the last character, e.g. "abc/" gives "abc"; null and "" give "".
     */
    public static String removeLastCharOfString(String url)
    {
        if( url == null || url.length() == 0)
            return "";

        String newUrl = url.substring( 0, url.length() - 1 );

        return newUrl;
    }

    /**
     * Drops the first character, e.g. "/abc" gives "abc"; null and "" give "".
     */
    public static String removeFirstCharOfString(String url)
    {
        if( url == null || url.length() == 0)
            return "";

        String newUrl = url.substring( 1 );

        return newUrl;
    }

    /**
     * Stores the flag as given; isDownloadsUnfold reads it with a default of true.
     */
    public static void saveDownloadsUnfold(Context context, boolean isUnfold)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEdit = settings.edit();

        if(isUnfold == true)
        {
            settingsEdit.putBoolean("DOWNLOADSUNFOLD", true);
        }
        else
        {
            settingsEdit.putBoolean("DOWNLOADSUNFOLD", false);
        }

        settingsEdit.apply();
    }

    public static void saveDontRemindMeBluetoothEnabled(Context context, boolean isDontRemindMeBluetoothEnabled)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("DONTREMINDMEBLUETOOTH", isDontRemindMeBluetoothEnabled);
        settingsEdit.apply();
    }

    public static void saveBluetoothShouldPause(Context context, boolean isBlockBluetoothReconnectingEnabled)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("BLUETOOTHSHOULDPAUSE", isBlockBluetoothReconnectingEnabled);
        settingsEdit.apply();
    }

    public static void saveAlwaysShowBottomToolbarEnabled(Context context, boolean isAlwaysShowBottomToolbar)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("ALWAYSSHOWBOTTOMTOOLBAR", isAlwaysShowBottomToolbar);
        settingsEdit.apply();
    }

    public static void saveAlwaysShowAllToolbarEnabled(Context context, boolean isAlwaysShowAllToolbar)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("ALWAYSSHOWALLTOOLBAR", isAlwaysShowAllToolbar);
        settingsEdit.apply();
    }

    /**
     * Gives the same results as deleteHashFromUrl.
     */
    public static String removeUrlHashTag(String url)
    {
        if( url.contains("#") )
        {
            String newUrl = url.substring( 0, url.lastIndexOf("#") );

            return newUrl;
        }

        return url;
    }

    public static void saveEbookTextAlignJustifyEnabled(Context context, boolean isEbookTextAlignJustifyEnabled)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("EBOOKJUSTIFYFONT", isEbookTextAlignJustifyEnabled);
        settingsEdit.apply();
    }

    /**
     * Increments the stored page-view count, capped at 100,000,000 so it stays far below the int
     * limit. setNextRatingPageViewThreshold applies the same cap.
     */
    public static void pageViewCounter(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        int pageView = settings.getInt("PAGEVIEW", 0);
        pageView += 1;

        int MAX = 100000000;
        if( pageView > MAX )
            pageView = MAX;

        //save pageview to preference
        SharedPreferences.Editor settingsEdit = settings.edit();
        settingsEdit.putInt("PAGEVIEW", pageView);
        settingsEdit.apply();
    }

    /**
     * Logs every path under f, children before their folder; an unreadable folder makes
     * requireNonNull throw.
     */
    static public void listFolderAndFileRecursively(File f){

        if(f.isDirectory()) {

            for(File c : Objects.requireNonNull(f.listFiles()))

                listFolderAndFileRecursively(c);

        }

        Log.d("webview", "file="+f.getAbsolutePath()) ;

    }

    /**
     * Adds only direct subfolders, without recursing; a missing or unreadable directory adds
     * nothing.
     */
    public static void listAllFoldersInFolderDir(String directoryName, ArrayList<File> files) {
        File directory = new File(directoryName);

        // get the direct subfolders of a directory
        File[] fList = directory.listFiles();
        if (fList != null) {
            for (File file : fList) {
                if (file.isDirectory()) {
                    files.add(file);
                }
            }
        }
    }

    /**
     * Appends every regular file at any depth to files, with folders excluded. The order follows
     * listFiles, which is unspecified, so the listing methods sort afterwards.
     */
    public static void listAllFilesInFolderDir(String directoryName, ArrayList<File> files) {
        File directory = new File(directoryName);

        // get all the files from a directory
        File[] fList = directory.listFiles();
        if (fList != null) {
            for (File file : fList) {
                if (file.isFile()) {
                    files.add(file);
                } else if (file.isDirectory()) {
                    listAllFilesInFolderDir(file.getAbsolutePath(), files);
                }
            }
        }
    }

    /**
     * getDir creates the "app_"-prefixed folder if it is missing, and then its whole tree is
     * logged.
     */
    public static void listAllFilesWithFolderPrefix(Context context, String folderNameInAppFolder)
    {
        //search files in folder
        File dir = context.getDir(folderNameInAppFolder, Context.MODE_PRIVATE);

        //recursively listing file folder
        listFolderAndFileRecursively(dir);
    }

    public static String removePrefixOfFilePath(String path)
    {
        String prefix = "file://";

        if( path.startsWith( prefix ) == true )
        {
            return path.substring(prefix.length(), path.length());
        }

        return path;
    }


    /**
     * Cuts at the last slash, e.g. "a/b/c.txt" gives "a/b"; a string without a slash is returned
     * whole.
     */
    public static String removeLastPathComponent(String path) {

        if (path.contains("/"))
            path = path.substring(0, path.lastIndexOf("/")); //remove last path component

        return path;
    }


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
        editor.putBoolean("FIRSTTIMENAVIGATIONPAUSEALERTV2", enabled);
        editor.apply();
    }

    public static void saveFirstTimePronunciationTipAlertEnabledV2(Context context, boolean enabled){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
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
     * Replaces the stored dictionary with this map.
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

    /**
     * Stores MyApplication's in-memory history as JSON. saveCurrentUrlToHistoryArrayList and the
     * other history updaters only change the list in memory.
     */
    public static void saveHistoryArrayListToPreference(Context context, MyApplication myApplication){
        ArrayList<BookmarkDataSet> historyArrayList = myApplication.getHistoryArrayList();
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        String json = new Gson().toJson(historyArrayList);
        editor.putString("HISTORY", json);
        editor.apply();
    }

    /**
     * Sets the icon on every history entry whose URL equals url once the hash is removed, so "a#x"
     * and "a#y" both get it. Nothing is saved here.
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
     * Stores the paragraph and iframe IDs on the first history entry whose URL equals the tab's
     * URL exactly, hash included. The flag passed in decides whether anything is stored.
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
     * Performs a read-modify-write of the pitch list: it updates the entry for this voice name or
     * appends one, so each name appears once. The SharedPreferences instance sees earlier apply
     * calls at once, so quick successive saves build on each other.
     */
    public static void savePitch(Context context, float newPitch, String baseVoice){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        String json = preference.getString("PITCHARRAYLIST", "");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<PitchDataSet>>(){}.getType();
        ArrayList<PitchDataSet> pitchDataSetArrayList = gson.fromJson(json, type);
        if (pitchDataSetArrayList == null){
            pitchDataSetArrayList = new ArrayList<>();
        }
        boolean pitchDataSetForBaseVoiceExisted = false;
        for (PitchDataSet pitchDataSet: pitchDataSetArrayList){
            if (pitchDataSet.getVoiceName().equals(baseVoice)){
                pitchDataSetForBaseVoiceExisted = true;
                pitchDataSet.setPitch(newPitch);
                break;
            }
        }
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
     * Writing an empty list here, as getPlaylistFoldersFromPreferences does, marks the flat
     * playlist as already moved.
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
     * Replaces the whole stored folder list.
     */
    public static void savePlaylistFoldersToPreference(Context context, ArrayList<PlaylistFolderDataSet> playlistFolderDataSetArray){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        String json = new Gson().toJson(playlistFolderDataSetArray);
        editor.putString("PLAYLISTFOLDERS", json);
        editor.apply();
    }

    /**
     * Stored as given; an empty value makes getPreviousTranslateToLanguage fall back to the device
     * language.
     */
    public static void savePreviousTranslateToLanguage(Context context, String translateToLanguage){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("PREVIOUSTRANSLATETOLANGUAGE", translateToLanguage);
        editor.apply();
    }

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

    /**
     * Stored under PURETEXTWEBVIEWFONTSIZE, the key getReaderModeFontSizeFromPreference reads.
     */
    public static void saveReaderModeFontSizeToPrefreference(Context context, int fontSize){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("PURETEXTWEBVIEWFONTSIZE", fontSize);
        editor.apply();
    }

    public static void saveRememberBookmarkScrollPositionEnabled(Context context, boolean enabled){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("REMEMBERBOOKMARKSCROLLPOSITION", enabled);
        editor.apply();
    }

    /**
     * The key must keep the spelling REMEMBERSHISTORYCROLLPOSITION that the getter uses.
     */
    public static void saveRememberHistoryScrollPositionEnabled(Context context, boolean enabled){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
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

    /**
     * Footers are written under SKIPFROMMIDDLEARRAYLIST, the key
     * getSkipFooterArrayListFromPreferences reads.
     */
    public static void saveSkipFooterArrayListToUserPreference(Context context, ArrayList<SkipFooterDataSet> skipFooterArrayList){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        String json = new Gson().toJson(skipFooterArrayList);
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
     * Uses the same read-modify-write as savePitch, keyed by base language: it updates the
     * matching entry or appends one.
     */
    public static void saveSpeechRate(Context context, float newSpeechRate, String baseLanguage){
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        String json = preference.getString("SPEECHRATEARRAYLIST", "");
        Gson gson = new Gson();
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

    /**
     * Does nothing until recoverTabArrayFromPreference has marked the tabs loaded, so an empty
     * startup list cannot overwrite the stored tabs. Saves the converted tabs first, then the
     * index.
     */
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

    /**
     * Uses the same loaded check as saveTabArrayAndIndexToPreference, so no index is saved for
     * tabs that were never loaded.
     */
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
     * Sets the title on the first history entry whose URL equals url exactly, hash included.
     * saveIconToHistoryArrayList instead updates every entry that matches once the hash is
     * removed.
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
                if (historyUrl.equals(url)){
                    //Save title
                    historyDataSet.setTitle(title);
                    break;
                }
            }
        }
    }

    /**
     * Stores the language pair for the URL's exact host, updating an existing entry or appending
     * one, so each host appears once. Blank URLs and URLs without a host are ignored.
     */
    public static void saveTranslateDataSet(Context context, String url, String translateFromLanguage, String translateToLanguage){
        if (url.trim().equals("")){
            return;
        }
        String hostName = getHostNameOfUrl(url);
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

    /**
     * Replaces the stored voice map with this one.
     */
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
     * Replaces the stored category list.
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

    public static void setIsDarkModeToPreference(Context context, boolean isDarkModeEnabled) {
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

    /**
     * Caps the threshold at 100,000,000, the same cap pageViewCounter applies to the count.
     */
    public static void setNextRatingPageViewThreshold(Context context, int nextRatingPageViewThreshold) {
        SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        if (nextRatingPageViewThreshold > 100000000) {
            nextRatingPageViewThreshold = 100000000;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("RATINGPAGEVIEWTHRESHOLD", nextRatingPageViewThreshold);
        editor.apply();
    }

    /**
     * Overwrites the file with the text in the platform default charset, the one getTextFromFile
     * reads with. An I/O error is logged and other errors are dropped.
     */
    public static void writeTextToFile(String fullPath, String urlTextContent) {
        try {
            File myFile = new File(fullPath);
            FileOutputStream fOut = new FileOutputStream(myFile);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            myOutWriter.write(urlTextContent);
            myOutWriter.close();

        } catch (IOException ie) {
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

    /**
     * The key ISIGNORSYMBOLS matches the getter's spelling.
     */
    public static void setIsIgnoreSymbols(Context context, boolean isIgnoreSymbols) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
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
     * Only currentUrl and the font size are passed to saveCurrentUrlToHistoryArrayList; pageTitle
     * is not forwarded.
     */
    public static void updateCurrentUrlAndHistory(Application application, String pageTitle, String currentUrl, int fontSize) {
        saveCurrentUrlToHistoryArrayList(application, currentUrl, fontSize);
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

    /**
     * Stores the current time in seconds, the unit isInRewardedAdsPeriod compares in.
     */
    public static void setRewardedAdsTime(Context context) {
        long seconds = System.currentTimeMillis() / 1000;
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("REWAREDEDADSVIEWTIME", seconds);
        editor.apply();
    }

    /**
     * Stores the current time in seconds as the start of the three-day window that
     * isInCheckPricePeriod checks.
     */
    public static void setCheckPriceTime(Context context) {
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
        editor.putString("SOFTWAREVERSIONNUMBER", versionName);
        editor.apply();
    }

    public static void setPronounceArrayListToUserPreference(Context context, ArrayList<PronounceDataSet> refinePronounceArrayList) {
        SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        Gson gson = new Gson();
        String json;
        json = gson.toJson(refinePronounceArrayList);
        editor.putString("PRONOUNCEARRAYLIST", json);
        editor.apply();
    }

    /**
     * Replaces the stored desktop-mode list; addCurrentUrlToDesktopModeArrayList and
     * removeCurrentUrlFromDesktopModeArrayList both write through here.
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

    /**
     * An empty value makes getUserPreferredLanguageForSpeaking fall back to the device language.
     */
    public static void setUserPreferredLanguageForSpeaking(Context context, String userPreferredLanguage) {
        SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("SPEAKINGLANGUAGE", userPreferredLanguage);
        editor.apply();
    }

    /**
     * Read back by getConvertToAudioPageLimit, which defaults to 0.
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
        editor.putBoolean("DONTREMINDMEBATTERY", hasDonNotRemindMeClicked);
        editor.apply();
    }

    public static void setBatteryOptimizationForVoiceNetworkShown(Context context, boolean hasDonNotRemindMeClicked) {
        SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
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
     * Replaces the stored list; getPreviousLanguagesArrayList reads it back.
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
