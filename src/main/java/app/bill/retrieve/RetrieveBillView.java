/*
 * View contract for retrieving a bill: on success it receives the bill response and identification
 * type, and it can be sent back.
 */
package app.bill.retrieve;

import app.base.ui.BaseView;

import qa.vodafone.myvodafone.data.models.BillInfoResponse;
import qa.vodafone.myvodafone.domain.entity.IdentificationType;

public interface RetrieveBillView extends BaseView {
    void onRetrieveBillSuccess(BillInfoResponse othersBillResponse, IdentificationType identificationType);

    void onRetrieveBillNavigationBack();
}
