package app.domain.usecase

import app.data.repository.BranoDexRepositoryImpl
import app.util.Failure
import app.util.NoConnectivityException
import app.util.Result
import qa.vodafone.myvodafone.data.models.AdvancedCreditHistoryResponse.AdvancedCreditHistory
import qa.vodafone.myvodafone.data.models.ErrorResponse
import qa.vodafone.myvodafone.domain.entity.BranoDexType
import retrofit2.HttpException

/** Advance credit and advance flex (BranoDex): the outstanding loan, a new loan, and the loans' history page by page. */
class BranoDexUseCase(private val branoDexRepository: BranoDexRepositoryImpl) : BaseUseCase() {

    /** One page of the history: its loans, the page to ask for next and whether there is one. */
    data class LoanHistoryPage(
        val historyList: List<AdvancedCreditHistory>,
        val nextPageNumber: Int,
        val hasMoreData: Boolean
    )

    suspend fun getCurrentLoan(): Result<Failure, Float> = call { branoDexRepository.getCurrentLoanAsync().await().loanAmount }

    suspend fun getLoanHistory(page: Int): Result<Failure, LoanHistoryPage> = call {
        val response = branoDexRepository.getLoanHistoryAsync(page).await()
        LoanHistoryPage(response.historyList, response.page + 1, !response.lastPage)
    }

    suspend fun requestNewLoan(type: BranoDexType): Result<Failure, Unit> = call {
        val response = branoDexRepository.requestNewLoanAsync(type).await()
        if (!response.isSuccessful) throw HttpException(response)
    }

    private suspend fun <T> call(request: suspend () -> T): Result<Failure, T> =
        try {
            Result.Success(request())
        } catch (e: HttpException) {
            val error = try {
                mapErrorBody(e, ErrorResponse::class.java)?.errorList?.get(0)?.error
            } catch (serverError: Exception) {
                null
            }
            Result.Failure(ServiceFailure(error ?: ""))
        } catch (networkError: NoConnectivityException) {
            Result.Failure(Failure.ApiFailure)
        } catch (networkError: Exception) {
            Result.Failure(Failure.UnknownError)
        }
}
