// Stand-in for the Google Mobile Ads SDK's interstitial (not served): it loads at once and shows a
// plain dialog in place of an ad.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
    /**
     * All arguments are ignored and onAdFailedToLoad never fires; the SDK loads asynchronously and
     * can fail.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        callback.onAdLoaded(new InterstitialAd());
    }

    public void show(Activity activity) {
        new AlertDialog.Builder(activity).setMessage("AdMob interstitial (stand-in)").show();
    }
}
