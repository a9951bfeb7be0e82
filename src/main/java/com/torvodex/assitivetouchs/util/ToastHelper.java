/*
 * Reuses one static toast so a new message replaces the text on screen. Gravity and duration come
 * from the first call only.
 */
package com.torvodex.assitivetouchs.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastHelper {

    private static Toast toast;

    public static void showToast(Context context, String message, int time) {
        if (toast == null) {
            toast = Toast.makeText(context, message, time);
            toast.setGravity(Gravity.BOTTOM, 0, 130);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

}
