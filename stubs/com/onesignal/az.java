// Stands in for com.onesignal.OneSignal (OneSignal SDK, short name az): keeps the handlers that u calls.
package com.onesignal;

import android.content.Context;

public class az {
    static l receivedHandler;
    static k openedHandler;

    /** Starts the set-up; a() ends it. */
    public static a b(Context context) {
        return new a();
    }

    public static class a {
        private l received;
        private k opened;

        public a a(l handler) {
            received = handler;
            return this;
        }

        public a a(k handler) {
            opened = handler;
            return this;
        }

        /** In-focus display: this stand-in always shows the notification. */
        public a a(m displayOption) {
            return this;
        }

        /** Unsubscribe when notifications are disabled: there is no server subscription here. */
        public a a(boolean unsubscribe) {
            return this;
        }

        public void a() {
            receivedHandler = received;
            openedHandler = opened;
        }
    }

    /** Notification opened handler. */
    public interface k {
        void a(am result);
    }

    /** Notification received handler. */
    public interface l {
        void a(aj notification);
    }

    /** In-focus display option. */
    public enum m {
        Notification
    }
}
