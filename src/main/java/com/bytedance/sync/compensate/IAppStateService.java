package com.bytedance.sync.compensate;

/**
 * Whether the app is in the foreground; polls run less often in the background.
 */
public interface IAppStateService {
    boolean isForeground();
}
