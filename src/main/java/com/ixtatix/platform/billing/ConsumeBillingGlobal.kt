/*
 * Consumes Play Billing purchases and retries a failed consumption every 20 seconds until it
 * succeeds or the item is not owned. init must run first to store the client and open
 * ConsumingCache. setupFinish then restarts consumptions persisted from an earlier run.
 * Consumptions in progress are tracked in memory by token and mirrored to ConsumingCache by
 * product id. Pending retries are kept per token so that removeConsuming can cancel them.
 */
package com.ixtatix.platform.billing

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.blankj.utilcode.util.LogUtils
import com.ixtatix.platform.base.utils.Standard

internal object ConsumeBillingGlobal {
  private const val CONSUME_RETRY_DELAY = 20000L
  private const val TAG = "InAppBilling"
  /**
   * Maps each token to its product id while that consumption is in progress.
   */
  private val consume = mutableMapOf<String, String>()
  private val consumeTasks = mutableMapOf<String, Runnable>()
  private var billingClient: BillingClient? = null

  fun init(context: Context, billingClient: BillingClient?) {
    this.billingClient = billingClient
    ConsumingCache.init(context)
  }

  fun setupFinish() {
    val consuming = ConsumingCache.getConsuming()
    if (consuming.isNotEmpty()) {
      consuming.keys.forEach { key ->
        consuming[key]?.let { consumePurchaseAsync(it, key, false) }
      }
    }
  }

  private fun isBillingClientUsable(): Boolean {
    return billingClient?.isReady ?: false
  }

  fun consumePurchaseAsync(token: String, productId: String, isRetryConsuming: Boolean) {
    // A product already being consumed is skipped unless this call is the scheduled retry. If the
    // client is not ready, nothing is done and no retry is scheduled.
    if (isBillingClientUsable() && (!isConsuming(productId) || isRetryConsuming)) {
      LogUtils.d(TAG, "start consume product $productId")
      addConsuming(productId, token)
      // Drops the entry for the retry that is now running.
      consumeTasks.remove(token)
      val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(token).build()
      billingClient?.consumeAsync(
        consumeParams
      ) { billingResult: BillingResult, purchaseToken: String ->
        val responseCode = billingResult.responseCode
        // ITEM_NOT_OWNED is handled like success, since nothing is left to consume.
        if (!isBillingClientOperationOK(responseCode) && responseCode != BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
          LogUtils.d(TAG, "consume failed $productId ,retry after $CONSUME_RETRY_DELAY")
          val consumeTask = object : Runnable {
            override fun run() {
              consumePurchaseAsync(token, productId, true)
            }
          }
          consumeTasks[token] = consumeTask

          Standard.mainHandler.postDelayed(
            consumeTask,
            CONSUME_RETRY_DELAY
          )
        } else {
          if (responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
            LogUtils.d(TAG, "not own this item")
          }
          LogUtils.d(TAG, "consume completed $productId")
          // Clears the token from memory and from the cache, and cancels any pending retry for it.
          removeConsuming(purchaseToken)
        }
      }
    }
  }

  private fun addConsuming(productId: String, token: String) {
    // Only one token is recorded per product. A second token for the same product is not stored.
    if (!consume.values.contains(productId)) {
      consume[token] = productId
      ConsumingCache.addConsuming(productId, token)
    }
  }

  fun removeConsuming(token: String) {
    consumeTasks.remove(token)?.run {
      Standard.mainHandler.removeCallbacks(this)
    }
    consume.remove(token)?.run {
      ConsumingCache.removeConsuming(this)
    }
  }

  fun isConsuming(productId: String): Boolean {
    return consume.values.contains(productId)
  }

  internal fun isBillingClientOperationOK(responseCode: Int): Boolean {
    return responseCode == BillingClient.BillingResponseCode.OK
  }
}
