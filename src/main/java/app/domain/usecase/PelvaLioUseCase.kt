/*
 * Wraps benefit-related repository calls into Result values, turning network errors into Failure
 * types. Each method casts the repository to BenefitsRepositoryImpl, awaits the deferred call, and
 * returns Success when the call completes normally. For the list and coupon fetches, HTTP errors
 * are parsed through mapErrorBody into ErrorResponse, and the first entry's error key picks the
 * failure type. NoConnectivityException becomes Failure.ApiFailure, and every other path ends at
 * Failure.UnknownError. No state is shared beyond the injected repository, so calls may be made in
 * any order.
 */
package app.domain.usecase

import app.data.repository.BenefitsRepositoryImpl
import app.domain.repository.BenefitsRepository
import app.util.Failure
import app.util.NoConnectivityException
import app.util.Result
import qa.vodafone.myvodafone.data.models.BenefitCouponResponse
import qa.vodafone.myvodafone.data.models.BenefitsListResponse
import qa.vodafone.myvodafone.data.models.ErrorResponse
import retrofit2.HttpException

/**
 * The repository is cast to BenefitsRepositoryImpl inside each try, so any other
 * BenefitsRepository implementation throws ClassCastException there and is reported as
 * Failure.UnknownError.
 */
class PelvaLioUseCase(val benefitsRepository: BenefitsRepository) : BaseUseCase() {
    /**
     * The awaited list is returned on success. Only HTTP 400 and 500 are examined further; any
     * other status code falls through to the UnknownError return at the end.
     */
    suspend fun getBenefitsList(
        fetchResources: Boolean,
        fetchCoupons: Boolean
    ): Result<Failure, BenefitsListResponse> {
        try {
            return Result.Success(
                (benefitsRepository as BenefitsRepositoryImpl).fetchBenefitsList(
                    fetchResources,
                    fetchCoupons
                ).await()
            )
        } catch (e: HttpException) {
            try {
                // Only the first errorList entry is inspected; later entries are ignored.
                if (e.code() == 400) {
                    val error = mapErrorBody(e, ErrorResponse::class.java)
                    // The empty check runs first, so the get(0) calls below are reached only when
                    // the list has at least one entry. A null body or null list also gives
                    // UnknownError through the ?: true default.
                    when {
                        //BENEFITS LIST
                        error?.errorList?.isNullOrEmpty() ?: true -> {
                            return Result.Failure(Failure.UnknownError)
                        }

                        // equals on a nullable receiver is Kotlin's null-safe equals, so a null
                        // error field fails every key match and reaches else.
                        error?.errorList?.get(0)?.error.equals("error.paymentVoucher.partnerIsNotAvailable") -> {
                            return Result.Failure(
                                ServiceFailure(error?.errorList?.get(0)?.error ?: "")
                            )
                        }

                        error?.errorList?.get(0)?.error.equals("error.paymentVoucher.couponIsNotAvailable") -> {
                            return Result.Failure(
                                AuthFailure(error?.errorList?.get(0)?.error ?: "")
                            )
                        }

                        else -> {
                            return Result.Failure(Failure.UnknownError)
                        }
                    }
                } else if (e.code() == 500) {
                    // A 500 uses the same ErrorResponse shape with a different key set:
                    // error.subscriberNotFound becomes RequestFailure and error.noProductFound
                    // becomes NotFoundFailure.
                    val error = mapErrorBody(e, ErrorResponse::class.java)
                    when {
                        //BENEFITS LIST - 500
                        error?.errorList?.isNullOrEmpty() ?: true -> {
                            return Result.Failure(Failure.UnknownError)
                        }

                        error?.errorList?.get(0)?.error.equals("error.subscriberNotFound") -> {
                            return Result.Failure(
                                RequestFailure(error?.errorList?.get(0)?.error ?: "")
                            )
                        }

                        error?.errorList?.get(0)?.error.equals("error.noProductFound") -> {
                            return Result.Failure(
                                NotFoundFailure(error?.errorList?.get(0)?.error ?: "")
                            )
                        }

                        else -> {
                            return Result.Failure(Failure.UnknownError)
                        }
                    }
                }

            } catch (e: Exception) {
                // This inner catch covers exceptions raised while reading the error body. Only
                // NoConnectivityException is mapped; anything else drops to the UnknownError
                // return below.
                if (e is NoConnectivityException) {
                    return Result.Failure(Failure.ApiFailure)
                }
            }
        } catch (e: Exception) {
            // Reached for non-HTTP exceptions from the cast or await, such as
            // NoConnectivityException when the connection is unavailable.
            if (e is NoConnectivityException) {
                return Result.Failure(Failure.ApiFailure)
            }
        }
        // Shared fallback for unmatched status codes, unmatched keys and any exception other than
        // NoConnectivityException.
        return Result.Failure(Failure.UnknownError)
    }

    suspend fun addBenefit(benefitId: String, benefitName: String): Result<Failure, Boolean> {
        try {
            val response = (benefitsRepository as BenefitsRepositoryImpl).addBenefit(
                benefitId,
                benefitName
            ).await()
            // Only 204 counts as success. A reply with code 409, for example, becomes
            // ConflictFailure with text starting "Error Code: 409 - " followed by the raw
            // response's message.
            return if (response.raw().code == 204) {
                Result.Success(true)
            } else {
                Result.Failure(
                    ConflictFailure(
                        "Error Code: ${response.raw().code} - ${response.raw().message}"
                    )
                )
            }

        } catch (e: Exception) {
            // Non-connectivity exceptions are not mapped here and end at the UnknownError return.
            if (e is NoConnectivityException) {
                return Result.Failure(Failure.ApiFailure)
            }
        }
        return Result.Failure(Failure.UnknownError)
    }

    suspend fun deleteBenefit(benefitId: String, benefitName: String): Result<Failure, Boolean> {
        try {
            val response = (benefitsRepository as BenefitsRepositoryImpl).deleteBenefit(
                benefitId,
                benefitName
            ).await()
            // Same 204-only rule as addBenefit, but a mismatch is reported as ValidationFailure
            // instead of ConflictFailure.
            return if (response.raw().code == 204) {
                Result.Success(true)
            } else {
                Result.Failure(
                    ValidationFailure(
                        "Error Code: ${response.raw().code} - ${response.raw().message}"
                    )
                )
            }

        } catch (e: Exception) {
            if (e is NoConnectivityException) {
                return Result.Failure(Failure.ApiFailure)
            }
        }
        return Result.Failure(Failure.UnknownError)
    }


    suspend fun getBenefitCoupon(
        benefitId: String,
        benefitName: String
    ): Result<Failure, String> {
        try {
            val response: BenefitCouponResponse = (benefitsRepository as BenefitsRepositoryImpl).fetchBenefitCoupon(
                benefitId,
                benefitName
            ).await()
            // Only couponCode is passed on; the rest of BenefitCouponResponse is dropped.
            return Result.Success(response.couponCode)
        } catch (e: HttpException) {
            try {
                if (e.code() == 400) {
                    val error = mapErrorBody(e, ErrorResponse::class.java)
                    // This when has no else branch and sits under a 400-only check, so an unknown
                    // key or any other status code leaves the try and ends at the UnknownError
                    // return.
                    when {
                        //BENEFIT COUPON ERROR - 400
                        error?.errorList?.isNullOrEmpty() ?: true -> {
                            return Result.Failure(Failure.UnknownError)
                        }

                        // These keys map to the same failure types as in getBenefitsList:
                        // couponIsNotAvailable to AuthFailure and partnerIsNotAvailable to
                        // ServiceFailure.
                        error?.errorList?.get(0)?.error.equals("error.paymentVoucher.couponIsNotAvailable") -> {
                            return Result.Failure(
                                AuthFailure(error?.errorList?.get(0)?.error ?: "")
                            )
                        }

                        //BENEFIT COUPON ERROR - 400
                        error?.errorList?.get(0)?.error.equals(
                            "error.paymentVoucher.partnerIsNotAvailable"
                        ) -> {
                            return Result.Failure(
                                ServiceFailure(error?.errorList?.get(0)?.error ?: "")
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                if (e is NoConnectivityException) {
                    return Result.Failure(Failure.ApiFailure)
                }
            }
        } catch (e: Exception) {
            if (e is NoConnectivityException) {
                return Result.Failure(Failure.ApiFailure)
            }
        }
        return Result.Failure(Failure.UnknownError)
    }

    suspend fun updateBenefit(
        benefitId: String,
        benefitName: String,
        attributeName: String,
        attributeValue: String
    ): Result<Failure, Boolean> {
        // All four parameters are ignored and the repository is never called, so every call
        // returns Failure.UnknownError.
        return Result.Failure(Failure.UnknownError)

    }
}
