/*
 * Lookup tables that turn PlanTab.Type and ViewVisibility ordinals into dense case numbers for
 * switch statements.
 */
package products.services.main;

import app.core.view.ViewVisibility;
import app.presentation.products.services.PlanTab;

/**
 * Maps {@link PlanTab.Type} and {@link ViewVisibility} ordinals to switch case indices.
 */
public final class PlanTabSwitchMap {

    public static final int[] $SwitchMap$app$presentation$products$services$PlanTab$Type = new int[PlanTab.Type.values().length];
    public static final int[] $SwitchMap$app$core$view$ViewVisibility;

    static {
        // The array is sized to the enum's constant count and indexed by ordinal, so ADDONS maps
        // to 2. Any ordinal left unset stays 0 and matches no case.
        $SwitchMap$app$presentation$products$services$PlanTab$Type[PlanTab.Type.MY_PLAN.ordinal()] = 1;
        $SwitchMap$app$presentation$products$services$PlanTab$Type[PlanTab.Type.ADDONS.ordinal()] = 2;
        $SwitchMap$app$presentation$products$services$PlanTab$Type[PlanTab.Type.OTHERS.ordinal()] = 3;
        $SwitchMap$app$presentation$products$services$PlanTab$Type[PlanTab.Type.UNKNOWN.ordinal()] = 4;
        // This table is assigned in the static block, so both tables are complete once the class
        // is initialized.
        $SwitchMap$app$core$view$ViewVisibility = new int[ViewVisibility.values().length];
        $SwitchMap$app$core$view$ViewVisibility[ViewVisibility.GONE.ordinal()] = 1;
        $SwitchMap$app$core$view$ViewVisibility[ViewVisibility.VISIBLE.ordinal()] = 2;
        $SwitchMap$app$core$view$ViewVisibility[ViewVisibility.INVISIBLE.ordinal()] = 3;
    }
}
