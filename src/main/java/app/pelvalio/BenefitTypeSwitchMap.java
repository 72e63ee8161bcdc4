/*
 * Holds five static int arrays, each indexed by an enum constant's ordinal, in the usual form for
 * switching over an enum by ordinal. A switch reads the slot for a value and jumps to the case
 * with that number. Four tables cover the benefit types and one covers the benefit states. All are
 * filled once in the static initializer when the class is first loaded.
 */
package app.pelvalio;

import qa.vodafone.myvodafone.domain.entity.PelvaLioBenefitState;
import qa.vodafone.myvodafone.domain.entity.PelvaLioBenefitType;

// Ordinal lookup tables for switches over benefit types and benefit states
public final class BenefitTypeSwitchMap {
  /**
   * Sized from values().length, so every constant has a slot; a constant that is never assigned
   * keeps 0, which matches no numbered case and falls to the default branch.
   */
  public static final int[] $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitType = new int[PelvaLioBenefitType.values().length];
  public static final int[] $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitType$;
  public static final int[] $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitType$$;
  public static final int[] $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitState;
  public static final int[] $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitType$$$;

  static {
    // Example: URL_BASED's slot reads 2, so a switch over that value runs case 2.
    $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitType[PelvaLioBenefitType.URL_BASED_WITHOUT_SUBSCRIPTION.ordinal()] = 1;
    $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitType[PelvaLioBenefitType.URL_BASED.ordinal()] = 2;
    $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitType[PelvaLioBenefitType.CODE_BASED_URL.ordinal()] = 3;
    $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitType[PelvaLioBenefitType.CODE_BASED_VOUCHER.ordinal()] = 4;
    $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitType[PelvaLioBenefitType.IN_APP_ACTIVATION.ordinal()] = 5;
    // The second table repeats the first's numbering, one to five in the same order. It is a
    // separate array, so editing it leaves the first table untouched.
    $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitType$ = new int[PelvaLioBenefitType.values().length];
    $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitType$[PelvaLioBenefitType.URL_BASED_WITHOUT_SUBSCRIPTION.ordinal()] = 1;
    $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitType$[PelvaLioBenefitType.URL_BASED.ordinal()] = 2;
    $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitType$[PelvaLioBenefitType.CODE_BASED_URL.ordinal()] = 3;
    $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitType$[PelvaLioBenefitType.CODE_BASED_VOUCHER.ordinal()] = 4;
    $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitType$[PelvaLioBenefitType.IN_APP_ACTIVATION.ordinal()] = 5;
    $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitType$$ = new int[PelvaLioBenefitType.values().length];
    // The third table numbers differently: CODE_BASED_VOUCHER is 3, IN_APP_ACTIVATION 4 and
    // CODE_BASED_URL 5, so case numbers must not be copied between tables.
    $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitType$$[PelvaLioBenefitType.URL_BASED_WITHOUT_SUBSCRIPTION.ordinal()] = 1;
    $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitType$$[PelvaLioBenefitType.URL_BASED.ordinal()] = 2;
    $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitType$$[PelvaLioBenefitType.CODE_BASED_VOUCHER.ordinal()] = 3;
    $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitType$$[PelvaLioBenefitType.IN_APP_ACTIVATION.ordinal()] = 4;
    $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitType$$[PelvaLioBenefitType.CODE_BASED_URL.ordinal()] = 5;
    $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitState = new int[PelvaLioBenefitState.values().length];
    // Only three benefit states get numbers; any state not listed reads 0 here and goes to its
    // switch's default branch.
    $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitState[PelvaLioBenefitState.FREE_ACTIVE.ordinal()] = 1;
    $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitState[PelvaLioBenefitState.PAID_ACTIVE.ordinal()] = 2;
    $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitState[PelvaLioBenefitState.PAID_INACTIVE.ordinal()] = 3;
    $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitType$$$ = new int[PelvaLioBenefitType.values().length];
    // Same numbering as the first two tables.
    $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitType$$$[PelvaLioBenefitType.URL_BASED_WITHOUT_SUBSCRIPTION.ordinal()] = 1;
    $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitType$$$[PelvaLioBenefitType.URL_BASED.ordinal()] = 2;
    $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitType$$$[PelvaLioBenefitType.CODE_BASED_URL.ordinal()] = 3;
    $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitType$$$[PelvaLioBenefitType.CODE_BASED_VOUCHER.ordinal()] = 4;
    $SwitchMap$qa$vodafone$myvodafone$domain$entity$PelvaLioBenefitType$$$[PelvaLioBenefitType.IN_APP_ACTIVATION.ordinal()] = 5;
  }
}
