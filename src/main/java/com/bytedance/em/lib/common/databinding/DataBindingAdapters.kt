/*
 * Binding adapters let layouts load an image from a URL with a cross-fade, render HTML text with
 * tappable links, and attach a BaseAdapter to a RecyclerView.
 */
package com.bytedance.em.lib.common.databinding

import android.text.method.LinkMovementMethod
import android.widget.ImageView
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bytedance.em.lib.common.adapter.BaseAdapter

@BindingAdapter("imageFromUrl")
fun bindImageFromUrl(view: ImageView, imageUrl: String?) {
    // A null or empty URL leaves the view's current image untouched.
    if (!imageUrl.isNullOrEmpty()) {
        Glide.with(view.context)
            .load(imageUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(view)
    }
}

@BindingAdapter("renderHtml")
fun bindRenderHtml(view: TextView, description: String?) {
    description?.let {
        view.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT)
        // Needed so links in the rendered HTML respond to taps.
        view.movementMethod = LinkMovementMethod.getInstance()
    } ?: run {
        view.text = ""
    }
}

@BindingAdapter("android:adapter")
fun bindAdapter(view: RecyclerView, adapter: BaseAdapter<*, *>) {
    view.adapter = adapter
}
