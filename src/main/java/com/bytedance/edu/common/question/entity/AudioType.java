/*
 * Integer codes telling question audio (1) from comment audio (2).
 */
package com.bytedance.edu.common.question.entity;

public @interface AudioType {
    int QUESTION = 1;
    int COMMENT = 2;
}
