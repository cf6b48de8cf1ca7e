/*
 * Sends store purchases to the backend for verification and relays the outcome to a listener.
 * verifyPurchaseResult builds a BillingRequest and posts it through the IPlayServer service
 * created by Standard.webServer. On a true response it reports the new coin total. On an error it
 * records the failure, then tells the listener whether the purchase is unverified or illegal.
 * verifyPurchaseHistory instead hands each listed purchase to ConsumeBillingGlobal for
 * asynchronous consumption.
 */
package com.ixtatix.platform.billing.repository

import com.blankj.utilcode.util.LogUtils
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.billing.ConsumeBillingGlobal
import com.ixtatix.platform.billing.ProductItem
import com.ixtatix.platform.billing.PurchaseData
import com.ixtatix.platform.billing.UnCompletedBillingManager
import com.ixtatix.platform.billing.VerifyPurchaseResultListener
import com.ixtatix.platform.billing.data.Product
import com.ixtatix.platform.libnet.ApiException
import com.ixtatix.platform.libnet.NetResult
import com.ixtatix.platform.libnet.OlaCallback

import java.util.ArrayList

import kotlin.jvm.JvmStatic

import org.json.JSONException

object RemoteRepository {

    private const val TAG = "RemoteRepository"

    fun verifyPurchaseHistory(purchaseDataList: ArrayList<PurchaseData>?) {
        // A null or empty list does nothing; each purchase is passed with false as the third
        // argument.
        purchaseDataList?.takeIf { it.isNotEmpty() }?.forEach {
            ConsumeBillingGlobal.consumePurchaseAsync(it.purchaseToken, it.productId, false)
        }
    }

    @JvmStatic
    fun verifyPurchaseResult(storeItem:ProductItem?,purchaseDataJson: String?, dataSignature: String?,
                             product: Product, purchaseListener: VerifyPurchaseResultListener?) {
        Standard.userManager.userInfo
        // The raw purchase JSON goes into code, the signature into value, and remark is fixed to
        // "0".
        val request = BillingRequest(purchaseDataJson,product.storeProductId, dataSignature,0.toString())
        Standard.webServer.createMainService(IPlayServer::class.java)
                .verifyPayResult(request)
                .enqueue(object : OlaCallback<NetResult<Boolean>>() {

                    override fun onSuccess(t: NetResult<Boolean>?) {
                        // Only an explicit true counts as success; a null result, null data or
                        // false calls no listener method.
                        if (t?.data == true) {
                            // coins the user held before this purchase is credited
                            var oldCoins = 0
                            val userInfo = Standard.userManager.userInfo
                            if (userInfo!=null){
                                oldCoins= userInfo.goldCoins
                            }
                            // The new total comes first and the old balance second, so a 100-coin
                            // product with 50 coins held gives (150, 50); with no user info the
                            // old balance is 0.
                            purchaseListener?.onPurchaseCompleted(product.coins + oldCoins,oldCoins)
                        }
                    }

                    override fun onError(error: ApiException?) {
                        super.onError(error)
                        // A null error skips both recording the failure and every listener
                        // callback.
                        error?.run {
                            try {
                                // The failure is recorded before the listener is told, and a
                                // JSONException here is only printed, so the listener is still
                                // notified.
                                Standard.purchaseFailed(code, product)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            // The error code picks the branch: codes that
                            // UnCompletedBillingManager does not count as a completed verification
                            // go to onVerifyFailed, and the rest are reported as an illegal
                            // purchase.
                            if (!UnCompletedBillingManager.isVerifyCompleted(code)) {
                                LogUtils.d(TAG, "verify failed")
                                purchaseListener?.onVerifyFailed(code)
                            } else {
                                LogUtils.d(TAG, "verify completed purchase illegal")
                                purchaseListener?.onPurchaseIllegal(code)
                            }
                        }
                    }
                })
    }
}
