/*
 * A Failure subtype with no fields; callers tell it apart by type only.
 */
package app.domain.usecase;

import app.util.Failure;

public final class ConflictFailure2 extends Failure {
}
