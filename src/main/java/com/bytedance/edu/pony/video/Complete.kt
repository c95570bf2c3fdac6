package com.bytedance.edu.pony.video

/**
 * 视频播完
 */
class Complete : IVideoStatus()
