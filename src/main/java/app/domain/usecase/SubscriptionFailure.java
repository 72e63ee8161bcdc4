/*
 * Marker failure subtype with no fields, known only by its type.
 */
package app.domain.usecase;

import app.util.Failure;

public final class SubscriptionFailure extends Failure.AppFailure {
}
