/*
 * Deprecated logging facade in which every method forwards to the same-named static method of the
 * mira MiraLogger. The debug flag and the log output are therefore shared with code that logs
 * through that class directly. The overloads differ only in whether a tag and a Throwable are
 * supplied, and the one-argument forms leave the tag to the target logger.
 */
package com.bytedance.frameworks.plugin.util;

@Deprecated
public class MiraLogger {

    /**
     * Changes the debug state held by the mira logger, so isDebug reads the new value here and
     * through that class.
     */
    public static void setDebug(boolean isDebug) {
        com.bytedance.mira.log.MiraLogger.setDebug(isDebug);
    }

    /**
     * 是否debug mode
     */
    public static boolean isDebug() {
        return com.bytedance.mira.log.MiraLogger.isDebug();
    }

    public static void v(String message) {
        com.bytedance.mira.log.MiraLogger.v(message);
    }

    public static void v(String tag, String message) {
        com.bytedance.mira.log.MiraLogger.v(tag, message);
    }

    public static void d(String message) {
        com.bytedance.mira.log.MiraLogger.d(message);
    }

    public static void d(String tag, String message) {
        com.bytedance.mira.log.MiraLogger.d(tag, message);
    }

    public static void i(String message) {
        com.bytedance.mira.log.MiraLogger.i(message);
    }

    public static void i(String tag, String message) {
        com.bytedance.mira.log.MiraLogger.i(tag, message);
    }

    public static void w(String message) {
        com.bytedance.mira.log.MiraLogger.w(message);
    }

    public static void w(String tag, String message) {
        com.bytedance.mira.log.MiraLogger.w(tag, message);
    }

    public static void e(String message) {
        com.bytedance.mira.log.MiraLogger.e(message);
    }

    /**
     * Java chooses the overload from the static argument types: two Strings mean tag and message,
     * while a String and a Throwable mean message and error.
     */
    public static void e(String message, Throwable e) {
        com.bytedance.mira.log.MiraLogger.e(message, e);
    }

    public static void e(String tag, String message) {
        com.bytedance.mira.log.MiraLogger.e(tag, message);
    }

    public static void e(String tag, String message, Throwable e) {
        com.bytedance.mira.log.MiraLogger.e(tag, message, e);
    }
}
