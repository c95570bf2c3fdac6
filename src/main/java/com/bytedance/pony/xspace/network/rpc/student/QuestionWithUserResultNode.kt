/*
 * Represents one node of a question tree, holding a node's own result and its child nodes, and
 * copies the whole tree through a Parcel recursively. writeToParcel writes the node's result, then
 * the number of children, then each child depth-first. createFromParcel rebuilds the nodes in that
 * same pre-order by calling the node CREATOR again for each child.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 带用户结果的题目树的节点
 * @param quesResult 题目结果
 * @param subQuesResults 子题目结果
 */
data class QuestionWithUserResultNode(
    @SerializedName("ques_result")
    val quesResult: QuestionWithUserResult,
    @SerializedName("sub_ques_results")
    val subQuesResults: List<QuestionWithUserResultNode>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        quesResult.writeToParcel(parcel, 0)
        // For a node with two leaf children the layout is: the result, 2, then for each child its
        // result followed by 0.
        parcel.writeInt(subQuesResults.size)
        subQuesResults.forEach { it.writeToParcel(parcel, 0) }
    }

    class Creator : Parcelable.Creator<QuestionWithUserResultNode> {
        override fun createFromParcel(parcel: Parcel): QuestionWithUserResultNode {
            val quesResult = QuestionWithUserResult.CREATOR.createFromParcel(parcel)
            val subQuesResultsSize = parcel.readInt()
            val subQuesResults = ArrayList<QuestionWithUserResultNode>(subQuesResultsSize)
            repeat(subQuesResultsSize) {
                // Each child is read by a recursive call, so the recursion is as deep as the tree,
                // and a leaf ends its branch by reading a count of 0.
                subQuesResults.add(QuestionWithUserResultNode.CREATOR.createFromParcel(parcel))
            }

            return QuestionWithUserResultNode(quesResult, subQuesResults)
        }

        override fun newArray(size: Int): Array<QuestionWithUserResultNode?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionWithUserResultNode> = Creator()
    }
}
