/*
 * View contract adding loading, message, error and empty-state display to BaseView.
 */
package sellenix.viewmodel;

import app.base.ui.BaseView;

public interface ProductView extends BaseView {

    void showLoading();

    void hideLoading();

    void showMessage(String message);

    void showError(String message);

    void showEmpty();
}
