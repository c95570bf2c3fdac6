package com.bytedance.edu.pony.lesson.common

import com.bytedance.pony.xspace.network.rpc.common.MeshNode
import com.bytedance.pony.xspace.network.rpc.common.MeshNodeType

/**
 * Every getter here reads GLessonContext.vm at call time and returns null while it is unset, so
 * even a valid key can yield null.
 */
val String.meshNode: MeshNode?
    get() {
        // No MeshNodeType is passed here, unlike the typed getters below.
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
 * Only this node's keyId is used in the lookup; the node's own type is ignored, and the getter's
 * name fixes the type searched.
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
