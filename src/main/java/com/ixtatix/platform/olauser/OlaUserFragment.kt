/*
 * Shows the user container layout by inflating its generated view binding when the fragment
 * creates its view.
 */
package com.ixtatix.platform.olauser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixtatix.platform.base.ui.BaseFragment
import com.ixtatix.platform.olauser.databinding.UserFragmentContainerBinding

class OlaUserFragment : BaseFragment() {
    /**
     * Because this is lateinit, reading it before onCreateView runs throws an exception.
     */
    private lateinit var mView: UserFragmentContainerBinding


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // False for attachToRoot, because the fragment manager attaches the returned root view
        // itself.
        mView = UserFragmentContainerBinding.inflate(inflater, container, false)
        return mView.root
    }


}
