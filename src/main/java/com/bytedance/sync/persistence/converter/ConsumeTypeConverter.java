/*
 * Maps ConsumeType values to and from stored integers, and falls back to Increment when a stored
 * integer matches no type.
 */
package com.bytedance.sync.persistence.converter;

import com.bytedance.sync.protocal.ConsumeType;

public class ConsumeTypeConverter {

    public static ConsumeType revertDate(int value) {
        ConsumeType consumeType = ConsumeType.fromValue(value);
        return consumeType == null ? ConsumeType.Increment : consumeType;
    }

    public static int converterDate(ConsumeType type) {
        return type.getValue();
    }
}
