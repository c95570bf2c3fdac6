package com.bytedance.sync.model;

/**
 * Where a stored sync log or snapshot keeps its data: ORIGIN holds the bytes themselves, FILE_PATH
 * holds the UTF-8 path of a cache file with them (for data larger than the settings allow in the
 * database).
 */
public enum DataType {
    ORIGIN(0),
    FILE_PATH(1);

    private final int value;

    DataType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type stored as the number, or null for another number. */
    public static DataType fromValue(int value) {
        for (DataType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
