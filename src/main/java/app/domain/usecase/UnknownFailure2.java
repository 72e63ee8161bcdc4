/*
 * A Failure subtype with no fields; its class is the signal.
 */
package app.domain.usecase;

import app.util.Failure;

public final class UnknownFailure2 extends Failure {
}
