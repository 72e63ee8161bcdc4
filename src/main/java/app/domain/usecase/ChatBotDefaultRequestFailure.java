/*
 * A Failure subtype that pairs a non-null error message with a non-null error code, both fixed
 * once in the constructor.
 */
package app.domain.usecase;

import app.util.Failure;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class ChatBotDefaultRequestFailure extends Failure {

    @NotNull
    public final String errorCode;
    @NotNull
    public final String errorMessage;

    /**
     * The argument order is message first, then code; both are checked before either field is
     * assigned, so a null in either aborts construction.
     */
    public ChatBotDefaultRequestFailure(@NotNull String errorMessage, @NotNull String errorCode) {
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        Intrinsics.checkNotNullParameter(errorCode, "errorCode");
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }

    @NotNull
    public String getErrorMessage() {
        return this.errorMessage;
    }
}
