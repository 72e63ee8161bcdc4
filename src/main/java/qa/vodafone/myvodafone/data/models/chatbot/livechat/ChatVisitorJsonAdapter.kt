/*
 * Reads and writes ChatVisitor objects as JSON through Moshi, using five string keys for name,
 * MSISDN, email, department and summary. fromJson reads each known key with one shared nullable
 * string adapter and clears one mask bit per key found. If all five keys were seen, it calls the
 * constructor directly. Otherwise it calls the cached synthetic defaults constructor, which fills
 * every parameter whose bit is still set from its declared default. toJson writes the five keys
 * back in order.
 */
package qa.vodafone.myvodafone.data.models.chatbot.livechat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [ChatVisitor].
 */
class ChatVisitorJsonAdapter(moshi: Moshi) : JsonAdapter<ChatVisitor>() {

    /**
     * Index order matters: branch 0 in fromJson is ParamCustomerName and branch 4 is textSumary.
     * The key "textSumary" must match the JSON spelling exactly.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ParamCustomerName",
            "MSISDN",
            "ParamCustomerEmail",
            "ParamCustomerDepartment",
            "textSumary")

    /**
     * All five fields are strings, so one nullable adapter serves them all.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "paramCustomerName")

    @Volatile
    private var constructorRef: Constructor<ChatVisitor>? = null


    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ChatVisitor").append(')')
    }

    override fun fromJson(reader: JsonReader): ChatVisitor {
        reader.beginObject()
        var paramCustomerName: String? = null
        var MSISDN: String? = null
        var paramCustomerEmail: String? = null
        var paramCustomerDepartment: String? = null
        var textSumary: String? = null
        // Bits 0 to 4 stand for the five parameters in declaration order, and each bit stays set
        // until its key is read.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Names outside the options list are consumed together with their values, so
                    // extra fields in the payload are ignored.
                    reader.skipValue()
                }
                0 -> {
                    // paramCustomerName
                    paramCustomerName = nullableStringAdapter.fromJson(reader)
                    // mask
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    // MSISDN
                    MSISDN = nullableStringAdapter.fromJson(reader)
                    // mask
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    // paramCustomerEmail
                    paramCustomerEmail = nullableStringAdapter.fromJson(reader)
                    // mask
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    // paramCustomerDepartment
                    paramCustomerDepartment = nullableStringAdapter.fromJson(reader)
                    // mask
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    // textSumary
                    textSumary = nullableStringAdapter.fromJson(reader)
                    // mask
                    mask = mask and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 means bits 0 to 4 were all cleared. For example, JSON with only MSISDN and
        // textSumary leaves the mask at 0xffffffed, so this test fails.
        if (mask == 0xffffffe0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return ChatVisitor(paramCustomerName, MSISDN, paramCustomerEmail, paramCustomerDepartment, textSumary)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<ChatVisitor> = this.constructorRef ?:
            ChatVisitor::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // With that example mask, bits 0, 2 and 3 stay set, so name, email and department come
            // from their defaults. A key sent as explicit null still clears its bit and passes
            // null.
            return localConstructor.newInstance(paramCustomerName, MSISDN, paramCustomerEmail, paramCustomerDepartment, textSumary, mask, null)
        }
    }

    /**
     * Every property is written, including null ones; whether nulls appear in the output depends
     * on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: ChatVisitor?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ParamCustomerName")
        nullableStringAdapter.toJson(writer, value.paramCustomerName)
        writer.name("MSISDN")
        nullableStringAdapter.toJson(writer, value.MSISDN)
        writer.name("ParamCustomerEmail")
        nullableStringAdapter.toJson(writer, value.paramCustomerEmail)
        writer.name("ParamCustomerDepartment")
        nullableStringAdapter.toJson(writer, value.paramCustomerDepartment)
        writer.name("textSumary")
        nullableStringAdapter.toJson(writer, value.textSumary)
        writer.endObject()
    }
}
