/*
 * Marker failure subtype with no fields; callers tell it apart only by type.
 */
package app.domain.usecase;

import app.util.Failure;

public final class AccountFailure extends Failure.AppFailure {
}
