package com.seltebex.audify;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class Utils {
    /**
     * Returns a short sample question in the language given by a bare language code, for
     * previewing a voice. Matching is exact and case-sensitive, so a tag such as "en-US" or "EN"
     * gets the default text. A null code throws NullPointerException, because switch on a String
     * calls hashCode on it.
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
            // "in", "iw" and "ji" are the older ISO 639 codes for Indonesian, Hebrew and Yiddish
            // that Java's Locale can report. Changing them to "id", "he" or "yi" stops matching
            // those callers.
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
            // Both Norwegian written forms share one sample.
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
            // "zh" and "yue" share one sample text.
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
    /**
     * Returns the stored search engine number, or 2 when none has been saved.
     */
    static public int getSearchEngineNumber(Context context) {
        // "MyPreferences" is the single preference file for every setting here. MODE_PRIVATE and
        // the literal 0 used below are the same mode, so all getters read the same file.
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", MODE_PRIVATE);
        // getInt throws ClassCastException if this key was ever stored as a non-int. The same
        // holds for the other typed getters below.
        int number = sharedPreferences.getInt("SEARCHENGINE", 2);
        return number;
    }

    /**
     * Off (false) until a value is stored under SKIPMORELINKEDTEXTV2.
     */
    static public boolean getSkipMoreLinkedTextEnabledV2(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", MODE_PRIVATE);
        boolean shouldEnable = sharedPreferences.getBoolean("SKIPMORELINKEDTEXTV2", false);
        return shouldEnable;
    }

    /**
     * On (true) until a value is stored. The application context opens the same per-app preference
     * file as the plain context.
     */
    static public boolean getShouldShowPlaybackToolbarWhenSpeaking(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPreferences", MODE_PRIVATE);
        boolean shouldShow = sharedPreferences.getBoolean("SHOULDSHOWPLAYBACKTOOLBARWHENSPEAKING", true);
        return shouldShow;
    }

    /**
     * Deserializes the skip-word list and never returns null. Each call builds a fresh list, so
     * changes to it are not saved by this method.
     */
    static public ArrayList<SkipWordDataSet> getSkipWordArrayListFromPreferences(Context context) {
        SharedPreferences pref = context.getSharedPreferences("MyPreferences", 0);
        Gson gson = new Gson();
        String json = pref.getString("SKIPWORDARRAYLIST", "");
        Type type = new TypeToken<ArrayList<SkipWordDataSet>>() {
        }.getType();
        // Gson returns null for the empty default string, which is why the null check follows.
        ArrayList<SkipWordDataSet> arrayListOfWords = gson.fromJson(json, type);
        if (arrayListOfWords == null) {
            return new ArrayList<>();
        }
        return arrayListOfWords;
    }

    /**
     * Footer entries are read from the key SKIPFROMMIDDLEARRAYLIST, not a footer-named key.
     * Renaming it here alone would make saved entries unreadable.
     */
    static public ArrayList<SkipFooterDataSet> getSkipFooterArrayListFromPreferences(Context context) {
        SharedPreferences pref = context.getSharedPreferences("MyPreferences", 0);
        Gson gson = new Gson();
        String json = pref.getString("SKIPFROMMIDDLEARRAYLIST", "");
        Type type = new TypeToken<ArrayList<SkipFooterDataSet>>() {
        }.getType();
        // Null when nothing is stored, because the default is "". It is mapped to an empty list.
        ArrayList<SkipFooterDataSet> arrayListOfFooters = gson.fromJson(json, type);
        if (arrayListOfFooters == null) {
            return new ArrayList<>();
        }
        return arrayListOfFooters;
    }

    /**
     * Same pattern as the skip-word list: the key is SKIPHEADERARRAYLIST and the result is never
     * null.
     */
    static public ArrayList<SkipHeaderDataSet> getSkipHeaderArrayListFromPreferences(Context context) {
        SharedPreferences pref = context.getSharedPreferences("MyPreferences", 0);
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
     * Looks up the speech rate saved for one base language and returns 100 when there is no entry.
     * The stored list holds one record per language, and the first record whose language equals
     * baseLanguage wins.
     */
    static public float getSpeechRate(Context context, String baseLanguage) {
        // The default is used both when nothing is stored and when no entry matches.
        float rate = 100;
        SharedPreferences pref = context.getSharedPreferences("MyPreferences", 0);
        Gson gson = new Gson();
        String json = pref.getString("SPEECHRATEARRAYLIST", "");
        Type type = new TypeToken<ArrayList<SpeechRateDataSet>>() {
        }.getType();
        ArrayList<SpeechRateDataSet> arrayListOfSpeechRateDataSet = gson.fromJson(json, type);
        // With nothing stored, an empty list makes the loop a no-op, so the default is returned.
        if (arrayListOfSpeechRateDataSet == null) {
            arrayListOfSpeechRateDataSet = new ArrayList<>();
        }
        for (SpeechRateDataSet aSpeechRateDataSet : arrayListOfSpeechRateDataSet) {
            // Comparison is exact. "en" does not match an entry saved as "en-US".
            if (aSpeechRateDataSet.getBaseLanguage().equals(baseLanguage)) {
                rate = aSpeechRateDataSet.getSpeechRate();
                break;
            }
        }
        return rate;
    }

    /**
     * The hour part of the sleep timer, or 0 if unset.
     */
    static public int getSleepTimerHour(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", MODE_PRIVATE);
        int sleepTimerHour = sharedPreferences.getInt("SLEEPTIMERHOUR", 0);
        return sleepTimerHour;
    }

    /**
     * The minute part of the sleep timer, or 0 if unset.
     */
    static public int getSleepTimerMinute(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", MODE_PRIVATE);
        int sleepTimerMinute = sharedPreferences.getInt("SLEEPTIMERMINUTE", 0);
        return sleepTimerMinute;
    }

    /**
     * Total sleep timer length in seconds. With both parts unset the result is 0. Example: 1 hour
     * 30 minutes gives 1*3600 + 30*60 = 5400.
     */
    static public int getSleepTimerPeriod(Context context) {

        int sleepTimerHour = getSleepTimerHour(context);
        int sleepTimerMinute = getSleepTimerMinute(context);

        // The int arithmetic would overflow only for hour values near 596,000, far beyond any
        // timer setting.
        int sleepTimerSetPeriod = (sleepTimerHour * 3600) + (sleepTimerMinute * 60);
        return sleepTimerSetPeriod;
    }

    /**
     * Returns an empty string when no version has been recorded, so callers can compare it with
     * the running version to detect the first run or an upgrade.
     */
    static public String getSoftwareVersionNumberInUserPreference(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", MODE_PRIVATE);
        String versionNumber = sharedPreferences.getString("SOFTWAREVERSIONNUMBER", "");
        return versionNumber;
    }

    /**
     * Waiting time in seconds, 5 when unset.
     */
    static public int getSpecialButtonWaitingTimeInSecond(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", MODE_PRIVATE);
        int waitingTime = sharedPreferences.getInt("SPECIALBUTTONWAITINGTIME", 5);
        return waitingTime;
    }
}
