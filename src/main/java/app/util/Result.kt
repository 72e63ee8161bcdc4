package app.util

/**
 * The outcome of a use case: [Failure] with the failure (left), or [Success] with the value (right).
 */
sealed class Result<out L, out R> {
    data class Failure<out L>(val a: L) : Result<L, Nothing>()
    data class Success<out R>(val b: R) : Result<Nothing, R>()

    val isSuccess get() = this is Success<R>

    fun <T> fold(fnL: (L) -> T, fnR: (R) -> T): T =
        when (this) {
            is Failure -> fnL(a)
            is Success -> fnR(b)
        }

    fun either(fnL: (L) -> Any, fnR: (R) -> Any): Any = fold(fnL, fnR)

    companion object {
        /** The failure under the name some callers give it. */
        fun <L> Error(a: L): Result<L, Nothing> = Failure(a)
    }
}
