/*
 * Static helpers that each forward one call to an Android platform method available only on newer
 * API levels: registering a broadcast receiver with flags, creating a notification channel,
 * setting a scrollbar thumb drawable, starting a foreground service with a service type, and
 * attaching a render-process client to a web view. Each helper adds no version check and returns
 * whatever the platform call returns, so callers must invoke them only when the running API level
 * has the method.
 */
package com.seltebex.audify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.webkit.WebViewRenderProcessClient;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.Executor;

public final class Utils$$ExternalSyntheticApiModelOutline0 {
    /**
     * The four overloads differ only in the receiver's type; each returns the first sticky intent
     * that matches the filter, or null if none matches, and passes flags through unchanged.
     */
    public static Intent registerReceiver(BluetoothService bluetoothService, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int flags) {
        return bluetoothService.registerReceiver(broadcastReceiver, intentFilter, flags);
    }

    public static Intent registerReceiver(ForegroundService foregroundService, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int flags) {
        return foregroundService.registerReceiver(broadcastReceiver, intentFilter, flags);
    }

    public static Intent registerReceiver(MainActivity mainActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int flags) {
        return mainActivity.registerReceiver(broadcastReceiver, intentFilter, flags);
    }

    public static Intent registerReceiver(SelectVoicePageActivity selectVoicePageActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int flags) {
        return selectVoicePageActivity.registerReceiver(broadcastReceiver, intentFilter, flags);
    }

    /**
     * Arguments are passed unchanged to the NotificationChannel constructor.
     */
    public static NotificationChannel newNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    public static void setVerticalScrollbarThumbDrawable(RecyclerView recyclerView, Drawable drawable) {
        recyclerView.setVerticalScrollbarThumbDrawable(drawable);
    }

    /**
     * The platform rejects an id of 0, and the service type is passed as given.
     */
    public static void startForeground(ForegroundService foregroundService, int id, Notification notification, int foregroundServiceType) {
        foregroundService.startForeground(id, notification, foregroundServiceType);
    }

    public static void setVerticalScrollbarThumbDrawable(NestedWebView nestedWebView, Drawable drawable) {
        nestedWebView.setVerticalScrollbarThumbDrawable(drawable);
    }

    /**
     * The executor decides the thread on which the client's callbacks run.
     */
    public static void setWebViewRenderProcessClient(NestedWebView nestedWebView, Executor executor, WebViewRenderProcessClient webViewRenderProcessClient) {
        nestedWebView.setWebViewRenderProcessClient(executor, webViewRenderProcessClient);
    }
}
