package com.bytedance.edu.pony.video

/**
 * 视频渲染首帧开始
 */
class RenderStart : IVideoStatus()
