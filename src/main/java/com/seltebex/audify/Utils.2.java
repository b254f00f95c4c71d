package com.seltebex.audify;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;

/**
 * Static helpers shared across the app. Every preference read here uses the private file
 * "MyPreferences", and each getter supplies its own default when the key has never been written.
 */
public class Utils {
    /**
     * The default toolbar has ten items, one for each button number from 1 to 10. Buttons 1, 2,
     * 10, 8 and 9 start disabled, and 7, 6, 3, 4 and 5 start enabled. The merge in
     * getBottomToolbarItemArrayListFromPreferences appends items from this list in this order.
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
     * Returns the smallest positive ID not used by any tab. For example, existing IDs {1, 2, 4}
     * give 3, and no tabs gives 1.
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
    public static ArrayList<String> getAddPronounceCategoryArrayListFromPreferences(Context context){
        SharedPreferences mPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // A missing key yields "". Gson parses that to null, and the next check maps it to an
        // empty list.
        String json = mPref.getString("ADDPRONOUNCECATEGORYARRAYLIST","");
        Gson gson = new Gson();

        Type type = new TypeToken<ArrayList<String>>(){}.getType();
        ArrayList<String> arrayList = gson.fromJson(json,type);
        if (arrayList == null) arrayList = new ArrayList<String>();

        return arrayList;
    }

    public static boolean getAddToPlaylistDirectly (Context context) {
        SharedPreferences mPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return mPref.getBoolean("ADDTOPLAYLISTDIRECTLY",true);
    }
    /**
     * Returns the distinct language codes of all available locales, sorted ascending. The region
     * is dropped, so en_US and en_GB both contribute a single "en".
     */
    public static ArrayList<String> getAllSupportedLanguage() {
        ArrayList<String> languageArray = new ArrayList<String>();

        Resources mResources = Resources.getSystem();
        String[] supportedLanguage = mResources.getAssets().getLocales();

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


    public static boolean getAlwaysShowAllToolbarEnabled(Context context){
        SharedPreferences mPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return mPref.getBoolean("ALWAYSSHOWALLTOOLBAR",false);
    }

    public static boolean getAlwaysShowBottomToolbarEnabled(Context context){
        SharedPreferences mPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return mPref.getBoolean("ALWAYSSHOWBOTTOMTOOLBAR",true);
    }

    public static boolean getAlwaysUseLanguageForSpeakingEnabled(Context context){
        SharedPreferences mPref = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return mPref.getBoolean("ALWAYSUSELANGUAGEFORSPEAKINGENABLED",false);
    }
    /**
     * Rebuilds mAppContext's voices-of-base-language list in place, then picks the auto voice from
     * it. The auto voice is chosen by mAppContext.getBaseLanguage(), not by newLanguage, so the
     * base language must already hold the new value when this runs.
     */
    public static void getAndSetVoicesAndAutoVoiceForNewBaseLanguage(Context context, MyApplication mAppContext,String newLanguage){


        // This is compared with Locale.getLanguage() using exact equality, so it must be a bare
        // language code. A value like "zh-TW" matches no voice.
        String newLanguageWithoutRegion = newLanguage;


        String newLanguageForOtherVersion=Utils.convertToAnotherISOLanguageCode(newLanguageWithoutRegion);




        ArrayList<VoiceDataSet> tempVoiceDataSetArray = mAppContext.getAllVoicesOfBaseLanguage();
        // The same list object is cleared and refilled rather than replaced, so anyone holding a
        // reference to it sees the new contents. Between here and the addAll below, it is empty.
        tempVoiceDataSetArray.clear(); // clear first as we need to re-populate all

        // collect the voices that match the new base language
        ArrayList<VoiceDataSet> voiceDataSetArray = new ArrayList<VoiceDataSet> ();
        ArrayList<VoiceDataSet> allVoicesTemp = mAppContext.getAllVoices();
        for(VoiceDataSet voiceDataSet : allVoicesTemp) {
            Voice voice = voiceDataSet.getVoice();
            if (voice!=null) {

                String language = voice.getLocale().getLanguage();

                boolean languageWithoutRegionMatch=newLanguageWithoutRegion.equals(language);

                // A voice is kept if its language equals either the given code or the code
                // returned by convertToAnotherISOLanguageCode.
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

        for(int i=0; i<voiceDataSetArray.size(); i++){
            VoiceDataSet voiceDataSet2 = voiceDataSetArray.get(i);

            Voice voice = voiceDataSet2.getVoice();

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
            // For example, the third voice, network-only and not installed, becomes "3. en_GB
            // (<engine>) (Network)(Not installed)". The Network and Not installed labels come from
            // string resources.
            String title = voice.getLocale().toString() + " (" + Utils.convertTTSEngineName(voiceDataSet2.getEngine()) + ") "   + subString;

            voiceDataSet2.setDisplayTitle(String.valueOf(i+1) + ". "+ title);
            String v2 = voice.getName();
            // A null voice name is stored as "" so the second title line is never null.
            if (v2==null) v2="";
            voiceDataSet2.setDisplayTitle2(v2);
        }

        tempVoiceDataSetArray.addAll(voiceDataSetArray);

        // This must run after addAll, because getAutoVoiceDataSetByBaseLanguage reads the list
        // that was just refilled.
        VoiceDataSet autoVoiceDataSet = Utils.getAutoVoiceDataSetByBaseLanguage(mAppContext);
        mAppContext.setAutoVoiceDataSet(autoVoiceDataSet);

    }
    public static ArrayList<AutoClickDataSet> getAutoClickArrayListFromPreferences(Context context){
        SharedPreferences mPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        String json = mPref.getString("AUTOCLICKARRAYLIST","");
        Gson gson = new Gson();

        // The anonymous TypeToken keeps the element type, so Gson builds AutoClickDataSet objects
        // instead of generic maps.
        Type type = new TypeToken<ArrayList<AutoClickDataSet>>(){}.getType();
        // Gson returns null for the "" default when the key is missing, which the check below
        // turns into an empty list. Malformed JSON throws instead.
        ArrayList<AutoClickDataSet> autoClickArrayList = gson.fromJson(json,type);
        if (autoClickArrayList==null) {
            autoClickArrayList = new ArrayList<AutoClickDataSet>();
        }

        return autoClickArrayList;
    }
    /**
     * The four getAutoClick...ForCurrentPage-style lists use the same filter (URL match, then
     * enabled) over the same list in the same order. Index i in each therefore refers to the same
     * auto-click entry, so any change to the filter must be made in all four.
     */
    public static ArrayList<String> getAutoClickHiddenTitleArray(Application context, String url){
        ArrayList<String> autoClickHiddenTitleArray = new ArrayList<String>();
        // The context must be the MyApplication instance, or this cast throws ClassCastException.
        ArrayList<AutoClickDataSet> autoClickArrayList = ((MyApplication) context).getAutoClickArrayList();

            for (AutoClickDataSet autoClick: autoClickArrayList) {
                // make sure url is matched and it is enabled.

                if (isCurrentUrlMatchAutoClickUrl(url, autoClick.getHomeUrl())) {
                    String hiddenTitle = autoClick.getHiddenTitle();


                        if (autoClick.isEnabled()) {
                            // A null title becomes "" instead of being skipped, so this list keeps
                            // the same length as its three sibling lists.
                            if (hiddenTitle==null) hiddenTitle="";
                            autoClickHiddenTitleArray.add(hiddenTitle);
                        }

                }
            }

        return autoClickHiddenTitleArray;
    }
    /**
     * Parallel to getAutoClickHiddenTitleArray; the filter and order must stay identical so the
     * indices line up.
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
     * Parallel to the other auto-click lists; one keyword per matching, enabled entry.
     */
    public static ArrayList<String> getAutoClickKeywordsForCurrentPageAndSanitize(Application context, String url){
        ArrayList<String> autoClickKeywordsForCurrentPage = new ArrayList<String>();
        ArrayList<AutoClickDataSet> autoClickArrayList = ((MyApplication) context).getAutoClickArrayList();

            for (AutoClickDataSet autoClick: autoClickArrayList) {
                // make sure url is matched and it is enabled.

                if (isCurrentUrlMatchAutoClickUrl(url, autoClick.getHomeUrl())) {
                    String title = autoClick.getKeyword();


                        if (autoClick.isEnabled()) {
                            // A null keyword becomes "" instead of being dropped, so the indices
                            // stay aligned with the sibling lists.
                            if (title==null) title="";
                            // image buttons are matched by an empty or blank title
                            if (autoClick.isImageButton()){
                                title="/^ *$/";
                            }
                            autoClickKeywordsForCurrentPage.add(title);
                        }

                }
            }


        return autoClickKeywordsForCurrentPage;
    }

    /**
     * Parallel to the other auto-click lists; one occurrence value per matching, enabled entry.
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


    public static boolean getAutoClickWorksWhenScreenIsOffAlertShown(Context context){
        SharedPreferences mPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return mPref.getBoolean("AUTOCLICKWORKSWHENSCREENISOFF",false);
    }
    public static boolean getAutoReaderMode(Context context) { // READER MODE
        SharedPreferences mPref = context.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return mPref.getBoolean("AUTOREADERMODE",false);
    }
    /**
     * Returns the first voice, in the list's sorted order, whose language equals the base language
     * exactly and that needs no network. Returns null if there is none. The alternate ISO code and
     * "yue" are not accepted here, so a list built for "zh" that holds only Cantonese voices gives
     * null.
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
     * A switch on a String throws NullPointerException for a null language. Any code not listed
     * falls to the default "back".
     */
    public static String getBackTextByBaseLanguage(String language){

        String back = "";
        switch (language){
            // Besides bare codes, the keys include the hyphenated region forms "zh-TW" and
            // "zh-CN". These only match if the caller passes exactly that spelling.
            case "zh-TW":
            case "zh":
            case "yue":{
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
                back="ተመለስ";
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
            // The legacy codes "iw", "in" and "ji" are the forms java.util.Locale reports for
            // Hebrew, Indonesian and Yiddish. A caller passing "he", "id" or "yi" gets the default
            // instead.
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
     * The value is stored under DONTREMINDMEBATTERY. This key must match the writer exactly, or
     * saved values stop being found.
     */
    public static boolean getBatteryOptimizationForAudifyShown(Context context){
        SharedPreferences mPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return mPref.getBoolean("DONTREMINDMEBATTERY",false);
    }

    public static boolean getBatteryOptimizationForVoiceNetworkShown(Context context){
        SharedPreferences mPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // The key is read with this exact spelling. Any writer must use the same string, or the
        // stored value is ignored.
        return mPref.getBoolean("BATTERYOPTIMZATIONFORVOICENETWORKSHOWN",false);
    }

    public static boolean getBlockImageEnabled(Context context){
        SharedPreferences mPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return mPref.getBoolean("BLOCKIMAGE",false);
    }
    public static boolean getBlockImageFirstTimeAlert(Context context){
        SharedPreferences mPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return mPref.getBoolean("BLOCKIMAGEFIRSTTIME",false);
    }
    public static ArrayList<BlockRedirectDataSet> getBlockRedirectArrayListFromPreferences(Context context){
        SharedPreferences mPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        String json = mPref.getString("BLOCKREDIRECTARRAYLIST","");
        Gson gson = new Gson();

        Type type = new TypeToken<ArrayList<BlockRedirectDataSet>>(){}.getType();
        ArrayList<BlockRedirectDataSet> blockRedirectArrayList = gson.fromJson(json,type);
        if (blockRedirectArrayList==null) blockRedirectArrayList = new ArrayList<BlockRedirectDataSet>();

        return blockRedirectArrayList;
    }
    public static boolean getBluetoothShouldPause(Context context){
        SharedPreferences mPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return mPref.getBoolean("BLUETOOTHSHOULDPAUSE",false);
    }
    public static boolean getBoldAllTextEnabled(Context context){
        SharedPreferences mPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        return mPref.getBoolean("BOLDALLTEXT",false);
    }
    /**
     * Reading may also write. A missing or empty stored list is replaced by one unnamed, unfolded
     * folder and saved, so the returned list always has at least one folder.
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
            // Saving here means later reads find the default folder already stored.
            saveBookmarkFoldersToPreference(context,bookmarkFolderArrayList);

        }

        return bookmarkFolderArrayList;
    }
    /**
     * Merges the stored toolbar with the defaults. Stored items keep their order and enabled
     * state. Any default button number missing from storage is appended at the end with its
     * default enabled flag. For example, stored [5, 3] becomes [5, 3, 1, 2, 10, 8, 9, 7, 6, 4].
     */
    public static ArrayList<BottomToolbarItemDataSet> getBottomToolbarItemArrayListFromPreferences(Context context){
        SharedPreferences mPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        String json = mPref.getString("BOTTOMTOOLBARITEMARRAYLIST","");
        Gson gson = new Gson();

        Type type = new TypeToken<ArrayList<BottomToolbarItemDataSet>>(){}.getType();
        ArrayList<BottomToolbarItemDataSet> bottomToolbarItemArrayList = gson.fromJson(json,type);

        ArrayList<BottomToolbarItemDataSet> defaultBottomToolbarItemArrayList = Utils.generateDefaultBottomToolbarItems(context);
        if (bottomToolbarItemArrayList==null){
            // When nothing is stored, the defaults are returned but not saved.
            bottomToolbarItemArrayList = defaultBottomToolbarItemArrayList;
        } else {
                // Items are matched only by button number. Duplicates already in the stored list
                // are left as they are.
                for (int i =0; i<defaultBottomToolbarItemArrayList.size(); i++){
                    BottomToolbarItemDataSet theNewItem = defaultBottomToolbarItemArrayList.get(i);
                    int buttonNumber = defaultBottomToolbarItemArrayList.get(i).getButtonNumber();
                    boolean exist = false;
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
            // The loop walks backwards so that remove(j) does not shift indices still to be
            // visited.
            if (bottomToolbarItemArrayList.get(j).getButtonNumber() == 0) {
                bottomToolbarItemArrayList.remove(j);
            }
        }

        return bottomToolbarItemArrayList;
    }

}
