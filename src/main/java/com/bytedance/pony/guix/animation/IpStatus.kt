/*
 * Three states that select which robot animation RobotIPAnimatorUtil plays.
 */
package com.bytedance.pony.guix.animation

enum class IpStatus {
    ASK, CALCULATE, POSITIVE
}
