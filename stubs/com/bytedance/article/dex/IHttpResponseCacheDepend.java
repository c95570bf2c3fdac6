// Stand-in for the outside plug-in interface IHttpResponseCacheDepend (com.bytedance.article.dex):
// installs an HTTP response cache in a directory, up to a size in bytes.
package com.bytedance.article.dex;

import java.io.File;
import java.io.IOException;

public interface IHttpResponseCacheDepend {
    void install(File directory, long maxSize) throws IOException;
}
