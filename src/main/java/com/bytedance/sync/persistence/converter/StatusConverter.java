/*
 * Maps Status to and from the int Room stores; a null Status is written as Valid's number, so it
 * reads back as Valid rather than null.
 */
package com.bytedance.sync.persistence.converter;

import androidx.room.TypeConverter;

import com.bytedance.sync.protocal.Status;

public class StatusConverter {
    /**
     * Values that fromValue does not map fall back to Valid.
     */
    @TypeConverter
    public static Status revertStatus(int value) {
        Status status = Status.fromValue(value);
        return status == null ? Status.Valid : status;
    }

    @TypeConverter
    public static int converterStatus(Status status) {
        return status == null ? Status.Valid.getValue() : status.getValue();
    }
}
