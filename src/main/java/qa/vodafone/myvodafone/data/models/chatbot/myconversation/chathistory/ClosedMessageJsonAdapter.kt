/*
 * Converts ClosedMessage to and from a JSON object with four nullable string keys: label, message,
 * name and timestamp. One shared Moshi String adapter reads and writes all of them. fromJson skips
 * unknown names and records in a bit mask which keys appeared. After the object is closed, it uses
 * that mask to choose between the direct constructor and a reflective default-arguments
 * constructor. toJson writes the four keys in a fixed order.
 */
package qa.vodafone.myvodafone.data.models.chatbot.myconversation.chathistory

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ClosedMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ClosedMessage>() {
    /**
     * selectName returns 0 to 3 in this order, which is also the order of the mask bits cleared
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label", "message", "name", "timestamp")
    
    /**
     * One adapter serves all four fields since each is a nullable String.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "label")
    
    @Volatile
    private var constructorRef: Constructor<ClosedMessage>? = null

    override fun fromJson(reader: JsonReader): ClosedMessage {
        var label: String? = null
        var message: String? = null
        var name: String? = null
        var timestamp: String? = null
        // Each key seen clears its own bit: label bit 0, message bit 1, name bit 2, timestamp bit
        // 3. A JSON null still clears the bit, and a repeated key keeps its last value.
        var mask0 = -1
        reader.beginObject()
        
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    label = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    timestamp = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means all four keys were present. For example, if only label and timestamp
        // are present, the mask is 0xfffffff6. Bits 1 and 2 stay set, so the reflective
        // constructor lets message and name take their declared defaults rather than null.
        return if (mask0 == 0xfffffff0.toInt()) {
            ClosedMessage(
                label = label,
                message = message,
                name = name,
                timestamp = timestamp
            )
        } else {
            // The signature is the four strings, then the mask, then the marker. It is looked up
            // only while the field is empty, and the result is stored for later calls.
            val localConstructor: Constructor<ClosedMessage> = this.constructorRef ?:
                    ClosedMessage::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            localConstructor.newInstance(
                label,
                message,
                name,
                timestamp,
                mask0,
                null
            )
        }
    }

    /**
     * A null value throws here; callers that need to write null wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ClosedMessage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        nullableStringAdapter.toJson(writer, value_.label)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("timestamp")
        nullableStringAdapter.toJson(writer, value_.timestamp)
        writer.endObject()
    }

    /**
     * Capacity 35 is the exact length of the resulting text, so the builder never has to grow.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ClosedMessage").append(')')
    }
}
