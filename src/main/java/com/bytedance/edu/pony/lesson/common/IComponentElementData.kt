package com.bytedance.edu.pony.lesson.common

import com.bytedance.edu.pony.lesson.common.components.SubmitResult
import com.bytedance.pony.xspace.network.rpc.common.ComponentData
import com.bytedance.pony.xspace.network.rpc.common.ComponentType
import com.bytedance.pony.xspace.network.rpc.common.INode
import com.bytedance.pony.xspace.network.rpc.common.getType

interface IComponentElementData {
    fun getSlice() : INode
    fun getComponentBean() : Any?
    fun getComponentData() : ComponentData

    fun isResultReport() : Boolean {
        // Results are keyed by slice id plus component id. This is false when there is no VM or no
        // result store.
        return GLessonContext.getVm()?.getResult_2()?.isReport(getSliceId(), getComponentId()) ?: false
    }

    fun getResult() : SubmitResult? {
        return GLessonContext.getVm()?.getResult_2()?.get(getSliceId(), getComponentId())
    }

    /**
     * Returns null and stores nothing when no VM or result store is available.
     */
    fun setResult(it: SubmitResult): Unit? {
        return GLessonContext.getVm()?.getResult_2()?.set(getSliceId(), getComponentId(), this.getComponentType(), it)
    }

    fun getComponentId() : String {
        return getComponentData().id
    }
    fun getComponentType() : ComponentType {
        return getComponentData().getType()
    }
    fun getSliceId() : Long {
        return getSlice().id
    }
}
