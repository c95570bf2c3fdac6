/*
 * A ConstraintLayout that shows a teacher's avatar as a round image and the teacher's name,
 * shortened if it is long. The two child views are looked up once inflation finishes, so both
 * setters work only after that point.
 */
package com.bytedance.edu.pony.elective.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bytedance.edu.pony.elective.R
import com.bytedance.edu.pony.utils.activityAlive
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.imageload.ImageLoadUtil

class TeacherWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private lateinit var mAvatarImg: AppCompatImageView
    private lateinit var mName: AppCompatTextView

    /**
     * The lateinit fields get their values here, so calling setName or setAvatarUrl before
     * inflation completes throws.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mAvatarImg = findViewById(R.id.avatar)
        mName = findViewById(R.id.name)
    }

    fun setAvatarUrl(url: String?) {
        // If the hosting activity is no longer alive, no image load starts.
        if (!context.activityAlive()) return
        ImageLoadUtil.loadNetImage(
            mAvatarImg, url,
            placeholder = UiUtil.getDrawable(context, R.drawable.main_ic_avatar),
            bitmapTransformation = CircleCrop()
        )
    }

    fun setName(name: String?) {
        // For example, "Alexander" becomes "Ale...", a three-character name is kept as it is, and
        // null clears the text.
        if (name != null && name.length > 3) {
            val substring = name.substring(0, 3)
            mName.text = "$substring..."
        } else {
            mName.text = name
        }
    }
}
