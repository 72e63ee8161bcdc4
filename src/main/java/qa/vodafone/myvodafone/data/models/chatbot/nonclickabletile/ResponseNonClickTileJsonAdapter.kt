/*
 * Maps ResponseNonClickTile to and from a JSON object whose keys are capitalized (ParamTitle,
 * ParamTitleValue and ParamSubtitle), while the Kotlin properties start in lower case. It keeps no
 * presence mask: any missing key simply leaves its property null. The object is always built by a
 * direct constructor call.
 */
package qa.vodafone.myvodafone.data.models.chatbot.nonclickabletile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseNonClickTileJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResponseNonClickTile>() {
    /**
     * The names must match the JSON exactly, including case; a key such as paramTitle in lower
     * case gets -1 from selectName and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ParamTitle", "ParamTitleValue", "ParamSubtitle")
    
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "paramTitle")

    override fun fromJson(reader: JsonReader): ResponseNonClickTile {
        var paramTitle: String? = null
        var paramTitleValue: String? = null
        var paramSubtitle: String? = null
        reader.beginObject()
        
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> paramTitle = nullableStringAdapter.fromJson(reader)
                1 -> paramTitleValue = nullableStringAdapter.fromJson(reader)
                2 -> paramSubtitle = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResponseNonClickTile(
            paramTitle = paramTitle,
            paramTitleValue = paramTitleValue,
            paramSubtitle = paramSubtitle
        )
    }

    /**
     * Writing uses the same capitalized keys that fromJson accepts, so written output can be read
     * back by this adapter.
     */
    override fun toJson(writer: JsonWriter, value_: ResponseNonClickTile?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ParamTitle")
        nullableStringAdapter.toJson(writer, value_.paramTitle)
        writer.name("ParamTitleValue")
        nullableStringAdapter.toJson(writer, value_.paramTitleValue)
        writer.name("ParamSubtitle")
        nullableStringAdapter.toJson(writer, value_.paramSubtitle)
        writer.endObject()
    }

    /**
     * Capacity 42 is the exact length of the resulting text.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ResponseNonClickTile").append(')')
    }
}
