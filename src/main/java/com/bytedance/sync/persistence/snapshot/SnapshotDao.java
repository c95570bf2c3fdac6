/*
 * Contract for reading and deleting stored snapshots by sync id, business id, or notified state.
 */
package com.bytedance.sync.persistence.snapshot;

import java.util.List;

public interface SnapshotDao {

    public Snapshot querySnapshot(long sync_id, long business_id);

    public void deleteSyncId(long sync_id);

    public List<Snapshot> queryNotNotifiedSnapshots();

    public List<Snapshot> querySnapshot(long businessId);
}
