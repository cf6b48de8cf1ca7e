/*
 * Shows the outcome of a charge. onCreate styles the status bar, binds the layout and toolbar,
 * then calls initData to copy the coins, price, orderId and time extras into fields. Only after
 * that is each field formatted into its string resource and text view, so moving initData later
 * would display the empty defaults.
 */
package com.ixtatix.platform.store

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import com.ixtatix.platform.R
import com.ixtatix.platform.base.ui.BaseActivity
import com.ixtatix.platform.databinding.ActivityChargeSuccessBinding

class ChargeResultActivity : BaseActivity() {
    private lateinit var mViewBind: ActivityChargeSuccessBinding

    var price: String = ""
    var coins: String = ""
    var orderStr: String = ""
    var dateStr: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowFullOrStatusBar(false,true)
        applyStatusBarColor(this, Color.parseColor("#ffffff"),true)
        mViewBind = DataBindingUtil.setContentView(this,R.layout.activity_charge_success)
        initToolBar(mViewBind.title,R.string.main_store_charge_ok, R.drawable.common_back)
        initData()
        // Each format string takes one value, taken from the field initData filled.
        val buyStr  = String.format(getString(R.string.buy_coins),coins)
        val moneyStr  = String.format(mViewBind.root.context.getString(R.string.charge_money),price)
        val orderNumStr  = String.format(mViewBind.root.context.getString(R.string.platform_order_number),orderStr)
        val payDateStr  = String.format(mViewBind.root.context.getString(R.string.platform_pay_time),dateStr)


        mViewBind.buyCoins.text = buyStr
        mViewBind.money.text = moneyStr
        mViewBind.order.text = orderNumStr
        mViewBind.payTime.text = payDateStr




    }

    /**
     * An absent extra falls back to an empty string, keeping every field non-null.
     */
    private fun initData() {
        coins = intent.getStringExtra("coins")?:""
        price = intent.getStringExtra("price")?:""
        orderStr = intent.getStringExtra("orderId")?:""
        dateStr = intent.getStringExtra("time")?:""

    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button closes the screen, yet the item still reaches super, whose
        // result is returned.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
