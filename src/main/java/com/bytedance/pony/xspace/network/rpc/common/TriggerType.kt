/*
 * Maps each trigger event to a fixed int, which Gson reads and writes as that number's string and
 * value returns.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class TriggerType(private val intValue: Int):IntEnum{
    @SerializedName("0")
    DiagnosisFinished(0),
    @SerializedName("1")
    AnalysisReport(1),
    @SerializedName("2")
    GenerateDefaultSchedule(2);
    override val value: Int get() =intValue
}
