/*
 * Handles a click on one row of the replacement cards list by passing that row's position and
 * card, as a pair, to the adapter's item-click callback. onClick reports the click to ClickTracer
 * first and then reads the callback. When no callback is set, nothing more happens. Reading the
 * adapter's saved card list has its own join point, so a failure there is reported against that
 * read. The outer catch then reports it again for onClick before rethrowing.
 */
package app.bill.adapter;

import android.view.View;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.core.ClickTracer;
import app.core.ErrorReporter;

import qa.vodafone.myvodafone.domain.entity.CreditCardHolder;
import qa.vodafone.myvodafone.presentation.bill.adaper.ReplacementCardsListAdapter;

public final class CardClickListener
  implements View.OnClickListener
{
  public final ReplacementCardsListAdapter adapter;
  /**
   * Fixed at construction and used as the list index only when the click happens. If the list has
   * shrunk to position entries or fewer by then, get throws, and the error is reported and
   * rethrown.
   */
  public final int position;

  public CardClickListener(ReplacementCardsListAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View view)
  {
    JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
    try
    {
      ClickTracer.aspectOf().traceClick(joinPoint);
      Function1 onItemClick = adapter.getOnItemClick();
      if (onItemClick != null)
      {
        JoinPoint listJoinPoint = Factory.makeJP(ReplacementCardsListAdapter.getMySaveCardsListJoinPoint, null, null, adapter);
        List<CreditCardHolder> cards;
        try
        {
          cards = adapter.mySaveCardsList;
        }
        catch (Throwable e)
        {
          ErrorReporter.aspectOf().reportError(listJoinPoint, e);
          throw e;
        }
        // The position is boxed as the pair's first element. For example, a click on row 2 sends
        // (2, third saved card).
        onItemClick.invoke(new Pair(position, cards.get(position)));
      }
    }
    catch (Throwable e)
    {
      ErrorReporter.aspectOf().reportError(joinPoint, e);
      throw e;
    }
  }

  public static JoinPoint.StaticPart onClickJoinPoint;
  static {
    Factory factory = new Factory("ReplacementCardsListAdapter.kt", CardClickListener.class);
    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "qa.vodafone.myvodafone.presentation.bill.adaper.ReplacementCardsListAdapter$onBindViewHolder$1", "android.view.View", "it", "", "void"), 0x40);
  }
}
