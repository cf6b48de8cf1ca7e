/*
 * Shows the signed-in user's profile (name, gender icon, age, description, region, avatar) and
 * coin balance, and sends taps to sharing, settings, profile editing, the store and the charge
 * detail screen. onCreateView must store the binding in mView before onViewCreated fills the views
 * from the cached user info. initEvent then subscribes to the shared Standard LiveData for coins
 * and gender, so later changes reach the screen. Each onResume asks the view model for a fresh
 * coin count, which returns through the same Standard.mGold observer.
 */
package com.ixtatix.platform.olauser.center

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.ixtatix.platform.OlaRouter
import com.ixtatix.platform.base.data.Gender
import com.ixtatix.platform.base.ui.BaseFragment
import com.ixtatix.platform.base.utils.DataManager
import com.ixtatix.platform.base.utils.Image
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.olauser.R
import com.ixtatix.platform.olauser.databinding.UserFragmentLayoutBinding

class UserCenterFragment : BaseFragment() {
    /**
     * Assigned in onCreateView; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mView: UserFragmentLayoutBinding
    /**
     * Created lazily on first use and scoped to this fragment, so ViewModelProvider returns the
     * same instance across configuration changes.
     */
    private val mViewModel: UserCenterViewModel by lazy {
        ViewModelProvider(this).get(UserCenterViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        setWindowFullOrStatusBar(false, true)
        // Runs on every resume so the coin count is refreshed each time the screen is shown. The
        // result reaches tvGold through the Standard.mGold observer.
        mViewModel.requestCoins()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowFullOrStatusBar(false, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        val binding = DataBindingUtil.inflate<UserFragmentLayoutBinding>(
            inflater,
            R.layout.user_fragment_layout,
            container,
            false
        )
        mView = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val userInfo = mViewModel.userManager.userInfo
        // With no cached user info, the profile views keep their layout defaults.
        if (userInfo != null) {
            mView.userName.text = userInfo.userName
            // Only gender 1 selects the male icon; any other value, 0 included, selects the female
            // one, the same rule isMale uses.
            if (userInfo.gender == 1) {
                mView.userAge.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.user_ic_male,
                    0,
                    0,
                    0
                )
            } else {
                mView.userAge.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.user_ic_female,
                    0,
                    0,
                    0)
            }
            mView.userAge.text = userInfo.age.toString()
            mView.userDesc.text = userInfo.desc
            mView.userLocation.text = DataManager.getRegionName(userInfo.countryCityName)
            Image.loadHeadImage(requireContext(), userInfo.userHeadUrl, mView.userHead)
        }
        // Shows the cached count, or 0 when there is no user info, until the mGold observer
        // delivers a value.
        mView.tvGold.text = (Standard.userManager.userInfo?.goldCoins ?: 0).toString()
        mView.purchasesList.visibility = View.GONE
        mView.tvGold.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.coins_icon,
            0,
            R.drawable.user_ic_setting_go,
            0
        )
        // Called after the cached coin text is set, so a value delivered by the observer replaces
        // it.
        initEvent(mView)
    }

    private fun initEvent(bind: UserFragmentLayoutBinding) {
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // never writes to a stale binding; on start it also receives the current value if one
        // exists.
        Standard.mGold.observe(viewLifecycleOwner,
            Observer<Int> { integer -> mView.tvGold.text = integer.toString() })
        bind.userShare.setOnClickListener {
            this@UserCenterFragment.share(
                this@UserCenterFragment.requireContext(),
                Standard.appConfig.shareContent,
                true,
                getString(R.string.user_share_title)
            )
        }

        bind.userSetting.setOnClickListener {
            this@UserCenterFragment.findNavController()
                .navigate(R.id.action_sigInGuide_to_setting)
        }
        bind.userInfoContainer.setOnClickListener {
            this@UserCenterFragment.findNavController()
                .navigate(R.id.action_user_center_to_user_profile_edit)
        }

        bind.userStoreFl.setOnClickListener { OlaRouter.startStore() }

        bind.purchasesList.setOnClickListener { OlaRouter.startDetailChargeActivity() }
        // The emitted Gender is ignored; the icon is recomputed from Standard.userManager.userInfo
        // through isMale, and the coin drawables are reset to the same ones set in onViewCreated.
        Standard.gender.observe(viewLifecycleOwner, Observer<Gender> {
            mView.userAge.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (isMale()) R.drawable.user_ic_male else R.drawable.user_ic_female,
                0,
                0,
                0
            )
            mView.tvGold.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.coins_icon,
                0,
                R.drawable.user_ic_setting_go,
                0
            )
        })

    }

    /**
     * 分享
     */
    private fun share(
        context: Context,
        message: String?,
        isForceChoose: Boolean,
        chooserTitle: String?,
    ) {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the context is not an
        // Activity.
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, message)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        try {
            // resolveActivity returns null when no installed app handles text/plain ACTION_SEND,
            // and then nothing is launched; any exception thrown while starting is caught and only
            // printed.
            intent.resolveActivity(context.packageManager)?.also {
                if (isForceChoose) {
                    // A null title is passed on as an empty string.
                    openIntentChooser(context, intent, chooserTitle ?: "")
                } else {
                    context.startActivity(intent)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openIntentChooser(context: Context, intent: Intent, chooserTitle: String) {
        context.startActivity(Intent.createChooser(intent, chooserTitle))
    }

    /**
     * With gender 1 this returns true; with no user info the comparison is null == 1, which is
     * false, so the female icon is shown.
     */
    private fun isMale(): Boolean {
        return Standard.userManager.userInfo?.gender == 1
    }
}
