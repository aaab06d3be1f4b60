// Stand-in for Google Mobile Ads (an ad service, not rebuilt): plain, only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
