/*
 * Shows a form that takes an email address and asks the activity-scoped AccountViewModel to start
 * a password reset. An email passed in the arguments is read in onCreate and written into the
 * field once initViews has set up the listeners. An EditTextInputChecker checks the field with
 * EmailFormatChecker and reports back through onAllInputMatch and onNotMatch, which enable or
 * disable the confirm button. The soft-keyboard handle is attached in initViews and detached in
 * onDestroyView, so each view creation must be matched by one teardown.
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
import com.ixtatix.platform.base.utils.SystemUtils
import com.ixtatix.platform.base.utils.ifDoubleClick
import com.ixtatix.platform.login.R
import com.ixtatix.platform.login.databinding.FragmentForgetPasswordBinding
import com.ixtatix.platform.login.utils.EmailFormatChecker
import com.ixtatix.platform.login.view.compent.EditTextInputChecker
import com.ixtatix.platform.login.view.compent.SoftKeyboardEventHandle
import com.ixtatix.platform.login.vm.AccountViewModel

class ForgetPasswordFragment : BaseFragment(),
    EditTextInputChecker.OnAllInputMatchListener {

    /**
     * Scoped to the activity, so other screens of the same activity share this instance; lazy, so
     * the first use must come while the fragment is attached or requireActivity throws.
     */
    private val mViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
        ).get(AccountViewModel::class.java)
    }

    /**
     * Null until onCreateView runs; the match callbacks use safe calls, so they do nothing while
     * it is null.
     */
    private var mView: FragmentForgetPasswordBinding? = null

    private var mEmail: String? = null

    private var mKeyboardHandle: SoftKeyboardEventHandle? = null

    companion object {
        const val PARAM_KEY_EMAIL = "email"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Stays null when there are no arguments or the key is absent.
            mEmail = getString(PARAM_KEY_EMAIL, null)
        }
    }

    override fun onResume() {
        super.onResume()
        setWindowFullOrStatusBar(false, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_forget_password,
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
        val activity = requireActivity() as BaseActivity

        mView?.apply {

            initToolBar(
                activity,
                toolbar,
                R.string.forget_password
            )

            // Built before the checker because the checker takes this handle and asserts it is
            // non-null.
            mKeyboardHandle = SoftKeyboardEventHandle(
                requireActivity(),
                view as ViewGroup
            ).apply {
                attachKeyboardListeners()
            }

            tilEmail.isErrorEnabled = true

            val checker = EditTextInputChecker(
                arrayOf(
                    tilEmail,
                ), arrayOf(
                    etEmail,
                ), arrayOf(
                    EmailFormatChecker(),
                ), arrayOf(
                    getString(R.string.error_email),
                ), mKeyboardHandle!!
            ).apply {
                setOnAllInputMatchListener(this@ForgetPasswordFragment)
            }

            // On the keyboard's done action, the field is checked first, so the click below only
            // fires if the button is enabled at that point; returning false does not mark the
            // action as consumed.
            etEmail.setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    checker.check(v as EditText)
                    if (btnConfirm.isEnabled) btnConfirm.performClick()
                    SystemUtils.hideSoftKeyboard(v)
                }
                false
            }

            btnConfirm.setOnClickListener {
                // strips leading and trailing control characters and spaces
                mViewModel.forgetPassword(
                    etEmail.text.toString().trim { it <= ' ' }
                )
            }

            // An empty string is treated like null and leaves the field blank.
            if (mEmail.isNullOrEmpty().not()) {
                etEmail.setText(mEmail!!)
            }
        }
    }

    override fun onAllInputMatch() {
        mView?.btnConfirm?.apply {
            isEnabled = true
        }
    }

    override fun onNotMatch() {
        mView?.btnConfirm?.apply {
            isEnabled = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the listeners attached in initViews; clearing the field makes the next view
        // creation build a fresh handle.
        mKeyboardHandle!!.detachKeyboardListener()
        mKeyboardHandle = null
    }

    override fun onBack() {
        super.onBack()
        // Forwards to the view model only when ifDoubleClick() returns false.
        if (ifDoubleClick().not()) {
            mViewModel.onBack(requireActivity() as BaseActivity)
        }
    }
}
