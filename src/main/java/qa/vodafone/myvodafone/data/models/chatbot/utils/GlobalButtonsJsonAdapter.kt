/*
 * Converts global chatbot button JSON to and from GlobalButtons with Moshi, and fromJson requires
 * all four keys to be present and non-null. fromJson reads each key into a nullable local through
 * a non-null string or boolean adapter. It rejects an explicit null at once and, after the object
 * closes, rejects any key that never appeared. No property has a default, so there is no bitmask
 * and no reflective constructor, and the object is built directly. toJson writes the same four
 * keys back in the same order, and every public method reports a thrown error to ErrorReporter
 * with an AspectJ join point before rethrowing it.
 */
package qa.vodafone.myvodafone.data.models.chatbot.utils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.core.ErrorReporter
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

@Suppress("DEPRECATION")
class GlobalButtonsJsonAdapter(moshi: Moshi) : JsonAdapter<GlobalButtons>() {

    /**
     * The four names give selectName indexes 0 to 3, which the branches in fromJson match one for
     * one; matching is exact, so a key with different casing counts as unknown.
     */
    val options = JsonReader.Options
            .of(
                    "ParamActionValue",
                    "ParamConcatenate",
                    "ParamDisplayActionValue",
                    "ParamVisibleToUser"
            )

    /**
     * Non-null String adapter shared by ParamActionValue and ParamDisplayActionValue.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(),
            "paramActionValue"
        )

    /**
     * Non-null Boolean adapter shared by ParamConcatenate and ParamVisibleToUser.
     */
    val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(),
            "paramConcatenate"
        )

    override fun toString(): String {
        // Created before the try so the catch block can report it along with the error.
        val joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(GlobalButtonsJsonAdapter.`ajc$tjp_0`, this, this)
        try {
            // 35 is the exact length of "GeneratedJsonAdapter(GlobalButtons)": 21 + 13 + 1.
            val sb = StringBuilder(35)
            sb.append("GeneratedJsonAdapter(")
                    .append("GlobalButtons")
                    .append(')')
            return sb.toString()
        } catch (e: Throwable) {
            ErrorReporter.instance()
                    .report(joinPoint, e)
            throw e
        }
    }

    override fun fromJson(reader: JsonReader): GlobalButtons {
        val joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(GlobalButtonsJsonAdapter.`ajc$tjp_1`, this, this, reader)
        try {
            // The locals are nullable only to record whether a key arrived; null after the loop
            // means the key was absent, because explicit nulls are rejected inside the loop.
            var paramActionValue: String? = null
            var paramConcatenate: Boolean? = null
            var paramDisplayActionValue: String? = null
            var paramVisibleToUser: Boolean? = null
            reader.beginObject()
            while (reader.hasNext()) {
                // Duplicate keys are accepted, and the last value wins.
                when (reader.selectName(options)) {
                    -1 -> {
                        // selectName leaves an unmatched name unread, so the name is skipped
                        // before its value.
                        reader.skipName()
                        reader.skipValue()
                    }
                    0 -> {
                        var value = stringAdapter.fromJson(reader)
                        // An explicit JSON null fails here, before the loop finishes, with an
                        // exception naming both the property and the key.
                        if (value == null) {
                            val _exception = Util.unexpectedNull("paramActionValue",
                                    "ParamActionValue",
                                    reader
                                )
                            throw _exception
                        }
                        paramActionValue = value
                    }
                    1 -> {
                        var value = booleanAdapter.fromJson(reader)
                        if (value == null) {
                            val _exception = Util.unexpectedNull("paramConcatenate",
                                    "ParamConcatenate",
                                    reader
                                )
                            throw _exception
                        }
                        paramConcatenate = value
                    }
                    2 -> {
                        var value = stringAdapter.fromJson(reader)
                        if (value == null) {
                            val _exception = Util.unexpectedNull("paramDisplayActionValue",
                                    "ParamDisplayActionValue",
                                    reader
                                )
                            throw _exception
                        }
                        paramDisplayActionValue = value
                    }
                    3 -> {
                        var value = booleanAdapter.fromJson(reader)
                        if (value == null) {
                            val _exception = Util.unexpectedNull("paramVisibleToUser",
                                    "ParamVisibleToUser",
                                    reader
                                )
                            throw _exception
                        }
                        paramVisibleToUser = value
                    }
                }
            }
            reader.endObject()
            // Missing keys are checked in a fixed order and only the first is reported; for
            // {"ParamActionValue":"a"} the error names paramConcatenate, even though the last two
            // keys are missing too.
            if (paramActionValue == null) {
                val _exception = Util.missingProperty("paramActionValue",
                        "ParamActionValue",
                        reader
                    )
                throw _exception
            } else if (paramConcatenate == null) {
                val _exception = Util.missingProperty("paramConcatenate", "ParamConcatenate", reader)
                throw _exception
            } else if (paramDisplayActionValue == null) {
                val _exception = Util.missingProperty("paramDisplayActionValue",
                        "ParamDisplayActionValue",
                        reader
                    )
                throw _exception
            } else if (paramVisibleToUser == null) {
                val _exception = Util.missingProperty("paramVisibleToUser",
                        "ParamVisibleToUser",
                        reader
                    )
                throw _exception
            } else {
                // All four locals are known non-null in this branch, so they go to the constructor
                // without casts.
                val newInstance = GlobalButtons(
                        paramActionValue,
                        paramConcatenate,
                        paramDisplayActionValue,
                        paramVisibleToUser
                    )
                return newInstance
            }
        } catch (e: Throwable) {
            // The error is reported with its join point and then rethrown unchanged, so callers
            // still see the failure.
            ErrorReporter.instance()
                    .report(joinPoint, e)
            throw e
        }

    }

    override fun toJson(writer: JsonWriter, value: GlobalButtons?) {
        val joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(GlobalButtonsJsonAdapter.`ajc$tjp_2`, this, this, writer, value)
        try {
            // Null input throws here; calling nullSafe() on this adapter handles null instead.
            if (value == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            // Key names and order match the options list, so when every value is non-null,
            // fromJson can read this output back and its presence checks pass.
            writer.beginObject()
            writer.name("ParamActionValue")
            stringAdapter.toJson(writer, value.paramActionValue)
            writer.name("ParamConcatenate")
            booleanAdapter.toJson(writer, value.paramConcatenate)
            writer.name("ParamDisplayActionValue")
            stringAdapter.toJson(writer, value.paramDisplayActionValue)
            writer.name("ParamVisibleToUser")
            booleanAdapter.toJson(writer, value.paramVisibleToUser)
            writer.endObject()
        } catch (e: Throwable) {
            ErrorReporter.instance()
                    .report(joinPoint, e)
            throw e
        }
    }

    companion object {
        lateinit var `ajc$tjp_0`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_1`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_2`: JoinPoint.StaticPart

        /**
         * Runs during class initialisation, so the lateinit static parts exist before any method
         * builds a join point.
         */
        init {
            `ajc$preClinit`()
        }

        @JvmStatic
        fun `ajc$preClinit`() {
            // Each static part pairs the method-execution kind with a signature giving modifiers,
            // name, declaring class, parameter types, parameter names and return type.
            val validator = Factory("GlobalButtonsJsonAdapter.kt",
                    GlobalButtonsJsonAdapter::class.java)

            `ajc$tjp_0` = validator.makeSJP("method-execution",
                    validator.makeMethodSig("1",
                            "toString",
                            "qa.vodafone.myvodafone.data.models.chatbot.utils.GlobalButtonsJsonAdapter",
                            "", "", "", "java.lang.String"
                        ), 33
                )

            `ajc$tjp_1` = validator
                    .makeSJP("method-execution",
                            validator.makeMethodSig("1", "fromJson",
                                    "qa.vodafone.myvodafone.data.models.chatbot.utils.GlobalButtonsJsonAdapter",
                                    "com.squareup.moshi.JsonReader",
                                    "reader", "",
                                    "qa.vodafone.myvodafone.data.models.chatbot.utils.GlobalButtons"
                        ), 0
                )

            // The two parameter types of toJson and their names are colon-joined in the same
            // order.
            `ajc$tjp_2` = validator
                    .makeSJP("method-execution",
                            validator.makeMethodSig("1", "toJson",
                                    "qa.vodafone.myvodafone.data.models.chatbot.utils.GlobalButtonsJsonAdapter",
                                    "com.squareup.moshi.JsonWriter:qa.vodafone.myvodafone.data.models.chatbot.utils.GlobalButtons",
                                    "writer:value_", "", "void"
                    ), 0
                )

        }
    }
}
