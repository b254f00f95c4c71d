/*
 * Handles text shared from other apps or chosen through the text-selection menu, without showing
 * any screen: onCreate processes the intent and finishes at once. From a send intent it pulls a
 * URL where it can; otherwise, and always for selected text, it writes the text into a local HTML
 * file and uses that file's URL. It then resets the reading state held in MyApplication and
 * restores the saved tabs. Next it reuses or adds the tab that will be spoken and copies the
 * stored speech preferences into MyApplication. Finally it starts the foreground, Bluetooth and
 * sound-detection services, but only while the app process is in the foreground, and plays a short
 * sound.
 */
package com.seltebex.audify;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvisibleActivity extends Activity {

	/**
	 * Adds a blank tab with a fresh ID, font size 0 and reader-mode font size 100. The caller then
	 * replaces the font size with the value from the host history.
	 */
	private TabDataSet addNewTabForInvisibleMode() {
		int tabID = Utils.generateNewTabID((MyApplication) getApplication());
		return addNewTabWithData(tabID, "", "", "", 0, 100, "");
	}

	/**
	 * Inserts the tab right after the current one and makes it current. For example, with 3 tabs
	 * and index 1 it goes in at 2 and the index becomes 2. With an out-of-range index, such as -1
	 * on an empty list, it is appended and the index points to the last slot.
	 */
	private TabDataSet addNewTabWithData(int tabID, String currentUrl, String title, String iconData,
										 int currentFontSize, int readerModeFontSize, String notebookSourceFileUrl) {
		TabDataSet tabDataSet = new TabDataSet();

		ArrayList<TabDataSet> tabArray = ((MyApplication) this.getApplication()).getTabArray();
		int tabArrayIndex = ((MyApplication) this.getApplication()).getTabArrayIndex();
		if (tabArrayIndex >= 0 && tabArrayIndex < tabArray.size()) {
			tabArray.add(tabArrayIndex + 1, tabDataSet);
			tabArrayIndex = tabArrayIndex + 1;
		} else {
			tabArray.add(tabDataSet);
			tabArrayIndex = tabArray.size() - 1;
		}
		((MyApplication) this.getApplication()).setTabArrayIndex(tabArrayIndex);

		tabDataSet.setTabID(tabID);
		tabDataSet.setCurrentUrl(currentUrl);
		tabDataSet.setRecoveredTab(true);
		// An empty title falls back to the localized "New tab" string.
		if (title.equals(""))
		{
			tabDataSet.setTitle(getResources().getString(R.string.New_tab));
		} else {
			tabDataSet.setTitle(title);
		}
		tabDataSet.setIconData(iconData);
		tabDataSet.setRecoveredReaderMode(false);
		tabDataSet.setPopUpWindow(true);
		tabDataSet.setCurrentFontSize(currentFontSize);
		tabDataSet.setReaderModeFontSize(readerModeFontSize);
		tabDataSet.setNotebookSourceFileUrl(notebookSourceFileUrl);

		return tabDataSet;
	}

	/**
	 * An index past the end is pulled back to the last tab and saved; for example, size 2 with
	 * index 5 becomes 1. On an empty list this stores -1 and returns null, and a negative index
	 * also returns null.
	 */
	private TabDataSet getCurrentTab() {
		ArrayList<TabDataSet> tabArray = ((MyApplication) this.getApplication()).getTabArray();
		int tabArrayIndex = ((MyApplication) this.getApplication()).getTabArrayIndex();
		if (tabArrayIndex >= tabArray.size())
		{
			tabArrayIndex = tabArray.size() - 1;
			((MyApplication) this.getApplication()).setTabArrayIndex(tabArrayIndex);
		}
		if (tabArrayIndex >= 0 && tabArrayIndex < tabArray.size()) {
			return tabArray.get(tabArrayIndex);
		}
		return null;
	}

	//get font size by saved font size history
	private int getFontSizeByUrlHistory(String urlString)
	{
		// 100 is the default when the URL is blank or its host has no saved size.
		int fontSize = 100;
		if (urlString.trim().equals("")){
			return fontSize;
		}
		String hostName = Utils.getHostNameOfUrl(urlString);
		HashMap<String, Integer> fontSizeDictionary = Utils.getFontSizeDictionaryFromPreferences(getApplicationContext());
		if (fontSizeDictionary.get(hostName) != null)
		{
			fontSize =  fontSizeDictionary.get(hostName);
		}
		return fontSize;
	}

	private void handleSharedTextFromOtherApp()
	{
		String sharedUrlOrText = null;
		Intent intent = getIntent();
		if (intent == null)
		{
			return;
		}
		String action = intent.getAction();
		// Selected text is never searched for a URL; it always goes into the local HTML file.
		if (intent.ACTION_PROCESS_TEXT.equals(action)) {
			CharSequence processedText = intent.getCharSequenceExtra(intent.EXTRA_PROCESS_TEXT);
			if (processedText == null)
			{
				return;
			}
			String text = processedText.toString();
			// Any other action returns before any shared state is touched.
			sharedUrlOrText = saveTextToFixedLocation(text);
		}
		else if (intent.ACTION_SEND.equals(action)) {
			sharedUrlOrText = intent.getStringExtra(intent.EXTRA_TEXT);
			if (sharedUrlOrText == null)
			{
				return;
			}
			Log.d("webview", "sharedUrlOrText=" + sharedUrlOrText);

			String sharedText = sharedUrlOrText;

			if (sharedText == null)
			{
				return;
			}
			// if no URL is found, the whole text is put into a new local web page
			String sharedUrl = handleSharedTextOrUrl(sharedText);
			// An empty result means no URL was recognised, so the whole text is turned into a
			// local page.
			if (sharedUrl.equals("")) {
				sharedUrl = saveTextToFixedLocation(sharedText);
			}
			sharedUrlOrText = sharedUrl;

		}
		else {
			return;
		}

		Log.d("webview", "start speaking from invisible activity");

		//foreground service
		startForegroundServiceInAdvanceToPreventCrash();

		// Saved tabs are restored first so that getCurrentTab below sees them.
		Utils.recoverTabArrayFromPreference(getApplicationContext(), (MyApplication) getApplication(), true);
		((MyApplication) this.getApplication()).setRepeatSpeakingCounter(0);
		((MyApplication) this.getApplication()).setEbook(false);
		((MyApplication) this.getApplication()).setTitle(sharedUrlOrText);
		((MyApplication) this.getApplication()).setCurrentUrl(sharedUrlOrText);
		((MyApplication) this.getApplication()).setCurrentRealUrlForClickLinkText(sharedUrlOrText);
		((MyApplication) this.getApplication()).setCurrentUrlForEbookProgress(sharedUrlOrText);
		((MyApplication) this.getApplication()).setEbookSpineArray(new ArrayList<>());
		((MyApplication) this.getApplication()).setCurrentEbookFileIndex(0);
		((MyApplication) this.getApplication()).setCurrentEbookTitle("");
		((MyApplication) this.getApplication()).setShouldStopSpeaking(false);
		((MyApplication) this.getApplication()).setPausing(false);
		// The flag is set to true further down, so only the first share into this process adds a
		// tab. Later shares reuse the current tab, unless no tab exists. Every branch marks the
		// chosen tab as the speaking tab and gives it the font size remembered for the URL's host.
		if (((MyApplication) this.getApplication()).isInvisibleTabInBuffer())
		{
			Log.d("webview", "isInvisibleTabInBuffer");
			TabDataSet tabDataSet = getCurrentTab();
			if (tabDataSet == null)
			{
				tabDataSet = addNewTabForInvisibleMode();
				((MyApplication) this.getApplication()).setSpeakingTabID(tabDataSet.getTabID());
				int fontSize = getFontSizeByUrlHistory(sharedUrlOrText);
				tabDataSet.setCurrentFontSize(fontSize);
			}
			else {
				((MyApplication) this.getApplication()).setSpeakingTabID(tabDataSet.getTabID());
				int fontSize = getFontSizeByUrlHistory(sharedUrlOrText);
				tabDataSet.setCurrentFontSize(fontSize);
			}
		}
		else {
			TabDataSet tabDataSet = addNewTabForInvisibleMode();
			((MyApplication) this.getApplication()).setSpeakingTabID(tabDataSet.getTabID());
			int fontSize = getFontSizeByUrlHistory(sharedUrlOrText);
			tabDataSet.setCurrentFontSize(fontSize);
		}
		((MyApplication) this.getApplication()).setInvisibleTabInBuffer(true);
		((MyApplication) this.getApplication()).setReadAloudMainTextEnabled(Utils.getReadAloudMainTextEnabled(getApplicationContext()));
		((MyApplication) this.getApplication()).setAutoClickArrayList(Utils.getAutoClickArrayListFromPreferences(getApplicationContext()));
		((MyApplication) this.getApplication()).setSkipFooterRules(Utils.getSkipFooterArrayListFromPreferences(getApplicationContext()));
		((MyApplication) this.getApplication()).setSkipHeaderRules(Utils.getSkipHeaderArrayListFromPreferences(getApplicationContext()));
		((MyApplication) this.getApplication()).setPlayTickingSoundWhileWaiting(Utils.getIsPlayBeepSoundPlaylist(getApplicationContext()));
		((MyApplication) this.getApplication()).setPronounceArrayList(Utils.getPronounceArrayListFromPreferences(getApplicationContext()));
		((MyApplication) this.getApplication()).setSkipWordArrayList(Utils.getSkipWordArrayListFromPreferences(getApplicationContext()));
		((MyApplication) this.getApplication()).setIgnoreParentheses(Utils.getIsIgnoreParentheses(getApplicationContext()));
		((MyApplication) this.getApplication()).setIgnoreSpacesBetweenUppercaseLetters(Utils.getIsIgnoreSpacesBetweenUppercaseLetters(getApplicationContext()));
		((MyApplication) this.getApplication()).setIgnoreSquareBracket(Utils.getIsIgnoreSquareBracket(getApplicationContext()));
		((MyApplication) this.getApplication()).setIgnoreUrlLink(Utils.getIsIgnoreUrlLink(getApplicationContext()));
		((MyApplication) this.getApplication()).setIgnoreSuperscript(Utils.getIsIgnoreSuperscript(getApplicationContext()));
		((MyApplication) this.getApplication()).setIgnoreHyphen(Utils.getIsIgnoreHyphen(getApplicationContext()));
		((MyApplication) this.getApplication()).setRepeatSpeakingState(Utils.getRepeatSpeakingState(getApplicationContext()));
		((MyApplication) this.getApplication()).setSkipMoreLinkedTextEnabled(Utils.getSkipMoreLinkedTextEnabledV2(getApplicationContext()));
		((MyApplication) this.getApplication()).setIgnoreSymbols(Utils.getIsIgnoreSymbols(getApplicationContext()));
		((MyApplication) this.getApplication()).setIgnoreEmojis(Utils.getIsIgnoreEmojis(getApplicationContext()));
		((MyApplication) this.getApplication()).setCommaModeFromPreference(Utils.getIsCommaModeFromPreference(getApplicationContext()));
		((MyApplication) this.getApplication()).setSingleWordModeFromPreference(Utils.getIsSingleWordModeFromPreference(getApplicationContext()));
		((MyApplication) this.getApplication()).setParagraphModeFromPreference(Utils.getIsParagraphModeFromPreference(getApplicationContext()));
		((MyApplication) this.getApplication()).setLinkTextReminderEnabled(Utils.getLinkTextRemiderEnabled(getApplicationContext()));
		((MyApplication) this.getApplication()).setClickLinkTextButtonEnabled(Utils.getClickLinkTextButtonEnabled(getApplicationContext()));
		((MyApplication) this.getApplication()).setClickLinkTextVoiceCommandEnabled(Utils.getClickLinkTextVoiceCommandEnabled(getApplicationContext()));
		((MyApplication) this.getApplication()).setRepeatSpeakingThreshold(Utils.getRepeatSpeakingTimes(getApplicationContext()));
		((MyApplication) this.getApplication()).setConvertToAudioPageLimit(Utils.getConvertToAudioPageLimit(getApplicationContext()));
		((MyApplication) this.getApplication()).setPauseTimeBetweenSentences(Utils.getPauseTimeBetweenSentencesInFloat(getApplicationContext()));
		((MyApplication) this.getApplication()).setSupportEmbeddedWebPage(Utils.getSupportEmbeddedWebPageEnabled(getApplicationContext()));
		((MyApplication) this.getApplication()).setCurrentVolume(Utils.getVolume(getApplicationContext()));
		((MyApplication) this.getApplication()).setNavigationShouldPause(Utils.getNavigationShouldPause(getApplicationContext()));

		//foreground service
		startForegroundService();

		//start bluetooth service
		startBluetoothService();

		//start sound detection service
		startSoundDetectionService();

		//dummy sound
		playDummySound();
	}

	/**
	 * Returns the first URL found, percent-decoded, or "" if none is found. Lines are checked
	 * whole only when there are at most 5 non-blank lines. Words are checked only when there is at
	 * most 1 non-blank line. For example, "Title" on one line and a URL on the next gives 2 lines,
	 * so only the line pass runs.
	 */
	private String handleSharedTextOrUrl(String sharedText)
	{
		int lineNumber = 0;
		String[] splited = sharedText.trim().split("\n");
		for (int ii = 0; ii < splited.length; ii++) {
			String text = splited[ii].trim();
			if (text.equals("")) {
				continue;
			}

			lineNumber++;
		}

		if (lineNumber <= 5) {
			splited = sharedText.trim().split("\n");
			for (int ii = 0; ii < splited.length; ii++) {
				String text = splited[ii].trim();
				if (Utils.isUrlFormatWithHttp(text)) {
					String sharedUrl = Utils.percentDecode(text);
					return sharedUrl;
				}
			}
		}

		// Splitting on a single space leaves tabs and newlines inside words, so this pass suits
		// only single-line text.
		splited = sharedText.trim().split(" ");
		if (lineNumber <= 1) {
			for (int ii = 0; ii < splited.length; ii++) {
				String word = splited[ii].trim();
				if (Utils.isUrlFormatWithHttp(word)) {
					String sharedUrl = Utils.percentDecode(word);
					return sharedUrl;
				}
			}
		}

		return "";
	}

	/**
	 * True only if some running process has this app's package name and foreground importance. A
	 * null process list counts as not in the foreground, and the service starts below are then
	 * skipped.
	 */
	private boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		final String packageName = "com.seltebex.audify";
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& appProcess.processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	private void playDummySound()
	{

		try {
			MediaPlayer dummyMediaPlayer;
			// MediaPlayer.create returns null when it fails. The resulting NullPointerException on
			// start is caught and logged along with other errors, so handling the share still
			// completes.
			dummyMediaPlayer = MediaPlayer.create(InvisibleActivity.this, R.raw.dummysound);
			dummyMediaPlayer.start();
			// The player releases itself once playback completes.
			dummyMediaPlayer.setOnCompletionListener(MediaPlayer::release);
		}catch(Exception e) {
			Log.d("webview", "dummySound sound error+" + e);
		}

	}

	private String saveTextToFixedLocation(String text)
	{
		String justifyStyle = "";
		// The justify rule is added only when justified e-book text is enabled in preferences.
		if (Utils.getEbookTextAlignJustifyEnabled(getApplicationContext())){
			justifyStyle = "<style type='text/css'>" +
					"#myspecialjustifyfontid{}" +
					"body{text-align: justify;word-break: break-word;}" +
					"</style>";
		}

		String firstLine = Utils.firstSubString(text, 30).replace("\n", "");
		String headerStyle = "<title>" + TextUtils.htmlEncode(firstLine) + "</title>" + "<meta name='viewport' content='width=device-width, initial-scale=1.0'/><meta charset=\"UTF-8\"/>" +
				"<style type='text/css'>" +
				"#myspecialepubfontsizeid{}" +
				"body{margin:5%;font-size:1.5rem;line-height:1.6;}" +
				"table{font-size:1.5rem;}" +
				"h1{font-size:2rem;}" +
				"h2{font-size:1.9rem;}" +
				"h3{font-size:1.8rem;}" +
				"h4{font-size:1.7rem;}" +
				"h5{font-size:1.6rem;}" +
				"h6{font-size:1.55rem;}" +
				"img,svg{max-width:100%;width:auto;height:auto;display:block;margin-left:auto;margin-right:auto;}" +
				".audify_epub_gray_button{margin-right:30px; float:left; font-size:1.8rem; margin-bottom:15px;}" +
				".audify_epub_file_number{float:right;color:#919191;font-size:1.25rem;}" +
				"</style>" +
				justifyStyle;

		// For example, "a<b\nc" becomes "a&lt;b<p>c".
		String wrapedText = "<head>" + headerStyle + "</head><body>" + TextUtils.htmlEncode(text).replace("\n", "<p>") + "</body>";

		String htmlFileName = Utils.firstSubString(firstLine, 15);//make it short
		try {
			Log.d("webview", "finish long press title=" + htmlFileName);
			htmlFileName = Utils.percentDecode(htmlFileName);
			htmlFileName = htmlFileName.replace("/", "／");
			htmlFileName = htmlFileName.replace("?", "？");
			// The name and folder are fixed and the folder is private to the app, so each share
			// overwrites the page from the previous one.
			String fileName = "text.html";
			String directoryName = "sharedtext";
			File pfCacheDir = getDir(directoryName, Context.MODE_PRIVATE);
			File newFile = new File(pfCacheDir, fileName);
			FileOutputStream fOut = new FileOutputStream(newFile);
			fOut.write(wrapedText.getBytes());
			fOut.close();

			return "file://" + newFile.getAbsolutePath();
		}catch(Exception e) {

		}

		return "";
	}

	private void startBluetoothService()
	{
		// Starts the Bluetooth service with an action that tells it to begin in the playing state,
		// only while the app is in the foreground.
		if (isAppOnForeground()) {
			Intent intent = new Intent(InvisibleActivity.this, BluetoothService.class);
			intent.setAction("ACTION_MAIN_ACTIVITY_START_BLUETOOTH_IN_PLAY_STATE");
			startService(intent);
		}
	}

	private void startSoundDetectionService()
	{
		if (isAppOnForeground()) {
			Intent intent = new Intent(InvisibleActivity.this, SoundDetectionService.class);
			startService(intent);
		}
	}

	/**
	 * No content view is set and finish runs at the end of this same onCreate, so the activity
	 * never shows anything.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handleSharedTextFromOtherApp();

		finish();
	}

	public void startForegroundService()
	{
		if (isAppOnForeground()) {
			Intent serviceIntent = new Intent(this, ForegroundService.class);
			// This action tells the service that the start came from this activity.
			serviceIntent.setAction("ACTION_START_SERVICE_FROM_INVISIBLE_ACTIVITY");
			ContextCompat.startForegroundService(this, serviceIntent);
		}
	}

	public void startForegroundServiceInAdvanceToPreventCrash()
	{
		if (isAppOnForeground()) {
			Intent serviceIntent = new Intent(this, ForegroundService.class);
			serviceIntent.setAction("ACTION_START_SERVICE_IN_ADVANCE_FROM_MAIN_ACTIVITY");
			ContextCompat.startForegroundService(this, serviceIntent);
		}
	}

}
