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

public class Utils {

    /**
     * The name is in the default locale's language. An unknown code usually comes back as the code
     * itself.
     */
    public static String convertLanguageToDisplayName(String languageBase) {
        return new Locale(languageBase).getDisplayLanguage();
    }

    /**
     * Only the device's own language is expanded to its full name; any other code is returned
     * unchanged.
     */
    public static String convertBaseLanguageToFullName(String languageBase) {
        if (languageBase.equals(getDeviceLanguage())) {
            return getDeviceLanguageFullName();
        } else {
            return languageBase;
        }
    }

    public static ArrayList<Boolean> convertAutoClickIsClickHiddenTitleToOneItemArray(boolean isClickHiddenTitle) {
        ArrayList<Boolean> isClickHiddenTitleArray = new ArrayList<>();
        isClickHiddenTitleArray.add(isClickHiddenTitle);
        return isClickHiddenTitleArray;
    }

    /**
     * When the keyword should equal the hidden title, a blank-matching pattern is stored instead
     * of the given keyword.
     */
    public static ArrayList<String> convertAutoClickKeywordToOneItemArray(String keyword, boolean isKeywordSameAsHiddenTitle) {
        ArrayList<String> keywordArray = new ArrayList<>();
        if (isKeywordSameAsHiddenTitle) {
            keyword = "/^ *$/"; // regex that matches an empty or blank-only text
        }
        keywordArray.add(keyword);
        return keywordArray;
    }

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

    /**
     * Only the host without its subdomain is stored, and file urls and urls with an empty host are
     * skipped. Preferences are written only when the host is new, so the list keeps no duplicates.
     */
    public static void addCurrentUrlToDesktopModeArrayList(Context context, String currentUrl) {
        String hostName = Utils.getHostNameOfUrlWithoutSubDomain(currentUrl);
        if (!hostName.equals("file") && !hostName.equals("")) {
            ArrayList<String> list = Utils.getDesktopModeHostNameArrayListFromPreferences(context);
            if (list.contains(hostName)) { return; }
            list.add(hostName);
            Utils.setDesktopModeHostNameArrayListToUserPreference(context, list);
        }
    }

    /**
     * This is true only when the user has granted the app permission to write system settings.
     */
    public static boolean canChangeBrightness(Context context) {
        return Settings.System.canWrite(context);
    }

    /**
     * Copies the content behind the uri into the app's own "Downloads" folder and returns the new
     * path. It returns "" on any failure, including a null cursor, a missing column or a failed
     * copy.
     */
    public static String copyFileFromUriToDownloadFolder(Context context, Uri uri) {
        Cursor returnCursor = null;
        String targetPath = "";

        try {
            ContentResolver cr = context.getContentResolver();
            String type = cr.getType(uri);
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
            // File.createTempFile needs a prefix of at least three characters. A shorter display
            // name such as "ab" throws, and the method returns "".
            File cacheCodeFile = File.createTempFile(name, "");
            // The temporary copy is only removed when the VM exits normally. The normal path moves
            // it away before then.
            cacheCodeFile.deleteOnExit();
            IOUtils.copyStream(instream, new FileOutputStream(cacheCodeFile));

            // The copy lands in a temp file first, so a failed stream never leaves a partial file
            // under the target name.
            File downloadDir = context.getExternalFilesDir("Downloads");
            targetPath = downloadDir.getAbsolutePath() + "/" + name;
            targetPath = createNonDuplicatedFileNamePath(targetPath);
            File targetFile = new File(targetPath);
            // The target is only accepted if its canonical parent is the downloads folder itself.
            // A display name such as ".." resolves elsewhere and yields "".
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
     * Only builds a free path; no file is created. It returns "" when getExternalFilesDir gives
     * null, for example when external storage is unavailable.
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
     * The number is put before the extension in the same way as in
     * createNonDuplicatedFileNamePath, without checking whether the name is free.
     */
    public static String createNewNonDuplicatedFileName(String fileName, int number) {
        return removefileExtenstionFromUrl(fileName) + "-" + number + getFileExtensionFromUrl(fileName);
    }

    /**
     * Tries the path as given, then inserts "-1", "-2", … between the stem and the extension until
     * no file exists there. It relies on the two helpers splitting the path so that stem plus
     * extension gives back the same path.
     */
    public static String createNonDuplicatedFileNamePath(String filePath) {
        String pathWithoutExtension = removefileExtenstionFromUrl(filePath);
        String fileExtension = getFileExtensionFromUrl(filePath);
        // The path is rebuilt from its parts even when no suffix is needed, so the result always
        // has the same form as the numbered variants.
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

    /**
     * The result of delete() is ignored, so a missing or undeletable file passes silently.
     */
    public static void deleteFileWithUrlString(String fileUrl) {
        String filePath = removePrefixOfFilePath(fileUrl);
        new File(filePath).delete();
    }

    /**
     * Cuts at the last "#", so "a#b#c" becomes "a#b", not "a". A url without "#" is returned
     * unchanged.
     */
    public static String deleteHashFromUrl(String url) {
        if (url.contains("#")) {
            return url.substring(0, url.lastIndexOf("#"));
        }
        return url;
    }

    /**
     * Returns the index of the first equal element, or -1 when the target is absent or the list is
     * empty.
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
     * For example, "a.XHTML?x=1" becomes "a.html?x=1", while "a.xhtml.bak" stays unchanged because
     * the lookahead needs the end, "#" or "?".
     */
    public static String convertXhtmlToHtml(String url) {
        // change a ".xhtml" extension at the end of the url or before a hash or query into ".html"
        return url.replaceAll("(?i)(\\.xhtml)(?=($|[#?]))", ".html");
    }

    /**
     * JSONArray escapes strings, so the result can be inserted into JavaScript as an array
     * literal. For example, [1, 2] gives "[1,2]".
     */
    public static String convertIntArrayListToStringForJavascript(ArrayList<Integer> arrayList) {
        JSONArray jsonArray = new JSONArray(arrayList);
        return jsonArray.toString();
    }

    public static String convertStringArrayListToStringForJavascript(ArrayList<String> arrayList) {
        JSONArray jsonArray = new JSONArray(arrayList);
        return jsonArray.toString();
    }

    public static String convertBooleanArrayListToStringForJavascript(ArrayList<Boolean> booleans) {
        JSONArray jsonArray = new JSONArray(booleans);
        return jsonArray.toString();
    }

    /**
     * Rebuilds one tab from saved data and makes it the current tab. A pop-up goes right after the
     * current tab when the stored index is valid; every other tab is appended at the end.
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
        // The current index is set before the fields are filled. The tab is already in the list,
        // so nothing else may read it between these steps on another thread.
        myApplication.setTabArrayIndex(currentTabIndex);
        tabDataSet.setTabID(tabID);
        tabDataSet.setCurrentUrl(originalUrl);
        tabDataSet.setRecoveredTab(true);
        // An empty saved title falls back to the localized "New tab" string; a null title throws
        // here.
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
     * Builds a parallel list in the same order and of the same length as the input, holding only
     * the fields that are saved.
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
            // Reader mode is saved as true only while a reader mode web view exists. Otherwise the
            // flag keeps whatever default TabDataSetForSaving has.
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
     * Children are deleted before their directory, because File.delete fails on a non-empty
     * directory. Failures of single deletes are ignored.
     */
    public static void deleteFolderAndFileRecursively(File dir) {
        if (dir.isDirectory()) {
            // listFiles returns null on an I/O error, which makes requireNonNull throw instead of
            // skipping the folder.
            for (File f : Objects.requireNonNull(dir.listFiles())) {
                deleteFolderAndFileRecursively(f);
            }
        }
        dir.delete();
    }

    /**
     * Returns at most the first index characters. A null source gives "", and a negative index
     * throws from substring.
     */
    public static String firstSubString(String sourceString, int index) {
        String str;
        if (sourceString == null) {return ""; }
        if (sourceString.length() < index) {
            str = sourceString;
        } else {
            str = sourceString.substring(0, index);
        }
        return str;
    }

    /**
     * The cast truncates toward zero. For example, 3 dp at density 2.625 is 7.875, which gives 7
     * px.
     */
    public static int convertDpToPx(float density, int dp) {
        return (int) (dp * density);
    }

    public static float convertDpToPxFloat(float density, int dp) {
        return (dp * density);
    }

    /**
     * Also truncates. For example, 10 px at density 3 is 3.33, which gives 3 dp, so converting
     * back gives 9 px, not 10.
     */
    public static int convertPxToDp(float density, int px) {
        return (int) (px / density);
    }

    public static int convertPxFloatToDp(float density, float px) {
        return (int) (px / density);
    }

    /**
     * PNG is lossless, and the quality value is ignored for it. Base64.DEFAULT inserts line
     * breaks, which convertStringToBitmap accepts on decode.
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
     * Base64.decode throws on malformed text. BitmapFactory returns null when the bytes are not a
     * decodable image, so callers must handle a null bitmap.
     */
    public static Bitmap convertStringToBitmap(String encodedImage) {

        byte[] bytes = Base64.decode(encodedImage, Base64.DEFAULT);
        Bitmap decodedBmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        return decodedBmp;
    }

    /**
     * Returns the host of the first enabled entry whose home url has the same host as the current
     * url, or "" if none matches. File urls and urls with an empty host never match.
     */
    public static String generateBlockRedirectHostNameByCurrentUrl(Application myApplication, String currentUrl) {
        if (currentUrl.startsWith("file://")) {
            return "";
        }
        String currentUrlHostName = getHostNameOfUrl(currentUrl);
        // The cast requires the passed Application to be a MyApplication; any other type throws
        // ClassCastException.
        ArrayList<BlockRedirectDataSet> blockRedirectDataSetArrayList = ((MyApplication) myApplication).getBlockRedirectDataSetArrayList();
        for (BlockRedirectDataSet blockRedirectDataSet : blockRedirectDataSetArrayList) {
            if (!blockRedirectDataSet.isEnabled()) { continue; }
            String homeUrlHostName = Utils.getHostNameOfUrl(blockRedirectDataSet.getHomeUrl());
            if (!currentUrlHostName.equals("") && currentUrlHostName.equals(homeUrlHostName)) {
                return homeUrlHostName;
            }
        }
        return "";
    }

    /**
     * For example, "a.bbb.c" gives "BBB" and "abc" gives "ABC". An empty string splits into one
     * empty part and stays "".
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
        // toUpperCase uses the default locale, so the result can differ between device languages.
        newName = newName.toUpperCase();
        return newName;
    }

    /**
     * Plain "zh" is always sent as simplified Chinese for the source language; other codes pass
     * through.
     */
    public static String addAdditionalChineseCodeForGoogleTranslateFrom(String code) {
        if (code.equals("zh")) {
            code = "zh-CN";
        }
        return code;
    }

    /**
     * For the target language, plain "zh" follows the script of the device language: "Hans" gives
     * zh-CN, anything else zh-TW.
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
        // Stays "" for any code not listed. Matching is case-sensitive, so "EN" and "en-US" also
        // give "".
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

}
