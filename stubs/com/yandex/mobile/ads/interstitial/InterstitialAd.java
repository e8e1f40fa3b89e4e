// Stand-in for the Yandex Mobile Ads SDK's interstitial (not served): it loads at once and shows a
// plain dialog in place of an ad.
package com.yandex.mobile.ads.interstitial;

import android.app.AlertDialog;
import android.content.Context;

import com.yandex.mobile.ads.common.AdRequest;

public class InterstitialAd {
    private final Context context;
    private InterstitialAdEventListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // Marks the ad loaded at once without calling onAdLoaded, unlike the SDK, which reports
        // the load result to the listener.
        loaded = true;
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        new AlertDialog.Builder(context).setMessage("Yandex interstitial (stand-in)").show();
        if (listener != null)
            listener.onAdShown();
    }
}
