/*
 * Binds an editable nickname row: it fills the title and text, runs the item's callback on clicks
 * and focus changes, and watches each edit. getNickNameState weighs the text, counting CJK
 * ideographs as 2 and other chars as 1, and stores in allowedPrefix the longest proper prefix
 * weighing at most 20. A weight from 2 to 20 is written to ImproveUserInfoActivity.NICK_NAME, and
 * a heavier text is first cut back to allowedPrefix. allowedPrefix is a single field shared by
 * every row this binder binds.
 */
package com.bytedance.edu.pony.mine.userCenter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.bytedance.edu.pony.mine.R
import com.bytedance.edu.pony.mine.State
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

class UserInfoEditItemBinder : SimpleItemViewBinder<UserInfoEditItemData>() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    //昵称超长时回退用的内容
    private var allowedPrefix: String = ""

    override fun getLayoutResId(): Int {
        return R.layout.user_info_edit_item
    }

    override fun onBindViewHolder(holder: KotlinViewHolder, item: UserInfoEditItemData) {
        // When PatchProxy reports the call as supported, the rest of the bind is skipped, and the
        // listeners below repeat the same guard.
        if (PatchProxy.proxy(arrayOf(holder, item), this, changeQuickRedirect, false, 10938).isSupported) {
            return
        }

        // The view is not cleared first, so a null title or content leaves the text from the row
        // this recycled view showed before.
        item.title?.let {
            holder.containerView.findViewById<TextView>(R.id.improve_title_text).text = it
        }

        item.content?.let {
            holder.containerView.findViewById<EditText>(R.id.edit_content_text).setText(it)
        }

        // With no callback, no click or focus listener is set, so a recycled view keeps the
        // listeners from its earlier row.
        item.onClickItem?.let { onClickItem ->
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 10933).isSupported) {
                        return
                    }
                    onClickItem.invoke(item)
                }
            })
            // This runs the same callback on every focus change, both when focus is gained and
            // when it is lost.
            holder.itemView.setOnFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(view: View, hasFocus: Boolean) {
                    if (PatchProxy.proxy(arrayOf(view, (if (hasFocus) 1 else 0).toByte()), this, changeQuickRedirect, false, 10934).isSupported) {
                        return
                    }
                    onClickItem.invoke(item)
                }
            })
        }
        // The watcher is kept in the view's tag so that a rebind can remove the old one before
        // adding a new one. Without that, each bind would stack another watcher, and all of them
        // would run on every edit.
        val contentEdit = holder.containerView.findViewById<EditText>(R.id.edit_content_text)
        (contentEdit.tag as? TextWatcher)?.let { contentEdit.removeTextChangedListener(it) }
        contentEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (PatchProxy.proxy(arrayOf(s), this, changeQuickRedirect, false, 10935).isSupported) {
                    return
                }
                val state = getNickNameState(s)
                // DISABLESTATE, a weight under 2, matches neither branch, so NICK_NAME keeps its
                // previous value.
                when (state) {
                    State.NORMALSTATE -> {
                        //正常情况且被改变
                        ImproveUserInfoActivity.NICK_NAME = s.toString()
                    }
                    // Replacing s runs afterTextChanged again. allowedPrefix weighs 19 or 20, so that
                    // second pass ends as NORMALSTATE.
                    State.OVERSTATE -> {
                        //限制输入
                        s?.replace(0, s.length, allowedPrefix)
                        ImproveUserInfoActivity.NICK_NAME = s.toString()
                    }
                    else -> {
                    }
                }
            }
        }.also { contentEdit.tag = it })
    }

    /**
     * Returns DISABLESTATE for a weight under 2, NORMALSTATE for 2 to 20 and OVERSTATE above 20.
     * For example, "a" weighs 1 and gives DISABLESTATE, and one CJK char weighs 2 and gives
     * NORMALSTATE. A null text weighs 0 and leaves allowedPrefix unchanged.
     */
    private fun getNickNameState(nickname: Editable?): State {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(nickname), this, changeQuickRedirect, false, 10936)
        if (result.isSupported) {
            return result.result as State
        }

        // 汉字计 2，其它字符计 1
        var nickNameLength = 0
        nickname?.let {
            for (i in it.indices) {
                // allowedPrefix ends as the longest proper prefix weighing at most 20. For example, ten CJK
                // chars plus "a" weigh 21, so allowedPrefix is the ten CJK chars.
                if (nickNameLength <= 20) {
                    allowedPrefix = it.subSequence(0, i).toString()
                }
                nickNameLength += if (it[i].toString().matches(Regex("[\\u4e00-\\u9fff]"))) 2 else 1
            }
        }
        return when {
            nickNameLength < 2 -> {
                State.DISABLESTATE
            }
            nickNameLength in 2..20 -> {
                State.NORMALSTATE
            }
            else -> {
                State.OVERSTATE
            }
        }
    }
}
