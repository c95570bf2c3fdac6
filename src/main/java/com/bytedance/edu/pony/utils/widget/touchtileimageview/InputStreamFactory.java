/*
 * Supplies an image as an input stream, with a release hook.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview;

import java.io.InputStream;

/**
 * 流的方式设置处理图片
 *
 */
public interface InputStreamFactory {
    InputStream getInputStream();
    void release();
}
