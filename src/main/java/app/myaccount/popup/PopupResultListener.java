/*
 * Single callback that hands a PopupResponse to its implementer.
 */
package app.myaccount.popup;

public interface PopupResultListener {

    void onPopupResult(PopupResponse popupResponse);
}
