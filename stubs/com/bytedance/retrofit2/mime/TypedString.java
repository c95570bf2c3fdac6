// Stand-in for the TTNet Retrofit TypedString (vendor SDK not available): a UTF-8 text body.
package com.bytedance.retrofit2.mime;

import java.nio.charset.Charset;

public class TypedString extends TypedByteArray {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public TypedString(String string) {
        super("text/plain; charset=UTF-8", string.getBytes(UTF_8));
    }

    @Override
    public String toString() {
        return "TypedString[" + new String(getBytes(), UTF_8) + "]";
    }
}
