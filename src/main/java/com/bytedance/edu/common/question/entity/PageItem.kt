/*
 * Contract for list pages, where each item reports the PageType it renders as.
 */
package com.bytedance.edu.common.question.entity

interface PageItem {
    fun getPageType(): PageType
}
