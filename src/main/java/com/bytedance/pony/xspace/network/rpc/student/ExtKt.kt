/*
 * Extension helpers for student RPC models build node key ids, check that transition scenes carry
 * the payload their kind needs, turn highlighted reason fragments into colored text and map
 * subject values to Chinese names. NodeScene.isValid builds on TransitionScene.isValid and
 * TransitionSceneKind.isEnter.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.bytedance.edu.pony.utils.IntEnum
import com.bytedance.pony.xspace.network.rpc.common.NodeType
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.common.keyId

val NextSliceGetResponse.keyId: String?
    get() = nextNodeId.keyId(nextNodeType)

/**
 * When nodeType is null, null is passed as the type to keyId. When no NodeType entry matches the
 * value, first() throws NoSuchElementException.
 */
val StudentLessonRoute.keyId: String?
    get() = nodeId.keyId(nodeType?.value?.let { value ->
        // Map the mesh node type onto the NodeType with the same int value (or ordinal)
        NodeType.values().first { if (it is IntEnum) it.value == value else it.ordinal == value }
    })

val StudentLessonRouteV2.keyId: String?
    get() = nodeId.keyId()

/**
 * 是否进场
 */
fun TransitionSceneKind.isEnter(): Boolean {
    // Only these two kinds return false, and every other kind counts as entering.
    return when (this) {
        TransitionSceneKind.ExitExeCntr,
        TransitionSceneKind.SwitchCntrEntryInExpCntr -> false
        else -> true
    }
}

/**
 * 数据是否正常
 */
fun TransitionScene.isValid(): Boolean {
    // Each listed kind is valid only when its matching container field is non-null, and any other
    // kind is never valid.
    return when (sceneKind) {
        TransitionSceneKind.EnterExeCntr -> enterExeContainer != null
        TransitionSceneKind.ExitExeCntr -> exitExeContainer != null
        TransitionSceneKind.SwitchComponentInExeCntr -> componentInExeContainer != null
        TransitionSceneKind.EnterExpCntr -> enterExpContainer != null
        TransitionSceneKind.SwitchCntrEntryInExpCntr -> switchCntrEntryInExpCntr != null
        else -> false
    }
}

/**
 * 数据是否正常
 */
fun NodeScene.isValid(): Boolean {
    // Only the first scene is checked: it must exist and be valid, and its kind's direction must
    // match the node action type, so Enter with ExitExeCntr gives false.
    if (scenes?.firstOrNull()?.isValid() != true) return false
    return scenes?.firstOrNull()?.sceneKind?.run {
        when (type) {
            NodeActionType.Enter -> isEnter()
            NodeActionType.Exit -> isEnter().not()
            else -> false
        }
    } ?: false
}

fun RecommReason.getRealContent(color: Int): Spannable {
    var colorForegroundSpan: ForegroundColorSpan
    val wordSb = SpannableStringBuilder("")

    this.elements?.let { list ->
        if (list.isNotEmpty()) {
            list.forEach { ele ->
                wordSb.append(ele.str)

                // The span covers only the text just appended for this element, from the builder
                // length minus its str length to the end. The exclusive flags keep later appends
                // uncolored.
                if (ele.isHightLight) {
                    colorForegroundSpan = ForegroundColorSpan(color)
                    wordSb.setSpan(
                        colorForegroundSpan,
                        wordSb.length - ele.str.length,
                        wordSb.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
    }

    return wordSb
}


/**
 * Values outside 0 to 18 give an empty string.
 */
fun Subject.toName(): String {
    return when (value) {
        0 -> "未知课程"
        1 -> "语文"
        2 -> "数学"
        3 -> "英语"
        4 -> "物理"
        5 -> "化学"
        6 -> "历史"
        7 -> "地理"
        8 -> "生物"
        9 -> "政治"
        10 -> "文科综合"
        11 -> "理科综合"
        12 -> "科学"
        13 -> "历史与社会"
        14 -> "政治思品"
        15 -> "奥数"
        16 -> "技术"
        17 -> "国学"
        18 -> "道德与法制"
        else -> return ""
    }
}
