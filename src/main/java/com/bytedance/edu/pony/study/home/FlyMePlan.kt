package com.bytedance.edu.pony.study.home

/**
 * Remembers, for this process, that the learn tab has already shown a plan pop-up (the autumn plan
 * or the update-plan dialog) and the user acted on it.
 */
object FlyMePlan {
    @Volatile
    var isDialogShow = false
        private set

    fun setDialogShow() {
        isDialogShow = true
    }
}
