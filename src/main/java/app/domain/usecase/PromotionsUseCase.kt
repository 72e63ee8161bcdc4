/*
 * Wraps two list calls and two by-id detail calls on the promotions repository into Result values.
 * Each public suspend method builds an AspectJ join point from a static part prepared once in the
 * companion's init, awaits the repository's async call, and returns Result.Success with the value.
 * An HttpException becomes a failure carrying OfferFailure, and any other Exception is printed and
 * becomes Failure.UnknownError. Whatever still escapes is passed with the join point to
 * ErrorReporter and rethrown, so the four methods share one error path and differ only in the
 * repository call and its argument.
 */
package app.domain.usecase

import app.data.repository.PromotionsRepositoryImpl
import app.domain.repository.PromotionsRepository
import app.util.Failure
import app.util.Result
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import qa.vodafone.myvodafone.data.models.PromotionDetailResponse
import qa.vodafone.myvodafone.data.models.PromotionResponse
import app.core.ErrorReporter
import retrofit2.HttpException

/**
 * The repository is typed as the interface, but every method casts it to PromotionsRepositoryImpl,
 * so the injected instance must be that class; otherwise the ClassCastException falls into the
 * generic Exception branch and yields Failure.UnknownError.
 */
class PromotionsUseCase(private val promotionsRepository: PromotionsRepository) {

    companion object {

        private val fetchPromotionsStaticPart: JoinPoint.StaticPart
        private val fetchPromotionsByIdStaticPart: JoinPoint.StaticPart
        private val fetchUserPromotionsStaticPart: JoinPoint.StaticPart
        private val fetchUserPromotionsByIdStaticPart: JoinPoint.StaticPart

        /**
         * Runs once when the class is first used, so the four kept static parts exist before any
         * method builds a join point from them; six signatures are made in all.
         */
        init {
            val factory = Factory("PromotionsUseCase.kt",
                    PromotionsUseCase::class.java)
            // The signatures list a kotlin.coroutines.Continuation parameter and a
            // java.lang.Object return type because that is how a Kotlin suspend function appears
            // on the JVM.
            fetchPromotionsStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "fetchPromotions",
                            "qa.vodafone.myvodafone.domain.usecase.PromotionsUseCase",
                            "kotlin.coroutines.Continuation", "\$completion", "",
                            "java.lang.Object"), 0)
            // Parameter types and parameter names are colon-separated lists in matching order, so
            // int pairs with promotionId and the Continuation pairs with $completion.
            fetchPromotionsByIdStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "fetchPromotionsById",
                            "qa.vodafone.myvodafone.domain.usecase.PromotionsUseCase",
                            "int:kotlin.coroutines.Continuation",
                            "promotionId:\$completion", "",
                            "java.lang.Object"), 0)
            // The banner signatures are registered but not kept.
            factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "fetchPromotionBanners",
                            "qa.vodafone.myvodafone.domain.usecase.PromotionsUseCase",
                            "qa.vodafone.myvodafone.domain.entity.PromotionLocation:kotlin.coroutines.Continuation",
                            "promotionLocation:\$completion", "",
                            "java.lang.Object"), 0)
            factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "fetchUserPromotionBanners",
                            "qa.vodafone.myvodafone.domain.usecase.PromotionsUseCase",
                            "qa.vodafone.myvodafone.domain.entity.PromotionLocation:kotlin.coroutines.Continuation",
                            "promotionLocation:\$completion", "",
                            "java.lang.Object"), 0)
            fetchUserPromotionsStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "fetchUserPromotions",
                            "qa.vodafone.myvodafone.domain.usecase.PromotionsUseCase",
                            "kotlin.coroutines.Continuation", "\$completion", "",
                            "java.lang.Object"), 0)
            fetchUserPromotionsByIdStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "fetchUserPromotionsById",
                            "qa.vodafone.myvodafone.domain.usecase.PromotionsUseCase",
                            "int:kotlin.coroutines.Continuation",
                            "promotionId:\$completion", "",
                            "java.lang.Object"), 0)
        }
    }

    suspend fun fetchPromotions(): Result<Failure, List<PromotionResponse>> {
        // Built on entry with the use case as both this and target; it carries no arguments
        // because fetchPromotions has none, and it is only read if a throwable reaches the outer
        // handler.
        val joinPoint: JoinPoint = Factory.makeJP(fetchPromotionsStaticPart, this, this)

        // Any throwable escaping the method is reported before being rethrown.
        try {
            // The inner try produces the returned Result; the outer try wraps it so that reporting
            // also covers the catch handlers.
            return try {
                // Suspends until the repository's async result completes; a failure raised by that
                // work surfaces here and lands in the catches below.
                val result = (promotionsRepository as PromotionsRepositoryImpl).fetchPromotionsAsync().await()
                Result.Success(result)
            } catch (exp: HttpException) {
                Result.Failure(OfferFailure())
            } catch (exp: Exception) {
                // Any other Exception, such as a socket-timeout IOException, is printed and
                // collapsed into UnknownError, so callers cannot tell those causes apart.
                exp.printStackTrace()
                Result.Failure(Failure.UnknownError)
            }
        } catch (throwable: Throwable) {
            // The inner catches take every Exception, so what reaches this handler is a
            // non-Exception Throwable such as an Error, or one thrown while building a failure
            // result. It is reported with the join point and then rethrown, so callers still see
            // it.
            ErrorReporter.aspectOf().onError(joinPoint, throwable)
            throw throwable
        }
    }

    suspend fun fetchPromotionsById(promotionId: Int): Result<Failure, PromotionDetailResponse> {
        // promotionId is passed as the join point's argument, so a report carries the id that was
        // requested.
        val joinPoint: JoinPoint = Factory.makeJP(fetchPromotionsByIdStaticPart, this, this, promotionId)

        try {
            return try {
                val result = (promotionsRepository as PromotionsRepositoryImpl).fetchPromotionDetailsByIdAsync(promotionId).await()
                Result.Success(result)
            } catch (exp: HttpException) {
                Result.Failure(OfferFailure())
            } catch (exp: Exception) {
                exp.printStackTrace()
                Result.Failure(Failure.UnknownError)
            }
        } catch (throwable: Throwable) {
            ErrorReporter.aspectOf().onError(joinPoint, throwable)
            throw throwable
        }
    }

    /**
     * Has the same three outcomes as fetchPromotions: Success with the awaited list, OfferFailure
     * on an HttpException, and UnknownError on any other Exception.
     */
    suspend fun fetchUserPromotions(): Result<Failure, List<PromotionResponse>> {
        val joinPoint: JoinPoint = Factory.makeJP(fetchUserPromotionsStaticPart, this, this)

        try {
            return try {
                val result = (promotionsRepository as PromotionsRepositoryImpl).fetchUserPromotionsAsync().await()
                Result.Success(result)
            } catch (exp: HttpException) {
                Result.Failure(OfferFailure())
            } catch (exp: Exception) {
                exp.printStackTrace()
                Result.Failure(Failure.UnknownError)
            }
        } catch (throwable: Throwable) {
            ErrorReporter.aspectOf().onError(joinPoint, throwable)
            throw throwable
        }
    }

    /**
     * Works like fetchPromotionsById but goes through the repository's user detail call. The id is
     * not checked here, so a negative or unknown id is left to the repository and server, and an
     * HTTP error response maps to OfferFailure.
     */
    suspend fun fetchUserPromotionsById(promotionId: Int): Result<Failure, PromotionDetailResponse> {
        val joinPoint: JoinPoint = Factory.makeJP(fetchUserPromotionsByIdStaticPart, this, this, promotionId)
        try {
            return try {
                val result = (promotionsRepository as PromotionsRepositoryImpl).fetchUserPromotionDetailsByIdAsync(promotionId).await()
                Result.Success(result)
            } catch (exp: HttpException) {
                Result.Failure(OfferFailure())
            } catch (exp: Exception) {
                exp.printStackTrace()
                Result.Failure(Failure.UnknownError)
            }
        } catch (throwable: Throwable) {
            // Uses fetchUserPromotionsById's static part, so the report names this method and
            // includes the requested id.
            ErrorReporter.aspectOf().onError(joinPoint, throwable)
            throw throwable
        }
    }
}
