package app.bill.cards;

public interface ErrorCallback {
    void showMessage(String message);
}
