/*
 * Click handler that snapshots the selected state of the SMS, call, data, Vas and BranoDex filter
 * buttons into a list of booleans and hands it to the view model as the applied filter selection.
 */
package app.jallemex.listeners;

import android.view.View;
import android.widget.ImageView;

import qa.vodafone.myvodafone.R;
import qa.vodafone.myvodafone.presentation.common.jallemex.SelectFilterComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * listener class for select filter apply button click
 */
public final class SelectFilterApplyClickListener implements View.OnClickListener {

    public final SelectFilterComponent selectFilterComponent;

    public SelectFilterApplyClickListener(SelectFilterComponent selectFilterComponent) {
        this.selectFilterComponent = selectFilterComponent;
    }

    @Override
    public final void onClick(View v) {
        // Position in the list is the only link back to each button: SMS buttons, then call, then
        // data, then Vas and BranoDex; two SMS, three call and two data buttons give nine entries
        // with Vas at index 7. The all-SMS, all-calls and all-data buttons are not included.
        ArrayList<ImageView> totalButtonList = new ArrayList<>();
        List<Boolean> booleanList = new ArrayList<>();
        totalButtonList.addAll(SelectFilterComponent.getSmsFilterButtons(selectFilterComponent));
        totalButtonList.addAll(SelectFilterComponent.getCallFilterButtons(selectFilterComponent));
        totalButtonList.addAll(SelectFilterComponent.getDataFilterButtons(selectFilterComponent));
        totalButtonList.add((ImageView) selectFilterComponent.findCachedViewById(R.id.btnUsageFilterVas));
        totalButtonList.add((ImageView) selectFilterComponent.findCachedViewById(R.id.btnUsageFilterBranoDex));
        for (ImageView image : totalButtonList) {
            booleanList.add(image.isSelected());
        }
        selectFilterComponent.getViewModel().onApplySelectClick(booleanList);
    }
}
