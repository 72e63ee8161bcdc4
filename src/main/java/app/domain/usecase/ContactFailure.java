/*
 * Failure type carrying no data; the constructor only rejects a null error message.
 */
package app.domain.usecase;

import app.util.Failure;
import kotlin.jvm.internal.Intrinsics;

public final class ContactFailure extends Failure.AppFailure {
    public ContactFailure(String errorMessage) {
        super();
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
    }

}
