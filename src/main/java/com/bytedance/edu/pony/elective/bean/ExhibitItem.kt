/*
 * Holds one exhibit picture, defaulting to an empty Image.
 */
package com.bytedance.edu.pony.elective.bean

import androidx.annotation.Keep

@Keep
data class ExhibitItem constructor(
        val pic: Image = Image()
)
