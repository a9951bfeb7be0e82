// Stands in for com.onesignal.OSNotificationAction (OneSignal SDK, short name ak). The action itself is the nested
// b, so that the name ak.a means only the action-type enum (a field a in ak would hide it in ak.a.ActionTaken).
package com.onesignal;

public class ak {
    public enum a {
        Opened, ActionTaken
    }

    public static class b {
        /** Action type. */
        public a a;
        /** Id of the pressed button (ActionTaken only). */
        public String b;
    }
}
