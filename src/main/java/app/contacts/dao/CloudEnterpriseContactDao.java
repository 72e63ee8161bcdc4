/*
 * Declares the Room data-access contract for cloud_enterprise_contact_table: insert and update of
 * one entity, delete by contact_id, and reads scoped to one account MSISDN, either the row for a
 * single contact MSISDN or all of that account's rows sorted by contact name.
 */
package app.contacts.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import app.entity.CloudEnterpriseContactEntity;

@Dao
public interface CloudEnterpriseContactDao {
    @Insert
    void insert(CloudEnterpriseContactEntity contact);

    @Update
    void update(CloudEnterpriseContactEntity contact);

    @Query("DELETE FROM cloud_enterprise_contact_table WHERE contact_id = :id")
    void delete(long id);

    @Query("SELECT * FROM cloud_enterprise_contact_table WHERE account_msisdn = :accountMsisdn AND contact_msisdn = :contactMsisdn")
    CloudEnterpriseContactEntity getMsisdn(String accountMsisdn, String contactMsisdn);

    @Query("SELECT * FROM cloud_enterprise_contact_table WHERE account_msisdn = :accountMsisdn ORDER BY contact_name ASC")
    List<CloudEnterpriseContactEntity> getAllMsisdn(String accountMsisdn);
}
