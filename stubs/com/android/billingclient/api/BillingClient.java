// Stand-in for the Google Play Billing client (3.x API as the app calls it): no Play Store.
// - Connecting always succeeds. Results are delivered on the main looper, as the real client does.
// - Product details: every asked id is listed; its price is the last run of digits in the id read
//   (up to 8) as US cents ("coins_499" -> "$4.99", 4990000 micros, "USD"); an id with no digits, or only
//   zeros, costs $0.99. The title is the id, the description is empty.
// - Purchases end unpaid: launchBillingFlow returns OK and then reports USER_CANCELED with no
//   purchase, so the app's own unpaid handling runs.
// - Only tests call testPaidPurchases(true). Then each flow delivers a PURCHASED Purchase (new
//   order id and token, the product id, package name, obfuscated ids, signature = Base64 of the
//   SHA-256 of the original JSON), which this client holds until it is consumed: queryPurchases
//   lists held purchases, consumeAsync releases them (ITEM_NOT_OWNED for an unknown token), and a
//   flow for a held product id answers ITEM_ALREADY_OWNED.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    private static final Pattern LAST_DIGITS = Pattern.compile("(\\d{1,8})\\D*$");

    private static volatile boolean paidPurchases;

    private final Handler mainHandler;
    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;
    /** Held (unconsumed) purchases: product type -> purchase token -> purchase. */
    private final Map<String, Map<String, Purchase>> owned = new HashMap<>();

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        mainHandler = new Handler(context.getMainLooper());
        this.listener = listener;
    }

    /** For tests only: true makes every later purchase flow end paid; false (default) unpaid. */
    public static void testPaidPurchases(boolean paid) {
        paidPurchases = paid;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {

        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        /** Accepted; the stand-in never makes pending purchases. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skus) {
            Matcher digits = LAST_DIGITS.matcher(sku);
            long cents = digits.find() ? Long.parseLong(digits.group(1)) : 0;
            if (cents == 0) {
                cents = 99;
            }
            JSONObject json = new JSONObject();
            try {
                json.put("productId", sku)
                        .put("type", params.type)
                        .put("price", String.format(java.util.Locale.US, "$%d.%02d", cents / 100, cents % 100))
                        .put("price_amount_micros", cents * 10_000)
                        .put("price_currency_code", "USD")
                        .put("title", sku)
                        .put("description", "");
                list.add(new SkuDetails(json.toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(
                new BillingResult(BillingResponseCode.OK, ""), list));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails details = params.skuDetails;
        synchronized (owned) {
            for (Purchase held : typeOwned(details.getType()).values()) {
                if (held.getSku().equals(details.getSku())) {
                    return new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "item already owned");
                }
            }
        }
        if (!paidPurchases) {
            mainHandler.post(() -> listener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED, "purchase not paid"), null));
            return new BillingResult(BillingResponseCode.OK, "");
        }
        Purchase purchase;
        try {
            String json = new JSONObject()
                    .put("orderId", "GPA." + UUID.randomUUID())
                    .put("packageName", activity.getPackageName())
                    .put("productId", details.getSku())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("quantity", 1)
                    .put("acknowledged", false)
                    .put("obfuscatedAccountId", params.obfuscatedAccountId)
                    .put("obfuscatedProfileId", params.obfuscatedProfileId)
                    .toString();
            purchase = new Purchase(json, sign(json));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        synchronized (owned) {
            typeOwned(details.getType()).put(purchase.getPurchaseToken(), purchase);
        }
        mainHandler.post(() -> listener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase)));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /** A snapshot of the held purchases of one type; may be called off the main thread. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (owned) {
            return new Purchase.PurchasesResult(new ArrayList<>(typeOwned(skuType).values()));
        }
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean consumed;
        synchronized (owned) {
            consumed = false;
            for (Map<String, Purchase> held : owned.values()) {
                consumed |= held.remove(params.purchaseToken) != null;
            }
        }
        BillingResult result = consumed
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "no purchase with this token");
        mainHandler.post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }

    private Map<String, Purchase> typeOwned(String type) {
        return owned.computeIfAbsent(type, t -> new LinkedHashMap<>());
    }

    private static String sign(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
