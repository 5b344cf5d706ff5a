/* Stand-in for the interstitial ad (the ad service is not rebuilt): show() only counts that it was shown. */
package com.google.android.gms.ads;

public class InterstitialAd {
    public int shownCount;

    /**
     * show() only counts calls here; the Mobile Ads InterstitialAd shows a loaded ad full screen.
     */
    public void show() {
        shownCount++;
    }
}
