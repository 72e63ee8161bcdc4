/*
 * Stateless failure type; the constructor only checks that the given message is not null.
 */
package app.domain.usecase;

import app.util.Failure;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceFailure extends Failure.AppFailure {
    public ServiceFailure(String errorMessage) {
        super();
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
    }

}
