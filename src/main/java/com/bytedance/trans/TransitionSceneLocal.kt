package com.bytedance.trans

import com.bytedance.pony.xspace.network.rpc.student.TransitionScene

/**
 * 包装的数据,对打点路径的补充，区分不同的渲染类型
 */
data class TransitionSceneLocal(
    val kind: TransitionSceneKindLocal = TransitionSceneKindLocal.Default,
    val nodeId: Long? = null,
    val scene: TransitionScene? = null,
    val content: String? = null,
)
