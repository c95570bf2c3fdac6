/*
 * Implements a Glide target for File results whose lifecycle and result callbacks all do nothing,
 * so the loaded file is not used here. It stores no request and reports the original size.
 */
package com.bytedance.edu.pony.imageviewer.extension.utils

import android.graphics.drawable.Drawable

import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

import java.io.File

class FileTarget : Target<File> {

    override fun onStart() {}
    override fun onStop() {}
    override fun onDestroy() {}
    override fun onLoadCleared(placeholder: Drawable?) {}
    override fun onLoadStarted(placeholder: Drawable?) {}
    override fun onLoadFailed(errorDrawable: Drawable?) {}
    override fun onResourceReady(resource: File, transition: Transition<in File>?) {}

    override fun removeCallback(cb: SizeReadyCallback) {}
    override fun getRequest(): Request? {return null}
    override fun setRequest(request: Request?) {}
    /**
     * Reporting SIZE_ORIGINAL for both dimensions asks Glide for the resource at full size, not
     * resized to a view.
     */
    override fun getSize(cb: SizeReadyCallback) {cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)}

}
