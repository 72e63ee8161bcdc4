/*
 * Reads and writes HappyOfferElement objects as JSON through Moshi, using the keys ParamTitle,
 * ParamSubtitle, ParamDescription, ParamImageURL, Buttons and isClicked. fromJson matches each key
 * against the options table and hands its value to a shared child adapter. A bit mask records
 * whether isClicked was read; that mask decides between the plain constructor and a cached
 * reflective call to Kotlin's synthetic defaults constructor. toJson writes the same six keys in
 * the same order.
 */
package qa.vodafone.myvodafone.data.models.chatbot.genericcarousel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import qa.vodafone.myvodafone.data.models.chatbot.utils.ChatbotButton

/**
 * [JsonAdapter] for [HappyOfferElement].
 */
class HappyOfferElementJsonAdapter(moshi: Moshi) : JsonAdapter<HappyOfferElement>() {

    /**
     * selectName returns the index of a key in this list, so the order here must match the
     * numbered branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ParamTitle",
            "ParamSubtitle",
            "ParamDescription",
            "ParamImageURL",
            "Buttons",
            "isClicked")

    /**
     * This one adapter decodes all four string fields, not only the title.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "paramTitle")

    private val nullableListOfChatbotButtonAdapter: JsonAdapter<List<ChatbotButton>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ChatbotButton::class.java),
                    emptySet(), "buttons")

    /**
     * The primitive boolean adapter has no null value, so an explicit JSON null for isClicked is
     * turned into an error in fromJson.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isClicked")

    @Volatile
    private var constructorRef: Constructor<HappyOfferElement>? = null


    /**
     * The capacity of 39 is exactly the length of "GeneratedJsonAdapter(HappyOfferElement)".
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("HappyOfferElement").append(')')
    }

    override fun fromJson(reader: JsonReader): HappyOfferElement {
        var paramTitle: String? = null
        var paramSubtitle: String? = null
        var paramDescription: String? = null
        var paramImageURL: String? = null
        var buttons: List<ChatbotButton>? = null
        var isClicked: Boolean? = false
        // Starts with every bit set; a set bit tells the synthetic constructor to use that
        // parameter's declared default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> paramTitle = nullableStringAdapter.fromJson(reader)
                1 -> paramSubtitle = nullableStringAdapter.fromJson(reader)
                2 -> paramDescription = nullableStringAdapter.fromJson(reader)
                3 -> paramImageURL = nullableStringAdapter.fromJson(reader)
                4 -> buttons = nullableListOfChatbotButtonAdapter.fromJson(reader)
                5 -> {
                    // An explicit null here throws a JsonDataException naming isClicked, rather
                    // than storing null.
                    isClicked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isClicked",
                            "isClicked", reader)
                    // Clears bit 5, the isClicked slot, so the constructor takes the value read
                    // from JSON: -1 becomes 0xffffffdf.
                    mask = mask and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // This is true only when the isClicked key was present, because no other branch changes
        // the mask.
        if (mask == 0xffffffdf.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly.
            return HappyOfferElement(paramTitle, paramSubtitle, paramDescription,
                    paramImageURL, buttons, isClicked!!)
        } else {
            // Looks up the constructor once, with the six field types plus the int mask and marker
            // type that Kotlin adds for default arguments.
            val localConstructor: Constructor<HappyOfferElement> = this.constructorRef ?:
            HappyOfferElement::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, List::class.java, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The trailing null fills the marker parameter; with the mask still -1, bit 5 makes
            // the constructor use the default for isClicked.
            return localConstructor.newInstance(paramTitle, paramSubtitle, paramDescription,
                    paramImageURL, buttons, isClicked, mask, null)
        }
    }

    /**
     * Throws a NullPointerException on a null value instead of writing JSON null; a nullSafe()
     * wrapper is needed for that.
     */
    override fun toJson(writer: JsonWriter, value: HappyOfferElement?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ParamTitle")
        nullableStringAdapter.toJson(writer, value.paramTitle)
        writer.name("ParamSubtitle")
        nullableStringAdapter.toJson(writer, value.paramSubtitle)
        writer.name("ParamDescription")
        nullableStringAdapter.toJson(writer, value.paramDescription)
        writer.name("ParamImageURL")
        nullableStringAdapter.toJson(writer, value.paramImageURL)
        writer.name("Buttons")
        nullableListOfChatbotButtonAdapter.toJson(writer, value.buttons)
        writer.name("isClicked")
        booleanAdapter.toJson(writer, value.isClicked)
        writer.endObject()
    }
}
