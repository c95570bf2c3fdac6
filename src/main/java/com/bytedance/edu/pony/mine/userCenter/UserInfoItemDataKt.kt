/*
 * Declares UserInfoItemDataKt, an empty class with no members.
 */
package com.bytedance.edu.pony.mine.userCenter

class UserInfoItemDataKt
