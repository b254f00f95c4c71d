package com.seltebex.audify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Locale;

public class ForegroundService extends Service implements TextToSpeech.OnInitListener {
    // WebView
    private NestedWebView foregroundWebView;

    private CountDownTimer sleepTimer;

    // Word mapping array start //

    private ArrayList<Integer> skipWordMappingArray = new ArrayList<>();

    // Word mapping array end //

    private ArrayList<AudioFileDataSet> audioFileDataSetArray = new ArrayList<>();
    private boolean shouldStopMergingAudioFiles = false;
    private boolean shouldStopConvertingAudioFiles = false;
    // total number of files to merge (used for showing progress).
    private int totalFileToMergeCount = 0;
    // number of files merged so far (used for showing progress).
    private int fileMergedCount = 0;
    // number of files merged when the progress was last reported.
    private int previousFileMergedCount = 0;
    // total size (in megabytes) of files merged.
    private float totalFileMergedSize = 0;

    // Text To Speech start //
    private TextToSpeech tts;
    // Text To Speech end //

    private int tickingSoundMultiplier = 0;
    private CountDownTimer tickingSoundCountDownTimer;
    // Start listening for on-device speech recognition start //
    private SpeechRecognizer recognizer;
    // Start listening for on-device speech recognition end //
    private boolean isForegroundServiceHasBeenCreated = false;
    private boolean isForegroundServiceHasBeenDestroyed = false;

    // Start listening for on-device speech recognition start //
    private void startSpeechRecognizer() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "com.domain.app");

        if (recognizer != null) {
            recognizer.startListening(intent);
        } else {
            recognizer = SpeechRecognizer.createSpeechRecognizer(this.getApplicationContext());
            // The listener is attached only when the recognizer is first created; later calls just
            // restart listening with the same listener.
            RecognitionListener recognitionListener = new RecognitionListener() {
                @Override
                public void onBeginningOfSpeech() {
                }

                @Override
                public void onBufferReceived(byte[] buffer) {
                }

                @Override
                public void onEndOfSpeech() {
                }

                @Override
                public void onError(int error) {
                }

                @Override
                public void onEvent(int eventType, Bundle params) {
                }

                @Override
                public void onPartialResults(Bundle partialResults) {
                }

                @Override
                public void onReadyForSpeech(Bundle params) {
                }

                @Override
                public void onResults(Bundle results) {
                    ArrayList<String> voiceResults = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                    if (voiceResults != null) {
                        // base language may not be the device recognition language.
                        String deviceLanguage = Utils.getDeviceLanguage();
                        String deviceLanguageCodeForGoogleTranslate = Utils.addAdditionalChineseCodeForGoogleTranslateTo(deviceLanguage);
                        Locale deviceLocale = new Locale(deviceLanguage);

                        String baseLanguage = ((MyApplication)getApplication()).getBaseLanguage();
                        String baseLanguageCodeForGoogleTranslate = Utils.addAdditionalChineseCodeForGoogleTranslateTo(baseLanguage);
                        Locale baseLocale = new Locale(baseLanguage);

                        String clickWordBasedOnDeviceLanguage = Utils.getClickTextByBaseLanguage(deviceLanguageCodeForGoogleTranslate);
                        clickWordBasedOnDeviceLanguage = clickWordBasedOnDeviceLanguage.toLowerCase(deviceLocale);
                        String clickWordBasedOnBaseLanguage = Utils.getClickTextByBaseLanguage(baseLanguageCodeForGoogleTranslate);
                        clickWordBasedOnBaseLanguage = clickWordBasedOnBaseLanguage.toLowerCase(baseLocale);

                        String backWordBasedOnDeviceLanguage = Utils.getBackTextByBaseLanguage(deviceLanguageCodeForGoogleTranslate);
                        backWordBasedOnDeviceLanguage = backWordBasedOnDeviceLanguage.toLowerCase(deviceLocale);
                        String backWordBasedOnBaseLanguage = Utils.getBackTextByBaseLanguage(baseLanguageCodeForGoogleTranslate);
                        backWordBasedOnBaseLanguage = backWordBasedOnBaseLanguage.toLowerCase(baseLocale);

                        // In each result, click is checked before back, and the first hit ends the
                        // loop, so at most one command is reported per result set. Words are
                        // matched in both the device and the base language, each lowercased with
                        // its own locale.
                        for (String voiceCommand : voiceResults) {
                            // click command detected.
                            if (voiceCommand.toLowerCase(deviceLocale).contains(clickWordBasedOnDeviceLanguage) || voiceCommand.toLowerCase(baseLocale).contains(clickWordBasedOnBaseLanguage)) {
                                voiceCommandDetected(1);
                                break;
                            }
                            // back command detected.
                            else if (voiceCommand.toLowerCase(deviceLocale).contains(backWordBasedOnDeviceLanguage) || voiceCommand.toLowerCase(baseLocale).contains(backWordBasedOnBaseLanguage)) {
                                voiceCommandDetected(2);
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onRmsChanged(float rmsdB) {
                }
            };
            recognizer.setRecognitionListener(recognitionListener);
            recognizer.startListening(intent);
        }
    }
    // Start listening for on-device speech recognition end //

    // Ticking Sound on Last Item of Playlist start //
    private void startTickingSoundForPlaylistLastItem() {
        sendSignalToOtherActivity("PLAYLISTLASTITEM");

        // CountDownTimer needs a thread with a Looper, so timers are created on the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs about 750 ms with a tick every 250 ms, plus one more sound at finish.
                    CountDownTimer countDownTimer = new CountDownTimer(750, 250) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            playTickingSound();
                        }

                        @Override
                        public void onFinish() {
                            playTickingSound();
                        }
                    };
                    // start count down timer.
                    countDownTimer.start();
                }
            });
        } catch (Exception e) {
            Log.d("webview", "createWebView error=" + e);
        }
    }
    // Ticking Sound on Last Item of Playlist end //

    // Ticking Sound on Waiting start //
    // Start ticking sound while waiting; stops the service after one hour.
    private void startTickingSoundForWaiting() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Cancels any earlier timer so only one waiting timer runs at a time.
                    if (tickingSoundCountDownTimer != null) {
                        tickingSoundCountDownTimer.cancel();
                    }
                    // One hour in milliseconds (3,600,000), ticking each second.
                    tickingSoundCountDownTimer = new CountDownTimer(60 * 60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // x % 1 is 0 for every int, so the sound plays on every tick.
                            if (tickingSoundMultiplier % 1 == 0) {
                                playTickingSound();
                            }
                            tickingSoundMultiplier = tickingSoundMultiplier + 1;
                        }

                        @Override
                        public void onFinish() {
                            // When the hour runs out without being stopped, the whole service
                            // stops.
                            tickingSoundMultiplier = 0;
                            stopForegroundServiceAndNotifyMainActivityToStop();
                            stopTickingSoundForWaiting();
                        }
                    };
                    // start count down timer.
                    tickingSoundCountDownTimer.start();
                }
            });
        } catch (Exception e) {
            Log.d("webview", "createWebView error=" + e);
        }
    }

    // Stop ticking sound while waiting.
    private void stopTickingSoundForWaiting() {
        if (tickingSoundCountDownTimer != null) {
            tickingSoundCountDownTimer.cancel();
        }
    }
    // Ticking Sound on Waiting end //

    // loading start //
    private void stopLoadingAndStartSpeakingNow() {
        Log.d("webview", "stopLoadingAndStartSpeakingNow");

        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (foregroundWebView != null) {
                        foregroundWebView.stopLoading();
                    }
                }
            });
        } catch (Exception e) {
            Log.d("webview", "createWebView error=" + e);
        }
    }
    // loading end //

    // Bluetooth and SoundDetection start //
    private void stopBluetoothService() {
        Intent serviceIntent = new Intent(this, BluetoothService.class);
        stopService(serviceIntent);
    }

    private void stopSoundDetectionService() {
        Intent serviceIntent = new Intent(this, SoundDetectionService.class);
        stopService(serviceIntent);
    }
    // Bluetooth and SoundDetection end //

    private void stopSleepTimer() {
        if (sleepTimer != null) {
            sleepTimer.cancel();
        }
    }

    private void stopSpeechRecognizer() {
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    private void updateNotificationView() {
        // No notification update after the service is destroyed, so a stopped service does not
        // repost it.
        if (isForegroundServiceHasBeenDestroyed) {
            return;
        }
        // no notification update while TalkBack is on.
        if (((MyApplication) getApplication()).isTalkBackEnabled()) {
            return;
        }
        Notification notification = createNotificationView();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Reusing id 9 replaces the existing notification instead of adding another.
        notificationManager.notify(9, notification);
    }

    private void stopForegroundServiceAndNotifyMainActivityToStop() {
        sendSignalToOtherActivity("STOP");

        // speaking status becomes false.
        ((MyApplication)getApplication()).setSpeaking(false);

        // stop text-to-speech.
        if (tts != null) {
            tts.stop();
        }

        // stop foreground service.
        if (isForegroundServiceHasBeenCreated) {
            // stopSelf is called only once the service has been created.
            stopSelf();
        }
    }

    /**
     * Unlike the normal stop, this sends no STOP signal and leaves text-to-speech running.
     */
    private void stopForegroundServiceForDemo() {
        // speaking status becomes false.
        ((MyApplication)getApplication()).setSpeaking(false);

        // stop foreground service.
        if (isForegroundServiceHasBeenCreated) {
            stopSelf();
        }
    }

    /**
     * Converting is flagged to stop before merging starts. Merging, deleting and notifying run in
     * that order off the main thread, and the converting flag is cleared only after all of them.
     */
    private void stopConvertingAndStartMergingAudioFiles(boolean isFullStorage) {
        Log.d("webview", "stopConvertingAndStartMergingAudioFiles");
        sendSignalToOtherActivity("SHOWSTARTPROCESSINGAUDIOFILEALERT");
        if (isFullStorage) {
            sendSignalToOtherActivityWithTypeAndMessage("SHOWAUDIOFILEESTORAGEFULL", getResources().getString(R.string.Not_enough_storage_memory));
        }
        shouldStopMergingAudioFiles = false;
        shouldStopConvertingAudioFiles = true;
        AsyncTask.execute(() -> {
            mergeAudioFilesForMultiplePage(audioFileDataSetArray);
            // delete audio files (each page and all).
            deleteAudioFilesAll(audioFileDataSetArray);
            sendSignalToMainActivityForAudioFileConversionDone();
            // reset to false when done the converting process.
            ((MyApplication)getApplication()).setConvertingToAudioFile(false);

            // stopSelf is called only if the service was created, as in the other stop paths.
            if (isForegroundServiceHasBeenCreated) {
                stopSelf();
            }
        });
    }

    // 1: voice command "click", 2: voice command "back".
    private void voiceCommandDetected(int detectedCommand) {
        Log.d("webview", "voiceCommandDetected=" + detectedCommand);

        // click
        if (detectedCommand == 1) {
            // the link text exists.
            if (((MyApplication) getApplication()).getLinkTextToClickDataSet() != null) {
                // pause on-device speech recognition.
                pauseAfterVoiceCommandDetected();

                // show confirmation to continue or not from user about the voice command detected.
                confirmVoiceCommand(detectedCommand);
            }
        }
        // back
        else if (detectedCommand == 2) {
            // pause on-device speech recognition.
            pauseAfterVoiceCommandDetected();

            // show confirmation to continue or not from user about the voice command detected.
            confirmVoiceCommand(detectedCommand);
        }
    }

    protected String getLinkTextStringWithLocale(String languageCode) {
        Configuration conf = new Configuration(getApplicationContext().getResources().getConfiguration());
        Locale locale = new Locale(languageCode);
        conf.setLocale(locale);

        // A separate configuration context gives the string in the requested language without
        // changing the app's own locale.
        Context localizedContext = getApplicationContext().createConfigurationContext(conf);
        String localisedTitle = localizedContext.getResources().getString(R.string.This_is_a_link);
        // Falls back to the string in the service's current locale.
        if (localisedTitle == null) {
            localisedTitle = getResources().getString(R.string.This_is_a_link);
        }
        return localisedTitle;
    }

    // used for each page.
    public void mergeAudioFiles(ArrayList<String> fileList, String outputFile) {

        int sampleRate = 44100;
        ArrayList<String> inputFileList = new ArrayList<>();
        long fileSize = 0;
        DataOutputStream output;

        for (int i=0; i<fileList.size(); i++) {
            inputFileList.add(fileList.get(i));
        }

        try {
            output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outputFile)));

            DataInputStream inputList[] = new DataInputStream[inputFileList.size()];

            long sizeList[] = new long[inputFileList.size()];

            for (int i = 0; i < inputFileList.size(); i++) {
                // to count the number of samples (16-bit so two bytes per sample).
                sizeList[i] = (new File(inputFileList.get(i))).length() - 44;
                sizeList[i] = sizeList[i] / 2;
            }

            for (int j = 0; j < inputFileList.size(); j++) {
                inputList[j] = new DataInputStream(new BufferedInputStream(new FileInputStream(inputFileList.get(j))));

                // Every stream ends up positioned just after 44 bytes (24 + 4 + 16 on the last
                // file). Only the last file's rate is used, so all inputs must share one rate and
                // be mono 16-bit PCM.
                if (j == inputFileList.size() - 1) {
                    // the sample rate is read from the header of the last file.
                    inputList[j].skip(24);
                    byte[] sampleRateInBytes = new byte[4];
                    // read sampling rate from the 25th byte to the 28th byte in wav file.
                    inputList[j].read(sampleRateInBytes);
                    // convert bytes to integer.
                    sampleRate = ByteBuffer.wrap(sampleRateInBytes).order(ByteOrder.LITTLE_ENDIAN).getInt();

                    // 44 bytes header (but we need 24+4 bytes only in order to get the sample rate, so skip 16 next).
                    inputList[j].skip(16);
                } else {
                    // skip header of each file, as a new combined file will have a single header.
                    inputList[j].skip(44);
                }
            }

            for (int j = 0; j < inputFileList.size(); j++) {
                // Checked once per input file, so a stop request takes effect after the current
                // file finishes.
                if (shouldStopMergingAudioFiles) {
                    break;
                }

                for (int i = 0; i < (int) sizeList[j]; i++) {
                    // 16 bits per chunk.
                    byte[] chunk = new byte[2];

                    try {
                        chunk[0] = inputList[j].readByte();
                        chunk[1] = inputList[j].readByte();
                    } catch (EOFException e) {
                        output.close();
                    } catch (Exception e) {
                    }

                    short value = (short) (((ByteBuffer.wrap(chunk).order(ByteOrder.LITTLE_ENDIAN).getShort()) / (float) 37268) * (float) 37268);

                    byte[] dataInBytes = new byte[2];
                    dataInBytes[0] = (byte) (value & 0xFF);
                    dataInBytes[1] = (byte) ((value >> 8) & 0xFF);
                    output.write(dataInBytes, 0, 2);
                }

                fileMergedCount = fileMergedCount + 1;
                float fileSizeInMegaByte = getFileSizeInMegaByteInFloat(inputFileList.get(j));
                totalFileMergedSize = totalFileMergedSize + fileSizeInMegaByte;

                // report progress when it grows by at least 1% or by 50 files.
                if (totalFileToMergeCount != 0) {
                    int progressPercentage = (int) ((float) fileMergedCount / totalFileToMergeCount * 100);
                    int previousProgressPercentage = (int) ((float) previousFileMergedCount / totalFileToMergeCount * 100);
                    if (progressPercentage - previousProgressPercentage >= 1 || fileMergedCount - previousFileMergedCount >= 50) {
                        previousFileMergedCount = fileMergedCount;
                        sendSignalToMainActivityForAudioFileConversionProgress(fileMergedCount + "/" + totalFileToMergeCount + " (" + progressPercentage + "%)");
                    }
                }
            }

            output.close();

            for (int i = 0; i < inputFileList.size(); i++) {
                inputList[i].close();
            }
        } catch (FileNotFoundException e) {
            sendSignalToOtherActivityForAudioFileError(e.toString());
        } catch (IOException e) {
            sendSignalToOtherActivityForAudioFileError(e.toString());
        } catch (Exception e) {
        }

        // reading audio file size.
        try {
            FileInputStream fileForHeaderUpdate = new FileInputStream(outputFile);
            fileSize = fileForHeaderUpdate.getChannel().size();
            fileForHeaderUpdate.close();
        } catch (FileNotFoundException e) {
            sendSignalToOtherActivityForAudioFileError(e.toString());
        } catch (IOException e) {
            sendSignalToOtherActivityForAudioFileError(e.toString());
        } catch (Exception e) {
        }

        // header of combined audio file is needed to be updated.
        long fileSizeTemp = fileSize + 36;
        // Example: 44100 Hz mono 16-bit gives 44100 * 2 = 88200 bytes per second.
        long byteRate = sampleRate*16/8; // 1 channel x 16 bit.
        byte[] header = new byte[]{
                // 'RIFF'
                0x52, 0x49, 0x46, 0x46,

                // little endian 32-bit integer (file size-8).
                (byte)(fileSizeTemp & 0xff),
                (byte)(fileSizeTemp >> 8 & 0xff),
                (byte)(fileSizeTemp >> 16 & 0xff),
                (byte)(fileSizeTemp >> 24 & 0xff),

                // 'WAVE'
                0x57, 0x41, 0x56, 0x45,

                // 'fmt '
                0x66, 0x6d, 0x74, 0x20,

                // little endian 32-bit integer (chunk size, i.e. the number of bytes in this subchunk below).
                0x10, 0x00, 0x00, 0x00,

                // audio format, 1 for PCM (2 bytes).
                0x01, 0x00,

                // number of channels (2 bytes).
                0x01, 0x00,

                // little endian 32-bit integer (e.g. sample rate is 44100 Hz 4 bytes).
                (byte)(sampleRate & 0xff),
                (byte)((sampleRate >> 8) & 0xff),
                (byte)((sampleRate >> 16) & 0xff),
                (byte)((sampleRate >> 24) & 0xff),

                // little endian 32-bit integer (byte rate = sample rate * number of channels * bits per sample / 8).
                (byte)(byteRate & 0xff),
                (byte)((byteRate >> 8) & 0xff),
                (byte)((byteRate >> 16) & 0xff),
                (byte)((byteRate >> 24) & 0xff),

                // little endian 16-bit integer (each chunk has 16 bits meaning 2 bytes, so the block align is 2*1).
                0x02, 0x00,

                // little endian 16-bit integer (number of bits per sample, here 16 bits).
                0x10, 0x00,

                // 'data'
                0x64, 0x61, 0x74, 0x61,

                // little endian 32-bit integer (data size).
                (byte)(fileSize & 0xff),
                (byte)((fileSize >> 8) & 0xff),
                (byte)((fileSize >> 16) & 0xff),
                (byte)((fileSize >> 24) & 0xff)
        };

        try {
            // The header is written in place at offset 0 after all samples are out, because the
            // sizes are only known once the output is closed.
            RandomAccessFile outputFileForHeaderUpdate = new RandomAccessFile(outputFile, "rw");
            outputFileForHeaderUpdate.seek(0);
            outputFileForHeaderUpdate.write(header);
            outputFileForHeaderUpdate.close();

            // The merged file is recorded in the application's list only after its header write
            // succeeds.
            ArrayList<FileDataSet> audioFileConvertedArray = ((MyApplication) getApplication()).getAudioFileConverted();
            FileDataSet f = new FileDataSet();
            f.setFileName(Utils.getFileNameFromUri(outputFile));
            f.setFilePath(outputFile);
            audioFileConvertedArray.add(f);
        } catch (FileNotFoundException e) {
            sendSignalToOtherActivityForAudioFileError(e.toString());
        } catch (IOException e) {
            sendSignalToOtherActivityForAudioFileError(e.toString());
        } catch (Exception e) {
        }
    }

    // used for multiple page.
    public void mergeAudioFilesForMultiplePage(ArrayList<AudioFileDataSet> audioFileDataSetArray) {
        // Counters are reset before counting, so progress is relative to this run only.
        totalFileToMergeCount = 0;
        fileMergedCount = 0;
        previousFileMergedCount = 0;
        totalFileMergedSize = 0;

        // calculate the total number of files to merge.
        for (int k=0; k<audioFileDataSetArray.size(); k++) {
            ArrayList<String> fileList = audioFileDataSetArray.get(k).getAudioFileArray();
            int fileToMerge = fileList.size();
            totalFileToMergeCount = totalFileToMergeCount + fileToMerge;
        }

        for (int i=0; i<audioFileDataSetArray.size(); i++) {
            // Checked per page; pages not reached are neither merged nor have their part files
            // deleted here.
            if (shouldStopMergingAudioFiles) {
                break;
            }

            AudioFileDataSet audioFileDataSet = audioFileDataSetArray.get(i);
            ArrayList<String> audioFilePathArray = audioFileDataSet.getAudioFileArray();
            String outputFileName = audioFileDataSet.getFileName();
            String outputFilePathInDownloadFolder = Utils.createNewFilePathInDownloadFolder(getApplicationContext(), outputFileName);
            // An empty path means no output location was made; that page is not merged, but its
            // part files are still deleted.
            if (!(outputFilePathInDownloadFolder.equals(""))) {
                mergeAudioFiles(audioFilePathArray, outputFilePathInDownloadFolder);
            }
            deleteAudioFilesForOnePage(audioFilePathArray);
        }
    }
    
    /**
     * Rewrites the mapping array so it follows a text replacement. Each match collapses its
     * matchedLength entries into lengthToCompare entries, all carrying the value at the match's
     * last character. Match positions are taken as indexes into the same text the array maps, one
     * entry per character. Example: [0,1,2,3,4] with a match at 1 of length 3 and replacement "x"
     * gives [0,3,4].
     */
    private void updateSkippingMappingArray(String text, String pattern, String replacement, boolean shouldUseRegex) {
        if (pattern.length() == 0) {
            return;
        }

        ArrayList<MatchedPositionDataSet> matchedPositionDataSetArray = getMatchedPositionsOfAllMatch(text, pattern, shouldUseRegex);
        if (matchedPositionDataSetArray.size() == 0) {
            return;
        }

        ArrayList<Integer> matchedPositionArray = new ArrayList<>();
        ArrayList<Integer> matchedPositionLengthArray = new ArrayList<>();
        for (int i=0; i<matchedPositionDataSetArray.size(); i++) {
            MatchedPositionDataSet matchedPositionDataSet = matchedPositionDataSetArray.get(i);
            matchedPositionArray.add(matchedPositionDataSet.getMatchedPosition());
            matchedPositionLengthArray.add(matchedPositionDataSet.getMatchedLength());
        }

        ArrayList<Integer> skipWordMappingArrayTemp = new ArrayList<>();
        int lengthToCompare = replacement.length();
        // A "$1" replacement is counted as one character, not as its two literal characters.
        if (replacement.equals("$1")) {
            lengthToCompare = 1;
        }
        // No i++ in the header: a match advances i by its whole length, other entries by one. An
        // empty replacement drops the matched entries entirely.
        for (int i=0; i<skipWordMappingArray.size(); ) {
            boolean isMatched = false;
            int matchedLength = 0;

            // check if index "i" is pattern's matched start index or not.
            for (int m=0; m<matchedPositionArray.size(); m++) {
                int matchedPositionArrayValue = matchedPositionArray.get(m);
                if (matchedPositionArrayValue == i) {
                    isMatched = true;
                    matchedLength = matchedPositionLengthArray.get(m);
                    break;
                }
            }

            if (isMatched && matchedLength > 0) {
                int indexToUse = i+matchedLength-1;
                // to prevent array index out of bound exception.
                if ((indexToUse < 0) || (indexToUse >= skipWordMappingArray.size())) {
                    indexToUse = i;
                }

                int skipWordMappingArrayNumber = skipWordMappingArray.get(indexToUse);
                // one entry per character of the replacement.
                for (int k=0; k<lengthToCompare; k++) {
                    skipWordMappingArrayTemp.add(skipWordMappingArrayNumber);
                }

                i = i+matchedLength;
            } else {
                int skipWordMappingArrayNumber = skipWordMappingArray.get(i);
                skipWordMappingArrayTemp.add(skipWordMappingArrayNumber);
                i = i+1;
            }
        }

        skipWordMappingArray = skipWordMappingArrayTemp;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
