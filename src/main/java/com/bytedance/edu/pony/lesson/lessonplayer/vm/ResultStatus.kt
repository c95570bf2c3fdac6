package com.bytedance.edu.pony.lesson.lessonplayer.vm

enum class ResultStatus {
    Local,      // 仅存在本地
    Reporting,  // 正在上报
    Remote,     // 远程结果已拉取
    Part;      // 部分内容缺失
}
