/*
 * Runs as an Android Service that, from onCreate and on Android O or later, watches playback
 * configuration changes and turns the usage of the first active player into a pause or a delayed
 * resume. Navigation and accessibility prompts pause and set a flag; ringtones and voice calls
 * pause without it; any other usage, or no player at all, schedules a one-second resume that fires
 * only while the flag is set. The flag and the one countdown timer are the shared state, and each
 * pause or resume request cancels the timer still pending. onDestroy undoes the registrations made
 * in onCreate.
 */
package com.seltebex.audify;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;

import java.util.List;

/**
 * Watches other apps' audio playback and tells the speech side to pause or resume by broadcasting
 * ACTION_SEND_SIGNAL_FROM_SOUND_DETECTION_SERVICE with a "TYPE" extra of "PAUSESPEAKING" or "RESUMESPEAKING".
 */
public class SoundDetectionService extends Service {
    /**
     * The value equals the name, and receivers must register this exact string to get the pause
     * and resume signals.
     */
    static final String ACTION_SEND_SIGNAL_FROM_SOUND_DETECTION_SERVICE = "ACTION_SEND_SIGNAL_FROM_SOUND_DETECTION_SERVICE";

    /**
     * Set only by a navigation or accessibility pause. A resume is scheduled only while it is
     * true, so ringtone and call pauses never lead to an automatic resume.
     */
    private boolean isNavigationPauseTriggeredBefore = false;
    /**
     * At most one countdown is live at a time, because both startNavigationPause and
     * resumeSpeakingFromNavigationWithDelay cancel it before going on.
     */
    private CountDownTimer resumeSpeakingFromNavigationTimer;
    private AudioManager.AudioPlaybackCallback audioPlaybackCallback;

    /**
     * Passed to requestAudioFocus and abandonAudioFocus; since its body is empty, gaining or
     * losing audio focus never pauses or resumes speech by itself.
     */
    private AudioManager.OnAudioFocusChangeListener audioServiceListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration happens once per service instance, and onDestroy releases both the callback
        // and the focus request made here.
        initAudioListener();
    }

    private void initAudioListener() {
        AudioManager am = (AudioManager) this.getSystemService(this.AUDIO_SERVICE);
        // AudioPlaybackCallback needs API 26, so on older devices nothing watches other players
        // and only the focus request below is made.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            audioPlaybackCallback = new AudioManager.AudioPlaybackCallback() {
                @Override
                public void onPlaybackConfigChanged(List<AudioPlaybackConfiguration> configs) {
                    super.onPlaybackConfigChanged(configs);
                    if(configs.size() > 0) {
                        // Only the first configuration in the list decides the action. Any other
                        // active players are ignored.
                        int currentAudioUsage = configs.get(0).getAudioAttributes().getUsage();
                        // A navigation prompt pauses only when the app's setting allows it; with
                        // the setting off this branch does nothing and sets no flag.
                        if (currentAudioUsage == AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE){
                            if(((MyApplication)getApplication()).isNavigationShouldPause()){
                                startNavigationPause();
                            }
                        } else if (currentAudioUsage == AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY){
                            // Accessibility audio always pauses, whatever the navigation setting.
                            startNavigationPause();
                        } else if (!(currentAudioUsage == AudioAttributes.USAGE_NOTIFICATION_RINGTONE ||
                                currentAudioUsage == AudioAttributes.USAGE_VOICE_COMMUNICATION ||
                                currentAudioUsage == AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING)){
                            // Any usage other than ringtone or voice call counts as "navigation
                            // finished" and resumes after a delay.
                            resumeSpeakingFromNavigationWithDelay();
                        } else {
                            // This pause leaves isNavigationPauseTriggeredBefore as it was, so if
                            // a navigation pause had set it, a later empty list can still schedule
                            // a resume.
                            pauseSpeaking();
                        }
                    } else {
                        // An empty list means nothing is playing, so a pending navigation pause is
                        // lifted.
                        resumeSpeakingFromNavigationWithDelay();
                    }

                }
            };
            // The Handler binds to the looper of the thread running onCreate, which is the main
            // thread for a Service, so callbacks arrive there.
            Handler handler = new Handler();
            am.registerAudioPlaybackCallback(audioPlaybackCallback, handler);
        }
        // The deprecated stream-based request asks for lasting focus on STREAM_MUSIC, and it runs
        // on every API level, not only on O and later.
        am.requestAudioFocus(audioServiceListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Shared by the navigation and accessibility branches, so both follow the same
     * cancel-then-pause order.
     */
    private void startNavigationPause(){
        // Cancelling first keeps a resume scheduled before this prompt from firing in the middle
        // of it.
        if(resumeSpeakingFromNavigationTimer != null) {
            resumeSpeakingFromNavigationTimer.cancel();
        }
        // If speech is already paused, the flag stays false, so the later auto-resume cannot
        // override that pause.
        if(((MyApplication) getApplication()).isPausing()){
            return;
        }
        isNavigationPauseTriggeredBefore = true;
        pauseSpeaking();
    }

    private void resumeSpeakingFromNavigationWithDelay() {
        // Without a prior navigation pause there is nothing to undo, so ringtone pauses and pauses
        // the user chose stay in place.
        if(!isNavigationPauseTriggeredBefore){
            return;
        }
        if(resumeSpeakingFromNavigationTimer != null) {
            resumeSpeakingFromNavigationTimer.cancel();
        }
        // This is a single 1000 ms countdown with ticks ignored. Because each call cancels the
        // previous timer, the resume fires one second after the last non-navigation change.
        resumeSpeakingFromNavigationTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Clearing the flag before the resume means later empty lists or other usages
                // schedule nothing more until a new navigation pause.
                isNavigationPauseTriggeredBefore = false;
                resumeSpeaking();
            }
        }.start();
    }

    private void resumeSpeaking(){
        broadcastSignalToAll("RESUMESPEAKING");
    }

    private void pauseSpeaking(){
        broadcastSignalToAll("PAUSESPEAKING");
    }

    /**
     * Both signals go through here, so a receiver tells pause from resume only by the TYPE extra.
     */
    private void broadcastSignalToAll(String type){
        Intent intent = new Intent(ACTION_SEND_SIGNAL_FROM_SOUND_DETECTION_SERVICE);
        intent.putExtra("TYPE", type);
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so the service is used only by starting it.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The AudioManager is fetched again rather than kept from onCreate; it is the same system
        // service.
        AudioManager am = (AudioManager) this.getSystemService(this.AUDIO_SERVICE);
        // Unregistering is limited to O and above, matching the registration.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if(audioPlaybackCallback != null) {
                am.unregisterAudioPlaybackCallback(audioPlaybackCallback);
            }
        }
        if (audioServiceListener != null) {
            // Releases the focus request that initAudioListener makes on every API level.
            am.abandonAudioFocus(audioServiceListener);
        }
    }
}
