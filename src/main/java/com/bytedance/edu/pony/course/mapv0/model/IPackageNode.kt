/*
 * Base type giving nodes a mutable unlock flag, false until set.
 */
package com.bytedance.edu.pony.course.mapv0.model

abstract class IPackageNode {
    var unlock: Boolean = false
}
