// Stands in for com.onesignal.OSNotificationAction (OneSignal SDK).
package com.onesignal;

public class OSNotificationAction {
    public enum ActionType {
        Opened, ActionTaken
    }

    public ActionType type;
    /** Id of the pressed button (ActionTaken only). */
    public String actionID;
}
