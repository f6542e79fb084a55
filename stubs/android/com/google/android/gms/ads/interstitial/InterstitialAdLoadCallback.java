/* Stand-in for the Google Mobile Ads SDK, which is not served here: no ad server, nothing is shown. */
package com.google.android.gms.ads.interstitial;

/**
 * Lacks the SDK's onAdFailedToLoad.
 */
public abstract class InterstitialAdLoadCallback {
    public abstract void onAdLoaded(InterstitialAd ad);
}
