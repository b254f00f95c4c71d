package com.seltebex.audify;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.MimeTypeMap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

/**
 * Static helpers only. Every preference here lives in the private "MyPreferences" file, and each
 * getter's default applies until a value is written under the identical key.
 */
public class Utils {
    // Check if the click link text button is enabled or not
    public static boolean getClickLinkTextButtonEnabled(Context context) {
        // Reads false until the button flag has been stored.
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        boolean hyperlinkTextButtonEnabled = sp.getBoolean("CLICKLINKTEXTBUTTON", false);
        return hyperlinkTextButtonEnabled;
    }

    // Check if the voice command "Click Link" is enabled or not
    public static boolean getClickLinkTextVoiceCommandEnabled(Context context) {

        // Reads false until the voice command flag has been stored.
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        boolean clickTextVoiceCommandEnabled = sp.getBoolean("CLICKLINKVOICECOMMAND", false);
        return clickTextVoiceCommandEnabled;
    }

    // For different language, the term of "click" is different
    public static String getClickTextByBaseLanguage(String deviceLanguage) {
        String clickVoiceCommand;
        // A null language code throws NullPointerException here, because switching on a String
        // calls hashCode on it. Callers must pass a non-null code.
        switch (deviceLanguage) {
            // The default label sits on the same branch as "en" and has no break of its own. Any
            // code not listed below, including "", therefore falls through to the English "click".
            // Adding a case between default and "en" would change what unknown codes return.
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
            // The stacked labels from "da" down to "su" all reach the single "klik" assignment.
            // The comment lines between labels do not end the fall-through, so a new case added
            // inside this run gets "klik" too.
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
            // "zh-TW" and "zh-CN" only match when the caller passes a full tag in this exact form.
            // A bare code such as getDeviceLanguage() returns never contains a hyphen, so plain
            // "zh" is the only Chinese key it can hit.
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
            // Locale.getLanguage still returns the legacy codes "iw", "in" and "ji" for Hebrew,
            // Indonesian and Yiddish. Those are the keys matched here and at "in" and "ji"; "he",
            // "id" and "yi" would fall to the default.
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

        // Always set by the time it is returned, because every case, including default, assigns
        // clickVoiceCommand before breaking or ending the switch.
        return clickVoiceCommand;
    }

    // Get the comma symbol used by the base language
    public static String getCommaSymbolForDifferentLanguage(Application application) {
        // The cast throws ClassCastException unless the Application is a MyApplication. A null
        // base language throws on the equals calls below.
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

    public static int getConvertToAudioPageLimit(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // A limit that was never stored reads as 0. Callers decide what 0 means.
        int maximumAmountInPages = sp.getInt("CONVERTTOAUDIOPAGELIMIT", 0);
        return maximumAmountInPages;
    }

    // Obtain current software version number
    public static String getCurrentSoftwareVersionNumber(Context context) {
        String versionName;
        try {
            // get device software version
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Only NameNotFoundException prints a stack trace. Both catches leave "" as the
            // result, so callers cannot tell a failure from an empty name.
            versionName = "";
            e.printStackTrace();
        } catch (Exception e) {
            // Any other exception is swallowed silently with the same "" result.
            versionName = "";
        }
        return versionName;
    }

    ///////////////////////////////////////////////////////////////////
    // Get the list of web page host name stored in preferences

    public static ArrayList<String> getDesktopModeHostNameArrayListFromPreferences(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // The "" default means an empty store, which the null check below handles.
        String desktopModeHostNameArrayListString = sp.getString("DESKTOPMODEHOSTNAMEARRAYLIST", "");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the ArrayList<String> type argument at runtime.
        // Without it Gson cannot know the element type.
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        // Gson returns null for the "" default, so the first read before anything is stored yields
        // null and is replaced with an empty list below. Malformed stored JSON is not caught here
        // and throws JsonSyntaxException.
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
        // Only the language part is returned, e.g. "en" for en-US, never a region or script. This
        // is the form the click-word switch expects.
        String deviceLanguage = Locale.getDefault().getLanguage();
        return deviceLanguage;
    }

    ///////////////////////////////////////////////////////////////////
    // Get device language full name, like "en-US","zh-CN" and etc...

    public static String getDeviceLanguageFullName() {
        // The BCP 47 tag uses hyphens and includes region, script or variant when the default
        // locale sets them, e.g. "en-US".
        String deviceLanguage = Locale.getDefault().toLanguageTag();
        return deviceLanguage;
    }

    // Check if do not show auto click user guide enabled or not
    public static boolean getDonnotShowAutoClickUserGuideEnabled(Context context) {

        // All the do-not-show flags read false until the user has opted out, so guides are shown
        // by default.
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
        // The key differs from the method name. Any writer must use exactly
        // "PLAYLISTONLINEPAGEONLYWORKWHENSCREENISON" or this always reads false.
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
        // The key string is "DONTREMINDBEEMBEDDEDWEBPAGE", and the writer must match it character
        // for character.
        return sp.getBoolean("DONTREMINDBEEMBEDDEDWEBPAGE", false);
    }

    // Check if the do not remind me might-be-AMP-page flag is enabled or not
    public static boolean getDontRemindMeMightBeAmpEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // This flag is stored under "MIGHTBEAMPPAGE", with no DONTREMIND prefix.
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
        // This reads through the application context, but the "MyPreferences" file is the same one
        // every other getter uses. Unlike most flags, this one defaults to true.
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return sp.getBoolean("DOUBLETAPENABLED", true);
    }

    // Get Download First flag
    public static boolean getDownloadFirst(Context context) {
        // Downloading first is off until the flag has been stored.
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        boolean downloadFirst = sp.getBoolean("DOWNLOADFIRST", false);
        return downloadFirst;
    }

    // Retrieve the hashmap of bookmark
    public static HashMap<String, EbookBookmarkDataSet> getEbookBookmarksFromPreferences(Context context) {

        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        // The "" default means no bookmarks have been saved yet.
        String ebookBookmarksHashMapString = sp.getString("EBOOKBOOKMARK", "");
        Gson gson = new Gson();
        // The map is keyed by String and holds EbookBookmarkDataSet values. The stored JSON must
        // have that shape or parsing fails.
        Type type = new TypeToken<HashMap<String, EbookBookmarkDataSet>>() {
        }.getType();
        // As with the host list, the "" default parses to null and becomes an empty map. Edits to
        // the returned map are not written back to preferences.
        HashMap<String, EbookBookmarkDataSet> ebookBookmarksHashMap = gson.fromJson(ebookBookmarksHashMapString, type);

        if (ebookBookmarksHashMap != null) {
            return ebookBookmarksHashMap;
        } else {
            return new HashMap<>();
        }

    }

    // Turn a particular file directory and pick out the file name only
    public static String getEbookFileNameFromDownloadsFolderDirectoryString(Context context, String filePathString) {

        String downloadFolderDirectoryString = "";

        // Without a downloads folder the path is returned unchanged
        if (context.getExternalFilesDir("Downloads") == null) {
            return filePathString;
        } else {
            // The trailing "/" is appended so the stripped name has no leading separator. For
            // example, "<dir>/sub/book.epub" becomes "sub/book.epub", keeping any subfolder part.
            downloadFolderDirectoryString = context.getExternalFilesDir("Downloads")
                    .toString() + "/";
        }

        String fileNameString = filePathString;

        // A path that does not contain the downloads folder is returned unchanged, so the result
        // may still be a full path.
        if (filePathString.contains(downloadFolderDirectoryString)) {
            int startPositionInt = filePathString.indexOf(downloadFolderDirectoryString) + downloadFolderDirectoryString.length();
            fileNameString = filePathString.substring(startPositionInt);
        }

        return fileNameString;
    }

    // Get the justify font flag
    public static boolean getEbookTextAlignJustifyEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // Justified text is on by default until a false value is stored.
        boolean ebookJustifyFont = sp.getBoolean("EBOOKJUSTIFYFONT", true);
        return ebookJustifyFont;
    }

    // Get the hour of the extend sleep timer period
    public static int getExtendSleepTimerHour(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // An hour value that was never stored reads as 0, leaving the period to come from the
        // minute part alone.
        int extendSleepTimePeriodHour = sp.getInt("EXTENDSLEEPTIMERHOUR", 0);
        return extendSleepTimePeriodHour;
    }

    // Get the minute of the extend sleep timer period
    public static int getExtendSleepTimerMinute(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // The minute part defaults to 10 and the hour part to 0, so the default period from
        // getExtendSleepTimerPeriod is 600 seconds. As a worked example, 1 hour 30 minutes gives
        // 3600 + 1800 = 5400 seconds.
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
        // The extension runs from the last dot in the whole URL to its end and keeps the dot. For
        // example, "a/b.mp3" gives ".mp3" and "x.pdf?id=1" gives ".pdf?id=1". A URL with no dot
        // gives "".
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

        // MimeTypeMap returns the extension without a leading dot, e.g. "mp3". That differs from
        // getFileExtensionFromUrl, so the two results cannot be compared directly.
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
            // An empty list is returned, never null, so callers can iterate without a null check.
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

        ArrayList<File> documentsFolderFileList = new ArrayList<>();

        String documentsFolderPathString;

        // Without a playlist folder there is nothing to list
        if (context.getExternalFilesDir("Playlist") == null) {
            // Like the Downloads listing, an unavailable folder yields an empty list rather than
            // null.
            return new ArrayList<>();
        } else {
            // Despite the documentsFolder names, this is the "Playlist" folder. The path and name
            // steps below follow the Downloads listing exactly.
            documentsFolderPathString = context.getExternalFilesDir("Playlist").getAbsolutePath();
        }

        listAllFilesInFolderDir(documentsFolderPathString, documentsFolderFileList);

        ArrayList<FileDataSet> fileDataSetArrayList = new ArrayList<>();

        for (int i = 0; i < documentsFolderFileList.size(); i++) {
            File file = documentsFolderFileList.get(i);
            FileDataSet currentFileDataSet = new FileDataSet();

            String filePathString = "file://" + file.getPath();
            currentFileDataSet.setFilePath(filePathString);

            // The same +1 separator skip applies here. Names are relative to the Playlist folder
            // and keep any subfolder part.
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

    ///////////////////////////////////////////////////////////////////
    // Get file name from URI

    public static String getFileNameFromUri(String fileUriString) {
        // With no "/" the index is -1 and the whole string is returned. A trailing "/" yields "".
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
        // The first-time flags default to false until set.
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


}
