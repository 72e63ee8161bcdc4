/*
 * Success handler for an OAuth token refresh that uses the job's refreshThread flag to pick the
 * next step.
 */
package qa.vodafone.myvodafone.presentation.tobi

import android.util.Log
import qa.vodafone.myvodafone.data.models.chatbot.OauthTokenResponse

class TobiViewModelRefreshThreadOauthClosure1x1(private val job: TobiRefreshThreadOauth) : (OauthTokenResponse) -> Any {
    override fun invoke(p1: OauthTokenResponse): Any {
        // When true, it requests a new initial thread token for the request's MSISDN with resubmit
        // set. Otherwise it resubmits the last message with the new token response.
        if (job.refreshThread)
            job.model.initialThreadTokenCreation(
                job.oauthTokenRequest.MSISDN,
                true
            )
        else
            job.model.resubmitLastMessage(p1)
        return Log.d("Chatbot", "Refreshing AuthToken successfully")
    }
}
