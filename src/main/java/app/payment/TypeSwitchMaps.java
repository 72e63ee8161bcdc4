/*
 * Maps each listed Type ordinal to a fixed case number for switches over Type: EXTERNAL=1,
 * TOKEN=2, BALANCE=3, ETOPUP=4, DEFAULT=5. Any constant not set here reads 0.
 */
package app.payment;

import qa.vodafone.myvodafone.data.models.Type;

// ordinal lookup table used by switch statements over Type
public final class TypeSwitchMaps {
    /**
     * Sized from Type.values(), so every ordinal is a valid index.
     */
    public static final int[] $SwitchMap$qa$vodafone$myvodafone$data$models$Type = new int[Type.values().length];

    static {
        $SwitchMap$qa$vodafone$myvodafone$data$models$Type[Type.EXTERNAL.ordinal()] = 1;
        $SwitchMap$qa$vodafone$myvodafone$data$models$Type[Type.TOKEN.ordinal()] = 2;
        $SwitchMap$qa$vodafone$myvodafone$data$models$Type[Type.BALANCE.ordinal()] = 3;
        $SwitchMap$qa$vodafone$myvodafone$data$models$Type[Type.ETOPUP.ordinal()] = 4;
        $SwitchMap$qa$vodafone$myvodafone$data$models$Type[Type.DEFAULT.ordinal()] = 5;
    }
}
