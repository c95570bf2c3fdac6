/*
 * Shows a list of FulfillRecord entries in a RecyclerView, with every row inflated from one layout
 * into one holder type. The list comes from the constructor or updateData, and getItemCount and
 * onBindViewHolder both read it by position. Each bound row fills in the record's text, time,
 * subject tag, changed marker and signed ticket change. The click listener is shared adapter
 * state: it is set once and then read whenever any row is tapped.
 */
package com.bytedance.edu.pony.order.adapters

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.order.R
import com.bytedance.edu.pony.order.widgets.SubjectTagView
import com.bytedance.edu.pony.utils.DateUtils
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.student.FulfillRecord

class SchoolHourListRecyclerAdapter(
    private val mContext: Context,
    private var mData: List<FulfillRecord>
) :
    RecyclerView.Adapter<BaseSchoolHourListItemViewHolder>() {

    /**
     * Built on first use, which is the first onCreateViewHolder, and then reused for every row.
     */
    private val mInflater: LayoutInflater by lazy {
        LayoutInflater.from(mContext)
    }
    /**
     * Null until setSchoolHourItemClickListener is called, and taps do nothing while it is null.
     */
    private var mOnSchoolItemClick: OnSchoolHourItemClick? = null

    /**
     * Only swaps the list reference that later counts and binds read.
     */
    fun updateData(data: List<FulfillRecord>) {
        mData = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSchoolHourListItemViewHolder {
        val view: View = mInflater.inflate(R.layout.school_hour_list_item, parent, false)
        return SchoolHourListItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: BaseSchoolHourListItemViewHolder, position: Int) {
        holder.bindView(mData.get(position))
        // Set again on every bind. The position is captured at bind time, but mData is read at
        // click time.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mOnSchoolItemClick?.onClickItem(position, mData.get(position))
            }
        })
    }

    /**
     * Returns the adapter so the call can be chained after construction.
     */
    fun setSchoolHourItemClickListener(itemClick: OnSchoolHourItemClick): SchoolHourListRecyclerAdapter {
        mOnSchoolItemClick = itemClick
        return this
    }

    class SchoolHourListItemViewHolder(itemView: View) : BaseSchoolHourListItemViewHolder(
        itemView
    ) {
        /**
         * Each view is looked up on its first use and then cached for the life of this holder.
         */
        private val mDetail: TextView by lazy { itemView.findViewById(R.id.txv_message) }
        private val mRecordTime: TextView by lazy { itemView.findViewById(R.id.txv_time) }
        private val mTicketChange: TextView by lazy { itemView.findViewById(R.id.txv_item_num) }
        private val mIsChanged: TextView by lazy { itemView.findViewById(R.id.txv_is_changed) }
        private val mSubjectTag: SubjectTagView by lazy { itemView.findViewById(R.id.ic_subject) }

        override fun bindView(itemData: FulfillRecord) {
            // With a null title this gives the type followed by " - ", and with both null only " -
            // ".
            val withType = (itemData.recordType ?: "") + " - " + (itemData.title ?: "")
            val span = SpannableStringBuilder(withType)
            // The span covers only the recordType prefix, and a null type gives an empty 0..0
            // range.
            span.setSpan(
                StyleSpan(Typeface.NORMAL),
                0,
                itemData.recordType?.length ?: 0,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            mDetail.text = span
            // A null time sets the text to null.
            mRecordTime.text = itemData.time?.let { parseDate(it) }
            if (itemData.subject != null) {
                mSubjectTag.visibility = View.VISIBLE
                mSubjectTag.setSubject(itemData.subject ?: Subject.Unknown, itemData.subjectShortName)
            } else {
                mSubjectTag.visibility = View.GONE
            }

            if (itemData.isChanged == true) {
                mIsChanged.visibility = View.VISIBLE
            } else {
                mIsChanged.visibility = View.GONE
            }

            // For example, 3 shows "+3", -2 shows "-2", 0 shows "0", and null clears the text.
            itemData.ticketChange?.let { ticketChange ->
                if (ticketChange > 0) {
                    mTicketChange.text = SpannableStringBuilder("+" + itemData.ticketChange)
                } else {
                    mTicketChange.text = itemData.ticketChange.toString()
                }
            } ?: let {
                mTicketChange.text = ""
            }
        }

        private fun parseDate(time: Long): String {
            // The month-day part and the hour-minute part are joined by three spaces.
            return DateUtils.getMonthDay1(time) + "   " + DateUtils.getHM(time)
        }
    }
}
