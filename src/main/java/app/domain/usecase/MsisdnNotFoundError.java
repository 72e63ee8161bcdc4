package app.domain.usecase;

import app.util.Failure;

public final class MsisdnNotFoundError extends Failure {
}
