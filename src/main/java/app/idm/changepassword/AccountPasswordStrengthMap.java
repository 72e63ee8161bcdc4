/*
 * Lookup table from each PasswordCheck constant's ordinal to a case number, NO_PASSWORD 1 up to
 * GOOD 5, for switch-style dispatch. It is sized by values().length, so every ordinal is a valid
 * index, and any constant not listed reads 0, which matches no case.
 */
package app.idm.changepassword;

import app.util.PasswordCheck;

public final class AccountPasswordStrengthMap {
    public static final int[] $SwitchMap$app$util$PasswordStrength = new int[PasswordCheck.values().length];

    static {
        $SwitchMap$app$util$PasswordStrength[PasswordCheck.NO_PASSWORD.ordinal()] = 1;
        $SwitchMap$app$util$PasswordStrength[PasswordCheck.TOO_EASY.ordinal()] = 2;
        $SwitchMap$app$util$PasswordStrength[PasswordCheck.EASY.ordinal()] = 3;
        $SwitchMap$app$util$PasswordStrength[PasswordCheck.MEDIUM.ordinal()] = 4;
        $SwitchMap$app$util$PasswordStrength[PasswordCheck.GOOD.ordinal()] = 5;
    }
}
