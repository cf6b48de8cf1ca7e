/*
 * Shows the user's charge history. onCreate sets up the data-bound layout, a ChargeDetailViewModel
 * and a RecyclerView adapter, then registers observers on billListData and error before calling
 * requestDetailBillList. A bill list switches the screen to the list and hands the rows to
 * DetailAdapter, while any error value swaps the list for the empty view. DetailAdapter keeps its
 * own copy of the bills, and its DetailViewHolder formats coins, price, order number and pay time
 * through string resources.
 */
package com.ixtatix.platform.store

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixtatix.platform.R
import com.ixtatix.platform.base.ui.BaseActivity
import com.ixtatix.platform.data.BillDetail
import com.ixtatix.platform.databinding.ActivityChargeDetailBinding
import com.ixtatix.platform.databinding.ViewChargeItemBinding

class ChargeDetailActivity : BaseActivity() {
    private lateinit var mViewBind: ActivityChargeDetailBinding
    private lateinit var mViewModel: ChargeDetailViewModel
    private lateinit var mDetailAdapter: DetailAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowFullOrStatusBar(false, true)
        applyStatusBarColor(this, Color.parseColor("#ffffff"), true)
        // The binding must exist before initToolBar and the RecyclerView setup below, since they
        // all reach their views through mViewBind.
        mViewBind = DataBindingUtil.setContentView(this, R.layout.activity_charge_detail)
        mViewModel = ViewModelProvider(this).get(ChargeDetailViewModel::class.java)
        initToolBar(mViewBind.title, R.string.main_store_charge, R.drawable.common_back)
        val manager = LinearLayoutManager(this)
        mViewBind.detail.layoutManager = manager
        mDetailAdapter = DetailAdapter(this)
        mViewBind.detail.adapter = mDetailAdapter
        // The list is made visible even when t is empty. Because setData ignores an empty list,
        // rows from an earlier emission stay on screen in that case.
        mViewModel.billListData.observe(this, object : Observer<List<BillDetail>> {
            override fun onChanged(t: List<BillDetail>) {
                mViewBind.detail.visibility = View.VISIBLE
                mViewBind.emptyView.visibility = View.GONE
                mDetailAdapter.setData(t)
            }
        })

        // Both true and false switch to the empty view, because the value itself is never read.
        mViewModel.error.observe(this, object : Observer<Boolean> {
            override fun onChanged(aBoolean: Boolean) {
                mViewBind.detail.visibility = View.GONE
                mViewBind.emptyView.visibility = View.VISIBLE
            }
        })
        // This is called after both observers are attached, so its result or failure reaches the
        // handlers above.
        mViewModel.requestDetailBillList()
    }

    inner class DetailAdapter(private val mContext: Context) :
        RecyclerView.Adapter<DetailAdapter.DetailViewHolder>(), View.OnClickListener {
        /**
         * The adapter keeps its own copy, so later changes to the list passed to setData do not
         * alter the rows shown.
         */
        private val mBills: MutableList<BillDetail> = java.util.ArrayList<BillDetail>()


        /**
         * Replaces all rows and redraws the whole list. Null or empty input is ignored, so the
         * current rows are kept.
         */
        fun setData(bills: List<BillDetail>?) {
            if (null != bills && bills.isNotEmpty()) {
                mBills.clear()
                mBills.addAll(bills)
                notifyDataSetChanged()
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): DetailViewHolder {
            val inflate = ViewChargeItemBinding.inflate(
                LayoutInflater.from(
                    mContext
                ), parent, false
            )
            val holder = DetailViewHolder(inflate)
            inflate.root.setOnClickListener(this)
            return holder
        }

        override fun onBindViewHolder(
            holder: DetailViewHolder,
            position: Int
        ) {
            holder.bindData(mBills[position])
        }

        override fun getItemCount(): Int {
            return mBills.size
        }

        override fun onClick(v: View) {
        }

        inner class DetailViewHolder(var viewBind: ViewChargeItemBinding) :
            RecyclerView.ViewHolder(viewBind.root) {

            /**
             * Each line fills one resource format string with one field; for example,
             * bill.buyCoins goes into buy_coins. String.format uses the device's default locale.
             */
            fun bindData(bill: BillDetail) {
                val coins = String.format(
                    viewBind.root.context.getString(R.string.buy_coins),
                    bill.buyCoins
                )
                val prices = String.format(
                    viewBind.root.context.getString(R.string.charge_money),
                    bill.buyPrice
                )
                val orderId = String.format(
                    viewBind.root.context.getString(R.string.platform_order_number),
                    bill.orderId
                )
                val time = String.format(
                    viewBind.root.context.getString(R.string.platform_pay_time),
                    bill.buyTimes
                )
                viewBind.buyCoins.text = coins
                viewBind.money.text = prices
                viewBind.order.text = orderId
                viewBind.payTime.text = time
            }
        }
    }

}
