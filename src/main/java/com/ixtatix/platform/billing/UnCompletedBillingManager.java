/*
 * Keeps a persistent list of purchases whose server verification has not finished, and retries
 * them until the server answers. Each record is held twice: parsed in mUnCompletedBillings and as
 * its JSON string in mUnCompletedBillingsDatas, and only the string set is saved to MMKV. init
 * loads saved records, start (only when a user is logged in) sends each one to the server, and
 * stop cancels the scheduled retries. A successful check consumes the purchase, notifies the
 * listener and drops the record; a final error code drops it too, and other errors retry one
 * minute later while the manager is started.
 */
package com.ixtatix.platform.billing;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.ixtatix.platform.base.utils.Standard;
import com.ixtatix.platform.billing.data.BillingData;
import com.ixtatix.platform.billing.repository.BillingRequest;
import com.ixtatix.platform.billing.repository.IPlayServer;
import com.ixtatix.platform.libnet.ApiException;
import com.ixtatix.platform.libnet.NetResult;
import com.ixtatix.platform.libnet.OlaCallback;
import com.ixtatix.platform.olalogin.data.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UnCompletedBillingManager {
    private final static String TAG = "UnCompletedBilling";
    /**
     * MMKV key under which the set of record JSON strings is stored.
     */
    private final static String PREF_KEY_UNCOMPLETED_BILLINGS = "pref_key_billings";
    private static UnCompletedBillingManager sInstance = new UnCompletedBillingManager();
    /**
     * Parsed records that retry works on; kept in step with the string set by cacheBilling and
     * removeCache.
     */
    private List<UnCompletedBilling> mUnCompletedBillings = new ArrayList<>();
    /**
     * Delayed retries posted to the main handler, tracked so stop can remove them.
     */
    private List<Runnable> mPendingTasks = new ArrayList<>();
    private Set<String> mUnCompletedBillingsDatas = new HashSet<>();
    /**
     * Told about each successful retry; may be null, in which case nothing is shown.
     */
    private VerifyPurchaseResultListener listener;
    /**
     * true between {@link #start()} and {@link #stop()}
     */
    private boolean mStarted = false;

    private UnCompletedBillingManager() {

    }

    public void setListener(VerifyPurchaseResultListener listener) {
        this.listener = listener;
    }

    public static UnCompletedBillingManager getInstance() {
        return sInstance;
    }

    /**
    * read uncompleted billing from the cache.
     * which cached by method {@link #cacheBilling(UnCompletedBilling)}
     * <br>{@link #start()} and {@link #stop()}
     * control the submit uncompleted billing data for verify
    */
    public void init(Context context) {

        // The current set is passed as the default, so with nothing saved the empty set stays;
        // call this before start, or start finds no records to retry.
        mUnCompletedBillingsDatas = Standard.mmkv().decodeStringSet(PREF_KEY_UNCOMPLETED_BILLINGS, mUnCompletedBillingsDatas);
        if (!mUnCompletedBillingsDatas.isEmpty()) {
            for (String data : mUnCompletedBillingsDatas) {
                try {
                    // A saved string that fails to parse is skipped here but stays in the string
                    // set, so it is kept in storage.
                    mUnCompletedBillings.add(new UnCompletedBilling(data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Synchronized together with the mStarted check, so two calls cannot both start the retry
     * pass.
     */
    public synchronized void start() {
        LogUtils.d(TAG, "start uncompleted billing manager");
        if (!Standard.getUserManager().hasLogin() || mStarted) {
            return;
        }
        mStarted = true;
        if (!mUnCompletedBillings.isEmpty()) {
            retryUnCompletedBillings();
        }
    }

    /**
     * Only cancels retries that are waiting; a request already sent still completes, and its error
     * handler checks mStarted before scheduling another.
     */
    public void stop() {
        LogUtils.d(TAG, "stop uncompleted billing manager");
        for (Runnable task : mPendingTasks) {
            Standard.getMainHandler().removeCallbacks(task);
        }
        mPendingTasks.clear();
        mStarted = false;
    }

    private void retryUnCompletedBillings() {
        for (final UnCompletedBilling billing : mUnCompletedBillings) {
            retryVerifyBilling(billing);
        }
    }

    /**
     * Records that belong to another user, or calls made while stopped, are skipped and left
     * cached for a later start.
     */
    private void retryVerifyBilling(final UnCompletedBilling billing) {
        LogUtils.d(TAG, "start retry billing " + billing.toString());
        if (!Standard.isSelf(billing.userId) || !mStarted) {
            return;
        }
        Standard.getWebServer().createMainService(IPlayServer.class).verifyPayResult(billing.getBillingRequest())
                .enqueue(new OlaCallback<NetResult<Boolean>>() {
                    @Override
                    protected void onSuccess(NetResult<Boolean> data) {
                        LogUtils.d(TAG, "retry verify completed");
                        try {
                            // The original purchase JSON is parsed again to get the token and
                            // product id needed to consume the purchase once the server has
                            // accepted it.
                            PurchaseData purchaseData = PurchaseData.createPurchaseData(billing.purchaseData, billing.dataSignature);
                            if (purchaseData != null) {
                                ConsumeBillingGlobal.INSTANCE.consumePurchaseAsync(purchaseData.purchaseToken
                                        ,purchaseData.productId
                                        ,true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Checked again because the user may have changed while the request was in
                        // flight; the cache entry is removed either way.
                        if (Standard.isSelf(billing.userId)) {
                            showCompletedMessage(billing.coinNumber);
                        }
                        removeCache(billing);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);

                        try {
                            PurchaseData.createPurchaseData(billing.purchaseData, billing.dataSignature);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                        // These codes count as a final answer from the server, so the record is
                        // dropped with no retry.
                        if (isVerifyCompleted(e.code)) {
                            LogUtils.d(TAG, "retry verify completed but verify failed");
                            removeCache(billing);
                        } else {
                            LogUtils.d(TAG, "retry verify failed will retry");
                            if (mStarted) {
                                // Each retry is a new Runnable, and it removes itself from the
                                // list before running so stop never tries to cancel a task that
                                // has already run.
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        mPendingTasks.remove(this);
                                        retryVerifyBilling(billing);
                                    }
                                };
                                mPendingTasks.add(runnable);
                                // 60 * 1000 ms is one minute between attempts; only scheduled
                                // while the manager is started.
                                Standard.getMainHandler().postDelayed(runnable, 60 * 1000);
                            }
                        }
                    }
                });
    }

    /**
     * Passes the coins from this purchase and the user's current gold coin balance from user info.
     */
    private void showCompletedMessage(int coinsNumbers) {
        User info = Standard.getUserManager().getUserInfo();
        if (listener != null) {
            listener.onPurchaseCompleted(coinsNumbers,info.getGoldCoins());
        }
    }

    /**
     * The list is matched with equals and the string set by the record's JSON string, then the new
     * set is saved.
     */
    private void removeCache(UnCompletedBilling billing) {
        mUnCompletedBillings.remove(billing);
        mUnCompletedBillingsDatas.remove(billing.toString());
        LogUtils.d(TAG, "un completed billing count =  " + mUnCompletedBillings.size());

        updateCache();
    }

    private void updateCache() {
        // A new HashSet is written rather than the live field.
        Standard.mmkv().encode(PREF_KEY_UNCOMPLETED_BILLINGS, new HashSet<>(mUnCompletedBillingsDatas));
    }

    /**
     * Saves the record before any request is sent, so a crash or restart keeps it for the next
     * init; verification starts at once only when the manager is started and start is true.
     */
    public UnCompletedBilling addUnCompletedBilling(String purchaseData, String dataSignature
            , String userId, int productId, int coinsNumber,String googleProductId,boolean start) {

        UnCompletedBilling billing = new UnCompletedBilling(purchaseData, dataSignature, userId, productId, coinsNumber,googleProductId);
        mUnCompletedBillings.add(billing);
        LogUtils.d(TAG, "add uncompleted billing " + billing.toString() + "...total count = " + mUnCompletedBillings.size());
        cacheBilling(billing);
        if (mStarted && start) {
            retryVerifyBilling(billing);
        }
        return billing;
    }

    /**
     * Adds the record only if no equal one is listed, so repeated calls do not create duplicates,
     * then tries it at once.
     */
    public void retryVerify(final UnCompletedBilling billing) {
        if (!mUnCompletedBillings.contains(billing)) {
            mUnCompletedBillings.add(billing);
        }
        retryVerifyBilling(billing);
    }

    public void removeUnCompletedBilling(String purchaseData, String dataSignature
            , String userId, int productId, int coinsNumber,String googleProductId) {
        UnCompletedBilling billing = new UnCompletedBilling(purchaseData, dataSignature, userId, productId, coinsNumber,googleProductId);
        removeCache(billing);
    }

    public void removeUnCompletedBilling(final UnCompletedBilling billing) {
        removeCache(billing);
        LogUtils.d(TAG, "remove uncompleted billing " + billing.toString() + "...total count = " + mUnCompletedBillings.size());
    }

    private void cacheBilling(UnCompletedBilling billing) {
        mUnCompletedBillingsDatas.add(billing.toString());
        updateCache();
    }

    public static boolean isVerifyCompleted(int code) {
        boolean completed = 5720 == code || 5730 == code || 5710 == code;
        return completed;
    }

    /**
     * One pending purchase; dataString is the JSON form that is saved and is also what toString
     * returns.
     */
    public static class UnCompletedBilling {
        private final static String JSON_KEY_PURCHASE_DATA= "purchaseData";
        private final static String JSON_KEY_DATA_SIGNATURE= "dataSignature";
        private final static String JSON_KEY_PRODUCT_ID= "productId";
        private final static String JSON_KEY_PURCHASE_USERID= "userId";
        private final static String JSON_KEY_COIN_NUM= "coins_number";
        public final String purchaseData;
        public final String dataSignature;
        public final String userId;
        public final int productId;
        public final int coinNumber;
        public final String dataString;
        /**
         * Not written to dataString, so a record rebuilt from storage has googleProductId null and
         * payPage 0.
         */
        public String googleProductId;
        public int payPage;

        public UnCompletedBilling(String purchaseData, String dataSignature
                , String userId, int productId, int coinNumber, String googleProductId) {
            this.purchaseData = purchaseData;
            this.dataSignature = dataSignature;
            this.userId = userId;
            this.productId = productId;
            this.coinNumber = coinNumber;
            this.googleProductId = googleProductId;

            // A JSONException from put is printed and dataString holds whatever fields were
            // already written.
            JSONObject object = new JSONObject();
            try {
                object.put(JSON_KEY_DATA_SIGNATURE, dataSignature);
                object.put(JSON_KEY_PURCHASE_DATA, purchaseData);
                object.put(JSON_KEY_PURCHASE_USERID, userId);
                object.put(JSON_KEY_PRODUCT_ID, productId);
                object.put(JSON_KEY_COIN_NUM, coinNumber);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dataString = object.toString();
        }

        /**
         * Rebuilds a saved record; every key must be present or JSONException is thrown and init
         * skips the entry.
         */
        public UnCompletedBilling(String dataString) throws JSONException {
            this.dataString = dataString;
            JSONObject object = new JSONObject(dataString);
            purchaseData = object.getString(JSON_KEY_PURCHASE_DATA);
            dataSignature = object.getString(JSON_KEY_DATA_SIGNATURE);
            userId = object.getString(JSON_KEY_PURCHASE_USERID);
            productId = object.getInt(JSON_KEY_PRODUCT_ID);
            coinNumber = object.getInt(JSON_KEY_COIN_NUM);
        }

        @Override
        public String toString() {
            return this.dataString;
        }

        /**
         * Compares the five saved fields and ignores googleProductId, payPage and dataString, so a
         * record rebuilt from storage equals the one that was saved.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof UnCompletedBilling) {
                UnCompletedBilling other = (UnCompletedBilling) obj;
                return purchaseData.equals(other.purchaseData)
                        && dataSignature.equals(other.dataSignature)
                        && userId.equals(other.userId)
                        && productId == other.productId
                        && coinNumber == other.coinNumber;
            }
            return false;
        }

        public BillingData getBillingData(){
            BillingData bd = new BillingData();
            bd.setPurchaseData(purchaseData);
            bd.setDataSignature(dataSignature);
            bd.setUserId(userId);
            bd.setProductId(productId);
            bd.setDataString(dataString);
            bd.setCoinNumber(coinNumber);
            bd.setPayPage(payPage);

            return bd;
        }

        /**
         * payPage is sent as a string, e.g. "0" when it was never set.
         */
        public BillingRequest getBillingRequest(){
            return new BillingRequest(this.purchaseData,this.googleProductId,this.dataSignature,""+this.payPage);
        }
    }
}
