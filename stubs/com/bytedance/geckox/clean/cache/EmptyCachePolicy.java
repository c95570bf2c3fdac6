// Stand-in for the offline-package SDK (com.bytedance.geckox.clean.cache.EmptyCachePolicy): the
// policy that cleans nothing.
package com.bytedance.geckox.clean.cache;

class EmptyCachePolicy extends CachePolicy {
    @Override
    public void visit(String channel) {
    }

    @Override
    public void append() {
    }
}
