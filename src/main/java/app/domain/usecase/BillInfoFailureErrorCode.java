/*
 * A Failure subtype that carries an integer error code given at construction.
 */
package app.domain.usecase;

import app.util.Failure;

public final class BillInfoFailureErrorCode extends Failure {

    public final int errorCode;

    public BillInfoFailureErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
