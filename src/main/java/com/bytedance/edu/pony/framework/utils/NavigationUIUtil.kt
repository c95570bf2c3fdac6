/*
 * Navigates to the menu item's destination with args, single-top launch and default transitions.
 * Primary items also pop back to the graph's innermost start destination. The method returns
 * whether navigation succeeded.
 */
package com.bytedance.edu.pony.framework.utils

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import com.bytedance.edu.pony.base.R

object NavigationUIUtil {
    fun onNavDestinationSelected(item: MenuItem, navController: NavController, args: Bundle?): Boolean {
        val builder = NavOptions.Builder()
            .setLaunchSingleTop(true)

        // Requires a current destination with a parent graph, otherwise !! throws. Activity
        // destinations take view animations from R.anim, and other destinations take R.animator
        // resources.
        if (navController.currentDestination!!.parent!!.findNode(item.itemId) is ActivityNavigator.Destination) {
            builder.setEnterAnim(R.anim.nav_default_enter_anim)
                .setExitAnim(R.anim.nav_default_exit_anim)
                .setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
                .setPopExitAnim(R.anim.nav_default_pop_exit_anim)
        } else {
            builder.setEnterAnim(R.animator.nav_default_enter_anim)
                .setExitAnim(R.animator.nav_default_exit_anim)
                .setPopEnterAnim(R.animator.nav_default_pop_enter_anim)
                .setPopExitAnim(R.animator.nav_default_pop_exit_anim)
        }

        // Items without the secondary category bit in their order are treated as top-level. The
        // stack is cleared back to the start destination, which itself stays.
        if ((item.order and Menu.CATEGORY_SECONDARY) == 0) {
            // Pop all the way up to the start destination of the graph
            val startDestination = findStartDestination(navController.graph)
            if (startDestination != null) {
                builder.setPopUpTo(startDestination.id, false)
            }
        }

        val options = builder.build()
        try {
            navController.navigate(item.itemId, args, options)
            return true
        } catch (e: IllegalArgumentException) {
            return false
        }
    }

    /**
     * Finds the actual start destination of the graph, handling cases where the
     * graph's starting destination is itself a NavGraph.
     */
    private fun findStartDestination(graph: NavGraph): NavDestination? {
        var startDestination: NavDestination? = graph
        // Nested graphs are descended: graph A starting at graph B that starts at C yields C. A
        // start id that is not found yields null.
        while (startDestination is NavGraph) {
            val parent = startDestination
            startDestination = parent.findNode(parent.startDestination)
        }
        return startDestination
    }
}
