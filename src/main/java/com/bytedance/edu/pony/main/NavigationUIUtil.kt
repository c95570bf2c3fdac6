package com.bytedance.edu.pony.main

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.navigation.ActivityNavigator
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions

import com.bytedance.edu.pony.R

object NavigationUIUtil {

    /**
     * Navigates with launchSingleTop. Activity destinations use anim resources and all others use
     * animator resources.
     */
    fun onNavDestinationSelected(item: MenuItem, navController: NavController, args: Bundle?): Boolean {
        val builder = NavOptions.Builder().setLaunchSingleTop(true)
        // This throws if there is no current destination or it has no parent graph.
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
        // Items without the CATEGORY_SECONDARY bit pop back to the start destination and keep it.
        // The start destination is the one found by findStartDestination.
        if (item.order and Menu.CATEGORY_SECONDARY == 0) {
            val destination: NavDestination? = findStartDestination(navController.graph)
            if (destination != null) {
                builder.setPopUpTo(destination.id, false)
            }
        }
        val options: NavOptions = builder.build()
        // navigate throws IllegalArgumentException for an unknown item id, and that is reported as
        // false.
        return try {
            //TODO provide proper API instead of using Exceptions as Control-Flow.
            navController.navigate(item.itemId, args, options)
            true
        } catch (e: IllegalArgumentException) {
            false
        }
    }


    /**
     * Follows the start destinations of the graph, and of any nested graphs, down to the
     * first node that is not a NavGraph.
     * @param graph The graph to search for a root node
     * @return The first start destination that is not a NavGraph, or null if none is found.
     */
    private fun findStartDestination(graph: NavGraph): NavDestination? {
        // Each pass goes one nested graph deeper. If findNode returns null, the loop stops and
        // returns null.
        var startDestination: NavDestination? = graph
        while (startDestination is NavGraph) {
            val parent = startDestination as NavGraph?
            startDestination = parent!!.findNode(parent.startDestination)
        }
        return startDestination
    }

}
