/*
 * For each incoming push, displays the notification itself with a red accent color, logs the id
 * Android gave it, and returns true so OneSignal does not show a second copy.
 */
package com.torvodex.assitivetouchs;

import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationPayload;

public class NotificationExtenderExample extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(OSNotificationPayload notificationPayload) {

        // Adjusts the generated notification before it is shown
        OverrideSettings overrideSettings = new OverrideSettings();
        // The extender edits the builder before the notification is built; setColor sets its
        // accent color.
        overrideSettings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder notification) {
                return notification.setColor(Color.RED);
            }
        };

        // displayNotification shows the notification now with these overrides and returns a result
        // holding its Android notification id.
        Log.d("OneSignalExample", "Notification displayed with id: " + displayNotification(overrideSettings).androidNotificationId);

        return true;
    }
}
