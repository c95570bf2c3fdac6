/*
 * Integer codes for the kind of exam; the last three use 1000, 2001 and 2002, apart from the 0–5
 * range.
 */
package com.bytedance.edu.common.question.api;

public @interface ExamType {
    int UNKNOWN = 0;
    int EXAM = 1;
    int ABILITY_TEST = 2;
    int HOMEWORK = 3;
    int QUIZ_REVIEW = 4;
    int KECI_PREVIEW = 5;
    int WRONG_QUESTION = 1000; //诊断卷答题和解析模块
    int EAI_EXAM = 2001; // 陪练测验
    int EAI_ANALYSIS = 2002; // 陪练讲评
}
