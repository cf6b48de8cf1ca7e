package com.ixtatix.platform.billing;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * this class provide the purchase data for product
 * store some detail info about the product
 *
 */
public class PurchaseData {
    /**
     * from {@link Purchase#getOrderId()}
     */
    public final String orderId;
    /**
     * from the field {@link Purchase#getDeveloperPayload()}
     */
    public final String developerPayload;
    /**
     * parsed from the purchase json, -1 when built from a {@link Purchase}
     */
    public final int purchaseState;
    /**
     * from {@link Purchase#getPurchaseTime()}
     * the timestamp when buy successful
     */
    public final long purchaseTime;
    /**
     * from {@link Purchase#getSku()}
     * so it should be the same as {@link ProductItem#productId}
     */
    public final String productId;

    /**
     * from {@link Purchase#getPackageName()}
     */
    public final String packageName;

    /**
     * from {@link Purchase#getPurchaseToken()}
     */
    public final String purchaseToken;

    /**
     * from {@link Purchase#getOriginalJson()}
     */
    public final String dataString;

    /**
     *  from {@link Purchase#getSignature()}
     */
    public final String dataSignature;

    /**
     * purchaseState is not read from the Purchase and stays -1 to mark it as unknown.
     */
    public PurchaseData(Purchase purchase) {
        orderId = purchase.getOrderId();
        developerPayload = purchase.getDeveloperPayload();
        purchaseState = -1;
        purchaseTime = purchase.getPurchaseTime();
        productId = purchase.getSku();
        packageName = purchase.getPackageName();
        purchaseToken = purchase.getPurchaseToken();
        dataString = purchase.getOriginalJson();
        dataSignature = purchase.getSignature();
    }

    private PurchaseData(String orderId, String developerPayload, int purchaseState, long purchaseTime, String productId, String packageName, String purchaseToken, String dataString, String dataSignature) {
        this.orderId = orderId;
        this.developerPayload = developerPayload;
        this.purchaseState = purchaseState;
        this.purchaseTime = purchaseTime;
        this.productId = productId;
        this.packageName = packageName;
        this.purchaseToken = purchaseToken;
        this.dataString = dataString;
        this.dataSignature = dataSignature;
    }

    /**
     * Returns null for null or empty data. It throws JSONException only when data is not a JSON
     * object, and missing keys fall back to defaults instead of failing.
     */
    public static PurchaseData createPurchaseData(String data, String signature) throws JSONException {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        JSONObject object = new JSONObject(data);
        // A missing orderId becomes "sandbox order", other missing strings become "" and missing
        // numbers 0. So a purchaseState of 0 can also mean the key was absent.
        String orderId = object.optString("orderId","sandbox order");
        String packageName = object.optString("packageName");
        String productId = object.optString("productId");
        String developerPayload = object.optString("developerPayload");
        String purchaseToken = object.optString("purchaseToken");
        long purchaseTime = object.optLong("purchaseTime");
        int purchaseState = object.optInt("purchaseState");

        // data is kept unchanged as dataString, so the signature still matches the exact text it
        // was made for.
        return new PurchaseData(orderId,developerPayload,purchaseState,purchaseTime
                ,productId,packageName,purchaseToken,data,signature);
    }

    @Override
    public String toString() {
        return "order id is " + orderId + "\r\n"
                + "product id is " + productId + "\r\n"
                + "purchase token is " + purchaseToken + "\r\n"
                + "developer payload is " + developerPayload;
    }
}
