/*
 * A base fragment that keeps a reference to its host BaseActivity from attach to detach and
 * forwards loading-dialog and finish requests to it. On each resume it publishes whether the
 * bottom navigation should show, by matching its own class name against an injected list. A flag
 * records whether this fragment opened the loading dialog, so hiding the fragment or destroying
 * its view only closes a dialog it showed. The toolbar helpers install a toolbar as the action bar
 * and enable the options menu, so the home button reaches onBack through onOptionsItemSelected.
 */
package com.ixtatix.platform.base.ui

import android.content.Context
import android.view.MenuItem
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.LogUtils
import com.ixtatix.platform.base.libcommon.R
import com.ixtatix.platform.base.utils.addFullWindowsFlag
import com.ixtatix.platform.base.utils.clearFullWindowsFlag
import com.ixtatix.platform.base.utils.setStatusBarTextColorBlack
import com.ixtatix.platform.base.utils.setStatusBarTextWhite
import com.ixtatix.platform.base.vm.CommonViewModel
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

open class BaseFragment : Fragment() {
    /**
     * Stays null before onAttach, after onDetach, or when the host is not a BaseActivity; the
     * dialog and finish calls then do nothing.
     */
    private var mAttached: BaseActivity? = null
    private var isShowingDialog = false
    /**
     * Koin resolves this lazily by its named qualifier, on first access in onResume.
     */
    private val showButtonList: List<String> by inject(named("ShowBottomNavButFragmentListName"))

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity) {
            mAttached = context
        }
    }

    override fun onResume() {
        super.onResume()
        // Exact match on the simple class name: a subclass named HomeFragment shows the bar only
        // if the list contains "HomeFragment".
        val isShowBottom = showButtonList.contains(this::class.java.simpleName)
        LogUtils.i(
            "NavigationButton",
            "$this::class.java.name :::::$showButtonList::::::$isShowBottom"
        )
        // This is shared state, so the fragment resumed most recently decides the visibility.
        CommonViewModel.isShowBottomNavButton.value = isShowBottom
    }

    fun showLoadingDialog() {
        // If the host window is inactive or the fragment is not visible, nothing is shown and the
        // flag stays false.
        if (mAttached?.window?.isActive == true && isVisible) {
            isShowingDialog = true
            mAttached?.showLoadingDialog(false)
        }
    }

    fun dismissLoadingDialog() {
        mAttached?.dismissLoadingDialog()
        isShowingDialog = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses only if this fragment opened the dialog, so a dialog shown by another fragment
        // stays open.
        if (isShowingDialog) {
            dismissLoadingDialog()
        }
        LogUtils.i("BaseFragment", "$this::class.java.name :::::onDestroyView")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Runs only when the fragment becomes hidden, not when it is shown again.
        if (hidden && isShowingDialog) {
            dismissLoadingDialog()
        }
        LogUtils.i("BaseFragment", "$this::class.java.name :::::onHiddenChanged $hidden")
    }

    fun finish() {
        mAttached?.finish()
    }

    override fun onDetach() {
        super.onDetach()
        mAttached = null
        LogUtils.i("BaseFragment", "$this::class.java.name :::::onDetach ")
    }


    open fun initToolBar(act: BaseActivity, toolbar: Toolbar, @StringRes title: Int) {
        toolbar.setNavigationIcon(R.drawable.common_back)
        toolbar.setTitle(title)
        act.setSupportActionBar(toolbar)
        // Without this, onOptionsItemSelected never receives the home click.
        setHasOptionsMenu(true)
    }


    open fun initToolBar(act: BaseActivity, toolbar: Toolbar, title: String) {
        toolbar.setNavigationIcon(R.drawable.common_back)
        toolbar.title = title
        act.setSupportActionBar(toolbar)
        setHasOptionsMenu(true)
    }

    open fun initToolBar(act: BaseActivity, toolbar: Toolbar, title: Int, backResId: Int) {
        toolbar.setNavigationIcon(backResId)
        toolbar.setTitle(title)
        act.setSupportActionBar(toolbar)
        setHasOptionsMenu(true)
    }

    /**
     * No navigation icon is set, so no home click reaches onBack.
     */
    open fun initToolBarNotBack(act: BaseActivity, toolbar: Toolbar, title: String) {
        toolbar.title = title
        act.setSupportActionBar(toolbar)
        setHasOptionsMenu(true)
    }

    open fun initToolBarNotBack(act: BaseActivity, toolbar: Toolbar, @StringRes title: Int) {
        toolbar.setTitle(title)
        act.setSupportActionBar(toolbar)
        setHasOptionsMenu(true)
    }

    open fun onBackPressed(): Boolean {
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        LogUtils.i("optionsMenu","onOptionsItemSelected")
        // The home item triggers onBack, but the method still returns super's result rather than
        // reporting the click as handled.
        when (item.itemId) {
            android.R.id.home -> {
                onBack()
            }
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Empty by default, so a back arrow does nothing unless a subclass overrides this.
     */
    open fun onBack() {

    }

    /**
     * The two flags are independent: isBlack picks the status bar text color and isFull toggles
     * the full-window flags on the decor view. requireActivity throws if the fragment is not
     * attached.
     */
    fun setWindowFullOrStatusBar(isFull: Boolean, isBlack: Boolean) {
        requireActivity().apply {
            window?.decorView?.apply {
                if (isBlack) {
                    setStatusBarTextColorBlack(this)
                } else {
                    setStatusBarTextWhite(this)
                }

                if (isFull) {
                    addFullWindowsFlag(this)
                } else {
                    clearFullWindowsFlag(this)
                }
            }
        }

    }


}
