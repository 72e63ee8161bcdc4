/*
 * Two ordinal-to-case tables over CloudTransferUnitTypes, filled once at class initialization for
 * callers' switch statements. Both number BYTES 1, KB 2 and MB 3, and only the second also maps
 * GB, to 4.
 */
package app.util;

import qa.vodafone.myvodafone.domain.entity.CloudTransferUnitTypes;

public final class CloudTransferUnitTypesSwitchMap {
    /**
     * GB is left at 0 in this table, a number given to no constant here, so a switch on this table
     * treats GB like an unlisted unit.
     */
    public static final int[] $SwitchMap$qa$vodafone$myvodafone$domain$entity$CloudTransferUnitTypes = new int[CloudTransferUnitTypes.values().length];
    public static final int[] $SwitchMap$qa$vodafone$myvodafone$domain$entity$CloudTransferUnitTypes$;

    static {
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$CloudTransferUnitTypes[CloudTransferUnitTypes.BYTES.ordinal()] = 1;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$CloudTransferUnitTypes[CloudTransferUnitTypes.KB.ordinal()] = 2;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$CloudTransferUnitTypes[CloudTransferUnitTypes.MB.ordinal()] = 3;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$CloudTransferUnitTypes$ = new int[CloudTransferUnitTypes.values().length];
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$CloudTransferUnitTypes$[CloudTransferUnitTypes.BYTES.ordinal()] = 1;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$CloudTransferUnitTypes$[CloudTransferUnitTypes.KB.ordinal()] = 2;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$CloudTransferUnitTypes$[CloudTransferUnitTypes.MB.ordinal()] = 3;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$CloudTransferUnitTypes$[CloudTransferUnitTypes.GB.ordinal()] = 4;
    }
}
