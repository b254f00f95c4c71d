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

/**
 * Each method only forwards to one platform call. Those calls exist only on newer Android levels:
 * registerReceiver with flags and NotificationChannel need API 26; the scrollbar thumb drawable,
 * startForeground with a service type and the render-process client need API 29. So callers must
 * reach these methods only behind an SDK version check.
 */
public final class Utils$$ExternalSyntheticApiModelOutline0 {
    public static Intent registerReceiver(BluetoothService bluetoothService, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return bluetoothService.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent registerReceiver(ForegroundService foregroundService, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return foregroundService.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent registerReceiver(MainActivity mainActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return mainActivity.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent registerReceiver(SelectVoicePageActivity selectVoicePageActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return selectVoicePageActivity.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static NotificationChannel newNotificationChannel(String str, CharSequence charSequence, int i) {
        return new NotificationChannel(str, charSequence, i);
    }

    public static void setVerticalScrollbarThumbDrawable(RecyclerView recyclerView, Drawable drawable) {
        recyclerView.setVerticalScrollbarThumbDrawable(drawable);
    }

    public static void startForeground(ForegroundService foregroundService, int i, Notification notification, int i2) {
        foregroundService.startForeground(i, notification, i2);
    }

    public static void setVerticalScrollbarThumbDrawable(NestedWebView nestedWebView, Drawable drawable) {
        nestedWebView.setVerticalScrollbarThumbDrawable(drawable);
    }

    public static void setWebViewRenderProcessClient(NestedWebView nestedWebView, Executor executor, WebViewRenderProcessClient webViewRenderProcessClient) {
        nestedWebView.setWebViewRenderProcessClient(executor, webViewRenderProcessClient);
    }
}
