/*
 * Extension helpers over the RPC model types. They build string key ids from numeric ids: a plain
 * id, an id with a node type, or a slice id with an element ref. They also pull main elements out
 * of slice content and find a node's module or package id from its parents or its path. The rest
 * map enum values to fixed tracking strings or to Chinese display labels.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.pony.xspace.network.rpc.student.NoteTag
import com.google.gson.JsonPrimitive

fun String.toLessonVersion(): LessonVersion {
    // Inside apply, `this` is the parsed list, and the return inside the inline lambda exits
    // toLessonVersion itself.
    split('.').map { it.toLongOrNull() ?: 0L }.apply {
        return if (size == 3) {
            LessonVersion(this[0], this[1], this[2])
        } else {
            LessonVersion()
        }
    }
}

/**
 * A non-positive id means absent, so 0 gives null and 42 gives "42".
 */
fun Long.keyId(): String? {
    return if (this > 0L) "$this" else null
}

/**
 * Joins the id with the type's string form, so id 7 and type T give "7-T". A non-positive id, a
 * null type or NodeType.Unknown gives null.
 */
fun Long.keyId(type: NodeType?): String? {
    if (this <= 0L) {
        return null
    }

    return if (type == null || type == NodeType.Unknown) {
        null
    } else {
        "$this-$type"
    }
}

val SimpleNode.keyId: String?
    get() = id.keyId(type)

/**
 * Null when nodes is null or empty, or when the first child has no key.
 */
val Node.firstKeyId: String?
    get() = nodes?.firstOrNull()?.keyId

/**
 * Compares the receiver's value with other's. It returns "" when other is null or either value is
 * below NormalMode's. A larger receiver gives a "down_to" string named after other, a smaller one
 * gives an "up_to" string, and equal values or an unmatched target give "none".
 */
fun ContainerEntryType.toType(other: ContainerEntryType?): String {
    if (other == null) {
        return ""
    }

    if (value < ContainerEntryType.NormalMode.value
        || other.value < ContainerEntryType.NormalMode.value
    ) {
        return ""
    }

    if (value > other.value) {
        return when (other) {
            ContainerEntryType.RapidMode -> "down_to_meat"
            ContainerEntryType.NormalMode -> "down_to_normal"
            else -> "none"
        }
    } else if (value < other.value) {
        return when (other) {
            ContainerEntryType.RapidMode -> "up_to_meat"
            ContainerEntryType.ShootMode -> "up_to_self_learning"
            else -> "none"
        }
    }

    return "none"
}

val Node.mainElements: List<MainElement>
    get() = sliceData.contentBean.main

/**
 * first() throws if main is empty, so callers need at least one main element.
 */
val Node.mainElement: MainElement
    get() = sliceData.contentBean.main.first()

/**
 * Same precondition as Node.mainElement: main must be non-empty.
 */
val MeshNode.mainElement: MainElement
    get() = slice.contentBean.main.first()

fun CollectionType.toNoteKind(): String {
    return when {
        value == CollectionType.ImageExp.value -> {
            "picture_component"
        }
        value == CollectionType.Personal.value -> {
            "screenshot"
        }
        else -> {
            "take_notes_component"
        }
    }
}

/**
 * A missing tag adds an empty entry but keeps its comma: ids [1, 2, 3] with only 1 and 3 known
 * give "a,,c". An empty list gives "".
 */
fun List<Long>.toTagContents(totalTags: Map<Long, NoteTag>): String {
    val stringBuilder = StringBuilder()
    map { totalTags[it]?.content }.forEachIndexed { index, s ->
        stringBuilder.append(s ?: "")
        if (index < size - 1) {
            stringBuilder.append(",")
        }
    }
    return stringBuilder.toString()
}

/**
 * Serializes the value to JSON and reads it back as an int, falling back to 0.
 */
internal fun Any?.toIntJsonPrimitive(): JsonPrimitive {
    var json: String? = null
    try {
        json = this?.let { JsonUtils.toJson(it) }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // Quotes are stripped so a string "5", serialized as "\"5\"", parses to 5. A null receiver, a
    // serialization failure or non-integer JSON gives 0.
    return JsonPrimitive(json?.replace("\"", "")?.toIntOrNull() ?: 0)
}

val BranchJumpInfoBean.keyId: String?
    get() = nextNodeId.keyId(nextNodeType)

val AIOption.keyId: String?
    get() = nextNodeId.keyId(nextNodeType)

val JumpInfo.keyId: String?
    get() = nextNodeId.keyId()

val SliceOption.keyId: String?
    get() = nextNodeId.keyId(nextNodeType)

/**
 * "abc".elementKeyId(9) gives "9-abc", the same shape as MainElement.keyId.
 */
fun String.elementKeyId(sliceId: Long): String {
    return "$sliceId-$this"
}

/**
 * Takes the first Module parent. It is null when parents is null or has no Module entry.
 */
val Node.moduleId: Long?
    get() = this.parents?.firstOrNull{ it.type == NodeType.Module }?.id

val Node.packageId: Long?
    get() = this.parents?.firstOrNull{ it.type == NodeType.SlicePackage }?.id

val Node.moduleKeyId: String?
    get() = this.parents?.firstOrNull{ it.type == NodeType.Module }?.keyId

val Node.packageKeyId: String?
    get() = this.parents?.firstOrNull{ it.type == NodeType.SlicePackage }?.keyId

fun MainElement.keyId(slice: INode): String {
    return "${slice.id}-${refId}"
}

fun ParallelElement.keyId(slice: INode): String {
    return "${slice.id}-${refId}"
}

/**
 * Reads the module id as the second-to-last path entry: [10, 20, 30] gives 20. Fewer than two
 * entries gives null.
 */
val MeshNode.moduleId: Long?
    get() = if (pathToParent.isNullOrEmpty()) null else if (pathToParent.size < 2) null else pathToParent[pathToParent.size - 2]

/**
 * Reads the package as the third-to-last entry: [10, 20, 30] gives 10. Fewer than three entries
 * gives null.
 */
val MeshNode.packageId: Long?
    get() = if (pathToParent.isNullOrEmpty()) null else if (pathToParent.size < 3) null else pathToParent[pathToParent.size - 3]

/**
 * Non-positive ids also yield null through Long.keyId().
 */
val MeshNode.moduleKeyId: String?
    get() = moduleId?.keyId()

val MeshNode.packageKeyId: String?
    get() = packageId?.keyId()

/**
 * Start and end times are widened from Float to Double for VideoData.
 */
fun initVideoData(videoId: String = "", mid: Long = 0L, id: String = "", startTime:Float = 0f, endTime:Float = 0f): VideoData {
    return VideoData(
        id = id,
        lessonMaterialId = mid,
        videoId = videoId,
        startTime = startTime.toDouble(),
        endTime = endTime.toDouble()
    )
}

/**
 * Every field starts empty or zero.
 */
fun initComponentData():ComponentData{
    return ComponentData("","","","", 0.0, 0, "")
}

val SimpleQABean.judgeTypeName: String
    get() = if (judge) "identify_true_or_false" else "unidentify_true_or_false"

val GuessBean.askTypeName: String
    get() = if (type == MediaType.Image) "answer_image" else "answer_video"

/**
 * Null options count as having no neutral option.
 */
val TinderQABean.hasNeutralOption: Boolean
    get() = options?.any { it.type == ComponentResult.Neutral } ?: false

fun ComponentType.isMainQA(): Boolean {
    return when (this) {
        ComponentType.SimpleQA,
        ComponentType.QAV2,
        ComponentType.TinderQA -> true
        else -> false
    }
}

/**
 * Same set as isMainQA plus Language.
 */
fun ComponentType.isMain(): Boolean {
    return when (this) {
        ComponentType.Language,
        ComponentType.SimpleQA,
        ComponentType.QAV2,
        ComponentType.TinderQA -> true
        else -> false
    }
}

fun ComponentType.isPauseVideo(): Boolean {
    return when (this) {
        ComponentType.Note -> true
        else -> false
    }
}

/**
 * Any other frequency maps to an empty label.
 */
fun Frequency.toCN(): String {
    return when (this) {
        Frequency.low -> "低"
        Frequency.medium -> "中"
        Frequency.high -> "高"
        else -> ""
    }
}

fun PaymentMethod.toCN(): String {
    return when(this) {
        PaymentMethod.AliPay -> "支付宝"
        PaymentMethod.WeiXin -> "微信"
        PaymentMethod.UnionPay -> "银联"
        PaymentMethod.Apple -> "苹果"
        else -> "未知"
    }
}

/**
 * Accepts a null status, which falls to the empty label.
 */
fun OrderStatus?.toCN(): String {
    return when (this) {
        OrderStatus.Pending -> "待支付"
        OrderStatus.Finished -> "支付成功"
        OrderStatus.Canceled -> "已取消"
        OrderStatus.UnderReturn -> "退款中"
        OrderStatus.Refund -> "已退款"
        else -> ""
    }
}

fun LessonUsageType.toCN(): String {
    return when (this) {
        LessonUsageType.Unknown -> "未知"
        LessonUsageType.Systematic -> "系统课"
        LessonUsageType.Topical -> "专题课"
        LessonUsageType.Experiential -> "体验课"
        LessonUsageType.Trial -> "试听课"
        LessonUsageType.Pretest -> "摸底测"
        LessonUsageType.Diagnostic -> "诊断课"
        else -> ""
    }
}
