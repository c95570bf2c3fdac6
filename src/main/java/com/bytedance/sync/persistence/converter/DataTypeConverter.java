package com.bytedance.sync.persistence.converter;

import androidx.room.TypeConverter;

import com.bytedance.sync.model.DataType;

public class DataTypeConverter {
    /**
     * Values that fromValue does not map fall back to ORIGIN, the data kept in the row itself.
     */
    @TypeConverter
    public static DataType revertDate(int value) {
        DataType dataType = DataType.fromValue(value);
        return dataType == null ? DataType.ORIGIN : dataType;
    }

    @TypeConverter
    public static int converterDate(DataType type) {
        return type == null ? DataType.ORIGIN.getValue() : type.getValue();
    }
}
