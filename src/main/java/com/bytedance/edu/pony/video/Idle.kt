package com.bytedance.edu.pony.video

/**
 * 回到闲置状态
 */
class Idle : IVideoStatus()
