/*
 * Lets the user edit the profile description in a dialog fragment. When the view is created, a
 * TextWatcher keeps the length counter and the save button's enabled state current. The field is
 * then filled with the stored description and the soft keyboard is opened. Save sends the trimmed
 * text to the activity-scoped ProfileEditionViewModel. The fragment then observes editInfoResult,
 * closing on true and showing a toast on false. onDestroyView removes the watcher again.
 */
package com.ixtatix.platform.olauser.edit.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.ixtatix.platform.base.ui.BaseFragmentDialog
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.olauser.R
import com.ixtatix.platform.olauser.databinding.UserFragmentDescBinding
import com.ixtatix.platform.olauser.edit.utils.VideoChatCoreUtils
import com.ixtatix.platform.olauser.edit.view.ProfileEditionFragment
import com.ixtatix.platform.olauser.edit.vm.ProfileEditionViewModel

/**
 * @description : 用户描述编辑
 **/

@SuppressLint("SetTextI18n")
class ChangeDescriptionFragment : BaseFragmentDialog() {

    private lateinit var mView: UserFragmentDescBinding
    /**
     * Any text change clears this, including the prefill through setText. So it stays true only
     * when there is no stored description and nothing has been typed.
     */
    private var noUserOperation = true // 是否尚未有过输入操作
    internal val profileEditionViewModel by lazy {
        ViewModelProvider(requireActivity() ).get(ProfileEditionViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setWindowFullOrStatusBar()
        mView = UserFragmentDescBinding.inflate(inflater, container, false)
        return mView.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewData()
    }

    private fun initViewData() {
        mView.inputView.addTextChangedListener(textWatcher)
        // Posting waits until the input view is attached, so the keyboard request targets a view
        // that is on screen.
        mView.inputView.post {
            VideoChatCoreUtils.showSoftKeyboard(mView.inputView)
        }

        // If there is no user info or no description, the field stays empty and the counter keeps
        // its layout text.
        Standard.userManager.getUserInfo()?.run {
            desc?.let {
                mView.inputView.setText(it)
                // setSelection throws when the index is past the text the field holds, so a
                // failure is ignored and the cursor stays where setText left it.
                runCatching {
                    mView.inputView.setSelection(it.length)
                }
                // For a 12-character description the counter reads "12/" followed by the maximum
                // length.
                mView.numView.text = "${it.length}/${ProfileEditionFragment.MAX_DESCRIPTION_LENGTH}"
            }
        }
        mView.backView.setOnClickListener { dismiss() }
        mView.saveView.setOnClickListener {
            // Trimming means leading and trailing spaces are never saved.
            profileEditionViewModel.commitDescription(mView.inputView.text.toString().trim())
        }
        // On false the dialog stays open with the text intact, so the user can try saving again.
        profileEditionViewModel.editInfoResult.observe(this, Observer {
            if (it) {
                dismiss()
            } else {
                ToastUtils.showShort(getString(R.string.operation_failed))
            }
        })
    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // A null sequence counts as length 0.
            mView.numView.text = "${s?.length ?: 0}/${ProfileEditionFragment.MAX_DESCRIPTION_LENGTH}"
            // Input made only of whitespace, such as "   ", trims to empty and disables save.
            mView.saveView.isEnabled = mView.inputView.text.toString().trim().isNotBlank()
            noUserOperation = false
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removed here because the watcher is bound to this view's input field, which is rebuilt
        // if the view is created again.
        mView.inputView.removeTextChangedListener(textWatcher)
    }
}
