/*
 * Converts HowToResponse objects to and from a JSON object with the keys optionSteps and
 * optionVideo. Each key is handled by a nested adapter that the constructor obtains from the given
 * Moshi instance. fromJson reads the keys in any order, matches them against a prebuilt options
 * table and builds the response once the object closes. toJson always writes both keys in a fixed
 * order.
 */
package qa.vodafone.myvodafone.data.models.chatbot.educatecustomer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HowToResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HowToResponse>() {

    /**
     * Index order matters: selectName returns 0 for optionSteps and 1 for optionVideo, and the
     * when branches in fromJson rely on that numbering.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("optionSteps", "optionVideo")

    private val nullableHowToStepsAdapter: JsonAdapter<HowToSteps?> =
        moshi.adapter<HowToSteps?>(HowToSteps::class.java, emptySet(),
            "optionSteps")


    private val nullableHowToVideoAdapter: JsonAdapter<HowToVideo?> =
        moshi.adapter<HowToVideo?>(HowToVideo::class.java, emptySet(),
            "optionVideo")

    override fun fromJson(reader: JsonReader): HowToResponse {
        // Both fields start null, so a key absent from the JSON leaves its field null, and if a
        // key appears twice, the later value overwrites the earlier one.
        var optionSteps: HowToSteps? = null
        var optionVideo: HowToVideo? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    optionSteps =
                        nullableHowToStepsAdapter.fromJson(reader)
                }
                1 -> {
                    optionVideo =
                        nullableHowToVideoAdapter.fromJson(reader)
                }
                -1 -> {
                    // Name not among the options: skip it and its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HowToResponse(
            optionSteps = optionSteps,
            optionVideo = optionVideo
        )
    }

    override fun toJson(writer: JsonWriter, value_: HowToResponse?) {
        // A null response is rejected with NullPointerException instead of being written as JSON
        // null; callers needing null support must wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("optionSteps")
        nullableHowToStepsAdapter.toJson(writer, value_.optionSteps)
        writer.name("optionVideo")
        nullableHowToVideoAdapter.toJson(writer, value_.optionVideo)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(HowToResponse)"
    }
}
