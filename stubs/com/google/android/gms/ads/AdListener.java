// Stand-in for Google Mobile Ads (an ad service, not rebuilt): plain, only the members the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
