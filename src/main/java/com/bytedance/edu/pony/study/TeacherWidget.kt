/*
 * A ConstraintLayout that shows a teacher's avatar and name. onFinishInflate binds the two child
 * views by id, and setAvatarUrl and setName write to them. The setters must therefore be called
 * only after inflation has finished, because before that the lateinit fields throw on access.
 */
package com.bytedance.edu.pony.study

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.imageload.ImageLoadUtil

class TeacherWidget : ConstraintLayout {
    private lateinit var mAvatarImg: AppCompatImageView
    private lateinit var mName: AppCompatTextView
    fun setAvatarUrl(url: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(url), this, changeQuickRedirect, false, 12236).isSupported) {
            return
        }
        // Loads the URL through ImageLoadUtil with a circle crop, showing main_ic_avatar as the
        // placeholder.
        ImageLoadUtil.loadNetImage(mAvatarImg, url, placeholder = UiUtil.getDrawable(context, R.drawable.main_ic_avatar), bitmapTransformation = CircleCrop())
    }

    fun setName(name: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(name), this, changeQuickRedirect, false, 12240).isSupported) {
            return
        }
        // Names longer than three characters are cut to three plus an ellipsis, so "ABCDE" becomes
        // "ABC...". A null or shorter name is shown as given.
        if (name != null && name.length > 3) {
            mName.text = name.substring(0, 3) + "..."
        } else {
            mName.text = name
        }
    }

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    override fun onFinishInflate() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 12239).isSupported) {
            return
        }
        super.onFinishInflate()
        mAvatarImg = findViewById(R.id.avatar)
        mName = findViewById(R.id.name)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
