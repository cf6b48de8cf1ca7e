/*
 * Hosts the main screen. It binds the layout, links the bottom bar to the navigation controller,
 * and follows view model LiveData that shows or hides that bar and a loading dialog. Two
 * subscriptions to the shared event channel, each in its own ChannelScope tied to this activity,
 * pick out User events by tag. A sign-out event logs out through the view model and then stops the
 * uncompleted-billing manager. A sign-in event may show an award dialog, then starts both billing
 * helpers and checks purchase history.
 */
package com.ixtatix.platform

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.blankj.utilcode.util.LogUtils
import com.ixtatix.platform.base.event.ChannelScope
import com.ixtatix.platform.base.event._channel
import com.ixtatix.platform.base.ui.BaseActivity
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.billing.InAppBilling
import com.ixtatix.platform.billing.UnCompletedBillingManager
import com.ixtatix.platform.databinding.ActivityMainBinding
import com.ixtatix.platform.olalogin.data.User
import com.ixtatix.platform.utils.olaSetupWithNavController
import com.ixtatix.platform.widgets.AwardDialog
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

class MainActivity : BaseActivity() {
    /**
     * Lazy, so the provider is first built after the activity exists; the same view model instance
     * survives configuration changes.
     */
    private val mViewModel: MainViewModel by lazy {
        ViewModelProvider(this).get(MainViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The screen stays on for as long as this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The binding is null before this assignment, so the apply block below runs only when
        // binding succeeded.
        mView = DataBindingUtil.setContentView(this@MainActivity, R.layout.activity_main)
        mView?.apply {
            val navController = findNavController(R.id.ola_main_container)
            homeBottomView.olaSetupWithNavController(navController)
            mViewModel.showBottomNavButton.observe(this@MainActivity) { isShow ->
                LogUtils.i("NavigationButton", "isShow:$isShow")
                // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
                homeBottomView.visibility = if (!isShow) View.GONE else View.VISIBLE
            }
        }
        mViewModel.showLoadingDialog.observe(this) {
            if (it) {
                showLoadingDialog()
            } else {
                dismissLoadingDialog()
            }
        }

        // Each matching User event on the bus is relayed through a LiveData so the
        // handler only runs while this activity is active.
        val signOutTags = arrayOf("com.ixtatix.platform.ACCOUNT_SIGN_OUT")
        val signOutScope = ChannelScope(this)
        signOutScope.launch {
            _channel.openSubscription().consumeEach { bus ->
                if (bus.event is User) {
                    // An empty tag array would let every User event through; here only the
                    // sign-out tag passes.
                    if (signOutTags.isEmpty() || bus.tag in signOutTags) {
                        val data = MutableLiveData<Any?>()
                        data.observe(this@MainActivity) {
                            signOutScope.launch {
                                // Logout finishes before billing is stopped, because both calls
                                // run in order in one coroutine.
                                logout()
                                UnCompletedBillingManager.getInstance().stop()
                            }
                        }
                        data.value = bus.event
                    }
                }
            }
        }

        val signInTags = arrayOf("com.ixtatix.platform.SIGN_IN_COMPLETED")
        val signInScope = ChannelScope(this)
        signInScope.launch {
            _channel.openSubscription().consumeEach { bus ->
                if (bus.event is User) {
                    if (signInTags.isEmpty() || bus.tag in signInTags) {
                        val data = MutableLiveData<Any?>()
                        data.observe(this@MainActivity) {
                            signInScope.launch {
                                // The dialog shows only when the hint holds a present value;
                                // clearing it afterwards stops it showing again on later sign-ins.
                                if (Standard.hint.value?.isPresent == true) {
                                    AwardDialog().show(supportFragmentManager, "showGetGoldDialog")
                                    Standard.hint.value = null
                                }
                                // The manager is initialised before it is started, with the
                                // application rather than the activity.
                                UnCompletedBillingManager.getInstance().init(application)
                                UnCompletedBillingManager.getInstance().start()
                                InAppBilling.instance.init(application)
                                InAppBilling.instance.verifyPurchaseHistory(InAppBilling.INAPP)
                            }
                        }
                        data.value = bus.event
                    }
                }
            }
        }
    }

    private fun logout() {
        mViewModel.logout(this)
    }

    /**
     * Stays null until onCreate sets it.
     */
    private var mView: ActivityMainBinding? = null
    companion object
}
