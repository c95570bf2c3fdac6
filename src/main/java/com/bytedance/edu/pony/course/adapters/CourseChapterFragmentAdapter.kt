/*
 * Supplies a pager with fragments and tab titles from two lists matched by index. Each override
 * first calls PatchProxy and returns its result when isSupported is true. Otherwise the page count
 * comes from the fragment list alone, so extra titles are never shown and a missing title gives a
 * null tab title.
 */
package com.bytedance.edu.pony.course.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is resumed and the
 * others stop at started.
 */
class CourseChapterFragmentAdapter(fm: FragmentManager, private val fragments: List<Fragment>, private val tabTitles: List<String>) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getItem(position: Int): Fragment {
        val patchRedirect = PatchProxy.proxy(arrayOf<Any>(position),this,changeQuickRedirect,false,1926)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Fragment
        }
        // Out-of-range positions get an empty placeholder fragment
        val mindFragment = fragments.getOrNull(position)
        return mindFragment ?: Fragment()
    }

    override fun getCount(): Int {
        val patchRedirect = PatchProxy.proxy(arrayOf<Any>(),this,changeQuickRedirect,false,1927)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Int
        }
        return fragments.size
    }

    override fun getPageTitle(position: Int):CharSequence? {
        val patchRedirect = PatchProxy.proxy(arrayOf<Any>(position),this,changeQuickRedirect,false,1928)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as CharSequence?
        }
        return tabTitles.getOrNull(position)
    }
}
