/*
 * Shows a non-cancelable dialog with an optional title and message above a list holding one button
 * per FeedbackProgress entry. onCreate inflates the layout and attaches ButtonListAdapter to the
 * RecyclerView, then initView wires the close icon and fills the texts. The close icon runs
 * closeBlock and dismisses. Each list button logs a hit point for its subject, opens its
 * feedbackSchema route and dismisses the dialog. Every method first asks PatchProxy with its own
 * number; when that call is reported as supported, the method returns early or returns the proxy's
 * result.
 */
package com.bytedance.edu.pony.study.widgets

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.statistics.HomeHitPoints
import com.bytedance.em.lib.extensions.clickEnable
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.guix.dialog.BaseDialog
import com.bytedance.pony.guix.widgets.CommonButton
import com.bytedance.pony.xspace.network.rpc.common.FeedbackProgress
import com.bytedance.router.SmartRouter

/**
 * closeBlock runs only from the close icon; the list buttons dismiss without calling it.
 */
class UpdatePlanDialog(
    val mContext: Context,
    private val title: String?,
    private val message: String?,
    val closeBlock: (() -> Unit)? = null,
    private val feedbackList: List<FeedbackProgress>,
) : BaseDialog(mContext, R.style.Dialog_Base_Theme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // When the proxy reports support, all setup is skipped, including super.onCreate and
        // setContentView.
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 12989).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.update_plan_dialog)
        // Back presses and outside touches do not close the dialog, so in this code only the close
        // icon or a list button calls dismiss.
        setCancelable(false)
        // The adapter keeps this dialog so its buttons can reach mContext for routing and can
        // dismiss the dialog.
        val recyclerView = ButtonListAdapter(feedbackList, this)
        findViewById<RecyclerView>(R.id.dialog_button_list)!!.layoutManager =
            LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.dialog_button_list)!!.adapter = recyclerView
        initView()
    }

    private fun initView() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 12988).isSupported) {
            return
        }
        val closeView = findViewById<ImageView>(R.id.close)!!
        closeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 12987).isSupported) {
                    return
                }
                // Views without an id are never throttled
                if (closeView.id == -1) {
                    (view as ImageView).let {
                        // closeBlock runs before dismiss, so the callback sees the dialog still
                        // showing; a null closeBlock just dismisses.
                        this@UpdatePlanDialog.closeBlock?.invoke()
                        this@UpdatePlanDialog.dismiss()
                    }
                    return
                }
                // A view with an id reacts only when clickEnable() returns true; any other click
                // is ignored.
                if (closeView.clickEnable()) {
                    (view as ImageView).let {
                        this@UpdatePlanDialog.closeBlock?.invoke()
                        this@UpdatePlanDialog.dismiss()
                    }
                }
            }
        })
        // A non-null title is shown, even an empty one; a null title hides the view so it takes no
        // space.
        title?.let {
            findViewById<AppCompatTextView>(R.id.dialog_title)!!.visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.dialog_title)!!.text = title
        } ?: let {
            findViewById<AppCompatTextView>(R.id.dialog_title)!!.visibility = View.GONE
        }
        // There is no else branch, so a null message leaves the view with whatever visibility the
        // layout gives it.
        message?.let {
            findViewById<AppCompatTextView>(R.id.dialog_message)!!.text = message
            findViewById<AppCompatTextView>(R.id.dialog_message)!!.visibility = View.VISIBLE
        }
    }

    class ButtonListAdapter(
        val feedbackList: List<FeedbackProgress>,
        val dialog: UpdatePlanDialog
    ) : RecyclerView.Adapter<ButtonListAdapter.ViewHolder>() {

        override fun getItemCount(): Int {
            val result: PatchProxyResult =
                PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 12986)
            if (result.isSupported) {
                // When supported, the proxy supplies the item count in place of the list size.
                return result.result as Int
            }
            // An empty feedbackList gives zero rows, so the dialog offers only the close icon.
            return feedbackList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf(parent, viewType),
                this,
                changeQuickRedirect,
                false,
                12984
            )
            if (result.isSupported) {
                return result.result as ViewHolder
            }
            // attachToRoot is false because RecyclerView attaches the item view itself.
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.update_dialog_rv_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (PatchProxy.proxy(
                    arrayOf(holder, position),
                    this,
                    changeQuickRedirect,
                    false,
                    12985
                ).isSupported
            ) {
                return
            }
            // Height is reset on every bind so each row sizes to its button text.
            holder.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

            // position stays below getItemCount, so the index is in range whenever the count comes
            // from feedbackList.size.
            val progress = feedbackList[position]
            holder.itemView.findViewById<CommonButton>(R.id.adjust_button).also { btn ->
                btn.text = progress.buttonText
                btn.setOnClickListener (object:View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 12983).isSupported) {
                            return
                        }
                        // Views without an id are never throttled
                        if (btn.id == -1) {
                            (view as CommonButton).let {
                                // A subject missing from subjectMap skips the hit point, but
                                // routing and dismissal still happen; the whole feedbackList is
                                // logged, not just this entry.
                                HomeHitPoints.subjectMap[progress.subject]?.let { page ->
                                    HomeHitPoints.onUpdatePlanDialogClick(page, feedbackList)
                                }

                                // The route opens with the dialog's context before dismiss, so
                                // that context is still the one passed in when the route starts.
                                SmartRouter.buildRoute(
                                    dialog.mContext, progress.feedbackSchema
                                ).open()
                                dialog.dismiss()
                            }
                            return
                        }
                        if (btn.clickEnable()) {
                            (view as CommonButton).let {
                                HomeHitPoints.subjectMap[progress.subject]?.let { page ->
                                    HomeHitPoints.onUpdatePlanDialogClick(page, feedbackList)
                                }

                                SmartRouter.buildRoute(
                                    dialog.mContext, progress.feedbackSchema
                                ).open()
                                dialog.dismiss()
                            }
                        }
                    }

                })

            }
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        /**
         * Calls in this adapter, including its click listener, resolve changeQuickRedirect to this
         * companion, not to the dialog's.
         */
        companion object {
            @JvmStatic
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * initView's close listener, being an anonymous object, resolves changeQuickRedirect to this
     * companion.
     */
    companion object {
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
