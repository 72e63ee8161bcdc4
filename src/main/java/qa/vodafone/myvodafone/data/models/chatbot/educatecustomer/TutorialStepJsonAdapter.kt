/*
 * Converts between TutorialStep values and JSON objects with the keys ParamTitle, ParamSubtitle,
 * ParamImagePosition and ParamImageURL. Reading matches each key against a fixed options table and
 * passes its value to one shared nullable String adapter. The TutorialStep is built once the
 * object closes, and writing emits the same four keys in the same order.
 */
package qa.vodafone.myvodafone.data.models.chatbot.educatecustomer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TutorialStepJsonAdapter(moshi: Moshi) : JsonAdapter<TutorialStep>() {
  /**
   * The order of these keys sets the index that selectName returns, so the when branches in
   * fromJson must keep the same order; matching uses the exact, case-sensitive key text.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ParamTitle",
      "ParamSubtitle",
      "ParamImagePosition",
      "ParamImageURL")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "paramTitle")

  override fun fromJson(reader: JsonReader): TutorialStep {
    var paramTitle: String? = null
    var paramSubtitle: String? = null
    var paramImagePosition: String? = null
    var paramImageURL: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and a key that never appears leaves its
      // property null.
      when (reader.selectName(options)) {
        0 -> paramTitle = nullableStringAdapter.fromJson(reader)
        1 -> paramSubtitle = nullableStringAdapter.fromJson(reader)
        2 -> paramImagePosition = nullableStringAdapter.fromJson(reader)
        3 -> paramImageURL = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TutorialStep(
        paramTitle = paramTitle,
        paramSubtitle = paramSubtitle,
        paramImagePosition = paramImagePosition,
        paramImageURL = paramImageURL
    )
  }

  override fun toJson(writer: JsonWriter, value_: TutorialStep?) {
    // Only non-null values can be written here; a null value has to go through a wrapping adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ParamTitle")
    nullableStringAdapter.toJson(writer, value_.paramTitle)
    writer.name("ParamSubtitle")
    nullableStringAdapter.toJson(writer, value_.paramSubtitle)
    writer.name("ParamImagePosition")
    nullableStringAdapter.toJson(writer, value_.paramImagePosition)
    writer.name("ParamImageURL")
    nullableStringAdapter.toJson(writer, value_.paramImageURL)
    writer.endObject()
  }

  /**
   * The capacity of 34 is the exact length of the result: 21 prefix characters, 12 for
   * TutorialStep and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("TutorialStep").append(')')
  }
}
