/*
 * Navigator named "keep_state_fragment" that switches fragments by hiding the current primary one
 * and showing or adding the target, instead of replacing it, so each destination's fragment keeps
 * its state. Fragments are tagged with the destination id. The shown fragment becomes the primary
 * navigation fragment, which is how the next call finds the one to hide.
 */
package com.bytedance.edu.pony.main

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator

@Navigator.Name("keep_state_fragment")
class KeepStateNavigator(private val mContext: Context, private val mManager: FragmentManager, private val mContainerId: Int) : FragmentNavigator(mContext, mManager, mContainerId) {

    override fun navigate(destination: Destination, args: Bundle?, navOptions: NavOptions?, navigatorExtras: Navigator.Extras?): NavDestination? {
        val tag = destination.id.toString()
        val transaction = mManager.beginTransaction()
        var initialNavigate: Boolean = false
        val currentFragment = mManager.primaryNavigationFragment
        if (currentFragment != null) {
            transaction.hide(currentFragment)
            currentFragment.setMenuVisibility(false)
        } else {
            initialNavigate = true
        }
        var enterAnim = navOptions?.enterAnim ?: -1
        var exitAnim = navOptions?.exitAnim ?: -1
        var popEnterAnim = navOptions?.popEnterAnim ?: -1
        var popExitAnim = navOptions?.popExitAnim ?: -1
        // If any animation is set, the unset ones become 0 (no animation), since
        // setCustomAnimations takes all four. If none are set, no custom animations are applied.
        if (enterAnim != -1 || exitAnim != -1 || popEnterAnim != -1 || popExitAnim != -1) {
            enterAnim = if (enterAnim != -1) enterAnim else 0
            exitAnim = if (exitAnim != -1) exitAnim else 0
            popEnterAnim = if (popEnterAnim != -1) popEnterAnim else 0
            popExitAnim = if (popExitAnim != -1) popExitAnim else 0
            transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
        }

        // A fragment found by tag is reused with its state, but its arguments are replaced by the
        // new args.
        var fragment = mManager.findFragmentByTag(tag)
        if (fragment == null) {
            val className = destination.className
            fragment = mManager.fragmentFactory.instantiate(mContext.classLoader, className)
            fragment.arguments = args
            transaction.add(mContainerId, fragment, tag)
            fragment.setMenuVisibility(true)
        } else {
            fragment.arguments = args
            transaction.show(fragment)
            fragment.setMenuVisibility(true)
        }

        transaction.setPrimaryNavigationFragment(fragment)
        transaction.setReorderingAllowed(true)
        // The commit runs at once, so the primary fragment is updated before the next navigate
        // call.
        transaction.commitNowAllowingStateLoss()
        // Only the first navigation, made while no primary fragment exists, returns the
        // destination. Later switches return null, so NavController adds no back stack entry for
        // them.
        return if (initialNavigate) destination else null
    }
}
