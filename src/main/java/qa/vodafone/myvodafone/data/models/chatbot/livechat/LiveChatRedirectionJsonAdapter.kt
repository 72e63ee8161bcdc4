/*
 * Reads and writes LiveChatRedirection objects as JSON through Moshi. Its three keys hold a
 * string, a nested ParamRedirectionInfo object and a nested ChatVisitor object. Nested values are
 * handled by adapters that Moshi resolves at construction time; the ChatVisitor one can be the
 * adapter above. fromJson tracks the keys present in a three-bit mask. A full mask calls the
 * constructor directly; otherwise the cached synthetic defaults constructor fills in the absent
 * fields.
 */
package qa.vodafone.myvodafone.data.models.chatbot.livechat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [LiveChatRedirection].
 */
class LiveChatRedirectionJsonAdapter(moshi: Moshi) : JsonAdapter<LiveChatRedirection>() {

    /**
     * Branch indexes in fromJson follow this order: 0 for the text, 1 for the info and 2 for the
     * customer info.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ParamRedirectionText",
            "ParamRedirectionInfo",
            "ParamCustomerInfo")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "paramRedirectionText")

    /**
     * Resolved through Moshi once, when this adapter is built, and reused for every nested
     * ParamRedirectionInfo object.
     */
    private val nullableParamRedirectionInfoAdapter: JsonAdapter<ParamRedirectionInfo?> =
            moshi.adapter(ParamRedirectionInfo::class.java, emptySet(), "paramRedirectionInfo")

    /**
     * Decodes the nested ParamCustomerInfo object as a ChatVisitor.
     */
    private val nullableChatVisitorAdapter: JsonAdapter<ChatVisitor?> =
            moshi.adapter(ChatVisitor::class.java, emptySet(), "paramCustomerInfo")

    @Volatile
    private var constructorRef: Constructor<LiveChatRedirection>? = null


    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("LiveChatRedirection").append(')')
    }

    override fun fromJson(reader: JsonReader): LiveChatRedirection {
        reader.beginObject()
        var paramRedirectionText: String? = null
        var paramRedirectionInfo: ParamRedirectionInfo? = null
        var paramCustomerInfo: ChatVisitor? = null
        // Bits 0, 1 and 2 match the three constructor parameters and are cleared as their keys are
        // read.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // paramRedirectionText
                    paramRedirectionText = nullableStringAdapter.fromJson(reader)
                    // mask
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    // paramRedirectionInfo
                    paramRedirectionInfo = nullableParamRedirectionInfoAdapter.fromJson(reader)
                    // mask
                    mask = mask and 0xfffffffd.toInt()
                }

                // Clears bit 2, giving 0xfffffffb if this is the only key seen.
                2 -> {
                    // paramCustomerInfo
                    paramCustomerInfo = nullableChatVisitorAdapter.fromJson(reader)
                    // mask
                    mask = mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means all three keys appeared. If only ParamRedirectionText was present, the
        // mask stays 0xfffffffe and the reflective path is taken.
        if (mask == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return LiveChatRedirection(paramRedirectionText, paramRedirectionInfo, paramCustomerInfo)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<LiveChatRedirection> = this.constructorRef ?:
            LiveChatRedirection::class.java.getDeclaredConstructor(String::class.java,
                    ParamRedirectionInfo::class.java, ChatVisitor::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Any parameter whose bit is still set takes its declared default. The final null
            // fills the marker parameter of the synthetic constructor.
            return localConstructor.newInstance(paramRedirectionText, paramRedirectionInfo,
                    paramCustomerInfo, mask, null)
        }
    }

    /**
     * A null top-level value throws a NullPointerException. Null nested fields are passed to their
     * nullable adapters instead.
     */
    override fun toJson(writer: JsonWriter, value: LiveChatRedirection?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ParamRedirectionText")
        nullableStringAdapter.toJson(writer, value.paramRedirectionText)
        writer.name("ParamRedirectionInfo")
        nullableParamRedirectionInfoAdapter.toJson(writer, value.paramRedirectionInfo)
        writer.name("ParamCustomerInfo")
        nullableChatVisitorAdapter.toJson(writer, value.paramCustomerInfo)
        writer.endObject()
    }
}
