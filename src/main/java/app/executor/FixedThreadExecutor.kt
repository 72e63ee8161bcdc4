package app.executor

import app.event.CoreMediator
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

class FixedThreadExecutor(val threadName: String, val threadCount: Int) : Scheduler {

	/**
	 * This field is replaced with a fresh pool on resume after a pause, so a reference read from
	 * it earlier may point to a pool that has been shut down.
	 */
	var executor: ExecutorService = Executors.newFixedThreadPool(threadCount, NamedThreadFactory(threadName))

	override fun resume() {
		// A new pool is built only when the current one is shut down, so calling resume on a
		// running scheduler changes nothing.
		if (executor.isShutdown) {
			executor = Executors.newFixedThreadPool(threadCount, NamedThreadFactory(threadName))
		}
	}

	override fun pause() {
		executor.shutdown()

		//  Wait for tasks to finish
		try {
			// Tasks get up to five seconds to drain, then shutdownNow interrupts whatever is still
			// running.
			if (!executor.awaitTermination(5, TimeUnit.SECONDS)) {
				executor.shutdownNow()
			}
		} catch (e: InterruptedException) {
			CoreMediator.logException(e)
			executor.shutdownNow()
		}
	}

	override fun post(runnable: Runnable): Cancellable {
		return try {
			// Submitting to a paused pool throws a RejectedExecutionException, which leads to the
			// shared no-op handle.
			val future = executor.submit(runnable)
			FutureHandle(future)
		} catch (e: Exception) {
			CoreMediator.logException(e)
			NoOpHandle.instance
		}
	}

	class FutureHandle<T>(private val future: Future<T>) : Cancellable {
		override fun cancel() {
			// The true flag interrupts the task if it has already started.
			future.cancel(true)
		}
	}

	// Returned when a task could not be submitted; cancelling it does nothing
	class NoOpHandle : Cancellable {
		override fun cancel() {}

		companion object {
			val instance: Cancellable = NoOpHandle()
		}
	}
}
