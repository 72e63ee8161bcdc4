/*
 * Holds four lookup tables, each for a separate switch, and each turns an Action ordinal into a
 * fixed case number. The tables number NEW, DELETE and UPDATE in different orders, so a switch
 * must read the table built for it. Constants not set read 0.
 */
package sellenix.viewmodel;

// ordinal lookup tables used by switch statements over the action enum
public final class ServiceSwitchMaps {
    /**
     * Holds DELETE=1, UPDATE=2, NEW=3. It is sized from Action.values(), so every ordinal is a
     * valid index.
     */
    public static final int[] $SwitchMap$sellenix$viewmodel$SellenixViewState$Action = new int[SellenixViewState.Action.values().length];
    /**
     * Assigned in the static block as NEW=1, DELETE=2, UPDATE=3.
     */
    public static final int[] $SwitchMap$sellenix$viewmodel$SellenixViewState$Action$;
    /**
     * Assigned in the static block as NEW=1, UPDATE=2, DELETE=3.
     */
    public static final int[] $SwitchMap$sellenix$viewmodel$SellenixViewState$Action$$;
    /**
     * Assigned in the static block with the same numbers as the second table: NEW=1, DELETE=2,
     * UPDATE=3.
     */
    public static final int[] $SwitchMap$sellenix$viewmodel$SellenixViewState$Action$$$;

    static {
        $SwitchMap$sellenix$viewmodel$SellenixViewState$Action[SellenixViewState.Action.DELETE.ordinal()] = 1;
        $SwitchMap$sellenix$viewmodel$SellenixViewState$Action[SellenixViewState.Action.UPDATE.ordinal()] = 2;
        $SwitchMap$sellenix$viewmodel$SellenixViewState$Action[SellenixViewState.Action.NEW.ordinal()] = 3;
        $SwitchMap$sellenix$viewmodel$SellenixViewState$Action$ = new int[SellenixViewState.Action.values().length];
        $SwitchMap$sellenix$viewmodel$SellenixViewState$Action$[SellenixViewState.Action.NEW.ordinal()] = 1;
        $SwitchMap$sellenix$viewmodel$SellenixViewState$Action$[SellenixViewState.Action.DELETE.ordinal()] = 2;
        $SwitchMap$sellenix$viewmodel$SellenixViewState$Action$[SellenixViewState.Action.UPDATE.ordinal()] = 3;
        $SwitchMap$sellenix$viewmodel$SellenixViewState$Action$$ = new int[SellenixViewState.Action.values().length];
        $SwitchMap$sellenix$viewmodel$SellenixViewState$Action$$[SellenixViewState.Action.NEW.ordinal()] = 1;
        $SwitchMap$sellenix$viewmodel$SellenixViewState$Action$$[SellenixViewState.Action.UPDATE.ordinal()] = 2;
        $SwitchMap$sellenix$viewmodel$SellenixViewState$Action$$[SellenixViewState.Action.DELETE.ordinal()] = 3;
        $SwitchMap$sellenix$viewmodel$SellenixViewState$Action$$$ = new int[SellenixViewState.Action.values().length];
        $SwitchMap$sellenix$viewmodel$SellenixViewState$Action$$$[SellenixViewState.Action.NEW.ordinal()] = 1;
        $SwitchMap$sellenix$viewmodel$SellenixViewState$Action$$$[SellenixViewState.Action.DELETE.ordinal()] = 2;
        $SwitchMap$sellenix$viewmodel$SellenixViewState$Action$$$[SellenixViewState.Action.UPDATE.ordinal()] = 3;
    }
}
