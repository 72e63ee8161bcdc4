/*
 * Accumulates connection results in insertion order in a list with initial capacity five.
 */
package app.speedtest

import net.dalvetix.probe.measure.HttpConnectionResult
import java.util.ArrayList

class ResultCollector {

    val results: MutableList<HttpConnectionResult>

    init {
        results = ArrayList<HttpConnectionResult>(5)
    }

    fun addResult(result: HttpConnectionResult) {
        results.add(result)
    }
}
