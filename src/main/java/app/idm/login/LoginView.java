/*
 * View contract for the login screen: navigating back and showing an optional message.
 */
package app.idm.login;

import androidx.annotation.Nullable;

import app.base.ui.BaseView;

public interface LoginView extends BaseView {
    void navigateBack();

    void showMessage(@Nullable String description);
}
