/*
 * Turns the nested package, slice and component tree into one flat IPackageNode list, writing
 * package and slice ids onto each component it adds.
 */
@file:JvmName("LessonMapModelKt")

package com.bytedance.edu.pony.course.lesson_map.model

// Flattens packages and their components into one chain; unless the lesson is over,
// the chain stops right after the first locked node.
fun MutableList<LessonPackagePackage>.convertChain(isOver: Boolean): MutableList<IPackageNode> {
    val chains: MutableList<IPackageNode> = arrayListOf()
    // Unlock state of the last node added; null means nothing has been added yet, so the first
    // package is always added.
    var finalUnlock: Boolean? = null
    forEach { fPackage ->
        if (isOver) {
            if (fPackage.unlock) {
                chains.add(fPackage)
                fPackage.slices.forEach { fSlice ->
                    fSlice.components.forEach { fNode ->
                        if (fNode.unlock) {
                            fNode.packageId = fPackage.id
                            fNode.sliceId = fSlice.id
                            chains.add(fNode)
                        }
                    }

                }
            }
            return@forEach
        }
        // Example: package A is unlocked, with c1 unlocked and c2 locked, followed by package B.
        // The result is A, c1, c2, and B's check returns. A locked package is added without its
        // components.
        if (finalUnlock == null || finalUnlock == true) {
            chains.add(fPackage)
            finalUnlock = fPackage.unlock
            fPackage.slices.forEach { fSlice ->
                fSlice.components.forEach { fNode ->
                    if (finalUnlock == true) {
                        fNode.packageId = fPackage.id
                        fNode.sliceId = fSlice.id

                        chains.add(fNode)
                        finalUnlock = fNode.unlock
                    } else {
                        return chains
                    }
                }
            }
        } else {
            return chains
        }
    }
    return chains
}
