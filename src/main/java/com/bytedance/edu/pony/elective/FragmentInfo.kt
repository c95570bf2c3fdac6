package com.bytedance.edu.pony.elective

import androidx.fragment.app.Fragment

class FragmentInfo(
    private val mFragment: Fragment,
    private val mTagName: String
) {
    val fragment: Fragment
        get() = mFragment

    val tagName: String
        get() = mTagName

    /**
     * Two infos with the same tag name are equal even when they hold different fragments.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FragmentInfo

        if (mTagName != other.mTagName) return false

        return true
    }

    // Equality is by tag name only, so the hash must not depend on the fragment.
    override fun hashCode(): Int {
        return mTagName.hashCode()
    }

}
