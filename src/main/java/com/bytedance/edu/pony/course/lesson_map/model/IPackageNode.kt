/*
 * Base for packages and components in the flattened chain, holding unlock state.
 */
package com.bytedance.edu.pony.course.lesson_map.model

abstract class IPackageNode {
    var unlock: Boolean = false
}
