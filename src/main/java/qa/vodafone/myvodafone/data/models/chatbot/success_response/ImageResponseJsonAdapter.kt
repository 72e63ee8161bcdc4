/*
 * Converts JSON objects to and from ImageResponse, mapping five keys onto same-named properties.
 * fromJson reads each known key through a shared nullable String adapter or, for
 * ParamImageGiftIcon, a GiftResponse adapter. It skips unknown keys and passes whatever it found
 * to the constructor by name. toJson writes all five keys in the same order.
 */
package qa.vodafone.myvodafone.data.models.chatbot.success_response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JsonAdapter for [ImageResponse].
 */
public class ImageResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ImageResponse>() {
  /**
   * The position of each name is the index selectName returns, which the when branches below rely
   * on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ParamTitle", "ParamSubtitle",
      "ParamImageBackground", "ParamImageLabeebIcon", "ParamImageGiftIcon")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "paramTitle")

  private val nullableGiftResponseAdapter: JsonAdapter<GiftResponse?> =
      moshi.adapter(GiftResponse::class.java, emptySet(), "paramImageGiftIcon")

  public override fun fromJson(reader: JsonReader): ImageResponse {
    var paramTitle: String? = null
    var paramSubtitle: String? = null
    var paramImageBackground: String? = null
    var paramImageLabeebIcon: String? = null
    var paramImageGiftIcon: GiftResponse? = null
    // Any key missing from the input leaves its local null, and a repeated key keeps only its last
    // value.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> paramTitle = nullableStringAdapter.fromJson(reader)
        1 -> paramSubtitle = nullableStringAdapter.fromJson(reader)
        2 -> paramImageBackground = nullableStringAdapter.fromJson(reader)
        3 -> paramImageLabeebIcon = nullableStringAdapter.fromJson(reader)
        4 -> paramImageGiftIcon = nullableGiftResponseAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ImageResponse(
        paramTitle = paramTitle,
        paramSubtitle = paramSubtitle,
        paramImageBackground = paramImageBackground,
        paramImageLabeebIcon = paramImageLabeebIcon,
        paramImageGiftIcon = paramImageGiftIcon
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ImageResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every key is written even when its value is null; whether a null pair reaches the output
    // depends on the writer's serializeNulls setting.
    writer.name("ParamTitle")
    nullableStringAdapter.toJson(writer, value_.paramTitle)
    writer.name("ParamSubtitle")
    nullableStringAdapter.toJson(writer, value_.paramSubtitle)
    writer.name("ParamImageBackground")
    nullableStringAdapter.toJson(writer, value_.paramImageBackground)
    writer.name("ParamImageLabeebIcon")
    nullableStringAdapter.toJson(writer, value_.paramImageLabeebIcon)
    writer.name("ParamImageGiftIcon")
    nullableGiftResponseAdapter.toJson(writer, value_.paramImageGiftIcon)
    writer.endObject()
  }

  /**
   * The capacity 35 is the exact length of the result: 21 characters of prefix, 13 of the type
   * name and the closing parenthesis.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ImageResponse").append(')') }
}
