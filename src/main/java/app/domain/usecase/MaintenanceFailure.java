/*
 * A Failure subtype whose constructor only requires a non-null message and keeps no fields.
 */
package app.domain.usecase;

import app.util.Failure;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class MaintenanceFailure extends Failure {
    public MaintenanceFailure(@NotNull String errorMessage) {
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
    }
}
