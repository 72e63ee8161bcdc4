package app.complaints.tickets

import android.webkit.WebView
import android.webkit.WebViewClient
import app.core.strings.empty
import java.util.Comparator
import qa.vodafone.myvodafone.data.models.TicketsResponse

class UserTicketsFragment {
    /**
     * Orders incidents by their creation date, newest first.
     *
     * @return Comparator<T>
     */
    internal class IncidentDescComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            return compareValues(
                (b as TicketsResponse.Incident).created,
                (a as TicketsResponse.Incident).created
            )
        }
    }

    // Keeps every navigation inside the same WebView
    class TicketWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(currentWebview: WebView?, url: String?): Boolean {
            currentWebview?.let {
                val newUrl = url ?: String.empty()
                currentWebview.loadUrl(newUrl)
                return true
            }
            return true
        }
    }

}
