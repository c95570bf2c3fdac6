/*
 * Integer codes choosing native or image display for formulas, zero meaning unknown.
 */
package com.bytedance.edu.common.question.api;

public @interface FormulaDisplayWay {
    int UNKNOWN = 0;
    int NATIVE = 1;
    int IMAGE = 2;
}
