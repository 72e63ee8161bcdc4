/*
 * Converts chatbot "show more" JSON objects to and from ResponseShowMore, using one delegate
 * adapter per field type taken from the given Moshi. fromJson gathers the values in locals and
 * records in a bit mask whether ParamTitle appeared. It then calls either the plain constructor or
 * a cached default-argument constructor. toJson writes the three keys back in a fixed order.
 */
package qa.vodafone.myvodafone.data.models.chatbot.showmore

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import qa.vodafone.myvodafone.data.models.chatbot.utils.ChatbotButton
import qa.vodafone.myvodafone.data.models.chatbot.utils.GlobalButtons
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [ResponseShowMore].
 */
public class ResponseShowMoreJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseShowMore>() {
  /**
   * selectName returns the index in this list, so its order must match the when branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ParamTitle", "GlobalButtons",
      "Buttons")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "paramTitle")

  private val nullableGlobalButtonsAdapter: JsonAdapter<GlobalButtons?> =
      moshi.adapter(GlobalButtons::class.java, emptySet(), "globalButtons")

  private val nullableListOfChatbotButtonAdapter: JsonAdapter<List<ChatbotButton>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ChatbotButton::class.java),
      emptySet(), "buttons")

  /**
   * Looked up once and then reused; a race between threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ResponseShowMore>? = null

  public override fun fromJson(reader: JsonReader): ResponseShowMore {
    var paramTitle: String? = null
    var globalButtons: GlobalButtons? = null
    var buttons: List<ChatbotButton>? = null
    // Bit 0 is cleared only when ParamTitle is read, so -1 becomes 0xfffffffe (-2) once that key
    // appears, even with a null value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          paramTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> globalButtons = nullableGlobalButtonsAdapter.fromJson(reader)
        2 -> buttons = nullableListOfChatbotButtonAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A match means ParamTitle was present, so its value, null included, goes straight to the
    // primary constructor.
    if (mask0 == 0xfffffffe.toInt()) {
      return ResponseShowMore(paramTitle, globalButtons, buttons)
    } else {
      // Under Kotlin's default-argument convention, set bits in the mask tell this constructor to
      // use declared defaults, so a missing ParamTitle gets its default rather than null.
      val localConstructor: Constructor<ResponseShowMore> = this.constructorRef ?:
          ResponseShowMore::class.java.getDeclaredConstructor(String::class.java,
          GlobalButtons::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(paramTitle, globalButtons, buttons, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: ResponseShowMore?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ParamTitle")
    nullableStringAdapter.toJson(writer, value_.paramTitle)
    writer.name("GlobalButtons")
    nullableGlobalButtonsAdapter.toJson(writer, value_.globalButtons)
    writer.name("Buttons")
    nullableListOfChatbotButtonAdapter.toJson(writer, value_.buttons)
    writer.endObject()
  }

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ResponseShowMore").append(')') }
}
