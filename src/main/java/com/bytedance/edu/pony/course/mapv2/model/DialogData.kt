/*
 * Pairs one tab model with the callback that receives a tapped row's position.
 */
package com.bytedance.edu.pony.course.mapv2.model

class DialogData(
    val tabModel: TabModel,
    val clickListener: (position: Int) -> Unit
)
