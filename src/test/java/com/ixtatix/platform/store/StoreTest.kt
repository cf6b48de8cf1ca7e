package com.ixtatix.platform.store

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.android.billingclient.api.BillingClient
import com.ixtatix.platform.OlaRouter
import com.ixtatix.platform.R
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.social.SignedInTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StoreTest : SignedInTest() {

    @After
    fun unpaid() = BillingClient.testPaidPurchases(false)

    private fun row(store: StoreActivity, i: Int) =
        store.findViewById<RecyclerView>(R.id.rv_products).findViewHolderForAdapterPosition(i)!!.itemView

    /** Signed in, the coins store open: the backend lists four packs; billing prices them (the stand-in: $1.00 for coins_100, its id's digits as cents). */
    private fun openStore(email: String, password: String): StoreActivity {
        startSignedIn(email, password)
        OlaRouter.startStore()
        val store = next(StoreActivity::class.java)
        waitFor { store.findViewById<RecyclerView>(R.id.rv_products).adapter?.itemCount == 4 }
        waitFor { row(store, 0).findViewById<TextView>(R.id.tv_price).text == "$1.00" }
        return store
    }

    @Test
    fun productsWithBillingPricesAndAnUnpaidPurchase() {
        val store = openStore("linh@platform.example", "linh1234")
        assertEquals("100", row(store, 0).findViewById<TextView>(R.id.tv_gold).text.toString())
        assertEquals("0", store.findViewById<TextView>(R.id.coins).text.toString())

        row(store, 0).performClick()
        // The stand-in answers unpaid: the flow ends canceled, the store stays and nothing is verified.
        waitFor { ViewModelProvider(store)[StoreViewModel::class.java].mPurchasedCancel.value == true }
        assertTrue(!store.isFinishing)
        assertEquals(0, call("api/order/list", "{}").asJsonArray.size())
    }

    @Test
    fun paidPurchaseIsVerifiedAndShownInTheHistory() {
        val store = openStore("tom@platform.example", "tom12345")
        waitFor { row(store, 1).findViewById<TextView>(R.id.tv_price).text == "$5.50" }
        BillingClient.testPaidPurchases(true)
        row(store, 1).performClick()

        // api/gPay accepted it: the result screen with the order, the coins credited at the backend.
        val result = next(ChargeResultActivity::class.java)
        assertEquals("550 coins", result.findViewById<TextView>(R.id.buy_coins).text.toString())
        assertTrue(result.findViewById<TextView>(R.id.order).text.contains("GPA."))
        assertTrue(store.isFinishing)
        assertEquals(1050, call("api/user/info", "{}").asJsonObject["diamond"].asInt)

        OlaRouter.startDetailChargeActivity()
        val history = next(ChargeDetailActivity::class.java)
        waitFor { history.findViewById<RecyclerView>(R.id.detail).adapter?.itemCount == 1 }
    }

    @Test
    fun purchaseNotVerifiedIsVerifiedAgainAfterTheNextSignIn() {
        val store = openStore("tom@platform.example", "tom12345")
        BillingClient.testPaidPurchases(true)
        val port = backend.port()
        backend.stop()
        row(store, 0).performClick()
        val toast = { (ShadowToast.getLatestToast()?.view as ViewGroup?)?.children?.filterIsInstance<TextView>()?.first()?.text }
        waitFor { toast() == store.getString(R.string.charge_purchase_verify_failed) }

        // The backend is back (its state anew: Tom has 500 coins); signed out and in again, the kept purchase is credited once.
        backend = Backend.start(port)
        Standard.logout()
        waitFor { !Standard.userManager.hasLogin() }
        startSignedIn("tom@platform.example", "tom12345")
        waitFor { call("api/order/list", "{}").asJsonArray.size() == 1 }
        // Verifying it again (the manager may hold it more than once) credits nothing more.
        val end = System.currentTimeMillis() + 1000
        waitFor { System.currentTimeMillis() > end }
        assertEquals(1, call("api/order/list", "{}").asJsonArray.size())
        assertEquals(600, call("api/user/info", "{}").asJsonObject["diamond"].asInt)
    }
}
