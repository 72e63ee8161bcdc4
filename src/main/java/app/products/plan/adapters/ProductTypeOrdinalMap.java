/*
 * Gives six ProductType constants case numbers 1 to 6 by ordinal, for a switch that branches on an
 * int.
 */
package app.products.plan.adapters;

import qa.vodafone.myvodafone.domain.entity.ProductType;

public final class ProductTypeOrdinalMap {
    // Switch case index for each ProductType ordinal
    public static final int[] $SwitchMap$qa$vodafone$myvodafone$domain$entity$ProductType = new int[ProductType.values().length];

    static {
        // FLEX through IPTV take the same numbers they take in ProductTypeMappings.
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$ProductType[ProductType.FLEX.ordinal()] = 1;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$ProductType[ProductType.CALLS.ordinal()] = 2;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$ProductType[ProductType.INTERNET.ordinal()] = 3;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$ProductType[ProductType.ROAMING.ordinal()] = 4;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$ProductType[ProductType.OTHERS.ordinal()] = 5;
        // LANDLINES and BROADBAND get no entry here, so their slots stay 0 and a switch reading
        // this table goes to its default branch for them.
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$ProductType[ProductType.IPTV.ordinal()] = 6;
    }
}
