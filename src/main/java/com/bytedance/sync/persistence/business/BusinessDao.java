/*
 * Room DAO declaring the queries on t_business: insert-or-replace, delete by entity or by id, and
 * selects for all rows or for a set of ids.
 */
package com.bytedance.sync.persistence.business;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface BusinessDao {

    /**
     * REPLACE makes an insert with an existing business id overwrite that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(BusinessDB... businessDBS);

    @Delete
    void delete(BusinessDB businessDB);

    @Query("DELETE FROM " + BusinessDB.TABLE_NAME + " WHERE " + BusinessDB.BUSINESS_ID +" = :businessId")
    void deleteByBusinessId(String businessId);

    @Query("SELECT * FROM " + BusinessDB.TABLE_NAME)
    List<BusinessDB> getAll();

    @Query("SELECT * FROM " + BusinessDB.TABLE_NAME + " WHERE " + BusinessDB.BUSINESS_ID +" IN (:businessIds)")
    List<BusinessDB> loadAllByIds(Long[] businessIds);
}
