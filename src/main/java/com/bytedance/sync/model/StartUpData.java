/*
 * Plain holder for start-up sync state: device and user ids, sync id, cursor and bucket.
 */
package com.bytedance.sync.model;

import com.bytedance.sync.protocal.Bucket;

public class StartUpData {
    public String did;
    public String uid;
    public long syncId;
    public long cursor;
    public Bucket bucket;

    @Override
    public String toString() {
        // String fields are quoted in the output, and the bucket is printed with its own toString.
        return "StartUpData{" +
                "did='" + did + '\'' +
                ", uid='" + uid + '\'' +
                ", syncId=" + syncId +
                ", cursor=" + cursor +
                ", bucket=" + bucket +
                '}';
    }
}
