/*
 * Gson model of a graded answer: the user's score, optional cut-out and result image lists, and an
 * optional CommentInfo review.
 */
package com.bytedance.edu.common.question.api

import com.google.gson.annotations.SerializedName

class CorrectData(
   @SerializedName("user_score") // 学生在该题上获得的得分
   val userScore: Int,
   @SerializedName("images") // 图片搜题：切图url列表
   val images: java.util.ArrayList<AnswerImage>?,
   @SerializedName("corrected_images") // 图片搜题：作答结果图片
   val correctedImages: List<AnswerImage>?,
   @SerializedName("comment_info")
   val commentInfo: CommentInfo?
)
