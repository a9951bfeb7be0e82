// Stands in for com.onesignal.OSNotificationPayload (OneSignal SDK, short name ao), read from a push's raw JSON in
// OneSignal's keys: title, alert, custom {i: id, u: launch URL, a: additional data}, sicon, licon, bicon, bgac, ...
package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

public class ao {
    public String a; // notification id
    public String d; // title
    public String e; // body
    public JSONObject f; // additional data
    public String g; // small icon
    public String h; // large icon
    public String i; // big picture
    public String j; // small icon accent colour
    public String k; // launch URL
    public String l; // sound
    public String m; // LED colour
    public int n; // lock screen visibility
    public String o; // group key
    public String p; // group message
    public String r; // sender (project number)
    public String v; // raw payload

    ao(String json) throws JSONException {
        JSONObject push = new JSONObject(json);
        JSONObject custom = new JSONObject(push.optString("custom", "{}"));
        a = custom.optString("i", null);
        f = custom.optJSONObject("a");
        k = custom.optString("u", null);
        d = push.optString("title", null);
        e = push.optString("alert", null);
        g = push.optString("sicon", null);
        h = push.optString("licon", null);
        i = push.optString("bicon", null);
        j = push.optString("bgac", null);
        l = push.optString("sound", null);
        m = push.optString("ledc", null);
        n = push.optInt("vis", 1);
        o = push.optString("grp", null);
        p = push.optString("grp_msg", null);
        r = push.optString("from", null);
        v = json;
    }
}
