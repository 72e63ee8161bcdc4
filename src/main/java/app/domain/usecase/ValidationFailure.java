/*
 * Failure type with no fields; its constructor throws if the message argument is null.
 */
package app.domain.usecase;

import app.util.Failure;
import kotlin.jvm.internal.Intrinsics;

public final class ValidationFailure extends Failure.AppFailure {
    public ValidationFailure(String errorMessage) {
        super();
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
    }

}
