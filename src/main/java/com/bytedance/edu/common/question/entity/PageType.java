/*
 * Five page kinds as an enum, with a static changeQuickRedirect field as other classes here carry.
 */
package com.bytedance.edu.common.question.entity;

import com.bytedance.hotfix.base.ChangeQuickRedirect;

public enum PageType {
    QUESTION_NORMAL,
    QUESTION_READING,
    SUBJECTIVE_NORMAL,
    QUESTION_CLOZE,
    READING_CHOICE;

    public static ChangeQuickRedirect changeQuickRedirect;
}
