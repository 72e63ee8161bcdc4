/*
 * Turns a single-argument function call into a card click on the payment cards recycler view.
 * invoke checks that the pair of position and card holder is not null and passes it to
 * onCardClicked with false as the second argument. Any throwable on that path is handed with the
 * method's join point to ErrorReporter and then rethrown, so the caller still sees the failure.
 * The static block builds the join point descriptor that invoke uses.
 */
package app.bill.adapter;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.core.ErrorReporter;

import qa.vodafone.myvodafone.domain.entity.CreditCardHolder;
import qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardsRecyclerView;

public final class CardClickHandler
  extends Lambda<Unit>
  implements Function1<Pair<? extends Integer, ? extends CreditCardHolder>, Unit>
{
  public final PaymentCardsRecyclerView recyclerView;

  public CardClickHandler(PaymentCardsRecyclerView recyclerView)
  {
    // The arity of 1 matches the single Pair parameter that invoke accepts.
    super(1);
    this.recyclerView = recyclerView;
  }

  @Override
  public Unit invoke(Pair<? extends Integer, ? extends CreditCardHolder> cardClicked)
  {
    JoinPoint joinPoint = Factory.makeJP(invokeJoinPoint, this, this, cardClicked);
    try
    {
      Intrinsics.checkNotNullParameter(cardClicked, "cardClicked");
      // mask 2 lets the boolean argument take its default value
      recyclerView.onCardClicked((Pair<Integer, CreditCardHolder>) cardClicked, false);
    }
    catch (Throwable e)
    {
      ErrorReporter.aspectOf().reportError(joinPoint, e);
      throw e;
    }
    return Unit.INSTANCE;
  }

  public static JoinPoint.StaticPart invokeJoinPoint;
  static {
    Factory factory = new Factory("PaymentCardsRecyclerView.kt", CardClickHandler.class);
    invokeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "invoke", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardsRecyclerView$setAdapterOnClickHandle$1", "kotlin.Pair", "cardClicked", "", "void"), 0);
 }
}
