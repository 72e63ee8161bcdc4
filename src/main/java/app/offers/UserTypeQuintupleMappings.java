/*
 * Holds five lookup tables indexed by UserType ordinal; each is sized from values() at class
 * initialization, so every ordinal is a valid index. Tables 0 and 1 set only POSTPAID to 1. Tables
 * 2 and 3 map POSTPAID, FIXED and PREPAID to 1, 2 and 3. Any constant a table does not list reads
 * as 0.
 */
package app.offers;

import qa.vodafone.myvodafone.domain.entity.UserType;

public final class UserTypeQuintupleMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[UserType.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;
    public static final int[] $EnumSwitchMapping$4;

    static {
        $EnumSwitchMapping$0[UserType.POSTPAID.ordinal()] = 1;
        $EnumSwitchMapping$1 = new int[UserType.values().length];
        $EnumSwitchMapping$1[UserType.POSTPAID.ordinal()] = 1;
        $EnumSwitchMapping$2 = new int[UserType.values().length];
        $EnumSwitchMapping$2[UserType.POSTPAID.ordinal()] = 1;
        $EnumSwitchMapping$2[UserType.FIXED.ordinal()] = 2;
        $EnumSwitchMapping$2[UserType.PREPAID.ordinal()] = 3;
        $EnumSwitchMapping$3 = new int[UserType.values().length];
        $EnumSwitchMapping$3[UserType.POSTPAID.ordinal()] = 1;
        $EnumSwitchMapping$3[UserType.FIXED.ordinal()] = 2;
        $EnumSwitchMapping$3[UserType.PREPAID.ordinal()] = 3;
        $EnumSwitchMapping$4 = new int[UserType.values().length];
        // This table's order differs from the others: FIXED is 1 and POSTPAID is 2, so the value 1
        // here means FIXED, not POSTPAID.
        $EnumSwitchMapping$4[UserType.FIXED.ordinal()] = 1;
        $EnumSwitchMapping$4[UserType.POSTPAID.ordinal()] = 2;
        $EnumSwitchMapping$4[UserType.PREPAID.ordinal()] = 3;
    }
}
