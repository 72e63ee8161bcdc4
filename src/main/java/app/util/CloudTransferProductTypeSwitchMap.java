/*
 * Four ordinal-to-case tables, three over CloudTransferProductType and one over CloudCategory, all
 * filled in one static block when the class initializes. A caller indexes a table with a
 * constant's ordinal and switches on the resulting number. Each table has its own numbering, so a
 * case number means something only together with the table it came from.
 */
package app.util;

import qa.vodafone.myvodafone.data.models.CloudCategory;
import qa.vodafone.myvodafone.data.models.CloudTransferProductType;

public final class CloudTransferProductTypeSwitchMap {
    /**
     * First numbering: DATA 1, LOCAL_MINUTES 2, INTERNATIONAL_MINUTES 3, INDIAN_MINUTES 4, SMS 5.
     */
    public static final int[] $SwitchMap$qa$vodafone$myvodafone$data$models$CloudTransferProductType = new int[CloudTransferProductType.values().length];
    /**
     * Second numbering puts SMS third: DATA 1, LOCAL_MINUTES 2, SMS 3, INTERNATIONAL_MINUTES 4,
     * INDIAN_MINUTES 5, so SMS reads 3 here but 5 in the first table.
     */
    public static final int[] $SwitchMap$qa$vodafone$myvodafone$data$models$CloudTransferProductType$;
    /**
     * Maps DATA to 1, VOICE to 2 and TEXT to 3; a category not assigned below keeps the default 0.
     */
    public static final int[] $SwitchMap$qa$vodafone$myvodafone$data$models$CloudCategory;
    /**
     * Holds the same numbers as the second table, but in a separate array.
     */
    public static final int[] $SwitchMap$qa$vodafone$myvodafone$data$models$CloudTransferProductType$$;

    static {
        $SwitchMap$qa$vodafone$myvodafone$data$models$CloudTransferProductType[CloudTransferProductType.DATA.ordinal()] = 1;
        $SwitchMap$qa$vodafone$myvodafone$data$models$CloudTransferProductType[CloudTransferProductType.LOCAL_MINUTES.ordinal()] = 2;
        $SwitchMap$qa$vodafone$myvodafone$data$models$CloudTransferProductType[CloudTransferProductType.INTERNATIONAL_MINUTES.ordinal()] = 3;
        $SwitchMap$qa$vodafone$myvodafone$data$models$CloudTransferProductType[CloudTransferProductType.INDIAN_MINUTES.ordinal()] = 4;
        $SwitchMap$qa$vodafone$myvodafone$data$models$CloudTransferProductType[CloudTransferProductType.SMS.ordinal()] = 5;
        // Each array is sized by values().length, so every ordinal is in range and unassigned
        // slots read 0.
        $SwitchMap$qa$vodafone$myvodafone$data$models$CloudTransferProductType$ = new int[CloudTransferProductType.values().length];
        $SwitchMap$qa$vodafone$myvodafone$data$models$CloudTransferProductType$[CloudTransferProductType.DATA.ordinal()] = 1;
        $SwitchMap$qa$vodafone$myvodafone$data$models$CloudTransferProductType$[CloudTransferProductType.LOCAL_MINUTES.ordinal()] = 2;
        $SwitchMap$qa$vodafone$myvodafone$data$models$CloudTransferProductType$[CloudTransferProductType.SMS.ordinal()] = 3;
        $SwitchMap$qa$vodafone$myvodafone$data$models$CloudTransferProductType$[CloudTransferProductType.INTERNATIONAL_MINUTES.ordinal()] = 4;
        $SwitchMap$qa$vodafone$myvodafone$data$models$CloudTransferProductType$[CloudTransferProductType.INDIAN_MINUTES.ordinal()] = 5;
        $SwitchMap$qa$vodafone$myvodafone$data$models$CloudCategory = new int[CloudCategory.values().length];
        $SwitchMap$qa$vodafone$myvodafone$data$models$CloudCategory[CloudCategory.DATA.ordinal()] = 1;
        $SwitchMap$qa$vodafone$myvodafone$data$models$CloudCategory[CloudCategory.VOICE.ordinal()] = 2;
        $SwitchMap$qa$vodafone$myvodafone$data$models$CloudCategory[CloudCategory.TEXT.ordinal()] = 3;
        $SwitchMap$qa$vodafone$myvodafone$data$models$CloudTransferProductType$$ = new int[CloudTransferProductType.values().length];
        $SwitchMap$qa$vodafone$myvodafone$data$models$CloudTransferProductType$$[CloudTransferProductType.DATA.ordinal()] = 1;
        $SwitchMap$qa$vodafone$myvodafone$data$models$CloudTransferProductType$$[CloudTransferProductType.LOCAL_MINUTES.ordinal()] = 2;
        $SwitchMap$qa$vodafone$myvodafone$data$models$CloudTransferProductType$$[CloudTransferProductType.SMS.ordinal()] = 3;
        $SwitchMap$qa$vodafone$myvodafone$data$models$CloudTransferProductType$$[CloudTransferProductType.INTERNATIONAL_MINUTES.ordinal()] = 4;
        $SwitchMap$qa$vodafone$myvodafone$data$models$CloudTransferProductType$$[CloudTransferProductType.INDIAN_MINUTES.ordinal()] = 5;
    }
}
