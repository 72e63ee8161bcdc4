/*
 * Navigation contract for the Idm popup: dismiss it, or open Idm login or registration, passing an
 * optional Deeplink along.
 */
package app.idm.popup;

import androidx.annotation.Nullable;

import qa.vodafone.myvodafone.domain.entity.Deeplink;

public interface IdmPopupNavigator {

    void dismiss();

    void goToIdmLogin(@Nullable Deeplink data);

    void goToIdmRegister(@Nullable Deeplink data);
}
