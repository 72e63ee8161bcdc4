package app.products.popupusage;

/**
 * Receives the result of the usage popup.
 */
public interface PopupUsageResponseListener {

    /**
     * popupUsageResponse.actionTag is never null; its constructors reject null.
     */
    void onPopupUsageResult(PopupUsageResponse popupUsageResponse);
}
