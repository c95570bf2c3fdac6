/*
 * Video layer event carrying a read-only list of MeshNode and an Int leftMargin.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent
import com.bytedance.pony.xspace.network.rpc.common.MeshNode

class ShowQAComponents(val nodeList: List<MeshNode>,val leftMargin: Int) : BaseVideoLayerEvent
