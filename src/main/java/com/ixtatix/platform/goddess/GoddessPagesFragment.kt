/*
 * Shows the regions as a tabbed pager. The load-failed view stays up until GoddessPagesViewModel
 * posts a region list. When the list arrives, the fragment shows the content and gives the pager a
 * new adapter with one GoddessPageFragment per region. It then attaches tabs labelled with each
 * region's name. getList is called only after the observer is registered.
 */
package com.ixtatix.platform.goddess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.ixtatix.platform.base.ui.BaseFragment
import com.ixtatix.platform.base.utils.Region
import com.ixtatix.platform.databinding.GoddessTablayoutBinding

/**
 * 女神页
 */
class GoddessPagesFragment : BaseFragment() {

    /**
     * Scoped to this fragment and created on first access, which is the observe call in
     * onViewCreated.
     */
    private val viewModel: GoddessPagesViewModel by lazy { ViewModelProvider(this).get(GoddessPagesViewModel::class.java) }
    private lateinit var mViewHolder: GoddessTablayoutBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setWindowFullOrStatusBar(false, true)
        // Inflated without a parent; the fragment manager attaches the returned root itself.
        mViewHolder = GoddessTablayoutBinding.inflate(LayoutInflater.from(requireContext()), null, false)
        return mViewHolder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is the initial state, and it stays if no list is ever posted.
        mViewHolder.viewLoadFailed.visibility = View.VISIBLE
        mViewHolder.llContent.visibility = View.GONE
        viewModel.region.observe(viewLifecycleOwner) { list ->
            mViewHolder.apply {
                llContent.visibility = View.VISIBLE
                viewLoadFailed.visibility = View.GONE
                // Each posted list replaces the adapter and attaches a fresh mediator, so tabs and
                // pages are rebuilt from that list.
                viewPager.adapter = RegionPagerAdapter(list, childFragmentManager, lifecycle)
                TabLayoutMediator(tabs, viewPager,
                    TabLayoutMediator.TabConfigurationStrategy { tab, position -> tab.text = list?.get(position)?.regionName }).attach()
            }
        }
        viewModel.getList()
    }

    /**
     * Page positions index straight into dataList, so the tabs and pages follow the order of the
     * posted list.
     */
    inner class RegionPagerAdapter(var dataList: List<Region>?, fm: FragmentManager, life: Lifecycle) :
        FragmentStateAdapter(fm, life) {
        override fun createFragment(position: Int): Fragment {
            return GoddessPageFragment().apply {
                // The page gets its index under "pos" and the region's code under "code".
                arguments = bundleOf("pos" to position, "code" to dataList?.get(position)?.regionCode)
            }
        }

        override fun getItemCount(): Int {
            // A null list gives zero pages, so createFragment is never asked for a position.
            return dataList?.size ?: 0
        }
    }
}
