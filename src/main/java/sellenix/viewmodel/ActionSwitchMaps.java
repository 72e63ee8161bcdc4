/*
 * Holds three lookup tables, one per switch that reads it, and each turns an enum constant's
 * ordinal into a fixed case number. The two Action tables number the same constants differently,
 * so each switch must read its own table. Constants not set read 0.
 */
package sellenix.viewmodel;

// ordinal lookup tables used by switch statements over the state enums
public final class ActionSwitchMaps {
    /**
     * Sized from Action.values(), so every ordinal is a valid index.
     */
    public static final int[] $SwitchMap$sellenix$viewmodel$SellenixViewState$Action = new int[SellenixViewState.Action.values().length];
    /**
     * Assigned in the static block as NEW=1, UPDATE=2, DELETE=3, unlike the table above, which has
     * DELETE=2 and UPDATE=3.
     */
    public static final int[] $SwitchMap$sellenix$viewmodel$SellenixViewState$Action$;
    /**
     * Assigned in the static block as CARD_ERROR=1, TAC_ERROR=2, NO_ERROR=3.
     */
    public static final int[] $SwitchMap$sellenix$viewmodel$SellenixViewState$ErrorType;

    static {
        $SwitchMap$sellenix$viewmodel$SellenixViewState$Action[SellenixViewState.Action.NEW.ordinal()] = 1;
        $SwitchMap$sellenix$viewmodel$SellenixViewState$Action[SellenixViewState.Action.DELETE.ordinal()] = 2;
        $SwitchMap$sellenix$viewmodel$SellenixViewState$Action[SellenixViewState.Action.UPDATE.ordinal()] = 3;
        $SwitchMap$sellenix$viewmodel$SellenixViewState$Action$ = new int[SellenixViewState.Action.values().length];
        $SwitchMap$sellenix$viewmodel$SellenixViewState$Action$[SellenixViewState.Action.NEW.ordinal()] = 1;
        $SwitchMap$sellenix$viewmodel$SellenixViewState$Action$[SellenixViewState.Action.UPDATE.ordinal()] = 2;
        $SwitchMap$sellenix$viewmodel$SellenixViewState$Action$[SellenixViewState.Action.DELETE.ordinal()] = 3;
        $SwitchMap$sellenix$viewmodel$SellenixViewState$ErrorType = new int[SellenixViewState.ErrorType.values().length];
        $SwitchMap$sellenix$viewmodel$SellenixViewState$ErrorType[SellenixViewState.ErrorType.CARD_ERROR.ordinal()] = 1;
        $SwitchMap$sellenix$viewmodel$SellenixViewState$ErrorType[SellenixViewState.ErrorType.TAC_ERROR.ordinal()] = 2;
        $SwitchMap$sellenix$viewmodel$SellenixViewState$ErrorType[SellenixViewState.ErrorType.NO_ERROR.ordinal()] = 3;
    }
}
