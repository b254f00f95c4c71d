package com.seltebex.audify;

import android.app.Service;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

public class ForegroundService extends Service implements TextToSpeech.OnInitListener {

	private MediaPlayer ding, ring, dummySound;
	private CountDownTimer pauseTimeTimer, voiceCommandTimer;
	private TextToSpeech tts;

	private boolean isPauseSpeakingTemporary = false;

	ArrayList<SkipFooterDataSet> skipFooterArrayList = new ArrayList<>();
	ArrayList<String> skipHeaderArrayList = new ArrayList<>();

	private boolean isLoadPreviousEbookFileAfterFastBackward = false;
	private boolean isLoadNextEbookFileToReadAfterFinishCurrentPage = false;

	private int playlistArrayListIndex = 0;
	private ArrayList<BookmarkDataSet> playlistArrayList = new ArrayList<>();

	private boolean isStringEndsWithEndingSymbol(String input, boolean isInput) {
		boolean isEndingSymbol = false;
		if (isInput) {
			// When isInput is true, input is not examined, so it may be anything, including null.
			return true;
		} else {
			// Order matters: the abbreviation, number and initial checks must run before the
			// general ending-symbol check, or "Mr. " or "1. " would be taken as the end of a
			// sentence.
			if (input.matches(".*[A-Z][a-z]*\\.[\\s\\u00A0]$")) {
				//statment with Mr. or Ms. at the end
				isEndingSymbol = false;
			} else if (input.matches(".*\\d+\\.[\\s\\u00A0]$")) {
				//.1. .2. at the end
				isEndingSymbol = false;
			} else if (input.matches(".*([A-Z]\\.){2,}[\\s\\u00A0]$")) {
				//statment with B.A or U.S.A at the end
				isEndingSymbol = false;
			} else if (isNameInitial(input)) {
				//statment with Name initial at the end
				isEndingSymbol = false;
			} else if (input.endsWith(". ") || input.endsWith("? ") || input.endsWith("! ") || input.endsWith("।" + " ") ||
					input.endsWith(".\u00A0") || input.endsWith("?\u00A0") || input.endsWith("!\u00A0") || input.endsWith("।\u00A0") ||
					input.endsWith(".\"") || input.endsWith("?\"") || input.endsWith("!\"") || input.endsWith("।\"") ||
					input.endsWith(".\u201D") || input.endsWith("?\u201D") || input.endsWith("!\u201D") || input.endsWith("।\u201D") ||
					input.endsWith("。\u300D") || input.endsWith("？\u300D") || input.endsWith("！\u300D") ||
					input.endsWith("。\"") || input.endsWith("？\"") || input.endsWith("！\"") ||
					input.endsWith("。\u201D") || input.endsWith("？\u201D") || input.endsWith("！\u201D") ||
					input.endsWith("。") || input.endsWith("？") || input.endsWith("！")) {
				//current sentence ends with a sentence-ending symbol
				isEndingSymbol = true;
			} else {
				isEndingSymbol = false;
			}
		}
		return isEndingSymbol;
	}

	private boolean isStringTypeRegularExpression(String spannedText) {
		boolean isRegularExpression = false;
		spannedText = spannedText.trim();
		// A lone "/" has length 1, so it is never taken as both the opening and closing slash.
		if (spannedText.length() >= 2) {
			if (spannedText.startsWith("/") && spannedText.endsWith("/")) {
				isRegularExpression = true;
			}
		}

		return isRegularExpression;
	}

	private boolean isSuperscript(HashMap<String, String> currentWordMap) {
		// A key mapped to null counts the same as a missing key.
		if (currentWordMap.get("SP") != null) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isTheSentenceMeetProtectCondition(
			ArrayList<String> currentSentenceArrayList, String keywordForPronunciationCorrection, int minCharCountinCurrentSentence, int minCharSpacingBetweenKeywords) {
		boolean b = false;
		for (int ii = 0; ii < currentSentenceArrayList.size(); ii++) {
			String currentSentence = currentSentenceArrayList.get(ii);
			// Split with limit -1 keeps trailing empty pieces, so the piece count is always the
			// keyword count plus one: "a,b," split on "," gives 3.
			if (currentSentence.split(Pattern.quote(keywordForPronunciationCorrection), -1).length > minCharCountinCurrentSentence &&
					currentSentence.length() > minCharSpacingBetweenKeywords) {
				b = true;
				break;
			}
		}
		return b;
	}

	private boolean isUpperCaseString(String str) {
		// True when any character changes under lowercasing, so "Abc" is true and a string with no
		// letters is false.
		if (!str.toLowerCase().equals(str)) {
			return true;
		} else {
			return false;
		}
	}

	private void loadCurrentPlaylistAndIndex() {
		loadPlaylistFoldersFromPreference();
		int playlistFolderIndex = ((MyApplication) getApplication()).getPlaylistFolderIndex();
		ArrayList<PlaylistFolderDataSet> playlistFolders = ((MyApplication) getApplication()).getPlaylistFolders();
		// An out-of-range stored index is reset to 0 in the application as well. With no folders
		// at all, the second check fails and the current playlist fields keep their old values.
		if ((playlistFolderIndex < 0) || (playlistFolderIndex >= playlistFolders.size())) {
			((MyApplication) getApplication()).setPlaylistFolderIndex(0);
			playlistFolderIndex = 0;
		}
		if ((playlistFolderIndex >= 0) && (playlistFolderIndex < playlistFolders.size())) {
			PlaylistFolderDataSet playlistFolderDataSet = playlistFolders.get(playlistFolderIndex);
			playlistArrayListIndex = playlistFolderDataSet.getPlaylistIndex();
			playlistArrayList = playlistFolderDataSet.getPlaylistItems();
		}
	}

	private void loadNextEbookFileToRead() {
		int currentEbookFileIndex = ((MyApplication) getApplication()).getCurrentEbookFileIndex();
		String currentEbookTitle = ((MyApplication) getApplication()).getCurrentEbookTitle();
		ArrayList<String> ebookSpineArray = ((MyApplication) getApplication()).getEbookSpineArray();
		int currentEbookFileIndexToLoad = currentEbookFileIndex + 1;
		// Moves forward one spine file. Past the last file, it falls through to the repeat or stop
		// handling below.
		if ((currentEbookFileIndexToLoad >= 0) && (currentEbookFileIndexToLoad < ebookSpineArray.size())) {
			((MyApplication) getApplication()).setCurrentEbookFileIndex(currentEbookFileIndexToLoad);
			String ebookFileUrlToLoad = "file://" + ebookSpineArray.get(currentEbookFileIndexToLoad);
			TabDataSet tabDataSet = new TabDataSet();
			tabDataSet.setEbook(true);
			tabDataSet.setEbookSpineArray(ebookSpineArray);
			tabDataSet.setEbookTitle(currentEbookTitle);
			Utils.processExtractedEbookFile(getApplicationContext(),
					getApplication(), tabDataSet, ebookFileUrlToLoad);
			// This flag is set before the page load starts, not after it.
			isLoadNextEbookFileToReadAfterFinishCurrentPage = true;
			sanitizeUrlAndLoadByForegroundWebView(ebookFileUrlToLoad, true);

			// When a new audio file data set is created for the page, the background URL is not
			// synced here.
			if (createNewAudioFileDataSetForNewPage()) {
			} else {
				setBackgroundUrlForMainActivityToSynch(ebookFileUrlToLoad, true);
			}

		} else {
			int repeatSpeakingState = ((MyApplication) getApplication()).getRepeatSpeakingState();
			int repeatSpeakingThreshold = ((MyApplication) getApplication()).getRepeatSpeakingThreshold();
			int repeatSpeakingCounter = ((MyApplication) getApplication()).getRepeatSpeakingCounter();
			// A threshold of 0 means repeat without limit. With threshold 2 the book restarts
			// while the counter is 0 and 1, then stops at 2.
			if (!Utils.isInfiniteRepeatAndConvertingToAudio(getApplication()) && (repeatSpeakingState == 4) && (ebookSpineArray.size() > 0)
					&& ((repeatSpeakingCounter < repeatSpeakingThreshold) || (repeatSpeakingThreshold == 0))) {
				// The counter only moves when there is a limit, so unlimited repeat never grows
				// it.
				if (repeatSpeakingThreshold != 0) {
					((MyApplication) getApplication()).setRepeatSpeakingCounter(repeatSpeakingCounter + 1);
				}
				((MyApplication) getApplication()).setCurrentEbookFileIndex(0);
				int currentEbookFileIndexToLoadi = 0;
				String ebookFileUrlToLoad = "file://" + ebookSpineArray.get(currentEbookFileIndexToLoadi);
				TabDataSet tabDataSet = new TabDataSet();
				tabDataSet.setEbook(true);
				tabDataSet.setEbookSpineArray(ebookSpineArray);
				tabDataSet.setEbookTitle(currentEbookTitle);
				Utils.processExtractedEbookFile(getApplicationContext(),
						getApplication(), tabDataSet, ebookFileUrlToLoad);
				sanitizeUrlAndLoadByForegroundWebView(ebookFileUrlToLoad, true);
				setBackgroundUrlForMainActivityToSynch(ebookFileUrlToLoad, true);
			} else {
				((MyApplication) getApplication()).setRepeatSpeakingCounter(0);//reset repeat speaking counter
				if (((MyApplication) getApplication()).isPlaylistToolbarShown()) {//playlist
					ebookOnPlaylistIsFinished();
				} else if (((MyApplication) getApplication()).isConvertingToAudioFile()) {
					notifyMainActivityToStopSpeaking();
				} else {
					stopForegroundServiceAndNotifyMainActivityToStop();
				}
			}
		}
	}

	private void loadPlaylistFoldersFromPreference() {
		// Preferences are read only once; later calls reuse what the application object holds.
		if (!((MyApplication) getApplication()).isPlaylistFoldersHaveBeenLoaded()) {
			((MyApplication) getApplication()).setPlaylistFolders(Utils.getPlaylistFoldersFromPreferences(getApplicationContext()));
			((MyApplication) getApplication()).setPlaylistFolderIndex(Utils.getPlaylistFolderIndex(getApplicationContext()));
			((MyApplication) getApplication()).setPlaylistFoldersHaveBeenLoaded(true);
		}
	}

	private void loadPreviousEbookFileAfterFastBackward() {
		int currentEbookFileIndex = ((MyApplication) getApplication()).getCurrentEbookFileIndex();
		String currentEbookTitle = ((MyApplication) getApplication()).getCurrentEbookTitle();
		ArrayList<String> ebookSpineArray = ((MyApplication) getApplication()).getEbookSpineArray();
		int currentEbookFileIndexToLoad = currentEbookFileIndex - 1;
		// At the first spine file, index 0, this does nothing.
		if ((currentEbookFileIndexToLoad >= 0) && (currentEbookFileIndexToLoad <
				ebookSpineArray.size())) {
			((MyApplication) getApplication()).setCurrentEbookFileIndex(currentEbookFileIndexToLoad);
			String ebookFileUrlToLoad = "file://" +
					ebookSpineArray.get(currentEbookFileIndexToLoad);
			TabDataSet tabDataSet = new TabDataSet();
			tabDataSet.setEbook(true);
			tabDataSet.setEbookSpineArray(ebookSpineArray);
			tabDataSet.setEbookTitle(currentEbookTitle);
			Utils.processExtractedEbookFile(getApplicationContext(),
					getApplication(), tabDataSet, ebookFileUrlToLoad);
			isLoadPreviousEbookFileAfterFastBackward = true;
			sanitizeUrlAndLoadByForegroundWebView(ebookFileUrlToLoad, true);
			setBackgroundUrlForMainActivityToSynch(ebookFileUrlToLoad, true);
		}
	}

	private void loadSkipFooterRules() {
		skipFooterArrayList = getSkipFooterRulesForCurrentPage(((MyApplication)
				getApplication()).getCurrentUrl());
	}

	private void loadSkipHeaderRulesAndResetVaiables() {
		skipHeaderArrayList = getSkipHeaderRulesForCurrentPage(((MyApplication)
				getApplication()).getCurrentUrl());
		// An empty rule list turns header skipping off for this page. The skip-header variables
		// are reset either way.
		if (skipHeaderArrayList.size() == 0) {
			((MyApplication) getApplication()).setSkipHeaderApplyForCurrentPage(false);
		} else {
			((MyApplication) getApplication()).setSkipHeaderApplyForCurrentPage(true);
		}
		resetSkipHeaderVariables();
	}

	private void notificationToolbarAutoClickButtonPressed() {
		autoClickNextPage(false);
	}

	private void notifyMainActivityToStopSpeaking() {
		Log.d("webview", "notifyMainActivityToStopSpeaking");
		sendSignalToOtherActivity("STOP");
	}

	private void pauseAfterVoiceCommandDetected() {
		if (tts != null) {
			tts.stop();
		}
		if (voiceCommandTimer != null) {
			voiceCommandTimer.cancel();
		}
		if (pauseTimeTimer != null) {
			pauseTimeTimer.cancel();
		}
	}

	private void pauseSpeaking() {
		((MyApplication) getApplication()).setPausing(true);
		if (tts != null) {
			tts.stop();
		}
		sendSignalToBluetoothServiceWithPauseState();
		saveAllSettingsToMemory();
	}

	private void pauseSpeakingAfterNavigation() {
		pauseSpeaking();
		sendSignalToOtherActivity("PAUSE");
		updateNotificationView();
	}

	private void pauseSpeakingByForegroundService() {
		pauseSpeaking();
		sendSignalToOtherActivity("PAUSE");
		updateNotificationView();
	}

	private void pauseSpeakingTemporaryButNotChangePausingState() {
		isPauseSpeakingTemporary = true;
		if (tts != null) {
			tts.stop();
		}
		if (voiceCommandTimer != null) {
			voiceCommandTimer.cancel();
		}
		if (pauseTimeTimer != null) {
			pauseTimeTimer.cancel();
		}
	}

	private void playDingSound() {
		try {
			// The player is created once and reused. If creation fails and returns null, start
			// throws and the catch below logs it.
			if (ding == null) {
				ding = MediaPlayer.create(ForegroundService.this, R.raw.ding);
			}
			ding.start();
		} catch (Exception e) {
			Log.d("webview", "beep sound error+" + e);
		}
	}

	private void playDummySound() {
		Handler mHandler = new Handler(Looper.getMainLooper());
		try {
			// The player is created and started on the main looper. The outer catch only covers
			// posting the task.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						if (dummySound == null) {
							dummySound = MediaPlayer.create(ForegroundService.this,
									R.raw.dummysound);
						}
						dummySound.start();
						Log.d("webview", "playDummySound from foreground service");
					} catch (Exception e) {
						Log.d("webview", "dummySound sound error+" + e);
					}
				}
			});
		} catch (Exception e) {
			Log.d("webview", "dummySound sound error=" + e);
		}
	}

	private void playTickingSound() {
		// The ticking sound plays only while the setting is on.
		if (!((MyApplication) getApplication()).isPlayTickingSoundWhileWaiting()) {
			return;
		}

		try {
			if (ring == null) {
				ring = MediaPlayer.create(ForegroundService.this, R.raw.tick);
			}
			ring.start();
		} catch (Exception e) {
			Log.d("webview", "beep sound error+" + e);
		}
	}

	private void playlistEnding() {
		Log.d("webview", "playlistEnding from foreground");
		sendSignalToOtherActivity("PLAYLISTENDING");
	}

	private void playlistNextPage() {
		// In the background the service advances the playlist itself; otherwise the activity is
		// asked to do it.
		if (((MyApplication) getApplication()).isAppInBackground()) {
			loadCurrentPlaylistAndIndex();
			int repeatSpeakingState = ((MyApplication) getApplication()).getRepeatSpeakingState();
			// With 3 items, index 2 is the last (2 + 1 >= 3). Repeat state 5 skips the ticking
			// path and goes on to the next item.
			if ((playlistArrayListIndex + 1 >= playlistArrayList.size()) &&
					(repeatSpeakingState != 5)) {
				startTickingSoundForPlaylistLastItem();
			} else {
				runNextPlaylistPageAfterFinishCurrentPageByForegroundWebView();
			}
		} else {
			sendSignalToOtherActivity("PLAYLISTFASTFORWARDBUTTIONPRESSED");
		}
	}

	private String pronunciationCorrection(String str, boolean isPauseCommand) {
		Iterator<PronounceDataSet> iterator = ((MyApplication)
				getApplication()).getPronounceArrayList().iterator();
		String currentKeyword = str;
		// Rules run in list order, each on the previous rule's output, so an earlier rule can
		// change what a later one matches. Only enabled rules for the base language apply.
		while (iterator.hasNext()) {
			PronounceDataSet data = iterator.next();
			if (!data.isEnabled()) {
				continue;
			}
			String keyword = data.getFromString();
			String valueTobeReplaced = data.getToString();
			boolean isCaseSensitiveKeyword = data.isCaseSensitive();
			String language = data.getLanguage();
			boolean isMatchWholeWord = data.isMatchWholeWord();
			if (language.equals(((MyApplication) getApplication()).getBaseLanguage())) {
				currentKeyword = replaceKeywordForPronunciationCorrection(currentKeyword, keyword,
						valueTobeReplaced, isCaseSensitiveKeyword, isMatchWholeWord, language,
						isPauseCommand);
			}
		}
		return currentKeyword;
	}

	private String pronunciationCorrectionForChineseSymbol(String s1) {
		if (((MyApplication) getApplication()).getBaseLanguage().equals("zh")) {
			s1 = s1.replace("○", "0");
		}
		return s1;
	}

	private String pronunciationCorrectionForRussianSymbol(String s1) {
		if (((MyApplication) getApplication()).getBaseLanguage().equals("ru")) {
			try {
				//replace a trailing . with a space in Russian language
				s1 = s1.replaceAll("\\.\\s*$", " ");
			} catch (Exception e) {
			}
		}
		return s1;
	}

	private String pronunciationCorrectionForTriangleBracket(String s1) {
		try {
			//replace <******> with (******)
			s1 = s1.replaceAll("<([^<>,，\\.。]*)>", "($1)");
		} catch (Exception e) {
		}
		return s1;
	}
}
