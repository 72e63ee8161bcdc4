package app.domain.usecase;

import app.util.Failure;

public final class DashboardSimExpiredFailure extends Failure.AppFailure {
    public final long expiryDate;

    public DashboardSimExpiredFailure(long expiryDate) {
        super();
        this.expiryDate = expiryDate;
    }

    public final long getExpiryDate() {
        return expiryDate;
    }
}
