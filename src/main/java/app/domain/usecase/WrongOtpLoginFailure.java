/*
 * A Failure subtype holding a non-null error message; the no-argument constructor delegates with
 * GeneralKt.empty for String as the message.
 */
package app.domain.usecase;

import app.util.Failure;
import app.core.strings.GeneralKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import org.jetbrains.annotations.NotNull;

public final class WrongOtpLoginFailure extends Failure {

    @NotNull
    public final String errorMessage;

    /**
     * Chains to the one-argument constructor, so the null check and the assignment happen in one
     * place.
     */
    public WrongOtpLoginFailure() {
        this(GeneralKt.empty(StringCompanionObject.INSTANCE));
    }

    /**
     * Throws when errorMessage is null, before the field is assigned.
     */
    public WrongOtpLoginFailure(@NotNull String errorMessage) {
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        this.errorMessage = errorMessage;
    }

    @NotNull
    public String getErrorMessage() {
        return this.errorMessage;
    }
}
