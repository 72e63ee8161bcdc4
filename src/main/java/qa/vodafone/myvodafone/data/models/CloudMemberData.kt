/*
 * Holds one record's fields; only msisdn is required, and every other field has a default such as
 * empty text, zero or false.
 */
package qa.vodafone.myvodafone.data.models

import java.io.Serializable

/**
 * Implementing Serializable lets whole instances go through java.io serialization; value and
 * currentValue may be null but start at 0.
 */
data class CloudMemberData(
    var msisdn: String,
    var name: String = "",
    val photo: String = "",
    var value: Long? = 0,
    var unitType: String = "",
    var targetBucketId: String = "",
    var subType: String = "",
    var currentValue: Long? = 0,
    var isOpenTransferLayout: Boolean = false
) : Serializable
