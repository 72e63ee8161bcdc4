/*
 * A Failure subtype whose constructor only checks that its message argument is non-null; it keeps
 * no fields.
 */
package app.domain.usecase;

import app.util.Failure;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class InvalidInputFailure2 extends Failure {
    public InvalidInputFailure2(@NotNull String errorMessage) {
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
    }
}
