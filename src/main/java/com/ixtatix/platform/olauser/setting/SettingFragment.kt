/*
 * Settings screen that shows the app version and the current gender, and offers logout, the block
 * list, an update check and a gender toggle. It reacts to three LiveData values of
 * SettingViewModel: the loading flag, the confirmed gender and the update tip, and starts a quiet
 * update check each time its view is built. Gender is read from the cached user in
 * Standard.userManager. Once the ViewModel reports a change, the fragment writes the new gender
 * back into that cache before relabelling, so the next toggle starts from the updated value.
 */
package com.ixtatix.platform.olauser.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.ixtatix.platform.base.ui.BaseActivity
import com.ixtatix.platform.base.ui.BaseDialog
import com.ixtatix.platform.base.ui.BaseFragment
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.base.utils.ifDoubleClick
import com.ixtatix.platform.librtm.data.MessageUtil
import com.ixtatix.platform.olauser.R
import com.ixtatix.platform.olauser.databinding.UserFragmentSettingLayoutBinding
import com.umeng.analytics.MobclickAgent

class SettingFragment : BaseFragment() {

    /**
     * Created on first use and scoped to this fragment; onCreate is the first place that touches
     * it.
     */
    internal val mViewModel: SettingViewModel by lazy {
        ViewModelProvider(this).get(SettingViewModel::class.java)
    }

    /**
     * Null until onCreateView inflates the layout, hence the safe calls wherever it is used.
     */
    private var mView: UserFragmentSettingLayoutBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowFullOrStatusBar(isFull = false, isBlack = true)

        // This observer is tied to the fragment, not its view, so it stays active while no view
        // exists; onViewCreated adds a second one tied to the view.
        mViewModel.showLoadingDialog.observe(this, Observer {
            if (it) {
                showLoadingDialog()
            } else {
                dismissLoadingDialog()
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = DataBindingUtil.inflate(inflater,
            R.layout.user_fragment_setting_layout, container, false)
        return mView?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mView?.run {
            initToolBar(requireActivity() as BaseActivity,
                toolbar,
                R.string.user_setting_title,
                R.drawable.user_ic_setting_back)
            userSettingLogout.setOnClickListener {

                // On confirm the steps run in order: analytics sign-off, ViewModel logout,
                // clearing the in-memory message list, then closing the dialog.
                BaseDialog(it.context).setContent(R.string.user_setting_logout_content)
                    .setConfirmText(R.string.user_setting_logout_confirm)
                    .setCancelListener {
                        it.dismiss()
                    }.setConfirm {
                        MobclickAgent.onProfileSignOff()
                        mViewModel.logout()
                        MessageUtil.getInstance().clearMemoryMessageList()
                        it.dismiss()
                    }.show()
            }
            userSettingBlack.setOnClickListener {
                findNavController().navigate(R.id.action_setting_to_black_list)
            }
            userSettingUpdate.setOnClickListener {
                // ifDoubleClick filters rapid repeated taps; this manual check passes true for
                // both flags, unlike the automatic check at the end of onViewCreated.
                if (!ifDoubleClick()) {
                    mViewModel.checkUpdateInfo(true, true, requireActivity() as BaseActivity)
                }
            }
            userSettingVersion.text = "${Standard.appConfig.versionName}"

            // With no cached user, male stays false and the label shows female.
            var male = false
            Standard.userManager.getUserInfo()?.run {
                male = gender == 1
            }
            gender.text = if (male) {
                getString(R.string.gender_male)
            } else {
                getString(R.string.gender_female)
            }

            changeGender.setOnClickListener {

                // Read again at tap time so the toggle follows the cache as updated by the
                // updatedGender observer. Example: cached gender 1 requests 2; gender 2, any other
                // value or no cached user requests 1.
                var male = false
                Standard.userManager.getUserInfo()?.run {
                    male = gender == 1
                }
                // 1 = male, 2 = female
                var updateGenderTo = if (male) 2 else 1

                mViewModel.updateGender(updateGenderTo)
            }
        }

        // Only the value 1 counts as male. The new value is stored in the cached user and saved
        // through updateUserInfo; without a cached user only the label changes.
        mViewModel.updatedGender.observe(viewLifecycleOwner, Observer {
            val male = it == 1
            Standard.userManager.getUserInfo()?.run {
                gender = it
                Standard.userManager.updateUserInfo(this)
            }
            mView?.gender?.text = if (male) {
                getString(R.string.gender_male)
            } else {
                getString(R.string.gender_female)
            }
        })

        mViewModel.showLoadingDialog.observe(viewLifecycleOwner, Observer {
            if (it) {
                showLoadingDialog()
            } else {
                dismissLoadingDialog()
            }
        })

        mViewModel.updateTip.observe(viewLifecycleOwner, Observer {
            mView?.run {
                if (it) {
                    // Shows the hint drawable at the start; both branches keep the arrow at the
                    // end.
                    userSettingVersion.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.user_setting_update_hint,
                        0,
                        R.drawable.user_ic_setting_go,
                        0)
                } else {
                    userSettingVersion.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                        0,
                        R.drawable.user_ic_setting_go,
                        0)
                }
            }
        })

        // Runs every time the view is created, for example when coming back from the block list.
        mViewModel.checkUpdateInfo(false, false, requireActivity() as BaseActivity)
    }

    override fun onBack() {
        // Guarded like the update button so a quick double back press does not navigate up twice.
        if (!ifDoubleClick()) {
            findNavController().navigateUp()
        }
    }

    companion object {
        const val TAG = "SettingFragment"
    }
}
