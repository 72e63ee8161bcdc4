package app.domain.usecase

import app.data.repository.ChatbotPerformanceRepositoryImpl
import app.network3.AppNetworkClient
import app.util.Failure
import app.util.Result
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendServer
import qa.vodafone.myvodafone.data.models.chatbot.PerformanceChatbotTimeRequest

/** The chatbot's response-time records, against the chatbot-performance stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatbotPerformanceUseCaseTest {

    @Before
    fun startBackend() {
        BackendServer.start(RuntimeEnvironment.getApplication())
        BackendServer.reset()
    }

    @After
    fun stopBackend() = BackendServer.stop()

    private fun useCase() =
        ChatbotPerformanceUseCase(ChatbotPerformanceRepositoryImpl.getInstance(AppNetworkClient.getChatbotPerformanceClient))

    @Test
    fun aTimeIsRecordedForAThreadAndRefusedWithoutOne() = runBlocking {
        val perf = useCase()
        assertTrue(perf.performanceRecordInputTime(PerformanceChatbotTimeRequest("TH-1", "M-1", 1700000000000L)).isSuccess)
        assertTrue(perf.performanceRecordResponseTime(PerformanceChatbotTimeRequest("TH-1", "M-1", 1700000001000L)).isSuccess)
        assertEquals(Result.Failure(Failure.UnknownError), perf.performanceRecordInputTime(PerformanceChatbotTimeRequest("", "M-2", 1L)))
    }
}
