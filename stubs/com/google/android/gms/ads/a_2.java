// Stands in for com.google.android.gms.ads.AdListener (Google Mobile Ads, short name a_2).
package com.google.android.gms.ads;

public interface a_2 {
    void a(int errorCode);
}
