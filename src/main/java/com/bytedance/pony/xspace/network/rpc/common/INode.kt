/*
 * Declares the id, key, optional mesh node type and display name that a node exposes.
 */
package com.bytedance.pony.xspace.network.rpc.common

interface INode {
    val id: Long
    val keyId: String
    val nodeType: MeshNodeType?
    fun name(): String
}
