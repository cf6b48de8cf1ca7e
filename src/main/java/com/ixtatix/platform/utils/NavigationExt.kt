package com.ixtatix.platform.utils

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.lang.ref.WeakReference

/**
 * Ties the bottom bar to the nav controller: selecting an item opens the destination with the same
 * id (once, above the graph's start), and the item of the current destination stays checked.
 */
fun BottomNavigationView.olaSetupWithNavController(navController: NavController) {
    setOnItemSelectedListener { item ->
        val options = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setPopUpTo(navController.graph.startDestination, false)
            .build()
        try {
            navController.navigate(item.itemId, null, options)
            true
        } catch (e: IllegalArgumentException) {
            false
        }
    }
    val bar = WeakReference(this)
    navController.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
        override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: android.os.Bundle?) {
            val view = bar.get()
            if (view == null) {
                controller.removeOnDestinationChangedListener(this)
                return
            }
            for (i in 0 until view.menu.size()) {
                val item = view.menu.getItem(i)
                var d: NavDestination? = destination
                while (d != null && d.id != item.itemId) d = d.parent
                if (d != null) item.isChecked = true
            }
        }
    })
}
