package app.domain.usecase;

import app.util.Failure;

public final class ServerFailure extends Failure {
}
