/*
 * Marker failure subtype with no fields, identified only by its type.
 */
package app.domain.usecase;

import app.util.Failure;

public final class OfferFailure extends Failure.AppFailure {
}
