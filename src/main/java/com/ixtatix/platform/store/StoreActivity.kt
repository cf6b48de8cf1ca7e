/*
 * Shows the store: a two-column grid of coin products, the user's current coin balance, and a
 * purchase flow that StoreViewModel carries out. onCreate sets up the window, binding, toolbar and
 * list. It then subscribes to the view model's product list, loading flag and purchase-complete
 * streams, and only after that calls start(). The inner adapter keeps its own copy of the products
 * and tags each row view with its Product. This lets one shared click listener find the tapped
 * product and pass it, with this activity, to the view model. A completed purchase opens the
 * success screen and closes the store.
 */
package com.ixtatix.platform.store

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtatix.platform.OlaRouter
import com.ixtatix.platform.R
import com.ixtatix.platform.base.ui.BaseActivity
import com.ixtatix.platform.base.ui.GridItemDecoration
import com.ixtatix.platform.base.utils.Census
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.billing.data.Product
import com.ixtatix.platform.databinding.FragmentStoreBinding
import com.ixtatix.platform.databinding.ViewStoreItemBinding

class StoreActivity : BaseActivity() {

    private lateinit var mViewBind: FragmentStoreBinding
    private lateinit var mStoreViewModel: StoreViewModel
    private lateinit var mProductAdapter: ProductAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setWindowFullOrStatusBar(false, true)
        applyStatusBarColor(this, Color.parseColor("#ffffff"), true)
        mViewBind = DataBindingUtil.setContentView(this, R.layout.fragment_store)
        mStoreViewModel = ViewModelProvider(this).get(StoreViewModel::class.java)

        initToolBar(mViewBind.title, R.string.main_store_title, R.drawable.common_back)
        val layoutManager = GridLayoutManager(this, 2)
        mViewBind.rvProducts.layoutManager = layoutManager
        val itemDecoration = GridItemDecoration.newBuilder().spanCount(2)
                .horizontalDivider(ColorDrawable(ContextCompat.getColor(this, R.color.white)), resources.getDimensionPixelSize(R.dimen.menu_item_divider), false)
                .verticalDivider(ColorDrawable(ContextCompat.getColor(this, R.color.white)), resources.getDimensionPixelSize(R.dimen.menu_item_divider), false)
                .build()
        mViewBind.rvProducts.addItemDecoration(itemDecoration)
        mProductAdapter = ProductAdapter(this)
        mViewBind.rvProducts.adapter = mProductAdapter

        // The balance is read once at creation and falls back to 0 when there is no user info or
        // no coin value; nothing in this activity updates it afterwards.
        mViewBind.coins.text = (Standard.userManager.userInfo?.goldCoins ?: 0).toString()
        // A null or empty list is ignored by setData, so any products already shown stay on
        // screen.
        mStoreViewModel.mProductList.observe(this, Observer {
            mProductAdapter.setData(it)
        })

        mStoreViewModel.showLoadingDialog.observe(this, Observer { it ->
            if (it) {
                showLoadingDialog()
            } else {
                dismissLoadingDialog()
            }
        })

        // Coins, price text, order id and time from the result go to the success screen, and
        // finish() removes the store so back does not return to it.
        mStoreViewModel.mPurchasedComplete.observe(this, Observer {
            OlaRouter.startSuccessActivity(it.coins.toString(), it.priceStr, it.orderId, it.time)
            finish()
        })

        mStoreViewModel.start()
    }

    private inner class ProductAdapter(private val mContext: Context) : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>(), View.OnClickListener {
        private val mProducts: MutableList<Product> = mutableListOf()
        /**
         * Null or empty input records a failure event and keeps the current rows; otherwise the
         * whole list is replaced, every row is redrawn and a success event is recorded.
         */
        fun setData(products: List<Product>?) {
            if (products.isNullOrEmpty()) {
                Census.storeShowFail()
                return
            }

            mProducts.clear()
            mProducts.addAll(products)
            notifyDataSetChanged()
            Census.storeShowOK()
        }

        /**
         * The tag is always a Product because bindData sets it before the row can be tapped; the
         * same listener instance serves every row.
         */
        override fun onClick(v: View) {
            val product = v.tag as Product
            purchaseProduct(product)
        }

        private fun purchaseProduct(product: Product) {
            mStoreViewModel.purchaseProduct(this@StoreActivity, product)
        }

        inner class ProductViewHolder(var viewBind: ViewStoreItemBinding) : RecyclerView.ViewHolder(viewBind.root) {
            fun bindData(product: Product) {
                // The tag is rewritten on every bind, so a recycled view always maps to the
                // product it currently shows.
                viewBind.root.tag = product
                viewBind.tvGold.text = product.coins.toString()
                viewBind.tvPrice.text = product.priceStr
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
            val viewBind = ViewStoreItemBinding.inflate(LayoutInflater.from(mContext), parent, false)
            val viewHolder = ProductViewHolder(viewBind)
            // The listener is attached once per created view rather than on each bind, since the
            // product comes from the tag.
            viewBind.root.setOnClickListener(this)
            return viewHolder
        }

        override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
            holder.bindData(mProducts[position])
        }

        override fun getItemCount(): Int = mProducts.size

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home (back) button closes the store, and the item is still passed to
        // super, whose result is returned.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
