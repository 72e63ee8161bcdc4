/*
 * Holds a table that turns each RoundedCornersTransformation.CornerType constant into a fixed
 * number from 1 to 12, filled once when the class initializes.
 */
package app.util;

// Lookup table from corner type ordinals to switch case indices.
public final class OverlayPositionSwitchMap {
    /**
     * Sized by the enum's constant count and indexed by ordinal, so lookups stay correct if the
     * constants are reordered; a constant not assigned below keeps the default 0.
     */
    public static final int[] $SwitchMap$app$util$RoundedCornersTransformation$CornerType = new int[RoundedCornersTransformation.CornerType.values().length];

    static {
        // Example: ALL's slot holds 1 and TOBI_SHADOW_OVERLAY's slot holds 12, whatever their
        // ordinals are.
        $SwitchMap$app$util$RoundedCornersTransformation$CornerType[RoundedCornersTransformation.CornerType.ALL.ordinal()] = 1;
        $SwitchMap$app$util$RoundedCornersTransformation$CornerType[RoundedCornersTransformation.CornerType.TOP_LEFT.ordinal()] = 2;
        $SwitchMap$app$util$RoundedCornersTransformation$CornerType[RoundedCornersTransformation.CornerType.TOP_RIGHT.ordinal()] = 3;
        $SwitchMap$app$util$RoundedCornersTransformation$CornerType[RoundedCornersTransformation.CornerType.BOTTOM_LEFT.ordinal()] = 4;
        $SwitchMap$app$util$RoundedCornersTransformation$CornerType[RoundedCornersTransformation.CornerType.BOTTOM_RIGHT.ordinal()] = 5;
        $SwitchMap$app$util$RoundedCornersTransformation$CornerType[RoundedCornersTransformation.CornerType.TOP.ordinal()] = 6;
        $SwitchMap$app$util$RoundedCornersTransformation$CornerType[RoundedCornersTransformation.CornerType.BOTTOM.ordinal()] = 7;
        $SwitchMap$app$util$RoundedCornersTransformation$CornerType[RoundedCornersTransformation.CornerType.LEFT.ordinal()] = 8;
        $SwitchMap$app$util$RoundedCornersTransformation$CornerType[RoundedCornersTransformation.CornerType.RIGHT.ordinal()] = 9;
        $SwitchMap$app$util$RoundedCornersTransformation$CornerType[RoundedCornersTransformation.CornerType.TOBI_OVERLAY.ordinal()] = 10;
        $SwitchMap$app$util$RoundedCornersTransformation$CornerType[RoundedCornersTransformation.CornerType.TOBI_OVERLAY_FEEDBACK.ordinal()] = 11;
        $SwitchMap$app$util$RoundedCornersTransformation$CornerType[RoundedCornersTransformation.CornerType.TOBI_SHADOW_OVERLAY.ordinal()] = 12;
    }
}
