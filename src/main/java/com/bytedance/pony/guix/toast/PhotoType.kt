package com.bytedance.pony.guix.toast

/**
 * Kind of the toast's top image: a plain picture, or the Lottie animation.
 */
enum class PhotoType {
    Pictrue,
    Lottie
}
