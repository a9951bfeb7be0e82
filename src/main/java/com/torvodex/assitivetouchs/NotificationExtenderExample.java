package com.torvodex.assitivetouchs;

import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationPayload;

import java.math.BigInteger;

public class NotificationExtenderExample extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(OSNotificationPayload notificationPayload) {

        // Adjusts the generated notification before it is shown
        OverrideSettings overrideSettings = new OverrideSettings();
        overrideSettings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder notification) {
                // FFFF0000 exceeds Integer.MAX_VALUE, so Integer.parseInt would throw;
                // BigInteger.intValue keeps the low 32 bits, giving -65536.
                return notification.setColor(new BigInteger("FFFF0000", 16).intValue());
            }
        };

        Log.d("OneSignalExample", "Notification displayed with id: " + displayNotification(overrideSettings).androidNotificationId);

        return true;
    }
}
