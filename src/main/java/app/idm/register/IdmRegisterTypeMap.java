/*
 * Lookup table giving the four listed IdmRegisterType constants case numbers 1 to 4, in the order
 * written here, for switch-style dispatch. It is sized by values().length, so every ordinal
 * indexes it safely and any constant not listed reads 0.
 */
package app.idm.register;

import qa.vodafone.myvodafone.domain.entity.IdmRegisterType;

public final class IdmRegisterTypeMap {
    public static final int[] $SwitchMap$qa$vodafone$myvodafone$domain$entity$IdmRegisterType = new int[IdmRegisterType.values().length];

    static {
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$IdmRegisterType[IdmRegisterType.VODAFONE.ordinal()] = 1;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$IdmRegisterType[IdmRegisterType.TWITTER.ordinal()] = 2;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$IdmRegisterType[IdmRegisterType.FACEBOOK.ordinal()] = 3;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$IdmRegisterType[IdmRegisterType.GOOGLE.ordinal()] = 4;
    }
}
