/*
 * Integer codes for where an experiment is bound: content, hint or unknown.
 */
package com.bytedance.edu.common.question.api;

public @interface ExperimentBindWay {
    int UNKNOWN = 0;
    int CONTENT = 1;
    int HINT = 2;
}
