/*
 * Marker failure subtype with no fields, recognised only by its type.
 */
package app.domain.usecase;

import app.util.Failure;

public final class CheckoutFailure extends Failure.AppFailure {
}
