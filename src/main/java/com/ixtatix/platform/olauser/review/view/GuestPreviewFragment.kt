/*
 * Adapts the profile preview for use inside ProfilePreviewActivity: back finishes the activity,
 * each loaded user updates the activity's chat buttons, and start loads a user by ID.
 */
package com.ixtatix.platform.olauser.review.view

import android.os.Bundle
import android.view.View

import com.ixtatix.platform.base.utils.Census

open class GuestPreviewFragment : ProfilePreviewFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewHolder.backView.setOnClickListener {
            requireActivity().finish()
        }
        mViewModel.mUser.observe(viewLifecycleOwner) {
            val activity = requireActivity() as ProfilePreviewActivity
            // Relation 2 counts as friend and any other value as stranger; the cast throws if the
            // host is another activity.
            activity.showFriend(it.relation == 2)
        }

        Census.joinProfilePage()
    }

    fun start(userId: String?) {
        if (userId == null) return
        mViewModel.startLoad(userId)
    }
}
