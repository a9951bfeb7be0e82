// Stands in for com.onesignal.OneSignal (OneSignal SDK): keeps the handlers that NotificationExtenderService calls.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    static NotificationReceivedHandler receivedHandler;
    static NotificationOpenedHandler openedHandler;

    /** Starts the set-up; init() ends it. */
    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        private NotificationReceivedHandler received;
        private NotificationOpenedHandler opened;

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            received = handler;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            opened = handler;
            return this;
        }

        /** This stand-in always shows the notification. */
        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        /** There is no server subscription here. */
        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        /**
         * Unlike the OneSignal SDK, init() here only copies the two handlers into the static
         * fields: the context is ignored, and nothing registers with the OneSignal service.
         */
        public void init() {
            receivedHandler = received;
            openedHandler = opened;
        }
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public enum OSInFocusDisplayOption {
        Notification
    }
}
