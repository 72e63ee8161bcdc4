/*
 * A Failure subtype carrying a non-null error message, fixed at construction and read through the
 * field or getErrorMessage.
 */
package app.domain.usecase;

import app.util.Failure;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class TooManyAttemptsLoginFailure extends Failure {

    @NotNull
    public final String errorMessage;

    public TooManyAttemptsLoginFailure(@NotNull String errorMessage) {
        // Throws on a null argument, so getErrorMessage never returns null.
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        this.errorMessage = errorMessage;
    }

    @NotNull
    public String getErrorMessage() {
        return this.errorMessage;
    }
}
