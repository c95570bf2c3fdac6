/*
 * Holds correction data: submitted images, corrected images, a comment block and an expected
 * correction time.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 * images and correctedImages share the AnswerImage type, so both lists are read the same way.
 */
data class CorrectData(
        @SerializedName("images")
        val images: List<AnswerImage>,
        @SerializedName("corrected_images")
        val correctedImages: List<AnswerImage>,
        @SerializedName("comment_info")
        val commentInfo: CommentInfo,
        @SerializedName("expected_correction_time")
        val expectedCorrectionTime: Long
)
