// Stand-in for the outside device-registration library's settings (com.bytedance.bdinstall.Builder):
// where the registered ids are kept.
package com.bytedance.bdinstall;

public class Builder {
    private boolean deleteSharedStorage;
    private boolean sharedStorage = true;

    /** True: ids kept in storage shared with other apps are removed. */
    public Builder needDeleteShardStorage(boolean value) {
        deleteSharedStorage = value;
        return this;
    }

    /** False: ids are kept in the app's own storage only. */
    public Builder needSharedStorage(boolean value) {
        sharedStorage = value;
        return this;
    }

    public boolean isDeleteSharedStorage() {
        return deleteSharedStorage;
    }

    public boolean isSharedStorage() {
        return sharedStorage;
    }
}
