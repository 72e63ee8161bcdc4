package app.domain.usecase;

import app.util.Failure;

public final class BillInfoNotFoundError extends Failure {
}
