/*
 * Lookup table from each PasswordStrength constant's ordinal to a case number, NO_PASSWORD 1 up to
 * GOOD 5, for switch-style dispatch. Any constant not listed keeps 0, which matches no case.
 */
package app.idm.register;

import app.util.PasswordStrength;

public final class RegisterPasswordStrengthMap {
    public static final int[] $SwitchMap$app$util$PasswordStrength = new int[PasswordStrength.values().length];

    static {
        $SwitchMap$app$util$PasswordStrength[PasswordStrength.NO_PASSWORD.ordinal()] = 1;
        $SwitchMap$app$util$PasswordStrength[PasswordStrength.TOO_EASY.ordinal()] = 2;
        $SwitchMap$app$util$PasswordStrength[PasswordStrength.EASY.ordinal()] = 3;
        $SwitchMap$app$util$PasswordStrength[PasswordStrength.MEDIUM.ordinal()] = 4;
        $SwitchMap$app$util$PasswordStrength[PasswordStrength.GOOD.ordinal()] = 5;
    }
}
