package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent
import com.bytedance.pony.xspace.network.rpc.common.MeshNode

/***
 * 点击元素进行跳转事件
 */
class OnSeekToElement(val node: MeshNode, val progress: Long) : BaseVideoLayerEvent
