/*
 * Contract adding nothing beyond BaseView for this screen's view.
 */
package app.syrerex;

import app.base.ui.BaseView;

public interface SyreRexContract extends BaseView {
}
