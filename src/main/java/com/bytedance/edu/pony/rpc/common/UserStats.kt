package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

// 用户统计数据
data class UserStats(
    @SerializedName("total_posts") val totalPosts: Int?, // 帖子总数
    @SerializedName("total_likes") val totalLikes: Int?  // 点赞总数
)
