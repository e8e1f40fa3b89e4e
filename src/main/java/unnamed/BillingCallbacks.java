/*
 * Receives billing, paywall-dialog and activity-result callbacks for one TextFragment and turns
 * each into calls on that fragment. Dialog results start a subscription purchase, retry the
 * product query, or open a web page. Billing updates log an ecommerce event, then record,
 * acknowledge and track purchases whose first product id matches the fragment's pro or fallback
 * id. The kind byte, fixed at construction, picks which activity result d() expects. All state
 * lives in the fragment, so each callback reads its current service, reason and product ids when
 * it runs.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.yandex.mobile.ads.common.InitializationListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class BillingCallbacks implements InitializationListener, zf1, jd0, ag1, s4 {
    /**
     * Selects the branch in d(): 7 means a picked file Uri, and any other value means a speech
     * recognition result.
     */
    public final byte kind;
    public final TextFragment byTextFragment;

    public BillingCallbacks(TextFragment fragment, byte kind) {
        this.kind = kind;
        this.byTextFragment = fragment;
    }

    @Override
    public void onInitializationCompleted() {
    }

    @Override
    public void a(Bundle bundle, String key) {
        TextFragment fragment = this.byTextFragment;
        final String proProductId = fragment.proProductId;
        String result = bundle.getString("result");
        if (result == null) {
            return;
        }
        switch (result) {
            case "positiveProClicked": {
                String basePlanId = bundle.getString("basePlanId");
                if (basePlanId == null) {
                    // A missing base plan becomes "" so that findOffer and nu1.u0 always get a
                    // non-null string.
                    basePlanId = "";
                }
                String service = fragment.currentService;
                PaywallReason reason = fragment.currentReason;
                String productId = fragment.proProductId;
                te1 offer = TextFragment.findOffer(fragment.findProductDetails(productId), basePlanId);
                // The "plan" entry is null when no offer matches the base plan; singletonMap
                // accepts a null value.
                Map params = Collections.singletonMap("plan", offer != null ? offer.a : null);
                fragment.trackPaywallEvent("subscribe_click", service, reason, productId, params);
                // The click is tracked before this check, so it is logged even when no purchase
                // can start.
                if (!fragment.isSubscriptionsSupported()) {
                    return;
                }

                // The base plan id is passed only when nu1.u0 returns false for it; otherwise null
                // goes to startPurchase.
                fragment.startPurchase("subs", proProductId, !nu1.u0(basePlanId) ? basePlanId : null, true);
                return;
            }
            case "closedPro":
                // The 16 flag lets the final params argument fall back to its default, so the null
                // passed here is not used.
                TextFragment.trackPaywallEvent$default(fragment, "dialog_close", fragment.currentService,
                        fragment.currentReason, fragment.proProductId, null, 16);
                return;
            case "retryProductsClicked":
                TextFragment.trackPaywallEvent$default(fragment, "subscribe_retry_click", fragment.currentService,
                        fragment.currentReason, fragment.proProductId, null, 16);
                // Reconnects when there is no client or its G() check returns false; products are
                // queried only when both tests pass.
                if (fragment.billingClient == null || !((qf) fragment.requireBillingClient()).G()) {
                    fragment.retryBillingConnection();
                    return;
                }

                fragment.queryProducts("subs", proProductId, true, null);
                return;
            case "textovodPay":
                // Each web case appends the fragment's return parameters to the URL and passes its
                // own tracking label.
                fragment.openServiceUrl(AuthPrefs.buildUrl(fragment.getUserId(), "pro").concat(fragment.getReturnParams()), "pay_start");
                return;
            case "textovodLogin":
                fragment.openServiceUrl(AuthPrefs.buildUrl(fragment.getUserId(), "login").concat(fragment.getReturnParams()), "connect_start");
                return;
            case "textovodRenew":
                fragment.openServiceUrl("https://account.example/pro?return=/app/spell/return".concat(fragment.getReturnParams()), "renew_start");
                return;
            default:
        }
    }

    public void onBillingSetup(cg billingResult, SetupResult setupResult) {
        // Only response code 0 schedules the follow-up; any other code is dropped silently.
        if (billingResult.a == 0) {
            TextFragment fragment = this.byTextFragment;
            fragment.idleHandler.post(new DelayedAction(fragment, setupResult, (byte) 13));
        }
    }

    @Override
    public void d(Object result) {
        byte kind = this.kind;
        TextFragment fragment = this.byTextFragment;
        switch (kind) {
            case 7: {
                Uri uri = (Uri) result;
                // A null Uri leaves the document unchanged.
                if (uri != null) {
                    fragment.importFile(uri);
                }
                return;
            }
            default: {
                // Speech recognition result: insert the first recognized phrase.
                r4 activityResult = (r4) result;
                Intent data = activityResult.d;
                ArrayList<String> results;
                String text;
                // A missing intent or results extra makes text null, so nothing is inserted or
                // tracked.
                if (data != null
                        && (results = data.getStringArrayListExtra("android.speech.extra.RESULTS")) != null) {
                    text = (String) bp.m0(results);
                } else {
                    text = null;
                }

                if (text != null && !nu1.u0(text)) {
                    fragment.insertAtCursor(text);
                    fragment.trackAction("dictation", "result");
                }

                return;
            }
        }
    }

    @Override
    public void onPurchasesUpdated(cg billingResult, List purchases) {
        // The same response code is logged under two keys.
        bb1 billingResponseCodeParam = new bb1("billing_response_code", billingResult.a);
        bb1 responseParam = new bb1("response_code", billingResult.a);
        bb1 debugMessageParam = new bb1("debug_message", billingResult.c);
        TextFragment fragment = this.byTextFragment;
        String requestedType = fragment.requestedProductType;
        String fallbackProductId = fragment.proProductFallbackId;
        String proProductId = fragment.proProductId;
        bb1 requestedTypeParam = new bb1("requested_type", requestedType);
        bb1 requestedProductParam = new bb1("requested_product", fragment.requestedProductId);
        String products;
        // Collects every purchase's product ids through hp.a0 and hands them to bp.r0 with a comma
        // separator; a null list is logged as "".
        if (purchases != null) {
            ArrayList productIds = new ArrayList<>();
            Iterator iterator = purchases.iterator();
            while (iterator.hasNext()) {
                hp.a0(productIds, ((yf1) iterator.next()).b());
            }
            products = bp.r0(productIds, ",", null, null, null, 62);
        } else {
            products = null;
        }
        bb1 productsParam = new bb1("products", products == null ? "" : products);
        fragment.trackEcommerce("purchase_update", gy0.y(new bb1[]{billingResponseCodeParam, responseParam,
                debugMessageParam, requestedTypeParam, requestedProductParam, productsParam}));
        if (billingResult.a == 0) {
            if (purchases != null && !purchases.isEmpty()) {
                for (Object item : purchases) {
                    yf1 purchase = (yf1) item;
                    JSONObject json = purchase.c;
                    // State 4 is skipped, and a missing purchaseState defaults to 1, so such a
                    // purchase is processed.
                    if (json.optInt("purchaseState", 1) != 4) {
                        // Only the first product id of each purchase is compared.
                        if (kn0.c(purchase.b().get(0), proProductId)) {
                            fragment.setPurchase(purchase);
                            fragment.hideAds();
                            // A missing acknowledged flag counts as acknowledged, so
                            // acknowledgePurchase runs only for an explicit false.
                            if (!json.optBoolean("acknowledged", true)) {
                                fragment.acknowledgePurchase(purchase);
                            }

                            Map completeParams = Collections.singletonMap("product_id", proProductId);
                            fragment.trackEcommerce("purchase_complete", completeParams);
                            fragment.trackPurchase(purchase, fragment.findProductDetails(proProductId));
                        }

                        // Checked separately from the pro branch, so a purchase runs both branches
                        // if the two ids are equal.
                        if (kn0.c(purchase.b().get(0), fallbackProductId)) {
                            fragment.secondaryPurchase = purchase;
                            fragment.scrollTopDelayed();
                            if (!json.optBoolean("acknowledged", true)) {
                                fragment.acknowledgePurchase(purchase);
                            }

                            Map completeParams = Collections.singletonMap("product_id", fallbackProductId);
                            fragment.trackEcommerce("purchase_complete", completeParams);
                            fragment.trackPurchase(purchase, fragment.findProductDetails(fallbackProductId));
                            fragment.syncSubscriptionStatus();
                        }
                    }
                }
            } else {
                // Success with a null or empty list re-queries subscriptions only; an error below
                // re-queries in-app products as well.
                fragment.querySubscriptions();
            }
        } else {
            fragment.querySubscriptions();
            fragment.queryInAppProducts();
        }

        // Runs on every path, whatever the response code.
        fragment.scrollTopDelayed();
    }

    @Override
    public void onQueryPurchasesResponse(cg billingResult, List purchases) {
        if (billingResult.a == 0) {
            // On success the list is used without a null check.
            Iterator iterator = purchases.iterator();

            TextFragment fragment;
            // The fragment is read before the exit test, so it is assigned even for an empty list
            // and refreshMenu can use it.
            while (true) {
                fragment = this.byTextFragment;
                if (!iterator.hasNext()) {
                    break;
                }

                yf1 purchase = (yf1) iterator.next();
                // Only the fallback product is recorded here; pro purchases are set only through
                // onPurchasesUpdated.
                if (purchase.c.optInt("purchaseState", 1) != 4
                        && kn0.c(purchase.b().get(0), fragment.proProductFallbackId)) {
                    fragment.secondaryPurchase = purchase;
                    if (!purchase.c.optBoolean("acknowledged", true)) {
                        fragment.acknowledgePurchase(purchase);
                    }
                }
            }

            fragment.refreshMenu();
        }
    }
}
