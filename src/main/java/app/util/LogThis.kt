package app.util

import timber.log.Timber

/** Logs the text (CryptoHelper's failures). */
fun String.logThis() {
    Timber.d(this)
}
