// Stands in for com.onesignal.OSNotification (OneSignal SDK, short name aj).
package com.onesignal;

public class aj {
    /** Payload. */
    public ao d;
}
