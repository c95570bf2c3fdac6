/*
 * Keys of the map from getRecentHistory, one for the current package and one for the previous
 * package.
 */
package com.bytedance.trans.personal

const val CURRENT_ROOT_NODE = "current_root_node"
const val LAST_ROOT_NODE = "last_root_node"
