/*
 * Builds a labelled toggle row. The constructor inflates the row layout into this view and sets
 * its title from the switchKey attribute, or empty text if that attribute is absent. Callers then
 * set the starting state and the change listener through initStatusAndCheckListener.
 */
package com.bytedance.edu.pony.debug.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.bytedance.edu.pony.debug.R

import kotlin.jvm.JvmOverloads

class CustomDebugSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.debug_view_custom_switch_item, this, true)
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CustomSwitchView)
        findViewById<TextView>(R.id.debug_switch_title).text = obtainStyledAttributes.getString(R.styleable.CustomSwitchView_switchKey) ?: ""
        obtainStyledAttributes.recycle()
    }

    fun initStatusAndCheckListener(checked: Boolean, listener: CompoundButton.OnCheckedChangeListener) {
        // The checked state is set before the listener is attached, so the starting state does not
        // fire the listener. Swapping the two lines would call the listener once during setup.
        findViewById<SwitchCompat>(R.id.debug_switch).isChecked = checked
        findViewById<SwitchCompat>(R.id.debug_switch).setOnCheckedChangeListener(listener)
    }
}
