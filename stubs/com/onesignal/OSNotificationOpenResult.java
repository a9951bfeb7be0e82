// Stands in for com.onesignal.OSNotificationOpenResult (OneSignal SDK).
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
