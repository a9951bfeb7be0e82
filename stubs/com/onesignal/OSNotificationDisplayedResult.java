// Stands in for com.onesignal.OSNotificationDisplayedResult (OneSignal SDK).
package com.onesignal;

public class OSNotificationDisplayedResult {
    public int androidNotificationId;
}
