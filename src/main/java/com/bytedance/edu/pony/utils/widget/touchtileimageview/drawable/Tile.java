/*
 * Describes one rectangular piece of an image at a given scale, plus a dirty flag. Instances are
 * reused through a shared pool that keeps up to 100 of them. obtain hands out a pooled or new tile
 * and recycle returns it. equals and hashCode compare only the four edges and the scale, so tiles
 * work as map keys, as in TilesInfo.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview.drawable;

import androidx.core.util.Pools;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class Tile {
    private static final int POOL_MAX = 100;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * SynchronizedPool lets obtain and recycle run on several threads. Tiles released while 100
     * are already held are not kept, and releasing one that is already in the pool throws
     * IllegalStateException.
     */
    private static final Pools.SynchronizedPool<Tile> sPool = new Pools.SynchronizedPool<>(POOL_MAX);

    int left;
    int top;
    int right;
    int bottom;
    int scale;
    /**
     * dirty is carried through obtain and copies but takes no part in equals or hashCode.
     */
    boolean dirty = false;

    private Tile(int left, int top, int right, int bottom, int scale, boolean dirty) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.scale = scale;
        this.dirty = dirty;
    }

    /**
     * Every field is overwritten on reuse, so a pooled tile keeps nothing from its earlier use.
     */
    static Tile obtain(int left, int top, int right, int bottom, int scale, boolean dirty){
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{left, top, right, bottom, scale, dirty ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, 17013);
        if (patchProxyResult.isSupported) {
            return (Tile)patchProxyResult.result;
        }
        Tile tile = sPool.acquire();
        if (tile == null){
            tile = new Tile(left, top, right, bottom, scale, dirty);
        }else{
            tile.left = left;
            tile.top = top;
            tile.right = right;
            tile.bottom = bottom;
            tile.scale = scale;
            tile.dirty = dirty;
        }
        return tile;
    }

    static Tile obtainCopy(Tile tile){
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tile}, null, changeQuickRedirect, true, 17015);
        if (patchProxyResult.isSupported) {
            return (Tile)patchProxyResult.result;
        }
       // The copy is a separate instance equal to the source and must be recycled on its own.
       return obtain(tile.left, tile.top, tile.right, tile.bottom, tile.scale, tile.dirty);
    }

    /**
     * The caller must stop using the tile after this, since a later obtain can hand the same
     * instance out with new values.
     */
    static void recycle(Tile tile){
        if (PatchProxy.proxy(new Object[]{tile}, null, changeQuickRedirect, true, 17016).isSupported) {
            return;
        }
        sPool.release(tile);
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 17014);
        if (patchProxyResult.isSupported) {
            return (boolean)patchProxyResult.result;
        }
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Tile tile = (Tile) o;

        // Scale is compared first, then the four edges. dirty is ignored.
        if (scale != tile.scale) return false;
        if (left != tile.left) return false;
        if (top != tile.top) return false;
        if (right != tile.right) return false;
        return bottom == tile.bottom;
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, with the usual 31 multiplier, so equal tiles hash
        // alike. Changing a field of a tile already used as a map key makes it unfindable in that
        // map.
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        result = 31 * result + scale;
        return result;
    }

    @Override
    public String toString() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 17017);
        if (patchProxyResult.isSupported) {
            return (String)patchProxyResult.result;
        }
        return "Tile{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                ", scale=" + scale +
                '}';
    }
}
