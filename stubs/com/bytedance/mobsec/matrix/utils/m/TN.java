// Stand-in for the security SDK's request service (vendor SDK not available): the Retrofit service
// through which the device probe posts and gets a URL with its own headers.
package com.bytedance.mobsec.matrix.utils.m;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.util.List;

public interface TN {
    @POST
    Call<TypedInput> p1(@Url String url, @HeaderList List<Header> headers, @Body TypedOutput body);

    @GET
    Call<TypedInput> p2(@Url String url, @HeaderList List<Header> headers);
}
