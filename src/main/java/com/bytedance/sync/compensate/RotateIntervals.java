package com.bytedance.sync.compensate;

/**
 * Seconds between two polls in the foreground and in the background.
 */
final class RotateIntervals {
    final long foregroundSeconds;
    final long backgroundSeconds;

    RotateIntervals(long foregroundSeconds, long backgroundSeconds) {
        this.foregroundSeconds = foregroundSeconds;
        this.backgroundSeconds = backgroundSeconds;
    }
}
