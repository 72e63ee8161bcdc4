package app.domain.usecase;

import app.util.Failure;
import kotlin.jvm.internal.Intrinsics;

public final class PaymentCardFailure extends Failure.AppFailure {
    public final String errorMessage;
    public final String cardNumber;

    public PaymentCardFailure(String errorMessage, String cardNumber) {
        super();
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        Intrinsics.checkNotNullParameter(cardNumber, "cardNumber");
        this.errorMessage = errorMessage;
        this.cardNumber = cardNumber;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

    public final String getCardNumber() {
        return cardNumber;
    }
}
