/*
 * Click handler that deselects the filter buttons of the select-filter component group by group,
 * each group's all button followed by its individual buttons, and then the Vas and BranoDex
 * buttons. It sends nothing to the view model. Unlike the apply handler's list, it also covers the
 * all-SMS, all-calls and all-data buttons.
 */
package app.jallemex.listeners;

import android.view.View;
import android.widget.ImageView;

import qa.vodafone.myvodafone.R;
import qa.vodafone.myvodafone.presentation.common.jallemex.SelectFilterComponent;

/**
 * listener class for select filter reset button click
 */
public final class SelectFilterResetClickListener implements View.OnClickListener {

    public final SelectFilterComponent selectFilterComponent;

    public SelectFilterResetClickListener(SelectFilterComponent selectFilterComponent) {
        this.selectFilterComponent = selectFilterComponent;
    }

    @Override
    public final void onClick(View v) {
        ((ImageView) selectFilterComponent.findCachedViewById(R.id.btnUsageFilterAllSms)).setSelected(false);
        // Calls setSelected(false) rather than toggling, so buttons already off stay off and a
        // repeated reset has no further effect.
        for (ImageView btnFilter : SelectFilterComponent.getSmsFilterButtons(selectFilterComponent)) {
            btnFilter.setSelected(false);
        }
        ((ImageView) selectFilterComponent.findCachedViewById(R.id.btnUsageFilterAllCalls)).setSelected(false);
        for (ImageView btnFilter : SelectFilterComponent.getCallFilterButtons(selectFilterComponent)) {
            btnFilter.setSelected(false);
        }
        ((ImageView) selectFilterComponent.findCachedViewById(R.id.btnUsageFilterAllData)).setSelected(false);
        for (ImageView btnFilter : SelectFilterComponent.getDataFilterButtons(selectFilterComponent)) {
            btnFilter.setSelected(false);
        }
        ((ImageView) selectFilterComponent.findCachedViewById(R.id.btnUsageFilterVas)).setSelected(false);
        ((ImageView) selectFilterComponent.findCachedViewById(R.id.btnUsageFilterBranoDex)).setSelected(false);
    }
}
