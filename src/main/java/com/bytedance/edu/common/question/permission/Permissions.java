/*
 * Three outcomes for a permission lookup, plus a static changeQuickRedirect field.
 */
package com.bytedance.edu.common.question.permission;

import com.bytedance.hotfix.base.ChangeQuickRedirect;

public enum Permissions {
   GRANTED,
   DENIED,
   NOT_FOUND;
   public static ChangeQuickRedirect changeQuickRedirect;
}
