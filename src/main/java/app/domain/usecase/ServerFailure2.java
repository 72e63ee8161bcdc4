/*
 * A Failure subtype whose constructor only checks that its message is non-null; it holds no
 * fields.
 */
package app.domain.usecase;

import app.util.Failure;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class ServerFailure2 extends Failure {
    public ServerFailure2(@NotNull String errorMessage) {
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
    }
}
