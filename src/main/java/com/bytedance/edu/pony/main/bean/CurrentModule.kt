/*
 * Names the module a lesson is in, by its id and name.
 */
package com.bytedance.edu.pony.main.bean

import androidx.annotation.Keep

@Keep
data class CurrentModule(
    val module_id: Int,
    val module_name: String
)
