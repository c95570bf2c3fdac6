// Stand-in for the TTNet Retrofit TypedOutput (vendor SDK not available): a request body.
package com.bytedance.retrofit2.mime;

import java.io.IOException;
import java.io.OutputStream;

public interface TypedOutput {
    /** A file name for multipart bodies, or null. */
    String fileName();

    String mimeType();

    /** The length in bytes, or -1 when not known. */
    long length();

    void writeTo(OutputStream out) throws IOException;
}
