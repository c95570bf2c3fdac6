/*
 * Webview service interface extending IService with no members.
 */
package com.bytedance.pony.module.service

import com.bytedance.news.common.service.manager.IService

interface IWebviewService : IService {

}
