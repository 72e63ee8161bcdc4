package app.bill.breakdown

import retrofit2.Response

// Success callback of the pay bill request; the response is not used.
object PayBillResponseAction : (Response<*>) -> Unit {
    /**
     * Does nothing with the response, whatever its status code.
     */
    override fun invoke(it: Response<*>) {
    }
}
