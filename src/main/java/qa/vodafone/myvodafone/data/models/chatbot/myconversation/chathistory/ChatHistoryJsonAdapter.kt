/*
 * Reads and writes a ChatHistory as a JSON object with one key, chatHistory, whose value is handed
 * to a Moshi list adapter for ClosedChat elements. Parsing walks the object's names, keeps the
 * known key and skips every other one. It then builds ChatHistory through its plain constructor
 * when the key was seen, or through a cached reflective default-arguments constructor when it was
 * not. Writing emits that single key from the object's property.
 */
package qa.vodafone.myvodafone.data.models.chatbot.myconversation.chathistory

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChatHistoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChatHistory>() {
    /**
     * Options pre-encodes the accepted name so selectName can return its index, 0, or -1 for any
     * other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("chatHistory")
    
    private val nullableListOfClosedChatAdapter: JsonAdapter<MutableList<ClosedChat>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ClosedChat::class.java), emptySet(),
            "chatHistory")
    
    @Volatile
    private var constructorRef: Constructor<ChatHistory>? = null

    override fun fromJson(reader: JsonReader): ChatHistory {
        var chatHistory: MutableList<ClosedChat>? = null
        // Every bit starts set, and reading chatHistory clears bit 0 even when its value is JSON
        // null, so an explicit null stays distinct from an absent key.
        var mask0 = -1
        reader.beginObject()
        
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    chatHistory = nullableListOfClosedChatAdapter.fromJson(reader)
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
        // 0xfffffffe means the key was read, so its value goes to the normal constructor. With the
        // key absent, mask0 stays -1, and bit 0 tells the Kotlin default-arguments constructor to
        // use its own default instead.
        return if (mask0 == 0xfffffffe.toInt()) {
            ChatHistory(
                chatHistory = chatHistory
            )
        } else {
            // The reflective lookup runs only while the volatile field is empty, and its result is
            // stored for later calls; the trailing null fills the marker parameter.
            val localConstructor: Constructor<ChatHistory> = this.constructorRef ?:
                    ChatHistory::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            localConstructor.newInstance(
                chatHistory,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ChatHistory?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("chatHistory")
        nullableListOfClosedChatAdapter.toJson(writer, value_.chatHistory)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ChatHistory").append(')')
    }
}
