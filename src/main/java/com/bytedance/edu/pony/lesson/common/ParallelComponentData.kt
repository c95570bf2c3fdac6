/*
 * Pairs a parallel element with its slice and component data, exposing them through
 * IComponentElementData in the same way as MainElementData.
 */
package com.bytedance.edu.pony.lesson.common

import com.bytedance.pony.xspace.network.rpc.common.ComponentData
import com.bytedance.pony.xspace.network.rpc.common.INode
import com.bytedance.pony.xspace.network.rpc.common.ParallelElement

class ParallelComponentData(
    override val slice: INode,
    val element: ParallelElement,
    override val componentData: ComponentData,
    override val componentBean: Any?,
) : IComponentElementData
