/*
 * Reads and writes CarouselAddonsResponse as JSON through Moshi, handling only the "Elements" key.
 * Reading collects that key's array into a nullable ChatbotButton list and skips every other key;
 * writing emits the list under the same key and refuses a null response.
 */
package qa.vodafone.myvodafone.data.models.chatbot.carousel

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import qa.vodafone.myvodafone.data.models.chatbot.utils.ChatbotButton

class CarouselAddonsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CarouselAddonsResponse>() {
    /**
     * Index 0 is returned only for the exact key "Elements"; other spellings yield -1 and are
     * skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Elements")

    /**
     * The "elements" argument only labels this adapter in error messages.
     */
    private val nullableListOfChatbotButtonAdapter: JsonAdapter<List<ChatbotButton>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ChatbotButton::class.java),
            emptySet(), "elements")

    override fun fromJson(reader: JsonReader): CarouselAddonsResponse {
        // Stays null when the key is absent, giving a response with a null list.
        var elements: List<ChatbotButton>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> elements = nullableListOfChatbotButtonAdapter.fromJson(reader)
                -1 -> {
                    // Dropping both name and value keeps the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CarouselAddonsResponse(elements)
    }

    override fun toJson(writer: JsonWriter, response: CarouselAddonsResponse?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Elements")
        nullableListOfChatbotButtonAdapter.toJson(writer, response.elements)
        writer.endObject()
    }


    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "CarouselAddonsResponse" + ")"
    }
}
