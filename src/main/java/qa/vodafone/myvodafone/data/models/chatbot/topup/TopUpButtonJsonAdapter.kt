/*
 * Maps TopUpButton to and from a JSON object with five required keys: three strings and two
 * booleans. One string adapter and one boolean adapter are each shared across the fields of their
 * type. fromJson matches each key by its index in options and skips unknown keys. It fails at once
 * on an explicit null, and after the object closes it fails on any key that never appeared. toJson
 * writes all five keys in a fixed order, using the same capitalized names, so its output parses
 * back with fromJson.
 */
package qa.vodafone.myvodafone.data.models.chatbot.topup

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@JvmSuppressWildcards
class TopUpButtonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TopUpButton>() {
    /**
     * A name's position here is its branch number in fromJson's when, so reordering these names
     * requires reordering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "ParamActionValue",
        "ParamButtonInputValue",
        "ParamConcatenate",
        "ParamDisplayActionValue",
        "ParamVisibleToUser"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "paramActionValue")

    /**
     * Looked up once for the primitive boolean type and reused for both ParamConcatenate and
     * ParamVisibleToUser.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
        emptySet(), "paramConcatenate")

    override fun fromJson(reader: JsonReader): TopUpButton {
        // Null here means "key not seen yet". A duplicate key simply overwrites the earlier value.
        var paramActionValue: String? = null
        var paramButtonInputValue: String? = null
        var paramConcatenate: Boolean? = null
        var paramDisplayActionValue: String? = null
        var paramVisibleToUser: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For example, {"ParamActionValue":null} fails here with an error naming both the
                // property and the JSON key.
                0 -> paramActionValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "paramActionValue", "ParamActionValue", reader)
                1 -> paramButtonInputValue = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("paramButtonInputValue", "ParamButtonInputValue",
                        reader)
                2 -> paramConcatenate = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "paramConcatenate", "ParamConcatenate", reader)
                3 -> paramDisplayActionValue = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("paramDisplayActionValue", "ParamDisplayActionValue",
                    reader)
                4 -> paramVisibleToUser = booleanAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("paramVisibleToUser", "ParamVisibleToUser", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consumes the unknown key's whole value, however deeply nested, so the reader
                    // stays aligned on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A field still null means its key was absent. For example, an object lacking
        // "ParamVisibleToUser" throws even if the other four keys are valid. Arguments are
        // evaluated top to bottom, so the first missing field in this order is the one reported.
        return TopUpButton(
            paramActionValue = paramActionValue ?: throw Util.missingProperty("paramActionValue",
                "ParamActionValue", reader),
            paramButtonInputValue = paramButtonInputValue ?: throw Util.missingProperty(
                "paramButtonInputValue", "ParamButtonInputValue", reader),
            paramConcatenate = paramConcatenate ?: throw Util.missingProperty("paramConcatenate",
                "ParamConcatenate", reader),
            paramDisplayActionValue = paramDisplayActionValue ?:
            throw Util.missingProperty("paramDisplayActionValue", "ParamDisplayActionValue",
                reader),
            paramVisibleToUser = paramVisibleToUser ?:
            throw Util.missingProperty("paramVisibleToUser", "ParamVisibleToUser", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TopUpButton?) {
        // A null value is rejected here rather than written as JSON null; wrapping the adapter
        // with nullSafe() handles nulls instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writing always follows the options order, although reading accepts the keys in any
        // order.
        writer.beginObject()
        writer.name("ParamActionValue")
        stringAdapter.toJson(writer, value.paramActionValue)
        writer.name("ParamButtonInputValue")
        stringAdapter.toJson(writer, value.paramButtonInputValue)
        writer.name("ParamConcatenate")
        booleanAdapter.toJson(writer, value.paramConcatenate)
        writer.name("ParamDisplayActionValue")
        stringAdapter.toJson(writer, value.paramDisplayActionValue)
        writer.name("ParamVisibleToUser")
        booleanAdapter.toJson(writer, value.paramVisibleToUser)
        writer.endObject()
    }

    /**
     * 33 is the exact result length: 21 characters for the prefix, 11 for "TopUpButton" and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("TopUpButton").append(')')
    }
}
