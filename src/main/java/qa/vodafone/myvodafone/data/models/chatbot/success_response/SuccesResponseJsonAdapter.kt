/*
 * Converts JSON objects to and from SuccesResponse, which holds a button list, three text fields
 * and a nested ImageResponse under Image. fromJson reads each known key with its delegate adapter,
 * handing Image to the ImageResponse adapter obtained from Moshi. It ignores unknown keys and
 * builds the result by name. toJson writes the same five keys in order.
 */
package qa.vodafone.myvodafone.data.models.chatbot.success_response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import qa.vodafone.myvodafone.data.models.chatbot.utils.ChatbotButton

/**
 * JsonAdapter for [SuccesResponse].
 */
public class SuccesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SuccesResponse>() {
  /**
   * Order matters: selectName returns these indexes, so Buttons is 0 and Image is 4 in the
   * branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Buttons", "ParamTitle",
      "ParamSubtitle", "ParamDescription", "Image")

  /**
   * Built with Types.newParameterizedType so Moshi resolves an adapter for List<ChatbotButton>
   * rather than a raw List.
   */
  private val nullableListOfChatbotButtonAdapter: JsonAdapter<List<ChatbotButton>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ChatbotButton::class.java),
      emptySet(), "buttons")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "paramTitle")

  private val nullableImageResponseAdapter: JsonAdapter<ImageResponse?> =
      moshi.adapter(ImageResponse::class.java, emptySet(), "image")

  public override fun fromJson(reader: JsonReader): SuccesResponse {
    var buttons: List<ChatbotButton>? = null
    var paramTitle: String? = null
    var paramSubtitle: String? = null
    var paramDescription: String? = null
    var image: ImageResponse? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> buttons = nullableListOfChatbotButtonAdapter.fromJson(reader)
        1 -> paramTitle = nullableStringAdapter.fromJson(reader)
        2 -> paramSubtitle = nullableStringAdapter.fromJson(reader)
        3 -> paramDescription = nullableStringAdapter.fromJson(reader)
        4 -> image = nullableImageResponseAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also discards a whole nested object or array, so unexpected structures under
          // an unknown key do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No field is required, so an empty object {} yields a SuccesResponse with every property
    // null.
    return SuccesResponse(
        buttons = buttons,
        paramTitle = paramTitle,
        paramSubtitle = paramSubtitle,
        paramDescription = paramDescription,
        image = image
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SuccesResponse?) {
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
    writer.name("Image")
    nullableImageResponseAdapter.toJson(writer, value_.image)
    writer.endObject()
  }

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("SuccesResponse").append(')') }
}
