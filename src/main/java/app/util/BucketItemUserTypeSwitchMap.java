/*
 * Lookup tables that turn enum ordinals into small case numbers, one for BucketItemName and one
 * for UserType, each filled once when the class is initialized. A caller indexes a table with a
 * constant's ordinal and switches on the result. CardHelper.getBucketList uses the UserType table,
 * where PREPAID gives 1, POSTPAID 2, FIXED 3 and UNKNOWN 4.
 */
package app.util;

import qa.vodafone.myvodafone.domain.entity.BucketItemName;
import qa.vodafone.myvodafone.domain.entity.UserType;

public final class BucketItemUserTypeSwitchMap {
    /**
     * Sized to the full constant count, so an ordinal is never out of bounds; a slot not assigned
     * below stays 0.
     */
    public static final int[] $SwitchMap$qa$vodafone$myvodafone$domain$entity$BucketItemName = new int[BucketItemName.values().length];
    public static final int[] $SwitchMap$qa$vodafone$myvodafone$domain$entity$UserType;

    static {
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$BucketItemName[BucketItemName.FLEX_BALANCE.ordinal()] = 1;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$BucketItemName[BucketItemName.DATA.ordinal()] = 2;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$BucketItemName[BucketItemName.CALLS.ordinal()] = 3;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$BucketItemName[BucketItemName.SMS.ordinal()] = 4;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$BucketItemName[BucketItemName.BROADBAND.ordinal()] = 5;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$BucketItemName[BucketItemName.LANDLINE.ordinal()] = 6;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$BucketItemName[BucketItemName.IPTV.ordinal()] = 7;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$UserType = new int[UserType.values().length];
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$UserType[UserType.PREPAID.ordinal()] = 1;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$UserType[UserType.POSTPAID.ordinal()] = 2;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$UserType[UserType.FIXED.ordinal()] = 3;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$UserType[UserType.UNKNOWN.ordinal()] = 4;
    }
}
