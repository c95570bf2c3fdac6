package com.bytedance.edu.pony.notes.adapter

import androidx.fragment.app.FragmentManager
import com.bytedance.noteui.adapter.NoteDetailPagerAdapter

/**
 * Pager adapter of the note gallery: one image page a note, as the note detail pager.
 */
abstract class NoteTipsGalleryPagerAdapter(fm: FragmentManager) : NoteDetailPagerAdapter(fm)
