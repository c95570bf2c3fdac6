package com.bytedance.sync.persistence.converter;

import androidx.room.TypeConverter;

import com.bytedance.sync.protocal.Bucket;

public class BucketConverter {
    /**
     * Numbers that fromValue does not map (also the -1 stored for a missing bucket) give null.
     */
    @TypeConverter
    public static Bucket revertDate(int value) {
        return Bucket.fromValue(value);
    }

    @TypeConverter
    public static int converterDate(Bucket bucket) {
        return bucket == null ? -1 : bucket.getValue();
    }
}
