/*
 * Converts the chatbot amount-input payload between JSON and ResponseUserInput with Moshi, reading
 * five keys into locals and building the object at the end of fromJson. Two Moshi adapters do the
 * per-value work: a nullable string adapter for the three text keys and an Int adapter for the two
 * amount keys. The presence of the amount keys is tracked in a bitmask, so keys missing from the
 * JSON fall back to the defaults of ResponseUserInput's constructor through a cached reflective
 * constructor. Every public method passes any thrown error to ErrorReporter with an AspectJ join
 * point, then rethrows it; the companion object builds the join points' static parts when the
 * class initialises.
 */
package qa.vodafone.myvodafone.data.models.chatbot.userinputamountholder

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
class ResponseUserInputJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseUserInput>() {

    /**
     * Key order fixes the indexes selectName returns, 0 for ParamTitle through 4 for amountInput,
     * and the when branches in fromJson rely on that order; matching is exact, so a key such as
     * "paramTitle" is skipped as unknown.
     */
    val options: JsonReader.Options = JsonReader.Options.of("ParamTitle", "ParamInputArea",
            "ParamMinimumAmount", "ParamMaximumAmount", "amountInput")

    /**
     * Shared by ParamTitle, ParamInputArea and amountInput; a JSON null and an absent key both
     * leave the value null.
     */
    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
            String::class.java, emptySet(), "paramTitle")

    /**
     * Used for both amount keys, not only the one whose property name is passed here.
     */
    val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
            Int::class.java, emptySet(), "paramMinimumAmount")

    @Volatile
    var constructorRef: Constructor<ResponseUserInput>? = null

    override fun toString(): String {
        // Built before the try so the catch block can hand it to ErrorReporter; its static part
        // comes from the companion object.
        val joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(`ajc$tjp_0`, this, this)
        try {
            // Capacity 39 is the exact length of "GeneratedJsonAdapter(ResponseUserInput)": 21 +
            // 17 + 1.
            val sb = java.lang.StringBuilder(39)
            sb.append("GeneratedJsonAdapter(").append("ResponseUserInput").append(')')
            return sb.toString()
        } catch (e: Throwable) {
            ErrorReporter.instance().report(joinPoint, e)
            throw e
        }
    }

    override fun fromJson(reader: JsonReader): ResponseUserInput {
        val joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(`ajc$tjp_1`, this, this, reader)
        try {
            var paramTitle: String? = null
            var paramInputArea: String? = null
            // Zero is only a placeholder: when the key is absent its mask bit stays set and the
            // constructor default replaces it.
            var paramMinimumAmount: Int = 0
            var paramMaximumAmount: Int = 0
            var amountInput: String? = null
            // All bits set means no defaulted key seen yet; a present amount key clears its
            // parameter's bit, bit 2 for the minimum and bit 3 for the maximum.
            var mask0 = -1
            reader.beginObject()
            while (reader.hasNext()) {
                // Duplicate keys are not rejected; a later value overwrites an earlier one.
                when (reader.selectName(options)) {
                    -1 -> {
                        // selectName does not consume an unmatched name, so both the name and its
                        // value must be skipped.
                        reader.skipName(); reader.skipValue()
                    }
                    0 -> {
                        paramTitle = nullableStringAdapter.fromJson(reader)
                    }
                    1 -> {
                        paramInputArea = nullableStringAdapter.fromJson(reader)
                    }
                    2 -> {
                        // A JSON null here is an error rather than a default, because the property
                        // is a non-null Int.
                        paramMinimumAmount = intAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("paramMinimumAmount", "ParamMinimumAmount", reader)
                        // 0xfffffffb clears bit 2 (value 4), the index of paramMinimumAmount among
                        // the constructor parameters.
                        mask0 = mask0 and 0xfffffffb.toInt()
                    }
                    3 -> {
                        paramMaximumAmount = intAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("paramMaximumAmount", "ParamMaximumAmount", reader)
                        mask0 = mask0 and 0xfffffff7.toInt()
                    }
                    4 -> {
                        amountInput = nullableStringAdapter.fromJson(reader)
                    }
                }
            }
            reader.endObject()
            // A cleared bit marks a defaulted parameter that was present in the JSON
            if (mask0 == 0xfffffff3.toInt()) {
                return ResponseUserInput(paramTitle, paramInputArea,
                        paramMinimumAmount, paramMaximumAmount, amountInput)
            }
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                // The parameter list must match the default-argument constructor: the five
                // properties, then an int mask and the marker type; a mismatch fails with
                // NoSuchMethodException at the first parse that lacks an amount key.
                localConstructor = ResponseUserInput::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java, java.lang.Integer.TYPE,
                        java.lang.Integer.TYPE, String::class.java, java.lang.Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // mask0 tells the constructor which parameters to replace with their defaults, and
            // null fills the marker slot.
            val result = localConstructor!!.newInstance(paramTitle, paramInputArea,
                    paramMinimumAmount, paramMaximumAmount, amountInput, mask0, null)

            return result
        } catch (e: Throwable) {
            ErrorReporter.instance().report(joinPoint, e)
            throw e
        }
    }

    override fun toJson(writer: JsonWriter, value: ResponseUserInput?) {
        val joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(`ajc$tjp_2`, this, this, writer, value)
        try {
            // Called directly with null, this throws; wrapping the adapter with nullSafe() handles
            // null before this method runs.
            if (value == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            // Keys are written in the same order as options; a null text property is still handed
            // to the string adapter, and the writer's null setting decides whether its key
            // appears.
            writer.beginObject()
            writer.name("ParamTitle")
            nullableStringAdapter.toJson(writer, value.paramTitle)
            writer.name("ParamInputArea")
            nullableStringAdapter.toJson(writer, value.paramInputArea)
            writer.name("ParamMinimumAmount")
            intAdapter.toJson(writer, value.paramMinimumAmount)
            writer.name("ParamMaximumAmount")
            intAdapter.toJson(writer, value.paramMaximumAmount)
            writer.name("amountInput")
            nullableStringAdapter.toJson(writer, value.amountInput)
            writer.endObject()
        } catch (e: Throwable) {
            ErrorReporter.instance().report(joinPoint, e)
            throw e
        }
    }

    companion object {
        lateinit var `ajc$tjp_0`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_1`: JoinPoint.StaticPart
        lateinit var `ajc$tjp_2`: JoinPoint.StaticPart

        /**
         * Runs when the class initialises, so the three static parts are set before any method
         * builds a join point; reading a lateinit part earlier would throw.
         */
        init {
            `ajc$preClinit`()
        }

        @JvmStatic
        fun `ajc$preClinit`() {
            // Each signature names the method, the adapter class, the parameter types and names,
            // and the return type; toJson's two parameters are joined with colons in matching
            // order.
            val validator = Factory("ResponseUserInputJsonAdapter.kt",
                    ResponseUserInputJsonAdapter::class.java)
            `ajc$tjp_0` = validator.makeSJP("method-execution",
                    validator.makeMethodSig("1", "toString",
                            "qa.vodafone.myvodafone.data.models.chatbot.userinputamountholder.ResponseUserInputJsonAdapter",
                            "", "", "", "java.lang.String"), 38)
            `ajc$tjp_1` = validator.makeSJP("method-execution",
                    validator.makeMethodSig("1", "fromJson",
                            "qa.vodafone.myvodafone.data.models.chatbot.userinputamountholder.ResponseUserInputJsonAdapter",
                            "com.squareup.moshi.JsonReader", "reader", "",
                            "qa.vodafone.myvodafone.data.models.chatbot.userinputamountholder.ResponseUserInput"), 0)
            `ajc$tjp_2` = validator.makeSJP("method-execution",
                    validator.makeMethodSig("1", "toJson",
                            "qa.vodafone.myvodafone.data.models.chatbot.userinputamountholder.ResponseUserInputJsonAdapter",
                            "com.squareup.moshi.JsonWriter:qa.vodafone.myvodafone.data.models.chatbot.userinputamountholder.ResponseUserInput",
                            "writer:value_", "", "void"), 0)
        }
    }
}
