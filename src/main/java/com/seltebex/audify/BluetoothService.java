/*
 * Keeps an active media session so that headset and Bluetooth media buttons reach the app, and
 * turns each accepted key press into a broadcast. Each broadcast uses the action
 * ACTION_SEND_SIGNAL_FROM_BLUETOOTHSERVICE with a "TYPE" extra such as "PLAY" or "PLAYNEXT". The
 * session's playback state switches between playing and paused in two ways: through broadcasts
 * with ACTION_SEND_SIGNAL_FROM_FOREGROUND_SERVICE, and through start intents carrying either
 * ACTION_MAIN_ACTIVITY_START_BLUETOOTH action. A 200 ms timer, restarted on every key-down, gates
 * the broadcasts, so a burst of presses yields one signal. The session and receiver are created in
 * onCreate and released in onDestroy.
 */
package com.seltebex.audify;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

public class BluetoothService extends Service {

    static final String ACTION_SEND_SIGNAL_FROM_BLUETOOTHSERVICE = "ACTION_SEND_SIGNAL_FROM_BLUETOOTHSERVICE";
    /**
     * These two values are matched against the "TYPE" extra of incoming broadcasts; outgoing
     * broadcasts use the plain strings in the media button callback instead.
     */
    static final String TYPE_BLUETOOTH_STATE_PLAY = "TYPE_BLUETOOTH_STATE_PLAY";
    static final String TYPE_BLUETOOTH_STATE_PAUSE = "TYPE_BLUETOOTH_STATE_PAUSE";

    private CountDownTimer blockHeadSetPlayCountDownTimer;
    private BroadcastReceiver broadcastReceiver;
    private MediaSessionCompat mediaSession;

    //After each media button event, further events arriving within 200ms are ignored
    private boolean shouldBlockPlayEvent = false;

    /**
     * The service's own receiver listens for a different action, so it does not hear these
     * broadcasts.
     */
    private void broadcastSignalToAll(String type) {
        Intent broadcastIntent = new Intent(ACTION_SEND_SIGNAL_FROM_BLUETOOTHSERVICE);
        broadcastIntent.putExtra("TYPE", type);
        sendBroadcast(broadcastIntent);
    }

    private final MediaSessionCompat.Callback mBluetoothMediaSessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            String intentAction = mediaButtonEvent.getAction();
            if ( !Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
                return false;
            }

            KeyEvent event = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event == null) {
                // A media-button intent without a KeyEvent is left to the base class's default
                // handling.
                return super.onMediaButtonEvent(mediaButtonEvent);
            }

            int keyCode = event.getKeyCode();
            int action = event.getAction();
            // Only the first ACTION_DOWN of a press counts; key-up events and auto-repeats return
            // false. HEADSETHOOK and MEDIA_PLAY_PAUSE both map to "PLAYPAUSE".
            if (event.getRepeatCount() == 0 && action == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        if(!shouldBlockPlayEvent){
                            broadcastSignalToAll("PLAY");
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        if(!shouldBlockPlayEvent){
                            broadcastSignalToAll("PAUSE");
                        }
                        break;
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        if(!shouldBlockPlayEvent){
                            broadcastSignalToAll("PLAYPAUSE");
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        if(!shouldBlockPlayEvent){
                            broadcastSignalToAll("PLAYNEXT");
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        if(!shouldBlockPlayEvent){
                            broadcastSignalToAll("PLAYPREVIOUS");
                        }
                        break;
                }
                // The timer restarts on every qualifying key-down, including blocked presses and
                // key codes no case matched, so the window runs 200 ms from the latest press. For
                // example, with presses at 0, 150 and 300 ms, only the first sends a signal: the
                // second extends blocking until 350 ms.
                startBlockPlayEventCountDownTimer();
                // Key codes that matched no case are also reported as handled.
                return true;
            }
            return false;
        }
    };

    private void startBlockPlayEventCountDownTimer(){
        shouldBlockPlayEvent = true;
        // Cancelling the previous timer stops an older one from clearing the flag early and
        // cutting the restarted window short.
        if(blockHeadSetPlayCountDownTimer != null){
            blockHeadSetPlayCountDownTimer.cancel();
        }
        blockHeadSetPlayCountDownTimer = new CountDownTimer(200, 200) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                shouldBlockPlayEvent = false;
            }
        }.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mediaSession = new MediaSessionCompat(this, "BluetoothServiceAndHeadsetService");
        // The session starts in the playing state at position 0 and speed 0, and it advertises
        // only ACTION_PLAY_PAUSE.
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0, 0.0f).setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE).build());
        mediaSession.setCallback(mBluetoothMediaSessionCallback);
        // The session must be active for media button events to be routed to it.
        mediaSession.setActive(true);

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if(action == null) {
                    return;
                }

                if (action.equals("ACTION_SEND_SIGNAL_FROM_FOREGROUND_SERVICE")) {
                    String type = intent.getStringExtra("TYPE");
                    if(type == null) {
                        return;
                    }

                    // A TYPE matching neither constant leaves the playback state unchanged.
                    switch (type) {
                        case TYPE_BLUETOOTH_STATE_PLAY:
                            mediaSession.setPlaybackState(new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0, 0.0f).setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE).build());
                            break;
                        case TYPE_BLUETOOTH_STATE_PAUSE:
                            mediaSession.setPlaybackState(new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PAUSED, 0, 0.0f).setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE).build());
                            break;
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_SEND_SIGNAL_FROM_FOREGROUND_SERVICE");
        // The flag-taking registerReceiver overload exists from API 26; older versions use the
        // two-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_EXPORTED);
        }
        else{
            registerReceiver(broadcastReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes the registration and the session that onCreate set up.
        unregisterReceiver(broadcastReceiver);
        mediaSession.release();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Under START_STICKY the system may restart the service with a null intent, so the intent
        // is checked first; any other action leaves the playback state as it is.
        if (intent != null) {
            String action = intent.getAction();
            if(action == null) {
                return START_STICKY;
            }

            if (action.equals("ACTION_MAIN_ACTIVITY_START_BLUETOOTH_IN_PLAY_STATE")) {
                mediaSession.setPlaybackState(new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0, 0.0f).setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE).build());
            }
            else if (action.equals("ACTION_MAIN_ACTIVITY_START_BLUETOOTH_IN_PAUSE_STATE")) {
                mediaSession.setPlaybackState(new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PAUSED, 0, 0.0f).setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE).build());
            }
        }
        return START_STICKY;
    }
}
