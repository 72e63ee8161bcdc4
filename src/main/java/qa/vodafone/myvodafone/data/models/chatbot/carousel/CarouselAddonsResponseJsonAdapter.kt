package qa.vodafone.myvodafone.data.models.chatbot.carousel

import f.z.i0
import g.h.a.JsonAdapter
import g.h.a.JsonReader
import g.h.a.JsonWriter
import g.h.a.Moshi

import qa.vodafone.myvodafone.data.models.chatbot.utils.ChatbotButton

class CarouselAddonsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CarouselAddonsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("Elements")

    private val nullableListOfChatbotButtonAdapter: JsonAdapter<List<ChatbotButton>?> =
        moshi.adapter(i0.a(List::class.java, ChatbotButton::class.java),
            emptySet(), "elements")

    override fun fromJson(reader: JsonReader): CarouselAddonsResponse {
        var elements: List<ChatbotButton>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> elements = nullableListOfChatbotButtonAdapter.fromJson(reader)
                -1 -> {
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
