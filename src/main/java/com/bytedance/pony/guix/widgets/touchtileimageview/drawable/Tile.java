/*
 * Describes one rectangular image tile at a sample scale, together with a visibility flag.
 * Instances are recycled through one static synchronized pool that holds at most 100. obtain
 * reuses a pooled instance when one is available and overwrites all six fields. equals and
 * hashCode use the rectangle and scale but not visible, so tiles that differ only in visibility
 * match as map keys.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.drawable;

import androidx.core.util.Pools;

class Tile {
    private static final int POOL_MAX = 100;
    private static final Pools.SynchronizedPool<Tile> sPool = new Pools.SynchronizedPool<>(POOL_MAX);

    int left;
    int top;
    int right;
    int bottom;
    int scale;
    boolean visible = false;

    private Tile(int left, int top, int right, int bottom, int scale, boolean visible) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.scale = scale;
        this.visible = visible;
    }

    static Tile obtain(int left, int top, int right, int bottom, int scale, boolean visible) {
        Tile tile = sPool.acquire();
        if (tile == null) {
            tile = new Tile(left, top, right, bottom, scale, visible);
        } else {
            tile.left = left;
            tile.top = top;
            tile.right = right;
            tile.bottom = bottom;
            tile.scale = scale;
            tile.visible = visible;
        }
        return tile;
    }

    /**
     * Returns a separate instance, so recycling either tile leaves the other intact.
     */
    static Tile obtainCopy(Tile tile) {
        return obtain(tile.left, tile.top, tile.right, tile.bottom, tile.scale, tile.visible);
    }

    /**
     * The caller must stop using the tile after this call. A full pool drops it, and releasing an
     * instance that is already pooled throws IllegalStateException.
     */
    static void recycle(Tile tile) {
        sPool.release(tile);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Tile tile = (Tile) o;

        if (scale != tile.scale) return false;
        if (left != tile.left) return false;
        if (top != tile.top) return false;
        if (right != tile.right) return false;
        return bottom == tile.bottom;
    }

    @Override
    public int hashCode() {
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        result = 31 * result + scale;
        return result;
    }

    @Override
    public String toString() {
        return "Tile{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                ", scale=" + scale +
                '}';
    }
}
