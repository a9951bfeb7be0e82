// Stands in for com.onesignal.NotificationExtenderService (OneSignal SDK). With no push server here, a
// push arrives as a start intent with action "com.onesignal.NotificationExtender" and its raw JSON in the extra
// "json_payload"; a tap on the posted notification comes back with action "com.onesignal.NotificationOpened".
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import org.json.JSONException;

import java.util.Random;

public abstract class NotificationExtenderService extends Service {
    private static final String CHANNEL_ID = "fcm_fallback_notification_channel";
    private OSNotificationPayload payload;

    /** Processes a received push; returns true when it handled the display itself. */
    protected abstract boolean onNotificationProcessing(OSNotificationPayload payload);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            payload = new OSNotificationPayload(intent.getStringExtra("json_payload"));
            OSNotification notification = new OSNotification();
            notification.payload = payload;
            if ("com.onesignal.NotificationOpened".equals(intent.getAction())) {
                getSystemService(NotificationManager.class).cancel(intent.getIntExtra("android_notif_id", 0));
                OSNotificationOpenResult result = new OSNotificationOpenResult();
                result.notification = notification;
                result.action = new OSNotificationAction();
                result.action.type = OSNotificationAction.ActionType.Opened;
                OneSignal.openedHandler.notificationOpened(result);
            } else {
                if (!onNotificationProcessing(payload)) displayNotification(new OverrideSettings());
                OneSignal.receivedHandler.notificationReceived(notification);
            }
        } catch (JSONException e) {
            Log.e("OneSignal", "Unreadable push payload", e);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Posts the push being processed, changed by the settings' extender, and returns its notification id. */
    protected final OSNotificationDisplayedResult displayNotification(OverrideSettings settings) {
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Miscellaneous", NotificationManager.IMPORTANCE_DEFAULT));
        }
        OSNotificationDisplayedResult result = new OSNotificationDisplayedResult();
        result.androidNotificationId = new Random().nextInt();
        Intent open = new Intent(this, getClass()).setAction("com.onesignal.NotificationOpened")
                .putExtra("json_payload", payload.rawPayload).putExtra("android_notif_id", result.androidNotificationId);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setContentTitle(payload.title != null ? payload.title : getApplicationInfo().loadLabel(getPackageManager()).toString())
                .setContentText(payload.body)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentIntent(PendingIntent.getService(this, result.androidNotificationId, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        if (settings.extender != null) builder = settings.extender.extend(builder);
        manager.notify(result.androidNotificationId, builder.build());
        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class OverrideSettings {
        /** Applied to the notification before it is posted. */
        public NotificationCompat.Extender extender;
    }
}
