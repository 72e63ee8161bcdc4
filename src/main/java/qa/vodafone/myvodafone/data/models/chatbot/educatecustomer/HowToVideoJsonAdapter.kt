/*
 * Reads and writes HowToVideo as a JSON object with the string keys ParamTitle and ParamVideoURL.
 * A single nullable String adapter from Moshi serves both fields. fromJson routes each key by its
 * index in the options table and skips any other key. toJson writes the two keys in a fixed order.
 */
package qa.vodafone.myvodafone.data.models.chatbot.educatecustomer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HowToVideoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HowToVideo>() {

    /**
     * selectName yields 0 for ParamTitle and 1 for ParamVideoURL, matching the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ParamTitle", "ParamVideoURL")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "paramTitle")

    override fun fromJson(reader: JsonReader): HowToVideo {
        // A key missing from the input leaves its field null, and a duplicated key keeps the last
        // value read.
        var paramTitle: String? = null
        var paramVideoURL: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    paramTitle = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    paramVideoURL = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Name not among the options: skip it and its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HowToVideo(
            paramTitle = paramTitle,
            paramVideoURL = paramVideoURL
        )
    }

    override fun toJson(writer: JsonWriter, value_: HowToVideo?) {
        // Null input throws NullPointerException instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ParamTitle")
        nullableStringAdapter.toJson(writer, value_.paramTitle)
        writer.name("ParamVideoURL")
        nullableStringAdapter.toJson(writer, value_.paramVideoURL)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(HowToVideo)"
    }
}
