package app.domain.usecase;

import app.util.Failure;
import kotlin.jvm.internal.Intrinsics;

public final class NotFoundFailure extends Failure.AppFailure {
    public NotFoundFailure(String errorMessage) {
        super();
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
    }
}
