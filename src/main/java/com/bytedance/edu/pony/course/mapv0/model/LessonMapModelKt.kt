@file:JvmName("LessonMapModelKt")

package com.bytedance.edu.pony.course.mapv0.model

/**
 * Flattens packages and their components into one node chain.
 * When [isOver] is true, every unlocked package and unlocked component is taken;
 * otherwise the chain stops at the first node that is still locked.
 */
fun List<LessonPackagePackage>.convertChain(isOver: Boolean): List<IPackageNode> {
  // Example: A unlocked holding c1 unlocked, c2 locked, c3 unlocked, then B unlocked. With isOver
  // this gives A, c1, c3, B; otherwise A, c1, c2.
  val nodeList = mutableListOf<IPackageNode>()
  var lastUnlock: Boolean? = null
  forEach packages@{ lppNode ->
    if (isOver) {
      // A locked package drops all its components, even unlocked ones.
      if (lppNode.unlock) {
        nodeList.add(lppNode)
        lppNode.slices.forEach slice@{ lsNode ->
          lsNode.components.forEach component@{ lcNode ->
            if (lcNode.unlock) {
              // Writes the ids onto the input component objects in place.
              lcNode.packageId = lppNode.id
              lcNode.sliceId = lsNode.id
              nodeList.add(lcNode)
            }
          }
        }
      }
    } else {
      // Skips only this package, but lastUnlock is never reset, so every later package is skipped
      // too.
      if (lastUnlock != null && lastUnlock == false) return@packages
      // The first locked node is still added, so the chain ends with it.
      nodeList.add(lppNode)
      lastUnlock = lppNode.unlock
      lppNode.slices.forEach { lsNode ->
        lsNode.components.forEach { lcNode ->
          if (lastUnlock == true) {
            lcNode.packageId = lppNode.id
            lcNode.sliceId = lsNode.id
            nodeList.add(lcNode)
            lastUnlock = lcNode.unlock
          } else {
            // Leaves only this component's lambda; later components land here too while lastUnlock
            // stays false.
            return@forEach
          }
        }
      }
    }
  }
  return nodeList
}
