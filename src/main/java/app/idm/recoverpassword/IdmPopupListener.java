/*
 * Callbacks for popup choices: confirm, cancel, or move to code entry or password change.
 */
package app.idm.recoverpassword;

public interface IdmPopupListener {
    void onConfirm();

    void onCancel();

    void goToEnterCode();

    void goToChangePassword();
}
