package com.torvodex.assitivetouchs;

import android.support.v4.app.y;
import android.util.Log;

import com.onesignal.ao;
import com.onesignal.u;

import java.math.BigInteger;

public class NotificationExtenderExample extends u {

    @Override
    protected boolean a(ao notificationPayload) {

        // Adjusts the generated notification before it is shown
        u.a overrideSettings = new u.a();
        overrideSettings.a = new y.e() {
            @Override
            public y.d a(y.d notification) {
                // FFFF0000 exceeds Integer.MAX_VALUE, so Integer.parseInt would throw;
                // BigInteger.intValue keeps the low 32 bits, giving -65536.
                return notification.e(new BigInteger("FFFF0000", 16).intValue());
            }
        };

        Log.d("OneSignalExample", "Notification displayed with id: " + a(overrideSettings).a);

        return true;
    }
}
