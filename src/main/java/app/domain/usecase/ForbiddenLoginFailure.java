/*
 * A Failure subtype with two constructors: the no-argument one delegates to the message
 * constructor, which only checks that its argument is non-null.
 */
package app.domain.usecase;

import app.util.Failure;
import app.core.strings.GeneralKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import org.jetbrains.annotations.NotNull;

public final class ForbiddenLoginFailure extends Failure {

    /**
     * Supplies GeneralKt.empty for String as the message, so callers need not pass one.
     */
    public ForbiddenLoginFailure() {
        this(GeneralKt.empty(StringCompanionObject.INSTANCE));
    }

    public ForbiddenLoginFailure(@NotNull String errorMessage) {
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
    }
}
