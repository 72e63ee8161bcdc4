/*
 * Holds one bucket record that Moshi reads from JSON, with id, subType and msisdn required, and
 * mutable currentValue and newValue counts defaulting to zero.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json
import java.io.Serializable

data class RecurringTransferBucket (
@Json(name = "id")
val id: String,

@Json(name = "subType")
val subType: String,

@Json(name = "currentValue")
var currentValue: Long = 0,

@Json(name = "newValue")
var newValue: Long = 0,

@Json(name = "unitType")
val unitType: String? = null,

@Json(name = "msisdn")
val msisdn: String,

@Json(name = "modified")
val modified: Boolean? = null,

@Json(name = "category")
val category: CloudCategory? = null

) : Serializable
