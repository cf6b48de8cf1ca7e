/*
 * Login entry screen: it inflates a data-bound layout, sends sign-in and sign-up taps to the
 * activity-scoped AccountViewModel, and switches between a third-party sign-in panel and an email
 * panel. The switch uses four animations loaded in onAttach, so they already exist when a tap
 * arrives, and mIsThirdSignIn records which panel is showing. The terms line gets two clickable
 * spans that open a web page route, with the URL and title passed as extras.
 */
package com.ixtatix.platform.login.view

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.ixtatix.platform.base.ui.BaseActivity
import com.ixtatix.platform.base.ui.BaseFragment
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.base.utils.StatusBarUtil
import com.ixtatix.platform.login.R
import com.ixtatix.platform.login.data.ThirdPartRetention
import com.ixtatix.platform.login.databinding.FragmentAccountGuideBinding
import com.ixtatix.platform.login.thirdpart.FeedbackTool
import com.ixtatix.platform.login.vm.AccountViewModel
import org.koin.core.component.KoinComponent

class AccountGuideFragment : BaseFragment(), KoinComponent {
    companion object{
        const val TAG = "AccountGuideFragment"

    }

    /**
     * Loaded once per attach and reused for every panel switch; the four values pair with the two
     * switch directions.
     */
    private var animationHide:Animation? = null
    private var animationHideEmail:Animation? = null
    private var animationShow:Animation? = null
    private var animationShowEmail:Animation? = null

    /**
     * True while the third-party panel is showing; initViews sets it back to true so each newly
     * created view starts in third-party mode.
     */
    private var mIsThirdSignIn = true
    private var mView: FragmentAccountGuideBinding? = null
    /**
     * Scoped to the activity, so fragments in the same activity share one instance; first use must
     * come after attach, since requireActivity throws otherwise.
     */
    private val mAccountViewModel: AccountViewModel by lazy {
        ViewModelProvider(requireActivity()).get(AccountViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        animationHide = AnimationUtils.loadAnimation(context, R.anim.anim_container_view_hide)
        animationHideEmail = AnimationUtils.loadAnimation(context, R.anim.anim_container_view_hide_email)
        animationShow = AnimationUtils.loadAnimation(context, R.anim.anim_container_view_show)
        animationShowEmail = AnimationUtils.loadAnimation(context, R.anim.anim_container_view_show_email)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = DataBindingUtil.inflate(inflater, R.layout.fragment_account_guide, container, false)
        return mView?.root
    }

    override fun onResume() {
        setWindowFullOrStatusBar(true , false)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    private fun initViews(view: View) {
        mView?.let {
            mIsThirdSignIn = true
            // Top padding equal to the status bar height keeps the feedback button's content below
            // the status bar area.
            it.ibFeedback.setPadding(0, StatusBarUtil.getStatusBarHeight(context), 0, 0)

            //terms of service text
            setTermsContent(it.tvTermsService)

            val ibLoginMore = it.ibLoginMore
            // The extra login option appears only when the app config enables mobile login.
            ibLoginMore.visibility = if (Standard.appConfig.isOpenMobile) View.VISIBLE else View.GONE

            it.ibFeedback.setOnClickListener {
                FeedbackTool().feedback(requireActivity() as BaseActivity)
            }
            it.lbFacebook.setOnClickListener {
                // Inside this listener `it` is the clicked Facebook button, not the binding; the
                // Google listener below passes the fragment's root view instead.
                mAccountViewModel.thirdSignIn(requireActivity() as BaseActivity, it, ThirdPartRetention.FACEBOOK)
            }
            it.loginBtnGoogle.setOnClickListener {
                mAccountViewModel.thirdSignIn(requireActivity() as BaseActivity, view, ThirdPartRetention.GOOGLE)
            }
            it.btnSignin.setOnClickListener {
                mAccountViewModel.toSignInEmail(requireActivity() as BaseActivity)
            }
            it.btnSignup.setOnClickListener {
                mAccountViewModel.toSignUpEmail(requireActivity() as BaseActivity)
            }
            it.tvAccountMoreOption.setOnClickListener {
                switchLoginType()
            }
        }
    }

    /**
     * Example: on the first tap mIsThirdSignIn is true, so the email panel slides in, the
     * third-party panel hides, and the toggle shows the back text and icon; the flag then becomes
     * false, and the next tap reverses all of it.
     */
    private fun switchLoginType() {
        mView?.let {
            if(mIsThirdSignIn){
                showOrHideView(it.containerEmailLogin,
                    it.containerThirdSignIn,
                    R.string.back,
                    R.drawable.login_back)
            }else{
                showOrHideView(it.containerThirdSignIn,
                    it.containerEmailLogin,
                    R.string.login_email,
                    R.drawable.login_email)
            }
        }

        // The flip must come after showOrHideView, which reads the flag to choose the animation
        // pair.
        mIsThirdSignIn = !mIsThirdSignIn
    }

    /**
     * Starts the hide animation before the show animation, then sets the toggle's label and icon
     * for the new state.
     */
    private fun showOrHideView(showView: View, hideView: View, textResId: Int, resIcon: Int) {
        // mIsThirdSignIn still tells the current side: true while switching to the email login.
        hideView.startAnimation(if (mIsThirdSignIn) animationHide else animationHideEmail)
        hideView.visibility = View.GONE
        showView.startAnimation(if (mIsThirdSignIn) animationShowEmail else animationShow)
        showView.visibility = View.VISIBLE
        mView?.let {
            it.tvAccountMoreOption.setText(textResId)
            // The relative variant puts the icon on the start side, so it follows right-to-left
            // layouts; the zeros clear the other three sides.
            it.tvAccountMoreOption.setCompoundDrawablesRelativeWithIntrinsicBounds(resIcon, 0, 0, 0)
        }
    }

    private fun setTermsContent(tvTermsService: TextView) {
        val termsOfUse = getString(R.string.terms_of_use)
        val termsOfPrivacy = getString(R.string.terms_of_privacy)
        val contentStr = getString(R.string.account_terms_attention, termsOfUse, termsOfPrivacy)
        val contentSpan = SpannableString(contentStr)
        // The formatted text must contain both terms; indexOf returns -1 when a term is missing,
        // and setSpan rejects a negative start. Example: with a 5-character term found at index
        // 20, its span covers 20 up to 25, end excluded.
        val termsOfUseIndex = contentStr.indexOf(termsOfUse)
        val termsOfUseEndIndex = termsOfUseIndex + termsOfUse.length
        val privacyOfIndex = contentStr.indexOf(termsOfPrivacy)
        val privacyOfEndIndex = privacyOfIndex + termsOfPrivacy.length
        contentSpan.setSpan(
            UrlClickSpan(
                R.string.url_terms_of_service,
                R.string.terms_of_use
            ), termsOfUseIndex,
            termsOfUseEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        contentSpan.setSpan(
            UrlClickSpan(
                R.string.url_privacy_policy,
                R.string.terms_of_privacy
            ), privacyOfIndex,
            privacyOfEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tvTermsService.text = contentSpan
        tvTermsService.isClickable = true
        // Without LinkMovementMethod the TextView never passes taps to the ClickableSpans.
        tvTermsService.movementMethod = LinkMovementMethod.getInstance()
    }
    /**
     * Stores only resource ids and turns them into strings at click time, using the tapped
     * widget's context.
     */
    class UrlClickSpan : ClickableSpan {
        var urlResId: Int = -1
        var titleResId: Int = -1

        constructor(urlResId: Int, titleResId: Int) : super() {
            this.urlResId = urlResId
            this.titleResId = titleResId
        }

        override fun onClick(widget: View) {
            val context = widget.context ?: return
            val url = context.getString(urlResId)
            val title = context.getString(titleResId)
            // Opens the hybrid web page route, passing the resolved URL and title as string
            // extras.
            Standard.router().build("/hybrid/webPage")
                .withString("url", url)
                .withString("title", title)
                .navigation(context)
        }
    }

}
