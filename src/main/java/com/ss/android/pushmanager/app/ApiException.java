/*
 * IOException subtype constructed from a message and an integer code.
 */
package com.ss.android.pushmanager.app;

import java.io.IOException;

public class ApiException extends IOException {
    public ApiException(String message, int code) {
        super(message);
    }
}
