package presentation.bill.base;

import app.base.ui.BaseView;

/**
 * Base view for bill pages
 */
public interface BillBaseView extends BaseView {

}
