/*
 * A plain data holder for one contact record made of an id, two msisdn strings and a name, with
 * value-based equality, hashing and text output over all four fields. Because every field is
 * public and mutable, a change made after the object enters a hash-based collection changes its
 * hash code, and the collection may then fail to find it.
 */
package app.entity;

import app.core.strings.GeneralKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class CloudEnterpriseContactEntity {

    public long contactId;

    public String accountMsisdn;

    public String contactMsisdn;

    public String name;

    public CloudEnterpriseContactEntity() {
        // The mask 15 is binary 1111, so bits 1, 2, 4 and 8 are all set and every argument passed
        // here is replaced by its default: 0 for the id, and the value GeneralKt.empty returns for
        // each string.
        this(0, null, null, null, 15);
    }

    public CloudEnterpriseContactEntity(long contactId, String accountMsisdn, String contactMsisdn, String name) {
        // The constructor rejects null strings, but the public fields can still be set to null
        // directly, which equals and hashCode both tolerate.
        Intrinsics.checkParameterIsNotNull(accountMsisdn, "accountMsisdn");
        Intrinsics.checkParameterIsNotNull(contactMsisdn, "contactMsisdn");
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.contactId = contactId;
        this.accountMsisdn = accountMsisdn;
        this.contactMsisdn = contactMsisdn;
        this.name = name;
    }

    // Each bit set in mask replaces the matching argument with its default value
    public CloudEnterpriseContactEntity(long contactId, String accountMsisdn, String contactMsisdn, String name, int mask) {
        // For example, mask 6 sets bits 2 and 4, so the id and name are kept and both msisdn
        // arguments are replaced.
        this((mask & 1) != 0 ? 0 : contactId,
                (mask & 2) != 0 ? GeneralKt.empty(StringCompanionObject.INSTANCE) : accountMsisdn,
                (mask & 4) != 0 ? GeneralKt.empty(StringCompanionObject.INSTANCE) : contactMsisdn,
                (mask & 8) != 0 ? GeneralKt.empty(StringCompanionObject.INSTANCE) : name);
    }

    public final String getAccountMsisdn() {
        return accountMsisdn;
    }

    public final void setName(String name) {
        // The setter rejects null the same way the constructor does, so it keeps the name non-null
        // unless the field is written directly.
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }

    public final long getContactId() {
        return contactId;
    }

    public final String getContactMsisdn() {
        return contactMsisdn;
    }

    public final String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        // Returns true at once for the same reference, and otherwise requires the same class and
        // all four fields equal; areEqual also treats two nulls as equal.
        if (this != other) {
            if (other instanceof CloudEnterpriseContactEntity) {
                CloudEnterpriseContactEntity entity = (CloudEnterpriseContactEntity) other;
                if (contactId == entity.contactId && Intrinsics.areEqual(accountMsisdn, entity.accountMsisdn)
                        && Intrinsics.areEqual(contactMsisdn, entity.contactMsisdn)
                        && Intrinsics.areEqual(name, entity.name)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields as 31*(31*(31*h(id)+h(accountMsisdn))+h(contactMsisdn))+h(name), with
        // null counted as 0; overflow wraps silently, which is harmless for a hash.
        int result = Long.hashCode(contactId) * 31;
        result = (result + (accountMsisdn != null ? accountMsisdn.hashCode() : 0)) * 31;
        result = (result + (contactMsisdn != null ? contactMsisdn.hashCode() : 0)) * 31;
        return result + (name != null ? name.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CloudEnterpriseContactEntity(contactId=" + contactId + ", accountMsisdn=" + accountMsisdn
                + ", contactMsisdn=" + contactMsisdn + ", name=" + name + ")";
    }
}
