package k

import java.io.Serializable

/**
 * A failure is stored as a Failure wrapper; any other value, null included, counts as success.
 */
@JvmInline
value class Result<out T : Any?> @PublishedApi internal constructor(private val value: Any?) : Serializable {

    val isSuccess: Boolean
        get() = value !is Failure

    val isFailure: Boolean
        get() = value is Failure

    fun exceptionOrNull(): Throwable? {
        if (value is Failure) {
            return value.exception
        }

        return null
    }

    companion object

    class Failure(val exception: Throwable) : Serializable {

        /**
         * Equality delegates to the exception's own equals.
         */
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
        override fun hashCode(): Int = exception.hashCode()
        override fun toString(): String = "Failure($exception)"
    }
}
