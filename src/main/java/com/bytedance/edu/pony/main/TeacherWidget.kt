package com.bytedance.edu.pony.main

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bytedance.edu.pony.R

/**
 * Shows a teacher's circular avatar and name, with child views found in onFinishInflate, so both
 * setters need an inflated widget. setName shortens names longer than three characters to their
 * first three plus "...", e.g. "abcdef" becomes "abc...".
 */
class TeacherWidget @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var mAvatarImg: AppCompatImageView
    private lateinit var mName: AppCompatTextView

    override fun onFinishInflate() {
        super.onFinishInflate()
        mAvatarImg = findViewById(R.id.avatar)
        mName = findViewById(R.id.name)
    }

    /**
     * Glide shows the placeholder until the url loads, then circle-crops the image.
     */
    public fun setAvatarUrl(url: String?) {
        Glide.with(context)
            .load(url)
            .placeholder(R.drawable.main_ic_avatar)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(mAvatarImg)
    }

    public fun setName(name: String?) {
        // A three-character name is shown whole, while a four-character one is cut; null goes to
        // setText unchanged.
        if(null != name && name.length > 3) {
            var chars = name.substring(0, 3)
            mName.setText(chars + "...");
        }else{
            mName.setText(name)
        }

    }
}
