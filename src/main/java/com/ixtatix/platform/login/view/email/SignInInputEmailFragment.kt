/*
 * Shows the email sign-in form, validates the email and password fields, and hands sign-in to an
 * activity-scoped view model. An optional prefilled email is read from the arguments in onCreate
 * and applied once the view exists. Setup builds an input checker whose match callbacks turn the
 * sign-in button on and off. A soft keyboard handle is created and attached with the checker, then
 * detached and dropped in onDestroyView.
 */
package com.ixtatix.platform.login.view.email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.ixtatix.platform.base.ui.BaseActivity
import com.ixtatix.platform.base.ui.BaseFragment
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.base.utils.SystemUtils
import com.ixtatix.platform.base.utils.ifDoubleClick
import com.ixtatix.platform.login.R
import com.ixtatix.platform.login.databinding.FragmentSigninInputBinding
import com.ixtatix.platform.login.utils.EmailFormatChecker
import com.ixtatix.platform.login.utils.PasswordFormatChecker
import com.ixtatix.platform.login.view.compent.EditTextInputChecker
import com.ixtatix.platform.login.view.compent.SoftKeyboardEventHandle
import com.ixtatix.platform.login.vm.AccountViewModel

class SignInInputEmailFragment : BaseFragment(), EditTextInputChecker.OnAllInputMatchListener {

    companion object {
        /**
         * Argument key read in onCreate; its value prefills the email field.
         */
        private const val PARAM_KEY_EMAIL = "email"
    }

    /**
     * Set in onCreateView; the match callbacks use safe calls, so they do nothing while it is
     * null.
     */
    private var mView: FragmentSigninInputBinding? = null

    /**
     * Keyed to the activity, so every fragment that asks the same activity's provider gets this
     * instance.
     */
    private val mViewModel by lazy {
        ViewModelProvider(requireActivity()).get(AccountViewModel::class.java)
    }

    /**
     * Stays null when there are no arguments or no email entry; the field then keeps its layout
     * text.
     */
    private var mEmailInit: String? = null

    /**
     * Created in setUpChecker and given to the checker; cleared in onDestroyView.
     */
    private var mKeyboardHandle: SoftKeyboardEventHandle? = null

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first display.
        setWindowFullOrStatusBar(false, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mEmailInit = it.getString(PARAM_KEY_EMAIL)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached to the container here because the fragment manager adds the returned root
        // itself.
        mView =
            DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_signin_input,
                container,
                false
            )
        return mView?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    private fun initViews(view: View) {
        val baseActivity = requireActivity() as BaseActivity
        // Without a binding, setup stops and no listeners are installed.
        val binding = mView ?: return
        binding.toolbar.let {
            initToolBar(baseActivity, it, R.string.sign_in)
        }
        mEmailInit?.let { binding.etEmail.setText(it) }
        val checker = setUpChecker(binding, view)
        checker.setOnAllInputMatchListener(this)
        // On Done, the email field is checked at once, and if the button ends up enabled its click
        // fires; returning false leaves the action unconsumed.
        binding.etEmail.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                checker.check(v as EditText)
                if (binding.btnSignIn.isEnabled) binding.btnSignIn.performClick()
                SystemUtils.hideSoftKeyboard(v)
            }
            return@setOnEditorActionListener false
        }
        binding.tvForgetPassword.setOnClickListener {
            // Passes the trimmed email so the forgot-password flow can start from it.
            mViewModel.toForgetPwd(it, binding.etEmail.text.toString().trim())
        }
        // Both values are trimmed, so surrounding spaces never reach signIn.
        binding.btnSignIn.setOnClickListener {
            mViewModel.signIn(
                binding.etEmail.text.toString().trim(),
                binding.etPassword.text.toString().trim(),
                Standard.getTimeZoneCode()
            )
        }
    }

    // Sets up format validation for the email and password fields and starts keyboard tracking
    private fun setUpChecker(binding: FragmentSigninInputBinding, view: View): EditTextInputChecker {
        // Throws ClassCastException if the fragment root is not a ViewGroup.
        mKeyboardHandle = SoftKeyboardEventHandle(requireActivity(), view as ViewGroup)
        // The arrays are parallel: index 0 pairs the email layout, field, format checker and
        // message, index 1 the password ones.
        val checker = EditTextInputChecker(
            arrayOf(binding.tilEmail, binding.tilPassword),
            arrayOf<EditText>(binding.etEmail, binding.etPassword),
            arrayOf(EmailFormatChecker(), PasswordFormatChecker()),
            arrayOf(
                getString(R.string.error_email_signin),
                getString(R.string.error_password_signin)
            ),
            mKeyboardHandle!!
        )
        // Error display is enabled so the checker's messages can show on both layouts.
        binding.tilEmail.isErrorEnabled = true
        binding.tilPassword.isErrorEnabled = true
        mKeyboardHandle?.attachKeyboardListeners()
        return checker
    }

    override fun onAllInputMatch() {
        mView?.btnSignIn?.isEnabled = true
    }

    override fun onNotMatch() {
        mView?.btnSignIn?.isEnabled = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detached before the reference is dropped, so the listeners do not outlive the view.
        mKeyboardHandle?.detachKeyboardListener()
        mKeyboardHandle = null
    }

    override fun onBack() {
        super.onBack()
        // Back navigation through the view model is skipped when ifDoubleClick() returns true.
        if (ifDoubleClick().not())
            mViewModel.onBack(requireActivity() as BaseActivity)
    }

}
