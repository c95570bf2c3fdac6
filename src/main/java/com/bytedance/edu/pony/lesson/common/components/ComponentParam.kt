/*
 * Bundles main element data, optional parallel data and a finish callback into one object
 * implementing both parameter interfaces.
 */
package com.bytedance.edu.pony.lesson.common.components

import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.ParallelComponentData

class ComponentParam(
    override val mainElementData: MainElementData,
    override val parallelComponentData: ParallelComponentData?,
    override val finish: () -> Unit,
) : IComponentDataParam, IComponentFinishParam
