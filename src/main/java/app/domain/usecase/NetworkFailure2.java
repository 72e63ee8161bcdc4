/*
 * A Failure subtype with no fields; its class alone signals the case.
 */
package app.domain.usecase;

import app.util.Failure;

public final class NetworkFailure2 extends Failure {
}
