/*
 * Converts Response to and from JSON by hand with Moshi's streaming reader and writer. Reading
 * matches each key against a fixed name table, hands values to a list adapter or a shared string
 * adapter, and builds the Response once the object closes. Writing always emits all four keys in
 * the same order.
 */
package qa.vodafone.myvodafone.data.models.chatbot.utils

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseJsonAdapter (moshi: Moshi) : JsonAdapter<Response>() {
    /**
     * The position of each name is the index selectName returns, so Buttons is 0 and
     * ParamDescription is 3. Reordering this list breaks the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Buttons", "ParamTitle", "ParamSubtitle", "ParamDescription")
    private val nullableListOfChatbotButtonAdapter: JsonAdapter<List<ChatbotButton>> = moshi.adapter<List<ChatbotButton>>(Types.newParameterizedType(List::class.java, ChatbotButton::class.java), emptySet(), "buttons")
    /**
     * One string adapter serves all three text fields.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter<String>(kotlin.String::class.java, emptySet(), "paramTitle")
    override fun fromJson(reader: JsonReader): Response? {
        var buttons: List<ChatbotButton>? = null
        var paramTitle: String? = null
        var paramSubtitle: String? = null
        var paramDescription: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> buttons = nullableListOfChatbotButtonAdapter.fromJson(reader)
                1 -> paramTitle = nullableStringAdapter.fromJson(reader)
                2 -> paramSubtitle = nullableStringAdapter.fromJson(reader)
                3 -> paramDescription = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // An index of -1 means a key outside the table. Its name and value are skipped
                    // so that unknown keys do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key leaves its field null, so an empty object gives a Response with all four
        // fields null. If a key repeats, the later value wins.
        return Response(
                buttons = buttons,
                paramTitle = paramTitle,
                paramSubtitle = paramSubtitle,
                paramDescription = paramDescription
        )
    }
    override fun toJson(writer: JsonWriter, value_: Response?): Unit {
        // Only the Response itself must be non-null. Null fields inside it are passed to the field
        // adapters as they are.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Buttons")
        nullableListOfChatbotButtonAdapter.toJson(writer, value_.buttons)
        writer.name("ParamTitle")
        nullableStringAdapter.toJson(writer, value_.paramTitle)
        writer.name("ParamSubtitle")
        nullableStringAdapter.toJson(writer, value_.paramSubtitle)
        writer.name("ParamDescription")
        nullableStringAdapter.toJson(writer, value_.paramDescription)
        writer.endObject()
    }
    override fun toString(): String {
        return "GeneratedJsonAdapter(Response)"
    }
}
