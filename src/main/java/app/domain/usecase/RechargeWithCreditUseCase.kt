package app.domain.usecase

import app.data.repository.ProductsRepositoryImpl
import app.util.Failure
import app.util.NoConnectivityException
import app.util.Result
import retrofit2.Response

/** A recharge product bought with the line's credit balance (the product's activation, marked as from a recharge). */
class RechargeWithCreditUseCase(private val productsRepository: ProductsRepositoryImpl) : BaseUseCase() {

    suspend fun execute(productId: String, productName: String, fromRecharge: Boolean): Result<Failure, Response<Unit>> =
        try {
            val response = productsRepository.activateProduct(productId, productName, fromRecharge).await()
            if (response.isSuccessful) Result.Success(response) else Result.Failure(Failure.UnknownError)
        } catch (e: Exception) {
            if (e is NoConnectivityException) Result.Failure(Failure.NetworkConnection) else Result.Failure(Failure.UnknownError)
        }
}
