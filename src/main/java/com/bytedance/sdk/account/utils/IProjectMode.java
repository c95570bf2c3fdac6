/*
 * Declares one boolean query, isProjectMode, for implementers to answer.
 */
package com.bytedance.sdk.account.utils;

public interface IProjectMode {

    boolean isProjectMode();
}
