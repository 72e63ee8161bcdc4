/*
 * Converts chatbot button JSON to and from ChatbotButton with Moshi, reading ten keys into locals
 * and building the object once the JSON object is closed. Nine keys are optional strings or
 * booleans that stay null when absent or null; isClicked alone is a non-null boolean, and its
 * presence is tracked in a bitmask. When isClicked is missing, a cached reflective constructor
 * receives the mask, so ChatbotButton's own default for that parameter applies. Each public method
 * passes any thrown error to ErrorReporter together with an AspectJ join point, then rethrows it;
 * the companion object sets up the join points' static parts when the class initialises.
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
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class ChatbotButtonJsonAdapter(moshi: Moshi) : JsonAdapter<ChatbotButton>() {

    /**
     * Index order here must match the when branches in fromJson: 0 for ParamActionValue up to 9
     * for isClicked, the only key without the Param prefix.
     */
    val options: JsonReader.Options = JsonReader.Options.of("ParamActionValue", "ParamConcatenate",
            "ParamDisplayActionValue", "ParamImageCategory", "ParamVisibleToUser", "ParamTitle",
            "ParamSubtitle", "ParamTitleValue", "ParamType", "isClicked")

    /**
     * One string adapter serves all seven text keys.
     */
    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "paramActionValue")

    /**
     * The boxed Boolean class is requested so that ParamConcatenate and ParamVisibleToUser may be
     * null.
     */
    val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "paramConcatenate")

    /**
     * Requested with the primitive boolean class for isClicked, which must not be null.
     */
    val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
            "isClicked")

    @Volatile
    var constructorRef: Constructor<ChatbotButton>? = null

    override fun toString(): String {
        // Created before the try so the catch block can report it.
        val joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ChatbotButtonJsonAdapter.`ajc$tjp_0`, this, this)
        try {
            // 35 is the exact length of "GeneratedJsonAdapter(ChatbotButton)": 21 + 13 + 1.
            val sb = StringBuilder(35)
            sb.append("GeneratedJsonAdapter(").append("ChatbotButton").append(')')
            return sb.toString()
        } catch (e: Throwable) {
            ErrorReporter.instance().report(joinPoint, e)
            throw e
        }
    }

    override fun fromJson(reader: JsonReader): ChatbotButton {
        val joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ChatbotButtonJsonAdapter.`ajc$tjp_1`, this, this, reader)
        try {
            var paramActionValue: String? = null
            var paramConcatenate: Boolean? = null
            var paramDisplayActionValue: String? = null
            var paramImageCategory: String? = null
            var paramVisibleToUser: Boolean? = null
            var paramTitle: String? = null
            var paramSubtitle: String? = null
            var paramTitleValue: String? = null
            var paramType: String? = null
            // false is only a placeholder; if the key never arrives, bit 9 of mask0 stays set and
            // the constructor default is used instead.
            var isClicked = false
            // -1 sets every bit, and only the isClicked branch ever clears one.
            var mask0 = -1
            reader.beginObject()
            while (reader.hasNext()) {
                // A repeated key overwrites the earlier value.
                when (reader.selectName(options)) {
                    -1 -> {
                        // Unknown keys need both calls because selectName leaves an unmatched name
                        // unread.
                        reader.skipName(); reader.skipValue()
                    }
                    0 -> {
                        paramActionValue = nullableStringAdapter.fromJson(reader)
                    }
                    1 -> {
                        // An absent key and an explicit null both yield null here, so the two
                        // cases cannot be told apart afterwards.
                        paramConcatenate = nullableBooleanAdapter.fromJson(reader)
                    }
                    2 -> {
                        paramDisplayActionValue = nullableStringAdapter.fromJson(reader)
                    }
                    3 -> {
                        paramImageCategory = nullableStringAdapter.fromJson(reader)
                    }
                    4 -> {
                        paramVisibleToUser = nullableBooleanAdapter.fromJson(reader)
                    }
                    5 -> {
                        paramTitle = nullableStringAdapter.fromJson(reader)
                    }
                    6 -> {
                        paramSubtitle = nullableStringAdapter.fromJson(reader)
                    }
                    7 -> {
                        paramTitleValue = nullableStringAdapter.fromJson(reader)
                    }
                    8 -> {
                        paramType = nullableStringAdapter.fromJson(reader)
                    }
                    9 -> {
                        // An explicit null is rejected with an exception naming both the property
                        // and the key.
                        isClicked = booleanAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("isClicked", "isClicked", reader)
                        // 0xfffffdff clears bit 9 (value 512), matching the position of isClicked
                        // as the tenth constructor parameter.
                        mask0 = mask0 and 0xfffffdff.toInt()
                    }
                }
            }
            reader.endObject()
            // A cleared bit marks a defaulted parameter that was present in the JSON
            if (mask0 == 0xfffffdff.toInt()) {

                // Reached only when isClicked was present, so every argument comes from the JSON;
                // for example, {"isClicked":true} lands here with the other nine values null.
                return ChatbotButton(paramActionValue, paramConcatenate, paramDisplayActionValue,
                        paramImageCategory, paramVisibleToUser, paramTitle, paramSubtitle,
                        paramTitleValue, paramType, isClicked)
            }
            // Without isClicked, for example {"ParamTitle":"Pay"}, mask0 stays -1 and this
            // reflective path is taken.
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                // Parameter types must line up with the default-argument constructor: nine
                // nullable references (boxed Boolean for the two flags), a primitive boolean, an
                // int mask, then the marker type.
                localConstructor = ChatbotButton::class.java.getDeclaredConstructor(
                        String::class.java, Boolean::class.javaObjectType, String::class.java,
                        String::class.java, Boolean::class.javaObjectType, String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        java.lang.Boolean.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // Passing mask0 with bit 9 set makes the constructor ignore the false placeholder and
            // apply its own default; the trailing null fills the marker slot.
            val result = localConstructor!!.newInstance(
                    paramActionValue, paramConcatenate, paramDisplayActionValue, paramImageCategory,
                    paramVisibleToUser, paramTitle, paramSubtitle, paramTitleValue, paramType,
                    isClicked, mask0, null)

            return result
        } catch (e: Throwable) {
            ErrorReporter.instance().report(joinPoint, e)
            throw e
        }
    }

    override fun toJson(writer: JsonWriter, value: ChatbotButton?) {
        val joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ChatbotButtonJsonAdapter.`ajc$tjp_2`, this, this, writer, value)
        try {
            // Null input is rejected here; wrapping the adapter with nullSafe() handles null
            // before this method runs.
            if (value == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            // Writes all ten keys in options order; whether a key with a null value is emitted
            // depends on the writer's serializeNulls setting.
            writer.beginObject()
            writer.name("ParamActionValue")
            nullableStringAdapter.toJson(writer, value.paramActionValue)
            writer.name("ParamConcatenate")
            nullableBooleanAdapter.toJson(writer, value.paramConcatenate)
            writer.name("ParamDisplayActionValue")
            nullableStringAdapter.toJson(writer, value.paramDisplayActionValue)
            writer.name("ParamImageCategory")
            nullableStringAdapter.toJson(writer, value.paramImageCategory)
            writer.name("ParamVisibleToUser")
            nullableBooleanAdapter.toJson(writer, value.paramVisibleToUser)
            writer.name("ParamTitle")
            nullableStringAdapter.toJson(writer, value.paramTitle)
            writer.name("ParamSubtitle")
            nullableStringAdapter.toJson(writer, value.paramSubtitle)
            writer.name("ParamTitleValue")
            nullableStringAdapter.toJson(writer, value.paramTitleValue)
            writer.name("ParamType")
            nullableStringAdapter.toJson(writer, value.paramType)
            writer.name("isClicked")
            booleanAdapter.toJson(writer, value.isClicked)
            writer.endObject()
        } catch (e: Throwable) {
            // The error is reported with its join point and then rethrown unchanged, so callers
            // still see the failure.
            ErrorReporter.instance().report(joinPoint, e)
            throw e
        }
    }

    companion object {
        lateinit var `ajc$tjp_0`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_1`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_2`: JoinPoint.StaticPart

        /**
         * Runs during class initialisation and fills the lateinit static parts before fromJson,
         * toJson or toString can read them.
         */
        init {
            `ajc$preClinit`()
        }

        @JvmStatic
        fun `ajc$preClinit`() {
            // The Factory is tied to this source file name and class; each makeSJP call records a
            // method-execution static part for one public method.
            val validator = Factory(
                    "ChatbotButtonJsonAdapter.kt", ChatbotButtonJsonAdapter::class.java)
            `ajc$tjp_0` = validator.makeSJP("method-execution", validator.makeMethodSig("1",
                    "toString", "qa.vodafone.myvodafone.data.models.chatbot.utils.ChatbotButtonJsonAdapter",
                    "", "", "", "java.lang.String"), 43)
            `ajc$tjp_1` = validator.makeSJP("method-execution", validator.makeMethodSig("1",
                    "fromJson", "qa.vodafone.myvodafone.data.models.chatbot.utils.ChatbotButtonJsonAdapter",
                    "com.squareup.moshi.JsonReader", "reader", "",
                    "qa.vodafone.myvodafone.data.models.chatbot.utils.ChatbotButton"), 0)
            `ajc$tjp_2` = validator.makeSJP("method-execution", validator.makeMethodSig("1",
                    "toJson", "qa.vodafone.myvodafone.data.models.chatbot.utils.ChatbotButtonJsonAdapter",
                    "com.squareup.moshi.JsonWriter:qa.vodafone.myvodafone.data.models.chatbot.utils.ChatbotButton",
                    "writer:value_", "", "void"), 0)
        }
    }
}
