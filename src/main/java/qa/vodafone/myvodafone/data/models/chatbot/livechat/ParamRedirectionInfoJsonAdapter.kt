/*
 * Maps ParamRedirectionInfo to and from a JSON object with the keys ParamDeepLink,
 * ParamLiveChatCloseText, ParamTextSummary and ParamRedirectionLink. The first key is read as a
 * nullable Boolean, and the other three go through one shared nullable String adapter. While
 * reading, each recognised key clears its own bit in mask0, and unknown keys are skipped together
 * with their values. When the object ends, the mask decides between the plain constructor and a
 * cached defaults constructor found by reflection, which fills in the properties whose keys were
 * absent. Writing emits all four keys in the same order each time.
 */
package qa.vodafone.myvodafone.data.models.chatbot.livechat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class ParamRedirectionInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ParamRedirectionInfo>() {
    /**
     * Positions 0 to 3 drive the when branches below, so reordering these names without reordering
     * the branches would assign values to the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ParamDeepLink", "ParamLiveChatCloseText", "ParamTextSummary", "ParamRedirectionLink")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter<Boolean>(Boolean::class.javaObjectType, emptySet(), "paramDeepLink")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String>(String::class.java, emptySet(), "paramLiveChatCloseText")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"ParamRedirectionInfo"})"
    }

    override fun fromJson(reader: JsonReader): ParamRedirectionInfo {
        return reader.fromJsonNormal(this)
    }

    private fun JsonReader.fromJsonNormal(jsonAdapter: ParamRedirectionInfoJsonAdapter): ParamRedirectionInfo {
        // Bits 0 to 3 stand for ParamDeepLink, ParamLiveChatCloseText, ParamTextSummary and
        // ParamRedirectionLink; reading a key clears its bit, including when its value is null.
        var mask0 = -1
        return this.run {
            this.beginObject()
            var paramDeepLink: Boolean? = null
            var paramLiveChatCloseText: String? = null
            var paramTextSummary: String? = null
            var paramRedirectionLink: String? = null
            while (this.hasNext()) {
                when (this.selectName(jsonAdapter.options)) {
                    -1 -> {
                        // Unknown name, skip it.
                        this.skipName()
                        this.skipValue()
                    }
                    0 -> {
                        paramDeepLink = jsonAdapter.nullableBooleanAdapter.fromJson(this)
                        mask0 = mask0 and 0xFFFFFFFE.toInt()
                    }
                    1 -> {
                        paramLiveChatCloseText = jsonAdapter.nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and 0xFFFFFFFD.toInt()
                    }
                    2 -> {
                        paramTextSummary = jsonAdapter.nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and 0xFFFFFFFB.toInt()
                    }
                    3 -> {
                        paramRedirectionLink = jsonAdapter.nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and 0xFFFFFFF7.toInt()
                    }
                }
            }
            this.endObject()
            // 0xFFFFFFF0 means all four low bits were cleared. For example, a body with only
            // ParamDeepLink and ParamRedirectionLink leaves mask0 at 0xFFFFFFF6, with bits 1 and 2
            // set, so the defaults path runs and the two text fields get their declared defaults.
            if (mask0 == 0xFFFFFFF0.toInt()) {
                // All parameters with defaults are set, invoke the constructor directly
                ParamRedirectionInfo(
                        paramDeepLink = paramDeepLink,
                        paramLiveChatCloseText = paramLiveChatCloseText,
                        paramTextSummary = paramTextSummary,
                        paramRedirectionLink = paramRedirectionLink
                )
            } else {
                // Reflectively invoke the synthetic defaults constructor
                val localConstructor: Constructor<ParamRedirectionInfo> = this@ParamRedirectionInfoJsonAdapter.constructorRef
                        ?: ParamRedirectionInfo::class.java.getDeclaredConstructor(Boolean::class.javaObjectType , String::class.java,
                                String::class.java, String::class.java,
                                Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this@ParamRedirectionInfoJsonAdapter.constructorRef = it }
                // The cached constructor's parameter types must list the four property types in
                // order, then the int mask and the marker class, or getDeclaredConstructor throws
                // NoSuchMethodException; here the marker argument is passed as null.
                localConstructor.newInstance(
                        paramDeepLink,
                        paramLiveChatCloseText,
                        paramTextSummary,
                        paramRedirectionLink,
                        mask0,
                        /*DefaultConstructorMarker*/null
                )
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: ParamRedirectionInfo?) {
        writer.toJsonNormal(this, value)
    }

    private fun JsonWriter.toJsonNormal(jsonAdapter: ParamRedirectionInfoJsonAdapter, value: ParamRedirectionInfo?) = this.run {
        // A null ParamRedirectionInfo is refused here; wrapping this adapter with nullSafe() lets
        // a null be written as a JSON null.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        this.beginObject()
        this.name("ParamDeepLink")
        jsonAdapter.nullableBooleanAdapter.toJson(this, value.paramDeepLink)
        this.name("ParamLiveChatCloseText")
        jsonAdapter.nullableStringAdapter.toJson(this, value.paramLiveChatCloseText)
        this.name("ParamTextSummary")
        jsonAdapter.nullableStringAdapter.toJson(this, value.paramTextSummary)
        this.name("ParamRedirectionLink")
        jsonAdapter.nullableStringAdapter.toJson(this, value.paramRedirectionLink)
        this.endObject()
    }

    /**
     * Filled on the first read that lacks a key and reused for every later one; volatile keeps the
     * cached reference visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<ParamRedirectionInfo>? = null
}
