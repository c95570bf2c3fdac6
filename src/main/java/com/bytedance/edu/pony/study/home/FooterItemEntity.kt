/*
 * Feed item that marks the list footer; item defaults to 0.
 */
package com.bytedance.edu.pony.study.home

class FooterItemEntity(val item: Int = 0) : FeedsHomeEntity() {

}
