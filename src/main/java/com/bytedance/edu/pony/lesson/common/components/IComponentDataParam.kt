/*
 * Exposes a component's data by picking one source: when parallel component data is present, the
 * component bean, component data and slice come from it, otherwise from the main element data. The
 * course, lesson, module and package IDs and breakpoint reports always go through the main element
 * data, whichever source is picked.
 */
package com.bytedance.edu.pony.lesson.common.components

import com.bytedance.edu.pony.lesson.common.IComponentElementData
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.ParallelComponentData
import com.bytedance.pony.xspace.network.rpc.common.ComponentData
import com.bytedance.pony.xspace.network.rpc.common.INode

interface IComponentDataParam : IComponentElementData {

    val mainElementData: MainElementData

    val parallelComponentData: ParallelComponentData?

    val bean: Any?
        get() = componentBean

    override val componentBean: Any?
        get() = componentElementData.componentBean

    override val componentData: ComponentData
        get() = componentElementData.componentData

    /**
     * All source selection happens here: a non-null parallelComponentData wins, which is also why
     * isMain is false in that case.
     */
    val componentElementData: IComponentElementData
        get() = parallelComponentData ?: mainElementData

    val courseId: Long
        get() = mainElementData.courseId

    val lessonId: Long
        get() = mainElementData.lessonId

    val moduleId: Long
        get() = mainElementData.moduleId

    val packageId: Long
        get() = mainElementData.packageId

    override val slice: INode
        get() = componentElementData.slice

    /**
     * 是否是主组件
     */
    val isMain: Boolean
        get() = parallelComponentData == null

    /**
     * @param progress Long? 上报进度，默认为0
     * @param isFast Boolean? 是否是紧急打点，默认为null
     */
    fun reportBreakpoint(progress: Long? = 0, isFast: Boolean? = null) {
        // Progress is reported on the main element even when this component is a parallel one.
        mainElementData.reportBreakpoint(progress, isFast)
    }
}
