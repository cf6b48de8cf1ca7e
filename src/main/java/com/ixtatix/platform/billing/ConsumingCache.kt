/*
 * Persists consumptions in progress so they survive a restart. Each product id maps to its
 * purchase token, and a separate key holds all product ids joined with a pipe. Until init sets
 * prefs, every write is dropped and every read comes back empty.
 */
package com.ixtatix.platform.billing

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.ixtatix.platform.base.utils.Standard
import java.util.ArrayList

/**
 * Saves the tokens of purchases being consumed locally.
 */
internal object ConsumingCache {

  private var prefs: SharedPreferences? = null

  fun init(context: Context) {
    prefs = Standard.importFromSharedPreferencesAndGetMMKV(context, "consuming")
  }

  fun addConsuming(productId: String, token: String) {
    prefs?.edit()?.putString(productId, token)?.apply()
    // The list is rebuilt from storage on each access, so a change must be written back to
    // persist.
    val products = consumingProducts
    if (!products.contains(productId)) {
      products.add(productId)
      cacheProducts(products)
    }
  }

  fun getConsuming(): Map<String, String> {
    val productIds = consumingProducts
    val result = mutableMapOf<String, String>()
    productIds.forEach {
      // Ids whose token entry is missing are left out of the result.
      val token = prefs?.getString(it, null)
      if (token != null) {
        result[it] = token
      }
    }
    return result
  }

  fun removeConsuming(productId: String) {
    prefs?.edit()?.remove(productId)?.apply()
    val products = consumingProducts
    products.remove(productId)
    cacheProducts(products)
  }

  private fun cacheProducts(cached: List<String>) {
    if (cached.isNotEmpty()) {
      var toCache = ""
      // Puts a pipe between entries, so a, b and c become a|b|c.
      for (index in 0 until cached.size) {
        toCache += cached[index]
        if (index < cached.size - 1) {
          toCache += "|"
        }
      }
      prefs?.edit()?.putString(PREF_KEY_CONSUMING_PRODUCTS, toCache)?.apply()
    }
  }

  private val consumingProducts: MutableList<String>
    get() {
      val cached = prefs?.getString(PREF_KEY_CONSUMING_PRODUCTS, null)
      val products: MutableList<String> = ArrayList()
      if (!TextUtils.isEmpty(cached)) {
        val cachedProducts = cached?.split("|")
        if (cachedProducts != null) {
          products.addAll(cachedProducts)
        }
      }
      return products
    }

  private const val PREF_KEY_CONSUMING_PRODUCTS = "consuming_products"
}
