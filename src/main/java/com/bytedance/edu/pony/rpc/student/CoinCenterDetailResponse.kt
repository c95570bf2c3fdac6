/*
 * Holds a coin-center detail reply as Gson maps it from JSON, where every field except statusInfo
 * may be absent and so is nullable. The overrides of equals, hashCode and toString walk the same
 * nine fields in the same order, so equal instances always hash alike. A field added to the
 * constructor must be added to all three.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class CoinCenterDetailResponse(
  @SerializedName("money")
  val money: Long?,
  @SerializedName("week_times")
  val weekTimes: Int?,
  @SerializedName("coin_task_config")
  val coinTaskConfig: CoinTaskConfig?,
  @SerializedName("coin_tasks")
  val coinTasks: List<CoinTaskInfo>?,
  @SerializedName("week_tasks")
  val weekTasks: List<WeekTaskInfo>?,
  @SerializedName("hide_biweekly_task")
  val hideBiweeklyTask: Boolean?,
  @SerializedName("start_fall_task")
  val startFallTask: Boolean?,
  @SerializedName("coin_center_holiday_config_map")
  val coinCenterHolidayConfigMap: Map<String, String>?,
  @SerializedName("status_info")
  val statusInfo: StatusInfo,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoinCenterDetailResponse) return false
        // Lists and the map compare by content. A null Boolean differs from false, so a reply
        // missing hide_biweekly_task is not equal to one that sends false.
        return money == other.money &&
          weekTimes == other.weekTimes &&
          coinTaskConfig == other.coinTaskConfig &&
          coinTasks == other.coinTasks &&
          weekTasks == other.weekTasks &&
          hideBiweeklyTask == other.hideBiweeklyTask &&
          startFallTask == other.startFallTask &&
          coinCenterHolidayConfigMap == other.coinCenterHolidayConfigMap &&
          statusInfo == other.statusInfo
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun hashCode(): Int {
        // The fold starts at 0 and multiplies by 31 before adding each field. A null field adds 0,
        // and Int overflow wraps silently, which still gives a usable hash.
        var _result = 0
        _result = 31 * _result + (money?.hashCode() ?: 0)
        _result = 31 * _result + (weekTimes?.hashCode() ?: 0)
        _result = 31 * _result + (coinTaskConfig?.hashCode() ?: 0)
        _result = 31 * _result + (coinTasks?.hashCode() ?: 0)
        _result = 31 * _result + (weekTasks?.hashCode() ?: 0)
        _result = 31 * _result + (hideBiweeklyTask?.hashCode() ?: 0)
        _result = 31 * _result + (startFallTask?.hashCode() ?: 0)
        _result = 31 * _result + (coinCenterHolidayConfigMap?.hashCode() ?: 0)
        _result = 31 * _result + statusInfo.hashCode()
        return _result
    }

    override fun toString(): String {
        return "CoinCenterDetailResponse(money=$money, weekTimes=$weekTimes, coinTaskConfig=$coinTaskConfig, coinTasks=$coinTasks, weekTasks=$weekTasks, hideBiweeklyTask=$hideBiweeklyTask, startFallTask=$startFallTask, coinCenterHolidayConfigMap=$coinCenterHolidayConfigMap, statusInfo=$statusInfo)"
    }
}
