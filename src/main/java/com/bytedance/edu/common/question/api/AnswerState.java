package com.bytedance.edu.common.question.api;

/**
 * Answer result codes; the numbers are not ordered by correctness, since MORE_HALF_RIGHT is 5 and
 * LESS_HALF_RIGHT is 6.
 */
public @interface AnswerState {
    int UNKNOWN = 0;//未知
    int RIGHT = 1;//正确
    int PART_RIGHT = 2;//部分正确
    int MISS = 3;//缺选
    int WRONG = 4;//错误
    int LESS_HALF_RIGHT = 6;//少数正确
    int MORE_HALF_RIGHT = 5;//多数正确
    int CORRECTING = 7;//批改中
    int CORRECTED = 8;//已批改
}
