/*
 * A bundle attribute parsed by Moshi, with five string fields each read from its same-named JSON
 * key.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json
import app.core.strings.empty

data class SyreRexBundlesAttributes (
       @Json(name = "name")
        val name: String,
       @Json(name = "value")
        val value: String,
       @Json(name = "type")
        val type: String,
       @Json(name = "slider")
        val slider: String,
    @Json(name = "title")
    val title: String,
    var isCurrentValue: Boolean=false,
    var comboId:String=String.empty()
)
