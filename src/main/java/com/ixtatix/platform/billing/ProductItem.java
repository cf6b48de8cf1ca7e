/*
 * Models one store product and keeps its price, title, description, type and id, copied from a
 * Play SkuDetails object, from another item, from a bare id, or from a JSON string. toJSON writes
 * the seven detail fields under the JSON_KEY_* names, and createProductItem reads the same keys
 * back, so a string written by one can be read by the other. Items built from JSON or copied from
 * another item have no SkuDetails attached.
 */
package com.ixtatix.platform.billing;

import android.content.Context;

import com.android.billingclient.api.SkuDetails;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * this is represent a product item are should list on the google play product list
 * this SKU item store some detail info about the item
 *
 */
public class ProductItem {

    private static final Map<String, ProductItem> sSellingItems = new LinkedHashMap<>();
    /**
     * Keys used by both toJSON and createProductItem; changing one name breaks reading back
     * strings written before the change.
     */
    public static final String JSON_KEY_PRODUCT_ID = "productId";
    public static final String JSON_KEY_TYPE = "type";
    public static final String JSON_KEY_PRICE = "price";
    public static final String JSON_KEY_TITLE = "title";
    public static final String JSON_KEY_DES = "description";
    public static final String JSON_KEY_PRICE_CURRENCY_CODE = "price_currency_code";
    public static final String JSON_KEY_PRICE_AMOUNT_MICROS = "price_amount_micros";

    /**
     * Same strings the billing library uses for one-time products and subscriptions.
     */
    public static final String TYPE_INAPP = "inapp";
    public static final String TYPE_SUBSCRIPTIONS = "subs";
    /**
     * from {@link SkuDetails#getPrice()}
     */
    public final String price;
    /**
     * from {@link SkuDetails#getPriceAmountMicros()}
     */
    public final long priceAmountMicros;

    /**
     * from {@link SkuDetails#getPriceCurrencyCode()}
     * currency code like: "CNY"
     */
    public final String priceCurrencyCode;

    /**
     * from {@link SkuDetails#getTitle()}
     */
    public final String title;


    /**
     * from {@link SkuDetails#getDescription()}
     */
    public final String description;

    /**
     * from {@link SkuDetails#getType()}
     */
    public final String type;

    /**
     * from {@link SkuDetails#getSku()}
     */
    public final String productId;

    /**
     * Set to true only by the id-only constructor, so callers can tell a placeholder from an item
     * with real store details.
     */
    private boolean onlyId = false;

    // store origin sku details
    public SkuDetails details;

    /**
     * Keeps the SkuDetails object so it can be used later, and copies each detail into the final
     * fields.
     */
    public ProductItem(SkuDetails details) {
        this.details = details;

        price = details.getPrice();
        priceAmountMicros = details.getPriceAmountMicros();
        priceCurrencyCode = details.getPriceCurrencyCode();
        title = details.getTitle();
        description = details.getDescription();
        type = details.getType();
        productId = details.getSku();
    }

    /**
     * Copies only the seven detail fields; details stays null and onlyId stays false, so even a
     * copy of a placeholder reports false.
     */
    public ProductItem(ProductItem item) {
        price = item.price;
        priceAmountMicros = item.priceAmountMicros;
        priceCurrencyCode = item.priceCurrencyCode;
        title = item.title;
        description = item.description;
        type = item.type;
        productId = item.productId;
    }

    /**
     * Placeholder for a product known only by id: type defaults to inapp, the strings are empty
     * and priceAmountMicros is 0.
     */
    public ProductItem(String productId) {
        this.productId = productId;
        type = TYPE_INAPP;
        priceAmountMicros = 0;
        price = "";
        priceCurrencyCode = "";
        title = "";
        description = "";

        onlyId = true;
    }

    /**
     * Used only by createProductItem; like the copy constructor it leaves details null.
     */
    private ProductItem(String productId, String type, String price, long priceAmountMicros
            , String priceCurrencyCode, String title, String description) {
        this.productId = productId;
        this.type = type;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
        this.title = title;
        this.description = description;

    }

    /**
     * Each key is read with getString or getLong, so a missing key or a micros value that is not a
     * number throws JSONException and no item is created.
     */
    public static ProductItem createProductItem(String datas) throws JSONException{
        JSONObject object = new JSONObject(datas);

        String productId = object.getString(JSON_KEY_PRODUCT_ID);
        String type = object.getString(JSON_KEY_TYPE);
        String price = object.getString(JSON_KEY_PRICE);
        String title = object.getString(JSON_KEY_TITLE);
        String description = object.getString(JSON_KEY_DES);
        String currency = object.getString(JSON_KEY_PRICE_CURRENCY_CODE);
        long amount = object.getLong(JSON_KEY_PRICE_AMOUNT_MICROS);

        return new ProductItem(productId,type,price,amount,currency,title,description);
    }

    @Override
    public String toString() {
        return "product id is " + productId + "\r\n"
                + "title is " + title + "\r\n"
                + "price is " + price + "\r\n";
    }

    public static Map<String, ProductItem> getSellingItems(Context context) {
        if (sSellingItems.isEmpty()) {
        }
        return null;
    }

    /**
     * Any JSONException from put is printed and the partly filled object is still returned as a
     * string; priceAmountMicros is written as a number, e.g. 1990000 for a price of 1.99.
     */
    public String toJSON() {
        JSONObject object = new JSONObject();
        try {
            object.put(JSON_KEY_PRODUCT_ID, productId);
            object.put(JSON_KEY_TYPE, type);
            object.put(JSON_KEY_PRICE, price);
            object.put(JSON_KEY_TITLE, title);
            object.put(JSON_KEY_DES, description);
            object.put(JSON_KEY_PRICE_CURRENCY_CODE, priceCurrencyCode);
            object.put(JSON_KEY_PRICE_AMOUNT_MICROS, priceAmountMicros);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public boolean isOnlyId() {
        return onlyId;
    }
}
