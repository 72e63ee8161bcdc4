/*
 * A Failure subtype holding a non-null error string, readable through the public field or through
 * getError.
 */
package app.domain.usecase;

import app.util.Failure;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class BillLimitUpdateError extends Failure {

    public final String error;

    public BillLimitUpdateError(String error) {
        // The check throws before assignment, so a constructed instance always holds a non-null
        // error.
        Intrinsics.checkNotNullParameter(error, "error");
        this.error = error;
    }

    @NotNull
    public String getError() {
        return this.error;
    }
}
