/*
 * Marker failure subtype with no fields, told apart only by type.
 */
package app.domain.usecase;

import app.util.Failure;

public final class TransactionFailure extends Failure.AppFailure {
}
