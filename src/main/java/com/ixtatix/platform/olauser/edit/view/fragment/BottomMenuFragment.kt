/*
 * Presents a photo action menu as a dialog fragment. The caller passes a "showDelete" flag in the
 * arguments. onCreate reads it before the view is built, and it decides whether the delete entry
 * is visible. Replace hands the request to ProfileEditionViewModel and closes the menu, while
 * cancel only closes it. The view model is taken from the activity, so the request reaches the
 * same instance that the activity's other screens use.
 */
package com.ixtatix.platform.olauser.edit.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.ixtatix.platform.base.ui.BaseFragmentDialog
import com.ixtatix.platform.olauser.databinding.UserFragmentOperatorBinding
import com.ixtatix.platform.olauser.edit.vm.ProfileEditionViewModel

/**
 * @description :照片编辑 Fragment
 **/
class BottomMenuFragment : BaseFragmentDialog() {

    /**
     * Set in onCreateView; valid only from then on.
     */
    private lateinit var mView: UserFragmentOperatorBinding
    private var showDelete = false

    /**
     * Scoped to requireActivity, so it must not be read before the fragment is attached.
     */
    private val profileEditionViewModel by lazy {
        ViewModelProvider(
            requireActivity()
        ).get(ProfileEditionViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getBoolean returns false for a missing key, and with no arguments at all the field
            // keeps false, so delete is hidden by default.
            showDelete = it.getBoolean("showDelete")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setWindowFullOrStatusBar()
        mView = UserFragmentOperatorBinding.inflate(inflater, container, false)
        return mView.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewData()
    }

    private fun initViewData() {
        mView.tvReplace.setOnClickListener {
            // The view model is told first, then the menu closes.
            profileEditionViewModel.photoReplace()
            dismiss()
        }
        mView.tvCancle.setOnClickListener {
            dismiss()
        }

        mView.tvDelete.run {
            // GONE instead of INVISIBLE, so a hidden delete entry takes no space in the menu.
            visibility = if (showDelete) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }
}
