// Stand-in for the offline-package SDK (com.bytedance.geckox.model.Response): the JSON envelope of
// the update server's answers: status 0 with data, 2000 for nothing to update, else an error.
package com.bytedance.geckox.model;

import com.google.gson.annotations.SerializedName;

public class Response<T> {
    @SerializedName("status")
    public int status;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public T data;
}
