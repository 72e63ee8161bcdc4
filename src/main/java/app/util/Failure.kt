package app.util

/**
 * What a use case hands back in [Result.Failure] when a call does not succeed.
 * Java and Kotlin failures of each feature extend it or [AppFailure].
 */
abstract class Failure {
    object NetworkConnection : Failure()
    object UnknownError : Failure()
    object Unauthorized : Failure()
    object ApiFailure : Failure()

    /** Extend this class for feature specific failures. */
    abstract class AppFailure : Failure()
}
