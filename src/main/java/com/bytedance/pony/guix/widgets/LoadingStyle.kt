/*
 * Chooses which of two Lottie animation assets LoadingView.startLoad plays.
 */
package com.bytedance.pony.guix.widgets

enum class LoadingStyle {
    BLACK, WHITE
}
