/*
 * Reads and writes HowToSteps as a JSON object with the keys ParamTitle and ParamDetails, where
 * the second holds an array of TutorialStep objects. The constructor asks Moshi for a String
 * adapter and a List<TutorialStep> adapter. fromJson routes each key through the options table to
 * one of them and skips unknown keys. toJson emits both keys in a fixed order.
 */
package qa.vodafone.myvodafone.data.models.chatbot.educatecustomer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class HowToStepsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HowToSteps>() {

    /**
     * Position 0 is ParamTitle and 1 is ParamDetails; reordering these without changing the when
     * branches would swap the two fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ParamTitle", "ParamDetails")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "paramTitle")


    private val nullableListOfTutorialStepAdapter:
            JsonAdapter<List<TutorialStep>?> =
        moshi.adapter<List<TutorialStep>?>(
            Types.newParameterizedType(List::class.java,
                TutorialStep::class.java
            ),
            emptySet(), "paramDetails")

    override fun fromJson(reader: JsonReader): HowToSteps {
        var paramTitle: String? = null
        // Missing keys leave these null, and a repeated key overwrites the earlier value.
        var paramDetails: List<TutorialStep>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    paramTitle = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    paramDetails =
                        nullableListOfTutorialStepAdapter.fromJson(reader)
                }
                -1 -> {
                    // Name not among the options: skip it and its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HowToSteps(
            paramTitle = paramTitle,
            paramDetails = paramDetails
        )
    }

    override fun toJson(writer: JsonWriter, value_: HowToSteps?) {
        // A null HowToSteps throws instead of producing JSON null, so nullable use requires
        // wrapping this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ParamTitle")
        nullableStringAdapter.toJson(writer, value_.paramTitle)
        writer.name("ParamDetails")
        nullableListOfTutorialStepAdapter.toJson(writer, value_.paramDetails)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(HowToSteps)"
    }
}
