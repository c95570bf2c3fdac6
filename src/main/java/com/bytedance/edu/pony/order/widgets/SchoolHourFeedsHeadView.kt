/*
 * Fills a header for a list of lesson tickets. bindData adds up leftTicketNum across
 * entity.userTicketList and shows the total with a styled span. It also collects the tickets that
 * have an expiry, computing each one's remaining days with calculateDays. handleWarningMessage
 * then keeps only the subjects whose expiry is nearest and sums their counts. bindData turns that
 * result into a reminder sentence, or hides the reminder when no ticket qualifies.
 */
package com.bytedance.edu.pony.order.widgets

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.bytedance.edu.pony.order.R
import com.bytedance.edu.pony.utils.DateUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.student.GetUserTicketResponse
import kotlinx.android.synthetic.main.school_hour_list_head.view.*

class SchoolHourFeedsHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.school_hour_list_head, this, true)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Subject.Unknown shares the Math label. handleWarningMessage also falls back to that
         * label when a subject has no entry in this map.
         */
        val subjectNameMap = mapOf(
            Subject.Math to "数学课",
            Subject.Physical to "物理课",
            Subject.Biology to "生物课",
            Subject.Chemical to "化学课",
            Subject.English to "英语课",
            Subject.Unknown to "数学课"
        )
    }


    fun bindData(entity: GetUserTicketResponse) {
        if (PatchProxy.proxy(
                arrayOf<Any>(entity),
                this,
                changeQuickRedirect,
                false,
                12198
            ).isSupported
        ) {
            return
        }
        // A null or empty list gives a total of 0 and hides the reminder.
        val list = entity.userTicketList
        var totalNum = 0L
        val willExpireList = mutableListOf<Triple<Subject, Long, Long>>()
        if (!list.isNullOrEmpty()) {
            list.forEach {
                // A null remaining count adds 0 to the total.
                val leftTicketNum = it.leftTicketNum ?: 0L
                totalNum += leftTicketNum
                // A ticket enters the warning list only if subject, count and time are all
                // non-null and the count is positive. The !! reads below depend on these checks.
                if (it.subject != null && it.willExpireTicketNum != null && it.willExpireTime != null && it.willExpireTicketNum!! > 0) {
                    val subject = it.subject!!
                    val ticketNum = it.willExpireTicketNum!!
                    val expireDays = calculateDays(it.willExpireTime!!)
                    willExpireList.add(Triple(subject, ticketNum, expireDays))
                }
            }
        }
        txv_school_hour_num.text = SpannableStringBuilder(totalNum.toString()).apply {
            // The span covers the whole number string. For example, a total of 12 styles
            // characters 0 to 2.
            setSpan(
                TextAppearanceSpan(context, R.style.feeds_head_school_hour_num),
                0,
                totalNum.toString().length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (willExpireList.size > 0) {
            val warning = handleWarningMessage(willExpireList)
            txv_reminder.visibility = View.VISIBLE
            // Two or more subjects share the nearest expiry, so their names are joined with "、"
            // and the combined count is shown.
            if (warning.first.size > 1) {
                var preStr = ""
                warning.first.forEach {
                    preStr += it
                    preStr += "、"
                }
                // This drops the final character, which is the trailing separator. For example,
                // "A、B、" becomes "A、B".
                preStr = preStr.substring(0, preStr.length - 1)
                txv_reminder.text = SpannableStringBuilder(
                    "$preStr" + "共计" + warning.second + "个课时将于" + warning.third + "天后到期，请及时使用"
                )
            } else {
                // With a single subject, the sentence uses a different wording built from that one
                // name.
                txv_reminder.text = SpannableStringBuilder(
                    "${warning.first[0]}" + "有" +
                            warning.second + "个课时将在" + warning.third + "天后过期，请及时使用"
                )
            }
        } else {
            txv_reminder.visibility = View.GONE
        }
    }

    private fun calculateDays(time: Long): Long {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(time),
            this,
            changeQuickRedirect,
            false,
            12202
        )
        // Both timestamps are divided by 86400 with integer division, so they must both be in
        // seconds. The result is the difference between their whole-day numbers, counted from
        // midnight UTC. For example, time 172800 (day 2) against a current time of 100000 (day 1)
        // gives 1. A time already in the past gives 0 or a negative value.
        return if (proxy.isSupported) proxy.result as Long else time / 86400 - DateUtils.getTimeStamp() / 86400
    }

    private fun handleWarningMessage(willExpireList: MutableList<Triple<Subject, Long, Long>>): Triple<List<String>, Long, Long> {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(willExpireList),
            this,
            changeQuickRedirect,
            false,
            12201
        )
        if (proxy.isSupported) {
            return proxy.result as Triple<List<String>, Long, Long>
        }
        if (willExpireList.size > 1) {
            // The caller's list is sorted in place, with the fewest remaining days first.
            willExpireList.sortBy {
                it.third
            }
        }
        // The list must not be empty, or this read throws. bindData calls this method only when
        // the list has entries.
        val willExpireDays = willExpireList[0].third
        var totalNum = 0L
        val finalNameList = mutableListOf<String>()
        // For example, [(Math,3,2), (English,1,2), (Physical,5,7)] gives the names Math and
        // English, a total of 4 and 2 days. Physical is left out because its expiry is later.
        willExpireList.forEach {
            if (it.third == willExpireDays) {
                finalNameList.add(subjectNameMap[it.first] ?: "数学课")
                totalNum += it.second
            }
        }
        // The third element is the same value as willExpireDays, the nearest expiry.
        return Triple(finalNameList, totalNum, willExpireList[0].third)


    }
}
