package app.domain.usecase

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import app.data.repository.BenefitsRepositoryImpl
import app.data.repository.BillingRepositoryImpl
import app.data.repository.DashboardRepositoryImpl
import app.data.repository.PaymentCardRepositoryImpl
import app.network3.AppNetworkInterface
import app.network3.ConnectivityInterceptorImpl
import app.util.Failure
import app.util.Result
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

/**
 * The failures the use cases hand back for the server's errors, through the real repositories and Retrofit
 * interface against a local HTTP server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UseCaseFailureMappingTest {

    /** Answers each path with the status and body a test sets; keeps the last query each path got. */
    object Backend {
        val answers = ConcurrentHashMap<String, Pair<Int, String>>()
        val queries = ConcurrentHashMap<String, String>()

        private val server: HttpServer by lazy {
            HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                createContext("/") { exchange ->
                    val path = exchange.requestURI.path
                    queries[path] = exchange.requestURI.rawQuery ?: ""
                    val (status, body) = answers[path] ?: (404 to "")
                    val bytes = body.toByteArray()
                    exchange.responseHeaders.add("Content-Type", "application/json")
                    exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
                    exchange.responseBody.use { it.write(bytes) }
                }
                start()
            }
        }

        // built as AppNetworkClient builds its client
        val api: AppNetworkInterface by lazy {
            Retrofit.Builder()
                .client(OkHttpClient.Builder().addInterceptor(ConnectivityInterceptorImpl(RuntimeEnvironment.getApplication())).build())
                .baseUrl("http://127.0.0.1:${server.address.port}/")
                .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build().create(AppNetworkInterface::class.java)
        }
    }

    @After
    fun clearAnswers() = Backend.answers.clear()

    @Test
    fun dashboardFailuresFollowTheStatusAndTheExpiryInTheErrorBody() = runBlocking {
        val useCase = DashboardInfoUseCase(DashboardRepositoryImpl.getInstance(Backend.api))
        val path = "/api/v6/authorized/dashboard"

        Backend.answers[path] = 401 to ""
        assertEquals(Result.Failure(Failure.Unauthorized), useCase.fetchDashboardInfo())

        Backend.answers[path] = 400 to """{"errorList":[{"error":"error.invalidBalanceInformation.expiryDate","expiryDate":1767225600000}]}"""
        val expired = (useCase.fetchDashboardInfo() as Result.Failure).a
        assertEquals(1767225600000L, (expired as DashboardSimExpiredFailure).expiryDate)

        Backend.answers[path] = 400 to """{"errorList":[{"error":"error.invalidBalanceInformation"}]}"""
        assertEquals(Result.Failure(Failure.UnknownError), useCase.fetchDashboardInfo())

        Backend.answers[path] = 200 to """{"creditBalance":{"amount":12.5,"expiryDate":1767225600000}}"""
        val dashboard = (useCase.fetchDashboardInfo() as Result.Success).b
        assertEquals(12.5, dashboard.creditBalance!!.amount, 0.0)
    }

    @Test
    fun othersBillErrorsMapToTheFailureTheirCodeAndErrorName() = runBlocking {
        val useCase = OthersBillInfoUseCase(BillingRepositoryImpl.getInstance(Backend.api))
        val path = "/api/v4/billing/info"
        fun answer(status: Int, error: String) {
            Backend.answers[path] = status to """{"errorList":[{"error":"$error"}]}"""
        }
        suspend fun failure() = (useCase.fetchOthersBillInfo("97455123456", "28763400123", "MSISDN") as Result.Failure).a

        answer(401, "error.idNumberMismatch")
        assertTrue(failure() is IdMismatchError)
        assertEquals("identification=97455123456&pass=28763400123&identificationType=MSISDN", Backend.queries[path])
        answer(401, "error.other")
        assertTrue(failure() is BillInfoNotFoundError)
        answer(403, "error.msisdnNotEligible.viewBill")
        assertTrue(failure() is NotEligibleError)
        answer(403, "error.other")
        assertTrue(failure() is ForbiddenError)
        answer(404, "error.invalidAccountMsisdn")
        assertTrue(failure() is InvalidAccountError)
        answer(404, "error.msisdnNotFound")
        assertTrue(failure() is MsisdnNotFoundError)
        answer(500, "error.other")
        assertEquals(Failure.UnknownError, failure())
    }

    @Test
    fun aRefusedCardCarriesTheServersErrorAndTheCardsDigits() = runBlocking {
        val useCase = PaymentCardsUseCase(PaymentCardRepositoryImpl.getInstance(Backend.api))
        Backend.answers["/api/v1/authorized/elevated/payment/token"] =
            409 to """{"errorList":[{"error":"payment.card.delete.error","args":["4242"]}]}"""

        val failure = (useCase.deleteCreditCard("tok-1", "4242") as Result.Failure).a as PaymentCardFailure

        assertEquals("payment.card.delete.error", failure.errorMessage)
        assertEquals("4242", failure.cardNumber)
        assertEquals("delete=true", Backend.queries["/api/v1/authorized/elevated/payment/token"])
    }

    @Test
    fun withoutAConnectionEachUseCaseReportsItsNetworkFailure() = runBlocking {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)

        val benefits = PelvaLioUseCase(BenefitsRepositoryImpl.getInstance(Backend.api))
        assertEquals(Result.Failure(Failure.ApiFailure), benefits.getBenefitsList(true, true))

        val othersBill = OthersBillInfoUseCase(BillingRepositoryImpl.getInstance(Backend.api))
        assertEquals(Result.Failure(Failure.NetworkConnection), othersBill.fetchOthersBillInfo("97455123456", "1", "MSISDN"))
    }
}
