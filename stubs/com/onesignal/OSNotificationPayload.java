// Stands in for com.onesignal.OSNotificationPayload (OneSignal SDK), read from a push's raw JSON in
// OneSignal's keys: title, alert, custom {i: id, u: launch URL, a: additional data}, sicon, licon, bicon, bgac, ...
package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

public class OSNotificationPayload {
    public String notificationID;
    public String title;
    public String body;
    public JSONObject additionalData;
    public String smallIcon;
    public String largeIcon;
    public String bigPicture;
    public String smallIconAccentColor;
    public String launchURL;
    public String sound;
    public String ledColor;
    public int lockScreenVisibility;
    public String groupKey;
    public String groupMessage;
    public String fromProjectNumber;
    public String rawPayload;

    /**
     * The SDK fills these fields itself; this stub reads them from the raw JSON. Priority, action
     * buttons and background layout are not read here.
     */
    OSNotificationPayload(String json) throws JSONException {
        JSONObject push = new JSONObject(json);
        JSONObject custom = new JSONObject(push.optString("custom", "{}"));
        notificationID = custom.optString("i", null);
        additionalData = custom.optJSONObject("a");
        launchURL = custom.optString("u", null);
        title = push.optString("title", null);
        body = push.optString("alert", null);
        smallIcon = push.optString("sicon", null);
        largeIcon = push.optString("licon", null);
        bigPicture = push.optString("bicon", null);
        smallIconAccentColor = push.optString("bgac", null);
        sound = push.optString("sound", null);
        ledColor = push.optString("ledc", null);
        lockScreenVisibility = push.optInt("vis", 1);
        groupKey = push.optString("grp", null);
        groupMessage = push.optString("grp_msg", null);
        fromProjectNumber = push.optString("from", null);
        rawPayload = json;
    }
}
