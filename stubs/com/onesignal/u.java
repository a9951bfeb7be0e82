// Stands in for com.onesignal.NotificationExtenderService (OneSignal SDK, short name u). With no push server here, a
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
import android.support.v4.app.y;
import android.util.Log;

import org.json.JSONException;

import java.util.Random;

public abstract class u extends Service {
    private static final String CHANNEL_ID = "fcm_fallback_notification_channel";
    private ao payload;

    /** Processes a received push; returns true when it handled the display itself. */
    protected abstract boolean a(ao payload);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            payload = new ao(intent.getStringExtra("json_payload"));
            aj notification = new aj();
            notification.d = payload;
            if ("com.onesignal.NotificationOpened".equals(intent.getAction())) {
                getSystemService(NotificationManager.class).cancel(intent.getIntExtra("android_notif_id", 0));
                am result = new am();
                result.a = notification;
                result.b = new ak.b();
                result.b.a = ak.a.Opened;
                az.openedHandler.a(result);
            } else {
                if (!a(payload)) a(new a());
                az.receivedHandler.a(notification);
            }
        } catch (JSONException e) {
            Log.e("OneSignal", "Unreadable push payload", e);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Posts the push being processed, changed by the settings' extender, and returns its notification id. */
    protected final b a(a settings) {
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Miscellaneous", NotificationManager.IMPORTANCE_DEFAULT));
        }
        b result = new b();
        result.a = new Random().nextInt();
        Intent open = new Intent(this, getClass()).setAction("com.onesignal.NotificationOpened")
                .putExtra("json_payload", payload.v).putExtra("android_notif_id", result.a);
        y.d builder = new y.d(this, CHANNEL_ID);
        builder.a(payload.d != null ? payload.d : getApplicationInfo().loadLabel(getPackageManager()).toString())
                .b(payload.e)
                .a(getApplicationInfo().icon)
                .a(PendingIntent.getService(this, result.a, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        if (settings.a != null) builder = settings.a.a(builder);
        manager.notify(result.a, builder.b());
        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Override settings. */
    public static class a {
        /** Extender applied to the notification before it is posted. */
        public y.e a;
    }

    /** Displayed result. */
    public static class b {
        /** Android notification id. */
        public int a;
    }
}
