// Stands in for com.onesignal.OSNotificationOpenResult (OneSignal SDK, short name am).
package com.onesignal;

public class am {
    /** Notification. */
    public aj a;
    /** Action. */
    public ak.b b;
}
