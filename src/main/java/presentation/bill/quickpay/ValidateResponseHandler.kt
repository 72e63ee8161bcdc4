/*
 * Accepts a Retrofit Response and returns Unit without acting on it.
 */
package presentation.bill.quickpay

import retrofit2.Response

internal object ValidateResponseHandler : Function1<Response<Void>, Unit> {
    override fun invoke(it: Response<Void>) {
    }
}
