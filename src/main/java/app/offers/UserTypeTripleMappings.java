/*
 * Holds three lookup tables indexed by UserType ordinal and sized from values(). Tables 0 and 2
 * map POSTPAID, FIXED and PREPAID to 1, 2 and 3. Table 1 sets only POSTPAID to 1, leaving FIXED,
 * PREPAID and any other constant at 0.
 */
package app.offers;

import qa.vodafone.myvodafone.domain.entity.UserType;

public final class UserTypeTripleMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[UserType.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        $EnumSwitchMapping$0[UserType.POSTPAID.ordinal()] = 1;
        $EnumSwitchMapping$0[UserType.FIXED.ordinal()] = 2;
        $EnumSwitchMapping$0[UserType.PREPAID.ordinal()] = 3;
        $EnumSwitchMapping$1 = new int[UserType.values().length];
        $EnumSwitchMapping$1[UserType.POSTPAID.ordinal()] = 1;
        $EnumSwitchMapping$2 = new int[UserType.values().length];
        $EnumSwitchMapping$2[UserType.POSTPAID.ordinal()] = 1;
        $EnumSwitchMapping$2[UserType.FIXED.ordinal()] = 2;
        $EnumSwitchMapping$2[UserType.PREPAID.ordinal()] = 3;
    }
}
