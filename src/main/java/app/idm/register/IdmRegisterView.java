/*
 * Operations the registration screen exposes: resetting or revealing inputs, reporting errors or
 * success, hiding progress, picking a register type and going to login.
 */
package app.idm.register;

import qa.vodafone.myvodafone.domain.entity.IdmRegisterType;

public interface IdmRegisterView {
    void clearInput();
    void showError(String message);
    void hideProgress();
    void selectRegisterType(IdmRegisterType type);
    void navigateToLogin();
    void showEmailField();
    void showPasswordHint();
    void showSuccess();
}
