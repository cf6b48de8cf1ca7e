/*
 * Shows a paged list of blocked users, with pull-to-refresh, loading more on scroll, and
 * un-blocking from a confirm dialog. onCreate subscribes to the view model's streams and asks for
 * the first page. refreshData replaces the adapter's rows, moreData appends to them, removeUser
 * drops rows by id, and a false showLoadingDialog stops the spinner. onViewCreated wires the list,
 * the scroll listener and the refresh gesture to the binding. Tapping a row opens a dialog whose
 * confirm calls cancelBlackUser, and removed ids come back through removeUser.
 */
package com.ixtatix.platform.olauser.black.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixtatix.platform.base.ui.BaseActivity
import com.ixtatix.platform.base.ui.BaseDialog
import com.ixtatix.platform.base.ui.BaseFragment
import com.ixtatix.platform.base.utils.Image
import com.ixtatix.platform.base.utils.ifDoubleClick
import com.ixtatix.platform.olauser.R
import com.ixtatix.platform.olauser.black.bean.BlackUserItem
import com.ixtatix.platform.olauser.black.vm.UserBlackListViewModel
import com.ixtatix.platform.olauser.databinding.UserBlackItemBinding
import com.ixtatix.platform.olauser.databinding.UserFragmentBlackListBinding

class UserBlackListFragment : BaseFragment() {

    /**
     * Built on first use and scoped to this fragment, so the observers in onCreate and the row
     * click handlers share one instance.
     */
    internal val mViewModel: UserBlackListViewModel by lazy {
        ViewModelProvider(this).get(UserBlackListViewModel::class.java)
    }

    /**
     * Set in onCreateView and read with safe calls, because the observers are registered in
     * onCreate, before any view exists.
     */
    private var mView: UserFragmentBlackListBinding? = null

    private val adapter: UserBlackAdapter by lazy {
        UserBlackAdapter()
    }

    /**
     * Runs on every scroll step and asks for more while the last row is on screen, so the view
     * model sees a call each time the user scrolls at the bottom.
     */
    private val mOnScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager: LinearLayoutManager? =
                    recyclerView.layoutManager as LinearLayoutManager?
                if (null != layoutManager) {
                    // Load the next page once the last item becomes visible
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    // With 20 rows (positions 0 to 19), seeing position 19 matches 20 - 1 and
                    // triggers a load; a missing adapter counts as 0 items.
                    if (lastVisibleItemPosition == (recyclerView.adapter?.itemCount ?: 0) - 1) {
                        mViewModel.requestMoreBlackUser()
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observers use the fragment as lifecycle owner, so they live as long as the fragment and
        // not as long as its view.
        with(mViewModel) {
            refreshData.observe(this@UserBlackListFragment, {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
                    false
                // A null or empty first page shows the no-data container and returns before the
                // adapter is touched.
                if (it.items.isNullOrEmpty()) {
                    mView?.containerNoData?.visibility = View.VISIBLE
                    return@observe
                }
                it.items?.let { items ->
                    mView?.containerNoData?.visibility = View.GONE
                    // A refresh replaces the whole list, so earlier pages are dropped.
                    adapter.mBlackUserData.clear()
                    adapter.mBlackUserData.addAll(items)
                    adapter.notifyDataSetChanged()
                }
            })

            // Later pages are appended in arrival order, after the current rows.
            moreData.observe(this@UserBlackListFragment, {
                it.items?.let { items ->
                    adapter.mBlackUserData.addAll(items)
                    adapter.notifyDataSetChanged()
                }
            })

            removeUser.observe(this@UserBlackListFragment, {
                // Drops every row whose userId matches the emitted id.
                adapter.removeUser(it)
            })

            // A refresh that fails or brings no data sets no refreshData; its end clears the spinner.
            showLoadingDialog.observe(this@UserBlackListFragment, {
                if (!it) mView?.swipeRefreshLayout?.isRefreshing = false
            })

            // Asks for the first page once, when the fragment is created.
            requestBlackUser()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        mView = DataBindingUtil.inflate(
            inflater,
            R.layout.user_fragment_black_list,
            container,
            false
        )
        return mView?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mView?.let { binding ->
            initToolBar(
                requireActivity() as BaseActivity,
                binding.toolbar,
                R.string.user_fragment_black_list
            )

            binding.blackList.layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            binding.blackList.adapter = adapter
            // Added each time a view is created and removed in onDestroyView, so a recreated view
            // does not end up with two listeners.
            binding.blackList.addOnScrollListener(mOnScrollListener)

            // The spinner is cleared when the first page arrives, or when the request ends without one.
            binding.swipeRefreshLayout.setOnRefreshListener {
                binding.swipeRefreshLayout.isRefreshing = true
                mViewModel.requestBlackUser()
            }
        }
    }

    override fun onBack() {
        super.onBack()
        // Navigates up only when ifDoubleClick returns false.
        if (!ifDoubleClick()) {
            findNavController().navigateUp()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mView?.blackList?.removeOnScrollListener(mOnScrollListener)
    }

    /**
     * An inner class so that its holders can reach mViewModel through the fragment.
     */
    private inner class UserBlackAdapter : RecyclerView.Adapter<BlackHolder>() {
        val mBlackUserData: MutableList<BlackUserItem> = mutableListOf()


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlackHolder {
            val bind = DataBindingUtil.inflate<UserBlackItemBinding>(
                LayoutInflater.from(parent.context),
                R.layout.user_black_item,
                parent,
                false
            )
            return BlackHolder(bind)
        }

        override fun getItemCount(): Int {
            return mBlackUserData.size
        }

        override fun onBindViewHolder(holder: BlackHolder, position: Int) {
            holder.setData(mBlackUserData[position])
        }

        /**
         * Uses the iterator's remove, so matching rows can be deleted during the walk; every row
         * with the id is removed, duplicates included, and then the whole list is redrawn.
         */
        fun removeUser(userId: String) {
            val iterator = mBlackUserData.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().userId == userId) {
                    iterator.remove()
                }
            }
            notifyDataSetChanged()
        }
    }

    inner class BlackHolder(var bind: UserBlackItemBinding) :
        RecyclerView.ViewHolder(bind.root) {
        /**
         * Sets the click listener again on every bind, so a reused holder always acts on the user
         * it is showing now.
         */
        fun setData(user: BlackUserItem) {
            bind.root.let {
                Image.loadHeadImage(it.context, user.headImg, bind.head)
            }
            bind.userName.text = user.userName
            bind.root.setOnClickListener {
                if (!ifDoubleClick()) {
                    // Confirm un-blocks only when the user has a userId, and the dialog is
                    // dismissed either way; the row stays until removeUser emits that id.
                    BaseDialog(it.context)
                        .setContent(R.string.user_un_black_hint)
                        .setConfirmText(R.string.user_un_black_ok)
                        .setCancelListener { dialog ->
                            dialog.dismiss()
                        }
                        .setConfirm { dialog ->
                            user.userId?.let { userId ->
                                mViewModel.cancelBlackUser(userId)
                            }
                            dialog.dismiss()
                        }
                        .show()
                }

            }
        }
    }
}
