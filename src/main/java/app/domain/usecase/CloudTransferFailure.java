package app.domain.usecase;

import app.util.Failure;
import kotlin.jvm.internal.Intrinsics;

public final class CloudTransferFailure extends Failure.AppFailure {
    public final String errorMessage;

    public CloudTransferFailure(String errorMessage) {
        super();
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        this.errorMessage = errorMessage;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }
}
