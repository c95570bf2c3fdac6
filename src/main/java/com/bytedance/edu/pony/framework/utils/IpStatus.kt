/*
 * Picks which Lottie asset IpAnimatorUtil.setIpStatus loads, one per constant.
 */
package com.bytedance.edu.pony.framework.utils

enum class IpStatus {
    ASK, CALCULATE, POSITIVE
}
