/*
 * Wraps the Play billing client as one shared instance that connects to the billing service,
 * launches purchase flows, checks each finished purchase with the remote repository and then
 * consumes it. init builds the client with purchaseUpdate as its purchase listener and starts the
 * connection; clientState tracks that connection, and billingClientListener moves it between
 * states. Setup listeners wait in a queue, and at most one deferred task waits in setupPendingTask
 * until the connection succeeds. A purchase stores its listener, product item and product before
 * the flow starts, and purchaseUpdate reads them when Play reports the result. Callbacks to
 * callers are posted to the main thread through Standard.mainHandler.
 */
package com.ixtatix.platform.billing

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.blankj.utilcode.util.LogUtils
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.billing.data.Product
import com.ixtatix.platform.billing.repository.RemoteRepository
import com.ixtatix.platform.olalogin.data.User
import java.util.LinkedList
import java.util.Queue
import java.util.UUID

class InAppBilling {

    /**
     * The three connection states are plain Int values 0, 1 and 2, and clientState holds one of
     * them.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ClientState {
        companion object {
            var DISCONNECTED = 0
            var CONNECTING = 1
            var CONNECTED = 2
        }
    }

    /**
     * Null until init runs; every billing call first goes through isBillingClientUsable, which
     * also requires the client to report isReady.
     */
    private var billingClient: BillingClient? = null

    /**
     * Holds a single slot, so storing a new task replaces any task still waiting. The task runs
     * once after a successful setup and is dropped if setup fails.
     */
    private var setupPendingTask: Runnable? = null

    /**
     * Set only by the private purchaseProduct before a flow launches and never reset here, so each
     * later purchase update uses the values from the last launched purchase.
     */
    private var pendingProductItem: ProductItem? = null
    private var pendingProduct: Product? = null

    // 购买流程是否已经启动
    private var isFlowStarted = false

    /**
     * Makes init run once, so a context passed to a later call is ignored.
     */
    private var isInited = false

    @ClientState
    var clientState = ClientState.DISCONNECTED

    /**
     * FIFO queue of callers waiting on a connection; each listener is removed as it is notified,
     * so none is called twice.
     */
    private val pendingSetupListeners: Queue<OnInAppBillingSetupListener> = LinkedList()

    // BillingClientStateListener
    private val billingClientListener: BillingClientStateListener = object : BillingClientStateListener {
        // Only the state changes here. The next call to startSetup, purchaseProduct or
        // verifyPurchaseHistory starts a new connection.
        override fun onBillingServiceDisconnected() {
            clientState = ClientState.DISCONNECTED
        }

        // On success the state is set to CONNECTED before any callback, so a listener or pending
        // task that calls back into this class sees a ready connection. The order is
        // ConsumeBillingGlobal, then queued listeners, then the pending task.
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            if (isBillingClientOperationOK(billingResult.responseCode)) {
                clientState = ClientState.CONNECTED
                ConsumeBillingGlobal.setupFinish()
                notifySetupCompleted()
                runSetupPendingTask()
            } else {
                clientState = ClientState.DISCONNECTED
                notifySetupFailed(billingResult.responseCode)
                setupPendingTask = null
            }
        }
    }

    /**
     * Passes the new client to ConsumeBillingGlobal before connecting, so that
     * ConsumeBillingGlobal.setupFinish in the setup callback runs against a client it already
     * holds.
     */
    fun init(context: Context) {
        if (!isInited) {
            isInited = true
            billingClient = BillingClient.newBuilder(context)
                    .enablePendingPurchases()
                    .setListener(purchaseUpdate)
                    .build()
            // 处理客户端的 init
            ConsumeBillingGlobal.init(context, billingClient)
            // 自动连接 gp 服务
            connectClient()
        }
    }

    /**
     * If the client is missing and init never ran, init is called with the app context, and init
     * connects by itself. If init has run but the client is still null, waiting listeners fail
     * with code 0.
     */
    private fun connectClient() {
        if (billingClient != null) {
            clientState = ClientState.CONNECTING
            billingClient!!.startConnection(billingClientListener)
        } else {
            if (!isInited) {
                init(Standard.app as Context)
            } else notifySetupFailed(0)
        }
    }

    /**
     * The task is cleared after it has run, so it runs at most once per successful setup.
     */
    private fun runSetupPendingTask() {
        if (setupPendingTask != null) {
            setupPendingTask!!.run()
            setupPendingTask = null
        }
    }

    private fun reconnectBillingService() {
        connectClient()
    }

    /**
     * Needs pendingProductItem to be set by a launched purchase, because its productId is read
     * whenever a listener is present. USER_CANCELED maps to onPurchasedCanceled and every other
     * code to onPurchasedFailed.
     */
    private fun notifyPurchaseFailed(responseCode: Int) {
        if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            if (mPurchResultListener != null) mPurchResultListener!!.onPurchasedCanceled(pendingProductItem!!.productId)
        } else if (mPurchResultListener != null) mPurchResultListener!!.onPurchasedFailed(responseCode, pendingProductItem!!.productId)
    }

    private fun notifyPurchaseVerifyFailed(errorCode: Int) {
        if (mPurchResultListener != null) mPurchResultListener!!.onPurchaseVerifyFailed(errorCode)
    }

    private fun notifyPurchaseIllegal(errorCode: Int) {
        if (mPurchResultListener != null) mPurchResultListener!!.onPurchaseIllegal(errorCode)
    }

    private fun notifyPurchaseCompleted(goldNumNew: Int, goldNumOld: Int, orderId: String, time: Long) {
        if (mPurchResultListener != null) mPurchResultListener!!.onPurchasedComplete(goldNumNew, goldNumOld, orderId, time)
    }

    /**
     * While CONNECTING, the listener is only queued and no second connection starts. The listener
     * is answered when the running attempt finishes.
     */
    fun startSetup(listener: OnInAppBillingSetupListener) {
        if (isConnected()) {
            // 已完成初始化, 直接回调成功
            notifySetupCompleted(listener)
        } else {
            // 否则记录本次监听器, 等待连接成功后回调
            pendingSetupListeners.add(listener)
            if (isDisconnected()) {
                // 未开始连接则开始连接客户端
                connectClient()
            }
        }
    }

    private fun isConnected(): Boolean {
        return clientState == ClientState.CONNECTED
    }

    private fun isDisconnected(): Boolean {
        return clientState == ClientState.DISCONNECTED
    }

    private fun isConnecting(): Boolean {
        return clientState == ClientState.CONNECTING
    }

    private fun notifySetupFailed(responseCode: Int) {
        while (!pendingSetupListeners.isEmpty()) {
            val listener = pendingSetupListeners.poll()
            listener?.onSetupFailed(responseCode)
        }
    }

    private fun notifySetupCompleted() {
        while (!pendingSetupListeners.isEmpty()) {
            notifySetupCompleted(pendingSetupListeners.poll())
        }
    }

    private fun notifySetupCompleted(listener: OnInAppBillingSetupListener?) {
        listener?.onSetupCompleted()
    }

    private var mPurchResultListener: OnPurchaseResultListener? = null

    /**
     * Clears the listener only if it is the same instance that is stored, so releasing an older
     * listener leaves a newer purchase's listener in place.
     */
    fun release(listener: OnPurchaseResultListener?) {
        if (listener != null && listener === mPurchResultListener) {
            mPurchResultListener = null
        }
    }

    /**
     * Runs the blocking queryPurchases on a new thread and posts the result to the main thread. A
     * state error or any other exception becomes onQueryFailed.
     */
    private fun queryPurchasesAsync(type: String, listener: OnPurchasesQueryResultListener?) {
        object : Thread() {
            override fun run() {
                super.run()
                var runnable: Runnable
                try {
                    val list: List<PurchaseData> = queryPurchases(type)
                    runnable = object : Runnable {
                        override fun run() {
                            listener!!.onPurchasesQueryFinished(ArrayList(list))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    runnable = object : Runnable {
                        override fun run() {
                            listener!!.onQueryFailed()
                        }
                    }
                }
                // The runnables use listener!! but are posted only after this null check, so with
                // a null listener the query runs and its result is dropped.
                if (listener != null) runOnUIThread(runnable)
            }
        }.start()
    }

    /**
     * Throws when the client is missing or not ready, and returns an empty list when Play reports
     * no purchases. Each Play Purchase is wrapped in a PurchaseData.
     */
    @Throws(InAppBillingStateErrorException::class)
    fun queryPurchases(type: String): List<PurchaseData> {
        val purchaseDataSet = ArrayList<PurchaseData>()
        if (!isBillingClientUsable()) {
            throw InAppBillingStateErrorException()
        } else if (billingClient != null) {
            val purchasesResult = billingClient!!.queryPurchases(type)
            if (purchasesResult.purchasesList != null && !purchasesResult.purchasesList!!.isEmpty()) {
                for (purchase in purchasesResult.purchasesList!!) {
                    purchaseDataSet.add(PurchaseData(purchase))
                }
            }
        }
        return purchaseDataSet
    }

    private fun isBillingClientUsable(): Boolean {
        return billingClient != null && billingClient!!.isReady
    }

    /**
     * When the client is not usable the listener is never called, so callers get no answer.
     */
    fun queryProductsAsync(listener: OnProductQueryResultListener, itemIds: ArrayList<String>, productType: String?) {
        if (isBillingClientUsable()) {
            val skuDetailsParamsBuilder = SkuDetailsParams.newBuilder()
            // A null productType throws a NullPointerException here.
            skuDetailsParamsBuilder.setType(productType!!)
            skuDetailsParamsBuilder.setSkusList(itemIds)
            billingClient!!.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), object : SkuDetailsResponseListener {
                override fun onSkuDetailsResponse(responseCode: BillingResult, list: List<SkuDetails>?) {
                    // A non-OK code, a null list and an empty list are all reported as
                    // onQueryFailed, so an id list that matches nothing counts as a failure.
                    if (responseCode.responseCode != BillingClient.BillingResponseCode.OK || list == null || list.isEmpty()) {
                        listener.onQueryFailed()
                    } else {
                        val productItems = ArrayList<ProductItem>(list.size)
                        for (details in list) {
                            productItems.add(ProductItem(details))
                        }
                        listener.onProductQueryFinished(productItems)
                    }
                }
            })
        }
    }

    private fun isActivityAvailable(activity: Activity?): Boolean {
        return activity != null && !activity.isFinishing
    }

    /**
     * Does nothing if the activity is null or finishing. When disconnected, the whole call,
     * listener included, is stored as the pending task and replayed after setup succeeds. While
     * CONNECTING no task is stored: the private overload finds the client not ready and returns
     * ERROR, so the listener gets onPurchasedFailed.
     */
    fun purchaseProduct(context: Activity?, productItem: ProductItem,
                        product: Product?, productType: String, couldPurchaseRepeat: Boolean, listener: OnPurchaseResultListener?) {
        if (!isActivityAvailable(context)) return
        if (isDisconnected()) {
            setupPendingTask = Runnable { purchaseProduct(context, productItem, product, productType, couldPurchaseRepeat, listener) }
            reconnectBillingService()
            // 连接客户端
            return
        }
        val productId = productItem.productId
        // Returns OK only when Play accepted the launch; the purchase outcome itself arrives later
        // through purchaseUpdate.
        val responseCode = purchaseProduct(context, productItem, product, productType, listener)
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            // Recovery runs only when all three conditions hold: repeat purchases are allowed,
            // Play says the item is already owned, and the type is INAPP. For example, an owned
            // subscription goes straight to onPurchasedFailed.
            if (couldPurchaseRepeat && responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED && BillingClient.SkuType.INAPP == productType) {
                queryPurchasesAsync(BillingClient.SkuType.INAPP, object : OnPurchasesQueryResultListener {
                    override fun onPurchasesQueryFinished(purchaseDatas: ArrayList<PurchaseData>) {
                        // An empty list returns without any callback, and so does a list with no
                        // entry whose productId matches.
                        if (purchaseDatas.isEmpty()) {
                            return
                        }
                        // 找到内购列表中与产品id相同的
                        var data: PurchaseData? = null
                        for (entity in purchaseDatas) {
                            if (entity.productId == productId) {
                                data = entity
                                break
                            }
                        }
                        // 找到了内购信息则先把该商品消耗
                        if (data != null) {
                            // Consuming the owned purchase frees the item for another purchase;
                            // the listener then gets onProductOwned instead of a failure.
                            consumePurchaseAsync(data, object : OnConsumePurchaseListener {
                                override fun onConsumeCompleted(data: PurchaseData) {
                                    runOnUIThread(object : Runnable {
                                        override fun run() {
                                            listener?.onProductOwned(productId)
                                        }
                                    })
                                }

                                override fun onConsumeFailed(response: Int, data: PurchaseData) {
                                    runOnUIThread(object : Runnable {// 失败的情况下补偿回调一次
                                        override fun run() {
                                            listener?.onPurchasedFailed(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, productId)
                                        }
                                    })
                                }
                            })
                        }
                    }

                    // Reports the original launch code, such as ITEM_ALREADY_OWNED, rather than a
                    // query error.
                    override fun onQueryFailed() {
                        runOnUIThread(object : Runnable {
                            // 失败的情况下补偿回调一次
                            override fun run() {
                                listener?.onPurchasedFailed(responseCode, productId)
                            }
                        })
                    }
                })
            } else {
                runOnUIThread(object : Runnable {
                    // 失败的情况下补偿回调一次
                    override fun run() {
                        listener?.onPurchasedFailed(responseCode, productId)
                    }
                })
            }
        }
    }

    fun runOnUIThread(task: Runnable) {
        Standard.mainHandler.post(task)
    }

    /**
     * Returns ERROR without touching any state when the item has no details, when no user is
     * signed in, or when the client is not ready. The listener and pending product are stored
     * before launch because purchaseUpdate reads them.
     */
    private fun purchaseProduct(context: Activity?, productItem: ProductItem,
                                product: Product?, productType: String, listener: OnPurchaseResultListener?): Int {
        // 需先登录
        val signInUser: User? = Standard.userManager.userInfo
        var responseCode = BillingClient.BillingResponseCode.ERROR
        productItem.details ?: return responseCode
        if (signInUser != null && isBillingClientUsable()) {
            mPurchResultListener = listener
            pendingProductItem = productItem
            pendingProduct = product
            val params = BillingFlowParams.newBuilder()
                    .setSkuDetails(productItem.details)
                    .setObfuscatedAccountId(Standard.appConfig.deviceId)
                    .setObfuscatedProfileId(getDeveloperPayload(signInUser))
                    .build()
            val billingResult = billingClient?.launchBillingFlow(context!!, params)
            responseCode = billingResult?.responseCode ?: responseCode
        }
        // Only an accepted launch sets isFlowStarted, which lets purchaseUpdate tell a result of
        // this flow from an unrequested ITEM_ALREADY_OWNED.
        if (isBillingClientOperationOK(responseCode)) {
            isFlowStarted = true
        }
        return responseCode
    }

    /**
     * For a user whose userId is "42" the result is "42_" followed by a fresh random UUID.
     */
    private fun getDeveloperPayload(signInUser: User): String {
        return signInUser.userId + "_" + UUID.randomUUID().toString()
    }

    /**
     * A fragment that is not attached has a null activity; it stays null through the delegation
     * and fails at context!! once the launch is reached.
     */
    private fun purchaseProduct(context: Fragment, productItem: ProductItem,
                                product: Product?, productType: String, listener: OnPurchaseResultListener?): Int {
        val activity = context.activity
        return purchaseProduct(activity, productItem, product, productType, listener)
    }

    /**
     * Consumes by purchase token. If the client is not usable, the listener fails at once with
     * ERROR, on the caller's thread.
     */
    fun consumePurchaseAsync(purchaseData: PurchaseData, listener: OnConsumePurchaseListener) {
        if (isBillingClientUsable()) {
            // Create a new ConsumeParams object.
            val consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchaseData.purchaseToken)
                    .build()
            val consumeListener: ConsumeResponseListener = object : ConsumeResponseListener {
                override fun onConsumeResponse(billingResult: BillingResult, outToken: String?) {
                    // 如果返回了消费成功或者服务器消费过了，把消费记录清除
                    val responseCode = billingResult.responseCode
                    // ITEM_NOT_OWNED counts as success because the token is no longer owned, and
                    // in both cases the token is removed from ConsumeBillingGlobal's consuming
                    // records.
                    if (isBillingClientOperationOK(responseCode) || responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
                        ConsumeBillingGlobal.removeConsuming(outToken!!)
                        listener.onConsumeCompleted(purchaseData)
                    } else {
                        listener.onConsumeFailed(responseCode, purchaseData)
                    }
                }
            }
            billingClient!!.consumeAsync(consumeParams, consumeListener)
        } else {
            listener.onConsumeFailed(BillingClient.BillingResponseCode.ERROR, purchaseData)
        }
    }

    /**
     * Query failures are ignored. When not ready, the call is stored as the pending task, and a
     * new connection starts only if none is already in progress.
     */
    fun verifyPurchaseHistory(type: String) {
        if (isBillingClientUsable()) {
            queryPurchasesAsync(type, object : OnPurchasesQueryResultListener {
                override fun onPurchasesQueryFinished(purchaseDatas: ArrayList<PurchaseData>) {
                    reportPurchaseHistory(purchaseDatas)
                }

                override fun onQueryFailed() {}
            })
        } else {
            setupPendingTask = Runnable { verifyPurchaseHistory(type) }
            if (isDisconnected()) {
                reconnectBillingService()
            }
        }
    }

    private fun reportPurchaseHistory(purchaseDatas: ArrayList<PurchaseData>) {
        RemoteRepository.verifyPurchaseHistory(purchaseDatas)
    }

    /**
     * If no user is logged in nothing happens: the purchase is neither verified nor consumed, and
     * no listener is called.
     */
    private fun verifyPurchaseResultDirectly(purchase: Purchase, pendingProductItem: ProductItem, pendingProduct: Product) {
        if (Standard.userManager.hasLogin()) {
            RemoteRepository.verifyPurchaseResult(pendingProductItem, purchase.originalJson, purchase.signature,
                    pendingProduct, object : VerifyPurchaseResultListener {
                        override fun onPurchaseCompleted(goldNumNew: Int, goldNumOld: Int) {
                            notifyPurchaseCompleted(goldNumNew, goldNumOld, purchase.orderId, purchase.purchaseTime)
                            // The purchase is consumed only after the server confirms it, and the
                            // caller is notified before the consume starts.
                            ConsumeBillingGlobal.consumePurchaseAsync(purchase.purchaseToken, pendingProductItem.productId, false)
                        }

                        // The purchase is handed to UnCompletedBillingManager with the current
                        // user id and the product's id, coins and store id before the caller hears
                        // of the failure.
                        override fun onVerifyFailed(errorCode: Int) {
                            // Kept for the manager to verify again: at once when it is started,
                            // else after the next sign-in.
                            UnCompletedBillingManager.getInstance().addUnCompletedBilling(purchase.originalJson, purchase.signature,
                                    Standard.userManager.getUserId(), pendingProduct.id, pendingProduct.coins, pendingProduct.storeProductId, true)
                            notifyPurchaseVerifyFailed(errorCode)
                        }

                        override fun onPurchaseIllegal(errorCode: Int) {
                            notifyPurchaseIllegal(errorCode)
                        }
                    })
        }
    }

    private fun isBillingClientOperationOK(responseCode: Int): Boolean {
        return responseCode == BillingClient.BillingResponseCode.OK
    }

    /**
     * Play calls this for every purchase result. An OK result with a null list falls through to
     * the last branch and is reported as onPurchasedFailed with the OK code.
     */
    private val purchaseUpdate = PurchasesUpdatedListener { billingResult, purchases ->
        val responseCode = billingResult.responseCode
        LogUtils.e(TAG, "purchase updated response code is $billingResult:::$purchases")
        // Drops ITEM_ALREADY_OWNED results when no flow launched from here is running. The early
        // return leaves isFlowStarted untouched.
        if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED && !isFlowStarted) {
            return@PurchasesUpdatedListener
        }
        // Reset before handling, so a later result with no new launch is treated as unrequested.
        isFlowStarted = false
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                // Every purchase in the list is verified against the same stored item and product;
                // with nothing stored, the purchases are skipped without any callback.
                if (pendingProductItem != null && pendingProduct != null) {
                    LogUtils.e(TAG, "purchase updated response code is " + billingResult.debugMessage + "," + billingResult.responseCode + ":::::::" + purchases)
                    verifyPurchaseResultDirectly(purchase, pendingProductItem!!, pendingProduct!!)
                }
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED || responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Differs from the last branch only by logging the debug message; both report through
            // notifyPurchaseFailed.
            LogUtils.e(TAG, "purchase updated response code is " + billingResult.debugMessage + "," + billingResult.responseCode)
            notifyPurchaseFailed(responseCode)
        } else {
            notifyPurchaseFailed(responseCode)
        }
    }

    /**
     * Always returns false; purchase results arrive through purchaseUpdate, not through activity
     * results.
     */
    @Deprecated("")
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return false
    }

    companion object {
        private const val TAG = "InAppBilling"
        val INAPP = BillingClient.SkuType.INAPP

        /**
         * Created eagerly when the companion loads; callers share this instance, so init, the
         * connection and the pending purchase state are shared across the app.
         */
        val instance:InAppBilling = InAppBilling();
    }

}
