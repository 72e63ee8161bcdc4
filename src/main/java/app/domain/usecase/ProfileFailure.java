/*
 * Marker failure subtype with no fields, distinguished only by type.
 */
package app.domain.usecase;

import app.util.Failure;

public final class ProfileFailure extends Failure.AppFailure {
}
