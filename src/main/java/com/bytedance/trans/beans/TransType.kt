package com.bytedance.trans.beans

/**
 * 集市动画播放类型
 */
enum class TransType {
    /**
     * Only two playback kinds; a when over this enum must cover both.
     */
    Q_WITH_Q,//题转题
    G_WITH_G//变组件
}
