/*
 * Keeps response headers in a map keyed by exact name, reading missing or empty values as empty
 * strings.
 */
package app.speedtest

class HttpHeaders {

    val headers = HashMap<String, String>()

    val contentLength: Int
        get() {
            val str = getHeader("Content-Length")
            var contentLength = 0
            // A missing or non-numeric Content-Length gives 0; for example "12a" fails toInt and
            // the error is swallowed.
            if (str.isNotEmpty()) {
                try {
                    contentLength = str.toInt()
                } catch (ex: Exception) {
                }
            }
            return contentLength
        }

    fun getHeader(name: String): String {
        val v = headers[name]
        return if (v.isNullOrEmpty()) "" else v
    }

    fun putHeader(name: String, `val`: String) {
        headers[name] = `val`
    }
}
