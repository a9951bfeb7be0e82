// Stands in for com.onesignal.OSNotification (OneSignal SDK).
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
