/*
 * Runs a store screen: it loads the product list from the backend, asks the in-app billing client
 * for store prices, writes them into those products, and starts purchases. start() requests
 * products and begins billing setup; onSetupCompleted requests again, but requestProducts returns
 * early once mProductList holds a value. Price results are cached in mStoreItems by store product
 * id, and purchaseProduct reads that cache to choose what to buy. Loading state, the list and
 * purchase outcomes reach the UI through LiveData, and PurchaseResultListener turns billing
 * callbacks into those values.
 */
package com.ixtatix.platform.store

import android.app.Activity
import android.app.Application
import android.text.TextUtils
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.ixtatix.platform.R
import com.ixtatix.platform.base.utils.Census
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.base.vm.CommonViewModel
import com.ixtatix.platform.billing.InAppBilling
import com.ixtatix.platform.billing.OnInAppBillingSetupListener
import com.ixtatix.platform.billing.OnProductQueryResultListener
import com.ixtatix.platform.billing.OnPurchaseResultListener
import com.ixtatix.platform.billing.ProductItem
import com.ixtatix.platform.billing.data.Product
import com.ixtatix.platform.libnet.request
import com.ixtatix.platform.store.repo.IStoreProductService
import com.ixtatix.platform.store.repo.ProductRequest
import kotlinx.coroutines.launch

class StoreViewModel(app: Application) : CommonViewModel(app),
    OnInAppBillingSetupListener {
    /**
     * store items
     */
    private val mStoreItems: MutableMap<String, ProductItem?> = LinkedHashMap()
    /**
     * A non-null value here also marks the list as fetched, which makes requestProducts skip the
     * backend call.
     */
    val mProductList = MutableLiveData<List<Product>>()
    val mPurchasedComplete = MutableLiveData<Product>()
    /**
     * Set to true for a user cancel, and to false for a failed, illegal, unverified or
     * already-owned purchase.
     */
    val mPurchasedCancel = MutableLiveData<Boolean>()
    /**
     * Replaced on each purchaseProduct call, so it only ever tracks the most recent purchase.
     */
    private var purchaseResultListener: PurchaseResultListener? = null
    /**
     * If the list was already fetched, requestProducts clears the loading flag and the next line
     * sets it again; onSetupCompleted or onSetupFailed clears it afterwards.
     */
    fun start() {
        requestProducts()
        showLoadingDialog.value = true
        InAppBilling.instance.startSetup(this)
    }

    override fun onSetupCompleted() {
        requestProducts()
    }

    /**
     * Only hides loading; the product list requested by start is left as it is, with backend
     * prices.
     */
    override fun onSetupFailed(response: Int) {
        showLoadingDialog.value = false
    }

    private fun requestProducts() {
        //fetched data
        if (mProductList.value != null) {
            showLoadingDialog.value = false
            return
        }
        viewModelScope.launch {
            val map: MutableMap<String, String> = ArrayMap(2)
            map["appCode"] = Standard.appConfig.appName
            val requestBody = ProductRequest(0, 30, map)
            val result = request(
                IStoreProductService::class.java,
                { queryProductList(requestBody) },
                {
                    showLoadingDialog.value = false
                }
            )
            // With no data, nothing is posted and the loading flag is still cleared below.
            result.data?.let {
                val products = it.map { it.product }
                mProductList.postValue(products)
                // The same Product objects are passed on, so prices are written into the list
                // already posted.
                requestItemPrice(products)
            }
            showLoadingDialog.value = false

        }
    }

    /**
     * InApp Billing
     */
    fun requestItemPrice(list: List<Product>?) {
        if (list == null) return
        val productIdList = ArrayList<String>(list.size)
        for (product in list) {
            productIdList.add(product.storeProductId)
        }
        InAppBilling.instance.queryProductsAsync(object : OnProductQueryResultListener {
            override fun onProductQueryFinished(products: ArrayList<ProductItem>) {
                if (products != null) {
                    for (item in products) {
                        // Every returned item is cached, even one with no matching product, so
                        // getProductItem can find it later.
                        mStoreItems[item.productId] = item
                        for (product in list) {
                            // Matching is exact and case-sensitive.
                            if (product.storeProductId.equals(
                                    item.productId,
                                    ignoreCase = false
                                )
                            ) {
                                product.priceStr = item.price
                                val priceAmountMicros = item.priceAmountMicros
                                val currencyCode = item.priceCurrencyCode
                                if (priceAmountMicros > 0) {
                                    // Micros are millionths of a currency unit, so 1990000 becomes
                                    // 1.99; a zero or negative amount keeps the backend's value.
                                    product.priceAmount = priceAmountMicros.toFloat() / 1000000
                                }
                                if (!TextUtils.isEmpty(currencyCode)) {
                                    product.priceCurrencyCode = currencyCode
                                }
                            }
                        }
                    }
                    // The rows may already be drawn with the backend's prices: show them again.
                    mProductList.postValue(list)
                }
            }

            override fun onQueryFailed() {
                // On failure the list keeps the backend's prices and only a toast is shown.
                ToastUtils.showShort(R.string.cannot_query_price_from_play_store, 0)
            }
        }, productIdList, "inapp")
    }

    fun purchaseProduct(context: Activity?, product: Product) {
        // Purchases need a connected billing client; otherwise the user sees the same toast as a
        // failed price query.
        if (InAppBilling.instance.clientState != InAppBilling.ClientState.CONNECTED) {
            ToastUtils.showShort(R.string.cannot_query_price_from_play_store, 0)
            return
        }
        showLoadingDialog.value = true
        purchaseResultListener = PurchaseResultListener(product)
        val item = getProductItem(product)
        if (item != null) {
            InAppBilling.instance.purchaseProduct(
                context,
                item,
                product,
                "inapp",
                true,
                purchaseResultListener
            )
        } else {
            showLoadingDialog.value = false
        }
    }

    /**
     * Uses the item cached by the price query when there is one, and otherwise builds a
     * ProductItem from the id alone.
     */
    private fun getProductItem(product: Product): ProductItem? {
        val productId = product.storeProductId
        if (mStoreItems[productId] != null) {
            return mStoreItems[productId]
        }
        return ProductItem(productId)
    }

    /**
     * Purchase result
     */
    private inner class PurchaseResultListener(private val mProduct: Product) :
        OnPurchaseResultListener {
        /**
         * The purchased product is updated with the order id and the formatted time, then posted
         * to observers.
         */
        override fun onPurchasedComplete(
            goldNumNew: Int,
            goldNumOld: Int,
            orderId: String,
            time: Long
        ) {
            mProduct.orderId = orderId
            // Formats the epoch-millisecond time with the library's default pattern.
            val timeStr = TimeUtils.millis2String(time)
            mProduct.time = timeStr
            mPurchasedComplete.postValue(mProduct)
            showLoadingDialog.postValue(false)
            Census.onPurchasedComplete(orderId)
        }

        override fun onPurchasedCanceled(productId: String) {
            mPurchasedCancel.setValue(true)
            showLoadingDialog.setValue(false)
            Census.onPurchasedCanceled(productId)
        }

        override fun onPurchasedFailed(response: Int, productId: String) {
            mPurchasedCancel.setValue(false)
            showLoadingDialog.setValue(false)
            Census.onPurchasedFailed(productId)
            ToastUtils.showShort(Standard.app.getString(R.string.charge_fail_msg))
        }

        override fun onPurchaseIllegal(response: Int) {
            showLoadingDialog.setValue(false)
            mPurchasedCancel.setValue(false)
            ToastUtils.showShort(Standard.app.getString(R.string.charge_illegal_msg))
        }

        override fun onPurchaseVerifyFailed(response: Int) {
            mPurchasedCancel.setValue(false)
            showLoadingDialog.setValue(false)
            ToastUtils.showShort(Standard.app.getString(R.string.charge_purchase_verify_failed))
        }

        /**
         * An owned product is reported like a failure through mPurchasedCancel, but without a
         * toast or census event.
         */
        override fun onProductOwned(productId: String) {
            mPurchasedCancel.setValue(false)
            showLoadingDialog.setValue(false)
        }
    }
}
