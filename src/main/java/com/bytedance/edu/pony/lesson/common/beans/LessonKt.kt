/*
 * Converts the mesh node enum into the common NodeType enum, one to one for five named values.
 */
package com.bytedance.edu.pony.lesson.common.beans

import com.bytedance.pony.xspace.network.rpc.common.MeshNodeType
import com.bytedance.pony.xspace.network.rpc.common.NodeType

/**
 * Any other MeshNodeType value falls through to NodeType.Unknown instead of throwing.
 */
fun MeshNodeType.toNodeType(): NodeType {
    return when (this) {
        MeshNodeType.Lesson -> NodeType.Lesson
        MeshNodeType.Module -> NodeType.Module
        MeshNodeType.SlicePackage -> NodeType.SlicePackage
        MeshNodeType.Slice -> NodeType.Slice
        MeshNodeType.Branch -> NodeType.Branch
        else -> NodeType.Unknown
    }
}
