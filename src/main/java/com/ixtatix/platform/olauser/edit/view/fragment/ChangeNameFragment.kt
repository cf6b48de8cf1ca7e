/*
 * A dialog for editing the user's name: it prefills the input from the stored user info and shows
 * a length counter. Save is enabled only for non-blank text, and saving sends the trimmed name to
 * ProfileEditionViewModel. A true result from editInfoResult closes the dialog, and false shows a
 * failure toast.
 */
package com.ixtatix.platform.olauser.edit.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.ToastUtils
import com.ixtatix.platform.base.ui.BaseFragmentDialog
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.olauser.R
import com.ixtatix.platform.olauser.databinding.UserFragmentChangeNameBinding
import com.ixtatix.platform.olauser.edit.utils.VideoChatCoreUtils
import com.ixtatix.platform.olauser.edit.view.ProfileEditionFragment
import com.ixtatix.platform.olauser.edit.vm.ProfileEditionViewModel

internal class ChangeNameFragment: BaseFragmentDialog() {

    private var mView: UserFragmentChangeNameBinding? = null
    var noUserOperation = true   //是否未进行用户操作，
    /**
     * Scoped to the host activity rather than this dialog, so it is shared with other users of
     * that activity.
     */
    private val profileEditionViewModel: ProfileEditionViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
        )[ProfileEditionViewModel::class.java]
    }
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            mView?.run {
                // The counter counts raw characters, spaces included, so "ab " shows 3.
                numView.text = "${s?.length ?: 0}/${ProfileEditionFragment.MAX_NAME_LENGTH}"
                // Trimmed text must have content: "   " disables saving.
                saveView.isEnabled = inputView.text.toString().trim().isNotBlank()
            }
            // Because the watcher is attached before the prefill's setText, prefilling also fires
            // this and clears the flag.
            noUserOperation = false
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setWindowFullOrStatusBar()
        mView = UserFragmentChangeNameBinding.inflate(inflater, container, false)
        return mView?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewData()
    }

    @SuppressLint("SetTextI18n")
    private fun initViewData() {
        mView?.run {
            inputView.addTextChangedListener(textWatcher)
            // Posted so the keyboard is requested after the view is attached.
            inputView.post {
                VideoChatCoreUtils.showSoftKeyboard(inputView)
            }
            Standard.userManager.userInfo?.userName?.let {
                inputView.setText(it)
                // setSelection throws if the index is past the text actually stored, so a failure
                // is ignored and the cursor stays where it was.
                runCatching {
                    inputView.setSelection(it.length)
                }
                numView.text = "${it.length}/${ProfileEditionFragment.MAX_NAME_LENGTH}"
            }
            backView.setOnClickListener {
                dismiss()
            }
            saveView.setOnClickListener {
                profileEditionViewModel.commitName(inputView.text.toString().trim())
            }
            // Observed with the fragment as owner, so results stop arriving once it is destroyed.
            profileEditionViewModel.editInfoResult.observe(this@ChangeNameFragment) {
                if (it) {
                    dismiss()
                } else {
                    ToastUtils.showShort(getString(R.string.operation_failed))
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mView?.inputView?.removeTextChangedListener(textWatcher)
    }
}
