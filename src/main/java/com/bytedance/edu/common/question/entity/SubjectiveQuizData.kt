/*
 * Holds the data for one row of a subjective quiz view, where each row sets only the fields its
 * type needs. The data-class equality is replaced so that local-image rows match by image and
 * every other row matches only itself, and the hash is kept consistent with that.
 */
package com.bytedance.edu.common.question.entity

import android.text.Spannable
import com.bytedance.edu.common.question.api.AnswerImage
import com.bytedance.edu.common.question.api.AudioComment
import com.bytedance.edu.common.question.api.CommentInfo
import com.bytedance.edu.common.question.api.NobookExperiment
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode
import com.bytedance.edu.common.question.entity.QuestionViewType
import com.bytedance.edu.common.question.util.ImageType

data class SubjectiveQuizData(
        val type: Int,
        val image: AnswerImage? = null,
        val images: List<AnswerImage>? = null,
        val questionContent: Spannable? = null,
        val questionNode: QuestionWithUserResultNode? = null,
        val mainText: String? = null,
        val subText: String? = null,
        val blueText: String? = null,
        val emptyText: String? = null,
        val commentInfo: CommentInfo? = null,
        val audioComment: AudioComment? = null,
        var questionPage: QuestionPage? = null,
        var nobookExperiment: NobookExperiment? = null,
) {
    /**
     * Declared outside the constructor, so the data-class copy, toString and component functions
     * leave it out, and equals ignores it as well.
     */
    @Transient
        var imageType: ImageType = ImageType.Unknown

    // Two items of type -2001 are equal by their image; any other item is equal only to itself
    override fun equals(other: Any?): Boolean {
        return if (other is SubjectiveQuizData) {
            // Both types are tested, so the comparison is symmetric.
            if (other.type == QuestionViewType.TYPE_LOCAL_IMG && this.type == QuestionViewType.TYPE_LOCAL_IMG) {
                other.image == this.image
            } else {
                // Two rows with equal fields, such as a row and its copy(), are still unequal
                // here.
                this === other
            }
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // Rows that are equal share both the image and the type, so they always get the same hash.
        // For example, type 5 with no image hashes to 31 * 0 + 5 = 5.
        return 31 * (image?.hashCode() ?: 0) + type
    }
}
