/*
 * Table giving each UserType ordinal a case number: POSTPAID 1, PREPAID 2, FIXED 3. It is sized by
 * values().length, so any other constant reads 0.
 */
package app.msisdn.select;

import qa.vodafone.myvodafone.domain.entity.UserType;

public final class MsisdnUserTypeMap {
    public static final int[] $SwitchMap$qa$vodafone$myvodafone$domain$entity$UserType = new int[UserType.values().length];

    static {
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$UserType[UserType.POSTPAID.ordinal()] = 1;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$UserType[UserType.PREPAID.ordinal()] = 2;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$UserType[UserType.FIXED.ordinal()] = 3;
    }
}
