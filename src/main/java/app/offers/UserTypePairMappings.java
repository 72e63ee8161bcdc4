/*
 * Holds two separate but identical lookup tables indexed by UserType ordinal. Each maps POSTPAID,
 * FIXED and PREPAID to 1, 2 and 3, and any other constant keeps the int array default of 0.
 */
package app.offers;

import qa.vodafone.myvodafone.domain.entity.UserType;

public final class UserTypePairMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[UserType.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[UserType.POSTPAID.ordinal()] = 1;
        $EnumSwitchMapping$0[UserType.FIXED.ordinal()] = 2;
        $EnumSwitchMapping$0[UserType.PREPAID.ordinal()] = 3;
        $EnumSwitchMapping$1 = new int[UserType.values().length];
        $EnumSwitchMapping$1[UserType.POSTPAID.ordinal()] = 1;
        $EnumSwitchMapping$1[UserType.FIXED.ordinal()] = 2;
        $EnumSwitchMapping$1[UserType.PREPAID.ordinal()] = 3;
    }
}
