// Stand-in for Google Mobile Ads' InterstitialAd: it fetches no ad, so none is ever loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Always false here, so no interstitial is ever shown; the library returns true once an ad has
     * loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
