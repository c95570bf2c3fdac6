/*
 * Turns each observed User into four rows for the activity's profile list: avatar, nickname,
 * region and grade. onChanged reads the avatar and nickname check results and builds the region
 * and grade text. It stores first-seen values in static fields of ImproveUserInfoActivity, then
 * hands the list to the activity's adapter. The grade row opens a half-screen dialog whose
 * dismissal writes the selected grade back into that row.
 */
package com.bytedance.edu.pony.mine.userCenter

import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import com.bytedance.edu.pony.mine.R
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.guix.halfScreenDialog.HalfScreenDialog
import com.bytedance.pony.xspace.network.rpc.common.Grade
import com.bytedance.pony.xspace.network.rpc.common.UCheckResult
import com.bytedance.pony.xspace.network.rpc.common.User
import kotlin.jvm.internal.Ref

/**
 * onChanged casts every value to User, so emitting any other type throws ClassCastException.
 */
class UserInfoObserver<T>(val activity: ImproveUserInfoActivity) : Observer<T> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onChanged(value: T) {
        // Stops here when the patch proxy reports the call as handled.
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 10854).isSupported) return
        val userInfo = value as User
        // A missing stats object or map entry leaves the result null, and those rows then default
        // to editable with no message.
        val checkResult = userInfo.stats?.checkResult
        val avatarResult = checkResult?.get("avatar")
        // shared with the nickname click handler
        val nicknameResult = Ref.ObjectRef<UCheckResult?>()
        nicknameResult.element = checkResult?.get("nickname")
        // Province P with city C gives "P C"; a city of 市辖区 gives just "P"; a missing province or
        // city gives the placeholder text.
        var cityText: String =
            if (userInfo.region?.province != null && userInfo.region?.city != null) {
                if (userInfo.region?.city != "市辖区") {
                    "${userInfo.region?.province} ${userInfo.region?.city}"
                } else userInfo.region?.province.toString()
            } else {
                "待完善（选填）"
            }
        // Any text beginning with 重庆市, such as "重庆市 X", is cut down to 重庆市 alone.
        if (cityText.startsWith("重庆市")) {
            cityText = "重庆市"
        }
        // The dismiss listener below reads this field, so a dismissal with no new selection
        // reapplies the grade set here.
        activity.mSelectedGrade = userInfo.grade
        val gradeText: String = activity.getClassByGrade(userInfo.grade)
        // Only the first emission records these baselines; isFirstRead is cleared right after, so
        // later updates keep them.
        if ((activity).isFirstRead) {
            ImproveUserInfoActivity.NICK_NAME_OLD = userInfo.name ?: ""
            ImproveUserInfoActivity.GRADE_INFO_OLD = gradeText
            ImproveUserInfoActivity.REGION_CITY_OLD = cityText
        }
        activity.isFirstRead = false
        activity.itemList = mutableListOf(
            UserInfoAvatarItemData(
                userInfo.avatar?.url,
                avatarResult?.canUpdate ?: true,
                avatarResult?.message,
                AvatarItemObserver(userInfo, this)
            ),
            UserInfoEditItemData(
                "昵称",
                userInfo.name,
                nicknameResult.element?.canUpdate ?: true,
                nicknameResult.element?.message,
                CanUpdateObserver(nicknameResult, this)
            ),
            UserInfoItemData(
                "地区", cityText, true, "",
                ProvinceCityItemClick(this)
            ),
            UserInfoItemData(
                "年级", gradeText, true, "",
                fun(data: UserInfoItemData) {
                    val contentTv = activity.findViewById<EditText>(R.id.edit_content_text)
                    contentTv.isCursorVisible = false
                    val dialog = HalfScreenDialog(activity)
                    val view: View = activity.createGradeTagView(dialog)
                    dialog.setTitleText("请设置所在年级")
                    dialog.setContentView(view)
                    // apply the grade picked in the dialog once it closes
                    dialog.setOnDismissListener {
                        val selectGrade = activity.mSelectedGrade
                        if (selectGrade != null && selectGrade != Grade.Unknown) {
                            data.content = activity.gradeToString(selectGrade)
                            ImproveUserInfoActivity.GRADE_INFO = selectGrade
                            // Position 3 is the grade row, the fourth entry in itemList;
                            // reordering that list makes this refresh hit the wrong row.
                            activity.adapter.notifyItemChanged(3)
                        }
                    }
                    dialog.show()
                }
            )
        )
        // Swaps in the new list, then redraws every row, since all of them may have changed.
        activity.adapter.setItems(activity.itemList)
        activity.adapter.notifyDataSetChanged()
    }
}
