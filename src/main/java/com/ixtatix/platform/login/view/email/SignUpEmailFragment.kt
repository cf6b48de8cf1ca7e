/*
 * Drives an email-and-password sign-up screen. The screen is built from a data-binding layout, and
 * an EditTextInputChecker validates both fields. The checker reports back through onAllInputMatch
 * and onNotMatch, which toggle the Next button. Pressing Next sends the trimmed values to an
 * activity-scoped AccountViewModel. A soft-keyboard handle is attached in initViews and detached
 * in onDestroyView, so these two calls must stay paired.
 */
package com.ixtatix.platform.login.view.email

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.ixtatix.platform.base.ui.BaseActivity
import com.ixtatix.platform.base.ui.BaseFragment
import com.ixtatix.platform.base.utils.ifDoubleClick
import com.ixtatix.platform.base.utils.SystemUtils
import com.ixtatix.platform.login.R
import com.ixtatix.platform.login.databinding.FragmentSignupEmailBinding
import com.ixtatix.platform.login.utils.EmailFormatChecker
import com.ixtatix.platform.login.utils.PasswordFormatChecker
import com.ixtatix.platform.login.view.compent.EditTextInputChecker
import com.ixtatix.platform.login.view.compent.SoftKeyboardEventHandle
import com.ixtatix.platform.login.vm.AccountViewModel

class SignUpEmailFragment : BaseFragment(), EditTextInputChecker.OnAllInputMatchListener {

    companion object {
        private const val TAG = "SignUp"
    }

    /**
     * Scoped to the activity, so every fragment of that activity gets the same instance. Because
     * it is lazy, first use must come after the fragment is attached, or requireActivity throws.
     */
    private val mViewModel by lazy {
        ViewModelProvider(requireActivity()).get(AccountViewModel::class.java)
    }
    private var mKeyboardHandle: SoftKeyboardEventHandle? = null
    /**
     * Makes onResume raise the keyboard only the first time, not on every later return to this
     * screen.
     */
    private var mShowSoftKeyboard = false

    /**
     * Null until onCreateView inflates the layout, which is why every use goes through a safe
     * call.
     */
    var mView: FragmentSignupEmailBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowFullOrStatusBar(false, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = DataBindingUtil.inflate(
            inflater, R.layout.fragment_signup_email, container, false
        )
        return mView?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    private fun initViews(view: View) {
        // The cast assumes the layout root is a ViewGroup. The handle must exist before the
        // checker is built, because it is passed in with !!.
        mKeyboardHandle =
            SoftKeyboardEventHandle(
                requireActivity(),
                view as ViewGroup
            )
        mKeyboardHandle?.attachKeyboardListeners()
        val baseActivity = requireActivity() as BaseActivity
        mView?.let { binding ->
            initToolBar(baseActivity, binding.toolbar, R.string.sign_up)
            binding.tilEmail.isErrorEnabled = true
            binding.tilPassword.isErrorEnabled = true
            binding.etEmail.requestFocus()

            // The arrays are matched by index: slot 0 is the email field and slot 1 is the
            // password field, so all four arrays must keep the same order and length.
            val checker = EditTextInputChecker(
                arrayOf(binding.tilEmail, binding.tilPassword),
                arrayOf(binding.etEmail, binding.etPassword),
                arrayOf(EmailFormatChecker(), PasswordFormatChecker()),
                arrayOf(getString(R.string.error_email), getString(R.string.error_password)),
                mKeyboardHandle!!
            )
            checker.setOnAllInputMatchListener(this)

            binding.etPassword.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
                    // Returning true consumes the Done action. Any other action returns false and
                    // keeps its default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        checker.check(view as EditText)
                        SystemUtils.hideSoftKeyboard(view)
                        // Only clicks when the checker's latest callback left the button enabled.
                        if (binding.btnNext.isEnabled) {
                            binding.btnNext.performClick()
                        }
                        return true
                    }
                    return false
                }
            })

            binding.btnNext.setOnClickListener {
                // Both values are trimmed, so leading and trailing spaces in the password are
                // dropped too.
                val email = binding.etEmail.text.toString().trim()
                val pwd = binding.etPassword.text.toString().trim()
                mViewModel.checkEmail(email, pwd)
                mView?.etEmail?.run { SystemUtils.hideSoftKeyboard(this) }
            }

        }

    }

    override fun onResume() {
        super.onResume()
        if (!mShowSoftKeyboard) {
            mShowSoftKeyboard = true
            mView?.run { SystemUtils.showSoftKeyboard(this.etEmail) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching and then clearing the handle releases the listeners and the view reference
        // held since initViews.
        mKeyboardHandle?.detachKeyboardListener()
        mKeyboardHandle = null
    }

    override fun onAllInputMatch() {
        mView?.run { this.btnNext?.isEnabled = true }
    }

    override fun onNotMatch() {
        mView?.run { this.btnNext?.isEnabled = false }
    }

    override fun onBack() {
        super.onBack()
        // The view model's onBack runs only when ifDoubleClick() returns false.
        if (!ifDoubleClick()) {
            mViewModel.onBack(requireActivity() as BaseActivity)
        }
    }

}
