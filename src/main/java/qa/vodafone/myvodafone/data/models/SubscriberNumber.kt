/*
 * Moshi reads a subscriber number with its phone, link and user types into this record.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json as i_2
import qa.vodafone.myvodafone.domain.entity.PhoneType
import qa.vodafone.myvodafone.domain.entity.UserType

/**
 * Callers must null-check all four fields.
 */
data class SubscriberNumber(
    @i_2(name = "subscriberNumber")
    val subscriberNumber: String?,
    @i_2(name = "phoneType")
    val phoneType: PhoneType?,
    @i_2(name = "linkType")
    val linkType: String?,
    @i_2(name = "userType")
    val userType: UserType?
)
