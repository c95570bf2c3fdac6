/*
 * Pager adapter that serves a fixed list of fragments with matching tab titles, letting only the
 * visible page reach the resumed state.
 */
package com.bytedance.edu.pony.order.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class CouponFragmentAdapter(fm: FragmentManager, private val fragments: List<Fragment>, private val tabTitles: List<String>) :
        FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * tabTitles needs at least as many entries as fragments, because the page count comes from
     * fragments.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return tabTitles[position]
    }
}
