/*
 * Reads and writes TemplateGeneric as a JSON object whose single Response key holds a list of
 * TemplateGenericParams, and hands that list to an adapter that Moshi builds for the parameterized
 * type. While reading, mask0 records whether Response appeared. That decides whether
 * TemplateGeneric is built through its plain constructor or through the reflective defaults
 * constructor cached in constructorRef.
 */
package qa.vodafone.myvodafone.data.models.chatbot.generic_template

import com.squareup.moshi.Types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

import kotlin.jvm.internal.DefaultConstructorMarker

class TemplateGenericJsonAdapter(moshi: Moshi) : JsonAdapter<TemplateGeneric>() {
  private val options: JsonReader.Options = JsonReader.Options.of("Response")

  private val nullableListOfTemplateGenericParamsAdapter: JsonAdapter<List<TemplateGenericParams>?>
      = moshi.adapter(Types.newParameterizedType(List::class.java, TemplateGenericParams::class.java),
      emptySet(), "response")

  @Volatile
  private var constructorRef: Constructor<TemplateGeneric>? = null

  override fun fromJson(reader: JsonReader): TemplateGeneric {
    var response: List<TemplateGenericParams>? = null
    // -1 sets every bit, and a set bit asks the defaults constructor to use the default for that
    // parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          response = nullableListOfTemplateGenericParamsAdapter.fromJson(reader)
          // 4294967294 truncated to Int is -2, so this clears bit 0; an explicit JSON null still
          // counts as present, so response becomes null instead of taking its default.
          mask0 = mask0 and 4294967294.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: an object holding only Response leaves mask0 at -2 and takes the direct path, while
    // an empty object keeps -1, so bit 0 stays set and the default applies.
    return if (mask0 == 4294967294.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      TemplateGeneric(
          response = response
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TemplateGeneric> = this.constructorRef ?:
      TemplateGeneric::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java)
          .also { this.constructorRef = it }
      // The final null fills the DefaultConstructorMarker slot, and response is passed as null but
      // ignored because its bit is set.
      localConstructor.newInstance(
          response,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TemplateGeneric?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Response")
    nullableListOfTemplateGenericParamsAdapter.toJson(writer, value_.response)
    writer.endObject()
  }

  /**
   * 37 is 21 prefix characters, 15 for TemplateGeneric and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("TemplateGeneric").append(')')
  }
}
