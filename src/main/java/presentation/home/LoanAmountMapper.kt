package presentation.home

import qa.vodafone.myvodafone.data.models.CurrentLoanResponse

/**
 * Extracts the loan amount from a current-loan response as an untyped value.
 */
object LoanAmountMapper : (CurrentLoanResponse) -> Any? {
  override fun invoke(it: CurrentLoanResponse): Any? {
    return it.loanAmount
  }
}
