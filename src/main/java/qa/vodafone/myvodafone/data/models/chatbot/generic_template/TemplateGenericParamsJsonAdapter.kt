/*
 * Maps TemplateGenericParams to and from a JSON object with the keys Buttons, ParamImageURL,
 * ParamSubtitle and ParamTitle. Buttons goes through a list adapter for ChatbotButton, and the
 * three text keys share one nullable String adapter. While reading, mask0 keeps one bit per
 * constructor parameter, in declaration order, for the keys seen so far. When all four keys
 * appeared, the plain constructor is used; otherwise the reflective defaults constructor kept in
 * constructorRef fills the missing properties with their defaults. Writing emits all four keys in
 * a fixed order.
 */
package qa.vodafone.myvodafone.data.models.chatbot.generic_template

import com.squareup.moshi.Types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

import kotlin.jvm.internal.DefaultConstructorMarker

import qa.vodafone.myvodafone.data.models.chatbot.utils.ChatbotButton

class TemplateGenericParamsJsonAdapter(moshi: Moshi) : JsonAdapter<TemplateGenericParams>() {
  /**
   * This index order drives the when branches in fromJson; it matches the constructor's parameter
   * order, so index n clears bit n of mask0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Buttons",
      "ParamImageURL",
      "ParamSubtitle",
      "ParamTitle")

  private val nullableListOfChatbotButtonAdapter: JsonAdapter<List<ChatbotButton>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ChatbotButton::class.java),
      emptySet(), "buttons")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "paramImageURL")

  @Volatile
  private var constructorRef: Constructor<TemplateGenericParams>? = null

  override fun fromJson(reader: JsonReader): TemplateGenericParams {
    var buttons: List<ChatbotButton>? = null
    var paramImageURL: String? = null
    var paramSubtitle: String? = null
    var paramTitle: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          buttons = nullableListOfChatbotButtonAdapter.fromJson(reader)
          // The four constants clear bits 0 to 3 in turn, because as Int they are -2, -3, -5 and
          // -9.
          mask0 = mask0 and 4294967294.toInt()
        }
        1 -> {
          paramImageURL = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4294967293.toInt()
        }
        2 -> {
          paramSubtitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4294967291.toInt()
        }
        3 -> {
          paramTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4294967287.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -16 means bits 0 to 3 are all clear. Example: with only Buttons and ParamTitle present,
    // mask0 ends at -10, so the reflective path runs and paramImageURL and paramSubtitle take
    // their defaults.
    return if (mask0 == 4294967280.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      TemplateGenericParams(
          buttons = buttons,
          paramImageURL = paramImageURL,
          paramSubtitle = paramSubtitle,
          paramTitle = paramTitle
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TemplateGenericParams> = this.constructorRef ?:
      TemplateGenericParams::class.java.getDeclaredConstructor(List::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java)
          .also { this.constructorRef = it }
      // Missing properties arrive as null but are ignored because their mask bits are still set,
      // and the last null fills the marker slot.
      localConstructor.newInstance(
          buttons,
          paramImageURL,
          paramSubtitle,
          paramTitle,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TemplateGenericParams?) {
    // A null input is rejected instead of being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Buttons")
    nullableListOfChatbotButtonAdapter.toJson(writer, value_.buttons)
    writer.name("ParamImageURL")
    nullableStringAdapter.toJson(writer, value_.paramImageURL)
    writer.name("ParamSubtitle")
    nullableStringAdapter.toJson(writer, value_.paramSubtitle)
    writer.name("ParamTitle")
    nullableStringAdapter.toJson(writer, value_.paramTitle)
    writer.endObject()
  }

  /**
   * 43 is 21 prefix characters, 21 for TemplateGenericParams and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("TemplateGenericParams").append(')')
  }
}
