package presentation.bill.result;

import app.base.ui.BaseView;

public interface BillResultView extends BaseView {
    void showSuccessMessage(String message, String amount);
    void showLoading2();
    void hideLoading2();
    void showFailure();
    void goBack();
    void scrollToTop();
    void navigateToHome();

}
