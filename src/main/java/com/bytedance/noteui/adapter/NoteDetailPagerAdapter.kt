package com.bytedance.noteui.adapter

import android.os.Parcelable
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Pager adapter of the note pages: one fragment a note, made by getItem.
 */
abstract class NoteDetailPagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    private var keepOffscreenState = true

    /**
     * Keeps no saved state of the pages that are off screen: when the pager is rebuilt, each page
     * is made again by getItem from the current notes.
     */
    fun closeOffsetScreen() {
        keepOffscreenState = false
    }

    override fun saveState(): Parcelable? {
        return if (keepOffscreenState) super.saveState() else null
    }
}
