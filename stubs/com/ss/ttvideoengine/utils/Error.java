// Stand-in for the outside video engine's error value (com.ss.ttvideoengine.utils.Error).
package com.ss.ttvideoengine.utils;

public class Error {
    public final int code;
    public final String description;

    public Error(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
