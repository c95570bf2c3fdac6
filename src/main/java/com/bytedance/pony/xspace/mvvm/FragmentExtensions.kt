/*
 * Shorthand extensions that each open one fragment transaction, apply a single operation and
 * commit it with commitAllowingStateLoss, so a commit after state is saved does not throw, but the
 * change can be lost if the host is recreated. Activity receivers use supportFragmentManager and
 * fragment receivers use childFragmentManager, so the same names act on different managers
 * depending on the receiver.
 */
package com.bytedance.pony.xspace.mvvm

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

/**
 * Lets the caller put several operations into one transaction, which is committed only after
 * action returns; do not commit inside action.
 */
fun FragmentActivity.fragmentManager(action: (fragmentManager: FragmentTransaction) -> Unit) {
    val fragmentManager = supportFragmentManager.beginTransaction()
    action(fragmentManager)
    fragmentManager.commitAllowingStateLoss()
}

/**
 * Each activity helper commits its own transaction, so calling two of them in a row gives two
 * separate commits.
 */
fun FragmentActivity.replace(@IdRes layoutId: Int, fragment: Fragment) {
    supportFragmentManager.beginTransaction().replace(layoutId, fragment).commitAllowingStateLoss()
}

fun FragmentActivity.add(@IdRes layoutId: Int, fragment: Fragment) {
    supportFragmentManager.beginTransaction().add(layoutId, fragment).commitAllowingStateLoss()
}

fun FragmentActivity.hide(fragment: Fragment) {
    supportFragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss()
}

fun FragmentActivity.show(fragment: Fragment) {
    supportFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss()
}

fun FragmentActivity.remove(fragment: Fragment) {
    supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
}

/**
 * Uses the child manager, so layoutId must be a container inside this fragment's own view.
 */
fun Fragment.replace(@IdRes layoutId: Int, fragment: Fragment) {
    val fragmentManager = childFragmentManager.beginTransaction()
    fragmentManager.replace(layoutId, fragment)
    fragmentManager.commitAllowingStateLoss()
}

fun Fragment.add(@IdRes layoutId: Int, fragment: Fragment) {
    val fragmentManager = childFragmentManager.beginTransaction()
    fragmentManager.add(layoutId, fragment)
    fragmentManager.commitAllowingStateLoss()
}

fun Fragment.hide(fragment: Fragment) {
    val fragmentManager = childFragmentManager.beginTransaction()
    fragmentManager.hide(fragment)
    fragmentManager.commitAllowingStateLoss()
}

fun Fragment.show(fragment: Fragment) {
    val fragmentManager = childFragmentManager.beginTransaction()
    fragmentManager.show(fragment)
    fragmentManager.commitAllowingStateLoss()
}

fun Fragment.remove(fragment: Fragment) {
    val fragmentManager = childFragmentManager.beginTransaction()
    fragmentManager.remove(fragment)
    fragmentManager.commitAllowingStateLoss()
}
