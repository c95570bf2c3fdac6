/*
 * Holds one course-map video node: lock and current-study flags, an icon id, an editable title and
 * description, the source path node, and a click callback that takes that node. The title and desc
 * setters call PatchProxy.proxy first and keep the old value when it reports the call as
 * supported.
 */
package com.bytedance.edu.pony.course.mapv1.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 课程地图视频节点数据
 */
class VideoNodeData(
        var isLocked: Boolean = false,
        var isCurrentStudyNode: Boolean = false,
        val iconId: Int,
        title: String,
        desc: String = "",
        val originData: LessonMapV2PathNode,
        val clickListener: (LessonMapV2PathNode) -> Unit
) {
    var title: String = title
        set(title) {
            if (PatchProxy.proxy(arrayOf(title), this, changeQuickRedirect, false, 2628).isSupported) {
                return
            }
            field = title
        }

    var desc: String = desc
        set(desc) {
            if (PatchProxy.proxy(arrayOf(desc), this, changeQuickRedirect, false, 2629).isSupported) {
                return
            }
            field = desc
        }


    companion object {
        @JvmField
        val changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
