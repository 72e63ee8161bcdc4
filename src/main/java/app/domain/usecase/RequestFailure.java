/*
 * Failure type that checks its message is non-null in the constructor but keeps no state.
 */
package app.domain.usecase;

import app.util.Failure;
import kotlin.jvm.internal.Intrinsics;

public final class RequestFailure extends Failure.AppFailure {
    public RequestFailure(String errorMessage) {
        super();
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
    }
}
