package com.seltebex.audify;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForegroundService extends Service implements TextToSpeech.OnInitListener {
	private NestedWebView foregroundWebView;
	private int currentParagraphIndex = 0;
	String currentTTSEngine = "AUTO_TTS_ENGINE";
	private TextToSpeech tts;
	private HashMap<String, Integer> detectedLanguageArray = new HashMap<>();
	private ArrayList<SpeakingPositionMapDataSet> commaMappingArray = new ArrayList<>();
	private ArrayList<SpeakingPositionMapDataSet> wordMappingArray = new ArrayList<>();
	ArrayList<String> previousWordModeParagraphIDArrayForHighlight = new ArrayList<>();
	ArrayList<String> commaModeParagraphIDArrayForHighlight = new ArrayList<>();
	private int currentCommaNumber = 0;
	private ArrayList<Integer> skipWordMappingArray = new ArrayList<>();
	private int audioFileCounter = 0;
	private ArrayList<AudioFileDataSet> audioFileDataSetArray = new ArrayList<>();
	private ArrayList<String> audioFileArrayForCurrentPage = new ArrayList<>();
	private boolean shouldStopMergingAudioFiles = false;
	private boolean shouldStopConvertingAudioFiles = false;
	private float totalFileSizeConverted = 0;
	private float onePageFileSizeConverted = 0;
	private float maxOnePageFileSizeConverted = 0;
	private int totalPageConverted = 0;
	private float totalFreeStorageMemory = 0;
	private boolean isWebpageReadyForAutoClick = false;
	boolean isAutoClickMode = false;
	private ArrayList<String> allTTSEngines = new ArrayList<>();
	private int allTTSEngineIndex = 0;
	private ArrayList<LinkTextButtonDataSet> linkTextArray = new ArrayList<>();
	private TabDataSet speakingTab = null;

	/**
	 * Builds back-to-back character ranges over the text read by ratio, starting at the given
	 * comma number. Example: paragraphs of length 5 and 3 give ranges 0 to 5 and 5 to 8.
	 * Paragraphs that are filtered out add no length.
	 */
	private ArrayList<SpeakingPositionMapDataSet> generateWordModeMappingArraylist (ArrayList<SplitSpeakingParagraphDataSet> allSplitSpeakingParagraphDataSetArray, int currentCommaNumber) {
		ArrayList<SpeakingPositionMapDataSet> mappingArray = new ArrayList<>();
		int previousEndPosition = 0;
		for (int a = 0; a < allSplitSpeakingParagraphDataSetArray.size(); a++){
			SplitSpeakingParagraphDataSet thisParagraphDataSet = allSplitSpeakingParagraphDataSetArray.get(a);
			if (thisParagraphDataSet.getCommaNumber() >= currentCommaNumber){
				if (thisParagraphDataSet.isShouldReadAccordingToRatio()){
					String paragraphText = thisParagraphDataSet.getText();
					String paragraphID = thisParagraphDataSet.getSubParagraphID();

					SpeakingPositionMapDataSet thisMap = new SpeakingPositionMapDataSet();
					int paragraphLength = paragraphText.length();
					thisMap.setStartPosition(previousEndPosition);
					thisMap.setEndPosition(previousEndPosition + paragraphLength);
					ArrayList<String> paragraphIDArrayList = new ArrayList<>();
					paragraphIDArrayList.add(paragraphID);
					thisMap.setParagraphIDArraylist(paragraphIDArrayList);
					mappingArray.add(thisMap);
					previousEndPosition = previousEndPosition + paragraphLength;
				}
			}
		}
		return mappingArray;
	}

	private ArrayList<String> generateWordModeParagraphIDArrayForHighlight (int start, int end, boolean isCommaModeTurnedOn) {
		ArrayList<String> wordModeParagraphIDArrayForHighlight = new ArrayList<>();
		String wordSplitSymbol = Utils.getSplitSymbolOfWordForDifferentLanguage(getApplication());
		for (int a = 0; a < wordMappingArray.size(); a++){
			SpeakingPositionMapDataSet thisWordModeMap = wordMappingArray.get(a);
			int end2 = thisWordModeMap.getEndPosition();
			int start2 = thisWordModeMap.getStartPosition();
			// A map is dropped only if it both ends past end plus one word separator and starts
			// after start. Example: with a one-character separator and end 10, a map ending at 11
			// is still kept.
			if (end2 > end + wordSplitSymbol.length() && start2 > start){
				continue;
			}
			ArrayList<String> thisParagraphIDArrayList = thisWordModeMap.getParagraphIDArraylist();
			for (String thisParagraphID : thisParagraphIDArrayList){
				// IDs already highlighted are never reported again; the caller appends every
				// returned ID to the previous list, so each ID is reported at most once while that
				// list holds it.
				if (previousWordModeParagraphIDArrayForHighlight.contains(thisParagraphID)){
					continue;
				}
				// In comma mode the word highlight is limited to IDs inside the current comma
				// segment.
				if (isCommaModeTurnedOn && !commaModeParagraphIDArrayForHighlight.contains(thisParagraphID)){
					continue;
				}
				wordModeParagraphIDArrayForHighlight.add(thisParagraphID);
			}
		}
		return wordModeParagraphIDArrayForHighlight;
	}

	private void getAllVoicesForInvisibleMode () {
		ArrayList<VoiceDataSet> allVoices = ((MyApplication) getApplication()).getAllVoices();
		if (allVoices.size() > 0){
			getAllVoicesIsDone();
		}
		else {
			// Clears the engine list before querying again so engines are not listed twice.
			allTTSEngines.clear();
			allVoices.clear();
			try {
				Intent TTS = new Intent();
				TTS.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
				PackageManager pm = getPackageManager();
				// Engines are found as the packages whose activities handle the TTS data check
				// intent.
				List<ResolveInfo> listTTS = pm.queryIntentActivities(TTS, PackageManager.GET_META_DATA);
				for (int k = 0; k < listTTS.size(); k++) {
					ResolveInfo info = listTTS.get(k);
					String engName = info.activityInfo.applicationInfo.packageName;
					if (engName != null) {
						allTTSEngines.add(engName);
					}
				}
			} catch (ActivityNotFoundException e) {
				Log.d("webview", "getAllEnginesAndVoices error=" + e);
			} catch (Exception e2) {
			}
			if (allTTSEngines.size() > 0) {
				Log.d("webview", "allTTSEngines = " + allTTSEngines.size());
				allTTSEngineIndex = -1;
				recursivelyGetNextTTSEngine ();
			}
			else {
				Log.d("webview", "allTTSEngines = " + allTTSEngines.size());
				getAllVoicesIsDone();
			}
		}
	}

	private void getAllVoicesIsDone () {
		Log.d("webview", "getAllVoicesIsDone");
		String currentUrl = ((MyApplication) getApplication()).getCurrentUrl();
		sanitizeUrlAndLoadByForegroundWebView(currentUrl, true);
	}

	private float getFileSizeInMegaByteInFloat (String path) throws FileNotFoundException {
		Uri uri = Uri.fromFile(new File(path));
		AssetFileDescriptor fileDescriptor = getApplicationContext().getContentResolver().openAssetFileDescriptor(uri, "r");
		long fileSizeInByte = fileDescriptor.getLength();
		// Uses decimal megabytes: 2,500,000 bytes gives 2.5. A missing file throws
		// FileNotFoundException.
		return (float) fileSizeInByte / 1000000;  //convert to MB
	}

	private int getFontSizeByUrlHistory (String urlString) {
		String currentHostName = Utils.getHostNameOfUrl(urlString);
		int fontSize = 100;
		HashMap<String, Integer> fontSizeDictionary = Utils.getFontSizeDictionaryFromPreferences(getApplicationContext());
		// Hosts with no saved size use 100.
		if (fontSizeDictionary.get(currentHostName) == null) {
			fontSize = 100;
		}
		else {
			fontSize = fontSizeDictionary.get(currentHostName);
		}
		return fontSize;
	}

	private String getHostNameAndSchemeOfUrl (String urlString) {
		String hostName = "";
		String scheme = "https";
		try {
			Uri uri = Uri.parse(urlString);
			hostName = uri.getAuthority();
			if (hostName == null){
				hostName = "";
			}
			String theScheme = uri.getScheme();
			if (theScheme == null){
				theScheme = "https";
			}
			scheme = theScheme;
		}catch (Exception e){
			return "";
		}

		return scheme + "://" + hostName;
	}

	private String getHostNameOfUrl (String urlString) {
		String hostName = "";

		try {
			Uri uri = Uri.parse(urlString);
			hostName = uri.getAuthority();
			if (hostName == null){
				hostName = "";
			}
		}catch (Exception e){
		}

		return hostName;
	}

	/**
	 * An empty keyword returns no matches; with it, the plain search would find a match at the
	 * same index forever.
	 */
	private ArrayList<MatchedPositionDataSet> getMatchedPositionsOfAllMatch (String realString, String keyword, boolean isRegularExpression) {
		ArrayList<MatchedPositionDataSet> matchedPositionsArrayList = new ArrayList<>();
		if (keyword.length() == 0){
			return matchedPositionsArrayList;
		}
		if (!isRegularExpression){
			int startIndex = realString.indexOf(keyword);
			int inputLength = keyword.length();
			// Plain matches do not overlap: searching "aaaa" for "aa" gives positions 0 and 2.
			while (startIndex >= 0) {
				MatchedPositionDataSet myMatchedPositionDataSet = new MatchedPositionDataSet();
				myMatchedPositionDataSet.setMatchedPosition(startIndex);
				myMatchedPositionDataSet.setMatchedLength(inputLength);
				matchedPositionsArrayList.add(myMatchedPositionDataSet);
				startIndex = realString.indexOf(keyword, startIndex + inputLength);
			}
		}
		else {
			// An invalid pattern yields an empty list. An error during matching keeps the matches
			// found so far.
			try {
				Pattern pattern = Pattern.compile(keyword);
				Matcher matcher = pattern.matcher(realString);
				while (matcher.find()) {
					int thisMatchedPosition = matcher.start();
					int thisMatchedEndingPosition = matcher.end();
					int thisMatchedLength = thisMatchedEndingPosition - thisMatchedPosition;

					MatchedPositionDataSet thisMatchedPositionDataSet = new MatchedPositionDataSet();
					thisMatchedPositionDataSet.setMatchedPosition(thisMatchedPosition);
					thisMatchedPositionDataSet.setMatchedLength(thisMatchedLength);
					matchedPositionsArrayList.add(thisMatchedPositionDataSet);
				}
			}
			catch (Exception e){
			}
		}

		return matchedPositionsArrayList;
	}

	private ArrayList<SkipFooterDataSet> getSkipFooterRulesForCurrentPage (String currentUrl) {
		ArrayList<SkipFooterDataSet> allRulesArrayList = ((MyApplication) getApplication()).getSkipFooterRules();
		ArrayList<SkipFooterDataSet> skipFooterRulesForCurrentPageArrayList = new ArrayList<>();

		// Skip rules never apply in ebook mode.
		if (((MyApplication) getApplication()).isEbook()){
			return skipFooterRulesForCurrentPageArrayList;
		}

		for (SkipFooterDataSet thisSkipFooterDataSet : allRulesArrayList){
			String homeUrl = thisSkipFooterDataSet.getHomeUrl();
			if (Utils.isCurrentUrlMatchAutoClickUrl(currentUrl, homeUrl)){
				if (!thisSkipFooterDataSet.isEnabled()){
					continue;
				}
				// Footer rules with a blank keyword are dropped. Header rules keep them, with a
				// null keyword turned into "".
				if (thisSkipFooterDataSet.getKeyword().trim().length() == 0){
					continue;
				}
				skipFooterRulesForCurrentPageArrayList.add(thisSkipFooterDataSet);
			}
		}

		return skipFooterRulesForCurrentPageArrayList;
	}

	private ArrayList<String> getSkipHeaderRulesForCurrentPage (String currentUrl) {
		ArrayList<SkipHeaderDataSet> allRulesArrayList = ((MyApplication) getApplication()).getSkipHeaderRules();
		ArrayList<String> skipHeaderRulesForCurrentPageArrayList = new ArrayList<>();

		if (((MyApplication) getApplication()).isEbook()){
			return skipHeaderRulesForCurrentPageArrayList;
		}

		for (SkipHeaderDataSet thisSkipHeaderDataSet : allRulesArrayList){
			String homeUrl = thisSkipHeaderDataSet.getHomeUrl();
			if (Utils.isCurrentUrlMatchAutoClickUrl(currentUrl, homeUrl)){
				if (!thisSkipHeaderDataSet.isEnabled()){
					continue;
				}
				String keyword = thisSkipHeaderDataSet.getKeyword();
				if (keyword == null){
					keyword = "";
				}
				skipHeaderRulesForCurrentPageArrayList.add(keyword);
			}
		}

		return skipHeaderRulesForCurrentPageArrayList;
	}

	private TabDataSet getSpeakingTab() {
		int speakingTabID = ((MyApplication) getApplication()).getSpeakingTabID();
		ArrayList<TabDataSet> tabArray = ((MyApplication) getApplication()).getTabArray();
		for (TabDataSet thisTabDataSet : tabArray){
			int thisTabID = thisTabDataSet.getTabID();
			if (thisTabID == speakingTabID){
				return thisTabDataSet;
			}
		}
		// Returns null when no tab has the speaking tab ID.
		return null;
	}

	private void getTheMostPossibleLanguageAndStartSpeakingLocally () {
		String deviceDefaultLanguage = Utils.getDeviceLanguage();
		String language = deviceDefaultLanguage;
		// Sorts language counts in descending order. Ties are settled by HashMap iteration order,
		// which is not defined. With no detected language the device language is used.
		Object[] theMostFrequentlyUsedLanguagesArray = detectedLanguageArray.entrySet().toArray();
		Arrays.sort(theMostFrequentlyUsedLanguagesArray, new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {
				return ((Map.Entry<String, Integer>) o2).getValue()
						.compareTo(((Map.Entry<String, Integer>) o1).getValue());
			}
		});
		if (theMostFrequentlyUsedLanguagesArray.length != 0) {
			language = ((Map.Entry<String, Integer>) theMostFrequentlyUsedLanguagesArray[0]).getKey();
		}

		setBaseLanguageAndStartTTS(language);
	}

	/**
	 * Every path also stores the result as the application's preferred voice. A saved voice counts
	 * only if both engine and voice name match one in the current voice list; otherwise null is
	 * stored.
	 */
	private VoiceDataSet getUserSelectedVoiceForNewBaseLanguageAndVoiceMap() {
		String baseLanguage = ((MyApplication) getApplication()).getBaseLanguage();
		VoiceDataSetForSaving userPreferredVoiceDataSetForSaving = (VoiceDataSetForSaving) Utils.getUserPreferredVoiceMapFromPreferences(getApplicationContext()).get(baseLanguage);
		if (userPreferredVoiceDataSetForSaving == null) {
			((MyApplication) getApplication()).setUserPreferredVoice(null);
			return null;
		}
		if (userPreferredVoiceDataSetForSaving.isSystemDefault()) {
			VoiceDataSet systemDefaultVoiceDataSet = new VoiceDataSet();
			systemDefaultVoiceDataSet.setSystemDefault(true);
			((MyApplication) getApplication()).setUserPreferredVoice(systemDefaultVoiceDataSet);
			return systemDefaultVoiceDataSet;
		}
		String savedEngineName = userPreferredVoiceDataSetForSaving.getEngine();
		String savedVoiceName = userPreferredVoiceDataSetForSaving.getName();
		ArrayList<VoiceDataSet> allVoices = ((MyApplication) getApplication()).getAllVoices();
		for (VoiceDataSet thisVoiceDataSet : allVoices) {
			String thisEngineName = thisVoiceDataSet.getEngine();
			if (savedVoiceName.equals(thisVoiceDataSet.getVoice().getName()) && savedEngineName.equals(thisEngineName)) {
				((MyApplication) getApplication()).setUserPreferredVoice(thisVoiceDataSet);
				return thisVoiceDataSet;
			}
		}
		((MyApplication) getApplication()).setUserPreferredVoice(null);
		return null;
	}

	/**
	 * Key order: the auto voice name when no voice is preferred, the base language plus "-system"
	 * for the system default, otherwise the preferred voice name.
	 */
	private String getVoiceNameForPitchDictionaryKey() {
		VoiceDataSet userPreferredVoiceDataSet = ((MyApplication) getApplication()).getUserPreferredVoice();
		//falls back to the base language when no voice name is available
		String voiceName = ((MyApplication) getApplication()).getBaseLanguage();
		if (userPreferredVoiceDataSet == null) {
			VoiceDataSet autoVoiceDataSet = ((MyApplication) getApplication()).getAutoVoiceDataSet();
			if (autoVoiceDataSet != null) {
				Voice autoVoice = autoVoiceDataSet.getVoice();
				if (autoVoice != null) {
					voiceName = autoVoice.getName();
				}
			}
		}
		else if (userPreferredVoiceDataSet.isSystemDefault()) {
			voiceName = voiceName + "-system";
		}
		else {
			Voice preferredVoice = userPreferredVoiceDataSet.getVoice();
			if (preferredVoice != null) {
				voiceName = preferredVoice.getName();
			}
		}
		return voiceName;
	}

	/**
	 * Sets currentCommaNumber before highlighting so later comma changes count from this segment.
	 */
	private void highlightCommaModeForPausingState(ArrayList<SplitSpeakingParagraphDataSet> thisSplitParagraphDataSetArray, int commaNumber) {
		currentCommaNumber = commaNumber;

		//highlight
		commaModeParagraphIDArrayForHighlight = generateCommaModeParagraphIDArrayByCommaNumber(thisSplitParagraphDataSetArray, commaNumber);
		((MyApplication) getApplication()).setCurrentSpeakingParagraphIDArray(commaModeParagraphIDArrayForHighlight);
		if (!((MyApplication) getApplication()).isAppInBackground()) {
			sendSignalToOtherActivity("HIGHLIGHTANDSCROLL");
		}
	}

	private void highlightCommaModeOrSingleWordModeParagraph(int charIndex, int charLength) {
		boolean isCommaModeTurnedOn = ((MyApplication) getApplication()).isCommaMode();
		boolean isWordModeTurnedOn = ((MyApplication) getApplication()).isSingleWordMode();
		boolean isConvertingToAudioFile = ((MyApplication) getApplication()).isConvertingToAudioFile();

		// Highlighting is turned off while converting to an audio file, so neither comma nor word
		// highlight signals are sent.
		if (isConvertingToAudioFile){
			isCommaModeTurnedOn = false;
			isWordModeTurnedOn = false;
		}

		boolean shouldUseWordMappingForHighlight = isCommaModeTurnedOn || isWordModeTurnedOn;
		if (shouldUseWordMappingForHighlight){
			// Maps positions in the text sent to the engine back to positions in the original
			// paragraph, since skipping and correction shift characters. A value outside the table
			// is passed on unchanged.
			if (charIndex >= 0 && charIndex < skipWordMappingArray.size()){
				charIndex = skipWordMappingArray.get(charIndex);
			}
			if (charLength >= 0 && charLength < skipWordMappingArray.size()){
				charLength = skipWordMappingArray.get(charLength);
			}
		}

		//comma highlight
		if (isCommaModeTurnedOn){
			commaModeParagraphIDArrayForHighlight = generateCommaModeParagraphIDArrayForHighlight(commaMappingArray, charIndex);

			ArrayList<String> currentSpeakingParagraphIDArray = ((MyApplication) getApplication()).getCurrentSpeakingParagraphIDArray();
			// The size check must come first: when the sizes differ the flag is already true, so
			// the loop never calls get(a) on the shorter list and cannot go out of bounds.
			boolean isCommaModeJustChanged = currentSpeakingParagraphIDArray.size() != commaModeParagraphIDArrayForHighlight.size();
			for (int a = 0; a < currentSpeakingParagraphIDArray.size(); a++){
				if (!isCommaModeJustChanged){
					if (!currentSpeakingParagraphIDArray.get(a).equals(commaModeParagraphIDArrayForHighlight.get(a))){
						isCommaModeJustChanged = true;
					}
				}
			}

			if (isCommaModeJustChanged){
				// Counts each change of highlighted comma segment, so currentCommaNumber follows
				// how many segments have been entered rather than being recomputed from charIndex.
				currentCommaNumber++;
				((MyApplication) getApplication()).setCurrentSpeakingParagraphIDArray(commaModeParagraphIDArrayForHighlight);
				if (!((MyApplication) getApplication()).isAppInBackground()) {
					sendSignalToOtherActivity("HIGHLIGHTANDSCROLL");
				}
			}
		}

		//word mode
		if (isWordModeTurnedOn){
			ArrayList<String> wordModeParagraphIDArrayForHighlight = generateWordModeParagraphIDArrayForHighlight(charIndex, charLength, isCommaModeTurnedOn);
			previousWordModeParagraphIDArrayForHighlight.addAll(wordModeParagraphIDArrayForHighlight);
			((MyApplication) getApplication()).setWordModeParagraphIDArray(wordModeParagraphIDArrayForHighlight);
			if (!((MyApplication) getApplication()).isAppInBackground()) {
				sendSignalToOtherActivity("HIGHLIGHTWORDMODE");
			}
		}
	}

	/**
	 * Order matters: each step works on the previous step's output and, when recording, updates
	 * skipWordMappingArray for the characters it changes. The table starts as the identity map,
	 * for example 0, 1, 2 for a three-character paragraph. The last three steps take no flag and
	 * do not touch the table.
	 */
	private String ignoreWordsByAllConditions(String originalParagraph, boolean shouldRecordSkipWordMappingPositionArray) {
		if (shouldRecordSkipWordMappingPositionArray == true) {
			skipWordMappingArray = new ArrayList<>();
			for (int a = 0; a < originalParagraph.length(); a++) {
				skipWordMappingArray.add(a);
			}
		}
		String pronunciationCorrected = pronunciationCorrection(originalParagraph, shouldRecordSkipWordMappingPositionArray);
		String wordsSkipped = skipWords(pronunciationCorrected, shouldRecordSkipWordMappingPositionArray);
		String symbolSkipped = skipSymbols(wordsSkipped, shouldRecordSkipWordMappingPositionArray);
		String emojiSkipped = skipEmoji(symbolSkipped, shouldRecordSkipWordMappingPositionArray);
		String urlLinkSkipped = skipUrlLink(emojiSkipped, shouldRecordSkipWordMappingPositionArray);
		String squareBracketSkipped = skipSquareBracket(urlLinkSkipped, shouldRecordSkipWordMappingPositionArray);
		String parenthesesSkipped = skipParentheses(squareBracketSkipped, shouldRecordSkipWordMappingPositionArray);
		String theSpacesBetweenUpperCaseLettersSkipped = skipSpacesBetweenUpperCaseLetters(parenthesesSkipped, shouldRecordSkipWordMappingPositionArray);
		String theHyphenSkipped = skipHyphen(theSpacesBetweenUpperCaseLettersSkipped, shouldRecordSkipWordMappingPositionArray);
		String chineseSymbolSkipped = pronunciationCorrectionForChineseSymbol(theHyphenSkipped);
		String russianSymbolSkipped = pronunciationCorrectionForRussianSymbol(chineseSymbolSkipped);
		String triangleBracketsSkipped = pronunciationCorrectionForTriangleBracket(russianSymbolSkipped);
		return triangleBracketsSkipped;
	}

	private void initAudioFileConversionVariables() {
		// Counters are reset only while converting to an audio file. Free storage is measured
		// once, at the start.
		if (!((MyApplication) getApplication()).isConvertingToAudioFile()){
			return;
		}
		((MyApplication) getApplication()).getAudioFileConverted().clear();
		audioFileCounter = 0;
		audioFileDataSetArray.clear();
		audioFileArrayForCurrentPage.clear();
		totalFileSizeConverted = 0;
		onePageFileSizeConverted = 0;
		maxOnePageFileSizeConverted = 0;
		totalFreeStorageMemory = Utils.getFreeInternalMemorySizeInMegaByteLongInt();
		totalPageConverted = 0;
		shouldStopConvertingAudioFiles = false;
		shouldStopMergingAudioFiles = false;
	}

	/**
	 * Both the auto case with no auto voice and the system default case use the default engine.
	 * Only the label in currentTTSEngine tells them apart.
	 */
	private void initNewTTS () {
		VoiceDataSet userPreferredVoiceDataSet =  ((MyApplication) getApplication()).getUserPreferredVoice();
		if (userPreferredVoiceDataSet == null) {
			VoiceDataSet autoVoiceDataSet =  ((MyApplication) getApplication()).getAutoVoiceDataSet();

			if (autoVoiceDataSet == null) {
				tts = new TextToSpeech(this, this);
				currentTTSEngine = "AUTO_TTS_ENGINE";
			}
			else {
				String engineName = autoVoiceDataSet.getEngine();
				tts = new TextToSpeech(this, this, engineName);
				currentTTSEngine = engineName;
			}
		} else {
			if (userPreferredVoiceDataSet.isSystemDefault()) {
				tts = new TextToSpeech(this, this);
				currentTTSEngine = "SYSTEM_TTS_ENGINE";
			}
			else {
				String engineName = userPreferredVoiceDataSet.getEngine();
				tts = new TextToSpeech(this, this, engineName);
				currentTTSEngine = engineName;
			}
		}
	}

	private boolean isAndroidSystemInDarkMode () {
		int nightModeFlags =
				getResources().getConfiguration().uiMode &
						Configuration.UI_MODE_NIGHT_MASK;
		switch (nightModeFlags) {
			case Configuration.UI_MODE_NIGHT_YES:
				return true;

			case Configuration.UI_MODE_NIGHT_NO:
				return false;

			// An undefined night mode is treated as light.
			case Configuration.UI_MODE_NIGHT_UNDEFINED:
				return false;
		}
		return false;
	}

	/**
	 * Text counts as a link only when it has a non-null HREF value.
	 */
	private boolean isLinkText (HashMap<String,String> params) {
		String linkUrl = params.get("HREF");
		if (linkUrl == null){
			return false;
		}
		return true;
	}

	/**
	 * True only when the string ends in uppercase, dot, uppercase, dot, space, as in "J.K. ".
	 */
	private boolean isNameInitial(String realString) {
		for (int i = 1; i <= 5; i++) {
			String theLastNthLetter = theLastNthLetter(realString, i);
			if (i == 1 && !theLastNthLetter.equals(" ")) {
				return false;
			}
			if (i == 2 && !theLastNthLetter.equals(".")) {
				return false;
			}
			if (i == 3 && !isUpperCaseString(theLastNthLetter)) {
				return false;
			}
			if (i == 4 && !theLastNthLetter.equals(".")) {
				return false;
			}
			if (i == 5 && !isUpperCaseString(theLastNthLetter)) {
				return false;
			}
		}
		return true;
	}

	private boolean isStringEndsWithCommaByCommaModeCondition(String thisParagraph) {
		String commaSymbol = Utils.getCommaSymbolForDifferentLanguage(getApplication());
		if (thisParagraph.endsWith(commaSymbol)){
			return true;
		}
		return false;
	}

	/**
	 * With two or more entries, goes back to the second-to-last link and drops the last two. The
	 * index is left one before that sentence because the call below reads the next paragraph.
	 */
	private void goBackToPreviousLinkText() {
		if (linkTextArray.size() >= 2){
			int aa = linkTextArray.size() - 2;
			int sentenceIndex = linkTextArray.get(aa).getSentenceIndex();
			currentParagraphIndex = sentenceIndex - 1;
			linkTextArray.remove(linkTextArray.size() - 1);
			linkTextArray.remove(linkTextArray.size() - 1);
			startPauseTimeTimerAndReadAloudNextParagraph(1.0, false, false, 0, false);
		}
		else if (linkTextArray.size() == 1){
			int sentenceIndex = linkTextArray.get(0).getSentenceIndex();
			currentParagraphIndex = sentenceIndex - 1;
			linkTextArray.clear();
			startPauseTimeTimerAndReadAloudNextParagraph(1.0, false, false, 0, false);
		}
		else {
			// With no link history, this only steps back one paragraph.
			currentParagraphIndex--;
			startPauseTimeTimerAndReadAloudNextParagraph(1.0, false, false, 0, false);
		}
	}

	private void goToBackgroundTask() {
		updateNotificationView();

		if (isAutoClickMode) {
			// WebView work must run on the main thread, so it is posted to the main looper.
			Handler handler = new Handler(Looper.getMainLooper());
			try {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (foregroundWebView == null){
							createForegroundWebView();
						}
						// createForegroundWebView may still leave the view null, so this is
						// checked again.
						if (foregroundWebView == null){
							return;
						}
						String url = Utils.percentDecode(foregroundWebView.getUrl());
						String currentUrl = ((MyApplication) getApplication()).getCurrentUrl();

						// Reloads only when the decoded loaded URL differs from the current URL or
						// is null. The ready flag is cleared first so auto click waits for the new
						// page.
						if (url == null || !url.equals(currentUrl)) {
							isWebpageReadyForAutoClick = false;
							sanitizeUrlAndLoadByForegroundWebView(currentUrl, false);
						}
					}
				});
			} catch (Exception e) {
				Log.d("webview", "createWebView error=" + e);
			}
		}

		if (speakingTab != null){
			Log.d("webview", "set ReadAloudByForegroundServiceBefore");
			speakingTab.setReadAloudByForegroundServiceBefore(true);
		}
	}

	private void goToForegroundTask() {
	}

	/**
	 * Only applies in foreground WebView mode outside ebook mode. The waiting flag is cleared even
	 * in the background, where no signal is sent.
	 */
	private void hideWaitingAlertDialog() {
		boolean isAppInBackground = ((MyApplication) getApplication()).isAppInBackground();
		boolean isPlaintextMode = ((MyApplication) getApplication()).isEbook();
		if (((MyApplication) getApplication()).isForegroundWebViewMode() && !isPlaintextMode) {
			Log.d("webview", "hideWaitingAlertDialog from foreground webview");
			if (!isAppInBackground) {
				sendSignalToOtherActivity("HIDEWAITINGALERTDIALOG");
			}

			((MyApplication) getApplication()).setShowingWaitingAlertDialogForForegroundWebView(false);
		}
	}
}
