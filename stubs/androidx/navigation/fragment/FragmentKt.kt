// Stand-in for navigation-fragment-ktx 2.3.5 (not served): the Fragment.findNavController() extension, which finds
// the NavController of the NavHostFragment the fragment is in.
@file:JvmName("FragmentKt")

package androidx.navigation.fragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavController

fun Fragment.findNavController(): NavController = NavHostFragment.findNavController(this)
