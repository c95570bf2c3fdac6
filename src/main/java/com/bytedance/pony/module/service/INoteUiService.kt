/*
 * Service contract for an edit dialog. The initial content and the dismiss callback have defaults,
 * and confirm receives a String.
 */
package com.bytedance.pony.module.service

import android.content.Context

import com.bytedance.news.common.service.manager.IService

interface INoteUiService:IService {
    fun showEditDialog(context: Context, defaultContent:String = "", confirmCallBack : (String) -> Unit, dismissCallback : (()->Unit)? = null)
}
