/*
 * Hosts navigation with OlaFragmentNavigator, which is registered before the default setup runs
 * and uses this fragment's view id as its container.
 */
package com.ixtatix.platform.base.navigation

import android.view.View
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import com.ixtatix.platform.base.libcommon.R

class OlaNavHostFragment : NavHostFragment() {
    override fun onCreateNavController(navController: NavController) {
        navController.navigatorProvider.addNavigator(OlaFragmentNavigator(requireContext(), childFragmentManager, containerId))
        super.onCreateNavController(navController)
    }
    private val containerId: Int
        get() {
            val id = id
            // A host with no id (0 or NO_ID) falls back to nav_host_fragment_container.
            return if (id != 0 && id != View.NO_ID) id else R.id.nav_host_fragment_container
        }
}
