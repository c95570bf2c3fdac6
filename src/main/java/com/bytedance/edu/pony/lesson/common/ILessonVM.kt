/*
 * Describes the lesson view model's services and a node lookup. The extension properties below
 * resolve either a String key or a MeshNode's keyId to a MeshNode by calling
 * GLessonContext.vm.findNode with a fixed MeshNodeType. Each property yields null when
 * GLessonContext.vm is null or when findNode finds nothing.
 */
package com.bytedance.edu.pony.lesson.common

import com.bytedance.edu.pony.lesson.common.quickfb.ILessonFeedback
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.pony.xspace.network.rpc.common.LessonVersion
import com.bytedance.pony.xspace.network.rpc.common.MeshNode
import com.bytedance.pony.xspace.network.rpc.common.MeshNodeType
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.student.Breakpoint
import com.bytedance.pony.xspace.network.rpc.student.EnglishFeedback

interface ILessonVM {

    val isLessonFinish: Boolean
    val api: ILessonAPI
    val feedback: ILessonFeedback
    val result_2: ILessonResult //结果页的对外能力
    val sticker: ILessonSticker
    val noteManage: ILessonNote
    val route: ILessonRoute
    val version: LessonVersion //课程版本号
    val englishFeedback: EnglishFeedback? //口语评测 (null when the lesson pack has none)
    val usageType: LessonUsageType //线上课 APPTimeSpace 线下课 PrintTimeSpace 暑假预热
    val lessonDetail: Any?
    fun noteIsVisibility(): Boolean

    fun lessonId(): Long

    /**
     * The default returns null for every key and type, so all the extension properties below yield
     * null unless the implementation overrides this.
     */
    fun findNode(sliceKeyId: String?, type: MeshNodeType? = null): MeshNode? {
        return null
    }

    /**
     * This suspends, so it must be called from a coroutine. fromNote defaults to false.
     */
    suspend fun playWithBreakPoint(breakPoint: Breakpoint, fromNote: Boolean = false)


    fun subject(): Subject
}

/**
 * Passes no type, so the lookup uses findNode's default of null instead of a MeshNodeType filter.
 */
val String.meshNode: MeshNode?
    get() {
        return GLessonContext.vm?.findNode(this)
    }

val String.moduleNode: MeshNode?
    get() {
        return GLessonContext.vm?.findNode(this, MeshNodeType.Module)
    }

val String.slicePackageNode: MeshNode?
    get() {
        return GLessonContext.vm?.findNode(this, MeshNodeType.SlicePackage)
    }

val String.explanationNode: MeshNode?
    get() {
        return GLessonContext.vm?.findNode(this, MeshNodeType.Explanation)
    }

val String.exerciseNode: MeshNode?
    get() {
        return GLessonContext.vm?.findNode(this, MeshNodeType.Exercise)
    }

val String.containerEntryNode: MeshNode?
    get() {
        return GLessonContext.vm?.findNode(this, MeshNodeType.ContainerEntry)
    }

val String.segmentNode: MeshNode?
    get() {
        return GLessonContext.vm?.findNode(this, MeshNodeType.Segment)
    }

val String.lesson: MeshNode?
    get() {
        return GLessonContext.vm?.findNode(this, MeshNodeType.Lesson)
    }

/**
 * Looks up this node's own keyId under the Module type. The result depends entirely on how
 * findNode treats a key paired with a type other than the node's own. The same pattern holds for
 * each MeshNode property below.
 */
val MeshNode.moduleNode: MeshNode?
    get() {
        return GLessonContext.vm?.findNode(this.keyId, MeshNodeType.Module)
    }

val MeshNode.slicePackageNode: MeshNode?
    get() {
        return GLessonContext.vm?.findNode(this.keyId, MeshNodeType.SlicePackage)
    }

val MeshNode.explanationNode: MeshNode?
    get() {
        return GLessonContext.vm?.findNode(this.keyId, MeshNodeType.Explanation)
    }

val MeshNode.exerciseNode: MeshNode?
    get() {
        return GLessonContext.vm?.findNode(this.keyId, MeshNodeType.Exercise)
    }

val MeshNode.containerEntryNode: MeshNode?
    get() {
        return GLessonContext.vm?.findNode(this.keyId, MeshNodeType.ContainerEntry)
    }

val MeshNode.segmentNode: MeshNode?
    get() {
        return GLessonContext.vm?.findNode(this.keyId, MeshNodeType.Segment)
    }

val MeshNode.lesson: MeshNode?
    get() {
        return GLessonContext.vm?.findNode(this.keyId, MeshNodeType.Lesson)
    }
