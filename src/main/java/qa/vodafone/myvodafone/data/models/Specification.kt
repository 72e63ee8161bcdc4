/*
 * Moshi maps a JSON object's name, type and value strings into this mutable record.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json as i_2

data class Specification(
    @i_2(name = "name")
    var name: String,
    @i_2(name = "type")
    var type: String,
    @i_2(name = "value")
    var value: String
)
