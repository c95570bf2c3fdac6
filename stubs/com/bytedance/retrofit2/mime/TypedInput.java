// Stand-in for the TTNet Retrofit TypedInput (vendor SDK not available): a response or error body.
package com.bytedance.retrofit2.mime;

import java.io.IOException;
import java.io.InputStream;

public interface TypedInput {
    /** The MIME type, e.g. "application/json; charset=UTF-8", or null when not known. */
    String mimeType();

    /** The length in bytes, or -1 when not known. */
    long length();

    /** The content; each call of a buffered body gives a fresh stream from the start. */
    InputStream in() throws IOException;
}
