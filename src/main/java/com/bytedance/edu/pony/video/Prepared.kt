package com.bytedance.edu.pony.video

/**
 * 视频准备完成，但不一定播放
 */
class Prepared : IVideoStatus()
