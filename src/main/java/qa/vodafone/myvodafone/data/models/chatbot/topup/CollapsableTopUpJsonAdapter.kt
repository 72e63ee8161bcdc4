/*
 * Converts a CollapsableTopUp to and from a JSON object whose only known key is "Elements", which
 * holds a list of TopUpCategory. fromJson reads that key through a list adapter taken from the
 * Moshi instance and skips any other key. It also records in a bitmask whether the key appeared.
 * If it did, the one-argument constructor is called directly. Otherwise a reflective constructor
 * is looked up once, cached in constructorRef and given the mask, so the class applies its own
 * default; toJson writes the same key back.
 */
package qa.vodafone.myvodafone.data.models.chatbot.topup

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@JvmSuppressWildcards
class CollapsableTopUpJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CollapsableTopUp>() {

    private val options: JsonReader.Options = JsonReader.Options.of("Elements")

    private val nullableListOfTopUpCategoryAdapter: JsonAdapter<List<TopUpCategory>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TopUpCategory::class.java),
            emptySet(), "categories")

    @Volatile
    private var constructorRef: Constructor<CollapsableTopUp>? = null

    override fun fromJson(reader: JsonReader): CollapsableTopUp {
        reader.beginObject()
        var categories: List<TopUpCategory>? = null
        // Starts as -1, with all bits set. Bit 0 stands for categories, and a set bit means the
        // value was not supplied.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null still counts as supplied, so categories stays null and
                    // the default is not used.
                    categories = nullableListOfTopUpCategoryAdapter.fromJson(reader)
                    // Mark the "categories" parameter as explicitly set.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask is -2 only when bit 0 was cleared. For example, {"Elements":[]} gives -2 and
        // takes the direct call, while {} leaves -1.
        if (mask0 == 0xfffffffe.toInt()) {
            return CollapsableTopUp(
                categories
            )
        } else {
            // Resolved on first use. @Volatile makes the cached reference visible to other
            // threads, and a race between threads only repeats the same lookup.
            val localConstructor: Constructor<CollapsableTopUp> =
                this.constructorRef ?: CollapsableTopUp::class.java.getDeclaredConstructor(
                    List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
            // The mask still has bit 0 set, so the default-argument constructor ignores the null
            // list and uses the declared default. The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                categories,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CollapsableTopUp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Elements")
        nullableListOfTopUpCategoryAdapter.toJson(writer, value.categories)
        writer.endObject()
    }

    /**
     * 38 is the exact result length: 21 characters for the prefix, 16 for the type name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("CollapsableTopUp").append(')')
    }
}
