/*
 * Provides extension helpers for the app: lookups in a String-to-String translation map, number
 * and date formatting, and small Android conveniences for activities, intents, LiveData, views and
 * progress bars. A lookup falls back to the key itself when the key is missing, replaces up to
 * five numbered placeholders, and can turn newlines into <br>. The HTML lookups also parse the
 * result into styled text. Two parallel lookup families exist, plain and HTML, and the vararg
 * functions at the end dispatch to them by argument count. Most formatting helpers return
 * String.empty() for null input. getUnitString reads AppConfig.translations through the plain
 * lookup.
 */
package app.core.strings

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.util.AppConfig
import java.io.File
import java.io.InputStream
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.reflect.KClass
import qa.vodafone.myvodafone.MyVodafoneApp

/**
 * Converts every newline to <br> before parsing, so line breaks survive Html.fromHtml. Without
 * that step the parser would collapse them into spaces.
 */
fun Map<String, String>.getAndParseHtmlOrKey(key: String): Spanned {
    return Html.fromHtml((this[key] ?: key).replace("\n", "<br>"))
}

/**
 * Newlines are converted before substitution, so a newline inside firstReplaceString is not turned
 * into <br> and is collapsed to whitespace by the HTML parse.
 */
fun Map<String, String>.getAndParseHtmlOrKey(key: String, firstReplaceString: String): Spanned {

    return Html.fromHtml(
        (this[key] ?: key).replace("\n", "<br>")
            .replace("1$", firstReplaceString)
            .replace("\$1", firstReplaceString)
    )
}

/**
 * Placeholders are replaced in numeric order, one after another, so a value that itself contains a
 * later marker is substituted again. For example, firstReplaceString "$2" with secondReplaceString
 * "x" turns "1$ ok" into "x ok".
 */
fun Map<String, String>.getAndParseHtmlOrKey(
    key: String,
    firstReplaceString: String,
    secondReplaceString: String
): Spanned {

    return Html.fromHtml(
        (this[key] ?: key).replace("\n", "<br>")
            .replace("1$", firstReplaceString)
            .replace("\$1", firstReplaceString)
            .replace("2$", secondReplaceString)
            .replace("\$2", secondReplaceString)
    )
}


/**
 * Only single-digit markers are matched, so "$12" in a template is read as "$1" followed by "2".
 * With firstReplaceString "v" it renders as "v2".
 */
fun Map<String, String>.getAndParseHtmlOrKey(
    key: String,
    firstReplaceString: String,
    secondReplaceString: String,
    thirdReplaceString: String
): Spanned {

    return Html.fromHtml(
        (this[key] ?: key).replace("\n", "<br>")
            .replace("1$", firstReplaceString)
            .replace("\$1", firstReplaceString)
            .replace("2$", secondReplaceString)
            .replace("\$2", secondReplaceString)
            .replace("3$", thirdReplaceString)
            .replace("\$3", thirdReplaceString)
    )
}


fun Map<String, String>.getAndParseHtmlOrKey(
    key: String,
    firstReplaceString: String,
    secondReplaceString: String,
    thirdReplaceString: String,
    fourthReplaceString: String
): Spanned {

    return Html.fromHtml(
        (this[key] ?: key).replace("\n", "<br>")
            .replace("1$", firstReplaceString)
            .replace("\$1", firstReplaceString)
            .replace("2$", secondReplaceString)
            .replace("\$2", secondReplaceString)
            .replace("3$", thirdReplaceString)
            .replace("\$3", thirdReplaceString)
            .replace("4$", fourthReplaceString)
            .replace("\$4", fourthReplaceString)
    )
}


/**
 * Five is the highest placeholder number handled here. The vararg dispatcher at the end routes
 * five or more values to this overload.
 */
fun Map<String, String>.getAndParseHtmlOrKey(
    key: String,
    firstReplaceString: String,
    secondReplaceString: String,
    thirdReplaceString: String,
    fourthReplaceString: String,
    fifthReplaceString: String
): Spanned {

    return Html.fromHtml(
        (this[key] ?: key).replace("\n", "<br>")
            .replace("1$", firstReplaceString)
            .replace("\$1", firstReplaceString)
            .replace("2$", secondReplaceString)
            .replace("\$2", secondReplaceString)
            .replace("3$", thirdReplaceString)
            .replace("\$3", thirdReplaceString)
            .replace("4$", fourthReplaceString)
            .replace("\$4", fourthReplaceString)
            .replace("5$", fifthReplaceString)
            .replace("\$5", fifthReplaceString)
    )
}


/**
 * Writes the whole stream into this file, creating or truncating it. Both streams are closed by
 * use even if copying throws, so the caller's inputStream is closed on return as well.
 */
fun File.copyInputStreamToFile(inputStream: InputStream) {
    inputStream.use { input ->
        this.outputStream().use { fileOut ->
            input.copyTo(fileOut)
        }
    }
}

/**
 * Formats with up to three fraction digits, rounding toward positive infinity, so 1.2341 gives
 * "1.235" and -1.2349 gives "-1.234". Trailing zeros are dropped, so 2.5 stays "2.5".
 */
fun Double?.roundDoubleUpToTwoDecimalPlaces(): String {
    if (this != null) {
        val decfor = DecimalFormat("#.###")
        decfor.roundingMode = RoundingMode.CEILING
        val decval = this
        return decfor.format(decval)
    }
    return String.empty()
}

fun Double?.removeDecimalIfDoubleIsPointZero(): String {
    if (this != null) {
        // Whole numbers take the Int path, so 5.0 becomes "5". Anything with a fraction goes
        // through the three-digit ceiling formatter, so 5.0001 becomes "5.001".
        return if (Math.floor(this) == this) {
            this.toInt().toString()
        } else {
            this.roundDoubleUpToTwoDecimalPlaces()
        }
    }

    return String.empty()
}

fun Float?.formatWithUpTwoDecimalPlaces(): String {
    if (this != null) {
        val decm = this
        // "0.##" keeps at least one integer digit and at most two fraction digits, rounding up
        // toward positive infinity. So 3.0f gives "3" and 0.5f gives "0.5".
        val decfor = DecimalFormat("0.##")
        decfor.roundingMode = RoundingMode.CEILING
        return decfor.format(decm)
    }
    return String.empty()
}

fun Map<String, String>.getValueOrKeyWithNewLine(key: String): String {
    // The <br> tags are left in the returned text unparsed, unlike getAndParseHtmlOrKey.
    return (this[key] ?: key).replace("\n", "<br>")
}

fun Map<String, String>.getValueOrKey(key: String): String {
    // A missing key returns the key itself, so an untranslated key shows up verbatim instead of
    // failing.
    return this[key] ?: key
}

// Placeholders may be written either as "1$" or as "$1".
fun Map<String, String>.getValueOrKey(key: String, firstReplaceString: String): String {
    return (this[key] ?: key).replace("1$", firstReplaceString)
        .replace("\$1", firstReplaceString)
}

/**
 * Newline conversion runs first and placeholders second, so newlines inside the inserted value
 * stay raw.
 */
fun Map<String, String>.getValueOrKeyWithNewLine(key: String, firstReplaceString: String): String {
    return (this[key] ?: key).replace("\n", "<br>")
        .replace("1$", firstReplaceString)
        .replace("\$1", firstReplaceString)
}

/**
 * Both spellings of each marker are replaced, "N$" before "$N". A template "1$ of $2" with "3" and
 * "10" gives "3 of 10".
 */
fun Map<String, String>.getValueOrKey(
    key: String,
    firstReplaceString: String,
    secondReplaceString: String
): String {
    return (this[key] ?: key).replace("1$", firstReplaceString)
        .replace("\$1", firstReplaceString)
        .replace("2$", secondReplaceString)
        .replace("\$2", secondReplaceString)
}

fun Map<String, String>.getValueOrKeyWithNewLine(
    key: String,
    firstReplaceString: String,
    secondReplaceString: String
): String {
    return (this[key] ?: key).replace("\n", "<br>")
        .replace("1$", firstReplaceString)
        .replace("\$1", firstReplaceString)
        .replace("2$", secondReplaceString)
        .replace("\$2", secondReplaceString)
}

fun Map<String, String>.getValueOrKey(
    key: String,
    firstReplaceString: String,
    secondReplaceString: String,
    thirdReplaceString: String
): String {
    return (this[key] ?: key).replace("1$", firstReplaceString)
        .replace("\$1", firstReplaceString)
        .replace("2$", secondReplaceString)
        .replace("\$2", secondReplaceString)
        .replace("3$", thirdReplaceString)
        .replace("\$3", thirdReplaceString)
}

fun Map<String, String>.getValueOrKeyWithNewLine(
    key: String,
    firstReplaceString: String,
    secondReplaceString: String,
    thirdReplaceString: String
): String {
    return (this[key] ?: key).replace("\n", "<br>")
        .replace("1$", firstReplaceString)
        .replace("\$1", firstReplaceString)
        .replace("2$", secondReplaceString)
        .replace("\$2", secondReplaceString)
        .replace("3$", thirdReplaceString)
        .replace("\$3", thirdReplaceString)
}

fun Map<String, String>.getValueOrKey(
    key: String,
    firstReplaceString: String,
    secondReplaceString: String,
    thirdReplaceString: String,
    fourthReplaceString: String
): String {
    return (this[key] ?: key).replace("1$", firstReplaceString)
        .replace("\$1", firstReplaceString)
        .replace("2$", secondReplaceString)
        .replace("\$2", secondReplaceString)
        .replace("3$", thirdReplaceString)
        .replace("\$3", thirdReplaceString)
        .replace("4$", fourthReplaceString)
        .replace("\$4", fourthReplaceString)
}

fun Map<String, String>.getValueOrKeyWithNewLine(
    key: String,
    firstReplaceString: String,
    secondReplaceString: String,
    thirdReplaceString: String,
    fourthReplaceString: String
): String {
    return (this[key] ?: key).replace("\n", "<br>")
        .replace("1$", firstReplaceString)
        .replace("\$1", firstReplaceString)
        .replace("2$", secondReplaceString)
        .replace("\$2", secondReplaceString)
        .replace("3$", thirdReplaceString)
        .replace("\$3", thirdReplaceString)
        .replace("4$", fourthReplaceString)
        .replace("\$4", fourthReplaceString)
}

fun Map<String, String>.getValueOrKey(
    key: String,
    firstReplaceString: String,
    secondReplaceString: String,
    thirdReplaceString: String,
    fourthReplaceString: String,
    fifthReplaceString: String
): String {
    return (this[key] ?: key).replace("1$", firstReplaceString)
        .replace("\$1", firstReplaceString)
        .replace("2$", secondReplaceString)
        .replace("\$2", secondReplaceString)
        .replace("3$", thirdReplaceString)
        .replace("\$3", thirdReplaceString)
        .replace("4$", fourthReplaceString)
        .replace("\$4", fourthReplaceString)
        .replace("5$", fifthReplaceString)
        .replace("\$5", fifthReplaceString)
}

fun Map<String, String>.getValueOrKeyWithNewLine(
    key: String,
    firstReplaceString: String,
    secondReplaceString: String,
    thirdReplaceString: String,
    fourthReplaceString: String,
    fifthReplaceString: String
): String {
    return (this[key] ?: key).replace("\n", "<br>")
        .replace("1$", firstReplaceString)
        .replace("\$1", firstReplaceString)
        .replace("2$", secondReplaceString)
        .replace("\$2", secondReplaceString)
        .replace("3$", thirdReplaceString)
        .replace("\$3", thirdReplaceString)
        .replace("4$", fourthReplaceString)
        .replace("\$4", fourthReplaceString)
        .replace("5$", fifthReplaceString)
        .replace("\$5", fifthReplaceString)
}

/**
 * Drives setProgress from 0 to 100 after a 100 ms start delay, slowing toward the end. The target
 * is 100 whatever max the bar has. The animator is not returned, so a caller has no handle to
 * cancel it.
 */
fun ProgressBar.animateProgressBar(animationDuration: Long) {

    val progressAnimator = ObjectAnimator.ofInt(this, "progress", 0, 100).apply {
        duration = animationDuration
        startDelay = 100
        interpolator = DecelerateInterpolator()

    }
    progressAnimator.start()

}

// Log tags are limited to 23 characters.
val Any.TAG: String
    get() {
        // Anonymous classes have an empty simple name, so their tag is an empty string.
        return this::class.java.simpleName.take(23)
    }

/**
 * Shared fallback for the null and unmatched cases in this file.
 */
fun String.Companion.empty(): String {
    return ""
}

/**
 * Reading this property on a `when` makes it an expression. The compiler then requires every
 * branch for a sealed or enum subject, while the getter itself just returns the value.
 */
val <T> T.exhaustive: T
    get() = this


fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    // The wrapper receives only the first value dispatched while lifecycleOwner is active,
    // including a value the LiveData already holds.
    observe(lifecycleOwner, object : Observer<T> {
        override fun onChanged(value: T) {
            // Removing before forwarding keeps a setValue made inside the callback from reaching
            // this wrapper a second time.
            removeObserver(this)
            observer.onChanged(value)
        }
    })
}

fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    // The lambda is wrapped in SafeClickListener and installed as the view's click listener,
    // replacing whichever listener was set before.
    val safeClickListener = SafeClickListener {
        onSafeClick(it)
    }
    setOnClickListener(safeClickListener)
}


fun Long?.timestampToShortDate(): String {
    // Formats epoch milliseconds as day and abbreviated month in UTC, using the app's current
    // language. Under English, 0L gives "1 Jan" and 86400000L gives "2 Jan". A new formatter is
    // built on every call.
    val monthDayDateFormat =
        SimpleDateFormat("d MMM", Locale(MyVodafoneApp.instance.getCurrentLanguage()))
    monthDayDateFormat.timeZone = TimeZone.getTimeZone("UTC")
    return this?.run { monthDayDateFormat.format(this) } ?: String.empty()
}

/**
 * Widens a boxed java.lang.Integer to Long and reuses the Long version. Null stays null and yields
 * "".
 */
fun Integer?.timestampToShortDate(): String = this?.toLong().timestampToShortDate()

fun Any.toSafeString(): String {
    // Any exception thrown by an overridden toString is swallowed, and "" is returned instead.
    return kotlin.runCatching {
        this.toString()
    }.getOrDefault("")
}

/**
 * Builds an explicit intent for cls and copies each extra through addExtra. It starts that intent
 * and only then finishes this activity, when finish is true.
 */
fun Activity.gotoActivity(cls: KClass<out Activity>, finish : Boolean = false, extras : Map<String, Any?>? = null){
    this.let {
        Intent(it, cls.java).apply {
            if (extras != null) {
                extras?.let { field ->
                    for (i in field) {
                        // Entries whose value is null, or of a type addExtra does not handle, are
                        // dropped without error.
                        this.addExtra(i.key, i.value)
                    }
                }
            }
        }.also { intent ->
            it.startActivity(intent)
        }
        if (finish) {
            it.finish()
        }
    }
}

fun Intent.addExtra(key: String, value: Any?) {

    // Each branch is needed because the smart cast picks the matching putExtra overload at compile
    // time. A Short, an array or a non-Parcelable Serializable matches no branch, and nothing is
    // added.
    when (value) {
        is Int -> {
            putExtra(key, value)
        }
        is Double -> {
            putExtra(key, value)
        }
        is Float -> {
            putExtra(key, value)
        }
        is Boolean -> {
            putExtra(key, value)
        }
        is String -> {
            putExtra(key, value)
        }
        is Long -> {
            putExtra(key, value)
        }
        is Parcelable -> {
            putExtra(key, value)
        }
    }
}

/**
 * Returns the raw value stored in the Bundle, which the caller must cast to the expected type. It
 * returns null when there is no intent, no extras, or no entry under that key.
 */
fun Activity.getExtra(extra: String): Any? {
    return if (intent != null && intent.extras != null) {
        intent.extras!![extra]
    } else null
}

// Translated label for a known unit key; any other key gives an empty string.
fun getUnitString(unitKey: String?): String {
    return if (unitKey != null) {
        // Each listed key is looked up under the same name, so a listed key without a translation
        // returns itself: "unit.sms" yields "unit.sms". An unlisted key such as "unit.days" yields
        // "".
        when (unitKey) {
            "unit.MBytes" -> {
                AppConfig.translations.getValueOrKey("unit.MBytes")
            }
            "unit.GBytes" -> {
                AppConfig.translations.getValueOrKey("unit.GBytes")
            }
            "unit.TBytes" -> {
                AppConfig.translations.getValueOrKey("unit.TBytes")
            }
            "unit.kBytes" -> {
                AppConfig.translations.getValueOrKey("unit.kBytes")
            }
            "unit.Bytes" -> {
                AppConfig.translations.getValueOrKey("unit.Bytes")
            }
            "unit.flex" -> {
                AppConfig.translations.getValueOrKey("unit.flex")
            }
            "unit.freeFlex" -> {
                AppConfig.translations.getValueOrKey("unit.freeFlex")
            }
            "unit.vf_points" -> {
                AppConfig.translations.getValueOrKey("unit.vf_points")
            }
            "usage.comment.unlimited" -> {
                AppConfig.translations.getValueOrKey("usage.comment.unlimited")
            }
            "usage.comment.active" -> {
                AppConfig.translations.getValueOrKey("usage.comment.active")
            }
            "unit.hours" -> {
                AppConfig.translations.getValueOrKey("unit.hours")
            }
            "unit.qar" -> {
                AppConfig.translations.getValueOrKey("unit.qar")
            }
            "unit.kilometers" -> {
                AppConfig.translations.getValueOrKey("unit.kilometers")
            }
            "unit.minutes" -> {
                AppConfig.translations.getValueOrKey("unit.minutes")
            }
            "unit.meters" -> {
                AppConfig.translations.getValueOrKey("unit.meters")
            }
            "unit.points" -> {
                AppConfig.translations.getValueOrKey("unit.points")
            }
            "unit.min" -> {
                AppConfig.translations.getValueOrKey("unit.min")
            }
            "unit.sms" -> {
                AppConfig.translations.getValueOrKey("unit.sms")
            }
            else -> String.empty()
        }
    } else String.empty()
}

// The same lookups in the function form some callers use: getValueOrKey(stringRes, key, ...)
fun getValueOrKey(map: Map<String, String>, key: String, vararg replaceStrings: String): String =
    when (replaceStrings.size) {
        // The branch is chosen by how many replacement values were passed. None does a plain
        // lookup, and six or more use only the first five, so a sixth value is ignored.
        0 -> map.getValueOrKey(key)
        1 -> map.getValueOrKey(key, replaceStrings[0])
        2 -> map.getValueOrKey(key, replaceStrings[0], replaceStrings[1])
        3 -> map.getValueOrKey(key, replaceStrings[0], replaceStrings[1], replaceStrings[2])
        4 -> map.getValueOrKey(key, replaceStrings[0], replaceStrings[1], replaceStrings[2], replaceStrings[3])
        else -> map.getValueOrKey(key, replaceStrings[0], replaceStrings[1], replaceStrings[2], replaceStrings[3], replaceStrings[4])
    }

fun getAndParseHtmlOrKey(map: Map<String, String>, key: String, vararg replaceStrings: String): Spanned =
    when (replaceStrings.size) {
        // Same dispatch for the HTML family. Up to five values are substituted, and any beyond the
        // fifth are dropped.
        0 -> map.getAndParseHtmlOrKey(key)
        1 -> map.getAndParseHtmlOrKey(key, replaceStrings[0])
        2 -> map.getAndParseHtmlOrKey(key, replaceStrings[0], replaceStrings[1])
        3 -> map.getAndParseHtmlOrKey(key, replaceStrings[0], replaceStrings[1], replaceStrings[2])
        4 -> map.getAndParseHtmlOrKey(key, replaceStrings[0], replaceStrings[1], replaceStrings[2], replaceStrings[3])
        else -> map.getAndParseHtmlOrKey(key, replaceStrings[0], replaceStrings[1], replaceStrings[2], replaceStrings[3], replaceStrings[4])
    }
