package helpers;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * An interstitial-ad hook: attach loads an ad, prepare shows the loaded one and loads the next,
 * prepareLoad loads one.
 */
public class ScriptHelper {
    public static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    public Activity activity;
    public InterstitialAd loadedAd;

    public void attach(Activity activity) {
        this.activity = activity;
        prepareLoad();
    }

    public void prepare() {
        if (loadedAd != null) {
            loadedAd.show(activity);
            loadedAd = null;
        }
        prepareLoad();
    }

    public void prepareLoad() {
        InterstitialAd.load(activity, AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                loadedAd = ad;
            }
        });
    }
}
