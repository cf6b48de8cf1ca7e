package com.ixtatix.platform.base.navigation

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator

/** Places the nav graph's fragment destinations in the host's container. */
@Navigator.Name("fragment")
class OlaFragmentNavigator(context: Context, manager: FragmentManager, containerId: Int) :
    FragmentNavigator(context, manager, containerId)
