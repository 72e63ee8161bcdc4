package app.domain.usecase;

import app.util.Failure;

public final class BillNotFoundFailure extends Failure {
}
