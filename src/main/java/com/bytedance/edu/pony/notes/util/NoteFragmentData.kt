/*
 * Mutable holder for an optional image Uri and an isPerson flag.
 */
package com.bytedance.edu.pony.notes.util

import android.net.Uri

class NoteFragmentData(
    var imageUri: Uri? = null,
    var isPerson: Boolean = false
)
