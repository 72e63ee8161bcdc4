/*
 * Builds int tables once at class load that turn enum constants into small case numbers. Each
 * array is sized to its enum's values() length, and the slot at a constant's ordinal holds 1, 2, 3
 * and so on in the order listed. Slots for constants not listed keep Java's default 0. Ordinals
 * are read at initialisation, so reordering an enum keeps the tables correct, but a newly added
 * constant reads 0 until a line is added here.
 */
package app.products.services;

import app.mobile.account.presentation.products.services.options.ServiceOption;

import qa.vodafone.myvodafone.data.models.VasStatus;
import qa.vodafone.myvodafone.domain.entity.UserType;

// ordinal-to-case tables for enum switches
public final class ProductSwitchMaps {
    /**
     * Sized in its own initializer, which runs before the static block fills it.
     */
    public static final int[] $SwitchMap$app$mobile$account$presentation$products$services$ProductItem$Category = new int[ProductItem.Category.values().length];
    public static final int[] $SwitchMap$qa$vodafone$myvodafone$data$models$VasStatus;
    public static final int[] $SwitchMap$app$mobile$account$presentation$products$services$options$ServiceOption;
    public static final int[] $SwitchMap$qa$vodafone$myvodafone$domain$entity$UserType;
    public static final int[] $SwitchMap$qa$vodafone$myvodafone$domain$entity$UserType$;

    static {
        $SwitchMap$app$mobile$account$presentation$products$services$ProductItem$Category[ProductItem.Category.MY_PLAN.ordinal()] = 1;
        $SwitchMap$app$mobile$account$presentation$products$services$ProductItem$Category[ProductItem.Category.ADDONS.ordinal()] = 2;
        $SwitchMap$app$mobile$account$presentation$products$services$ProductItem$Category[ProductItem.Category.OTHERS.ordinal()] = 3;
        $SwitchMap$app$mobile$account$presentation$products$services$ProductItem$Category[ProductItem.Category.UNKNOWN.ordinal()] = 4;
        // Only NOT_ELIGIBLE gets a case number; every other VasStatus ordinal reads 0.
        $SwitchMap$qa$vodafone$myvodafone$data$models$VasStatus = new int[VasStatus.values().length];
        $SwitchMap$qa$vodafone$myvodafone$data$models$VasStatus[VasStatus.NOT_ELIGIBLE.ordinal()] = 1;
        $SwitchMap$app$mobile$account$presentation$products$services$options$ServiceOption = new int[ServiceOption.values().length];
        $SwitchMap$app$mobile$account$presentation$products$services$options$ServiceOption[ServiceOption.BILL_LIMIT.ordinal()] = 1;
        $SwitchMap$app$mobile$account$presentation$products$services$options$ServiceOption[ServiceOption.CREDIT_LIMIT.ordinal()] = 2;
        $SwitchMap$app$mobile$account$presentation$products$services$options$ServiceOption[ServiceOption.VAS.ordinal()] = 3;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$UserType = new int[UserType.values().length];
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$UserType[UserType.POSTPAID.ordinal()] = 1;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$UserType[UserType.FIXED.ordinal()] = 2;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$UserType[UserType.PREPAID.ordinal()] = 3;
        // Same POSTPAID, FIXED, PREPAID mapping as the table above, held in its own array so
        // writes to one leave the other unchanged.
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$UserType$ = new int[UserType.values().length];
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$UserType$[UserType.POSTPAID.ordinal()] = 1;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$UserType$[UserType.FIXED.ordinal()] = 2;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$UserType$[UserType.PREPAID.ordinal()] = 3;
    }
}
