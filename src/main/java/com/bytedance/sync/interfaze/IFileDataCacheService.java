/*
 * File cache contract: data is stored by type, did and syncId and addressed by the returned string
 * key, which is used to delete a single file. Data is read back by syncId and type, and all files
 * for a syncId can be deleted at once.
 */
package com.bytedance.sync.interfaze;

import com.ss.android.ug.bus.IUgBusService;

public interface IFileDataCacheService extends IUgBusService {

    String TYPE_SNAPSHOT = "snapshot";
    String TYPE_SYNC_LOG = "synclog";

    String putData(String type,long did,long syncId,byte[] data, String path);

    String putData(String type,long did,long syncId,byte[] data);

    String readData(long syncId, String type);

    void deleteFile(String cacheKey);

    boolean deleteAllFiles(long syncId);


}
