/*
 * Callback given a transaction id when back is pressed after a card is replaced.
 */
package app.bill.cards;

public interface ErrorCallback {
    void onBackPressInCardReplaced(String transactionId);
}
