/*
 * View contract adding one callback, onAction, to BaseView.
 */
package app.product.state.action;

import app.base.ui.BaseView;

public interface ProductActionView extends BaseView {
    void onAction();
}
