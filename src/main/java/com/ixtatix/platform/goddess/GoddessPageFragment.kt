/*
 * Shows a two-column grid of users for one region code, fed by GoddessViewModel and paged as the
 * user scrolls. The fragment reads the region from its arguments, registers observers on the view
 * model's LiveData, then starts the first load. Swipe-to-refresh and a tap on the failure view
 * both repeat that first load. GoddessAdapter keeps the user list and adds a full-width loading
 * footer while isLoadMore is true. Binding its last position asks the view model for the next
 * page. GoddessDividerItemDecoration spaces the cells using the adapter's item count without that
 * footer.
 */
package com.ixtatix.platform.goddess

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtatix.platform.OlaRouter
import com.ixtatix.platform.R
import com.ixtatix.platform.base.ui.BaseActivity
import com.ixtatix.platform.base.ui.BaseFragment
import com.ixtatix.platform.base.utils.DataManager
import com.ixtatix.platform.base.utils.Image
import com.ixtatix.platform.databinding.FragmentGoddessWallBinding
import com.ixtatix.platform.databinding.ItemGoddessBinding
import com.ixtatix.platform.olauser.repo.NetUserData

class GoddessPageFragment : BaseFragment() {
    private  var binding: FragmentGoddessWallBinding? = null
    /**
     * Overwritten from the "code" argument in initBinding; every load request passes this value.
     */
    var regionCode = "vi"

    /**
     * Created on first use and scoped to this fragment through ViewModelProvider, so it is kept
     * when the fragment's view is recreated.
     */
    private val viewModel : GoddessViewModel by lazy { ViewModelProvider(this).get(GoddessViewModel::class.java) }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate<FragmentGoddessWallBinding>(inflater, R.layout.fragment_goddess_wall, container, false)
        initBinding()
        return binding?.root
    }

    private fun initBinding() {
        val bundle = arguments
        if (bundle!= null) {
            // getString returns the fallback when the key is absent; the field's own default
            // applies only when there are no arguments at all.
            regionCode = bundle.getString("code","vi")
        }

        binding?.let {
            it.lifecycleOwner = this

            it.viewLoadFailed.setOnClickListener { _ ->
                viewModel.getFirstUser(regionCode)
            }

            // The grid and its adapter are set up before initViewData registers observers, so
            // getGoddessAdapter is non-null when LiveData delivers values.
            initGoddessGrid(it.recycleGoddess)
            it.swipeGoddess.setOnRefreshListener {
                viewModel.getFirstUser(regionCode)
            }

        }
        initViewData()
        // Issued after the observers are attached, so the refreshing, failure and data updates
        // from this first request reach the views.
        viewModel.getFirstUser(regionCode)
    }

    private fun initViewData() {
        // Swipe-to-refresh starts enabled, and restState toggles it afterwards.
        setRefreshEnable(true)
        viewModel.isRefreshing.observe(viewLifecycleOwner,object : Observer<Boolean>{
            override fun onChanged(isRefreshing: Boolean) {
                setRefreshing(isRefreshing)
            }
        })

        viewModel.isLoadMore.observe(viewLifecycleOwner, object :Observer<Boolean>{
            override fun onChanged(isRequesting: Boolean) {
                getGoddessAdapter()?.setLoadMore(isRequesting)
            }
        })

        viewModel.fail.observe(viewLifecycleOwner, object :Observer<Boolean>{
            override fun onChanged(isFail: Boolean) {
                setLoadFailed(isFail)
            }
        })

        viewModel.liveData.observe(viewLifecycleOwner, object : Observer<List<NetUserData>>{
            override fun onChanged(data: List<NetUserData>) {
                // Passing true clears the adapter's list, so each emission replaces the grid
                // contents instead of appending to them.
                getGoddessAdapter()?.addGoddess(data, true)
            }
        })

        viewModel.restState.observe(viewLifecycleOwner, object  :Observer<Boolean>{
            override fun onChanged(canRequest: Boolean) {
                setRefreshEnable(canRequest)
            }
        })

    }

    private fun initGoddessGrid(recycler: RecyclerView?) {
        val layoutManager = GridLayoutManager(context,2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val adapter: GoddessAdapter? = getGoddessAdapter()
                // The loading footer spans both columns and every user cell takes one. Without an
                // adapter, every position gets one span.
                return if (adapter != null && adapter.getItemViewType(position) == R.layout.item_goddess_loading) {
                    2
                } else {
                    1
                }
            }
        }
        recycler?.layoutManager = layoutManager
        recycler?.addItemDecoration(GoddessDividerItemDecoration(resources.getDimensionPixelSize(R.dimen.goddess_wall_item_divider)))
        recycler?.adapter = GoddessAdapter()
    }


    private fun setLoadFailed(isLoadFail: Boolean) {
        setLoadFailedViewVisible(isLoadFail)
    }

    private fun setRefreshEnable(enable: Boolean){
        binding?.swipeGoddess?.isEnabled = enable
    }

    private fun setRefreshing(isRefreshing: Boolean){
        binding?.swipeGoddess?.isRefreshing = isRefreshing
        // A new refresh hides the failure view; it shows again only when fail delivers true.
        if (isRefreshing) setLoadFailedViewVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applied both here and in onResume, so the window setting is reapplied each time the
        // fragment returns to the foreground.
        setWindowFullOrStatusBar(false,true)
    }

    override fun onResume() {
        super.onResume()
        setWindowFullOrStatusBar(false,true)
    }

    private fun setLoadFailedViewVisible(isVisible: Boolean) {
        binding?.viewLoadFailed?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun getGoddessAdapter(): GoddessAdapter? {
        val recyclerView: RecyclerView? = binding?.recycleGoddess
        // Null when the binding or the adapter is null; the nullable cast passes that null through
        // instead of throwing.
        return recyclerView?.adapter as GoddessAdapter?
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // postValue delivers on the main thread later. The false value makes the isLoadMore
        // observer remove the loading footer from the restored view.
        viewModel.isLoadMore.postValue(false)
    }


    /**
     * Holds the shown users in goddesses. While isRequesting is true, one extra row is appended at
     * the end for the loading footer.
     */
    inner class GoddessAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
        private val inflater: LayoutInflater
        private val goddesses: MutableList<NetUserData>
        internal var isRequesting: Boolean = false
        init {
            // This is the fragment's getLayoutInflater, reachable because the adapter is an inner
            // class.
            inflater = getLayoutInflater()
            goddesses = ArrayList()
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val holder: RecyclerView.ViewHolder = if (viewType == R.layout.item_goddess) {
                GoddessHolder(DataBindingUtil.inflate<ItemGoddessBinding>(inflater, R.layout.item_goddess, parent, false)!!)
            } else {
                object : RecyclerView.ViewHolder(
                    inflater.inflate(
                        R.layout.item_goddess_loading,
                        parent,
                        false
                    )
                ) {}
            }
            return holder
        }

        override fun getItemCount(): Int {
            // Example: 6 users while requesting gives 7 rows, and the seventh is the footer.
            return if (isRequesting) goddesses.size+1 else goddesses.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (getItemViewType(position) == R.layout.item_goddess)
                (holder as GoddessHolder).update(goddesses[position])

            // Binding the last row, whether a user or the footer, asks the view model for the next
            // page of the same region. Each bind of that row makes another call.
            if (position == itemCount-1) viewModel.getUserList(regionCode)
        }


        fun addGoddess(peoples: List<NetUserData>, clearCurrent: Boolean) {
            if (clearCurrent)  goddesses.clear()
            goddesses.addAll(peoples)
            notifyDataSetChanged()
        }

        fun removeGoddesses(removed: List<NetUserData>) {
            if (removed.isNotEmpty()) {
                goddesses.removeAll(removed)
                notifyDataSetChanged()
            }
        }

        fun setLoadMore(requesting: Boolean) {
            // Notifies only on an actual change, so repeated equal isLoadMore values do not rebind
            // the whole list.
            if (this.isRequesting != requesting) {
                this.isRequesting = requesting
                notifyDataSetChanged()
            }
        }

        /**
         * View types are layout ids, which onCreateViewHolder and getSpanSize compare against.
         */
        override fun getItemViewType(position: Int): Int {
            return if (isRequesting && position == itemCount - 1) {
                R.layout.item_goddess_loading
            } else {
                R.layout.item_goddess
            }
        }

        inner class GoddessHolder(private val goddessBinding: ItemGoddessBinding) :
            RecyclerView.ViewHolder(goddessBinding.root) {
            fun update(goddess: NetUserData) {
                // A chatStatus of 1 or 2 picks the online or busy icon; any other value shows
                // offline.
                val drawableStatus = when (goddess.chatStatus) {
                    1 -> R.drawable.ic_goddess_online
                    2 -> R.drawable.ic_goddess_busy
                    else -> R.drawable.ic_goddess_offline
                }
                goddessBinding.status.setImageResource(drawableStatus)
                goddessBinding.price.text = goddess.minConsumeDiamond.toString()
                goddessBinding.tvName.text = goddess.nickname
                // A gender of 2 gets the female icon; any other value gets the male icon.
                if (goddess.gender == 2) goddessBinding.userAge.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.user_ic_female, 0, 0, 0)
                else goddessBinding.userAge.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.user_ic_male, 0, 0, 0 )
                goddessBinding.userAge.text = goddess.age.toString()
                goddessBinding.tvCountry.text = DataManager.getRegionName(goddess.regionCode)

                Image.loadHeadImage(goddessBinding.ivIcon, goddess.avatar, goddessBinding.ivIcon)

                // The listener is replaced on every bind, so a recycled holder always opens the
                // profile of the user it currently shows.
                goddessBinding.root.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        OlaRouter.startPreviewProfile(goddess.uid, goddess.nickname,goddess.avatar)
                    }

                })

            }
        }
    }

    inner class GoddessDividerItemDecoration(private val divider: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            // The RTL check needs the hosting activity cast to BaseActivity, so offsets are left
            // untouched while the fragment is detached.
            if (activity == null) return
            val isRTLLayout = (activity as BaseActivity).isRTLLayout
            val position = parent.getChildAdapterPosition(view)
            var itemCount = parent.adapter?.itemCount ?: 0
            // Excludes the loading footer, so the last-row test and the column parity count only
            // user cells.
            if (getGoddessAdapter()?.isRequesting == true) itemCount--
            outRect.top = divider
            // Only the last row gets a bottom gap. With 4 users, positions 2 and 3 pass (2+1 and
            // 3+1 are at least 3). With 5 users only position 4 passes, because that row has a
            // single cell.
            if (position + (if (itemCount % 2 == 0) 1 else 0) >= itemCount - 1) {
                outRect.bottom = divider
            } else {
                outRect.bottom = 0
            }
            // Even positions form the first column, which sits on the right in RTL. The outer edge
            // gets the full divider and the inner edge half, so neighbours add up to one divider
            // between the columns. With a divider of 10, that gives 10 at each outer edge and 5+5
            // between the columns.
            if (isRTLLayout) {
                if (position % 2 == 0) {
                    outRect.left = divider / 2
                    outRect.right = divider
                } else {
                    outRect.right = divider / 2
                    outRect.left = divider
                }
            } else {
                if (position % 2 == 0) {
                    outRect.left = divider
                    outRect.right = divider / 2
                } else {
                    outRect.right = divider
                    outRect.left = divider / 2
                }
            }
        }

    }
}
