/*
 * Compares floats with two tolerances: the plain methods treat values less than 1.0 apart as
 * equal, and the isExactly methods use 0.001. Each ordering check pairs a raw comparison with the
 * matching equality test. As a result, strict checks need a gap of at least the tolerance, and
 * non-strict checks accept any values inside it. Every method first passes its arguments to
 * PatchProxy.proxy and returns that result instead when isSupported is set.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.utils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class FloatUtils {
    /**
     * Passed to every PatchProxy.proxy call in this class; nothing here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isEqual(float f1, float f2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(f1), new Float(f2)}, null, changeQuickRedirect, true, 17076);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // For example, 3.0 and 3.9 count as equal but 3.0 and 4.0 do not. A NaN argument makes the
        // difference NaN, and NaN < 1.0f is false, so NaN never equals anything.
        return Math.abs(f1 - f2) < 1.0f;
    }

    public static boolean isGreaterThanEqual(float f1, float f2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(f1), new Float(f2)}, null, changeQuickRedirect, true, 17081);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // 2.5 against 3.0 returns true because the 0.5 gap is inside the tolerance.
        return f1 >= f2 || isEqual(f1, f2);
    }

    public static boolean isGreaterThan(float f1, float f2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(f1), new Float(f2)}, null, changeQuickRedirect, true, 17083);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // 4.0 against 3.5 is false because the values are within 1.0. 4.5 against 3.5 is true
        // because a gap of exactly 1.0 is not equal.
        return f1 > f2 && !isEqual(f1, f2);
    }

    public static boolean isLessThanEqual(float f1, float f2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(f1), new Float(f2)}, null, changeQuickRedirect, true, 17080);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // 3.5 against 3.0 is true through the tolerance branch.
        return f1 <= f2 || isEqual(f1, f2);
    }

    public static boolean isLessThan(float f1, float f2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(f1), new Float(f2)}, null, changeQuickRedirect, true, 17084);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return f1 < f2 && !isEqual(f1, f2);
    }

    public static boolean isExactlyEqual(float f1, float f2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(f1), new Float(f2)}, null, changeQuickRedirect, true, 17082);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Same rule with 0.001: 1.0005 equals 1.0, but 1.002 does not.
        return Math.abs(f1 - f2) < 1.0E-3f;
    }

    public static boolean isExactlyGreaterThan(float f1, float f2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(f1), new Float(f2)}, null, changeQuickRedirect, true, 17078);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // f1 must exceed f2 by at least 0.001.
        return f1 > f2 && isExactlyEqual(f1, f2) == false;
    }

    public static boolean isExactlyLessThanEqual(float f1, float f2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(f1), new Float(f2)}, null, changeQuickRedirect, true, 17079);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return f1 <= f2 || isExactlyEqual(f1, f2);
    }

    public static boolean isExactlyLessThan(float f1, float f2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(f1), new Float(f2)}, null, changeQuickRedirect, true, 17077);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return f1 < f2 && !isExactlyEqual(f1, f2);
    }
}
