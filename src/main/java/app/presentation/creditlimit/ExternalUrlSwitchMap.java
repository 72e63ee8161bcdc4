package app.presentation.creditlimit;

/**
 * Maps {@link ActionType} ordinals to switch case indices.
 */
public final class ExternalUrlSwitchMap {

    /**
     * Indexed by ActionType ordinal; a zero entry matches no case.
     */
    public static final int[] $SwitchMap$app$presentation$products$services$creditlimit$ActionType = new int[ActionType.values().length];

    static {
        // Only OPEN_EXTERNAL_URL maps to case 1; every other ordinal stays 0.
        $SwitchMap$app$presentation$products$services$creditlimit$ActionType[ActionType.OPEN_EXTERNAL_URL.ordinal()] = 1;
    }
}
