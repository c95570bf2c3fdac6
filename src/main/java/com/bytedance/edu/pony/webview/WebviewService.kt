/*
 * Empty implementation of IWebviewService, marked @Keep so it is kept.
 */
package com.bytedance.edu.pony.webview

import androidx.annotation.Keep

import com.bytedance.pony.module.service.IWebviewService

@Keep
class WebviewService: IWebviewService
