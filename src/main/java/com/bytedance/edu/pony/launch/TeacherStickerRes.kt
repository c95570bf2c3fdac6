package com.bytedance.edu.pony.launch

/**
 * 标题：TeacherStickerRes
 */

class TeacherStickerRes(var mp4Path: String?,var configPath: String?)
