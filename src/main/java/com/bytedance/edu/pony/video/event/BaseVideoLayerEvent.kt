package com.bytedance.edu.pony.video.event

/**
 * 公共事件层
 */
interface BaseVideoLayerEvent
