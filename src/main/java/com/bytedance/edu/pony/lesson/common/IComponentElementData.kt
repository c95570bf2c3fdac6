/*
 * Describes one component inside a slice, and reads or writes its submitted result through the
 * global vm's result_2 store, keyed by slice id and component id.
 */
package com.bytedance.edu.pony.lesson.common

import com.bytedance.edu.pony.lesson.common.components.SubmitResult
import com.bytedance.pony.xspace.network.rpc.common.ComponentData
import com.bytedance.pony.xspace.network.rpc.common.ComponentType
import com.bytedance.pony.xspace.network.rpc.common.INode
import com.bytedance.pony.xspace.network.rpc.common.type

interface IComponentElementData {
    val slice : INode
    val componentBean : Any?
    val componentData : ComponentData

    val isResultReport : Boolean get() {
        // Gives false rather than null when no vm or result_2 is available.
        return GLessonContext.vm?.result_2?.isReport(sliceId, componentId) ?: false
    }

    fun getResult() : SubmitResult? {
        return GLessonContext.vm?.result_2?.get(sliceId, componentId)
    }

    fun setResult(it: SubmitResult): Unit? {
        // Returns null without storing anything when the vm or result_2 is missing, so callers
        // should not assume the result was saved.
        return GLessonContext.vm?.result_2?.set(sliceId, componentId, this.componentType, it)
    }

    val componentId : String get() {
        return componentData.id
    }
    val componentType : ComponentType get() {
        return componentData.type
    }
    val sliceId : Long get() {
        return slice.id
    }
}
