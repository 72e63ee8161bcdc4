/*
 * Turns WebView page callbacks into Handler messages, carrying the current time on start and
 * finish and the error code as a string on failure. Finish and error first call removeTimeouts,
 * which drops any queued 509 and 400 messages, before queuing a fresh delayed 400.
 */
package app.speedtest

import android.graphics.Bitmap
import android.os.Handler
import android.webkit.WebView
import android.webkit.WebViewClient
import app.event.CoreMediator
import app.network.DeviceInfo

// Reports page load progress to the handler: 402 when started, 403 when finished,
// 507 on an error, the last two followed by a delayed 400.
class PageLoadListener(val handler: Handler, msgTimeout: Int) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        try {
            removeTimeouts()
            val extra = DeviceInfo.currentTime
            handler.obtainMessage(403, extra).sendToTarget()
            // Clearing first leaves this as the only pending 400, delivered one second later.
            handler.sendEmptyMessageDelayed(400, 1000L)
        } catch (ex: Exception) {
            CoreMediator.logError(ex)
        }
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        try {
            removeTimeouts()
            handler.obtainMessage(507, errorCode.toString()).sendToTarget()
            handler.sendEmptyMessageDelayed(400, 1000L)
        } catch (ex: Exception) {
            CoreMediator.logError(ex)
        }
    }

    fun removeTimeouts() {
        synchronized(this) {
            handler.removeMessages(509)
            handler.removeMessages(400)
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        try {
            val extra = DeviceInfo.currentTime
            // Start does not clear pending messages, so a 509 queued earlier can still be
            // delivered.
            handler.obtainMessage(402, extra).sendToTarget()
        } catch (ex: Exception) {
            CoreMediator.logError(ex)
        }
    }
}
