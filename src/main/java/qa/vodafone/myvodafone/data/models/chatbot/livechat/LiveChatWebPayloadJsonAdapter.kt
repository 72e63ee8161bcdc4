/*
 * Converts LiveChatWebPayload to and from a JSON object with the keys "message",
 * "ParamRedirectionInfo" and "ParamCustomerInfo", passing each value to an adapter obtained from
 * the supplied Moshi instance. While reading, a bit mask records which keys appeared. If all three
 * appeared, the constructor is called directly. Otherwise a defaults constructor found by
 * reflection receives the mask, so the missing properties take their declared defaults; that
 * constructor is looked up once and cached in constructorRef. Writing emits all three keys in a
 * fixed order.
 */
package qa.vodafone.myvodafone.data.models.chatbot.livechat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class LiveChatWebPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<LiveChatWebPayload>() {
    /**
     * selectName returns a position in this list, so the branches 0, 1 and 2 below must stay
     * aligned with these names; matching is exact and case-sensitive, so a JSON key spelled
     * "paramRedirectionInfo" would be skipped as unknown.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message", "ParamRedirectionInfo", "ParamCustomerInfo")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String>(String::class.java, emptySet(), "message")
    private val nullableParamRedirectionInfoAdapter: JsonAdapter<ParamRedirectionInfo?> =
            moshi.adapter<ParamRedirectionInfo>(ParamRedirectionInfo::class.java, emptySet(), "paramRedirectionInfo")
    private val nullableChatVisitorAdapter: JsonAdapter<ChatVisitor?> =
            moshi.adapter<ChatVisitor>(ChatVisitor::class.java, emptySet(), "paramCustomerInfo")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"LiveChatWebPayload"})"
    }

    override fun fromJson(reader: JsonReader): LiveChatWebPayload {
        return reader.fromJsonNormal(this)
    }

    private fun JsonReader.fromJsonNormal(jsonAdapter: LiveChatWebPayloadJsonAdapter): LiveChatWebPayload {
        // Starts with every bit set; reading message, ParamRedirectionInfo or ParamCustomerInfo
        // clears bit 0, 1 or 2, so a bit still set afterwards marks a property left to its
        // default.
        var mask0 = -1
        return this.run {
            this.beginObject()
            var message: String? = null
            var paramRedirectionInfo: ParamRedirectionInfo? = null
            var paramCustomerInfo: ChatVisitor? = null
            while (this.hasNext()) {
                when (this.selectName(jsonAdapter.options)) {
                    -1 -> {
                        // Unknown name, skip it.
                        this.skipName()
                        this.skipValue()
                    }
                    0 -> {
                        message = jsonAdapter.nullableStringAdapter.fromJson(this)
                        // The bit is cleared even when the JSON value is null, so an explicit null
                        // replaces the default instead of falling back to it.
                        mask0 = mask0 and 0xFFFFFFFE.toInt()
                    }
                    1 -> {
                        paramRedirectionInfo = jsonAdapter.nullableParamRedirectionInfoAdapter.fromJson(this)
                        mask0 = mask0 and 0xFFFFFFFD.toInt()
                    }
                    2 -> {
                        paramCustomerInfo = jsonAdapter.nullableChatVisitorAdapter.fromJson(this)
                        mask0 = mask0 and 0xFFFFFFFB.toInt()
                    }
                }
            }
            this.endObject()
            // 0xFFFFFFF8 is -1 with the low three bits cleared and is reached only when all three
            // keys were seen; if only message was present, mask0 ends as 0xFFFFFFFE and the
            // reflective branch runs.
            if (mask0 == 0xFFFFFFF8.toInt()) {
                // All parameters with defaults are set, invoke the constructor directly
                LiveChatWebPayload(
                        message = message,
                        paramRedirectionInfo = paramRedirectionInfo,
                        paramCustomerInfo = paramCustomerInfo
                )
            } else {
                // Reflectively invoke the synthetic defaults constructor
                val localConstructor: Constructor<LiveChatWebPayload> = this@LiveChatWebPayloadJsonAdapter.constructorRef
                        ?: LiveChatWebPayload::class.java.getDeclaredConstructor(String::class.java, ParamRedirectionInfo::class.java, ChatVisitor::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this@LiveChatWebPayloadJsonAdapter.constructorRef = it }
                // With mask0 at 0xFFFFFFFE, bits 1 and 2 tell the defaults constructor to ignore
                // the null values passed for paramRedirectionInfo and paramCustomerInfo and to use
                // their declared defaults.
                localConstructor.newInstance(
                        message,
                        paramRedirectionInfo,
                        paramCustomerInfo,
                        mask0,
                        /*DefaultConstructorMarker*/null
                )
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: LiveChatWebPayload?) {
        writer.toJsonNormal(this, value)
    }

    private fun JsonWriter.toJsonNormal(jsonAdapter: LiveChatWebPayloadJsonAdapter, value: LiveChatWebPayload?) = this.run {
        // Only the payload itself is rejected when null; null properties inside it are handed to
        // the nullable adapters.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        this.beginObject()
        this.name("message")
        jsonAdapter.nullableStringAdapter.toJson(this, value.message)
        this.name("ParamRedirectionInfo")
        jsonAdapter.nullableParamRedirectionInfoAdapter.toJson(this, value.paramRedirectionInfo)
        this.name("ParamCustomerInfo")
        jsonAdapter.nullableChatVisitorAdapter.toJson(this, value.paramCustomerInfo)
        this.endObject()
    }
    /**
     * Set lazily by the read path and reused afterwards; volatile makes the stored constructor
     * visible to other threads, and concurrent first reads at worst each perform the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<LiveChatWebPayload>? = null
}
