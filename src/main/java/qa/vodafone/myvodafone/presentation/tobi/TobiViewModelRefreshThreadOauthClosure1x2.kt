/*
 * Stateless failure handler for the OAuth token refresh that only logs the failure.
 */
package qa.vodafone.myvodafone.presentation.tobi

import android.util.Log
import app.util.Failure

object TobiViewModelRefreshThreadOauthClosure1x2 : (Failure) -> Any {
    override fun invoke(p1: Failure) = Log.d("Chatbot", "Refreshing AuthToken fail: $p1")
}
