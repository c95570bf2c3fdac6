/*
 * Declares an empty webview service type with no members of its own.
 */
package com.bytedance.edu.pony.service

import com.bytedance.news.common.service.manager.IService

interface IWebviewService : IService{


}
