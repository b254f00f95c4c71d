package com.seltebex.audify;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import com.google.gson.Gson;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class Utils {

    /**
     * Copies the file in 1 KB chunks, then deletes the source. An existing destination is
     * truncated and overwritten. The source is deleted only after the copy finished without an
     * exception. Any exception is only logged.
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
            // The result of delete() is not checked, so a failed delete leaves both files in
            // place.
            fileTemp.delete();
        }
        catch(Exception e)
        {
            Log.d("webview","moveFile error="+e);
        }

    }

    /**
     * Maps volume 0..1 to 0..100, e.g. 0.456 → 46.
     */
    public static int mappingVolumeToSliderBarValue(float volume) //0-1 (0-100)
    {
        int value = Math.round(volume * 100);
        return value;
    }

    public static int mappingBrightnessToSliderBarValue(int brightnessInInteger) {

        // Scales 0..255 to 0..100, e.g. 128 → 50.2 → 50. Going back with 50 gives 127.5 → 128, so
        // a round trip may shift the value by one.
        brightnessInInteger = (int) Math.round( (brightnessInInteger / 255.0)*100);

        return brightnessInInteger;
    }

    public static float mappingSliderBarValueToVolume(int sliderBarValue)
    {
        // The float casts avoid integer division, e.g. 37 → 0.37 instead of 0.
        float res = (float) sliderBarValue / (float) 100 ;
        return res;
    }


    public static int mappingSliderBarValueToBrightness(int sliderBarValue)
    {
        double res = sliderBarValue * 255.0 / 100.0;
        return (int) Math.round(res);
    }

    public static int mappingSliderBarValueToFontSize(int sliderBarValue) //default is 100
    {
        double min = 100.0;

        // Maps slider 0..100 onto 20..500 on a base-5 exponential curve, with the midpoint 50
        // giving the default 100. For example 0 → 100·5^-1 = 20, 75 → 100·5^0.5 ≈ 224, 100 → 500.
        double res = ( min * Math.pow(5, ( ( sliderBarValue -50 )/ 50.0F)));

        return (int) Math.round(res);
    }

    public static int mappingFontSizeToSliderBarValue(int fontSize)
    {
        double min = 100.0;

        // Inverse of the base-5 slider curve, e.g. 224 → log5(2.24)·50 + 50 ≈ 75. A zero or
        // negative size has no logarithm, and after the int cast the result is 0.
        double res = ( Math.log( fontSize / min) / Math.log(5) ) * 50 + 50;

        return (int) Math.round(res);
    }

    public static int mappingSliderBarValueToPitch(int sliderBarValue) //default is 100
    {
        double min = 100.0;

        // Base-4 curve: slider 0 → 25, 50 → 100, 100 → 400.
        double res = ( min * Math.pow(4, ( ( sliderBarValue -50 )/ 50.0F)));

        return (int) Math.round(res);
    }

    public static int mappingPitchToSliderBarValue(float pitch)
    {
        double min = 100.0;

        // Inverse of the base-4 curve, e.g. 200 → log4(2)·50 + 50 = 75.
        double res = ( Math.log( pitch / min) / Math.log(4) ) * 50 + 50;

        return (int) Math.round(res);
    }

    public static int mappingSliderBarValueToSpeed(int sliderBarValue) //default is 100
    {
        double min = 100.0;

        // Base-10 curve: slider 0 → 10, 50 → 100, 100 → 1000.
        double res = ( min * Math.pow(10, ( ( sliderBarValue -50 )/ 50.0F)));

        return (int) Math.round(res);
    }

    public static int mappingSpeedToSliderBarValue(float speed)
    {
        double min = 100.0;

        // Inverse of the base-10 curve, e.g. 1000 → 1·50 + 50 = 100.
        double res = ( Math.log( speed / min) / Math.log(10) ) * 50 + 50;

        return (int) Math.round(res);
    }

    /**
     * With no "/" the whole string comes back, since lastIndexOf gives -1 and -1 + 1 = 0. A
     * trailing "/" gives "".
     */
    public static String lastPathElement(String path) {
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * Adds the URL as the newest history entry at index 0. "about:blank" and a repeat of the
     * newest entry are skipped. ctx must be a MyApplication, or the cast throws.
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

        if( historyArrayList.size() > 150)
        {
            // Trims everything from index 150 on, so the history keeps the 150 newest entries.
            historyArrayList.subList(150, historyArrayList.size()).clear();
        }

    }


    public static void saveDontRemindMePlaylistTipEnabledV2(Context context, boolean isDontRemindMePlaylistTipEnabled)
    {
        // Every setting in this class is stored in the "MyPreferences" file with mode 0
        // (MODE_PRIVATE). apply() writes asynchronously, so nothing here waits for the disk.
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", 0);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("DONTREMINDMEPLAYLISTTIPV2", isDontRemindMePlaylistTipEnabled);
        settingsEdit.apply();
    }

    public static void saveDontRemindMePhoneStateEnabled(Context context, boolean isDontRemindMePhoneStateEnabled)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", 0);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("DONTREMINDMEPHONESTATE", isDontRemindMePhoneStateEnabled);
        settingsEdit.apply();
    }

    public static void saveDontRemindMeMightBeAmpPageEnabled(Context context, boolean isDontRemindMeMightBeAmpPageEnabled)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", 0);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("MIGHTBEAMPPAGE", isDontRemindMeMightBeAmpPageEnabled);
        settingsEdit.apply();
    }


    public static void saveDontRemindMeEmbeddedWebPageEnabled(Context context, boolean isDontRemindMeEmbeddedWebPageEnabled)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", 0);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("DONTREMINDBEEMBEDDEDWEBPAGE", isDontRemindMeEmbeddedWebPageEnabled);
        settingsEdit.apply();
    }

    public static void saveExtendSleepTimerHour(Context context, int extendSleepTimerHourt)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", 0);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putInt("EXTENDSLEEPTIMERHOUR", extendSleepTimerHourt);
        settingsEdit.apply();
    }

    public static void saveExtendSleepTimerMinute(Context context, int extendSleepTimerMinute)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", 0);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putInt("EXTENDSLEEPTIMERMINUTE", extendSleepTimerMinute);
        settingsEdit.apply();
    }


    public static void saveClickLinkTextButtonEnabled(Context context, boolean isClickLinkTextButtonEnabled)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", 0);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("CLICKLINKTEXTBUTTON", isClickLinkTextButtonEnabled);
        settingsEdit.apply();
    }

    public static void saveClickLinkTextVoiceCommandEnabled(Context context, boolean isClickLinkTextVoiceCommandEnabled)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", 0);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("CLICKLINKVOICECOMMAND", isClickLinkTextVoiceCommandEnabled);
        settingsEdit.apply();
    }


    public static void saveBoldAllTextEnabled(Context context, boolean isBoldAllTextEnabled)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", 0);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("BOLDALLTEXT", isBoldAllTextEnabled);
        settingsEdit.apply();
    }

    public static void saveDontRemindMeNotificationEnabled(Context context, boolean isDontRemindMeNotificationEnabled)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", 0);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("DONTREMINDMENOTIFICATION", isDontRemindMeNotificationEnabled);
        settingsEdit.apply();
    }

    public static void saveBlockRedirectArrayListToUserPreference(Context context, ArrayList<BlockRedirectDataSet> blockRedirectDataSetArrayList) {

        SharedPreferences settings = context.getSharedPreferences("MyPreferences", 0);
        SharedPreferences.Editor settingsEdit = settings.edit();

        Gson gson = new Gson();
        // Stored as a Gson JSON string, so a reader must parse this key back with the same element
        // type.
        String jsonText = gson.toJson(blockRedirectDataSetArrayList);

        settingsEdit.putString("BLOCKREDIRECTARRAYLIST", jsonText);
        settingsEdit.apply();
    }

    public static void saveBlockImageEnabled(Context context, boolean isBlockImageEnabled)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", 0);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("BLOCKIMAGE", isBlockImageEnabled);
        settingsEdit.apply();
    }

    public static void saveBlockImageFirstTimeAlert(Context context, boolean isFirstTime)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", 0);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("BLOCKIMAGEFIRSTTIME", isFirstTime);
        settingsEdit.apply();
    }

    public static void saveAutoClickArrayListToUserPreference(Context context, ArrayList<AutoClickDataSet> autoClickDataSetArrayList) {

        SharedPreferences settings = context.getSharedPreferences("MyPreferences", 0);
        SharedPreferences.Editor settingsEdit = settings.edit();

        Gson gson = new Gson();
        String jsonText = gson.toJson(autoClickDataSetArrayList);

        settingsEdit.putString("AUTOCLICKARRAYLIST", jsonText);
        settingsEdit.apply();
    }


    public static void saveBottomToolbarItemArrayListToUserPreference(Context context, ArrayList<BottomToolbarItemDataSet> bottomToolbarItemDataSetArrayList) {

        SharedPreferences settings = context.getSharedPreferences("MyPreferences", 0);
        SharedPreferences.Editor settingsEdit = settings.edit();

        Gson gson = new Gson();
        String jsonText = gson.toJson(bottomToolbarItemDataSetArrayList);

        settingsEdit.putString("BOTTOMTOOLBARITEMARRAYLIST", jsonText);
        settingsEdit.apply();
    }

    public static void saveAddToPlaylistDirectly(final Context context, boolean isAddToPlaylistDirectly)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", 0);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("ADDTOPLAYLISTDIRECTLY", isAddToPlaylistDirectly);

        settingsEdit.apply();
    }

    public static void saveDonotRemindPlaylistOnlinePageOnlyWorkWhenScreenIsOnShown(Context context, boolean isDonotRemindPlaylistToWorkWhenScreenIsOnShown)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", 0);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("PLAYLISTONLINEPAGEONLYWORKWHENSCREENISON", isDonotRemindPlaylistToWorkWhenScreenIsOnShown);
        settingsEdit.apply();
    }

    public static void saveAutoClickWorksWhenScreenIsOffAlertShown(Context context, boolean isAutoClickWorksWhenScreenIsOffAlertShown)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", 0);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("AUTOCLICKWORKSWHENSCREENISOFF", isAutoClickWorksWhenScreenIsOffAlertShown);
        settingsEdit.apply();
    }

    public static void saveEbookBookmarksToUserPreference(Context context, MyApplication myApplication) {

        // Nothing is saved until the bookmark map is marked loaded, so the stored JSON is only
        // replaced by a map that has been loaded.
        if ( !myApplication.isEbookBookmarkAllHasBeenLoaded() )
            return;

        HashMap<String, EbookBookmarkDataSet> ebookBookmarkAll = myApplication.geteBookBookmarkAll();

        SharedPreferences settings = context.getSharedPreferences("MyPreferences", 0);
        SharedPreferences.Editor settingsEdit = settings.edit();

        Gson gson = new Gson();
        String jsonText = gson.toJson(ebookBookmarkAll);

        settingsEdit.putString("EBOOKBOOKMARK", jsonText);
        settingsEdit.apply();

    }

    public static void saveBookmarkFoldersToPreference(Context context, ArrayList<BookmarkFolderDataSet> bookmarkFolderArrayList) {

            SharedPreferences settings = context.getSharedPreferences("MyPreferences", 0);
            SharedPreferences.Editor settingsEdit = settings.edit();

            Gson gson = new Gson();
            String jsonText = gson.toJson(bookmarkFolderArrayList);

            settingsEdit.putString("BOOKMARK", jsonText);
            settingsEdit.apply();

    }

    /**
     * A null input gives "". A malformed escape or unsupported encoding returns the input
     * unchanged. '+' decodes to a space.
     */
    public static String percentDecode(String str)
    {
        if(str == null)
            return "";

        String returnString = str;

        try
        {
            returnString = URLDecoder.decode(str, "utf-8");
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

        parseFilePath = removePrefixOfFilePath(parseFilePath);
        parseFilePath = deleteHashFromUrl(parseFilePath);

        try
        {
            // URLDecoder also turns '+' into a space. A path containing a literal '+' will only
            // match a spine entry decoded the same way.
            parseFilePath = URLDecoder.decode(parseFilePath, "utf-8");
        }catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        catch(Exception e)
        {

        }

        final ArrayList<String> ebookSpineArray = currentTabDataSet.getEbookSpineArray();
        final int parseFilePathIndexInEbookSpine = findTheFirstMatchedIndexInStringArray( ebookSpineArray, parseFilePath  );

        // A negative index means no spine entry matched, and the file is left untouched.
        if( parseFilePathIndexInEbookSpine >= 0 && parseFilePathIndexInEbookSpine < ebookSpineArray.size()  )
        {
            final String fixedParseFilePathInEbookSpine =   ebookSpineArray.get( parseFilePathIndexInEbookSpine );

            replaceHeadAndAddNavButtonsToEbookFile(application, currentTabDataSet, parseFilePathIndexInEbookSpine);
        }
    }

    public static void replaceHeadAndAddNavButtonsToEbookFile(Application application, TabDataSet currentTabDataSet, int currentFileIndex)
    {
        ArrayList<String> array = currentTabDataSet.getEbookSpineArray();

        if(currentFileIndex < 0 || currentFileIndex >= array.size())
            return;

        String fileToReplace = array.get(currentFileIndex);
        String fileText = getTextFromFile(fileToReplace);

        // The navigation bar is added only when either marker class is missing, so a file that has
        // been processed already does not get a second bar. The head is still rewritten on every
        // call.
        if(fileText.contains("audify_epub_file_number") == false || fileText.contains("audify_epub_gray_button") == false)
        {
            //add navigation button
            if(true)
            {
                String previousText = application.getResources().getString(R.string.Previous);
                String nextText = application.getResources().getString(R.string.Next);


                String outputPrevious = "<div class=\"audify_epub_gray_button\">"+previousText+"</div>";
                if(currentFileIndex-1 >= 0)
                    outputPrevious = "<div><a class=\"audify_epub_gray_button\" href=\"file://"+array.get(currentFileIndex-1)+"\">"+previousText+"</a></div>";

                String outputNext = "<div class=\"audify_epub_gray_button\">"+nextText+"</div>";
                if(currentFileIndex+1 <= array.size()-1)
                    outputNext = "<div><a class=\"audify_epub_gray_button\" href=\"" +array.get(currentFileIndex+1)+"\">"+nextText+"</a></div>";

                // The shown number is 1-based. Index 0 of a 12-file spine shows "1/12".
                String outputNumber = "<div class=\"audify_epub_file_number\">" +(currentFileIndex+1)+"/"+array.size() + "</div>";

                String fileNavigationAreaStringToBeInserted = "<div style=\"margin:20px 0 40px 0;\">"
                        + outputPrevious
                        + outputNext
                        + outputNumber
                        +"</div>"+
                        "<div style=\"clear:both;margin-bottom:20px;\"></div>";

                // String.replace changes every "</body>", so each closing body tag gets a bar in
                // front of it. The replaceAll below also puts a copy right after the opening tag,
                // giving a bar at the top and at the bottom.
                fileText =  fileText.replace("</body>", fileNavigationAreaStringToBeInserted + "</body>");

                try
                {
                    // In a replaceAll replacement, "$" or "\" is read as a group reference or
                    // escape. Localized text holding one of these can throw, and the catch then
                    // leaves only the bottom bar.
                    fileText = fileText.replaceAll("(<body[^>]*>)","$1"+fileNavigationAreaStringToBeInserted );
                }catch(Exception e)
                {

                }
            }
        }

        //process head
        if(true)
        {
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

            String epubtitle = currentTabDataSet.getEbookTitle();
            epubtitle="<title>"+epubtitle+"</title>";

            epubstyle += epubtitle;

            try
            {
                // The greedy match runs from the first "<head" to the last "/head>". Everything
                // between them is replaced by the fixed style block and title.
                fileText = fileText.replaceAll("<head[\\s\\S]*\\/head>","<head>"+epubstyle+"</head>");
            }catch(Exception e)
            {

            }

        }


        // The processed text is written back over the same spine file.
        writeTextToFile(fileToReplace, fileText);
    }

    /**
     * Rebuilds the tab list. When it is already loaded, the source is the in-memory tabs.
     * Otherwise the source is the stored preferences.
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
            // The copy has to be taken before tabArray.clear() below, because it is built from
            // that same list.
            copiedTabArrayForSaving = convertTabArrayToTabArrayForSaving(tabArray);
            currentTabIndex = myApplication.getTabArrayIndex();
        }
        else
        {
            copiedTabArrayForSaving = getTabArrayFromPreferences( context );
            currentTabIndex = getTabArrayIndexFromPreference( context );
        }

        // The tabs are marked loaded before they are rebuilt, so a later call with
        // skipIfAlreadyRecovered returns early.
        myApplication.setTabArrayHasBeenLoaded(true);


        // Every tab is recreated from the copy. The loop adds them back through
        // addNewTabWithDataForRecovery.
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
            // The list is never left empty. A blank tab is added with font sizes of 100, which sit
            // at the slider midpoint of 50.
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
            int tabIndex = 0; //default

            if( tabArray.size() > 0)
            {
                // A stored index outside the rebuilt list falls back to the first tab. -1 is used
                // only when the list is still empty.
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

    public static void removeCurrentUrlFromDesktopModeArrayList(final Context context, String url )
    {
        String currentHostNameWithoutSubDomain = getHostNameOfUrlWithoutSubDomain( url );

        // Hosts that resolve to "file" or to an empty string are left out of the desktop-mode list
        // entirely.
        if( currentHostNameWithoutSubDomain.equals("file") == true || currentHostNameWithoutSubDomain.equals("") == true )
        {

        }
        else
        {
            //remove every occurrence of the host name
            ArrayList<String> desktopModeHostNameArrayList = getDesktopModeHostNameArrayListFromPreferences(context);

            // ArrayList.remove(Object) drops only the first match, so the loop runs until every
            // duplicate of the host is gone.
            while(desktopModeHostNameArrayList.remove(currentHostNameWithoutSubDomain))
            {
                Log.d("webview","remove one hostname="+currentHostNameWithoutSubDomain);
            }

            setDesktopModeHostNameArrayListToUserPreference(context, desktopModeHostNameArrayList);
        }
    }

    public static void saveDownloadFirst(Context context, boolean isDownloadFirst)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", 0);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("DOWNLOADFIRST", isDownloadFirst);
        settingsEdit.apply();
    }

    public static boolean isUrlJavascriptScheme(String url)
    {
        if( url.startsWith("javascript:") )
        {
            return true;
        }

        return false;
    }

    /**
     * Cuts at the last '.' anywhere in the string, e.g. "a/b.mp3" → "a/b".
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

    public static String removeLastCharOfString(String url)
    {
        if( url == null || url.length() == 0)
            return "";

        String newUrl = url.substring( 0, url.length() - 1 );

        return newUrl;
    }

    public static String removeFirstCharOfString(String url)
    {
        if( url == null || url.length() == 0)
            return "";

        String newUrl = url.substring( 1 );

        return newUrl;
    }

    public static void saveDownloadsUnfold(Context context, boolean isUnfold)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", 0);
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
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", 0);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("DONTREMINDMEBLUETOOTH", isDontRemindMeBluetoothEnabled);
        settingsEdit.apply();
    }

    public static void saveBluetoothShouldPause(Context context, boolean isBlockBluetoothReconnectingEnabled)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", 0);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("BLUETOOTHSHOULDPAUSE", isBlockBluetoothReconnectingEnabled);
        settingsEdit.apply();
    }

    public static void saveAlwaysShowBottomToolbarEnabled(Context context, boolean isAlwaysShowBottomToolbar)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", 0);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("ALWAYSSHOWBOTTOMTOOLBAR", isAlwaysShowBottomToolbar);
        settingsEdit.apply();
    }

    public static void saveAlwaysShowAllToolbarEnabled(Context context, boolean isAlwaysShowAllToolbar)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", 0);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("ALWAYSSHOWALLTOOLBAR", isAlwaysShowAllToolbar);
        settingsEdit.apply();
    }

    public static String removeUrlHashTag(String url)
    {
        if( url.contains("#") )
        {
            // Cuts at the last '#', so "p#a#b" → "p#a".
            String newUrl = url.substring( 0, url.lastIndexOf("#") );

            return newUrl;
        }

        return url;
    }

    public static void saveEbookTextAlignJustifyEnabled(Context context, boolean isEbookTextAlignJustifyEnabled)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", 0);
        SharedPreferences.Editor settingsEdit = settings.edit();

        settingsEdit.putBoolean("EBOOKJUSTIFYFONT", isEbookTextAlignJustifyEnabled);
        settingsEdit.apply();
    }

    /**
     * Counts page views in preferences. The count is capped at 100,000,000 and then stays there,
     * which keeps it well below int overflow.
     */
    public static void pageViewCounter(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences("MyPreferences", 0);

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

    static public void listFolderAndFileRecursively(File f){

        if(f.isDirectory()) {

            // requireNonNull throws when listFiles() returns null, for example on an unreadable
            // directory. Children are logged before their parent.
            for(File c : Objects.requireNonNull(f.listFiles()))

                listFolderAndFileRecursively(c);

        }

        Log.d("webview", "file="+f.getAbsolutePath()) ;

    }

    public static void listAllFoldersInFolderDir(String directoryName, ArrayList<File> files) {
        File directory = new File(directoryName);

        // get the direct subfolders of a directory
        File[] fList = directory.listFiles();
        // Only direct subfolders are collected. This method does not recurse.
        if (fList != null) {
            for (File file : fList) {
                if (file.isDirectory()) {
                    files.add(file);
                }
            }
        }
    }

    public static void listAllFilesInFolderDir(String directoryName, ArrayList<File> files) {
        File directory = new File(directoryName);

        // get all the files from a directory
        File[] fList = directory.listFiles();
        if (fList != null) {
            for (File file : fList) {
                if (file.isFile()) {
                    files.add(file);
                } else if (file.isDirectory()) {
                    // Recurses into subfolders but collects files only, appending them to the
                    // caller's list.
                    listAllFilesInFolderDir(file.getAbsolutePath(), files);
                }
            }
        }
    }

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


    public static String removeLastPathComponent(String path) {

        // "a/b/c" → "a/b". "/a" → "". A path without "/" comes back unchanged.
        if (path.contains("/"))
            path = path.substring(0, path.lastIndexOf("/")); //remove last path component

        return path;
    }

}
