/*
 * Tracks the Pro subscription through the Play billing client and caches the answer as a boolean
 * in the settings that MainFragment also uses. The constructor connects and, once setup succeeds,
 * asks for the current subscriptions. That answer, and any purchase made through buySku, both
 * reach onPurchasesUpdated, which rewrites the stored flag. getPodpiska only reads that flag, so
 * it stays false until the first report arrives.
 */
package com.bravinia.spell;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Collections;
import java.util.List;

/**
 * The Pro subscription through Play billing. Whether it is paid is kept in the settings, as the
 * billing client last reported it.
 */
public class Podpiska implements PurchasesUpdatedListener {
    public static final String SKU = "pro";
    private static final String APP_PREFERENCES_PODPISKA = "Podpiska";
    private final Activity mActivity;
    private final SharedPreferences mSettings;
    private final BillingClient mBillingClient;

    public Podpiska(Activity activity) {
        mActivity = activity;
        // This is the same preferences file as MainFragment.APP_PREFERENCES, so the flag sits
        // beside the app's other settings.
        mSettings = activity.getSharedPreferences(MainFragment.APP_PREFERENCES, Context.MODE_PRIVATE);
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Only a successful setup queries. Passing onPurchasesUpdated puts the restored
                // list through the same rule as a new purchase, so a report with no subscription
                // clears the flag.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                    mBillingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, Podpiska.this::onPurchasesUpdated);
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public boolean getPodpiska() {
        return mSettings.getBoolean(APP_PREFERENCES_PODPISKA, false);
    }

    /**
     * The product details for SKU are fetched first because launching the purchase flow needs
     * them; the outcome of the purchase arrives later in onPurchasesUpdated.
     */
    public void buySku() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(SKU)).setType(BillingClient.SkuType.SUBS).build();
        mBillingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            // A failed query or an empty list shows nothing to the user. The first entry is used
            // because only one SKU is asked for.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty())
                mBillingClient.launchBillingFlow(mActivity, BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build());
        });
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
        // An error or a null list leaves the stored flag as it was.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null)
            return;
        boolean podpiska = false;
        // One PURCHASED entry is enough. Pending or other states count as unpaid, and an empty
        // list stores false.
        for (Purchase purchase : purchases)
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                podpiska = true;
        mSettings.edit().putBoolean(APP_PREFERENCES_PODPISKA, podpiska).apply();
    }
}
