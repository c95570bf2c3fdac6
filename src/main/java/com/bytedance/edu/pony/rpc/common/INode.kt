/*
 * Defines a node with a numeric id, a string keyId, a MeshNodeType and a nullable name.
 */
package com.bytedance.edu.pony.rpc.common

interface INode {

    val id:Long

    val keyId:String

    val  nodeType:MeshNodeType

    fun name():String?
}
